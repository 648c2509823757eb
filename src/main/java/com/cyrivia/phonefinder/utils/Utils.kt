/*
 * Gathers app-wide helpers in one singleton: preference flags for rating and language, Firebase
 * and Adjust tracking, loading of native, banner and collapsible banner ads, dialogs, file
 * download, and the welcome-back screen. Each ad loader first checks the AdsManager switch for its
 * format and BillingClientSetup.isUpgraded, and skips the request when either blocks ads. Paid
 * events of the displayed native and banner ads feed setTrackAdRevenueByAdjust. Clicks raise the
 * shared AdsManager.currentAdClickEventCount, which hides an ad once it reaches the per-session
 * maximum. A process lifecycle observer sets onShow when the app stops behind another package, and
 * the next showWelcomeBackScreen call consumes that flag.
 */
package com.cyrivia.phonefinder.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.ProgressDialog
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.elyeproj.loaderviewlibrary.LoaderTextView
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.ads.NativeTemplateStyle
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.ads.welcomeback.WelcomeBackActivity
import com.cyrivia.phonefinder.screen.premium.BillingClientSetup

import java.util.Locale

object Utils {

    /**
     * Asks for every running service by passing Int.MAX_VALUE as the limit, and matches on the
     * class name alone, so the first reported service with that class name returns true.
     */
    fun isMyServiceRunning(
        serviceClass: Class<*>,
        context: Context
    ): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * The rating flag is only ever set to true in this object, and nothing here resets it;
     * isRating reads it with false as the default.
     */
    fun setIsRating(context: Context) {
        val editor = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
            .edit()
        editor.putBoolean(Constants.KEY_IS_RATING, true)
        editor.apply()
    }

