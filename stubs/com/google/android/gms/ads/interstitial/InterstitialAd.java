// Stand-in for Google Mobile Ads' InterstitialAd: abstract, and nothing here ever makes one, as
// there is no ad server: load posts a LoadAdError (see NoAdServer) to the callback on the main
// looper, so no interstitial is ever shown. The instance members are the ones the app's code
// calls on a loaded ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoAdServer;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class InterstitialAd {
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull InterstitialAdLoadCallback loadCallback) {
        // Context, ad unit id and request go unused here; the real SDK requests an ad with them.
        NoAdServer.post(() -> loadCallback.onAdFailedToLoad(NoAdServer.loadError()));
    }

    @NonNull
    public abstract ResponseInfo getResponseInfo();

    @Nullable
    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback);

    public abstract void setOnPaidEventListener(@Nullable OnPaidEventListener listener);

    public abstract void show(@NonNull Activity activity);
}
