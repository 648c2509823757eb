/*
 * Background service that runs one sound-detector thread, either clap or voice. When that thread
 * reports a sound, the service starts SoundNotificationService and, if enabled, StopActivity. A
 * shake picked up by the accelerometer calls stopAlarm. Activities control it only through the
 * companion's startDetection and stopDetection. On Android O and later, onCreate puts up the
 * foreground notification. onStartCommand then starts the detector and the sensor listener, and
 * onDestroy tears both down. The companion flags are process-wide state shared with other screens.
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
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.getVibrator
import com.cyrivia.phonefinder.extension.isNotificationPermissionGranted
import com.cyrivia.phonefinder.extension.isOverlayPermissionGranted
import com.cyrivia.phonefinder.extension.isRecordAudioPermissionGranted
import com.cyrivia.phonefinder.extension.turnFlashlightOff
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.stop.StopActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import com.cyrivia.phonefinder.utils.helper.ClapDetectorThread
import com.cyrivia.phonefinder.utils.helper.NewDetectorThread
import com.cyrivia.phonefinder.utils.helper.OnSoundListener
import com.cyrivia.phonefinder.utils.helper.VoiceDetectorThread

class DetectionService : Service(), OnSoundListener, SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    /**
     * Latch for the shake check, so one shake calls stopAlarm only once until the phone settles.
     */
    private var isShaken = false

    companion object {
        /**
         * Does nothing unless isActive or isActiveVoice is set and all three permissions are
         * granted. A running instance is stopped first. Otherwise a second onStartCommand would
         * start another detector thread and overwrite the field that holds the first.
         */
        fun startDetection(context: Context) {
            val intent = Intent(context, DetectionService::class.java)
            try {
                if ((Settings.isActive || Settings.isActiveVoice) && isOverlayPermissionGranted(context) &&
                    isRecordAudioPermissionGranted(context) &&
                    isNotificationPermissionGranted(context)
                ) {
                    if (Utils.isMyServiceRunning(DetectionService::class.java, context)) {
                        stopDetection(context)
                    }
                    // Android O and later throw IllegalStateException when startService is called
                    // from the background. That exception is caught below, and the start is
                    // retried as a foreground start. Any failure of that retry is swallowed by
                    // runCatching.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Constants.IS_START_FOREGROUND_SERVICE) {
                        context.startForegroundService(intent)
                    } else {
                        context.startService(intent)
                    }
                }
            } catch (e: IllegalStateException) {
                runCatching {
                    ContextCompat.startForegroundService(context, intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Applies no checks and may be called when nothing is running. It also stops
         * SoundNotificationService, so an alarm already playing ends with detection.
         */
        fun stopDetection(context: Context) {
            val intent = Intent(context, DetectionService::class.java)
            context.stopService(intent)
            context.stopService(Intent(context, SoundNotificationService::class.java))
        }

        /**
         * Set in onSound when StopActivity is opened. While it is true, later detections are
         * ignored, and nothing in this class resets it.
         */
        var mIsOpenStopScreen: Boolean = false

        /**
         * Counted in seconds, because onSound compares it against currentTimeMillis divided by
         * 1000.
         */
        var mLastTimeShow: Long = 0

        var IsReadyShowStopScreen: Boolean = false
    }

    /**
     * Each start fills at most one of these three, as chosen by the private startDetection.
     */
    private var mDetectorThread: NewDetectorThread? = null
    private var mClapDetectorThread: ClapDetectorThread? = null
    private var mVoiceDetectorThread: VoiceDetectorThread? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Any exception from starting the thread or registering the sensor is printed. The start still
     * returns the base Service result.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            startDetection()
            sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            sensorManager?.registerListener(
                this, accelerometer,
                SensorManager.SENSOR_DELAY_UI
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * startForegroundService requires startForeground soon after, so the notification is posted
     * here, before onStartCommand runs. Up to API 33 the two-argument form is used; from API 34
     * the special-use service type is passed. Below Android O the service runs with no
     * notification.
     */
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel("my_service", "My Background Service")
                } else {
                    ""
                }
            val builder = NotificationCompat.Builder(this, channelId)
            val remoteView = getRemoteView()
            // The same custom view from getRemoteView is used for the collapsed, expanded and
            // heads-up forms.
            val notification = builder.setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setCustomContentView(remoteView)
                .setCustomBigContentView(remoteView)
                .setCustomHeadsUpContentView(remoteView)
                .build()
            when {
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU -> {
                    startForeground(101, notification)
                }

                else -> {
                    startForeground(
                        101, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                    )
                }
            }
        }
    }

    /**
     * Tapping the notification layout opens HomeActivity in a fresh task. It carries ACTIVE=false,
     * the same extra VoicePasscodeActivity.initView reads to stop detection.
     */
    private fun getRemoteView(): RemoteViews {
        val views = RemoteViews(packageName, R.layout.layout_notification)
        val notificationIntent = Intent(this, HomeActivity::class.java).apply {
            this.putExtra(Constants.ACTIVE, false)
        }
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent. Android 12 and
        // later require a mutability flag, hence FLAG_IMMUTABLE.
        val pIntent = PendingIntent.getActivity(
            this, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(R.id.layoutNoti, pIntent)
        return views
    }

    /**
     * Creating a channel whose id already exists does not reset it, so calling this on every
     * onCreate is harmless. VISIBILITY_PRIVATE hides the content on a secure lock screen.
     */
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT
            )
            chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
        }
        return channelId
    }

    /**
     * Settings.isClapMode chooses clap or voice. In clap mode, IS_NEW_DETECTOR_FUNC false selects
     * NewDetectorThread and true selects ClapDetectorThread. Each thread reports back through
     * onSound.
     */
    private fun startDetection() {
        if (Settings.isClapMode) {
            if (!Constants.IS_NEW_DETECTOR_FUNC) {
                mDetectorThread = NewDetectorThread(this)
                mDetectorThread?.setOnSoundListener(this)
                mDetectorThread?.start()
            } else {
                mClapDetectorThread = ClapDetectorThread(this)
                mClapDetectorThread?.setOnSoundListener(this)
                mClapDetectorThread?.start()
            }
        } else {
            mVoiceDetectorThread = VoiceDetectorThread(this)
            mVoiceDetectorThread?.setOnSoundListener(this)
            mVoiceDetectorThread?.start()
        }
    }

    /**
     * Each existing thread is stopped and its listener detached before the field is cleared, so a
     * detection arriving late does not reach onSound.
     */
    private fun stopDetection() {
        mDetectorThread?.let {
            it.stopDetection()
            it.setOnSoundListener(null)
            mDetectorThread = null
        }

        mClapDetectorThread?.let {
            it.stopDetection()
            it.setOnSoundListener(null)
            mClapDetectorThread = null
        }

        mVoiceDetectorThread?.let {
            it.stopDetection()
            it.setOnSoundListener(null)
            mVoiceDetectorThread = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopDetection()
        sensorManager?.unregisterListener(this)
        Log.d("55555555555", "onDestroy")
    }

    /**
     * Each detection restarts the alarm service with STOP_MUSIC=false. Only when isPowerButton is
     * set is the flag latched and StopActivity opened, which mutes later detections. Without it,
     * every detection reaches the alarm service again.
     */
    override fun onSound() {
        Log.d("77777777777", "onSound  $mIsOpenStopScreen")
        Log.d(
            "233333333333333",
            "time:  ${(System.currentTimeMillis() / 1000) - mLastTimeShow}"
        )
        if (!mIsOpenStopScreen) {
            val intent = Intent(this, SoundNotificationService::class.java)
            intent.putExtra(Constants.STOP_MUSIC, false)
            startService(intent)
            if (Settings.isPowerButton) {
                mIsOpenStopScreen = true
                val stopScreenIntent = Intent(this, StopActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(stopScreenIntent)
            }

        }
    }

    /**
     * Ends the alarm without ending detection. It stops the sound service, broadcasts
     * TURN_OFF_SCREEN for any receiver listening, cancels vibration, and turns the flashlight off.
     */
    private fun stopAlarm() {
        stopService(Intent(this, SoundNotificationService::class.java))
        val intent = Intent()
        intent.action = Constants.TURN_OFF_SCREEN
        sendBroadcast(intent)

        getVibrator()?.cancel()
        turnFlashlightOff(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        // The magnitude includes gravity, so a still phone reads about 9.8, between both
        // thresholds, and nothing changes. A jolt of (8, 8, 6) gives sqrt(164) ≈ 12.8, which is
        // above 12 and fires.
        val acceleration = Math.sqrt((x * x + y * y + z * z).toDouble()).toFloat()

        // A shake triggers once above 12 and re-arms after settling below 8
        if (acceleration > 12.0f && !isShaken && Settings.isShakePhone) {
            isShaken = true
            // Below API 23 the latch is still set, but stopAlarm is not called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("233333333333333", "onSensorChanged:  ")
                stopAlarm()
            }
        } else if (acceleration < 8.0f && isShaken) {
            isShaken = false
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are not used.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

}
