/*
 * Loads one interstitial ad at a time and decides when it may be shown. Every path ends with the
 * caller's AdsListener getting onAdDismissed so the screen can go on. loadAds fills
 * mInterstitialAd. showAds checks the feature flag, the upgrade state, the click cap and a spacing
 * rule, then hands off to showAdsIfConditionOk, which shows the ad after one second. showSplashAds
 * shows a loaded ad right away, or sets mWaitLoading so that onAdLoaded shows it later. Each
 * dismissal or failed show starts a new load, so the next ad is fetched once the current one is
 * used.
 */
package com.cyrivia.phonefinder.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.screen.premium.BillingClientSetup
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils

/**
 * A single process-wide instance keeps the context, activity and listener in fields, and the
 * annotation silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
object AdsManager {
    /**
     * The gap is in seconds and is picked by getDistanceTimeShowAds when the last ad shown was the
     * same kind as the one requested.
     */
    var distanceTimeShowSameAds: Int = 2
    var distanceTimeShowOtherAds: Int = 3
    /**
     * This holds the single loaded ad. It is null while loading, after a failed load, and from the
     * moment an ad appears on screen.
     */
    internal var mInterstitialAd: InterstitialAd? = null
    /**
     * This is set when a load fails and cleared when the next loadAds starts. While it is true,
     * both show paths skip straight to onAdDismissed.
     */
    internal var mLoadFail = false
    /**
     * showSplashAds sets this when no ad is ready yet. It is cleared when onAdLoaded shows the ad
     * or when a failed load releases the listener.
     */
    internal var mWaitLoading = false
    private var mContext: Context? = null
    /**
     * onAdLoaded uses this activity to show an ad that a splash screen is waiting for.
     */
    internal var mActivity: Activity? = null
    /**
     * This rises by one on each interstitial click. Once it reaches
     * maxAdClickEventCountForOneSessionPerUser, showAds skips ads until resetVariablesValue sets
     * it back to 0.
     */
    var currentAdClickEventCount = 0
    /**
     * The full-screen callbacks read this field when they fire, so a later show call replaces the
     * listener that an earlier ad will report to.
     */
    internal var mAdsListener: AdsListener? = null
    /**
     * This is false while an interstitial is on screen. It becomes true when one closes, fails to
     * show, or is skipped by the first check in showAds.
     */
    var IsReadyShowOpenAds: Boolean = true
    var IsShowCollapseAds: Boolean = true
    var IsShowBannerAds: Boolean = true
    var IsShowSplashAds: Boolean = true
    var IsShowInterAds: Boolean = true
    var IsShowOpenAds: Boolean = true
    var IsShowNativeAds: Boolean = true
    var IsShowLoadingAds: Boolean = true
    var IsShowNativeLanguageAds: Boolean = true
    var IsShowRewardAds: Boolean = true
    var IsShowPermissionScreen: Boolean = true
    var IsShowInterSplashAds: Boolean = true
    var IsShowOpenSplashAds: Boolean = true
    /**
     * Under rules 2 and 3 in showAds, this sets how many calls make one cycle between ads.
     */
    var numberOfClickButton: Int = 3
    var IsShowLayoutOptionButtons: Boolean = false
    var numberOfSounds = 10
    var IsShowAdsWhenClickButtonBack = false
    var distanceBetweenTwoRewardAdsPosition = 3
    var IsShowAdsWhenNextTwoScreenIntro: Boolean = false
    /**
     * This selects the spacing rule applied in showAds; any value other than 2 or 3 behaves like
     * rule 1.
     */
    var ruleInter: Int = 1
    var maxAdClickEventCountForOneSessionPerUser = 5
    var adsPositionAtSoundEffect: Int = 3
    var adsPositionAtMelody: Int = 1
    var IsShowMenuScreen: Boolean = true
    var IsShowFullNativeIntroAds = true
    var IsShowIntersAdsBeforeHome: Boolean = false
    /**
     * This is the time in epoch seconds when an interstitial was last dismissed. The starting
     * value of 0 lets the first ad pass the time check.
     */
    var lastTimeShowAds = 0L
    var adsType = Constants.TYPE_ADS_OPEN

    /**
     * This counts showAds calls under rules 2 and 3. It is set back to 1 each time an ad is
     * attempted.
     */
    private var mCurrentNumberOfClickButton: Int = 0

    /**
     * Reopens the click cap in showAds and marks open ads as not ready.
     */
    fun resetVariablesValue() {
        currentAdClickEventCount = 0
        IsReadyShowOpenAds = false
    }

    /**
     * Starts an asynchronous load and returns at once; the result only arrives through the
     * callbacks. Until then, show calls find no ad and dismiss at once.
     */
    fun loadAds(context: Context, intersId: Int = R.string.phone_finder_inters_id) {
        mLoadFail = false
        mContext = context
        val adRequest = AdRequest
            .Builder()
            .build()
        InterstitialAd.load(context, context.getString(intersId), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("1111122221", "onAdFailedToLoad")
                mInterstitialAd = null
                mLoadFail = true
                // A waiting splash listener is released when any load other than the first splash
                // id fails (that one falls back below), and the wait ends with it, so a later load
                // shows no ad on the stale splash. Callers that do not wait see mLoadFail on their
                // next showAds call.
                if (mAdsListener != null && mWaitLoading && intersId != R.string.phone_finder_inter_splash_id_1) {
                    mWaitLoading = false
                    if (mAdsListener != null) mAdsListener!!.onAdDismissed()
                }
                // The first splash id failed: retry with the fallback splash id
                if (mAdsListener != null && mWaitLoading && intersId == R.string.phone_finder_inter_splash_id_1) {
                    // Falls back to the other splash id only while a splash screen is still
                    // waiting, and only once, because the fallback id is not retried here; a
                    // failure on the fallback id then releases the waiting listener above.
                    loadAds(context, R.string.phone_finder_inter_splash_id)
                }
            }

            // The loaded ad is kept for a later showAds or showSplashAds call, unless a splash
            // screen is already waiting for it.
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d("1111122221", "${interstitialAd.responseInfo.mediationAdapterClassName}")
                mInterstitialAd = interstitialAd
                // A splash screen is waiting for this ad: show it right away
                if (mWaitLoading && mActivity != null) {
                    // The flag is cleared before showing so that the reload started on dismissal
                    // does not show its ad automatically.
                    mWaitLoading = false
                    // Each paid event reports its value in micros and its currency for revenue
                    // tracking.
                    mInterstitialAd?.setOnPaidEventListener { adValue ->
                        Utils.setTrackAdRevenueByAdjust(
                            adValue.valueMicros,
                            adValue.currencyCode
                        )
                    }
                    mInterstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                if (mAdsListener != null) {
                                    mAdsListener!!.onAdDismissed()
                                }

                                lastTimeShowAds = System.currentTimeMillis() / 1000
                                adsType = Constants.TYPE_ADS_INTER
                                mInterstitialAd = null
                                IsReadyShowOpenAds = true
                                // The reload uses the default inter id, so after a splash ad the
                                // next ad comes from the regular id.
                                loadAds(mActivity!!)
                                mWaitLoading = false
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                if (mAdsListener != null) {
                                    mAdsListener!!.onAdDismissed()
                                }
                                IsReadyShowOpenAds = true
                                loadAds(mActivity!!)
                            }

                            override fun onAdShowedFullScreenContent() {
                                Log.d("1111122221", "onAdShowedFullScreenContent")
                                // Clearing the reference while the ad is on screen makes any show
                                // call in the meantime dismiss at once instead of reusing the ad.
                                IsReadyShowOpenAds = false
                                mInterstitialAd = null
                            }

                            override fun onAdClicked() {
                                super.onAdClicked()
                                currentAdClickEventCount++
                                Utils.setTrackAdClickEvent(context, Constants.INTER)
                            }
                        }
                    mInterstitialAd?.show(mActivity!!)
                }
            }
        })
    }

    fun showAds(activity: Activity, adsListener: AdsListener) {
        val current = System.currentTimeMillis() / 1000
        // The gap is 2 or 3 seconds with the defaults, depending on whether the last ad was an
        // interstitial.
        val adDistance = getDistanceTimeShowAds(true)
        // An ad is skipped when inter ads are off, the user has upgraded, or the click cap is
        // reached. Unlike the rule checks below, this path also marks open ads as ready.
        if (!IsShowInterAds || BillingClientSetup.isUpgraded(activity) ||
            currentAdClickEventCount >= maxAdClickEventCountForOneSessionPerUser
        ) {
            IsReadyShowOpenAds = true
            adsListener.onAdDismissed()
            return
        }

        // 1: by time distance, 2: by click count, 3: by both time distance and click count
        when (ruleInter) {
            1 -> {
                // Times are in whole seconds. After an interstitial, with distanceTimeShowSameAds 2,
                // an ad shown at 100 blocks calls at 100 and 101 and allows one at 102.
                if (current - lastTimeShowAds < adDistance) {
                    adsListener.onAdDismissed()
                } else {
                    showAdsIfConditionOk(activity, adsListener)
                }
            }
            // Take numberOfClickButton as 3. Calls 1, 4, 7 and so on try to show an ad: the
            // counter goes 1, then 2 and 3 (skipped), then 4, which equals 3 + 1 and resets it to
            // 1. Those calls still dismiss at once if no ad is loaded.
            2 -> {
                mCurrentNumberOfClickButton += 1
                if (mCurrentNumberOfClickButton == 1 || mCurrentNumberOfClickButton == numberOfClickButton + 1) {
                    mCurrentNumberOfClickButton = 1
                    showAdsIfConditionOk(activity, adsListener)
                } else {
                    adsListener.onAdDismissed()
                }
            }
            // This rule uses a strict ">", so with a gap of 2 and an ad dismissed at 100, the next
            // one needs 103. The counter still rises while time blocks. Because the check is ">=",
            // the first call after the gap that has enough clicks shows the ad.
            3 -> {
                Log.d(
                    "5555555555666666",
                    "time oke:  ${current - lastTimeShowAds > adDistance}  click opke:  $mCurrentNumberOfClickButton  $numberOfClickButton"
                )
                mCurrentNumberOfClickButton += 1
                if (current - lastTimeShowAds > adDistance &&
                    (mCurrentNumberOfClickButton == 1 || mCurrentNumberOfClickButton >= numberOfClickButton + 1)
                ) {
                    mCurrentNumberOfClickButton = 1
                    showAdsIfConditionOk(activity, adsListener)
                } else {
                    adsListener.onAdDismissed()
                }
            }
            else -> {
                if (current - lastTimeShowAds < adDistance) {
                    adsListener.onAdDismissed()
                } else {
                    showAdsIfConditionOk(activity, adsListener)
                }
            }
        }
    }

    /**
     * The listener is stored first so the full-screen callbacks report to this caller, including
     * the wait for the delayed show.
     */
    private fun showAdsIfConditionOk(activity: Activity, adsListener: AdsListener?) {
        mAdsListener = adsListener
        // After a failed load nothing is retried here. mLoadFail stays set until some caller runs
        // loadAds again.
        if (mLoadFail) {
            if (adsListener != null) {
                adsListener.onAdDismissed()
            }
        } else if (mInterstitialAd != null) {
            // onWaitAds lets the caller show a loading view during the one-second delay before the
            // ad appears.
            if (IsShowLoadingAds && adsListener != null) {
                adsListener.onWaitAds()
            }
            mInterstitialAd?.setOnPaidEventListener { adValue ->
                Utils.setTrackAdRevenueByAdjust(
                    adValue.valueMicros,
                    adValue.currencyCode
                )
            }
            // The show runs on the main looper 1000 ms later, and the callbacks are attached just
            // after the show call in the same step.
            Handler(Looper.getMainLooper()).postDelayed({
                // With the stop screen open the ad is not shown and the caller goes straight on.
                // mInterstitialAd is kept for the next attempt.
                if (DetectionService.mIsOpenStopScreen) {
                    adsListener?.onAdDismissed()
                    return@postDelayed
                }
                mInterstitialAd?.show(activity)

                mInterstitialAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            if (mAdsListener != null) {
                                mAdsListener!!.onAdDismissed()
                            }

                            lastTimeShowAds = System.currentTimeMillis() / 1000
                            adsType = Constants.TYPE_ADS_INTER
                            IsReadyShowOpenAds = true
                            mInterstitialAd = null
                            // Utils.onShow is reset only on this path, not when the ad fails to
                            // show or in the splash paths.
                            Utils.onShow = false
                            // Reloads with the default inter id, using the activity that was
                            // passed to this show.
                            loadAds(activity)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            if (mAdsListener != null) {
                                mAdsListener!!.onAdDismissed()
                            }
                            IsReadyShowOpenAds = true
                            loadAds(activity)
                        }

                        override fun onAdShowedFullScreenContent() {
                            IsReadyShowOpenAds = false
                            mInterstitialAd = null
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            currentAdClickEventCount++
                            Utils.setTrackAdClickEvent(activity, Constants.INTER)
                        }
                    }
            }, 1000)
        } else {
            // No ad is loaded yet and no failure was recorded, so the caller goes on without an
            // ad.
            if (adsListener != null) adsListener.onAdDismissed()
        }
    }

    /**
     * Applies none of the upgrade, click-cap or spacing checks of showAds. It only checks the load
     * failure and the two ad flags, and it has no delay.
     */
    fun showSplashAds(activity: Activity, adsListener: AdsListener) {
        mAdsListener = adsListener
        // A failed load, or either flag being off, lets the splash continue at once and marks open
        // ads as ready.
        if (mLoadFail || !IsShowInterAds || !IsShowSplashAds) {
            IsReadyShowOpenAds = true
            adsListener.onAdDismissed()
        } else if (mInterstitialAd != null) {
            mInterstitialAd?.setOnPaidEventListener { adValue ->
                Utils.setTrackAdRevenueByAdjust(
                    adValue.valueMicros,
                    adValue.currencyCode
                )
            }
            mInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("1111122221", "onAdDismissedFullScreenContent")
                        if (mAdsListener != null) {
                            mAdsListener!!.onAdDismissed()
                        }

                        lastTimeShowAds = System.currentTimeMillis() / 1000
                        adsType = Constants.TYPE_ADS_INTER
                        IsReadyShowOpenAds = true
                        mInterstitialAd = null
                        // The follow-up load uses the default inter id, not a splash id.
                        loadAds(activity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        Log.d("1111122221", "onAdFailedToShowFullScreenContent")
                        if (mAdsListener != null) {
                            mAdsListener!!.onAdDismissed()
                        }
                        IsReadyShowOpenAds = true
                        loadAds(activity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("1111122221", "onAdShowedFullScreenContentSplashhhhhh")
                        IsReadyShowOpenAds = false
                        mInterstitialAd = null
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        currentAdClickEventCount++
                        Utils.setTrackAdClickEvent(activity, Constants.INTER)
                    }
                }
            // The ad is shown immediately on the given activity; the callbacks above have already
            // been attached.
            mInterstitialAd?.show(activity)
        } else {
            // Ad not loaded yet: show it as soon as it finishes loading
            mWaitLoading = true
            // The activity is kept so onAdLoaded can show the ad on it once loading finishes.
            mActivity = activity
        }
    }

    /**
     * Pass false to get the gap for an open ad instead; that gives the shorter value when the last
     * ad was an open ad.
     */
    fun getDistanceTimeShowAds(isInterAds: Boolean): Int {
        // Returns the shorter "same" gap when the last ad shown was of the requested kind. For
        // example, an interstitial requested after an interstitial (TYPE_ADS_INTER) waits 2 s,
        // while one requested after an open ad (TYPE_ADS_OPEN) waits 3 s.
        return if (isInterAds && adsType == Constants.TYPE_ADS_INTER || !isInterAds && adsType == Constants.TYPE_ADS_OPEN) {
            distanceTimeShowSameAds
        } else {
            distanceTimeShowOtherAds
        }
    }
}
