/*
 * Drives the camera flashlight in three patterns chosen by buttons: a steady light that switches
 * off after 5000 ms, and disco and SOS modes that blink. Blinking is a loop between two
 * main-thread handlers: turnDiscoMode or turnSOSMode switches the light on and posts
 * mRunnableModeFlash on mHandler, which sends a message to mActionHandler, and that handler
 * switches the light off, counts the blink in mCount and posts the next on-call back on mHandler.
 * mIsDiscoMode decides which mode the loop re-enters. The mode buttons only preview a pattern,
 * while Apply writes the switch state and selected mode to Settings. onPause and onDestroy clear
 * mHandler and switch the light off.
 */
package com.cyrivia.phonefinder.screen.flash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.getVibrator
import com.cyrivia.phonefinder.extension.isCameraPermissionGranted
import com.cyrivia.phonefinder.extension.isHasFlashLight
import com.cyrivia.phonefinder.extension.requestCameraPermission
import com.cyrivia.phonefinder.extension.turnFlashlightOff
import com.cyrivia.phonefinder.extension.turnFlashlightOn
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import com.cyrivia.phonefinder.widget.Button
import kotlinx.android.synthetic.main.activity_flashlight.*

class FlashlightActivity : BaseActivity() {
    // Blinks finished in the current disco or SOS run; onPause and the end of a run set it back to
    // 0.
    private var mCount = 0
    private val MODE_FLASH_MSG_CODE = 200
    private val FLASH_MSG_CODE = 100
    private val mHandler = Handler(Looper.getMainLooper())
    // Posted by setDefaultLight to end the steady light after 5000 ms.
    private val mRunnableFlash = Runnable {
        mActionHandler.sendEmptyMessage(FLASH_MSG_CODE)
    }
    // Fires at the end of each disco or SOS on-phase; mActionHandler then does the off-phase and
    // schedules the next on-call.
    private val mRunnableModeFlash = Runnable {
        mActionHandler.sendEmptyMessage(MODE_FLASH_MSG_CODE)
    }
    // Read by mActionHandler after each off-phase, so it must be set before a run starts.
    private var mIsDiscoMode = true
    private val mActionHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == FLASH_MSG_CODE) {
                turnFlashlightOff(this@FlashlightActivity)
            } else if (msg.what == MODE_FLASH_MSG_CODE) {
                // Example run: the first off-phase makes mCount 1 and the next on-call follows 15
                // ms (disco) or 200 ms (SOS) later; the 15th off-phase reaches 15, posts nothing,
                // and the light stays off.
                mCount++
                turnFlashlightOff(this@FlashlightActivity)
                // Blink cycle runs at most 15 times, then resets
                if (mCount < 15) {
                    if (mIsDiscoMode) {
                        mHandler.postDelayed({ turnDiscoMode() }, 15)
                    } else {
                        mHandler.postDelayed({ turnSOSMode() }, 200)
                    }
                } else {
                    mCount = 0
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flashlight)
        val frAdContainer = findViewById<FrameLayout>(R.id.frAdContainer)
        Utils.loadBannerAds(this, frAdContainer)
        initView()
        handleEvents()
    }

    private fun initView() {
        // Without a flash unit the master switch is disabled, but its saved checked state still
        // decides whether the mode buttons are enabled.
        btnSwitchFlash.isEnabled = isHasFlashLight(this)
        btnSwitchFlash.isChecked = Settings.isFlashLight
        // btnSwitchFlashText always shows the opposite checked state of btnSwitchFlash, here and
        // in its change listener.
        btnSwitchFlashText.isChecked = !Settings.isFlashLight
        setFlashLightEnable(Settings.isFlashLight)
        btnDefaultLight.setSelect(Settings.flashMode == Constants.DEFAULT)
        btnDiscoMode.setSelect(Settings.flashMode == Constants.DISCO_MODE)
        btnSOSMode.setSelect(Settings.flashMode == Constants.SOS_MODE)
    }

    private fun resetButton() {
        btnDefaultLight.setSelect(false)
        btnDiscoMode.setSelect(false)
        btnSOSMode.setSelect(false)
    }

    private fun turnDiscoMode() {
        turnFlashlightOn(this)
        mHandler.removeCallbacks(mRunnableModeFlash)
        // The light stays on for DISCO_MODE_TIME ms; removing the pending callback first keeps one
        // off-timer per run even on repeated taps.
        mHandler.postDelayed(mRunnableModeFlash, Constants.DISCO_MODE_TIME)
    }

    private fun turnSOSMode() {
        turnFlashlightOn(this)
        // As in disco, a pending callback is dropped first, so repeated SOS taps do not stack
        // several blink timers.
        mHandler.removeCallbacks(mRunnableModeFlash)
        mHandler.postDelayed(mRunnableModeFlash, Constants.SOS_MODE_TIME)
    }

    private fun setDefaultLight() {
        // Stops a disco/SOS cycle, its delayed on-call and an earlier 5 s off timer.
        mHandler.removeCallbacksAndMessages(null)
        resetButton()
        btnDefaultLight.setSelect(true)
        turnFlashlightOn(this)
        // Unlike the blink modes, a single off message ends the steady light, with no counting.
        mHandler.postDelayed(mRunnableFlash, 5000)
    }

    private fun setSOSLight() {
        mIsDiscoMode = false
        resetButton()
        btnSOSMode.setSelect(true)
        turnSOSMode()
    }

    private fun setDiscoLight() {
        mIsDiscoMode = true
        resetButton()
        btnDiscoMode.setSelect(true)
        turnDiscoMode()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            showAds(null, true)
        }
        findViewById<SwitchCompat>(R.id.btnSwitchFlash).setOnCheckedChangeListener { _, isChecked ->
            btnSwitchFlashText.isChecked = !isChecked
            setFlashLightEnable(isChecked)
        }
        findViewById<AppCompatTextView>(R.id.btnApply).setOnClickListener {
            Settings.isFlashLight = findViewById<SwitchCompat>(R.id.btnSwitchFlash).isChecked
            // Anything other than default or disco is saved as SOS, including the case where no
            // mode button is selected.
            Settings.flashMode =
                if (btnDefaultLight.isSelect()) Constants.DEFAULT else if (btnDiscoMode.isSelect()) Constants.DISCO_MODE else Constants.SOS_MODE
            showAds(null, true)
        }
        btnDefaultLight.setOnClickButton {
            // Without camera permission a tap only asks for it, so the user has to tap again once
            // it is granted.
            if (isCameraPermissionGranted(this)) {
                setDefaultLight()
            } else {
                requestCameraPermission(this)
            }
        }
        btnDiscoMode.setOnClickButton {
            Log.d("66666666666666",isCameraPermissionGranted(this).toString())
            if (isCameraPermissionGranted(this)) {
                setDiscoLight()
            } else {
                requestCameraPermission(this)
            }
        }
        btnSOSMode.setOnClickButton {
            if (isCameraPermissionGranted(this)) {
                setSOSLight()
            } else {
                requestCameraPermission(this)
            }
        }
    }

    // The mode buttons follow the master switch: the saved value at start, the live switch state
    // afterwards.
    private fun setFlashLightEnable(enable: Boolean) {
        btnDefaultLight.setEnable(enable)
        btnDiscoMode.setEnable(enable)
        btnSOSMode.setEnable(enable)
    }

    override fun onPause() {
        super.onPause()
        removeAllRunnables()
        // Reset so that a tap after returning starts a full 15-blink run.
        mCount = 0
    }

    private fun removeAllRunnables() {
        // Also cancels any vibration, when getVibrator() returns a vibrator.
        getVibrator()?.cancel()
        // Drops the off timers and the delayed on-call between two blinks.
        mHandler.removeCallbacksAndMessages(null)
        turnFlashlightOff(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeAllRunnables()
    }
}
