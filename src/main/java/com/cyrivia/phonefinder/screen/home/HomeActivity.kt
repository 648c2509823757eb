/*
 * Home screen that switches clap detection on and off and opens the other feature screens. The
 * ivActive button flips Settings.isActive, starts or stops DetectionService and redraws the icon
 * and label through setIconActive, but only when record-audio, overlay and notification
 * permissions are all granted. onCreate starts detection, and initData then stops it again when
 * the launching intent carries ACTIVE set to false. onResume reloads the native ad and reruns
 * initView, so the screen matches Settings after the user comes back from another screen. Most
 * buttons navigate through showAds, and the reward callbacks decide when gotoNextScreen moves on
 * to mIntent.
 */
package com.cyrivia.phonefinder.screen.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.AdsListener
import com.cyrivia.phonefinder.ads.RewardAdsListener
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.extension.isNotificationPermissionGranted
import com.cyrivia.phonefinder.extension.isOverlayPermissionGranted
import com.cyrivia.phonefinder.extension.isRecordAudioPermissionGranted
import com.cyrivia.phonefinder.extension.requestNotificationPermission
import com.cyrivia.phonefinder.extension.setLottieColorFilter
import com.cyrivia.phonefinder.interfaces.OnItemClickListener
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.apply.ApplySoundActivity
import com.cyrivia.phonefinder.screen.howtouse.HowToUseActivity
import com.cyrivia.phonefinder.screen.melody.MelodyActivity
import com.cyrivia.phonefinder.screen.permission.PermissionActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.screen.voice.VoicePasscodeActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.service.SoundNotificationService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity(), AdsListener, RewardAdsListener, OnUserEarnedRewardListener, OnItemClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        DetectionService.startDetection(this)
        initData()
        initView()
        handleEvents()

    }

    private fun initData() {
        // The extra defaults to true, so an intent without ACTIVE leaves Settings.isActive as it
        // was; only an explicit false switches detection off.
        if (!intent.getBooleanExtra(Constants.ACTIVE, true)) {
            Settings.isActive = false
            DetectionService.stopDetection(this)
        }
    }

    // Runs from onCreate and again from every onResume, so it reads its state from Settings each
    // time instead of caching it.
    private fun initView() {
        tvTitle.isSelected = true
        btnClap.isSelected = true
        if (Settings.isFirstAtHomeScreen) {
            // The hand hint is only ever shown here; the first tap on ivActive hides it again.
            lottieHand.visibility = View.VISIBLE
        }
        setIconActive()
        Log.d("4444444444444","active:  "+intent.getBooleanExtra(Constants.ACTIVE, true).toString())
        tvTitle.isSelected = true
        // The label names the action the next tap will take, so it reads as deactivate while
        // detection is active.
        tvTapTo.text =
            if (Settings.isActive) getString(R.string.txt_tap_to_deactive) else getString(
                R.string.txt_tap_to_active
            )
    }

    private fun setIconActive() {
        Log.d("333333333322222222",Settings.currentID.toString())
        // colorFilterLot holds a color resource id rather than a resolved color, and
        // setLottieColorFilter receives that id.
        val colorFilterLot =
            if (Settings.isActive) {
                lottieViewLoading.playAnimation()
                lottieViewLoading.visibility = View.VISIBLE
                R.color.primaryColor
            } else {
                lottieViewLoading.cancelAnimation()
                // INVISIBLE rather than GONE, so the layout keeps the animation's space while
                // detection is off.
                lottieViewLoading.visibility = View.INVISIBLE
                R.color.text_color
            }

        // Unlike colorFilterLot, the background tint is resolved to a color int here: white while
        // active, a fixed grey while inactive.
        val colorBg = if (Settings.isActive) ContextCompat.getColor(this,R.color.white) else Color.parseColor("#EAEAEA")
        ivBg.background.setTint(colorBg)
        lottieViewLoading.setLottieColorFilter(colorFilterLot)
        if (Settings.isActive){
            ivActive.setImageResource(R.drawable.img_clap_enable)
        }else {
            ivActive.setImageResource(R.drawable.img_clap_disable)
        }



    }


    override fun onResume() {
        super.onResume()
        // loadNativeAds is called again on every return to this screen, filling myTemplate anew.
        val templateView = findViewById<TemplateView>(R.id.myTemplate)
        Utils.loadNativeAds(this, templateView, R.string.phone_finder_native_home_id)
        initView()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            startActivity(Intent(this,PremiumActivity::class.java))
        }

        findViewById<ImageView>(R.id.btnSetting).setOnClickListener {
            startActivity(Intent(this,SettingsActivity::class.java))
        }

        findViewById<ImageView>(R.id.btnClap).setOnClickListener {
            
        }
        findViewById<ImageView>(R.id.btnVoicePasscode).setOnClickListener {
           val intent = Intent(this,VoicePasscodeActivity::class.java)
            showAds(intent)

        }

        findViewById<CircleImageView>(R.id.ivActive).setOnClickListener {
            lottieHand.clearAnimation()
            lottieHand.visibility = View.GONE
            // Permissions are checked in a fixed order (record audio, overlay, notification), and
            // the first missing one picks the branch. The first two open PermissionActivity
            // through showAds, while notification permission is requested in place. A tap that
            // hits a missing permission leaves isActive unchanged.
            if (isRecordAudioPermissionGranted(this)
                && isOverlayPermissionGranted(this)
                && isNotificationPermissionGranted(this)
            ) {
                // Turning detection on also clears activeVoice, and every toggle sets
                // detectionMode to CLAP, so this button always selects that mode.
                Settings.isActive = !Settings.isActive
                if (Settings.isActive) {
                    Settings.isActiveVoice = false
                }
                Settings.detectionMode = Constants.CLAP
                setIconActive()
                Log.d("222333333333333","active:   "+ Settings.isActive)
                if (Settings.isActive) {
                    tvTapTo.setText(R.string.txt_tap_to_deactive)
                    DetectionService.startDetection(this)
                    // Only activation moves on to the success screen; deactivation stays on this
                    // screen.
                    gotoActiveSuccessScreen()

                } else {
                    tvTapTo.setText(R.string.txt_tap_to_active)
                    DetectionService.stopDetection(this)
                }
            } else if (!isRecordAudioPermissionGranted(this)) {
                showAds(Intent(this, PermissionActivity::class.java))
            } else if (!isOverlayPermissionGranted(this)) {
                showAds(Intent(this, PermissionActivity::class.java))
            } else if (!isNotificationPermissionGranted(this)) {
                requestNotificationPermission()
            }
        }

        findViewById<LinearLayout>(R.id.btnCustomSound).setOnClickListener {
            val intent = Intent(this,ApplySoundActivity::class.java)
            showAds(intent)
        }

        findViewById<LinearLayout>(R.id.btnCustomMelody).setOnClickListener {
            val intent = Intent(this,MelodyActivity::class.java)
            showAds(intent)
        }

        findViewById<LinearLayout>(R.id.btnHowToUse).setOnClickListener {
            val intent = Intent(this,HowToUseActivity::class.java)
            showAds(intent)
        }
    }

    // Does nothing when mIntent is null. Otherwise it moves on to mIntent and, if
    // SoundNotificationService is running, starts it again with STOP_MUSIC set to true.
    fun gotoNextScreen() {
        mIntent?.let {
            showAds(it)
            if (Utils.isMyServiceRunning(SoundNotificationService::class.java, this)) {
                val stopIntent = Intent(this, SoundNotificationService::class.java)
                stopIntent.putExtra(Constants.STOP_MUSIC, true)
                startService(stopIntent)
            }
        }
    }

    // Set by onUserEarnedReward and read in onRewardDismissed; closing a reward ad without earning
    // the reward leaves it false, and navigation is skipped.
    private var mIsUserEarnedReward = false

    override fun onRewardDismissed() {
        if (mIsUserEarnedReward) {
            gotoNextScreen()
        }
    }

    override fun onLoadFailOrShowFail() {
        // A failed ad load or show still continues to the next screen, so a missing ad does not
        // block navigation.
        gotoNextScreen()
    }



    override fun onUserEarnedReward(rewardItem: RewardItem) {
        mIsUserEarnedReward = true
    }

}
