/*
 * Tests turning detection on and off from the Home screen, the clap detector inside
 * DetectionService, the shake gesture, and the call and boot receivers under Robolectric. In the
 * clap tests, Microphone replaces the microphone. The detector consumes its frames on its own
 * thread while the test thread feeds frames and waits. tearDown must then destroy the service and
 * close the microphone so that thread ends. Other tests call DetectionService methods directly or
 * send sensor events and broadcasts, then read back the services and activities that the shadow
 * application recorded as started or stopped.
 */
package com.cyrivia.phonefinder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.permission.PermissionActivity
import com.cyrivia.phonefinder.screen.stop.StopActivity
import com.cyrivia.phonefinder.screen.success.ActiveSuccessfullyActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.service.SoundNotificationService
import com.cyrivia.phonefinder.utils.Settings
import org.junit.After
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
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** The Home toggle, DetectionService with the clap detector, shake, and the receivers. */
@RunWith(RobolectricTestRunner::class)
class DetectionTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by startDetectionService. They stay null in tests that never start the detector,
     * and tearDown then skips them.
     */
    private var mMicrophone: Microphone? = null
    private var mService: ServiceController<DetectionService>? = null

    @Before
    fun setUp() {
        TestState.reset()
    }

    @After
    fun tearDown() {
        // Stops the detector thread: the service's onDestroy stops it, the microphone lets its
        // last read return, and the thread must then end.
        mService?.destroy()
        // close comes after destroy: the detector may be blocked in a read, and close releases
        // that read so the stopped thread can end.
        mMicrophone?.close()
    }

    /**
     * The microphone as AudioRecord reads it: each fed frame is one buffer of 16-bit noise of the
     * given amplitude (QUIET room noise or a loud CLAP); feed returns once the detector has
     * processed every fed frame (it has asked for the next one).
     */
    private class Microphone : ShadowAudioRecord.AudioRecordSource {
        /**
         * Amplitudes of the frames fed but not yet read, in order.
         */
        private val mFrames = LinkedBlockingQueue<Int>()
        /**
         * Counts every read call, including the one the detector is blocked in while it waits for
         * more frames.
         */
        private val mReads = AtomicInteger()
        /**
         * The fixed seed 7 makes the Gaussian noise the same on every run.
         */
        private val mRandom = Random(7)
        /**
         * Total frames fed, compared with mReads to tell when all of them have been consumed. Only
         * the test thread touches it.
         */
        private var mFed = 0
        /**
         * The reading thread is recorded on each read so close can join it. It is volatile because
         * the detector thread writes it and the test thread reads it.
         */
        @Volatile private var mReader: Thread? = null
        @Volatile private var mClosed = false

        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean): Int {
            mReader = Thread.currentThread()
            mReads.incrementAndGet()
            // Waits up to 20 s for the next fed amplitude. After close, or when poll times out and
            // returns null, the read gets a QUIET frame, so it does not hang.
            val amplitude = (if (mClosed) null else mFrames.poll(20, TimeUnit.SECONDS)) ?: QUIET
            // Views the requested byte range as little-endian 16-bit samples, so size bytes hold
            // size / 2 samples.
            val samples = ByteBuffer.wrap(data, offset, size).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            while (samples.hasRemaining())
                // Gaussian noise scaled by the amplitude and clamped to the 16-bit range. With
                // CLAP at 20 000, any draw above about 1.64 standard deviations clamps at 32767.
                samples.put((mRandom.nextGaussian() * amplitude).coerceIn(-32768.0, 32767.0).toInt().toShort())
            return size
        }

        /**
         * Returns once the detector has made more reads than frames have been fed. Read number
         * mFed + 1 can only begin after frame mFed was returned and handled. For example, after
         * six frames it waits for the seventh read.
         */
        fun feed(vararg amplitudes: Int) {
            amplitudes.forEach { mFrames.put(it) }
            mFed += amplitudes.size
            val deadline = System.currentTimeMillis() + 20_000
            while (mReads.get() <= mFed) {
                // Fails after 20 s if the detector stops asking for frames.
                assertTrue("detector stopped reading", System.currentTimeMillis() < deadline)
                Thread.sleep(2)
            }
        }

        fun close() {
            // mClosed is set before QUIET is queued: later reads then return at once, and the
            // queued frame releases a read already blocked in poll.
            mClosed = true
            mFrames.put(QUIET)
            // Waits up to 5 s for the detector thread to end. mReader is null if the detector
            // never read.
            mReader?.join(5_000)
            assertFalse("detector thread still running", mReader?.isAlive == true)
        }
    }

    /**
     * Grants audio recording, notifications and drawing over other apps.
     */
    private fun grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * Runs every task currently due on the main looper without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Drains the shadow application's queue of started services, so each call returns only the
     * services started since the previous call.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }
        .map { it.component!!.className }.toList()

    /**
     * Does the same for activities started from the given activity. The class name is null for an
     * intent without a component.
     */
    private fun startedActivities(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }
        .map { it.component?.className }.toList()

    private fun startDetectionService(): DetectionService {
        // Installed as the AudioRecord source before the service is built, and kept so that feed
        // and tearDown can reach it.
        mMicrophone = Microphone().also { ShadowAudioRecord.setSource(it) }
        return Robolectric.buildService(DetectionService::class.java).create().startCommand(0, 1)
            .also { mService = it }.get()
    }

    @Test
    fun homeToggleWithPermissionsTurnsDetectionOnShowsReminderAndOff() {
        grantAll()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(listOf<String>(), startedServices())

        // With every permission granted, the tap turns detection on directly.
        home.click(R.id.ivActive)

        assertTrue(Settings.isActive)
        assertEquals(listOf(DetectionService::class.java.name), startedServices())
        val success = shadowOf(home).nextStartedActivityForResult
        assertEquals(ActiveSuccessfullyActivity::class.java.name, success.intent.component!!.className)
        // Request code 100 ties the success screen's result back to Home.
        assertEquals(100, success.requestCode)
        val successScreen = Robolectric.buildActivity(ActiveSuccessfullyActivity::class.java, success.intent)
            .setup().get()
        successScreen.click(R.id.btnOk)
        assertEquals(Activity.RESULT_OK, shadowOf(successScreen).resultCode)
        assertTrue(successScreen.isFinishing)
        // Delivers RESULT_OK to Home by hand, and Home then shows the reminder dialog.
        shadowOf(home).receiveResult(success.intent, Activity.RESULT_OK, null)
        val reminder = ShadowDialog.getLatestDialog()
        assertTrue(reminder.isShowing)
        assertEquals(app.getString(R.string.txt_help_to_find), reminder.findViewById<TextView>(R.id.tvDes).text)

        // A second tap turns detection off and stops the service. The only started activity left
        // in the queue is the success screen from the first tap.
        home.click(R.id.ivActive)

        assertFalse(Settings.isActive)
        assertEquals(DetectionService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(listOf<String>(), startedServices())
        assertEquals(listOf(ActiveSuccessfullyActivity::class.java.name), startedActivities(home))
    }

    @Test
    fun homeToggleWithoutPermissionAsksForItAndStaysOff() {
        // Overlay access and notifications are granted but audio recording is not, so the tap
        // opens PermissionActivity and leaves detection off.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        home.click(R.id.ivActive)
        idle()

        assertEquals(PermissionActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertFalse(Settings.isActive)

        // Record audio granted, notifications not: the notification permission is requested.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        home.click(R.id.ivActive)
        idle()

        // Only the notification permission is requested, and PermissionActivity is not opened.
        assertArrayEquals(
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(home).lastRequestedPermission.requestedPermissions
        )
        assertFalse(PermissionActivity::class.java.name in startedActivities(home))
        assertFalse(Settings.isActive)
        assertEquals(listOf<String>(), startedServices())
    }

    @Test
    fun clapsRingTheAlarmOnlyAtTheClapCount() {
        // With a clap count of 2, one CLAP among quiet frames starts nothing, and the second CLAP
        // starts the alarm and the stop screen.
        Settings.clapCount = 2
        startDetectionService()

        mMicrophone!!.feed(QUIET, QUIET, QUIET, CLAP, QUIET, QUIET)
        // feed has returned, so the detector has handled all six frames; no started service means
        // the single clap did not trigger the alarm.
        assertEquals(listOf<String>(), startedServices())

        mMicrophone!!.feed(CLAP, QUIET, QUIET)
        val alarm = shadowOf(app).nextStartedService
        assertEquals(SoundNotificationService::class.java.name, alarm.component!!.className)
        // The default of true makes the check fail if the STOP_MUSIC extra is missing.
        assertFalse(alarm.getBooleanExtra("STOP_MUSIC", true))
        assertEquals(StopActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun quietRoomNeverRingsTheAlarm() {
        Settings.clapCount = 1
        startDetectionService()

        // Forty quiet frames with a clap count of 1 must not trigger the alarm.
        mMicrophone!!.feed(*IntArray(40) { QUIET })

        assertEquals(listOf<String>(), startedServices())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun onSoundOpensTheStopScreenOnceInPowerButtonModeOnly() {
        // Created without a start command, so no microphone is involved; onSound is called
        // directly.
        val service = Robolectric.buildService(DetectionService::class.java).create().get()

        service.onSound()
        service.onSound()

        // The open stop screen blocks the second detection.
        assertEquals(listOf(SoundNotificationService::class.java.name), startedServices())
        assertEquals(StopActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(DetectionService.mIsOpenStopScreen)

        // With the power-button setting off and the flag cleared, each onSound starts the alarm
        // and no stop screen opens.
        Settings.isPowerButton = false
        DetectionService.mIsOpenStopScreen = false
        service.onSound()
        service.onSound()

        assertEquals(listOf(SoundNotificationService::class.java.name, SoundNotificationService::class.java.name), startedServices())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun shakeStopsTheAlarmWhenShakeSettingIsOn() {
        val sensorManager = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        startDetectionService()
        // Accelerometer values of 9, 9 and 9.8 give a magnitude of sqrt(258.04), about 16.1 m/s².
        val shake = SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(floatArrayOf(9f, 9f, 9.8f)).setTimestamp(1).build()

        shadowOf(sensorManager).sendSensorEventToListeners(shake)
        // With the shake setting off, the same event stops nothing.
        assertNull(shadowOf(app).nextStoppedService)

        Settings.isShakePhone = true
        shadowOf(sensorManager).sendSensorEventToListeners(shake)

        // The shake stops the alarm service and broadcasts TURN_OFF_SCREEN.
        assertEquals(SoundNotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "TURN_OFF_SCREEN" })
    }

    @Test
    fun missedCallAndBootStartDetectionOnlyWhenItIsOn() {
        grantAll()
        // Builds phone-state broadcasts the way the system sends them, each with the same incoming
        // number.
        fun phoneState(state: String) = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100")
        val ringing = phoneState(TelephonyManager.EXTRA_STATE_RINGING)
        val answered = phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK)
        val ended = phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        // Sends each broadcast and idles the looper after it, so the receivers run in order. It
        // then drains the started services.
        fun send(vararg intents: Intent): List<String> {
            intents.forEach { app.sendBroadcast(it); idle() }
            return startedServices()
        }
        val detection = listOf(DetectionService::class.java.name)

        // Detection is off, so neither a missed call nor a boot starts anything.
        assertEquals(listOf<String>(), send(ringing, ended, boot))

        Settings.isActive = true
        // An answered call is not missed and starts nothing. Ringing followed by idle is a missed
        // call and starts DetectionService, and so does a boot.
        assertEquals(listOf<String>(), send(ringing, answered, ended))
        assertEquals(detection, send(ringing, ended))
        assertEquals(detection, send(boot))
    }

    private companion object {
        /**
         * Standard deviations of the fed noise: 100 for room noise and 20 000 for a clap, a factor
         * of 200 apart.
         */
        const val QUIET = 100
        const val CLAP = 20_000
    }
}
