/*
 * Lets the user choose how the flashlight behaves and previews each choice on the device. Mode
 * buttons turn the light on through HomeActivity and post runnables on mHandler. Those runnables
 * send messages to mActionHandler, which turns the light off and, for disco and SOS, posts the
 * next on-phase back on mHandler until 15 flashes are done. Nothing is saved until Apply writes
 * the switch state and the selected mode to Settings. onPause and onDestroy clear mHandler's
 * queue, and onPause also turns the light off and resets the flash counter.
 */
package com.cyrivia.phonefinder.screen.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.getVibrator
import com.cyrivia.phonefinder.extension.isCameraPermissionGranted
import com.cyrivia.phonefinder.extension.isHasFlashLight
import com.cyrivia.phonefinder.extension.requestCameraPermission
import com.cyrivia.phonefinder.extension.turnFlashlightOff
import com.cyrivia.phonefinder.extension.turnFlashlightOn
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import kotlinx.android.synthetic.main.fragment_flashlight.view.*

class FlashlightFragment : Fragment() {
    // Counts flashes in the current disco or SOS run. Reaching 15 ends the run and sets it back to
    // 0, and onPause resets it too.
    private var mCount = 0
    private val MODE_FLASH_MSG_CODE = 200
    private val FLASH_MSG_CODE = 100

    private var mHandler: Handler = Handler(Looper.getMainLooper())
    // Ends the default light. It is posted 5000 ms after the light turns on, and its message makes
    // mActionHandler turn the light off.
    private var mRunnableFlash: Runnable? = Runnable {
        mActionHandler.sendEmptyMessage(FLASH_MSG_CODE)
    }
    // Ends one on-phase of disco or SOS. Both modes share it, so removing it stops whichever
    // pattern is running.
    private var mRunnableModeFlash: Runnable? = Runnable {
        mActionHandler.sendEmptyMessage(MODE_FLASH_MSG_CODE)
    }

    // Picks which pattern mActionHandler restarts after each off-phase. setDiscoLight and
    // setSOSLight set it before starting.
    private var mIsDiscoMode = true

    // Bound to the main looper, so message handling runs on the same thread as the UI callbacks
    // and onPause that also change mCount.
    private val mActionHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = homeActivity
            if (msg.what == FLASH_MSG_CODE) {
                activity.turnFlashlightOff()
            } else if (msg.what == MODE_FLASH_MSG_CODE) {
                // The count goes up before the check, so a run gives 15 on-phases. Counts 1 to 14
                // schedule a restart, and count 15 stops the run.
                mCount++
                activity.turnFlashlightOff()
                // A mode runs for 15 flashes, then the counter starts over
                if (mCount < 15) {
                    if (mIsDiscoMode) {
                        // Posted on mHandler, so onPause and onDestroy cancel a pending restart.
                        mHandler.postDelayed({
                            // In disco the light stays off for 15 ms between 250 ms on-phases.
                            turnDiscoMode()
                        }, 15)
                    } else {
                        mHandler.postDelayed({
                            turnSOSMode()
                        }, 200)
                    }
                } else {
                    // No further on-phase is posted, so the light stays off until a mode button is
                    // pressed again.
                    mCount = 0
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = FlashlightFragment().apply {
            // The bundle is empty, and the fragment reads no arguments.
            arguments = Bundle()
        }
    }

    // The cast throws if the hosting activity is not a HomeActivity.
    private val homeActivity: HomeActivity by lazy { requireActivity() as HomeActivity }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_flashlight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.loadNativeAds(requireContext(),requireView().myTemplate,R.string.phone_finder_native_vibration_id)
        initView()
        handleEvents()
    }

    private fun initView() {
        // On a device without a flashlight the switch is disabled, but its checked state is still
        // restored from Settings.
        requireView().btnSwitchFlash.setEnabled(requireContext().isHasFlashLight())
        requireView().btnSwitchFlash.isChecked = Settings.isFlashLight
        // btnSwitchFlashText is kept as the inverse of the switch, both here and in the change
        // listener.
        requireView().btnSwitchFlashText.isChecked = !Settings.isFlashLight
        setFlashLightEnable(Settings.isFlashLight)
        // Each button is selected only when Settings.flashMode equals its string. Any other stored
        // value leaves all three unselected.
        requireView().btnDefaultLight.isSelect = Settings.flashMode == "DEFAULT"
        requireView().btnDiscoMode.isSelect = Settings.flashMode == "DISCO_MODE"
        requireView().btnSOSMode.isSelect = Settings.flashMode == "SOS_MODE"
    }

