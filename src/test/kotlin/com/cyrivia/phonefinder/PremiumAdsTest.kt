/*
 * Tests the premium purchase screen, the interstitial decision rules in AdsManager and the welcome
 * back screen shown when the process returns to the foreground. setUp attaches the process
 * lifecycle to this test's Application and then resets TestState. Much of the ads state is static,
 * so tests set it directly, either through public fields or by reflection on private ones such as
 * the preloaded interstitial and the waiting flag. Listener records each callback AdsManager makes
 * so that a test can compare the exact sequence. LoadedAd supplies a ready interstitial that only
 * records the activity it is shown on.
 */
package com.cyrivia.phonefinder

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.android.billingclient.api.BillingClient
import com.cyrivia.phonefinder.ads.AdsListener
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.ads.welcomeback.WelcomeBackActivity
import com.cyrivia.phonefinder.screen.action.ActionToDisableActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.premium.BillingClientSetup
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Premium through the billing stand-in, the interstitial rules, welcome back. */
@RunWith(RobolectricTestRunner::class)
class PremiumAdsTest {

    @Before
    fun setUp() {
        startProcessLifecycle()
        TestState.reset()
    }

    /**
     * Android attaches ProcessLifecycleOwner (one per process) through androidx.startup before the
     * app starts; Robolectric runs no provider (robolectric issue 8461) and keeps both singletons
     * across tests, so attach it to this test's Application with the counters of a new process.
     */
    private fun startProcessLifecycle() {
        // get() returns the one owner for the process, so its counters may still hold values from
        // an earlier test.
        val owner = ProcessLifecycleOwner.get()
        // Zero started and resumed counts with both sent flags true match a process with no
        // activity on screen, so the next activity start counts from nothing.
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        // Passing null to the private static setDelegate drops the AppInitializer kept from an
        // earlier test before the provider below runs again.
        AppInitializer::class.java.getDeclaredMethod("setDelegate", AppInitializer::class.java)
            .apply { isAccessible = true }.invoke(null, null)
        // The authority is the package name plus .androidx-startup, which is the form
        // androidx.startup registers its provider under.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.cyrivia.phonefinder.androidx-startup")
    }

    /**
     * With the default zero duration only tasks already due run; a longer duration also moves the
     * virtual clock past posted delays.
     */
    private fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /** Records what AdsManager tells the screen: "ad" = wait for an ad, "on" = go straight on. */
    private class Listener : AdsListener {
        // Calls are appended in order, so tests assert the whole sequence, including repeats.
        val calls = mutableListOf<String>()
        override fun onAdDismissed() { calls += "on" }
        override fun onWaitAds() { calls += "ad" }
    }

    /** A loaded interstitial (the ads stand-in never loads one), so the rules have a choice. */
    private class LoadedAd : InterstitialAd() {
        var shownOn: Activity? = null
        private var mCallback: FullScreenContentCallback? = null
        /**
         * Any read of the response info fails the test with the message "not read".
         */
        override fun getResponseInfo(): ResponseInfo = error("not read")
        override fun getFullScreenContentCallback() = mCallback
        /**
         * The callback AdsManager sets is kept, so a later get returns it.
         */
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { mCallback = callback }
        override fun setOnPaidEventListener(listener: OnPaidEventListener?) {}
        /**
         * Showing only records the host; no callback is fired, so a listener waiting on dismissal
         * hears nothing more from the ad.
         */
        override fun show(activity: Activity) { shownOn = activity }
    }

