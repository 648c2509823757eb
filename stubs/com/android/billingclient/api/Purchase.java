// Stand-in for Google Play Billing's Purchase: a purchase in the store stand-in (see
// BillingClient), which only a test's own call can make.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

public final class Purchase {
    private final List<String> mProducts;
    private final String mProductType;
    private final int mPurchaseState;
    private final String mPurchaseToken;
    private final boolean mIsAcknowledged;

    Purchase(@NonNull List<String> products, @NonNull String productType, int purchaseState,
             @NonNull String purchaseToken, boolean isAcknowledged) {
        mProducts = products;
        mProductType = productType;
        mPurchaseState = purchaseState;
        mPurchaseToken = purchaseToken;
        mIsAcknowledged = isAcknowledged;
    }

    @NonNull
    public List<String> getProducts() {
        return mProducts;
    }

    @NonNull
    String getProductType() {
        return mProductType;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    @NonNull
    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public boolean isAcknowledged() {
        return mIsAcknowledged;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
