/*
 * Keeps at most one preloaded app-open ad and tracks the activity that was most recently started
 * or resumed, so that showAdIfAvailable has something to show the ad over. Each resume outside
 * WelcomeBackActivity hands that activity to Utils.showWelcomeBackScreen. Every way a show can
 * end, and every skipped show, calls the listener and then fetchAd, so a new load follows each
 * use. The state is plain fields, updated from both the ad callbacks and the lifecycle callbacks.
 */
package com.cyrivia.phonefinder.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.welcomeback.WelcomeBackActivity
import com.cyrivia.phonefinder.screen.premium.BillingClientSetup
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Holds the app-open ad shown by WelcomeBackActivity when the user comes back to the app, and
 * follows the resumed activity through the application's activity callbacks.
 */
class AppOpenManager(private val mApplication: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Non-null only from a successful load until the end of a show.
     */
    private var mAppOpenAd: AppOpenAd? = null
    private var mIsLoadingAd = false
    private var mIsShowingAd = false
    private var mCurrentActivity: Activity? = null
    /**
     * Holds a single listener; each call to setOpenAdsListener replaces the previous one.
     */
    private var mOpenAdsListener: (() -> Unit)? = null

    init {
        // Registering in init means each instance receives every activity's callbacks.
        // MyApplication creates exactly one.
        mApplication.registerActivityLifecycleCallbacks(this)
    }

    fun setOpenAdsListener(listener: () -> Unit) {
        mOpenAdsListener = listener
    }

    fun fetchAd() {
        // Returns early while a load is in flight or an ad is already held, so at most one request
        // runs at a time. Premium users get no request at all.
        if (mIsLoadingAd || mAppOpenAd != null || BillingClientSetup.isUpgraded(mApplication)) {
            return
        }
        mIsLoadingAd = true
        AppOpenAd.load(
            mApplication,
            mApplication.getString(R.string.phone_finder_ads_open_id),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    mIsLoadingAd = false
                    mAppOpenAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Clearing the flag lets a later fetchAd, such as the one after a skipped
                    // show, try again.
                    mIsLoadingAd = false
                    mAppOpenAd = null
                }
            })
    }

    /**
     * Shows the loaded ad over the resumed activity; the listener runs once the ad closes or fails
     * to show, or at once when there is no ad to show.
     */
    fun showAdIfAvailable() {
        // A second call while an ad is on screen does nothing, and the listener is not called for
        // it.
        if (mIsShowingAd) {
            return
        }
        val appOpenAd = mAppOpenAd
        val activity = mCurrentActivity
        // If anything is missing here, including either AdsManager flag being off, the ad is
        // skipped. The listener still runs so the caller can carry on, and a load is started for
        // next time.
        if (appOpenAd == null || activity == null || BillingClientSetup.isUpgraded(mApplication) ||
            !AdsManager.IsShowOpenAds || !AdsManager.IsReadyShowOpenAds
        ) {
            mOpenAdsListener?.invoke()
            fetchAd()
            return
        }
        appOpenAd.setOnPaidEventListener { adValue ->
            Utils.setTrackAdRevenueByAdjust(adValue.valueMicros, adValue.currencyCode)
        }
        appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                mAppOpenAd = null
                mIsShowingAd = false
                // Whole seconds, as Utils.isShowOpenAds compares them.
                AdsManager.lastTimeShowAds = System.currentTimeMillis() / 1000
                AdsManager.adsType = Constants.TYPE_ADS_OPEN
                mOpenAdsListener?.invoke()
                fetchAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mAppOpenAd = null
                mIsShowingAd = false
                mOpenAdsListener?.invoke()
                fetchAd()
            }

            override fun onAdClicked() {
                AdsManager.currentAdClickEventCount++
                Utils.setTrackAdClickEvent(mApplication, Constants.OPEN)
            }
        }
        // Set before show, so a call that arrives during the show returns at the guard above.
        mIsShowingAd = true
        appOpenAd.show(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Both started and resumed update this field, so the ad appears over whichever activity is
        // now in front.
        mCurrentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        mCurrentActivity = activity
        // WelcomeBackActivity is the screen this opens; it does not open itself again.
        if (activity !is WelcomeBackActivity) {
            Utils.showWelcomeBackScreen(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the field only when the destroyed activity is the tracked one, because a newer
        // activity may already have replaced it.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null
        }
    }
}
