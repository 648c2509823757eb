/*
 * Base screen that wraps the context with LocaleHelper, hides the navigation bar on most screens
 * and puts interstitial ads in front of navigation. showAds stores a pending intent and flags.
 * AdsManager then calls onWaitAds to show a loading dialog and onAdDismissed to close it and act
 * on those flags. It also builds the shared sound list and links the activation-success screen to
 * a reminder dialog through request code 100.
 */
package com.cyrivia.phonefinder.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.AdsListener
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.extension.getURLForResource
import com.cyrivia.phonefinder.extension.hideBottomNavigationBar
import com.cyrivia.phonefinder.extension.onCreateDialog
import com.cyrivia.phonefinder.interfaces.OnItemClickListener
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.intro.IntroActivity
import com.cyrivia.phonefinder.screen.language.LanguageActivity
import com.cyrivia.phonefinder.screen.sound.AllSoundActivity
import com.cyrivia.phonefinder.screen.sound.CustomSoundActivity
import com.cyrivia.phonefinder.screen.success.ActiveSuccessfullyActivity
import com.cyrivia.phonefinder.screen.voice.VoicePasscodeActivity
import com.cyrivia.phonefinder.utils.LocaleHelper
import com.cyrivia.phonefinder.widget.dialog.LoadingAdsDialog

open class BaseActivity : AppCompatActivity(), AdsListener, OnItemClickListener {
    /**
     * Destination stored by showAds and started in onAdDismissed; when it is null, nothing is
     * launched.
     */
    protected var mIntent: Intent? = null

    protected var mSounds: ArrayList<Sound> = ArrayList()

    private var mLoadingAdsDialog: LoadingAdsDialog? = null

    /**
     * Both flags are set by showAds and read in onAdDismissed: mIsFinish closes this screen after
     * launching mIntent, while mIsBackScreen closes it without launching anything.
     */
    private var mIsFinish: Boolean = false
    private var mIsBackScreen: Boolean = false

    private var mIsVoice: Boolean = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Language and intro screens keep the navigation bar; every other subclass hides it.
        if (this !is LanguageActivity && this !is IntroActivity)
            this.hideBottomNavigationBar()

        mLoadingAdsDialog = LoadingAdsDialog(this)

        // On these two screens Back closes the whole task through finishAffinity instead of
        // returning to an earlier activity.
        if (this is HomeActivity || this is VoicePasscodeActivity)
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishAffinity()
                }
            })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The hidden state is applied again, with the same exclusions as onCreate, each time the
        // window regains focus.
        if (hasFocus) {
            if (this !is LanguageActivity && this !is IntroActivity)
                this.hideBottomNavigationBar()
        }
    }

    /**
     * Builds an add-record slot followed by up to five stored sounds, then overwrites slots from
     * index 1 with custom sounds. Example: 10 stored and 2 custom give [add, c0, c1, s2, s3, s4].
     * If there are 6 or more custom sounds, none are copied. With no stored sounds, the list stays
     * empty.
     */
    protected fun loadSounds() {
        val customSounds = getSoundDao().getCustomSounds()
        mSounds.clear()
        if (getSoundDao().getAllSounds().isEmpty()) return

        mSounds.addAll(getSoundDao().getAllSounds().take(5))
        // First slot is the "add record" entry
        mSounds.add(
            0, Sound(
                id = -1,
                image = getURLForResource(this, R.drawable.ic_add_record)
            )
        )
        // Custom sounds replace the entries right after the "add record" slot
        if (this.mSounds.size > customSounds.size) {
            repeat(customSounds.size) {
                mSounds[it + 1] = customSounds[it]
            }
        }
    }

    /**
     * For back navigation, an ad is shown only if AdsManager.IsShowAdsWhenClickButtonBack is set;
     * otherwise the screen finishes at once. Other calls always request an ad, and the intent
     * waits for onAdDismissed.
     */
    fun showAds(intent: Intent? = null, isBackScreen: Boolean = false, isFinish: Boolean = false) {
        mIntent = intent
        mIsFinish = isFinish

        if (isBackScreen) {
            if (AdsManager.IsShowAdsWhenClickButtonBack) {
                mIsBackScreen = true
                AdsManager.showAds(this, this)
            } else {
                finish()
            }
        } else
            AdsManager.showAds(this, this)
    }

    protected fun showNoticeDialog(title: Int) {
        val dialog = this@BaseActivity.onCreateDialog(R.layout.dialog_notice_deactive, true)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tvTitle).setText(title)
        dialog.findViewById<TextView>(R.id.btnOke).setOnClickListener {
            dialog.cancel()
        }
    }

    /**
     * Position 0 is the add-record slot from loadSounds, so it opens CustomSoundActivity; other
     * positions open AllSoundActivity, each behind an ad.
     */
    override fun onItemClick(position: Int) {
        showAds(if (position == 0) {
            Intent(this, CustomSoundActivity::class.java)
        } else {
            Intent(this, AllSoundActivity::class.java)
        })
    }

    protected fun gotoActiveSuccessScreen(isVoice: Boolean = false) {
        mIsVoice = isVoice
        // Request code 100 is the one onActivityResult checks before showing the reminder.
        startActivityForResult(Intent(this, ActiveSuccessfullyActivity::class.java), 100)
    }

    private fun showReminderDialog() {
        val dialog = this@BaseActivity.onCreateDialog(R.layout.dialog_reminder, true)
        if (mIsVoice) {
            dialog.findViewById<ImageView>(R.id.ivTop)
                .setImageResource(R.drawable.img_top_voice_reminder)
            dialog.findViewById<TextView>(R.id.tvDes)
                .setText(R.string.txt_reminder_voice)
        }

        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            // Only a RESULT_OK return shows the reminder; a cancelled return shows nothing.
            if (resultCode == RESULT_OK) {
                showReminderDialog()
            }
        }
    }

    override fun onAdDismissed() {
        mLoadingAdsDialog?.dismiss()
        // A back-navigation ad only closes this screen.
        if (mIsBackScreen)
            finish()
        else {
            if (mIntent != null) {
                startActivity(mIntent)
                if (mIsFinish)
                    finish()
            }
        }
    }

    override fun onWaitAds() {
        mLoadingAdsDialog?.show()
    }
}
