// Stand-in for Google Play Billing's BillingClientStateListener: the store stand-in (see
// BillingClient) always finishes setup with OK and never disconnects.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    void onBillingServiceDisconnected();
}
