// Stand-in for Google Play Billing's BillingResult: the response code (and a debug message) of
// one answer from the store stand-in (see BillingClient).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class BillingResult {
    private final int mResponseCode;
    private final String mDebugMessage;

    BillingResult(int responseCode, @NonNull String debugMessage) {
        mResponseCode = responseCode;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    @NonNull
    public String getDebugMessage() {
        return mDebugMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return "Response Code: " + mResponseCode + ", Debug Message: " + mDebugMessage;
    }
}
