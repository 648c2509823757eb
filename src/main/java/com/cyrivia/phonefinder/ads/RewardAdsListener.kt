/*
 * Two argument-free callbacks for a rewarded ad: one for dismissal, and one for failing to load or
 * to show.
 */
package com.cyrivia.phonefinder.ads

interface RewardAdsListener {
    fun onRewardDismissed()

    fun onLoadFailOrShowFail()
}
