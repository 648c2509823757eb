/*
 * Voice-passcode screen: it shows whether voice detection is on, lets the user switch it on or
 * off, and leads to the passcode recorder and other screens. onCreate loads a native ad, then runs
 * initView and wires the click listeners. onResume runs initView again, so the indicator is
 * redrawn from Settings.isActiveVoice after any other screen closes. The state it shares lives in
 * the Settings object and in DetectionService: a toggle writes the Settings flags, then starts or
 * stops the service. Every move to another screen except Premium and Settings goes through showAds
 * with a ready-made intent.
 */
package com.cyrivia.phonefinder.screen.voice

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.isNotificationPermissionGranted
import com.cyrivia.phonefinder.extension.isOverlayPermissionGranted
import com.cyrivia.phonefinder.extension.isRecordAudioPermissionGranted
import com.cyrivia.phonefinder.extension.requestNotificationPermission
import com.cyrivia.phonefinder.extension.setLottieColorFilter
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.apply.ApplySoundActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.howtouse.HowToUseActivity
import com.cyrivia.phonefinder.screen.melody.MelodyActivity
import com.cyrivia.phonefinder.screen.permission.PermissionActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils

import de.hdodenhof.circleimageview.CircleImageView

class VoicePasscodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_passcode)
        Utils.loadNativeAds(this, findViewById(R.id.myTemplate), R.string.phone_finder_native_voice_home_id)
        initData()
        initView()
        handleEvents()
    }

    private fun initData() {

    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitle).isSelected = true

        findViewById<ImageView>(R.id.btnVoicePasscode).isSelected = true

        // The hint animation only appears while Settings.isFirstAtHomeScreen holds; the first tap
        // on ivActive hides it again.
        if (Settings.isFirstAtHomeScreen) {
            findViewById<LottieAnimationView>(R.id.lottieHand).visibility = View.VISIBLE
        }

        // The indicator is drawn before the ACTIVE extra is checked below. A stop requested by
        // that extra changes the flag but not the icon until the next initView run.
        setIconActive()

        Log.d("4444444444444", "active:  " + intent.getBooleanExtra(Constants.ACTIVE, true))
        // onResume calls initView too, so the extra is removed once handled: an intent carrying
        // ACTIVE=false stops detection only once, not each time the screen comes back.
        if (!intent.getBooleanExtra(Constants.ACTIVE, true)) {
            Settings.isActiveVoice = false
            DetectionService.stopDetection(this)
            intent.removeExtra(Constants.ACTIVE)
        }

        findViewById<TextView>(R.id.tvTitle).isSelected = true

        // This is read after the possible reset above, so an ACTIVE=false launch ends with the
        // "tap to active" label.
        findViewById<TextView>(R.id.tvTapTo).text = if (Settings.isActiveVoice)
            getString(R.string.txt_tap_to_deactive) else getString(R.string.txt_tap_to_active)
    }

    /**
     * Draws the on/off indicator from Settings.isActiveVoice alone. When active, the loading
     * animation plays and is tinted with the primary colour. When off, it is cancelled and made
     * INVISIBLE, which keeps its layout space, and it takes the text colour. The toggle handler
     * calls this right after flipping the flag.
     */
    private fun setIconActive() {
        Log.d("333333333322222222", Settings.currentID.toString())
        val colorLottie = if (Settings.isActiveVoice) {
            findViewById<LottieAnimationView>(R.id.lottieViewLoading).playAnimation()
            findViewById<LottieAnimationView>(R.id.lottieViewLoading).visibility = View.VISIBLE
            R.color.color_primary_new
        } else {
            findViewById<LottieAnimationView>(R.id.lottieViewLoading).cancelAnimation()
            findViewById<LottieAnimationView>(R.id.lottieViewLoading).visibility = View.INVISIBLE
            R.color.text_color
        }

        findViewById<LottieAnimationView>(R.id.lottieViewLoading).setLottieColorFilter(colorLottie)

        // The background tint follows isActiveVoice, like the rest of the indicator.
        val color =
            if (Settings.isActiveVoice) ContextCompat.getColor(this, R.color.white) else Color.parseColor("#EAEAEA")

        findViewById<ImageView>(R.id.ivBg).background.setTint(color)

        if (Settings.isActiveVoice) findViewById<CircleImageView>(R.id.ivActive).setImageResource(R.drawable.img_voice_enable)
        else findViewById<CircleImageView>(R.id.ivActive).setImageResource(R.drawable.img_voice_disable)
    }

    /**
     * onCreate already ran initView, so on first start it runs twice; the ACTIVE extra is removed
     * after use, so the second pass does not stop detection again.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }

        findViewById<ImageView>(R.id.btnSetting).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.btnChangePasscode).setOnClickListener {
            val intent = Intent(this, SpeechActivity::class.java)
            showAds(intent)
        }

        // The toggle needs all three permissions, the same ones DetectionService.startDetection
        // checks; otherwise the service would silently refuse to start.
        findViewById<CircleImageView>(R.id.ivActive).setOnClickListener {
            findViewById<LottieAnimationView>(R.id.lottieHand).clearAnimation()
            findViewById<LottieAnimationView>(R.id.lottieHand).visibility = View.GONE
            if (isRecordAudioPermissionGranted(this) && isOverlayPermissionGranted(this) && isNotificationPermissionGranted(
                    this
                )
            ) {
                // With no recorded passcode the tap only opens the recorder, and the flags stay
                // unchanged.
                if (Settings.voicePassCode == "") {
                    val intent = Intent(this, SpeechActivity::class.java)
                    showAds(intent)
                } else {
                    // Turning voice on clears Settings.isActive, so both flags are never on
                    // together. Turning voice off leaves isActive as it is.
                    Settings.isActiveVoice = !Settings.isActiveVoice
                    if (Settings.isActiveVoice) Settings.isActive = false
                    // The mode is written on both enabling and disabling taps.
                    Settings.detectionMode = Constants.VOICE_PASSCODE
                    setIconActive()
                    if (Settings.isActiveVoice) {
                        findViewById<TextView>(R.id.tvTapTo).setText(R.string.txt_tap_to_deactive)
                        // startDetection stops an instance that is already running before
                        // starting, so the service picks up the new Settings values.
                        DetectionService.startDetection(this)
                        gotoActiveSuccessScreen(true)
                    } else {
                        findViewById<TextView>(R.id.tvTapTo).setText(R.string.txt_tap_to_active)
                        DetectionService.stopDetection(this)
                    }
                }
            } else if (!isRecordAudioPermissionGranted(this)) {
                val intent =
                    Intent(this, PermissionActivity::class.java)
                showAds(intent)
            } else if (!isOverlayPermissionGranted(this)) {
                val intent = Intent(this, PermissionActivity::class.java)
                showAds(intent)
            } else if (!isNotificationPermissionGranted(this)) {
                requestNotificationPermission()
            }
        }

        findViewById<ImageView>(R.id.btnClap).setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            showAds(intent)
        }

        findViewById<LinearLayout>(R.id.btnCustomSound).setOnClickListener {
            val intent = Intent(this, ApplySoundActivity::class.java)
            showAds(intent)
        }

        findViewById<LinearLayout>(R.id.btnCustomMelody).setOnClickListener {
            val intent = Intent(this, MelodyActivity::class.java)
            showAds(intent)
        }

        findViewById<LinearLayout>(R.id.btnHowToUse).setOnClickListener {
            val intent = Intent(this, HowToUseActivity::class.java)
            showAds(intent)
        }
    }
}
