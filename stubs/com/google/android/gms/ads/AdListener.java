// Stand-in for Google Mobile Ads' AdListener (banner and native loads): the stand-in only ever
// calls onAdFailedToLoad, posted to the main looper; the other events never happen here.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
