/*
 * Lets the user turn vibration on or off and pick one of four vibration modes, previewing each
 * mode on tap and writing the choice to Settings only when Apply is pressed. initView fills the
 * controls from Settings, then handleEvents wires the clicks, with resetButton making the four
 * mode buttons a single-choice group. A waveform preview is stopped later by mVibrationRunnable on
 * mHandler, which sends a message that mActionHandler answers by cancelling the vibrator. onPause
 * and onDestroy cancel vibration and drop any pending runnable.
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
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.extension.getVibrator
import com.cyrivia.phonefinder.extension.vibrateOneShot
import com.cyrivia.phonefinder.extension.vibrateWaveform
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import com.cyrivia.phonefinder.utils.view.Button

class VibrationFragment : Fragment() {

    /**
     * Tag that mActionHandler matches on; any other message reaching it is passed to the base
     * handler and otherwise ignored.
     */
    private val VIBRATION_MSG_CODE: Int = 101

    companion object {
        @JvmStatic
        fun newInstance() = VibrationFragment().apply {
            // The arguments are an empty Bundle; nothing in this class reads them.
            arguments = Bundle()
        }
    }

    /**
     * Only mVibrationRunnable is ever posted here, so removing that runnable clears every pending
     * stop.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * The lambda reads mActionHandler when it runs, not when it is built, so declaring it before
     * mActionHandler works.
     */
    private val mVibrationRunnable = Runnable {
        mActionHandler.sendEmptyMessage(VIBRATION_MSG_CODE)
    }

    // Stops the repeating waveform once the delayed preview message arrives
    private val mActionHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == VIBRATION_MSG_CODE) {
                    getVibrator(this@VibrationFragment)?.cancel()
                }
            }
        }

    /**
     * Resolved on first use from a click listener; the cast throws if the fragment is hosted by
     * any activity other than HomeActivity.
     */
    private val homeActivity: HomeActivity by lazy {
        requireActivity() as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vibration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val adView = requireView().findViewById<TemplateView>(R.id.myTemplate)
        Utils.loadNativeAds(context, adView, R.string.phone_finder_native_vibration_id)
        initView()
        handleEvents()
    }

    private fun initView() {
        // The master switch is disabled when getVibrator returns null or the device reports no
        // vibrator.
        requireView().findViewById<SwitchCompat>(R.id.btnSwitchVibration).isEnabled =
            getVibrator(this)?.hasVibrator() ?: false
        requireView().findViewById<SwitchCompat>(R.id.btnSwitchVibration).isChecked =
            Settings.isVibrate
        // The text switch always shows the inverse of the master switch; the master switch's
        // change listener keeps them in step afterwards.
        requireView().findViewById<SwitchCompat>(R.id.btnSwitchVibrationText).isChecked =
            !Settings.isVibrate
        // Mode buttons start enabled or disabled to match the saved flag.
        setVibrateEnable(Settings.isVibrate)

        // Selection follows the stored mode string; if it matches none of the four, no button
        // starts selected.
        requireView().findViewById<Button>(R.id.btnDefaultVibrate).isSelect =
            Settings.vibrateMode == "DEFAULT"
        requireView().findViewById<Button>(R.id.btnStrongVibration).isSelect =
            Settings.vibrateMode == "STRONG"
        requireView().findViewById<Button>(R.id.btnHeartbeat).isSelect =
            Settings.vibrateMode == "HEART_BEAT"
        requireView().findViewById<Button>(R.id.btnTicktock).isSelect =
            Settings.vibrateMode == "TICK_TOCK"
    }

    private fun handleEvents() {
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            homeActivity.gotoHomeTab()
        }

        requireView().findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            startActivity(Intent(requireContext(), PremiumActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.btnSetting).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        requireView().findViewById<SwitchCompat>(R.id.btnSwitchVibration).setOnCheckedChangeListener { _, b ->
            requireView().findViewById<SwitchCompat>(R.id.btnSwitchVibrationText).isChecked = !b
            setVibrateEnable(b)
        }

        // Nothing is written to Settings until Apply, so previews and switch changes are dropped
        // if the user leaves by Back.
        requireView().findViewById<AppCompatTextView>(R.id.btnApply).setOnClickListener {
            // The first selected button wins, checked in display order; with none selected the
            // chain falls through to "TICK_TOCK". For example, an unrecognised stored mode leaves
            // all four unselected, and Apply then saves "TICK_TOCK".
            Settings.vibrateMode = if (requireView().findViewById<Button>(R.id.btnDefaultVibrate).isSelect) "DEFAULT"
            else if (requireView().findViewById<Button>(R.id.btnStrongVibration).isSelect) "STRONG"
            else if (requireView().findViewById<Button>(R.id.btnHeartbeat).isSelect) "HEART_BEAT"
            else "TICK_TOCK"
            Settings.isVibrate = requireView().findViewById<SwitchCompat>(R.id.btnSwitchVibration).isChecked

            homeActivity.gotoHomeTab()
        }

        requireView().findViewById<Button>(R.id.btnDefaultVibrate).setOnClickButton {
            // Clearing all four before selecting one keeps exactly one mode selected after any
            // tap.
            resetButton()
            requireView().findViewById<Button>(R.id.btnDefaultVibrate).isSelect = true
            getVibrator(this)?.let {
                // One-shot previews post no delayed stop, unlike the two waveform modes below.
                vibrateOneShot(
                    it,
                    1000
                )
            }
        }
        requireView().findViewById<Button>(R.id.btnStrongVibration).setOnClickButton {
            resetButton()
            requireView().findViewById<Button>(R.id.btnStrongVibration).isSelect = true
            getVibrator(this)?.let {
                vibrateOneShot(
                    it,
                    2000
                )
            }
        }
        requireView().findViewById<Button>(R.id.btnHeartbeat).setOnClickButton {
            resetButton()
            requireView().findViewById<Button>(R.id.btnHeartbeat).isSelect = true
            getVibrator(this)?.let {
                vibrateWaveform(
                    it,
                    longArrayOf(0, 250, 500)
                )
            }
            // Heartbeat repeats its waveform, so the runnable stops it after 10000 ms. The stop
            // queued by an earlier tap is removed first, so it cannot cut short a newer preview.
            mHandler.removeCallbacks(mVibrationRunnable)
            mHandler.postDelayed(mVibrationRunnable, 10000)
        }
        requireView().findViewById<Button>(R.id.btnTicktock).setOnClickButton {
            resetButton()
            requireView().findViewById<Button>(R.id.btnTicktock).isSelect = true
            getVibrator(this)?.let {
                vibrateWaveform(
                    it,
                    longArrayOf(0, 100, 1000)
                )
            }
            // Tick-tock shares the runnable with heartbeat, so switching between them within the
            // 10000 ms window replaces the pending stop instead of adding a second one.
            mHandler.removeCallbacks(mVibrationRunnable)
            mHandler.postDelayed(mVibrationRunnable, 10000)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops a running preview when the screen leaves the foreground; the pending stop is
        // removed too, since the vibration it would cancel is already stopped.
        getVibrator(this)?.cancel()
        mVibrationRunnable.let { mHandler.removeCallbacks(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same cleanup as onPause runs again; removing a callback that is not queued has no
        // effect.
        getVibrator(this)?.cancel()
        mVibrationRunnable.let { mHandler.removeCallbacks(it) }
    }

    private fun setVibrateEnable(b: Boolean) {
        // All four mode buttons follow the master switch together; their selection is left
        // untouched, so Apply still saves a mode while vibration is off.
        requireView().findViewById<Button>(R.id.btnDefaultVibrate).setEnable(b)
        requireView().findViewById<Button>(R.id.btnStrongVibration).setEnable(b)
        requireView().findViewById<Button>(R.id.btnHeartbeat).setEnable(b)
        requireView().findViewById<Button>(R.id.btnTicktock).setEnable(b)
    }

    private fun resetButton() {
        requireView().findViewById<Button>(R.id.btnDefaultVibrate).isSelect = false
        requireView().findViewById<Button>(R.id.btnStrongVibration).isSelect = false
        requireView().findViewById<Button>(R.id.btnHeartbeat).isSelect = false
        requireView().findViewById<Button>(R.id.btnTicktock).isSelect = false
    }

}
