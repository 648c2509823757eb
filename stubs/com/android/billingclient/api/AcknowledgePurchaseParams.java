// Stand-in for Google Play Billing's AcknowledgePurchaseParams: the token of the purchase to acknowledge in the
// store stand-in (see BillingClient).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class AcknowledgePurchaseParams {
    private final String mPurchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @NonNull
    String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static final class Builder {
        private String mPurchaseToken;

        private Builder() {
        }

        @NonNull
        public Builder setPurchaseToken(@NonNull String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * This builds even with no token set, whereas Play Billing's build() throws.
         */
        @NonNull
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(mPurchaseToken);
        }
    }
}
