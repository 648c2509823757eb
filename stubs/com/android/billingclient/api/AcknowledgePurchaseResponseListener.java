// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: the store stand-in (see
// BillingClient) answers every acknowledgement with OK.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
