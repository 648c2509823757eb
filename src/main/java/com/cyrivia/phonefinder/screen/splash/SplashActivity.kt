/*
 * Runs the splash startup sequence. It gathers ad consent through the User Messaging Platform,
 * fetches Firebase Remote Config, copies the values into AdsManager and Constants, and seeds the
 * sound and melody tables from JSON config values. It then waits for the splash open ad before
 * navigating. Control passes through callbacks: requestConsentForm calls onConsentLoaded, which
 * starts the config fetch, and the fetch completion runs loadDataRemoteConfig and then
 * showUpdateVersionDialog, whose callback calls showAds. The shared AtomicBoolean lets
 * initializeMobileAdsSdk run its body at most once, and lets the consent error path skip a second
 * start.
 */
package com.cyrivia.phonefinder.screen.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.cyrivia.phonefinder.MyApplication
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.AdsListener
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.ads.RewardAdsManager
import com.cyrivia.phonefinder.ads.SplashOpenManager
import com.cyrivia.phonefinder.data.model.Melody
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.getMelodyDao
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.extension.hideBottomNavigationBar
import com.cyrivia.phonefinder.extension.showUpdateVersionDialog
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.language.LanguageActivity
import com.cyrivia.phonefinder.screen.premium.BillingClientSetup
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as the AdsListener for the splash, so a dismissed ad also leads to gotoNextScreen.
 */
