/*
 * Drives the sound screens under Robolectric: the apply grid and its controls, URL downloads,
 * sound and melody lists, the play screen's timer, apply, custom save and delete, and recording a
 * custom sound. Each test seeds rows through the DAOs and Settings, builds an activity, then acts
 * on views and checks Settings, the DAOs, started intents and shadow media state. `setUp` must run
 * before any activity is built: it resets the app's static state and hooks every MediaPlayer
 * creation into `players`. A download test serves its file from a local HttpServer, which
 * `tearDown` stops.
 */
package com.cyrivia.phonefinder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.phonefinder.data.model.Melody
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.getAudioManager
import com.cyrivia.phonefinder.extension.getMelodyDao
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.screen.apply.ApplySoundActivity
import com.cyrivia.phonefinder.screen.melody.MelodyActivity
import com.cyrivia.phonefinder.screen.play.PlaySoundActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.sound.AllSoundActivity
import com.cyrivia.phonefinder.screen.sound.CustomSoundActivity
import com.cyrivia.phonefinder.screen.success.ApplySuccessfullyActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.RecorderVoice
import com.cyrivia.phonefinder.utils.Settings
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/**
 * Applying a sound (grid, preview, controls, download and save), browsing sounds and melodies,
 * the play screen (timer, apply, custom save, delete) and recording a custom sound.
 */
@RunWith(RobolectricTestRunner::class)
class SoundTest {
    /**
     * A getter, not a stored value, so each access returns the Application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every MediaPlayer created during the test, in creation order, so `players.last()` is the
     * newest one. JUnit builds a new test instance per test method, so the list starts empty each
     * time.
     */
    private val players = mutableListOf<MediaPlayer>()
    /**
     * Set only by `serve`; it stays null in tests that serve nothing, which is why `tearDown` uses
     * a safe call.
     */
    private var mServer: HttpServer? = null

