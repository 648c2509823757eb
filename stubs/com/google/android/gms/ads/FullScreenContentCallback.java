// Stand-in for Google Mobile Ads' FullScreenContentCallback: never called here, as no
// full-screen ad (interstitial, rewarded, app open) ever loads, so none is ever shown.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
