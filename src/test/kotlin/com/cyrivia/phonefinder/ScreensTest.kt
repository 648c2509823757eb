/*
 * Tests single screens under Robolectric by building each activity directly, clicking its views
 * and reading the results back. The results come from shadows (the camera torch, the vibrator,
 * started intents, requested permissions and toasts) and from the static Settings values each
 * screen writes. setUp resets TestState before each test. Small extension helpers send taps to the
 * inner view that each custom row widget listens on, and read or drain started intents. Timed
 * behaviour, such as flash blink patterns, vibration cancels and overlay permission polling, is
 * checked by advancing the main looper's virtual clock with idleFor.
 */
package com.cyrivia.phonefinder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.cyrivia.phonefinder.dialog.RatingDialog
import com.cyrivia.phonefinder.extension.getVibrator
import com.cyrivia.phonefinder.screen.action.ActionToDisableActivity
import com.cyrivia.phonefinder.screen.flash.FlashlightActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.howtouse.HowToUseActivity
import com.cyrivia.phonefinder.screen.language.LanguageActivity
import com.cyrivia.phonefinder.screen.menu.MenuActivity
import com.cyrivia.phonefinder.screen.permission.GuidePermissionActivity
import com.cyrivia.phonefinder.screen.permission.NewPermissionActivity
import com.cyrivia.phonefinder.screen.permission.PermissionActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.screen.vibration.VibrationActivity
import com.cyrivia.phonefinder.screen.voice.VoicePasscodeActivity
import com.cyrivia.phonefinder.screen.welcome.WelcomeActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Flashlight, vibration, settings, how-to-use, permission and menu screens. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * A getter, so each read fetches the running test's Application instead of keeping one.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestState.reset()
    }

    /**
     * The default intent targets cls in this app; callers pass another intent to replay one that a
     * screen started.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Pops the newest started intent and gives null when nothing was started.
     */
    private fun Activity.nextClass(): String? = shadowOf(this).nextStartedActivity?.component?.className

    /** The row widgets take taps on an inner view: Button its card, MenuSetting and MenuHome their layout. */
    private fun Activity.tap(id: Int, inner: Int) = findViewById<View>(id).findViewById<View>(inner).performClick()

    private fun Activity.tapMode(id: Int) = tap(id, R.id.btnCardView)

    private fun Activity.tapRow(id: Int) = tap(id, R.id.btnSetting)

    /** Every activity started since the last call, newest first. */
    private fun Activity.allStarted(): List<Intent> = generateSequence { shadowOf(this).nextStartedActivity }.toList()

    /**
     * Moves the virtual clock on by ms and runs what falls due; 0 runs only tasks already due.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The shadow knows no torch state before the first setTorchMode: off. */
    private fun torch(): Boolean =
        runCatching { shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).getTorchMode("0") }
            .getOrDefault(false)

    private fun withFlashCamera() {
        // The flash feature, characteristics reporting a flash unit and camera 0 registered with
        // them together give the screen a camera with a flash.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(characteristics)
            .set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", characteristics)
    }

    @Test
    fun flashlightModesLightTheTorchAndApplySaves() {
        withFlashCamera()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = start(FlashlightActivity::class.java)

        // After one switch click the text switch reads checked, yet a mode tap leaves the torch
        // off; after a second click the same tap lights it.
        activity.click(R.id.btnSwitchFlash)
        assertTrue(activity.findViewById<CompoundButton>(R.id.btnSwitchFlashText).isChecked)
        activity.tapMode(R.id.btnDefaultLight)
        assertFalse(torch())

        activity.click(R.id.btnSwitchFlash)
        activity.tapMode(R.id.btnDefaultLight)
        assertTrue(torch())
        // Default light is on at the tap and off again by 5000 ms of virtual time.
        idleFor(5000)
        assertFalse(torch())

        // Disco is on at the tap, off by 250 ms and on again 15 ms later.
        activity.tapMode(R.id.btnDiscoMode)
        assertTrue(torch())
        idleFor(250)
        assertFalse(torch())
        idleFor(15)
        assertTrue(torch())

        idleFor(5000)
        // SOS is on at the tap, off by 700 ms and on again within the next 200 ms.
        activity.tapMode(R.id.btnSOSMode)
        assertTrue(torch())
        idleFor(700)
        assertFalse(torch())
        idleFor(200)
        assertTrue(torch())

        activity.click(R.id.btnApply)
        // Apply stores the switch state and the last mode tapped, SOS, and then closes the screen.
        assertTrue(Settings.isFlashLight)
        assertEquals(Constants.SOS_MODE, Settings.flashMode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun flashlightLeftBetweenTwoBlinksStaysOff() {
        withFlashCamera()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(FlashlightActivity::class.java).setup()

        controller.get().tapMode(R.id.btnDiscoMode)
        idleFor(250) // off for 15 ms before the next blink
        assertFalse(torch())
        // Pausing in the dark gap must keep the next blink from lighting the torch, which a
        // further second of virtual time checks.
        controller.pause()
        idleFor(1000)

        assertFalse(torch())
    }

    @Test
    fun flashlightWithoutCameraPermissionAsksForIt() {
        withFlashCamera()
        val activity = start(FlashlightActivity::class.java)

        // Without the camera grant, a mode tap requests exactly CAMERA and leaves the torch off.
        activity.tapMode(R.id.btnDiscoMode)

        assertFalse(torch())
        assertArrayEquals(
            arrayOf(Manifest.permission.CAMERA),
            shadowOf(activity).lastRequestedPermission.requestedPermissions
        )
    }

    @Test
    fun vibrationModesPreviewOnTheVibratorAndApplySaves() {
        val activity = start(VibrationActivity::class.java)
        // The shadow of the vibrator the screen uses, reached through the same getVibrator
        // extension.
        val vibrator = shadowOf(activity.getVibrator())

        // As with the flash switch, one click leaves mode taps silent and a second click lets them
        // vibrate.
        activity.click(R.id.btnSwitchVibration)
        activity.tapMode(R.id.btnStrongVibration)
        assertFalse(vibrator.isVibrating)

        activity.click(R.id.btnSwitchVibration)
        activity.tapMode(R.id.btnDefaultVibrate)
        // Default vibrates once for 1000 ms and strong once for 2000 ms.
        assertEquals(1000L, vibrator.milliseconds)
        activity.tapMode(R.id.btnStrongVibration)
        assertEquals(2000L, vibrator.milliseconds)
        activity.tapMode(R.id.btnHeartbeat)
        // Repeat index 0 makes the vibrator loop the 0, 250, 500 pattern from its start.
        assertArrayEquals(longArrayOf(0, 250, 500), vibrator.pattern)
        assertEquals(0, vibrator.repeat)
        activity.tapMode(R.id.btnTicktock)
        assertArrayEquals(longArrayOf(0, 100, 1000), vibrator.pattern)
        assertTrue(vibrator.isVibrating)
        // After ten virtual seconds the looping preview has been cancelled.
        idleFor(10_000)
        assertTrue(vibrator.isCancelled)

        activity.click(R.id.btnApply)
        assertTrue(Settings.isVibrate)
        assertEquals(Constants.TICK_TOCK, Settings.vibrateMode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsRowsAndClapCount() {
        // The bar shows claps minus 2, so 4 claps gives progress 2.
        Settings.clapCount = 4
        val activity = start(SettingsActivity::class.java)
        val bar = activity.findViewById<SeekBar>(R.id.sbClapCount)
        val count = activity.findViewById<TextView>(R.id.tvClapCount)
        assertEquals(2, bar.progress)
        assertEquals("4", count.text.toString())

        // A tap at 3/8 of the track (max 8): progress 3, five claps.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 3f / 8
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point 50 ms apart form a tap that moves the thumb there and
        // reports the new progress.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        assertEquals(3, bar.progress)
        assertEquals("5", count.text.toString())
        // The change is stored at once, with progress 3 becoming 5 claps.
        assertEquals(5, Settings.clapCount)

        activity.tapRow(R.id.btnLanguage)
        val language = shadowOf(activity).nextStartedActivity
        assertEquals(LanguageActivity::class.java.name, language.component!!.className)
        // The settings row opens the language screen with FROM_HOME set true.
        assertTrue(language.getBooleanExtra(Constants.FROM_HOME, false))

        activity.tapRow(R.id.btnFeedback)
        // Feedback and share start chooser intents, which carry the real intent in EXTRA_INTENT.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:" + activity.getString(R.string.email_feedback)), mail.data)

        activity.tapRow(R.id.btnShare)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + app.packageName))

        activity.tapRow(R.id.btnPrivacy)
        val privacy = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(Uri.parse(Constants.LINK_PRIVACY), privacy.data)

        activity.tapRow(R.id.btnRate)
        // idleFor(0) runs the posted fragment transaction, so the rating dialog is added before
        // the lookup.
        idleFor(0)
        // The dialog is tagged with its class's simple name.
        val rating = activity.supportFragmentManager
            .findFragmentByTag(RatingDialog::class.java.simpleName) as DialogFragment
        assertTrue(rating.dialog!!.isShowing)

        activity.tapRow(R.id.btnShake)
        assertEquals(ActionToDisableActivity::class.java.name, activity.nextClass())
    }

    @Test
    fun actionToDisableSwitchesSaveAtOnce() {
        val activity = start(ActionToDisableActivity::class.java)
        val power = activity.findViewById<CompoundButton>(R.id.btnSwitchPowerButton)
        val shake = activity.findViewById<CompoundButton>(R.id.btnSwitchShake)
        // Power button starts on and shake off; one click on each flips it, and the setting is
        // stored straight away.
        assertTrue(power.isChecked)
        assertFalse(shake.isChecked)

        power.performClick()
        shake.performClick()

        assertFalse(Settings.isPowerButton)
        assertTrue(Settings.isShakePhone)
    }

    @Test
    fun howToUseHasClapAndVoiceTabs() {
        val activity = start(HowToUseActivity::class.java)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(activity.getString(R.string.txt_clap_find_phone2), tabs.getTabAt(0)!!.text)
        assertEquals(activity.getString(R.string.txt_voice_passcode2), tabs.getTabAt(1)!!.text)
        // The first page is created with the activity, so its text can be read before any tab is
        // selected.
        assertEquals(activity.getString(R.string.txt_help_to_find), pageText(activity, 0))

        tabs.getTabAt(1)!!.select()
        // A second of virtual time lets the pager settle on page 1 and create its fragment.
        idleFor(1000)

        assertEquals(1, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertEquals(activity.getString(R.string.txt_help_to_find_voice), pageText(activity, 1))
    }

    private fun pageText(activity: HowToUseActivity, position: Int): String {
        // ViewPager2's fragment adapter tags each page fragment f plus its item id, which equals
        // the position when default ids are used.
        val page = activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
        // Page 0 must show the clap layout and page 1 the voice layout.
        assertEquals(View.VISIBLE, page.findViewById<View>(if (position == 0) R.id.layoutClap else R.id.layoutVoicePasscode).visibility)
        return page.findViewById<TextView>(R.id.tvDescription).text.toString()
    }

    @Test
    fun permissionScreenContinuesOnlyWithAudioAndOverlay() {
        val controller = Robolectric.buildActivity(PermissionActivity::class.java).setup()
        val activity = controller.get()
        val audio = activity.findViewById<CompoundButton>(R.id.btnSwitchPermission)
        val overlay = activity.findViewById<CompoundButton>(R.id.btnSwitchOverlayPermission)
        assertFalse(audio.isChecked)
        assertEquals(activity.getString(R.string.txt_permission_not_allowed), activity.findViewById<TextView>(R.id.tvStatus).text)

        // Continue without both grants shows the denied toast and keeps the screen open.
        activity.click(R.id.btnContinue)
        assertEquals(activity.getString(R.string.txt_permission_denied), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // Tapping audio requests RECORD_AUDIO, and the switch stays off because no grant answers
        // the request.
        audio.performClick()
        assertTrue(Manifest.permission.RECORD_AUDIO in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        assertFalse(audio.isChecked)

        // Drains intents started earlier, so only those from the overlay tap remain.
        activity.allStarted()
        overlay.performClick()
        // Reversed to oldest first: the system overlay settings page, then the guide started after
        // it.
        val (settings, guide) = activity.allStarted().reversed()
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        assertEquals(Uri.parse("package:" + app.packageName), settings.data)
        assertEquals(GuidePermissionActivity::class.java.name, guide.component!!.className)
        assertFalse(overlay.isChecked)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowSettings.setCanDrawOverlays(true)
        idleFor(200)
        // The grants are set first, so the pause and resume makes the screen read them again.
        controller.pause().resume()
        assertTrue(audio.isChecked && overlay.isChecked)
        // Once granted, both switches are checked and can no longer be changed.
        assertFalse(audio.isEnabled || overlay.isEnabled)
        assertEquals(activity.getString(R.string.txt_permission_allowed), activity.findViewById<TextView>(R.id.tvStatus).text)

        activity.click(R.id.btnContinue)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun overlayPollEndsWithThePermissionScreens() {
        for (screen in listOf(PermissionActivity::class.java, NewPermissionActivity::class.java)) {
            val controller = Robolectric.buildActivity(screen).setup()
            controller.get().findViewById<View>(R.id.btnSwitchOverlayPermission).performClick()
            idleFor(300) // polling while the overlay settings are open
            // Destroying the screen must also end the poll it started.
            controller.pause().stop().destroy()

            // Set true as a marker that the assertion below reads back after the grant.
            Utils.onShow = true
            ShadowSettings.setCanDrawOverlays(true)
            idleFor(300)

            assertTrue(Utils.onShow) // no poll saw the grant
            // Cleared so that the next screen and later tests start without the overlay grant.
            ShadowSettings.setCanDrawOverlays(false)
        }
    }

    @Test
    fun welcomeLeadsToNewPermissionWhichMarksIntroViewed() {
        val welcome = start(WelcomeActivity::class.java)
        welcome.click(R.id.btnGetStarted)
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(NewPermissionActivity::class.java.name, next.component!!.className)
        assertTrue(welcome.isFinishing)

        for (exit in listOf(R.id.btnContinue, R.id.tvGrantLater)) {
            // Cleared before each exit, so the check shows that this exit sets it.
            Settings.isViewedIntro = false
            // Replays the intent that the welcome screen started.
            val activity = start(NewPermissionActivity::class.java, next)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rlCamera).visibility)
            activity.click(exit)
            assertTrue(Settings.isViewedIntro)
            assertEquals(HomeActivity::class.java.name, activity.nextClass())
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun menuButtonsOpenTheirScreensAndBackTwiceExits() {
        val activity = start(MenuActivity::class.java)
        val targets = mapOf(
            R.id.btnClap to HomeActivity::class.java, R.id.btnVoicePasscode to VoicePasscodeActivity::class.java,
            R.id.btnSetting to SettingsActivity::class.java, R.id.btnPremium to PremiumActivity::class.java,
            R.id.btnHowToUse to HowToUseActivity::class.java
        )
        for ((id, target) in targets) {
            // Premium and settings are plain buttons; the other entries are MenuHome rows tapped
            // on their inner layout.
            if (id == R.id.btnPremium || id == R.id.btnSetting) activity.click(id) else activity.tap(id, R.id.btnMenuHome)
            assertEquals(target.name, activity.nextClass())
        }

        activity.onBackPressed()
        // The first back press only shows the toast and opens the exit window.
        assertEquals(activity.getString(R.string.txt_press_again_to_exit), ShadowToast.getTextOfLatestToast())
        // MenuActivity times the window with System.nanoTime, which Robolectric's clock does not move.
        Thread.sleep(2100)
        activity.onBackPressed()
        // After 2.1 seconds the window has passed, so this press counts as a new first press; the
        // third press falls inside the new window and finishes the screen.
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
