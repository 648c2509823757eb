// Stand-in for Google Play Billing's ConsumeResponseListener: the store stand-in (see
// BillingClient) answers every consume with OK.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface ConsumeResponseListener {
    void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
