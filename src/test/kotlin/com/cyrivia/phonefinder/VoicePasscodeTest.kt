/*
 * Drives the voice passcode screens and DetectionService under Robolectric. It checks their
 * effects through the shared Settings values, the activities and services recorded by shadows,
 * toasts, and the shadow speech recognizers and text-to-speech engines. Each test sets Settings
 * and grants only the permissions it needs before building the activity or service, then clicks
 * views or fires recognizer callbacks and asserts what follows. Started intents are read from
 * queues, so each next() or nextStartedService call consumes one entry, and the order of those
 * calls matters.
 */
package com.cyrivia.phonefinder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyrivia.phonefinder.screen.permission.PermissionActivity
import com.cyrivia.phonefinder.screen.stop.StopActivity
import com.cyrivia.phonefinder.screen.success.ActiveSuccessfullyActivity
import com.cyrivia.phonefinder.screen.voice.SpeechActivity
import com.cyrivia.phonefinder.screen.voice.SpeechToTextActivity
import com.cyrivia.phonefinder.screen.voice.TextToSpeechActivity
import com.cyrivia.phonefinder.screen.voice.VoicePasscodeActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.service.SoundNotificationService
import com.cyrivia.phonefinder.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/** Voice passcode toggle, setting the passcode both ways, and the voice detector. */
@RunWith(RobolectricTestRunner::class)
class VoicePasscodeTest {
    /**
     * Read anew on each use, so every test gets the application of its own Robolectric
     * environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestState.reset()
    }

    private fun grantAll() {
        // Grants both runtime permissions the toggle checks;
        // toggleWithMissingPermissionsAsksForThem shows that either one missing stops activation.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        // Drawing over other apps is a settings check, not a runtime permission, so it is granted
        // through ShadowSettings instead.
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so its
     * click handlers are wired before the test uses it; the default intent carries no extras.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Pops the oldest activity started by this activity, so two calls read two different starts,
     * and null means none is left.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    /**
     * Builds the bundle a recognizer hands to onResults; results("my phone") gives a one-element
     * list under RESULTS_RECOGNITION.
     */
    private fun results(vararg phrases: String) = Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*phrases))
    }

    /**
     * Reads what the most recently created TextToSpeech last spoke, so it follows an engine that
     * was recreated.
     */
    private fun lastSpoken(): String? = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun toggleWithPasscodeStartsVoiceDetectionAndStopsIt() {
        grantAll()
        Settings.voicePassCode = "find my phone"
        Settings.isActive = true
        val activity = start(VoicePasscodeActivity::class.java)

        // With a passcode and all permissions, the tap replaces the other mode with voice
        // (isActive off, detectionMode 2), starts DetectionService and opens the success screen.
        activity.click(R.id.ivActive)

        assertTrue(Settings.isActiveVoice)
        assertFalse(Settings.isActive)
        assertEquals(2, Settings.detectionMode)
        assertEquals(activity.getString(R.string.txt_tap_to_deactive), activity.findViewById<TextView>(R.id.tvTapTo).text)
        assertEquals(DetectionService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(ActiveSuccessfullyActivity::class.java.name, activity.next().component!!.className)

        // A second tap turns voice detection off, stops the same service and restores the label.
        activity.click(R.id.ivActive)

        assertFalse(Settings.isActiveVoice)
        assertEquals(DetectionService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(activity.getString(R.string.txt_tap_to_active), activity.findViewById<TextView>(R.id.tvTapTo).text)
    }

    @Test
    fun openedToTurnVoiceOffItKeepsTheUsersLaterTurnOn() {
        grantAll()
        Settings.voicePassCode = "find my phone"
        Settings.isActiveVoice = true
        // The assertion right after setup shows that ACTIVE=false turns voice detection off while
        // the activity is being set up.
        val intent = Intent(app, VoicePasscodeActivity::class.java).putExtra("ACTIVE", false)
        val controller = Robolectric.buildActivity(VoicePasscodeActivity::class.java, intent).setup()
        assertFalse(Settings.isActiveVoice)

        controller.get().click(R.id.ivActive)
        // Replays returning from the success screen; resuming must not apply the ACTIVE=false
        // extra again, or it would undo the user's later turn-on.
        controller.pause().stop().restart().resume() // back from the success screen

        assertTrue(Settings.isActiveVoice)
    }

    @Test
    fun toggleWithoutPasscodeLeadsToBothWaysOfSettingIt() {
        grantAll()
        val activity = start(VoicePasscodeActivity::class.java)

        // Without a passcode, the tap activates nothing and opens SpeechActivity, whose two
        // buttons lead to recording or typing the passcode.
        activity.click(R.id.ivActive)

        assertFalse(Settings.isActiveVoice)
        val speech = activity.next()
        assertEquals(SpeechActivity::class.java.name, speech.component!!.className)
        // The same intent starts a second menu, because the first one finishes after its choice.
        val menu = start(SpeechActivity::class.java, speech)
        menu.click(R.id.btnVoice)
        assertEquals(SpeechToTextActivity::class.java.name, menu.next().component!!.className)
        assertTrue(menu.isFinishing)
        val menu2 = start(SpeechActivity::class.java, speech)
        menu2.click(R.id.btnTextToVoice)
        assertEquals(TextToSpeechActivity::class.java.name, menu2.next().component!!.className)
    }

    @Test
    fun toggleWithMissingPermissionsAsksForThem() {
        ShadowSettings.setCanDrawOverlays(true)
        Settings.voicePassCode = "find my phone"
        val activity = start(VoicePasscodeActivity::class.java)

        // With RECORD_AUDIO missing, the tap opens PermissionActivity; once that permission is
        // granted, the missing POST_NOTIFICATIONS is requested at runtime instead, and nothing is
        // activated or started.
        activity.click(R.id.ivActive)
        assertEquals(PermissionActivity::class.java.name, activity.next().component!!.className)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.click(R.id.ivActive)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        assertFalse(Settings.isActiveVoice)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun speechToTextRecognisesReadsBackAndSavesTrimmed() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val controller = Robolectric.buildActivity(SpeechToTextActivity::class.java).setup()
        val activity = controller.get()
        val result = activity.findViewById<TextView>(R.id.tvResult)

        // ERROR_NO_MATCH leaves the result empty, shows the repeat toast and keeps the record
        // button available.
        activity.click(R.id.btnRecord)
        val first = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        shadowOf(first).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        assertEquals("", result.text.toString())
        assertEquals(activity.getString(R.string.txt_repeat), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnRecord).visibility)

        // Recording again destroys the first recognizer, creates a new one, and hides Save until a
        // result arrives.
        activity.click(R.id.btnRecord)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnSave).visibility)
        val second = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        assertTrue(shadowOf(first).isDestroyed)
        shadowOf(second).triggerOnResults(results(" open sesame "))

        // The shown and spoken text keeps its spaces, and only the saved passcode is trimmed: "
        // open sesame " is stored as "open sesame".
        assertEquals(" open sesame ", result.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnSave).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivListen).visibility)
        assertEquals(" open sesame ", lastSpoken())

        activity.click(R.id.btnSave)
        assertEquals("open sesame", Settings.voicePassCode)
        assertEquals(activity.getString(R.string.txt_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(VoicePasscodeActivity::class.java.name, activity.next().component!!.className)
        assertTrue(activity.isFinishing)
        val speech = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // Destroying the activity must release both the recognizer and the TextToSpeech engine.
        controller.destroy()
        assertTrue(shadowOf(second).isDestroyed)
        assertTrue(shadowOf(speech).isShutdown)
    }

    @Test
    fun speechToTextWithoutRecordPermissionOpensPermissionScreen() {
        // No permission is granted here, so the record tap opens PermissionActivity and no
        // recognizer is created.
        val activity = start(SpeechToTextActivity::class.java)

        activity.click(R.id.btnRecord)

        assertEquals(PermissionActivity::class.java.name, activity.next().component!!.className)
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    }

    @Test
    fun textToSpeechTypingListeningAndSaving() {
        val controller = Robolectric.buildActivity(TextToSpeechActivity::class.java).setup()
        val activity = controller.get()
        val edit = activity.findViewById<EditText>(R.id.edtTextToSpeech)
        val save = activity.findViewById<View>(R.id.btnSave)
        val listen = activity.findViewById<View>(R.id.ivListen)

        // Non-blank text shows Save and Listen, and Listen speaks the trimmed text; no too-long
        // toast appears here, while the 17-character phrase below gets one.
        edit.setText("  hello phone ")
        assertEquals(View.VISIBLE, save.visibility)
        assertEquals(View.VISIBLE, listen.visibility)
        listen.performClick()
        assertEquals("hello phone", lastSpoken())
        assertNull(ShadowToast.getTextOfLatestToast())

        edit.setText("where is my phone")
        assertEquals(activity.getString(R.string.txt_character_too_long), ShadowToast.getTextOfLatestToast())

        // Blank input hides Save as INVISIBLE, keeping its space, and removes Listen as GONE.
        edit.setText("   ")
        assertEquals(View.INVISIBLE, save.visibility)
        assertEquals(View.GONE, listen.visibility)

        edit.setText(" hello phone  ")
        // Saving stores the trimmed passcode, then returns to VoicePasscodeActivity with
        // FROM_VOICE_PASSCODE set and finishes.
        save.performClick()
        assertEquals("hello phone", Settings.voicePassCode)
        val next = activity.next()
        assertEquals(VoicePasscodeActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("FROM_VOICE_PASSCODE", false))
        assertTrue(activity.isFinishing)
        controller.destroy()
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown)
    }

    @Test
    fun voiceDetectorRingsOnlyForAPhraseOfThePasscode() {
        grantAll()
        Settings.voicePassCode = "where is my phone"
        Settings.isActiveVoice = true
        Settings.detectionMode = 2
        // Starts the service directly in voice mode (detectionMode 2) with a four-word passcode;
        // idle() runs its posted work so the first recognizer exists.
        Robolectric.buildService(DetectionService::class.java).create().startCommand(0, 1)
        idle()
        val first = ShadowSpeechRecognizer.getLatestSpeechRecognizer()

        // A phrase that matches no part of the passcode starts no service, and the service
        // destroys the recognizer and creates a new one to keep listening.
        shadowOf(first).triggerOnEndOfSpeech()
        shadowOf(first).triggerOnResults(results("open sesame"))
        idle()
        assertNull(shadowOf(app).nextStartedService)
        val second = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        assertNotSame(first, second)
        assertTrue(shadowOf(first).isDestroyed)

        shadowOf(second).triggerOnEndOfSpeech()
        // "my phone" is a phrase of "where is my phone", so the alarm service starts with
        // STOP_MUSIC false and StopActivity opens; no new recognizer is created after the match.
        shadowOf(second).triggerOnResults(results("my phone"))
        idle()
        val alarm = shadowOf(app).nextStartedService
        assertEquals(SoundNotificationService::class.java.name, alarm.component!!.className)
        assertFalse(alarm.getBooleanExtra("STOP_MUSIC", true))
        assertEquals(StopActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertSame(second, ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    }
}
