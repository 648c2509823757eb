/*
 * Runs the alarm service and the stop screen under Robolectric and checks what they do to the
 * media player, vibrator, torch, notification, settings and started activities. Each test seeds
 * Settings and the sound database, then starts SoundNotificationService through a
 * ServiceController or builds StopActivity. It then advances the main looper's clock to reach
 * timed steps such as the end of the alarm or the SOS blinks. The getters read the shadows again
 * on every access, so they show the state after the code under test has run. setUp runs first: it
 * gives the shadow camera manager a camera with a flash and makes any media source playable.
 */
package com.cyrivia.phonefinder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.os.VibrationEffect
import android.view.View
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.dialog.RatingDialog
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.extension.getVibrator
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.stop.StopActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.service.SoundNotificationService
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The alarm (SoundNotificationService) and the stop screen. */
@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    /**
     * These are getters, not stored values, so each access goes through the current test's
     * application and its shadows.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val cameraManager get() = app.getSystemService(CameraManager::class.java)
    private val vibrator get() = shadowOf(app.getVibrator())
    /**
     * Reads the torch mode that the shadow camera manager recorded for CAMERA; true means the
     * flash is lit.
     */
    private val torch get() = shadowOf(cameraManager).getTorchMode(CAMERA)

    @Before
    fun setUp() {
        TestState.reset()
        // A back camera with a flash, and any audio source playable for a minute.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        // Marks the camera as having a flash. The torch assertions read the mode of this same
        // camera id.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(cameraManager).addCamera(CAMERA, characteristics)
        // Every data source reports a 60 000 ms length with no preparation delay, so the player
        // can reach STARTED for any file path or raw resource.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then. Timed
     * steps, such as the end of the alarm or a flash blink, only happen through this call.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Creates the service and delivers one start command with start id 1 carrying STOP_MUSIC. The
     * returned controller lets a test send more commands or destroy the service.
     */
    private fun startAlarm(stopMusic: Boolean = false): ServiceController<SoundNotificationService> =
        Robolectric.buildService(SoundNotificationService::class.java, Intent().putExtra("STOP_MUSIC", stopMusic))
            .create().startCommand(0, 1)

    @Test
    fun alarmPlaysTheCurrentSoundVibratesFlashesAndStopsAfterTheDuration() {
        // A 16-byte file: the shadow player does not decode it, so only its path matters.
        val file = File(app.filesDir, "custom.mp3").apply { writeBytes(ByteArray(16)) }
        app.getSoundDao().insert(Sound(id = 7, name = "Mine", audio = file.path, isCustomSound = true))
        // Points the alarm at the custom sound with id 7 and sets a 30-second duration, which the
        // test checks below as a 30 000 ms timer.
        Settings.currentID = 7
        Settings.duration = 30

        val controller = startAlarm()
        val service = controller.get()

        val player = shadowOf(service.mPlayer)
        assertEquals(DataSource.toDataSource(file.path), player.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        assertTrue(service.mPlayer!!.isLooping)
        assertTrue(vibrator.isVibrating)
        // The default vibration reports a length of 1000 ms.
        assertEquals(1000L, vibrator.milliseconds)
        assertTrue(torch)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).contentTitle)
        // 102 is the id of the notification the service runs in the foreground with.
        assertEquals(102, shadowOf(service).lastForegroundNotificationId)

        // With a 30-second duration the service is still running at 29 000 ms, and the next 1 000
        // ms reach the 30 000 ms mark, where it stops itself.
        idleFor(29_000)
        assertFalse(shadowOf(service).isStoppedBySelf)
        idleFor(1_000)
        assertTrue(shadowOf(service).isStoppedBySelf)

        // Destroying the service must release the player (END state), cancel the vibration and
        // switch the torch off.
        controller.destroy()
        assertEquals(ShadowMediaPlayer.State.END, player.state)
        assertTrue(vibrator.isCancelled)
        assertFalse(torch)
    }

    @Test
    fun webSoundPlaysTheBundledSoundInHeartBeatAndSosModes() {
        // The audio is a web address, and the test expects the player to get the bundled raw
        // resource instead.
        app.getSoundDao().insert(Sound(id = 1, name = "Web", audio = "https://example.com/sound.mp3"))
        Settings.vibrateMode = "HEART_BEAT"
        Settings.flashMode = "SOS_MODE"

        val service = startAlarm().get()

        assertEquals(R.raw.cat_meowing_sound, shadowOf(service.mPlayer).sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mPlayer).state)
        // HEART_BEAT vibrates with the pattern 0, 250, 500 and repeat index 0, so the pattern
        // loops from its start.
        assertArrayEquals(longArrayOf(0, 250, 500), vibrator.pattern)
        assertEquals(0, vibrator.repeat)
        // SOS: 700 ms on, 200 ms off, on again.
        assertTrue(torch)
        // The torch stays on through 699 ms, is off at 700, and is back on 200 ms later, which
        // traces one SOS step.
        idleFor(699)
        assertTrue(torch)
        idleFor(1)
        assertFalse(torch)
        idleFor(200)
        assertTrue(torch)
    }

    @Test
    fun stopMusicReleasesThePlayerAndAPlainStartPlaysAgain() {
        app.getSoundDao().insert(Sound(id = 1, name = "Web", audio = "https://example.com/sound.mp3"))
        // Vibration is off and the flash is in SOS mode, so the restart check below can watch the
        // blink timer.
        Settings.isVibrate = false
        Settings.flashMode = "SOS_MODE"
        val controller = startAlarm()
        val first = shadowOf(controller.get().mPlayer)

        // A second start command, with start id 2 and STOP_MUSIC true, goes to the same service
        // instance.
        controller.withIntent(Intent().putExtra("STOP_MUSIC", true)).startCommand(0, 2)

        assertEquals(ShadowMediaPlayer.State.END, first.state)
        // The player is released and set to null, and the service asks to stop itself.
        assertNull(controller.get().mPlayer)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)

        // Start id 3 with STOP_MUSIC false builds a new player on the same instance.
        controller.withIntent(Intent().putExtra("STOP_MUSIC", false)).startCommand(0, 3)

        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(controller.get().mPlayer).state)
        // The SOS blinks run again: 700 ms on, then off.
        assertTrue(torch)
        idleFor(700)
        assertFalse(torch)
    }

    @Test
    fun stopTapSilencesTheAlarmRatesFirstAndReturnsHomeWithDetectionOff() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
        Settings.isActive = true
        DetectionService.mIsOpenStopScreen = true
        // The torch and a 60-second vibration are already running, so the tap has to be what turns
        // them off.
        cameraManager.setTorchMode(CAMERA, true)
        app.getVibrator()!!.vibrate(VibrationEffect.createOneShot(60_000, VibrationEffect.DEFAULT_AMPLITUDE))
        val stop = Robolectric.buildActivity(StopActivity::class.java).setup().get()

        stop.click(R.id.lottieView)
        // Runs the tasks that the tap posted to the main looper.
        idleFor(0)

        assertEquals(SoundNotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(vibrator.isCancelled)
        assertFalse(torch)
        // First tap (counter 0): the rating dialog, and Home only once it is closed.
        val rating = stop.supportFragmentManager.findFragmentByTag("RatingDialog") as RatingDialog
        assertTrue(rating.dialog!!.isShowing)
        // The counter goes from 0 to 1 as the dialog is shown.
        assertEquals(1, Settings.ratingExitTimeShow)
        // No activity has started yet, because Home waits until the dialog is closed.
        assertNull(shadowOf(stop).peekNextStartedActivity())
        rating.requireView().findViewById<View>(R.id.btnMaybeLater).performClick()
        idleFor(0)

        // Drains every started intent. Two Home starts are expected, and only one of them carries
        // ACTIVE.
        val homes = generateSequence { shadowOf(stop).nextStartedActivity }.toList()
        assertEquals(2, homes.size)
        assertTrue(homes.all { it.component!!.className == HomeActivity::class.java.name })
        assertFalse(DetectionService.mIsOpenStopScreen)
        val home = homes.single { it.hasExtra("ACTIVE") }
        assertFalse(home.getBooleanExtra("ACTIVE", true))

        // Opening Home with ACTIVE false turns detection off: Settings.isActive becomes false and
        // DetectionService is among the stopped services.
        Robolectric.buildActivity(HomeActivity::class.java, home).setup()

        assertFalse(Settings.isActive)
        val stopped = generateSequence { shadowOf(app).nextStoppedService }.map { it.component!!.className }.toList()
        assertTrue(DetectionService::class.java.name in stopped)
    }

    @Test
    fun ratingDialogSkippedBetweenEveryThirdTapAndOnceRated() {
        // Each call builds a fresh StopActivity and taps the stop view once.
        fun tap(): StopActivity = Robolectric.buildActivity(StopActivity::class.java).setup().get().apply {
            click(R.id.lottieView)
            idleFor(0)
        }

        // Counter 1 falls between dialog taps: no dialog appears, the counter becomes 2 and Home
        // starts at once.
        Settings.ratingExitTimeShow = 1
        var stop = tap()
        assertNull(stop.supportFragmentManager.findFragmentByTag("RatingDialog"))
        assertEquals(2, Settings.ratingExitTimeShow)
        assertEquals(HomeActivity::class.java.name, shadowOf(stop).nextStartedActivity.component!!.className)

        // Once the user is marked as having rated, counter 3 brings no dialog and stays at 3.
        Utils.setIsRating(app)
        Settings.ratingExitTimeShow = 3
        stop = tap()
        assertNull(stop.supportFragmentManager.findFragmentByTag("RatingDialog"))
        assertEquals(3, Settings.ratingExitTimeShow)
        assertEquals(HomeActivity::class.java.name, shadowOf(stop).nextStartedActivity.component!!.className)
    }

    @Test
    fun stopScreenClosesOnTurnOffScreenOrAfterTheDuration() {
        DetectionService.mIsOpenStopScreen = true
        val first = Robolectric.buildActivity(StopActivity::class.java).setup().get()

        // The TURN_OFF_SCREEN broadcast finishes the stop screen and clears the static flag.
        app.sendBroadcast(Intent("TURN_OFF_SCREEN"))
        idleFor(0)

        assertTrue(first.isFinishing)
        assertFalse(DetectionService.mIsOpenStopScreen)

        // A 5-second duration closes the second stop screen at 5 000 ms, not at 4 000 ms.
        Settings.duration = 5
        val second = Robolectric.buildActivity(StopActivity::class.java).setup().get()
        idleFor(4_000)
        assertFalse(second.isFinishing)
        idleFor(1_000)
        assertTrue(second.isFinishing)
    }

    private companion object {
        /**
         * The camera id used by both setUp and the torch getter.
         */
        const val CAMERA = "0"
    }
}
