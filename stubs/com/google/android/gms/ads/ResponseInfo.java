// Stand-in for Google Mobile Ads' ResponseInfo (which network served an ad): nothing ever makes
// one here, as no ad is ever served.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResponseInfo {
    private final String mMediationAdapterClassName;

    ResponseInfo(@Nullable String mediationAdapterClassName) {
        mMediationAdapterClassName = mediationAdapterClassName;
    }

    @Nullable
    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }

    @NonNull
    @Override
    public String toString() {
        return "{ Mediation Adapter Class Name: " + mMediationAdapterClassName + " }";
    }
}
