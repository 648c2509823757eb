// Stand-in for Google Play Billing's QueryProductDetailsParams: the products (id and type) a
// query to the store stand-in (see BillingClient) asks about.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> mProductList;

    private QueryProductDetailsParams(List<Product> productList) {
        mProductList = productList;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @NonNull
    List<Product> getProductList() {
        return mProductList;
    }

    public static final class Builder {
        private List<Product> mProductList = new ArrayList<>();

        private Builder() {
        }

        @NonNull
        public Builder setProductList(@NonNull List<Product> productList) {
            mProductList = new ArrayList<>(productList);
            return this;
        }

        @NonNull
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(mProductList);
        }
    }

    public static final class Product {
        private final String mProductId;
        private final String mProductType;

        private Product(String productId, String productType) {
            mProductId = productId;
            mProductType = productType;
        }

        @NonNull
        public static Builder newBuilder() {
            return new Builder();
        }

        @NonNull
        String getProductId() {
            return mProductId;
        }

        @NonNull
        String getProductType() {
            return mProductType;
        }

        public static final class Builder {
            private String mProductId;
            private String mProductType;

            private Builder() {
            }

            @NonNull
            public Builder setProductId(@NonNull String productId) {
                mProductId = productId;
                return this;
            }

            @NonNull
            public Builder setProductType(@NonNull String productType) {
                mProductType = productType;
                return this;
            }

            @NonNull
            public Product build() {
                return new Product(mProductId, mProductType);
            }
        }
    }
}