    @Before
    fun setUp() {
        // Runs first so Settings and the database singletons are fresh before the test writes its
        // own values.
        TestState.reset()
        // Long enough that no clip ends (and loops) while a test runs.
        val info = ShadowMediaPlayer.MediaInfo(3_600_000, 0)
        // MediaInfo takes a duration and a preparation delay. Here every clip lasts 3,600,000 ms
        // (one hour) and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider { info }
        // The listener sees each player as it is created, so tests can inspect players the app
        // never exposes.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    @After
    fun tearDown() {
        // Stopping with a zero delay closes the listening socket at once.
        mServer?.stop(0)
    }

    // Apply sound
    @Test
    fun applySound_gridShowsSavedSoundSelected_tapPreviewsAndSelects() {
        // Row ids 1 to 3 map to list indexes 0 to 2, so `currentID = 2` refers to "Cat" at index
        // 1.
        val sounds = listOf(sound(1, "Dog"), sound(2, "Cat"), sound(3, "Bird"))
        Settings.currentID = 2
        // `setup()` takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(ApplySoundActivity::class.java).setup().get()
        // Lets up to 500 ms of posted main-looper work run, including the list binding and the
        // preview start.
        settle()
        val rv = activity.findViewById<RecyclerView>(R.id.rvSound)
        assertEquals(3, rv.adapter!!.itemCount)
        assertEquals(listOf("Cat"), selectedNames(rv))
        // Opening the screen starts a preview of the saved sound without any tap.
        assertPlaying(sounds[1].audio)

        // Adapter position 2 is "Bird".
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle()
        assertEquals(listOf("Bird"), selectedNames(rv))
        // The first preview's player reaches END, so a tap replaces the player instead of reusing
        // it.
        assertEquals(State.END, shadowOf(players[0]).state)
        assertPlaying(sounds[2].audio)
    }

    @Test
    fun applySound_volumeSwitchesAndDurationSaveAtOnce() {
        sound(1, "Dog")
        // 45 matches neither fixed choice, and the test expects the Loop option to be selected for
        // it.
        Settings.duration = 45
        val activity = Robolectric.buildActivity(ApplySoundActivity::class.java).setup().get()
        val audio = activity.getAudioManager()
        val sb = activity.findViewById<SeekBar>(R.id.sbVolume)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The slider shows volume as a percent of the maximum, using integer division. For
        // example, 5 of 15 gives 5*100/15 = 33.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max, sb.progress)
        // Calls the listener directly with `fromUser = true`, as a drag would.
        shadowOf(sb).onSeekBarChangeListener.onProgressChanged(sb, 80, true)
        // The percent maps back to stream units with integer division. For example, with a maximum
        // of 15, 80*15/100 = 12.
        assertEquals(80 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // Hardware keys: the slider follows the stream.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 5, 0)
        // The screen listens for this broadcast and re-reads the stream volume into the slider.
        activity.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        settle()
        assertEquals(20, sb.progress)

        assertTrue(activity.findViewById<TextView>(R.id.tvLoop).isSelected)
        // Each click flips a switch once. The asserts below expect all three off, so each starts
        // on after a reset.
        activity.findViewById<SwitchCompat>(R.id.btnSwitchActive).performClick()
        activity.findViewById<SwitchCompat>(R.id.btnSwitchFlashlight).performClick()
        activity.findViewById<SwitchCompat>(R.id.btnSwitchVibration).performClick()
        activity.findViewById<TextView>(R.id.tv30s).performClick()
        // The toggles and the 30 s choice reach Settings without pressing Save.
        assertFalse(Settings.isSound)
        assertEquals("Off", activity.findViewById<TextView>(R.id.tvStatus).text.toString())
        assertFalse(Settings.isFlashLight)
        assertFalse(Settings.isVibrate)
        assertEquals(30, Settings.duration)
        assertTrue(activity.findViewById<TextView>(R.id.tv30s).isSelected)
        assertFalse(activity.findViewById<TextView>(R.id.tvLoop).isSelected)
    }

    @Test
    fun applySound_saveDownloadsUrlSound_savesItAndOpensSuccess() {
        // Byte values wrap after 127, so the body is a repeating 256-value pattern that a
        // truncated or reordered copy would fail to match.
        val bytes = ByteArray(3000) { it.toByte() }
        // `serve` answers only this path, so this URL downloads the body.
        val url = serve(bytes) + "/sounds/bark.mp3"
        sound(1, "Dog")
        sound(2, "Bark", url)
        // Starts as true so the test can check that Save clears it.
        Settings.isMelody = true
        // Detection on with every permission: Save restarts it.
        Settings.isActive = true
        // With detection active, both permissions and overlay rights granted, Save restarts
        // DetectionService, as checked below.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(ApplySoundActivity::class.java).setup().get()
        settle()
        val rv = activity.findViewById<RecyclerView>(R.id.rvSound)
        // Position 1 is the "Bark" row with the URL audio.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.findViewById<View>(R.id.btnSave).performClick()
        // The download runs off the main thread. `peek` leaves the intent queued for the
        // `nextStartedActivity` check below.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        // The saved file keeps the URL's last path segment as its name.
        val path = activity.getExternalFilesDir(null)!!.absolutePath + "/DoorLock/bark.mp3"
        assertArrayEquals(bytes, File(path).readBytes())
        // After the download, the row's audio points to the local file instead of the URL.
        assertEquals(path, app.getSoundDao().getSoundById(2)!!.audio)
        assertEquals(2, Settings.currentID)
        assertFalse(Settings.isMelody)
        assertEquals(DetectionService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ApplySuccessfullyActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("ID", 0))
        assertTrue(activity.isFinishing)

        // The success screen is built from the intent the apply screen sent, which carries ID 2.
        val success = Robolectric.buildActivity(ApplySuccessfullyActivity::class.java, next).setup().get()
        val image = success.findViewById<ImageView>(R.id.ivSound)
        // Glide swaps the layout's default image for the row's once it has loaded it.
        waitFor { image.drawable != null }
        // The image must come from the row's IMAGE URI, not from the layout's own resource.
        assertNotEquals(R.drawable.ic_custom_sound_on, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun applySound_failedDownload_showsNoticeAndStays() {
        // Only /sounds/bark.mp3 has a handler, so this path gets HttpServer's 404 reply.
        val url = serve(ByteArray(1)) + "/missing/gone.mp3"
        sound(1, "Gone", url)
        val activity = Robolectric.buildActivity(ApplySoundActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnSave).performClick()
        // The failure is reported on the main looper after the background request ends.
        waitFor { ShadowToast.getLatestToast() != null }

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        // A failed download leaves the row's URL untouched and writes no file.
        assertEquals(url, app.getSoundDao().getSoundById(1)!!.audio)
        assertFalse(File(activity.getExternalFilesDir(null), "DoorLock/gone.mp3").exists())
    }

    // Browse sounds and melodies
    @Test
    fun allSound_tabsListSoundsAndMelodiesWithAdRow_tapOpensPlaySound() {
        (1..5).forEach { sound(it * 10, "Sound $it") }
        (1..3).forEach { melody(it * 100, "Melody $it") }
        // Sound ids are 10 to 50 and melody ids are 100 to 300, so an id shows which row a tap
        // opened.
        val activity = Robolectric.buildActivity(AllSoundActivity::class.java).setup().get()
        settle()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Sound effects", "Melody"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The ad row sits at position 3: the fourth sound is at position 4.
        val rvSounds = activity.findViewById<RecyclerView>(R.id.rvSoundEffects)
        // Five sounds plus one ad row give 6 items.
        assertEquals(6, rvSounds.adapter!!.itemCount)
        // View type 1 marks the ad row.
        assertEquals(1, rvSounds.adapter!!.getItemViewType(3))
        // Position 4 is past the ad, so it is "Sound 4" with id 40.
        val sound = tapOpensPlaySound(activity, rvSounds, 4)
        assertEquals(40, sound.getIntExtra("ID", 0))

        tabs.getTabAt(1)!!.select()
        settle()
        val rvMelody = activity.findViewById<RecyclerView>(R.id.rvMelody)
        // Three melodies plus an ad row at position 1 give 4 items, so position 2 is "Melody 2"
        // with id 200.
        assertEquals(4, rvMelody.adapter!!.itemCount)
        assertEquals(1, rvMelody.adapter!!.getItemViewType(1))
        val melody = tapOpensPlaySound(activity, rvMelody, 2)
        assertEquals(200, melody.getIntExtra("ID", 0))
        // The default is `true`, so reading `false` proves the extra was put.
        assertFalse(melody.getBooleanExtra("IS_SOUND", true))
    }

    @Test
    fun melodyActivity_tapOpensPlaySoundAsMelody() {
        (1..3).forEach { melody(it * 100, "Melody $it") }
        val activity = Robolectric.buildActivity(MelodyActivity::class.java).setup().get()
        settle()
        val rv = activity.findViewById<RecyclerView>(R.id.rvMelody)
        // This screen lists only the three melodies, with no ad row.
        assertEquals(3, rv.adapter!!.itemCount)
        val next = tapOpensPlaySound(activity, rv, 1)
        assertEquals(200, next.getIntExtra("ID", 0))
        assertFalse(next.getBooleanExtra("IS_SOUND", true))
    }

    @Test
    fun allSound_watchAdsDialog_premiumOrTargetAfterFailedRewardAd() {
        val activity = Robolectric.buildActivity(AllSoundActivity::class.java).setup().get()
        val target = Intent(activity, CustomSoundActivity::class.java)
        // The dialog is opened directly with the intent to start once the user chooses to watch.
        activity.showWatchAdsDialog(target)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnGetPremium).performClick()
        assertEquals(PremiumActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.showWatchAdsDialog(target)
        val dialog = ShadowDialog.getLatestDialog()
        // The reward ad fails to load in tests, so "Get it now" dismisses the dialog and starts
        // the target intent.
        dialog.findViewById<View>(R.id.btnGetItNow).performClick()
        settle()
        assertFalse(dialog.isShowing)
        assertEquals(CustomSoundActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // Play sound
    @Test
    fun playSound_playsWithDurationTimer_toggles_applySavesCurrentSound() {
        // Play-screen sounds use a real local file rather than the default path.
        val sound = sound(7, "Siren", localAudio("siren.mp3"))
        val activity = play(Intent().putExtra("ID", 7))
        val button = activity.findViewById<ImageView>(R.id.btnPlaySound)
        assertEquals("Siren", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.btnDelete).visibility)
        // The play button's tag tracks state: "1" is playing and "0" is stopped.
        assertEquals("1", button.tag)
        assertPlaying(sound.audio)
        // The preview stops after the stored duration (60 s by default), which the screen shows.
        assertTrue(activity.findViewById<View>(R.id.tv1m).isSelected)
        // Still playing at 59 s but stopped by 61 s, which shows the 60 s default timer.
        idleFor(59)
        assertEquals("1", button.tag)
        idleFor(2)
        assertEquals("0", button.tag)
        assertEquals(State.END, shadowOf(players.last()).state)

        // Choosing 30 s changes the timer for the next play, which stops between 29 s and 31 s.
        activity.findViewById<View>(R.id.tv30s).performClick()
        button.performClick()
        assertEquals("1", button.tag)
        idleFor(29)
        assertEquals("1", button.tag)
        idleFor(2)
        assertEquals("0", button.tag)
        // From stopped, one click starts and the next stops, so two clicks end at "0".
        button.performClick()
        button.performClick()
        assertEquals("0", button.tag)

        // Set so the test can check that applying a sound clears it.
        Settings.isMelody = true
        activity.findViewById<View>(R.id.btnApply).performClick()
        // Apply asks for confirmation; the values are saved only after OK.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOke).performClick()
        assertEquals(7, Settings.currentID)
        assertFalse(Settings.isMelody)
        // Apply stores the duration chosen on this screen.
        assertEquals(30, Settings.duration)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ApplySuccessfullyActivity::class.java.name, next.component!!.className)
        assertEquals(7, next.getIntExtra("ID", 0))
    }

    @Test
    fun playSound_applyMelody_savesCurrentMelody() {
        melody(300, "Piano", localAudio("piano.mp3"))
        val activity = play(Intent().putExtra("ID", 300).putExtra("IS_SOUND", false))
        assertEquals("Piano", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        activity.findViewById<View>(R.id.btnApply).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOke).performClick()
        assertEquals(300, Settings.currentID)
        assertTrue(Settings.isMelody)
        assertEquals(60, Settings.duration) // the stored duration the screen showed
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ApplySuccessfullyActivity::class.java.name, next.component!!.className)
        // The success screen shows the melody.
        Robolectric.buildActivity(ApplySuccessfullyActivity::class.java, next).setup()
    }

    @Test
    fun playSound_customSave_rejectsEmptyAndTakenNames_insertsNewName() {
        sound(1, "Dog")
        sound(2, "Cat")
        // A custom recording comes in by file path, with no ID extra.
        val path = localAudio("rec.3gp")
        val activity = play(Intent().putExtra("IS_CUSTOM_SOUND", true).putExtra("AUDIO", path))
        assertEquals("Custom sound", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertPlaying(path)
        activity.findViewById<View>(R.id.btnApply).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.edtFileName)
        val save = dialog.findViewById<View>(R.id.btnSave)

        // A name of only spaces counts as empty.
        name.setText("   ")
        save.performClick()
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast())
        // "cat" clashes with the existing "Cat", so the check ignores case.
        name.setText("cat")
        save.performClick()
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // A rejected name inserts nothing and keeps the dialog open.
        assertEquals(2, app.getSoundDao().getAllSounds().size)

        name.setText("My clap")
        save.performClick()
        assertFalse(dialog.isShowing)
        val saved = app.getSoundDao().getAllSounds().single { it.name == "My clap" }
        assertEquals(path, saved.audio)
        assertTrue(saved.isCustomSound)
        // The existing rows keep their names and order.
        assertEquals(listOf("Dog", "Cat"), app.getSoundDao().getAllSounds().filter { it.id != saved.id }.map { it.name })
        assertEquals(saved.id, Settings.currentID)
        assertFalse(Settings.isMelody)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun playSound_stopAndPlayWhileTheClipPrepares_leavesOnePlayer() {
        val sound = sound(7, "Siren", localAudio("siren.mp3"))
        // A 1000 ms preparation delay keeps the first player preparing while the button is tapped.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 1000) }
        // Built without `play()` so no settle runs and the opening preview is still preparing.
        val activity = Robolectric.buildActivity(PlaySoundActivity::class.java,
            Intent(app, PlaySoundActivity::class.java).putExtra("ID", 7)).setup().get()
        val button = activity.findViewById<ImageView>(R.id.btnPlaySound)

        // The first click stops the preparing preview and the second starts a new one. Two seconds
        // then let the new player finish preparing.
        button.performClick()
        button.performClick()
        idleFor(2)

        // Only the opening player and the replacement exist; the first has ended, so only one is
        // live.
        assertEquals(2, players.size)
        assertEquals(State.END, shadowOf(players[0]).state)
        assertPlaying(sound.audio)
    }

    @Test
    fun playSound_deleteRemovesCustomSound() {
        sound(1, "Dog")
        // Marking the sound as custom makes the delete button visible.
        sound(5, "My clap", localAudio("clap.3gp"), custom = true)
        val activity = play(Intent().putExtra("ID", 5))
        val delete = activity.findViewById<View>(R.id.btnDelete)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDeleteFile).performClick()
        assertNull(app.getSoundDao().getSoundById(5))
        assertEquals(1, app.getSoundDao().getAllSounds().size)
        // RESULT_OK tells the caller the list changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    // Record a custom sound
    @Test
    fun customSound_recordCountsUpAndStopOpensPlaySoundAsCustom() {
        // Both permissions are granted so the tap records at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(CustomSoundActivity::class.java).setup().get()
        val record = activity.findViewById<ImageView>(R.id.btnRecord)
        record.performClick()
        assertEquals("1", record.tag)
        // The recorder is private, so it is read through reflection.
        val recorder = recorderOf(activity)!!
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).state)
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).audioSource)
        // The timer counts whole seconds as HH:mm:ss, so 3 s shows "00:00:03".
        idleFor(3)
        assertEquals("00:00:03", activity.findViewById<TextView>(R.id.tvTimer).text.toString())

