// Stand-in for Google Play Billing's BillingClient: an app store that answers unpaid. There is
// no Play Store here, so startConnection succeeds, the store has no products and no purchases,
// and launchBillingFlow buys nothing: it tells the PurchasesUpdatedListener the user cancelled.
// acknowledgePurchase and consumeAsync answer OK. Every answer is posted to the main looper.
// Only a test's own call to TestStore (below) can put products in the store and make the next
// billing flow end in a purchase; nothing in the app can.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BillingClient {
    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private volatile boolean mIsReady;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        mPurchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here, whereas Play Billing's client uses it to bind to the Play
     * Store.
     */
    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return mIsReady;
    }

    public void startConnection(@NonNull BillingClientStateListener listener) {
        post(() -> {
            mIsReady = true;
            listener.onBillingSetupFinished(ok());
        });
    }

    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull PurchasesResponseListener listener) {
        List<Purchase> purchases = TestStore.ownedPurchases(params.getProductType());
        post(() -> listener.onQueryPurchasesResponse(ok(), purchases));
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull ProductDetailsResponseListener listener) {
        List<ProductDetails> productDetailsList = TestStore.productDetails(params.getProductList());
        post(() -> listener.onProductDetailsResponse(ok(), productDetailsList));
    }

    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        // The flow "opens" (OK); its outcome reaches the PurchasesUpdatedListener afterwards.
        Purchase purchase = TestStore.takeNextFlowPurchase(params);
        post(() -> {
            if (mPurchasesUpdatedListener == null) {
                return;
            }
            if (purchase != null) {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                mPurchasesUpdatedListener.onPurchasesUpdated(ok(), purchases);
            } else {
                mPurchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED,
                                "No purchase: there is no Play Store here (Play Billing stand-in)."),
                        null);
            }
        });
        return ok();
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                    @NonNull AcknowledgePurchaseResponseListener listener) {
        TestStore.acknowledge(params.getPurchaseToken());
        post(() -> listener.onAcknowledgePurchaseResponse(ok()));
    }

    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {
        TestStore.consume(params.getPurchaseToken());
        post(() -> listener.onConsumeResponse(ok(), params.getPurchaseToken()));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener mPurchasesUpdatedListener;

        private Builder() {
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            mPurchasesUpdatedListener = listener;
            return this;
        }

        /**
         * This does nothing here, whereas Play Billing's build() throws unless pending purchases
         * are enabled.
         */
        @NonNull
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds with no listener too, whereas Play Billing's build() throws. Without a
         * listener, the billing flow's outcome is dropped.
         */
        @NonNull
        public BillingClient build() {
            return new BillingClient(mPurchasesUpdatedListener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /**
     * The store's shelf and till, shared by every BillingClient of the process. Only tests call
     * addProduct, purchaseNextFlow and reset: the app never does, so in the app the store stays
     * empty and no purchase can ever happen.
     */
    public static final class TestStore {
        private static final Map<String, ProductDetails> sProducts = new LinkedHashMap<>();
        private static final List<Purchase> sOwnedPurchases = new ArrayList<>();
        private static boolean sPurchaseNextFlow;

        private TestStore() {
        }

        /**
         * Only tests call this: puts a product in the store. A subscription gets one offer (offer
         * token "offer-" + productId) with one pricing phase at formattedPrice; an in-app product
         * gets no subscription offer.
         */
        public static synchronized void addProduct(@NonNull String productId, @NonNull String productType,
                                                   @NonNull String formattedPrice) {
            List<ProductDetails.SubscriptionOfferDetails> offers = null;
            if (ProductType.SUBS.equals(productType)) {
                List<ProductDetails.PricingPhase> phases = new ArrayList<>();
                phases.add(new ProductDetails.PricingPhase(formattedPrice));
                offers = new ArrayList<>();
                offers.add(new ProductDetails.SubscriptionOfferDetails("offer-" + productId,
                        new ProductDetails.PricingPhases(phases)));
            }
            sProducts.put(productId, new ProductDetails(productId, productType, offers));
        }

        /**
         * Only tests call this: the next launchBillingFlow (of a product in the store) ends in a
         * PURCHASED, unacknowledged purchase of the launched product instead of a cancel.
         */
        public static synchronized void purchaseNextFlow() {
            sPurchaseNextFlow = true;
        }

        /** Only tests call this: empties the store and forgets every purchase. */
        public static synchronized void reset() {
            sProducts.clear();
            sOwnedPurchases.clear();
            sPurchaseNextFlow = false;
        }

        static synchronized List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> products) {
            List<ProductDetails> result = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : products) {
                ProductDetails details = sProducts.get(product.getProductId());
                if (details != null && details.getProductType().equals(product.getProductType())) {
                    result.add(details);
                }
            }
            return result;
        }

        static synchronized List<Purchase> ownedPurchases(String productType) {
            List<Purchase> result = new ArrayList<>();
            for (Purchase purchase : sOwnedPurchases) {
                if (purchase.getProductType().equals(productType)) {
                    result.add(purchase);
                }
            }
            return result;
        }

        @Nullable
        static synchronized Purchase takeNextFlowPurchase(BillingFlowParams params) {
            if (!sPurchaseNextFlow || params.getProductDetailsParamsList().isEmpty()) {
                return null;
            }
            ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
            if (sProducts.get(details.getProductId()) == null) {
                return null;
            }
            sPurchaseNextFlow = false;
            Purchase purchase = new Purchase(Collections.singletonList(details.getProductId()),
                    details.getProductType(), Purchase.PurchaseState.PURCHASED,
                    "test-token-" + UUID.randomUUID(), false);
            sOwnedPurchases.add(purchase);
            return purchase;
        }

        static synchronized void acknowledge(String purchaseToken) {
            for (int i = 0; i < sOwnedPurchases.size(); i++) {
                Purchase purchase = sOwnedPurchases.get(i);
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    sOwnedPurchases.set(i, new Purchase(purchase.getProducts(), purchase.getProductType(),
                            purchase.getPurchaseState(), purchaseToken, true));
                }
            }
        }

        static synchronized void consume(String purchaseToken) {
            for (int i = sOwnedPurchases.size() - 1; i >= 0; i--) {
                if (sOwnedPurchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                    sOwnedPurchases.remove(i);
                }
            }
        }
    }
}
