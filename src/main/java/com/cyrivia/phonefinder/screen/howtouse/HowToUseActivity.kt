/*
 * Hosts a two-page help screen in a ViewPager2 under a collapsible banner ad, where page 0
 * explains clap finding and page 1 the voice passcode. Swiping is disabled, so pages change only
 * through the tabs that TabLayoutMediator links to the pager.
 */
package com.cyrivia.phonefinder.screen.howtouse

import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.utils.Utils

class HowToUseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_use)
        Utils.loadCollapseBannerAds(this, findViewById(R.id.frAdContainer))
        initView()
        handleEvents()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            // Back goes through BaseActivity.showAds with isBackScreen set instead of finishing
            // directly.
            showAds(isBackScreen = true)
        }
    }

    private fun initView() {
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewPager).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                // Position 0 becomes the clap page and 1 the voice page; the same test picks the
                // tab titles below.
                return HowToUseFragment.newInstance(position == 0)
            }
        }

        TabLayoutMediator(findViewById(R.id.tabLayout), findViewById(R.id.viewPager)) { tab, position ->
            tab.text = if (position == 0) getString(R.string.txt_clap_find_phone2) else getString(R.string.txt_voice_passcode2)
        }.attach()
    }
}