    private fun handleEvents() {
        requireView().btnBack.setOnClickListener {
            homeActivity.gotoHomeTab()
        }

        requireView().btnPremium.setOnClickListener {
            startActivity(Intent(requireContext(), PremiumActivity::class.java))
        }

        requireView().btnSetting.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        // Toggling only enables or disables the mode buttons. Settings is not written until Apply.
        requireView().btnSwitchFlash.setOnCheckedChangeListener { _, isChecked ->
            requireView().btnSwitchFlashText.isChecked = !isChecked
            setFlashLightEnable(isChecked)
        }

        requireView().btnApply.setOnClickListener {
            Settings.isFlashLight = requireView().btnSwitchFlash.isChecked
            // Falls through to SOS_MODE when neither default nor disco is selected, including when
            // no button is selected at all.
            Settings.flashMode =
                if (requireView().btnDefaultLight.isSelect)
                    "DEFAULT"
                else if (requireView().btnDiscoMode.isSelect)
                    "DISCO_MODE"
                else
                    "SOS_MODE"
            homeActivity.gotoHomeTab()
        }

        // Each mode button previews its effect right away if camera permission is granted.
        // Otherwise it asks HomeActivity to request the permission.
        requireView().btnDefaultLight.setOnClickButton {
            if (requireContext().isCameraPermissionGranted()) {
                setDefaultLight()
            } else {
                if (requireContext() is HomeActivity) {
                    (requireContext() as HomeActivity).requestCameraPermission()
                }
            }
        }

        requireView().btnDiscoMode.setOnClickButton {
            if (homeActivity.isCameraPermissionGranted())
                setDiscoLight()
            else
                homeActivity.requestCameraPermission()
        }

        requireView().btnSOSMode.setOnClickButton {
            if (homeActivity.isCameraPermissionGranted())
                setSOSLight()
            else
                homeActivity.requestCameraPermission()
        }
    }

    // The three mode buttons are enabled or disabled together with the switch.
    private fun setFlashLightEnable(isChecked: Boolean) {
        requireView().btnDefaultLight.setEnable(isChecked)
        requireView().btnDiscoMode.setEnable(isChecked)
        requireView().btnSOSMode.setEnable(isChecked)
    }

    // Leaving the screen stops any preview. The vibrator is cancelled, mHandler's pending
    // runnables and delayed restarts are dropped, the light is turned off and the counter is
    // reset.
    override fun onPause() {
        super.onPause()
        val v = getVibrator()
        v?.cancel()
        if (mRunnableFlash != null)
            mHandler.removeCallbacks(mRunnableFlash!!)
        if (mRunnableModeFlash != null)
            mHandler.removeCallbacks(mRunnableModeFlash!!)
        // The delayed restart between two flashes is dropped too.
        mHandler.removeCallbacksAndMessages(null)
        homeActivity.turnFlashlightOff()
        mCount = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        val v = getVibrator()
        v?.cancel()
        if (mRunnableFlash != null)
            mHandler.removeCallbacks(mRunnableFlash!!)
        if (mRunnableModeFlash != null)
            mHandler.removeCallbacks(mRunnableModeFlash!!)
        // Clears mHandler's queue again but leaves the light alone, because onPause has already
        // turned it off.
        mHandler.removeCallbacksAndMessages(null)
    }


    // Deselects all three mode buttons, so each setter then selects exactly one.
    private fun resetButton() {
        requireView().btnDefaultLight.isSelect = false
        requireView().btnDiscoMode.isSelect = false
        requireView().btnSOSMode.isSelect = false
    }


    //Disco light
    private fun turnDiscoMode() {
        // One disco on-phase lasts 250 ms before mRunnableModeFlash turns the light off.
        homeActivity.turnFlashlightOn()
        // The pending callback is removed first, so a second press does not queue a parallel
        // cycle.
        mHandler.removeCallbacks(mRunnableModeFlash!!)
        mHandler.postDelayed(mRunnableModeFlash!!, 250)
    }

    //SOS
    private fun turnSOSMode() {
        homeActivity.turnFlashlightOn()
        // As in disco, the pending callback is removed first, so pressing SOS during a running
        // cycle queues no overlapping flashes. One cycle is 700 ms on plus 200 ms off.
        mHandler.removeCallbacks(mRunnableModeFlash!!)
        mHandler.postDelayed(mRunnableModeFlash!!, 700)
    }

    private fun setDefaultLight() {
        // Stops a pending disco or SOS on-phase before the light turns on steadily.
        mHandler.removeCallbacks(mRunnableModeFlash!!)
        resetButton()
        requireView().btnDefaultLight.isSelect = true
        homeActivity.turnFlashlightOn()
        // The steady light turns off after 5000 ms.
        mHandler.postDelayed(mRunnableFlash!!, 5000)
    }

    private fun setSOSLight() {
        // Set before turnSOSMode, so the restarts after each off-phase keep the SOS timing.
        mIsDiscoMode = false
        resetButton()
        requireView().btnSOSMode.isSelect = true
        turnSOSMode()
    }

    private fun setDiscoLight() {
        // Set before turnDiscoMode, so the restarts use the 15 ms disco gap.
        mIsDiscoMode = true
        resetButton()
        requireView().btnDiscoMode.isSelect = true
        turnDiscoMode()
    }
}