    /**
     * Sets the private static field with a null receiver, so later showAds calls find an ad
     * already loaded.
     */
    private fun preload(ad: InterstitialAd) =
        AdsManager::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }.set(null, ad)

    /**
     * A plain Activity is enough where only the host passed to showAds matters.
     */
    private fun anyActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun unpaidPremiumScreenShowsNoPricesAndAPlanBuysNothing() {
        val activity = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        // Runs tasks queued during setup before the plan is clicked.
        idle()

        activity.findViewById<View>(R.id.btnOneMonth).performClick()
        idle()

        // With no products added to TestStore, the price text stays empty.
        assertEquals("", activity.findViewById<TextView>(R.id.txtPriceOneMonth).text.toString())
        // The click bought nothing: the user is not upgraded, no screen opened and the premium
        // screen stays open.
        assertFalse(BillingClientSetup.isUpgraded(activity))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun boughtPlanStoresPaidUntilOpensHomeAndStopsAds() {
        val prices = mapOf("sub_week" to "$0.99", "sub_month" to "$2.99", "sub_year" to "$19.99")
        // The products are registered before the screen is built, so the query made during setup
        // finds all three.
        prices.forEach { (id, price) -> BillingClient.TestStore.addProduct(id, BillingClient.ProductType.SUBS, price) }
        val activity = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        idle()
        // mapOf keeps insertion order, so the prices compare in week, month and year order.
        assertEquals(
            prices.values.toList(),
            listOf(R.id.txtPriceOneWeek, R.id.txtPriceOneMonth, R.id.txtPriceOneYear)
                .map { activity.findViewById<TextView>(it).text.toString() }
        )

        // Arms TestStore so that the next billing flow completes as a purchase.
        BillingClient.TestStore.purchaseNextFlow()
        // Whole seconds taken before the click, in the same unit as the stored expiry.
        val now = System.currentTimeMillis() / 1000
        activity.findViewById<View>(R.id.btnOneYear).performClick()
        idle()

        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // 0 is returned if TIME_UPGRADE was never stored.
        val paidUntil = activity.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE).getLong("TIME_UPGRADE", 0)
        // A year is 365 * 24 * 60 * 60 = 31,536,000 seconds; the expiry must fall 0 to 5 seconds
        // after that much time past the moment taken before the click.
        assertTrue(paidUntil - now - 365 * 24 * 60 * 60 in 0..5)
        assertTrue(BillingClientSetup.isUpgraded(activity))
        // Ads stop: even a loaded interstitial is skipped, a native template hides without loading.
        preload(LoadedAd())
        val listener = Listener()
        AdsManager.showAds(activity, listener)
        // A single on means showAds skipped the ad without asking the screen to wait.
        assertEquals(listOf("on"), listener.calls)
        val template = TemplateView(activity)
        Utils.loadNativeAds(activity, template, R.string.phone_finder_native_language_id)
        assertEquals(View.GONE, template.visibility)
        // The language screen's item ads load nothing and report done at once.
        var done = false
        Utils.loadLanguageNativeAds(activity, R.string.phone_finder_native_language_item_id) { done = true }
        // done is checked without idling, so the callback must have run inside the call.
        assertTrue(done)
    }

    @Test
    fun timeGapAndClickCapGoStraightOnOtherwiseTheLoadedAdShows() {
        val activity = anyActivity()
        val ad = LoadedAd()
        preload(ad)
        val listener = Listener()
        val now = System.currentTimeMillis() / 1000
        AdsManager.adsType = Constants.TYPE_ADS_INTER // the last ad was an interstitial: the gap is distanceTimeShowSameAds (2 s)

        // One second since the last ad is inside the two-second gap, so showAds goes straight on.
        AdsManager.lastTimeShowAds = now - 1
        AdsManager.showAds(activity, listener) // inside the gap
        // Two seconds is outside the gap, which leaves the click cap as the only reason to skip.
        AdsManager.lastTimeShowAds = now - 2
        AdsManager.currentAdClickEventCount = AdsManager.maxAdClickEventCountForOneSessionPerUser
        AdsManager.showAds(activity, listener) // click cap reached
        AdsManager.currentAdClickEventCount = 0
        // Below the cap and outside the gap, the ready ad is chosen and the listener is told to
        // wait.
        AdsManager.showAds(activity, listener)

        assertEquals(listOf("on", "on", "ad"), listener.calls)
        // The ad is shown on the activity only after the looper advances, within one second.
        idle(Duration.ofSeconds(1))
        assertSame(activity, ad.shownOn)
    }

    @Test
    fun aReadyAdIsNotShownOverTheStopScreenAndTheScreenGoesOn() {
        val activity = anyActivity()
        val ad = LoadedAd()
        preload(ad)
        // This static flag marks the stop screen as open, which overrides a ready ad.
        DetectionService.mIsOpenStopScreen = true
        val listener = Listener()

        AdsManager.showAds(activity, listener)
        idle(Duration.ofSeconds(1))

        // The listener first hears wait and, once the looper runs, go on, while the ad itself is
        // never shown.
        assertEquals(listOf("ad", "on"), listener.calls)
        assertNull(ad.shownOn)
    }

    @Test
    fun aSplashWaitingForTheInterstitialGoesOnWhenTheLoadFailsAndWaitsNoMore() {
        val activity = anyActivity()
        // A private static flag read by reflection, checked after each failed load.
        val waiting = AdsManager::class.java.getDeclaredField("mWaitLoading").apply { isAccessible = true }
        // The regular id as the splash loads it, and the first splash id, which falls back to the other.
        for (id in listOf(R.string.phone_finder_inters_id, R.string.phone_finder_inter_splash_id_1)) {
            val listener = Listener()
            // The load fails only on a later looper turn, so it is still pending when
            // showSplashAds checks.
            AdsManager.loadAds(activity, id)
            AdsManager.showSplashAds(activity, listener) // no ad yet: the splash waits
            assertEquals(listOf<String>(), listener.calls)

            // idle delivers the failed load, which must release the waiting splash.
            idle() // the ads stand-in fails every load

            assertEquals(listOf("on"), listener.calls)
            assertFalse(waiting.getBoolean(null)) // so a later load shows no ad on this splash
        }
    }

    @Test
    fun ruleTwoTriesAnAdOnTheFirstClickThenEveryNumberOfClickButtonClicks() {
        val activity = anyActivity()
        preload(LoadedAd())
        // With ruleInter 2 and numberOfClickButton 3, the first call tries an ad and later tries
        // come three calls apart.
        AdsManager.ruleInter = 2
        AdsManager.numberOfClickButton = 3
        val listener = Listener()

        repeat(5) { AdsManager.showAds(activity, listener) }

        // Calls 1 and 4 wait for an ad and calls 2, 3 and 5 go straight on; the ad never reports
        // dismissal, so nothing else reaches the listener.
        assertEquals(listOf("ad", "on", "on", "ad", "on"), listener.calls)
    }

    @Test
    fun aScreenButtonMovesOnWhenTheInterstitialFailedToLoad() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        AdsManager.loadAds(activity) // as the splash does; the ads stand-in fails the load
        // Delivers the failed load before the button is clicked.
        idle()

        // MenuSetting binds its click to the row inside it.
        activity.findViewById<View>(R.id.btnShake).findViewById<View>(R.id.btnSetting).performClick()
        idle()

        // With no ad loaded, the row still opens its screen at once.
        assertEquals(ActionToDisableActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun comingBackToTheAppOpensWelcomeBackWhichClosesItselfWithoutAnAd() {
        // The cast holds because the process lifecycle is a LifecycleRegistry; the count is taken
        // before any activity so that its growth can be checked.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val activity = controller.get()
        // Stopping the only activity brings the process start count back to zero.
        controller.pause().stop()
        idle(Duration.ofSeconds(1)) // the process reports ON_STOP 700 ms after its last activity stops
        // Going to the background alone starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        // Restarting and resuming returns the process to the foreground, and this activity then
        // starts welcome back.
        controller.restart().resume()
        val welcome = shadowOf(activity).nextStartedActivity
        assertEquals(WelcomeBackActivity::class.java.name, welcome.component!!.className)

        val back = Robolectric.buildActivity(WelcomeBackActivity::class.java, welcome).setup().get()
        // The stop screen is held off while welcome back is open.
        assertFalse(DetectionService.IsReadyShowStopScreen)
        // The screen is still open at 900 ms and finished by 1100 ms, so it closes itself between
        // the two without showing an ad.
        idle(Duration.ofMillis(900))
        assertFalse(back.isFinishing)
        idle(Duration.ofMillis(200))
        assertTrue(back.isFinishing)
        assertTrue(DetectionService.IsReadyShowStopScreen)
        // Two resumes, one process observer.
        assertEquals(observers + 1, lifecycle.observerCount)
    }
}
