/*
 * Screen that silences an alert: tapping the animation stops SoundNotificationService, vibration
 * and the flashlight, may show a rating dialog, then returns to HomeActivity. It also closes
 * itself after Settings.duration seconds through a delayed handler message, or when a
 * TURN_OFF_SCREEN broadcast arrives. The tap, timer and broadcast paths each clear
 * DetectionService.mIsOpenStopScreen, but only the tap and timer paths stamp mLastTimeShow.
 */
package com.cyrivia.phonefinder.screen.stop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.dialog.RatingDialog
import com.cyrivia.phonefinder.extension.getVibrator
import com.cyrivia.phonefinder.extension.turnFlashlightOff
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.service.SoundNotificationService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils

class StopActivity : BaseActivity() {
    /**
     * Reads mHandler only when it runs, after construction, so referring to the later property is
     * fine; the handler, not this runnable, does the closing.
     */
    private val mFinishTimerRunnable = Runnable {
        mHandler.sendEmptyMessage(100)
    }
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) {
                DetectionService.mIsOpenStopScreen = false
                // Stored in seconds since the epoch, not milliseconds.
                DetectionService.mLastTimeShow = System.currentTimeMillis() / 1000
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stop)

        findViewById<LottieAnimationView>(R.id.lottieView).setOnClickListener {
            stopService(Intent(this, SoundNotificationService::class.java))
            getVibrator()?.cancel()
            turnFlashlightOff(this)
            if (!Utils.isRating(this)) {
                // Counter cycle: 0 or 3 shows the dialog and resets to 1, other values increment,
                // so from 0 the dialog appears on the first tap and then every third tap
                // (1→2→3→dialog).
                if (Settings.ratingExitTimeShow == 3 || Settings.ratingExitTimeShow == 0) {
                    Settings.ratingExitTimeShow = 1
                    // A finishing activity cannot show the dialog, so navigation goes ahead
                    // directly.
                    if (!isFinishing) {
                        val dialog = RatingDialog.newInstance()
                        dialog.show(supportFragmentManager, "RatingDialog")
                        // Navigation waits until the dialog is dismissed.
                        dialog.setOnDismissListener {
                            gotoNextScreen()
                        }
                    } else {
                        gotoNextScreen()
                    }
                } else {
                    Settings.ratingExitTimeShow = Settings.ratingExitTimeShow + 1
                    gotoNextScreen()
                }
            } else {
                gotoNextScreen()
            }
        }
        // Settings.duration is in seconds, so 30 gives a 30000 ms delay.
        mHandler.postDelayed(mFinishTimerRunnable, Settings.duration * 1000L)

        // From API 33, runtime receivers must declare export status, and RECEIVER_EXPORTED lets
        // broadcasts from other apps reach this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                turnOffReceiver, IntentFilter(Constants.TURN_OFF_SCREEN), Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(turnOffReceiver, IntentFilter(Constants.TURN_OFF_SCREEN))
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable stops a finish after destruction, and unregistering pairs
        // with the registration made in each onCreate.
        mHandler.removeCallbacks(mFinishTimerRunnable)
        unregisterReceiver(turnOffReceiver)
    }

    fun gotoNextScreen() {
        DetectionService.mIsOpenStopScreen = false
        DetectionService.mLastTimeShow = System.currentTimeMillis() / 1000

        // Two starts follow: the first has NEW_TASK and no extras, and the second carries
        // ACTIVE=false and FROM_VOICE_PASSCODE taken from Settings.isVoiceMode.
        val intent = Intent(this, HomeActivity::class.java).apply {
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val extrasIntent = Intent(this, HomeActivity::class.java).apply {
            putExtra(Constants.ACTIVE, false)
            putExtra(Constants.FROM_VOICE_PASSCODE, Settings.isVoiceMode)
        }

        startActivity(intent)
        startActivity(extrasIntent)
    }

    /**
     * Initialized with the instance, so it exists before onCreate registers it.
     */
    private val turnOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            DetectionService.mIsOpenStopScreen = false
            finish()
        }
    }
}
