/*
 * Shows sound effects and melodies as two tabs in a ViewPager2 and gates opening a chosen target
 * intent behind a dialog. The dialog offers either the premium screen or a rewarded ad. Choosing
 * the ad stores the intent in mIntent and asks RewardAdsManager to show it, with this activity
 * receiving the callbacks. When the ad is dismissed, or fails to load or show, gotoNextScreen
 * opens the stored intent through showAds and stops music in SoundNotificationService if that
 * service is running. So the target opens whether or not a reward was earned.
 */
package com.cyrivia.phonefinder.screen.sound

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.RewardAdsListener
import com.cyrivia.phonefinder.ads.RewardAdsManager
import com.cyrivia.phonefinder.extension.onCreateDialog
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.screen.sound.fragment.MelodyFragment
import com.cyrivia.phonefinder.screen.sound.fragment.SoundEffectsFragment
import com.cyrivia.phonefinder.service.SoundNotificationService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils

class AllSoundActivity : BaseActivity(), RewardAdsListener, OnUserEarnedRewardListener {

    /**
     * Set to true when the rewarded ad reports that the user earned the reward.
     */
    private var mIsUserEarnedReward = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_all_sound)

        initView()
        handleEvents()
    }

    private fun initView() {
        // Swiping is turned off, so pages change only by tapping a tab.
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewPager).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                // Position 0 is sound effects and any other position is melody; the tab titles
                // below must keep the same order.
                return if (position == 0) SoundEffectsFragment.newInstance() else MelodyFragment.newInstance()
            }
        }
        // attach links the tabs to the pager so each tab's title comes from its position.
        TabLayoutMediator(findViewById(R.id.tabLayout), findViewById(R.id.viewPager)) { tab, position ->
            tab.text =
                if (position == 0) getString(R.string.txt_sound_effect) else getString(R.string.txt_melody)
        }.attach()
    }

    fun showWatchAdsDialog(intent: Intent) {
        val dialog = onCreateDialog(R.layout.dialog_watch_ads, true)

        dialog.findViewById<ConstraintLayout>(R.id.btnGetPremium).setOnClickListener {
            dialog.cancel()
            startActivity(Intent(this@AllSoundActivity, PremiumActivity::class.java))
        }

        dialog.findViewById<ConstraintLayout>(R.id.btnGetItNow).setOnClickListener {
            dialog.cancel()
            // Stored before the ad is shown because gotoNextScreen reads it only after the ad's
            // callback arrives.
            this.mIntent = intent
            // This activity is passed for all three arguments, as it implements both
            // RewardAdsListener and OnUserEarnedRewardListener.
            RewardAdsManager.showRewardAds(this, this, this)
        }

        dialog.show()
    }

    /**
     * Opens the target through the interstitial path, closing this screen as the back button
     * does.
     */
    fun showInter(intent: Intent) {
        showAds(intent, isFinish = true)
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            val intent = Intent(this@AllSoundActivity, HomeActivity::class.java)
            // Back leads to HomeActivity and closes this screen.
            showAds(intent, isFinish = true)
        }
        findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            startActivity(Intent(this@AllSoundActivity, PremiumActivity::class.java))
        }
        findViewById<ImageView>(R.id.btnSetting).setOnClickListener {
            startActivity(Intent(this@AllSoundActivity, SettingsActivity::class.java))
        }
    }

    //sau khi tat qc
    private fun gotoNextScreen() {
        // With no stored intent, nothing happens, including no music stop.
        mIntent?.let { intent ->
            showAds(intent)
            // The stop is sent as a startService call with the STOP_MUSIC extra, and only when the
            // service is already running.
            if (Utils.isMyServiceRunning(SoundNotificationService::class.java, this)) {
                val stopIntent = Intent(this, SoundNotificationService::class.java)
                stopIntent.putExtra(Constants.STOP_MUSIC, true)
                startService(stopIntent)
            }
        }
    }

    // XXX: Reward ads
    override fun onRewardDismissed() {
        // Closing the ad moves on whether or not the reward was earned.
        gotoNextScreen()
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        mIsUserEarnedReward = true
    }

    override fun onLoadFailOrShowFail() {
        // A failed load or show also moves on, so the user is not stuck on this screen.
        gotoNextScreen()
    }
}
