/*
 * Lets the user turn vibration on or off and choose one of four patterns. Tapping a pattern
 * previews it at once, but Settings changes only when Apply is pressed. The two waveform previews
 * are stopped after 10000 ms. mHandler posts mVibrationRunnable, which sends VIBRATION_MSG_CODE to
 * mActionHandler, and that handler cancels the vibrator. onPause and onDestroy cancel both the
 * vibration and any stop that is still pending.
 */
package com.cyrivia.phonefinder.screen.vibration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.getVibrator
import com.cyrivia.phonefinder.extension.vibrateOneShot
import com.cyrivia.phonefinder.extension.vibrateWaveform
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import com.cyrivia.phonefinder.widget.Button

class VibrationActivity : BaseActivity() {

    /**
     * This is the only message code that mActionHandler acts on. Any other `what` value is
     * ignored.
     */
    private val VIBRATION_MSG_CODE = 101

    /**
     * Only mVibrationRunnable is posted to this handler, so removeCallbacks on it cancels exactly
     * the pending stop.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Both handlers run on the main looper, so the cancel happens on the UI thread.
     */
    private val mActionHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == VIBRATION_MSG_CODE) {
                this@VibrationActivity
                    .getVibrator()
                    ?.cancel()
            }
        }
    }

    // Stops a repeating waveform preview once the delay has passed
    private val mVibrationRunnable = Runnable {
        mActionHandler.sendEmptyMessage(VIBRATION_MSG_CODE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vibration)
        val frAdContainer = findViewById<FrameLayout>(R.id.frAdContainer)
        Utils.loadBannerAds(activity = this, viewContainer = frAdContainer)
        initView()
        handleEvents()
    }

    private fun initView() {
        // The switch is disabled when the device has no vibrator, and also when getVibrator()
        // returns null, because null == true is false.
        findViewById<SwitchCompat>(R.id.btnSwitchVibration).isEnabled =
            getVibrator()?.hasVibrator() == true

        findViewById<SwitchCompat>(R.id.btnSwitchVibration).isChecked = Settings.isVibrate

        // The text switch always shows the inverse of the vibration switch. The listener below
        // keeps it that way after each toggle.
        findViewById<SwitchCompat>(R.id.btnSwitchVibrationText).isChecked = !Settings.isVibrate

        setVibrateEnable(Settings.isVibrate)

        // Because vibrateMode equals at most one of these constants, at most one button starts out
        // selected. If it equals none of them, no button is selected.
        findViewById<Button>(R.id.btnDefaultVibrate).setSelect(Settings.vibrateMode == Constants.DEFAULT)
        findViewById<Button>(R.id.btnStrongVibration).setSelect(Settings.vibrateMode == Constants.STRONG)
        findViewById<Button>(R.id.btnHeartbeat).setSelect(Settings.vibrateMode == Constants.HEART_BEAT)
        findViewById<Button>(R.id.btnTicktock).setSelect(Settings.vibrateMode == Constants.TICK_TOCK)
    }

    private fun setVibrateEnable(isVibrate: Boolean) {
        findViewById<Button>(R.id.btnDefaultVibrate).setEnable(isVibrate)
        findViewById<Button>(R.id.btnStrongVibration).setEnable(isVibrate)
        findViewById<Button>(R.id.btnHeartbeat).setEnable(isVibrate)
        findViewById<Button>(R.id.btnTicktock).setEnable(isVibrate)
    }

    /**
     * Each tap clears all four buttons before selecting the tapped one, so only one pattern is
     * selected at a time.
     */
    private fun resetButton() {
        findViewById<Button>(R.id.btnDefaultVibrate).setSelect(false)
        findViewById<Button>(R.id.btnStrongVibration).setSelect(false)
        findViewById<Button>(R.id.btnHeartbeat).setSelect(false)
        findViewById<Button>(R.id.btnTicktock).setSelect(false)
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            showAds(null, true, false)
        }

        // Toggling only updates the mirror switch and whether the buttons are enabled. Nothing is
        // saved here.
        findViewById<SwitchCompat>(R.id.btnSwitchVibration).setOnCheckedChangeListener { switch, isVibrate ->
            findViewById<SwitchCompat>(R.id.btnSwitchVibrationText).isChecked = !isVibrate
            setVibrateEnable(isVibrate)
        }

        findViewById<AppCompatTextView>(R.id.btnApply).setOnClickListener {
            // The branches are checked in order and the first selected button wins. If no button
            // is selected, for example when the saved mode matched none of them, Apply saves
            // TICK_TOCK through the else branch.
            Settings.vibrateMode = when {
                findViewById<Button>(R.id.btnDefaultVibrate).isSelect() -> {
                    Constants.DEFAULT
                }

                findViewById<Button>(R.id.btnStrongVibration).isSelect() -> {
                    Constants.STRONG
                }

                findViewById<Button>(R.id.btnHeartbeat).isSelect() -> {
                    Constants.HEART_BEAT
                }

                else -> {
                    Constants.TICK_TOCK
                }
            }

            // The switch state is saved as well, even when it was left unchanged.
            Settings.isVibrate = findViewById<SwitchCompat>(R.id.btnSwitchVibration).isChecked

            showAds(null, true, false)
        }

        findViewById<Button>(R.id.btnDefaultVibrate).setOnClickButton {
            resetButton()
            findViewById<Button>(R.id.btnDefaultVibrate).setSelect(true)
            // The one-shot previews, 1000 ms here and 2000 ms for the strong pattern, end on their
            // own, so no delayed stop is scheduled for them.
            this@VibrationActivity
                .getVibrator()
                ?.let { vibrateOneShot(it, 1000) }
        }

        findViewById<Button>(R.id.btnStrongVibration).setOnClickButton {
            resetButton()
            findViewById<Button>(R.id.btnStrongVibration).setSelect(true)
            this@VibrationActivity
                .getVibrator()
                ?.let { vibrateOneShot(it, 2000) }
        }

        findViewById<Button>(R.id.btnHeartbeat).setOnClickButton {
            resetButton()
            findViewById<Button>(R.id.btnHeartbeat).setSelect(true)
            this@VibrationActivity
                .getVibrator()
                ?.let { vibrateWaveform(it, longArrayOf(0, 250, 500)) }

            // The waveform previews are stopped by the runnable after 10000 ms. A stop queued by
            // an earlier tap is dropped first, so it cannot cut the new preview short.
            mHandler.removeCallbacks(mVibrationRunnable)
            mHandler.postDelayed(mVibrationRunnable, 10000)
        }

        findViewById<Button>(R.id.btnTicktock).setOnClickButton {
            resetButton()
            findViewById<Button>(R.id.btnTicktock).setSelect(true)
            this@VibrationActivity
                .getVibrator()
                ?.let { vibrateWaveform(it, longArrayOf(0, 100, 1000)) }

            // Both waveform buttons share one runnable. Switching patterns therefore restarts the
            // 10000 ms window from the latest tap; for example, a tap at 4 s followed by another
            // at 7 s makes the stop fire at 17 s.
            mHandler.removeCallbacks(mVibrationRunnable)
            mHandler.postDelayed(mVibrationRunnable, 10000)
        }
    }

    override fun onPause() {
        super.onPause()

        // Leaving the screen stops any running preview.
        this@VibrationActivity
            .getVibrator()
            ?.cancel()

        // Removing the pending stop means it cannot fire after the user comes back and starts a
        // new vibration.
        mHandler.removeCallbacks(mVibrationRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling again here covers a destroy that happens without a preceding onPause call
        // doing this work.
        this@VibrationActivity
            .getVibrator()
            ?.cancel()

        mHandler.removeCallbacks(mVibrationRunnable)
    }
}