        record.performClick()
        assertEquals("0", record.tag)
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlaySoundActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("IS_CUSTOM_SOUND", false))
        val path = next.getStringExtra("AUDIO")!!
        // The next screen plays exactly the file the recorder wrote.
        assertEquals(shadowOf(recorder).outputPath, path)
        assertTrue(path.startsWith(activity.getExternalFilesDir(null)!!.absolutePath) && path.endsWith(".3gp"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recorder_startedAgain_releasesTheRecorderItReplaces() {
        // RecorderVoice is tested on its own, with no activity.
        val voice = RecorderVoice(app)
        voice.startRecording()
        val first = recorderOf(voice)!!

        voice.startRecording()

        // Starting again releases the previous recorder before the new one records.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).state)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorderOf(voice)).state)
    }

    @Test
    fun customSound_withoutPermissions_asksStorageThenAudio() {
        val activity = Robolectric.buildActivity(CustomSoundActivity::class.java).setup().get()
        val record = activity.findViewById<ImageView>(R.id.btnRecord)
        // Without permissions, the first tap asks only for audio-media read access; a second tap,
        // once that is granted, asks for the microphone.
        record.performClick()
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        record.performClick()
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // No recording starts and no recorder exists while permission is missing.
        assertEquals("0", record.tag)
        assertNull(recorderOf(activity))
    }

    /**
     * Inserts the row and returns it, so tests can compare its audio path. The default path names
     * a file that does not exist.
     */
    private fun sound(id: Int, name: String, audio: String = "/sounds/$name.mp3", custom: Boolean = false): Sound =
        Sound(id, IMAGE, "", name, audio, custom).also { app.getSoundDao().insert(it) }

    /**
     * Returns whatever the DAO's `insert` returns.
     */
    private fun melody(id: Int, name: String, audio: String = "/melody/$name.mp3") =
        app.getMelodyDao().insert(Melody(id, IMAGE, "", name, audio))

    /**
     * Writes a 10-byte file under filesDir so the returned absolute path exists.
     */
    private fun localAudio(name: String): String =
        File(app.filesDir, name).apply { writeBytes(ByteArray(10)) }.absolutePath

    /**
     * `setClass` points the extras intent at PlaySoundActivity, and the settle lets the opening
     * preview start.
     */
    private fun play(extras: Intent): PlaySoundActivity =
        Robolectric.buildActivity(PlaySoundActivity::class.java, extras.setClass(app, PlaySoundActivity::class.java))
            .setup().get().also { settle() }

    /** Serves [body] at /sounds/bark.mp3 on 127.0.0.1; any other path answers 404. */
    private fun serve(body: ByteArray): String {
        // Binding to loopback with port 0 gets a free port from the OS.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The length is sent up front, then the whole body is written and the stream closed.
        server.createContext("/sounds/bark.mp3") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        mServer = server
        // The returned base uses the port actually bound.
        return "http://127.0.0.1:${server.address.port}"
    }

    /**
     * Checks only the newest player: it must be reading this path and be STARTED.
     */
    private fun assertPlaying(audio: String) {
        val player = players.last()
        // DataSource.toDataSource builds the same key the shadow stores for a path, so the two
        // compare equal.
        assertEquals(DataSource.toDataSource(audio), shadowOf(player).dataSource)
        assertEquals(State.STARTED, shadowOf(player).state)
    }

    /** Taps the row at [position] and returns the PlaySoundActivity intent that the tap starts. */
    private fun tapOpensPlaySound(activity: Activity, rv: RecyclerView, position: Int): Intent {
        // The row must already be bound; otherwise the view holder is null and `!!` throws.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Consumes the started intent, so a later call sees only newer starts.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlaySoundActivity::class.java.name, next.component!!.className)
        return next
    }

    /**
     * Every row must be laid out, since an unbound position has no view holder. A row counts as
     * selected when its viewSelected marker is VISIBLE.
     */
    private fun selectedNames(rv: RecyclerView): List<String> = (0 until rv.adapter!!.itemCount)
        .map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
        .filter { it.findViewById<View>(R.id.viewSelected).visibility == View.VISIBLE }
        .map { it.findViewById<TextView>(R.id.tvSoundName).text.toString() }

    /**
     * Reads the activity's private RecorderVoice, then its recorder, through the overload below.
     */
    private fun recorderOf(activity: CustomSoundActivity): MediaRecorder? =
        recorderOf(CustomSoundActivity::class.java.getDeclaredField("mRecorderVoice")
            .apply { isAccessible = true }.get(activity) as RecorderVoice)

    /**
     * Returns null when no recording has started.
     */
    private fun recorderOf(voice: RecorderVoice): MediaRecorder? =
        RecorderVoice::class.java.getDeclaredField("myRecorder").apply { isAccessible = true }.get(voice) as MediaRecorder?

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Moves the main looper's clock forward, firing the timer callbacks due in that span.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Background work (download, image decode) posts back to the main looper: poll, bounded. */
    private fun waitFor(done: () -> Boolean) {
        // At most 400 polls of 25 ms, about 10 s. On a timeout it returns quietly and the
        // assertion that follows fails instead.
        repeat(400) {
            // Runs all main-looper tasks posted so far, such as a download's result.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    companion object {
        /**
         * Every seeded row uses this image URI.
         */
        private const val IMAGE = "android.resource://com.cyrivia.phonefinder/drawable/ic_custom_sound_on"
    }
}
