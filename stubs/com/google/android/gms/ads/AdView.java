// Stand-in for Google Mobile Ads' AdView (banners): a real, empty FrameLayout, so it can sit in
// a container; there is no ad server here, so loadAd posts a LoadAdError (see NoAdServer) to
// the AdListener on the main looper (the listener set after loadAd is the one that hears it),
// and no banner is ever shown or paid for.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdView extends FrameLayout {
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private OnPaidEventListener mOnPaidEventListener;

    public AdView(@NonNull Context context) {
        super(context);
    }

    public void setAdSize(@NonNull AdSize adSize) {
        mAdSize = adSize;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    @Nullable
    public AdListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(@Nullable AdListener adListener) {
        mAdListener = adListener;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        // Kept but never called: no ad is ever shown, so nothing is ever paid.
        mOnPaidEventListener = listener;
    }

    public void loadAd(@NonNull AdRequest adRequest) {
        NoAdServer.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(NoAdServer.loadError());
            }
        });
    }
}