    /**
     * Opens this package's Play Store page through the market scheme. When no app handles that
     * scheme, startActivity throws ActivityNotFoundException, and the same page is opened as a web
     * URL instead.
     */
    fun goToCHPlay(context: Context) {
        val appPackageName = context.packageName // getPackageName() from Context or Activity object
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * Reads the same preferences file that setIsRating and the language helpers write, and returns
     * false until setIsRating has run.
     */
    fun isRating(context: Context): Boolean =
        context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
            .getBoolean(Constants.KEY_IS_RATING, false)

    /**
     * The key serves as the event name and also as a single parameter that maps the key to itself,
     * so callers pass one string for both.
     */
    fun setTrackEvent(
        context: Context,
        key: String
    ) {
        val bundle = Bundle().apply {
            putString(key, key)
        }

        FirebaseAnalytics.getInstance(context).logEvent(key, bundle)
    }

    /**
     * Reports one paid ad event twice: as Adjust ad revenue from the admob_sdk source, and as the
     * AD_IMPRESSION event carrying the same revenue. Values arrive in micros, so 2500000 becomes
     * 2.5 in the given currency.
     */
    fun setTrackAdRevenueByAdjust(
        revenue: Long,
        currency: String
    ) {
        val adRevenue = AdjustAdRevenue("admob_sdk")
        // The Long is divided as a Float and then widened to Double, so the amount carries
        // single-precision rounding.
        adRevenue.setRevenue((revenue / 1000000f).toDouble(), currency)
        Adjust.trackAdRevenue(adRevenue)
        setTrackRevenueByAdjust(Constants.AD_IMPRESSION, revenue, currency)
    }

    /**
     * Converts micros the same way as setTrackAdRevenueByAdjust, which also calls it with the
     * AD_IMPRESSION token.
     */
    fun setTrackRevenueByAdjust(
        tokenEvent: String,
        revenue: Long,
        currency: String
    ) {
        val adjustEvent = AdjustEvent(tokenEvent)
        adjustEvent.setRevenue((revenue / 1000000f).toDouble(), currency)

        Adjust.trackEvent(adjustEvent)
    }

    /**
     * Sends a token without revenue. The ad listeners call it on each impression, so a paid native
     * or banner ad reaches AD_IMPRESSION both here and through its paid callback.
     */
    fun setTrackEventByAdjust(tokenEvent: String) {
        val adjustEvent = AdjustEvent(tokenEvent)
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * Loads one native ad into the template, using the string resource idAds as the ad unit. On
     * success the template shows the ad unless the session click limit has been reached. On
     * failure the template is hidden, or made INVISIBLE when isInvisible is set so that it keeps
     * its layout space. Premium users and a disabled native switch get a hidden template and no
     * request.
     */
    fun loadNativeAds(
        context: Context,
        template: TemplateView,
        idAds: Int,
        isInvisible: Boolean = false
    ) {
        if (AdsManager.IsShowNativeAds && !BillingClientSetup.isUpgraded(context)) {
            // The template is reset before the request is sent, and the callbacks below set its
            // final visibility.
            template.resetLoading()
            val builder =
                AdLoader.Builder(context, context.getString(idAds)).forNativeAd { nativeAd ->
                    val styles =
                        NativeTemplateStyle.Builder().build()
                    template.apply {
                        setStyles(styles)
                        visibility = View.VISIBLE
                        setNativeAd(nativeAd)
                        Log.d("111111122222222222", nativeAd.responseInfo.toString())
                    }
                    // Each paid event of this ad goes to Adjust as micros together with its
                    // currency code.
                    nativeAd.setOnPaidEventListener {
                        setTrackAdRevenueByAdjust(
                            it.valueMicros,
                            it.currencyCode
                        )
                    }
                    // This overrides the VISIBLE set just above. With a limit of 3, a count of 2
                    // keeps the ad shown and a count of 3 hides it.
                    template.visibility =
                        if (AdsManager.currentAdClickEventCount < AdsManager.maxAdClickEventCountForOneSessionPerUser) View.VISIBLE
                        else View.GONE
                }.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Handle the failure by logging, altering the UI, and so on.
                        Log.d("111111122222222222", loadAdError.message.toString())
                        // Failure ends as GONE by default, and becomes INVISIBLE only when the
                        // caller asked to keep the template's space.
                        template.visibility = View.GONE
                        if (isInvisible)
                            template.visibility = View.INVISIBLE
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        // The counter is shared by every ad format in AdsManager, so a click here
                        // can hide this ad once the combined count reaches the per-session
                        // maximum.
                        AdsManager.currentAdClickEventCount++
                        template.visibility =
                            if (AdsManager.currentAdClickEventCount < AdsManager.maxAdClickEventCountForOneSessionPerUser) View.VISIBLE
                            else View.GONE
                        // The resource entry name of idAds goes into the click event as a readable
                        // unit name, next to the ad unit id string itself.
                        val adUnitName = context.resources.getResourceEntryName(idAds)
                        setTrackAdClickEvent(context, Constants.NATIVE, context.getString(idAds), adUnitName)
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        setTrackEventByAdjust(Constants.AD_IMPRESSION)
                    }
                }).withNativeAdOptions(
                    NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build()
                ).build()

            builder.loadAd(AdRequest.Builder().build())
        } else {
            template.visibility = View.GONE
        }
    }

    /**
     * Holds native ads preloaded by loadLanguageNativeAds. Each call clears it first, and ads are
     * stored in the order they arrive, not the order they were requested.
     */
    val mNativeAds = ArrayList<NativeAd>()

    /**
     * Requests count native ads for one ad unit and calls onDone once every request has reported.
     * Requests skipped because the native switch is off or the user has premium count as reported
     * at once. With count 2 and ads disabled, onDone runs synchronously on the second pass. With
     * count 0 the loop body never runs and onDone is not called.
     */
    fun loadLanguageNativeAds(context: Context, idAds: Int, count: Int = 2, onDone: () -> Unit = {}) {
        var countListAdsLoad = 0
        val PREFIX = "88844444444"
        // The counter is local to each call, but the list is shared, so a callback still pending
        // from an earlier call adds its ad to the freshly cleared list.
        mNativeAds.clear()
        for (i in 1..count) {
            if (AdsManager.IsShowNativeAds && !BillingClientSetup.isUpgraded(context)) {
                val builder =
                    AdLoader.Builder(context, context.getString(idAds)).forNativeAd { nativeAd ->
                        Log.d(PREFIX, "okeeeee")
                        mNativeAds.add(nativeAd)
                        // Each of the count requests reports exactly once, by success or by
                        // failure, and each skipped request counts at once, so onDone runs once
                        // after all have finished.
                        if (++countListAdsLoad == count) {
                            onDone()
                        }

                    }.withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            // Handle the failure by logging, altering the UI, and so on.
                            Log.d("1111111113333333333", loadAdError.message.toString())
                            // Failures advance the same counter as successes, so onDone still runs
                            // when some or all requests fail, leaving fewer than count ads in
                            // mNativeAds.
                            if(++countListAdsLoad == count) {
                                onDone()
                            }
                        }
                    }).withNativeAdOptions(
                        NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .build()
                    ).build()

                builder.loadAd(AdRequest.Builder().build())
            } else if (++countListAdsLoad == count) {
                onDone()
            }
        }
    }

    /**
     * Loads a full-screen native ad with portrait media and video that starts unmuted with custom
     * controls, then shows it in the template. onNext runs on failure or when ads are blocked,
     * never on success. Ads need both the global native switch and isShowNativeAds, which defaults
     * to that same switch.
     */
    fun loadFullNativeAds(context: Context,
                          template: TemplateView,
                          idAds: Int,
                          isShowNativeAds : Boolean = AdsManager.IsShowNativeAds,
                          onNext: () -> Unit)
    {
        if(!BillingClientSetup.isUpgraded(context) && AdsManager.IsShowNativeAds && isShowNativeAds)
        {
            template.showLoadingAdsLayout()
            val videoOptions =
                VideoOptions.Builder().setStartMuted(false).setCustomControlsRequested(true).build()

            val builder =
                AdLoader.Builder(context, context.getString(idAds)).forNativeAd { nativeAd ->
                    val styles =
                        NativeTemplateStyle.Builder()
                            .build()
                    template.apply {
                        setStyles(styles)
                        showLayoutAds()
                        setNativeAd(nativeAd)
                    }
                    nativeAd.setOnPaidEventListener {
                        setTrackAdRevenueByAdjust(
                            it.valueMicros,
                            it.currencyCode
                        )
                    }
                    // Once the ad is laid out, it stays hidden if the session's click count has
                    // already reached the maximum.
                    template.visibility = if (AdsManager.currentAdClickEventCount < AdsManager.maxAdClickEventCountForOneSessionPerUser) View.VISIBLE
                    else View.GONE
                }.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Handle the failure by logging, altering the UI, and so on.
                        template.visibility = View.GONE
                        // onNext runs as soon as the load fails, so the caller moves on without
                        // the ad.
                        onNext()
                        Log.d("333333311111", loadAdError.message.toString())
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        AdsManager.currentAdClickEventCount += 1
                        template.visibility =
                            if (AdsManager.currentAdClickEventCount < AdsManager.maxAdClickEventCountForOneSessionPerUser) View.VISIBLE
                            else View.GONE
                        val adUnitName = context.resources.getResourceEntryName(idAds)
                        setTrackAdClickEvent(context, Constants.NATIVE, context.getString(idAds), adUnitName)
                    }
                }).withNativeAdOptions(
                    NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
                        .setVideoOptions(videoOptions).build()
                ).build()

            builder.loadAd(AdRequest.Builder().build())
        }
        else
        {
            // onNext runs even though no request was made, and the template is then hidden.
            onNext()
            template.visibility = View.GONE
        }
    }

    /**
     * Puts an adaptive banner and a LoaderTextView placeholder into the container. A successful
     * load removes the placeholder, and a failed load hides both the banner and the container.
     * When banners are off or the user has premium, the new AdView is hidden but never added, so
     * the container keeps whatever it already held.
     */
    fun loadBannerAds(activity: Activity, viewContainer: FrameLayout, bannerId: String = activity.getString(R.string.phone_finder_banner_id)) {
        val adView = AdView(activity)
        val textView = LoaderTextView(activity).apply {
            setTextColor(Color.WHITE)
        }
        // Ad size and unit id have to be set before loadAd, which AdView requires.
        adView.setAdSize(getAdSize(activity))
        adView.adUnitId = bannerId
        if (AdsManager.IsShowBannerAds && !BillingClientSetup.isUpgraded(activity)) {
            // Removing earlier children keeps repeated calls from stacking banners and
            // placeholders in the same container.
            viewContainer.removeAllViews()
            viewContainer.addView(adView)
            viewContainer.addView(textView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            adView.setOnPaidEventListener {
                setTrackAdRevenueByAdjust(
                    it.valueMicros,
                    it.currencyCode
                )
            }
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    adView.visibility = View.VISIBLE
                    // A container hidden by an earlier failure is shown again.
                    viewContainer.visibility = View.VISIBLE
                    viewContainer.removeView(textView)
                    // VISIBLE is set first and then recomputed from the click limit, so once the
                    // limit is reached a newly loaded banner stays hidden inside a visible
                    // container.
                    adView.visibility = if (AdsManager.currentAdClickEventCount < AdsManager.maxAdClickEventCountForOneSessionPerUser) View.VISIBLE
                    else View.GONE
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adView.visibility = View.GONE
                    viewContainer.visibility = View.GONE
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    AdsManager.currentAdClickEventCount += 1
                    adView.visibility = if (AdsManager.currentAdClickEventCount < AdsManager.maxAdClickEventCountForOneSessionPerUser) View.VISIBLE
                    else View.GONE
                    setTrackAdClickEvent(activity, Constants.BANNER)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    setTrackEventByAdjust(Constants.AD_IMPRESSION)
                }
            }
        }
        else {
            adView.visibility = View.GONE
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. A 1080-pixel screen
     * with density 2.75 gives 392.7, which truncates to 392 dp.
     */
    private fun getAdSize(activity: Activity): AdSize {
        // Determine the screen width to use for the ad width.
        val outMetrics = activity.resources.displayMetrics

        val density = outMetrics.density

        val adWidthPixels = outMetrics.widthPixels.toFloat()

        val adWidth = (adWidthPixels / density).toInt()

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * Follows the same flow as loadBannerAds, but uses the collapsible unit and adds a network
     * extra that asks for a collapsible banner anchored at the bottom.
     */
    fun loadCollapseBannerAds(activity: Activity, viewContainer: FrameLayout, bannerId: String = activity.getString(R.string.phone_finder_collapsible_banner_id)) {
        val adView = AdView(activity)
        val textView = LoaderTextView(activity).apply {
            setTextColor(Color.WHITE)
        }
        adView.setAdSize(getAdSize(activity))
        adView.adUnitId = bannerId
        if (AdsManager.IsShowCollapseAds && !BillingClientSetup.isUpgraded(activity)) {
            viewContainer.removeAllViews()
            viewContainer.addView(adView)
            viewContainer.addView(textView)
            // Create an extra parameter that aligns the bottom of the expanded ad to
            // the bottom of the bannerView.
            val extras = Bundle()
            extras.putString("collapsible", "bottom")

            val adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
            adView.loadAd(adRequest)
            adView.setOnPaidEventListener {
                setTrackAdRevenueByAdjust(
                    it.valueMicros,
                    it.currencyCode
                )
            }
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    adView.visibility = View.VISIBLE
                    // A container hidden by an earlier failure is shown again.
                    viewContainer.visibility = View.VISIBLE
                    viewContainer.removeView(textView)
                    adView.visibility = if (AdsManager.currentAdClickEventCount < AdsManager.maxAdClickEventCountForOneSessionPerUser) View.VISIBLE
                    else View.GONE
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adView.visibility = View.GONE
                    viewContainer.visibility = View.GONE
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    AdsManager.currentAdClickEventCount += 1
                    adView.visibility = if (AdsManager.currentAdClickEventCount < AdsManager.maxAdClickEventCountForOneSessionPerUser) View.VISIBLE
                    else View.GONE
                    setTrackAdClickEvent(activity, Constants.COLLAPSIBLE_BANNER)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    setTrackEventByAdjust(Constants.AD_IMPRESSION)
                }
            }
        }
        else {
            // The fallback passes no bannerId, so the regular banner uses phone_finder_banner_id
            // and runs its own switch and premium checks.
            loadBannerAds(activity, viewContainer)
        }
    }

    /**
     * Always logs admob_ad_click with the ad format. The unit id and unit name are added only when
     * both are non-empty; banner callers pass only the format, so both are left out for them.
     */
    fun setTrackAdClickEvent(
        context: Context,
        adFormat: String,
        adUnitId: String = "",
        adUnitName: String = ""
    ) {
        var bundle = Bundle()
        if (adUnitId != "" && adUnitName != "") {
            bundle = Bundle().apply {
                putString("admob_ad_unit_id", adUnitId)
                putString("admob_ad_unit_name", adUnitName)
            }
        }
        bundle.putString("admob_ad_format", adFormat)
        FirebaseAnalytics.getInstance(context).logEvent("admob_ad_click", bundle)
    }

    /**
     * Raised by the process lifecycle observer and consumed by showWelcomeBackScreen. Being
     * public, it can also be read or set outside this object.
     */
    var onShow: Boolean = false
    /**
     * Ensures that showWelcomeBackScreen registers the lifecycle observer only once per process.
     */
    private var mIsProcessObserverAdded = false

    fun isLanguageSet(context: Context): Boolean =
        context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
            .getBoolean(Constants.IS_SET_LANG, false)

    fun setLanguageSet(context: Context) {
        val editor = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
            .edit()
        editor.putBoolean(Constants.IS_SET_LANG, true)
        editor.apply()
    }

    /**
     * Falls back to en when no language has been stored, which matches the English flag default of
     * getCurrentFlag.
     */
    fun getCurrentLanguage(context: Context): String {
        return context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
            .getString(Constants.KEY_LANG, "en").toString()
    }

    fun setCurrentLanguage(lang: String, context: Context) {
        val editor = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
            .edit()
        editor.putString(Constants.KEY_LANG, lang)
        editor.apply()
    }

    /**
     * The value is a drawable resource id, and the English flag is returned until setCurrentFlag
     * stores another one.
     */
    fun getCurrentFlag(context: Context): Int {
        return context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
            .getInt(Constants.KEY_FLAG, R.drawable.ic_flag_english)
    }

    fun setCurrentFlag(flag: Int, context: Context) {
        val editor = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
            .edit()
        editor.putInt(Constants.KEY_FLAG, flag)
        editor.apply()
    }

    /**
     * Reads the stored language tag and passes it to AppCompatDelegate as the app-wide locale
     * list. AppCompat applies that list to the app's activities, which may recreate the ones
     * already running.
     */
    fun setLanguageForApp(context: Context) {
        val locale = getCurrentLanguage(context)
        val appLocale: LocaleListCompat =
            LocaleListCompat.create(Locale.forLanguageTag(locale))
        AppCompatDelegate.setApplicationLocales(appLocale)
    }

    /**
     * Builds a Dialog whose window fills the screen and has a transparent background, so only the
     * layout's own backgrounds show. A null context, or a dialog without a window, throws at the
     * !! checks.
     */
    fun onCreateBottomSheetDialogMatchParent(
        context: Context?,
        layout: Int,
        isCanceledOnTouchOutside: Boolean = true
    ): Dialog {
        val dialog = Dialog(context!!)
        dialog.setContentView(layout)
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        return dialog
    }

    /**
     * Starts an asynchronous download of url into dirPath under fileName through
     * AndroidNetworking. Only success or failure reaches the callbacks, and the ANError detail is
     * not passed to onFail.
     */
    fun downloadFile(
        fileName: String,
        dirPath: String,
        url: String,
        onSuccess: () -> Unit = {},
        onFail: () -> Unit = {}
    ) {
        Log.d("999999999999", "path=$url")
        AndroidNetworking.download(url, dirPath, fileName).build()
            .startDownload(object : DownloadListener {
                override fun onDownloadComplete() {
                    Log.d("99999999999999", "download success!!")
                    onSuccess()
                }

                override fun onError(anError: ANError?) {
                    Log.d("99999999999", "download fail!!")
                    onFail()
                }
            })
    }

    /**
     * Consumes the onShow flag. Once the observer has raised it, this opens WelcomeBackActivity
     * when open ads are ready and enabled, the user has no premium, and enough time has passed
     * since the last ad. The first call also registers the observer, so no return to the app is
     * detected before then.
     */
    fun showWelcomeBackScreen(activity: Activity) {
        Log.d("1111111","dsdsdsds  ${AdsManager.IsShowOpenAds}   ${AdsManager.IsReadyShowOpenAds}")
        Log.d("32323232", "onShow    $onShow enoughTime:  ${isShowOpenAds()} isAdAvailable:    ")
        // The early returns leave onShow set, so a later call tries again. Only a pass that
        // reaches the time check clears the flag, whether or not the screen opened.
        if (onShow) {
            if (!AdsManager.IsReadyShowOpenAds) {
                return
            }
            if (BillingClientSetup.isUpgraded(activity) || !AdsManager.IsShowOpenAds) {
                return
            }
            if (isShowOpenAds()
            ) {
                activity.startActivity(Intent(activity, WelcomeBackActivity::class.java))
            }
            onShow = false
        }
        // The observer is registered on the process lifecycle once, and it holds the application
        // context, not the activity it was first given.
        if (!mIsProcessObserverAdded) {
            mIsProcessObserverAdded = true
            val context = activity.applicationContext
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_STOP && getLauncherTopApp(context) != context.packageName) {
                        onShow = true
                        Log.d(
                            "5444444555",
                            "$event    " + getLauncherTopApp(context)
                        )
                    }
                })
        }
    }

    /**
     * Returns the package of the last activity resumed within the past ten seconds, according to
     * usage events, or an empty string when there is none. Without usage access permission,
     * queryEvents yields no events and the result is empty. Older releases read the top task
     * through getRunningTasks(1) instead.
     */
    fun getLauncherTopApp(context: Context): String {
        var topActivity = ""
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val runningTaskInfo = activityManager.getRunningTasks(1)
            if (runningTaskInfo != null && runningTaskInfo.isNotEmpty()) {
                // The !! throws if the top task has no top activity.
                val componentInfo = runningTaskInfo[0].topActivity!!
                topActivity = componentInfo.packageName
            }
        } else {
            val endTime = System.currentTimeMillis()
            // The window is 10000 ms, so a switch made more than ten seconds ago is not seen and
            // the result stays empty.
            val beginTime = endTime - 10000
            var result = ""
            // A single Event object is refilled by every getNextEvent call, so only the package
            // name copied out into result survives the loop.
            val event = UsageEvents.Event()
            val usageEvents = usageStatsManager.queryEvents(beginTime, endTime)
            // Keep the package of the most recent activity brought to the foreground
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event)
                if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                    result = event.packageName
                }
            }
            if (!TextUtils.isEmpty(result)) {
                topActivity = result
            }
        }
        return topActivity
    }

    /**
     * now is in epoch seconds, so lastTimeShowAds and the distance are compared as seconds. With a
     * distance of 30 and a last show at 1000, ads become allowed again from 1030.
     */
    private fun isShowOpenAds(): Boolean {
        val now = (System.currentTimeMillis() / 1000)
        val enoughTime = now - AdsManager.lastTimeShowAds >= AdsManager.getDistanceTimeShowAds(false)
        return enoughTime
    }

    /**
     * Returns true when the mobile or the Wi-Fi network reports CONNECTED. If no network of a type
     * exists, the null-safe call counts it as not connected, and other transports are not checked.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state != NetworkInfo.State.CONNECTED &&
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state != NetworkInfo.State.CONNECTED) {
                return false
            }
            return true;
    }

    /**
     * Returns an indeterminate ProgressDialog that neither the back key nor an outside tap can
     * dismiss, so the caller has to dismiss it. msg is a string resource id.
     */
    fun onCreateProgressDialog(context: Context, msg: Int): Dialog {
        val progressDialog = ProgressDialog(context)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setMessage(context.getString(msg))
        return progressDialog
    }
}
