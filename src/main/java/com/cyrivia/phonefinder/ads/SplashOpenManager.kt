/*
 * The splash-screen counterpart of AppOpenManager: it races one app-open ad load against a
 * timeout. The code needs fetchAd first, setContext before the ad can show, then
 * setOpenAdsListener; a listener set before fetchAd goes on at once. The listener and the load
 * result may arrive in either order, and whichever comes second decides whether to show the ad or
 * go on. leadOn is the single exit, guarded by mIsDone, so a load that arrives after the timeout,
 * or a second callback, does nothing.
 */
package com.cyrivia.phonefinder.ads

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.cyrivia.phonefinder.screen.premium.BillingClientSetup
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * The open ad of the splash screen. The listener set by setOpenAdsListener runs exactly once:
 * after the ad closes or fails to show, at once when the ad failed to load, was never requested
 * or is not allowed, or when Constants.MAX_TIME_AT_SPLASH ms pass while it is still loading.
 */
class SplashOpenManager(private val mApplication: Application) {
    private var mAppOpenAd: AppOpenAd? = null
    private var mActivity: Activity? = null
    private var mOpenAdsListener: (() -> Unit)? = null
    /**
     * Set on the first fetchAd and never reset, so each instance loads at most one ad.
     */
    private var mIsRequested = false
    private var mIsLoadFail = false
    private var mIsDone = false
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Acts only if the load is still pending when the wait posted by setOpenAdsListener runs out.
     */
    private val mTimeOutRunnable = Runnable { leadOn() }

    fun fetchAd(idRes: Int) {
        if (mIsRequested) {
            return
        }
        mIsRequested = true
        AppOpenAd.load(
            mApplication,
            mApplication.getString(idRes),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    mAppOpenAd = ad
                    // The splash is already waiting for it.
                    if (mOpenAdsListener != null) {
                        showAd()
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mAppOpenAd = null
                    mIsLoadFail = true
                    // With no listener yet, the failure is only recorded, and setOpenAdsListener
                    // later sees mIsLoadFail and goes on at once.
                    if (mOpenAdsListener != null) {
                        leadOn()
                    }
                }
            })
    }

    fun setContext(activity: Activity) {
        mActivity = activity
    }

    fun setOpenAdsListener(listener: () -> Unit) {
        mOpenAdsListener = listener
        when {
            // Example: fetchAd is called and the load is still pending, so mIsLoadFail is false
            // and the timeout is posted. If onAdFailedToLoad comes next, it calls leadOn, which
            // cancels the timeout.
            !mIsRequested || mIsLoadFail || !isAllowed() -> leadOn()
            mAppOpenAd != null -> showAd()
            // Still loading: wait at most MAX_TIME_AT_SPLASH ms.
            else -> mHandler.postDelayed(mTimeOutRunnable, Constants.MAX_TIME_AT_SPLASH)
        }
    }

    private fun isAllowed(): Boolean =
        !BillingClientSetup.isUpgraded(mApplication) && AdsManager.IsShowOpenSplashAds

    private fun showAd() {
        val appOpenAd = mAppOpenAd
        val activity = mActivity
        // A load that arrives after the timeout has already fired ends here and is not shown.
        if (mIsDone) {
            return
        }
        // The ad is ready, so the timeout must not end the splash while the ad is on screen.
        mHandler.removeCallbacks(mTimeOutRunnable)
        // If setContext was never called there is no activity to show over, so the splash just
        // goes on.
        if (appOpenAd == null || activity == null || !isAllowed()) {
            leadOn()
            return
        }
        appOpenAd.setOnPaidEventListener { adValue ->
            Utils.setTrackAdRevenueByAdjust(adValue.valueMicros, adValue.currencyCode)
        }
        appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                mAppOpenAd = null
                // Whole seconds, as Utils.isShowOpenAds compares them.
                AdsManager.lastTimeShowAds = System.currentTimeMillis() / 1000
                AdsManager.adsType = Constants.TYPE_ADS_OPEN
                leadOn()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mAppOpenAd = null
                leadOn()
            }

            override fun onAdClicked() {
                AdsManager.currentAdClickEventCount++
                Utils.setTrackAdClickEvent(mApplication, Constants.OPEN)
            }
        }
        appOpenAd.show(activity)
    }

    private fun leadOn() {
        if (mIsDone) {
            return
        }
        // Set before the listener runs, so any call back into leadOn or showAd returns at once.
        mIsDone = true
        mHandler.removeCallbacks(mTimeOutRunnable)
        mOpenAdsListener?.invoke()
    }
}
