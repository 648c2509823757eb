// Stand-in for Google Mobile Ads' RewardItem (the reward a rewarded ad grants): nothing here
// ever makes one, as no rewarded ad ever loads; the app's code only passes it on.
package com.google.android.gms.ads.rewarded;

/**
 * Unlike the real RewardItem, this one has no getAmount or getType.
 */
public interface RewardItem {
}
