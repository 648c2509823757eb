// Stand-in for Google Play Billing's ProductDetails: a product of the store stand-in (see
// BillingClient), which only a test can add: its id, type and, for a subscription, its offer
// (offer token and pricing phases with the formatted price).
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class ProductDetails {
    private final String mProductId;
    private final String mProductType;
    private final List<SubscriptionOfferDetails> mSubscriptionOfferDetails;

    ProductDetails(@NonNull String productId, @NonNull String productType,
                   @Nullable List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        mProductId = productId;
        mProductType = productType;
        mSubscriptionOfferDetails = subscriptionOfferDetails;
    }

    @NonNull
    public String getProductId() {
        return mProductId;
    }

    @NonNull
    public String getProductType() {
        return mProductType;
    }

    /** Null for a product that is not a subscription. */
    @Nullable
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return mSubscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String mOfferToken;
        private final PricingPhases mPricingPhases;

        SubscriptionOfferDetails(@NonNull String offerToken, @NonNull PricingPhases pricingPhases) {
            mOfferToken = offerToken;
            mPricingPhases = pricingPhases;
        }

        @NonNull
        public String getOfferToken() {
            return mOfferToken;
        }

        @NonNull
        public PricingPhases getPricingPhases() {
            return mPricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> mPricingPhaseList;

        PricingPhases(@NonNull List<PricingPhase> pricingPhaseList) {
            mPricingPhaseList = pricingPhaseList;
        }

        @NonNull
        public List<PricingPhase> getPricingPhaseList() {
            return mPricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String mFormattedPrice;

        PricingPhase(@NonNull String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        @NonNull
        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }
}
