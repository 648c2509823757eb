// Stand-in for Google Play Billing's ProductDetailsResponseListener: hears the products the store
// stand-in holds (see BillingClient): none, unless a test added some.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                  @NonNull List<ProductDetails> productDetailsList);
}
