/*
 * A process-wide singleton. loadRewardAds preloads one ad, and showRewardAds shows it with the
 * caller's listeners. If a show is not allowed or finds no ad, onLoadFailOrShowFail is reported at
 * once. An ad that was shown reports its dismissal or failure through the same listener, and the
 * reward itself goes to the separate earned listener. AdsManager.IsReadyShowOpenAds is false while
 * the ad is on screen and is set back to true when it closes or fails.
 */
package com.cyrivia.phonefinder.ads

import android.app.Activity
import android.content.Context
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.screen.premium.BillingClientSetup
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Holds at most one preloaded rewarded ad; it is reloaded after each show.
 */
object RewardAdsManager {
    private var mRewardedAd: RewardedAd? = null
    private var mIsLoading = false

    fun loadRewardAds(context: Context) {
        // One request in flight and one ad held at most, so repeated calls cost nothing.
        if (mIsLoading || mRewardedAd != null) {
            return
        }
        mIsLoading = true
        RewardedAd.load(
            context,
            context.getString(R.string.phone_finder_reward_ads_id),
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    mIsLoading = false
                    mRewardedAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mIsLoading = false
                    // Leaves the slot empty; the next showRewardAds finds no ad and starts the
                    // load again.
                    mRewardedAd = null
                }
            })
    }

    fun showRewardAds(
        activity: Activity,
        rewardAdsListener: RewardAdsListener,
        earnedListener: OnUserEarnedRewardListener
    ) {
        // Copied into a local so the null check below smart-casts.
        val rewardedAd = mRewardedAd
        // When the ad is disabled or the user is premium, the call fails without starting any
        // load.
        if (!AdsManager.IsShowRewardAds || BillingClientSetup.isUpgraded(activity)) {
            rewardAdsListener.onLoadFailOrShowFail()
            return
        }
        if (rewardedAd == null) {
            rewardAdsListener.onLoadFailOrShowFail()
            // Try again for the next time.
            loadRewardAds(activity)
            return
        }
        rewardedAd.setOnPaidEventListener { adValue ->
            Utils.setTrackAdRevenueByAdjust(adValue.valueMicros, adValue.currencyCode)
        }
        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // The ad can be used only once. Clearing it before the reload lets loadRewardAds
                // get past its guard.
                mRewardedAd = null
                AdsManager.IsReadyShowOpenAds = true
                rewardAdsListener.onRewardDismissed()
                loadRewardAds(activity)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mRewardedAd = null
                AdsManager.IsReadyShowOpenAds = true
                rewardAdsListener.onLoadFailOrShowFail()
                loadRewardAds(activity)
            }

            override fun onAdShowedFullScreenContent() {
                // No app-open ad on top of this one.
                AdsManager.IsReadyShowOpenAds = false
            }

            override fun onAdClicked() {
                AdsManager.currentAdClickEventCount++
                Utils.setTrackAdClickEvent(activity, Constants.REWARD)
            }
        }
        // The earned listener is separate from dismissal, so a caller can receive
        // onRewardDismissed without any reward if the user closes the ad early.
        rewardedAd.show(activity, earnedListener)
    }
}
