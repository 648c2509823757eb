// Stand-in for Google Play Billing's PurchasesResponseListener: hears the purchases the store
// stand-in holds (see BillingClient): none, unless a test made one.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}
