/*
 * Lets the user set how many claps are needed and reach the other settings screens. The seek bar
 * works in offset units: its progress plus minValue is the clap count, so progress 0 means 2
 * claps. The label follows the thumb while it is dragged, but Settings.clapCount is written only
 * when the drag ends. The shake action, language and back entries all go through showAds, while
 * feedback, share, rating and privacy run directly.
 */
package com.cyrivia.phonefinder.screen.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.sendFeedback
import com.cyrivia.phonefinder.extension.showRatingDialog
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.action.ActionToDisableActivity
import com.cyrivia.phonefinder.screen.language.LanguageActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import com.cyrivia.phonefinder.widget.MenuSetting

class SettingsActivity : BaseActivity() {

    /**
     * Offset between seek bar progress and clap count, e.g. progress 3 stands for 5 claps.
     */
    val minValue = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        Utils.loadBannerAds(this, findViewById<FrameLayout>(R.id.frAdContainer))
        initView()
        handleEvents()
    }

    private fun initView() {
        Log.d("3333333333", Settings.clapCount.toString())
        // Subtracts the offset so a stored count of 5 puts the thumb at progress 3.
        findViewById<SeekBar>(R.id.sbClapCount).progress = Settings.clapCount - minValue
        findViewById<TextView>(R.id.tvClapCount).text = Settings.clapCount.toString()
    }

    private fun handleEvents() {
        findViewById<SeekBar>(R.id.sbClapCount).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Shows the count the thumb points at without saving it yet, e.g. progress 0 shows
                // 2.
                val clapCount = progress + minValue
                findViewById<TextView>(R.id.tvClapCount).text = "${clapCount}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Saves once per drag, when the finger lifts; seekBar is nullable, so nothing is
                // written if it is null.
                seekBar?.apply { Settings.clapCount = progress + minValue }
            }
        })
        findViewById<MenuSetting>(R.id.btnShake).setOnClickListener {
            showAds(Intent(this@SettingsActivity, ActionToDisableActivity::class.java))
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            // Passes no target intent, with the finish flag set.
            showAds(null, true)
        }

        findViewById<MenuSetting>(R.id.btnLanguage).setOnClickListener {
            showAds(Intent(this@SettingsActivity, LanguageActivity::class.java).apply {
                putExtra(Constants.FROM_HOME, true)
            })
        }

        findViewById<MenuSetting>(R.id.btnFeedback).setOnClickListener {
            sendFeedback()
        }

        findViewById<MenuSetting>(R.id.btnShare).setOnClickListener {
            shareApp()
        }

        findViewById<MenuSetting>(R.id.btnRate).setOnClickListener {
            showRatingDialog()
        }

        findViewById<MenuSetting>(R.id.btnPrivacy).setOnClickListener {
            gotoPolicyLink()
        }
    }

    private fun gotoPolicyLink() {
        // If no installed app can open the privacy link, the exception is caught and logged, so
        // the screen stays open.
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(Constants.LINK_PRIVACY))
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun shareApp() {
        // Plain-text share of a Play Store URL built from this app's own packageName; the chooser
        // lets the user pick the target app each time.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            val linkPlayStore = "https://play.google.com/store/apps/details?id=$packageName"
            putExtra(Intent.EXTRA_SUBJECT, "App link")
            putExtra(Intent.EXTRA_TEXT, linkPlayStore)
        }

        startActivity(Intent.createChooser(shareIntent, "Share App Link Via :"))
    }
}
