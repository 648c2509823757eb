// Stand-in for Google Mobile Ads' AdLoadCallback (the base of the full-screen ads' load
// callbacks): the stand-in only ever calls onAdFailedToLoad, posted to the main looper.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(@NonNull AdT ad) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
