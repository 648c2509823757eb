// Stand-in for Google Mobile Ads' AdLoader (native ads): there is no ad server here, so loadAd
// never delivers a NativeAd; it posts a LoadAdError (see NoAdServer) to the AdListener on the
// main looper.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final AdListener mAdListener;

    private AdLoader(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(@NonNull AdRequest adRequest) {
        NoAdServer.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(NoAdServer.loadError());
            }
        });
    }

    public static final class Builder {
        private AdListener mAdListener;

        public Builder(@NonNull Context context, @NonNull String adUnitId) {
        }

        @NonNull
        public Builder forNativeAd(@NonNull NativeAd.OnNativeAdLoadedListener listener) {
            // Never called: no native ad is ever loaded here.
            return this;
        }

        @NonNull
        public Builder withAdListener(@NonNull AdListener listener) {
            mAdListener = listener;
            return this;
        }

        @NonNull
        public Builder withNativeAdOptions(@NonNull NativeAdOptions options) {
            return this;
        }

        @NonNull
        public AdLoader build() {
            return new AdLoader(mAdListener);
        }
    }
}
