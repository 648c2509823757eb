/*
 * A foreground service that loops a chosen sound, vibrates and flashes the camera light for a set
 * number of seconds, then stops itself. onCreate posts the ongoing notification and loads the
 * player. Each start command either tears everything down when it carries the stop extra, or
 * reloads the sound and arms a finish timer along with the vibration and flash chains. Timed steps
 * run as runnables on mHandler that send message codes to mActionHandler, which dispatches them.
 * mIsStop gates every message so nothing re-arms after a stop, and onDestroy removes all callbacks
 * and releases the player, vibrator and light.
 */
package com.cyrivia.phonefinder.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.Patterns
import android.webkit.URLUtil
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.data.db.MelodyDatabase
import com.cyrivia.phonefinder.data.db.SoundDatabase
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.getVibrator
import com.cyrivia.phonefinder.extension.turnFlashlightOff
import com.cyrivia.phonefinder.extension.turnFlashlightOn
import com.cyrivia.phonefinder.extension.vibrateOneShot
import com.cyrivia.phonefinder.extension.vibrateWaveform
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class SoundNotificationService : Service(),
    OnPreparedListener,
    OnErrorListener,
    OnCompletionListener {
    /**
     * Stays null when sound is off, when no audio path is found, or when loading failed. In those
     * cases the start command still runs the vibration and flash effects, just without playback.
     */
    var mPlayer: MediaPlayer? = null
    /**
     * Gates the effect block in onStartCommand. The stop branch sets it to true so that block is
     * skipped, and every other start clears it first.
     */
    private var mRunning = false
    private var mIsDiscoMode = false
    /**
     * Set by the stop extra and by onDestroy, and cleared by a normal start. mActionHandler checks
     * it before handling any message.
     */
    private var mIsStop = false

    /**
     * Only the distinct values matter. Each runnable below sends one of these codes, and
     * handleMessage switches on it.
     */
    private val FLASH_MSG_CODE = 200
    private val DISCO_MSG_CODE = 300
    private val SOS_MSG_CODE = 400
    private val FINISH_MSG_CODE = 500
    private val VIBRATION_MSG_CODE = 600

    /**
     * Both handlers use the main looper, as do the service callbacks, so the flags are only read
     * and written on one thread.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())

    private val mRunnableModeFlash = Runnable {
        mActionHandler.sendEmptyMessage(FLASH_MSG_CODE)
    }
    private val mDiscoRunnable = Runnable {
        mActionHandler.sendEmptyMessage(DISCO_MSG_CODE)
    }
    private val mSosRunnable = Runnable {
        mActionHandler.sendEmptyMessage(SOS_MSG_CODE)
    }

    private val mFinishTimerRunnable = Runnable {
        mActionHandler.sendEmptyMessage(FINISH_MSG_CODE)
    }
    private val mVibrationRunnable = Runnable {
        mActionHandler.sendEmptyMessage(VIBRATION_MSG_CODE)
    }
    private val mActionHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // removeCallbacks only drops runnables that have not run yet. A message a runnable has
            // already sent to this handler stays queued, and this check discards it.
            if(mIsStop)
                return

            // The flash-off step of both flash modes. The light goes off, then comes back on after
            // 15 ms through turnDiscoMode or after 200 ms through turnSOSMode, whichever
            // mIsDiscoMode selects.
            if (msg.what == FLASH_MSG_CODE) {
                turnFlashlightOff(this@SoundNotificationService)
                if (mIsDiscoMode)
                    mHandler.postDelayed(mDiscoRunnable, 15)
                else mHandler.postDelayed(mSosRunnable, 200)
            } else if (msg.what == DISCO_MSG_CODE) {
                turnDiscoMode()
            } else if (msg.what == SOS_MSG_CODE) {
                turnSOSMode()
            } else if (msg.what == FINISH_MSG_CODE) {
                stopSelf()
            } else if (msg.what == VIBRATION_MSG_CODE) {
                // One 1000 ms pulse, then the runnable reposts itself 1000 ms later. This gives a
                // continuous chain until its callbacks are removed or mIsStop is set.
                this@SoundNotificationService.getVibrator()
                    ?.let { vibrateOneShot(it, 1000) }
                mHandler.postDelayed(mVibrationRunnable, 1000L)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("77777777777", "onCreate:  " + mRunning)
        mRunning = false
        // Runs before initSound so that on Android O and later startForeground is reached early in
        // onCreate, ahead of the database reads and player setup.
        createNotification()
        initSound()
    }

    private fun initSound() {
        if (!Settings.isSound) {
            return
        }
        // Both lookups use Settings.currentID, and isMelody decides which result is used. In
        // melody mode the !! requires a melody row with that id.
        val melody = MelodyDatabase.getInstance(this@SoundNotificationService)
            .melodyDao().getMelodyById(Settings.currentID)

        val sound = SoundDatabase.getInstance(this@SoundNotificationService).soundDao()
            .getSoundById(Settings.currentID)

        val curSound: Sound? = if (Settings.isMelody) {
            melody!!.run {
                Sound(
                    id,
                    image,
                    imageDeactive,
                    name,
                    audio
                )
            }
        } else sound?.copy()
        Log.d("888888", curSound.toString())

        // set sound playing
        curSound?.audio?.let { audio ->
            if (mPlayer == null) {
                try {
                    Log.d("77777777777", audio)
                    // A string that passes both URL checks is not streamed; it plays the bundled
                    // raw sound instead. An existing local file is opened directly, and anything
                    // else also falls back to the bundled sound.
                    when {
                        URLUtil.isValidUrl(audio) && Patterns.WEB_URL.matcher(audio)
                            .matches() -> {
                            mPlayer =
                                MediaPlayer.create(this@SoundNotificationService, R.raw.cat_meowing_sound)
                        }
                        File(audio).exists() -> {
                            mPlayer = MediaPlayer().apply {
                                setDataSource(audio)
                            }.also {
                                // prepare is synchronous, so the player is ready when this
                                // returns. onPrepared has nothing to do, and start is called later
                                // in onStartCommand.
                                it.prepare()
                            }
                        }
                        else ->
                            mPlayer =
                                MediaPlayer.create(this@SoundNotificationService, R.raw.cat_meowing_sound)
                    }
                    // With looping on, playback does not end by itself, so the finish timer or a
                    // stop extra ends the service.
                    mPlayer?.isLooping = true
                } catch (e: FileNotFoundException) {
                    // After a load failure the player stays null and the service keeps running
                    // without sound.
                    mPlayer = null
                    e.printStackTrace()
                } catch (e: IOException) {
                    mPlayer = null
                    e.printStackTrace()
                }
            }

            // Listeners are reattached on every call, including repeat starts that keep the
            // existing player.
            mPlayer?.setOnCompletionListener(this)
            mPlayer?.setOnErrorListener(this)
            mPlayer?.setOnPreparedListener(this)
        }
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {}
    /**
     * Turns the light on and posts its flash-off step after DISCO_MODE_TIME. Removing the pending
     * runnable first keeps a single on/off chain even when this is called again.
     */
    private fun turnDiscoMode() {
        turnFlashlightOn(this)
        Log.d("77777777777", "turnDiscoMode")
        mHandler.removeCallbacks(mRunnableModeFlash)
        mHandler.postDelayed(mRunnableModeFlash, Constants.DISCO_MODE_TIME)
    }

    /**
     * Same as turnDiscoMode but with SOS_MODE_TIME as the on time. The flash-off step then waits
     * 200 ms instead of 15 ms before the next on.
     */
    private fun turnSOSMode() {
        Log.d("77777777777", "turnSOSMode")
        turnFlashlightOn(this)
        mHandler.removeCallbacks(mRunnableModeFlash)
        mHandler.postDelayed(mRunnableModeFlash, Constants.SOS_MODE_TIME)
    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        stopSelf()
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion, which calls stopSelf a second
     * time.
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        Toast.makeText(applicationContext, "onError", Toast.LENGTH_SHORT).show()
        stopSelf()
        return false
    }

    /**
     * Start-only service: there is no binding interface.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * A STOP_MUSIC extra releases the player, sets mRunning to true, so the start block below
     * is skipped, and stops the service. Any other start clears the stop flag, reloads the sound
     * and resets mRunning to false, so every such start arms a new finish timer, in place of any
     * earlier one, and restarts the effects.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent != null && intent.getBooleanExtra(Constants.STOP_MUSIC, false)) {
            mRunning = true
            mIsStop = true
            Log.d("77777777777", "STOP_MUSIC ")
            // Nulling the player here lets a later start build a new one, and keeps onDestroy from
            // releasing it twice.
            onStop()
            stopSelf()
        } else {
            mRunning = false
            mIsStop = false
            initSound()
        }
        Log.d("77777777777", "onStartCommand:  " + mRunning)
        if (!mRunning) {
            mRunning = true
            // Settings.duration is in seconds. For example, 30 gives a 30000 ms timer, after which
            // FINISH_MSG_CODE calls stopSelf. The timer and vibration chain of an earlier start are
            // dropped first.
            mHandler.removeCallbacks(mFinishTimerRunnable)
            mHandler.removeCallbacks(mVibrationRunnable)
            mHandler.postDelayed(mFinishTimerRunnable, Settings.duration * 1000L)

            // A no-op when mPlayer is null. On repeat starts it continues the already-looping
            // player.
            mPlayer?.start()
            if (Settings.isVibrate) {
                // STRONG and any unknown mode use the repeating one-second pulse chain. HEART_BEAT
                // and TICK_TOCK each pass a single timings array to vibrateWaveform.
                when (Settings.vibrateMode) {
                    Constants.STRONG -> {
                        getVibrator()?.let {
                            vibrateOneShot(
                                it,
                                1000
                            )
                        }
                        mHandler.postDelayed(mVibrationRunnable, 1000L)
                    }
                    Constants.HEART_BEAT -> getVibrator()?.let {
                        vibrateWaveform(it, longArrayOf(0, 250, 500))
                    }
                    Constants.TICK_TOCK -> getVibrator()?.let {
                        vibrateWaveform(it, longArrayOf(0, 100, 1000))
                    }
                    else -> {
                        getVibrator()?.let {
                            vibrateOneShot(
                                it,
                                1000
                            )
                        }
                        mHandler.postDelayed(mVibrationRunnable, 1000L)
                    }
                }
            }
            Log.d(
                "5555555555555",
                "isFlashLight: " + Settings.isFlashLight + "  isVibration: " + Settings.isVibrate + "  isSound: " + Settings.isSound
            )
            // mIsDiscoMode must be set before the first on step, because the flash-off handler
            // reads it to pick the next step. Any other flash mode leaves the light on until
            // onDestroy.
            if (Settings.isFlashLight) {
                when (Settings.flashMode) {
                    Constants.DISCO_MODE -> {
                        mIsDiscoMode = true
                        turnDiscoMode()
                    }
                    Constants.SOS_MODE -> {
                        mIsDiscoMode = false
                        turnSOSMode()
                    }
                    else -> turnFlashlightOn(this@SoundNotificationService)
                }
            }
        }
        // Service's default return makes the system restart the service with a null intent. That
        // takes the normal branch above and replays all effects.
        return super.onStartCommand(intent, flags, startId)
    }

    fun onPause() {
        mPlayer?.run {
            stop()
            release()
        }

    }

    private fun onStop() {
        // Clearing mPlayer inside run is fine because run keeps its own reference to the player.
        mPlayer?.run {
            stop()
            release()
            mPlayer = null
        }

    }

    override fun onDestroy() {
        // Set before anything else so messages already queued on mActionHandler are dropped
        // instead of turning the light back on.
        mIsStop = true

        mHandler.removeCallbacks(mRunnableModeFlash)
        mHandler.removeCallbacks(mDiscoRunnable)
        mHandler.removeCallbacks(mSosRunnable)
        mHandler.removeCallbacks(mFinishTimerRunnable)
        mHandler.removeCallbacks(mVibrationRunnable)

        onStop()
        // Cancels both the waveform patterns and any pulse in progress. The pulse chain itself was
        // stopped by the removeCallbacks above.
        getVibrator()?.cancel()
        turnFlashlightOff(this)
        Log.d("77777777777", "onDestroy")
        super.onDestroy()
    }

    /**
     * Under memory pressure the service ends all effects the same way as a normal stop.
     */
    override fun onLowMemory() {
        stopSelf()
    }

    private fun createNotification() {
        val send = Intent(this, HomeActivity::class.java)
        // Tapping the notification opens HomeActivity. FLAG_IMMUTABLE is required for
        // PendingIntents on Android S and later.
        val pendingSend: PendingIntent = PendingIntent.getActivity(
            this,
            0,
            send,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Only Android O and later call startForeground. Older versions run this as a plain
        // started service with no notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel("my_service", "My Background Service")
            } else {
                ""
            }

            val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(
                this,
                channelId
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On S and later the notification is shown at once instead of after the system's
                // usual foreground delay.
                notificationBuilder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            }
            val notification: Notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.txt_vibration_service))
                .setSubText(getString(R.string.txt_vibration_in_progress))
                .setContentIntent(pendingSend)
                .build()


            // Up to TIRAMISU the two-argument form is used. Later versions pass the special-use
            // foreground type explicitly.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                startForeground(102, notification)
            } else {
                startForeground(102, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            }
        }

    }

    /**
     * Creating a channel whose id already exists does not replace it, so each onCreate can call
     * this again. The id is returned for the builder.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        val chan = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_DEFAULT
        )
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)
        return channelId
    }
}
