// Stand-in for Google Play Billing's PurchasesUpdatedListener: hears how each billing flow of the
// store stand-in ended (see BillingClient): USER_CANCELED with no purchases, unless a test made
// the flow succeed.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
