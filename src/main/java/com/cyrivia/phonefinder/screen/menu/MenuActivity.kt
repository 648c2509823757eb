/*
 * Hub screen that opens the premium, settings, HomeActivity, voice passcode and how-to-use
 * screens. Only the premium button starts its screen directly; the other buttons hand their intent
 * to showAds. A native ad loads in onCreate with the menu id, and mIsOnCreate makes the first
 * onResume skip a reload, so later resumes load the resume id instead.
 */
package com.cyrivia.phonefinder.screen.menu

import android.content.Intent
import android.os.Bundle
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.showNotice
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.howtouse.HowToUseActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.screen.voice.VoicePasscodeActivity
import com.cyrivia.phonefinder.utils.Utils
import kotlinx.android.synthetic.main.activity_menu.*

class MenuActivity : BaseActivity() {

    private var mExitTime: Long = 0
    // True only between onCreate and the first onResume that follows it.
    private var mIsOnCreate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_TranslucentWhite)
        setContentView(R.layout.activity_menu)

        mIsOnCreate = true

        Utils.loadNativeAds(this, myTemplate, R.string.phone_finder_native_menu_id)

        initView()

        handleEvents()
    }

    override fun onResume() {
        super.onResume()

        // E.g. returning from SettingsActivity resumes with the flag already false, so the resume
        // ad unit is loaded.
        if (!mIsOnCreate) {
            Utils.loadNativeAds(this, myTemplate, R.string.phone_finder_native_menu_resume_id)
        } else {
            mIsOnCreate = false
        }
    }

    override fun onBackPressed() {
        val nanoTime = System.nanoTime()
        // A second press within two seconds (in nanoseconds) exits the app
        if (nanoTime - mExitTime < 2e9) {
            finishAffinity()
        } else {
            // A first press, or one more than two seconds after the last, records its time and
            // shows the press-again notice; e.g. presses at 10.0 s and 11.5 s exit, while presses
            // at 10.0 s and 12.5 s only restart the window.
            mExitTime = nanoTime
            val string = getString(R.string.txt_press_again_to_exit)
            showNotice(this, string)
        }
    }

    private fun initView() {

    }

    private fun handleEvents() {
        btnPremium.setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }

        btnSetting.setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            showAds(intent)
        }

        btnClap.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            showAds(intent)
        }

        btnVoicePasscode.setOnClickListener {
            val intent = Intent(this, VoicePasscodeActivity::class.java)
            showAds(intent)
        }

        // The safe call skips wiring the click listener when the synthetic btnHowToUse reference
        // is null.
        btnHowToUse?.setOnClickListener {
            val intent = Intent(this, HowToUseActivity::class.java)
            showAds(intent)
        }
    }
}
