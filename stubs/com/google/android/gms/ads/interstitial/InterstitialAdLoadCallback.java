// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: only onAdFailedToLoad is ever
// called here (there is no ad server).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