class SplashActivity : BaseActivity(), AdsListener {
    private lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * Becomes true on the first initializeMobileAdsSdk call. Later calls return early, and the
     * consent error callback reads it to decide whether the flow already started.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)
    /**
     * Created in initData before consent is requested, so showAds and the SDK init callback can
     * use it. Calling them before initData would throw because it is lateinit.
     */
    private lateinit var splashOpenManager: SplashOpenManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBottomNavigationBar()
        setContentView(R.layout.activity_splash)
        // Clears a static flag held by DetectionService each time the splash is created.
        DetectionService.mIsOpenStopScreen = false

        initData()
    }

    private fun initData() {
        splashOpenManager = SplashOpenManager(application)
        // The bar animation starts once here and does not follow how long consent or the config
        // fetch take.
        findViewById<RoundedHorizontalProgressBar>(R.id.roundedHorizontalProgressBar)
            .animateProgress(1000, 0, 100)
        requestConsentForm(this) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build()
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            // The XML defaults cover any key that the server does not send, so every getter below
            // returns a value.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            // The listener runs on success and on failure, so a failed fetch still applies
            // defaults or the last activated values. Binding it to the activity removes it when
            // the activity stops.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) {
                loadDataRemoteConfig()
                // Ads are shown only after the update-version dialog calls back.
                showUpdateVersionDialog {
                    showAds()
                }
            }
        }
    }

    private fun loadDataRemoteConfig() {
        AdsManager.IsShowSplashAds = mFirebaseRemoteConfig.getBoolean("is_show_splash_ads")
        // getLong(...).toInt() keeps only the low 32 bits, so config numbers must stay within Int
        // range.
        AdsManager.distanceTimeShowSameAds = mFirebaseRemoteConfig.getLong("distance_time_show_same_ads").toInt()
        AdsManager.distanceTimeShowOtherAds = mFirebaseRemoteConfig.getLong("distance_time_show_other_ads").toInt()
        AdsManager.IsShowBannerAds = mFirebaseRemoteConfig.getBoolean("is_show_banner_ads")
        AdsManager.IsShowCollapseAds = mFirebaseRemoteConfig.getBoolean("is_show_collapsible_banner_ads")
        AdsManager.IsShowInterAds = mFirebaseRemoteConfig.getBoolean("is_show_inter_ads")
        AdsManager.IsShowOpenAds = mFirebaseRemoteConfig.getBoolean("is_show_open_ads")
        AdsManager.IsShowNativeLanguageAds = mFirebaseRemoteConfig.getBoolean("is_show_native_language")
        AdsManager.IsShowNativeAds = mFirebaseRemoteConfig.getBoolean("is_show_native_ads")
        AdsManager.IsShowLoadingAds = mFirebaseRemoteConfig.getBoolean("is_show_loading_ads")
        AdsManager.IsShowRewardAds = mFirebaseRemoteConfig.getBoolean("is_show_reward_ads")
        AdsManager.IsShowInterSplashAds = mFirebaseRemoteConfig.getBoolean("is_show_inter_splash_ads")
        AdsManager.IsShowOpenSplashAds = mFirebaseRemoteConfig.getBoolean("is_show_open_splash_ads")
        AdsManager.IsShowAdsWhenNextTwoScreenIntro = mFirebaseRemoteConfig.getBoolean("is_show_inter_when_next_two_screen_intro")
        AdsManager.IsShowAdsWhenClickButtonBack = mFirebaseRemoteConfig.getBoolean("is_show_ads_when_click_button_back")
        AdsManager.numberOfClickButton = mFirebaseRemoteConfig.getLong("number_of_click_on_button").toInt()
        // Constants and AdsManager fields are global mutable state that other screens read after
        // this point, so they must be set before navigation.
        Constants.MAX_TIME_AT_SPLASH = mFirebaseRemoteConfig.getLong("max_time_at_splash")
        Constants.CURRENT_VERSION_CODE = mFirebaseRemoteConfig.getLong("current_version")
        Constants.MINIMUM_VERSION_CODE = mFirebaseRemoteConfig.getLong("minimum_version")
        Constants.RATING_EXIT_TIMES = mFirebaseRemoteConfig.getLong("show_rating_when_exit_app_times")
        AdsManager.numberOfSounds = mFirebaseRemoteConfig.getLong("number_of_sounds").toInt()
        AdsManager.distanceBetweenTwoRewardAdsPosition = mFirebaseRemoteConfig.getLong("distance_between_two_reward_ads_position").toInt()
        AdsManager.ruleInter = mFirebaseRemoteConfig.getLong("rule_inter ").toInt()
        AdsManager.maxAdClickEventCountForOneSessionPerUser = mFirebaseRemoteConfig.getLong("max_ad_click_event_count_for_one_session_per_user").toInt()
        AdsManager.IsShowPermissionScreen = mFirebaseRemoteConfig.getBoolean("is_show_permission_screen")
        AdsManager.IsShowLayoutOptionButtons = mFirebaseRemoteConfig.getBoolean("is_show_layout_option_buttons")
        AdsManager.IsShowMenuScreen = mFirebaseRemoteConfig.getBoolean("is_show_menu_screen")
        Constants.IS_START_FOREGROUND_SERVICE = mFirebaseRemoteConfig.getBoolean("is_start_foreground_service")
        Constants.IS_NEW_DETECTOR_FUNC = mFirebaseRemoteConfig.getBoolean("is_new_detector_function")
        Constants.LINK_PRIVACY = mFirebaseRemoteConfig.getString("privacy_policy_link")
        AdsManager.IsShowFullNativeIntroAds = mFirebaseRemoteConfig.getBoolean("is_show_full_native_intro_ads")
        AdsManager.IsShowIntersAdsBeforeHome = mFirebaseRemoteConfig.getBoolean("is_show_inter_ads_before_home")

        // Sound
        val strSounds = mFirebaseRemoteConfig.getValue("sounds_new").asString()
        val sounds = Gson().fromJson(strSounds, Array<Sound>::class.java)
        // A null parse result leaves the stored sounds untouched.
        if (sounds != null) {
            val dsSound = getSoundDao().getAllSounds()
            // Sounds are written only when the table is empty, so later config changes do not
            // replace sounds already stored.
            if (dsSound.isEmpty()) {
                getSoundDao().deleteAll()
                getSoundDao().insertAll(sounds.toList())
            }
        }

        // Melody
        val strMelody = mFirebaseRemoteConfig.getValue("melody").asString()
        val melodies = Gson().fromJson(strMelody, Array<Melody>::class.java)
        if (melodies != null) {
            val dsMelody = getMelodyDao().getAllMelodies()
            // Melodies are replaced whenever the counts differ. For example, with 5 stored and 6
            // in config, all rows are deleted and 6 inserted. With 6 stored and 6 in config but
            // different content, nothing changes.
            if (dsMelody.size != melodies.size) {
                getMelodyDao().deleteAll()
                getMelodyDao().insertAll(melodies.toList())
            }
        }
    }

    private fun requestConsentForm(activity: Activity, onConsentLoaded: () -> Unit) {
        // AdsManager state is reset at the start of every consent request.
        AdsManager.resetVariablesValue()
        val debugSettings = ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .build()
            val params = ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

            val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            // Runs asynchronously. Its callbacks fire later, after the synchronous check below has
            // already run.
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                { // The consent information state was updated.
                    // Shows the form only when the consent status requires it. The callback runs
                    // with a null error when nothing failed, so the log below then prints null
                    // fields.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        activity
                    ) { loadAndShowError -> // Consent has been gathered.
                        Log.w(
                            "loadAndShowError",
                            String.format(
                                "%s: %s",
                                loadAndShowError?.errorCode,
                                loadAndShowError?.message
                            )
                        )
                        // If the user declines or the form fails, canRequestAds stays false: the
                        // flow goes on without initializing the Mobile Ads SDK.
                        if (consentInformation.canRequestAds()) {
                            initializeMobileAdsSdk(onConsentLoaded)
                        } else {
                            onConsentLoaded()
                        }
                    }
                },
                { requestConsentError -> // Consent gathering failed.
                    Log.w(
                        "requestConsentError",
                        String.format(
                            "%s: %s",
                            requestConsentError.errorCode,
                            requestConsentError.message
                        )
                    )
                    // On a consent request failure the flow still continues to remote config and
                    // navigation, but the Mobile Ads SDK is never initialized from this path. When
                    // the check below already went on with earlier consent, it is not run twice.
                    if (!isMobileAdsInitializeCalled.get()) onConsentLoaded()
                }
            )

            // Uses consent stored from an earlier session, so a returning user can start the flow
            // without waiting for the update above.
            if (consentInformation.canRequestAds()) {
                initializeMobileAdsSdk(onConsentLoaded)
            }
    }

    private fun initializeMobileAdsSdk(onConsentLoaded: () -> Unit) {
        // start loadAD
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // The rest of the flow starts before the SDK initializes, so the config fetch does not
        // wait on ad setup.
        onConsentLoaded()

        Log.d("3333333333333", "loadadss")

        // Upgraded users skip all ad loading, but onConsentLoaded has already run for them above.
        if (!BillingClientSetup.isUpgraded(this)) {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(this) {
                // Logs the state and latency of each mediation adapter reported by the SDK.
                val statusMap = it.adapterStatusMap
                for (adapterClass in statusMap.keys) {
                    val status = statusMap[adapterClass]
                    Log.d(
                        "777777777", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status!!.description, status.latency
                        )
                    )
                }

                // Ad loads start only inside the init callback, after the SDK reports that it is
                // ready.
                RewardAdsManager.loadRewardAds(this)
                AdsManager.loadAds(this)
                MyApplication.appOpenManager.fetchAd()

                // The splash open ad is fetched with its own resource ID, separate from the
                // app-wide open ad manager.
                splashOpenManager.fetchAd(R.string.phone_finder_splash_open_id_1)

                // Sends a tracking event once per successful SDK initialization.
                Utils.setTrackEventByAdjust("yxsmm4")
            }
        }
    }

    internal fun showAds() {
        // After a 500 ms delay on the main thread, the manager receives this activity as context
        // and a listener that navigates when it fires.
        Handler(Looper.getMainLooper()).postDelayed({
            splashOpenManager.setContext(this)
            splashOpenManager.setOpenAdsListener {
                gotoNextScreen()
            }
        }, 500)
    }

    private fun gotoNextScreen() {
        // The flag is set before leaving, so open ads may show from the next screen on.
        AdsManager.IsReadyShowOpenAds = true
        // A user without a stored language goes to LanguageActivity first; otherwise the app goes
        // straight to HomeActivity.
        val intent = if (!Utils.isLanguageSet(this)) {
            Intent(this, LanguageActivity::class.java)
        } else {
            Intent(this, HomeActivity::class.java)
        }
        // CLEAR_TASK with NEW_TASK removes the splash and any older activities from the task, so
        // Back cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * A dismissed ad takes the same path out as the open-ad listener.
     */
    override fun onAdDismissed() {
        gotoNextScreen()
    }

    override fun onWaitAds() {

    }
}
