/*
 * Runs a two-page onboarding pager and then hands off to ApplySoundActivity. initView fills the
 * pager from a fixed list of Intro items and binds the dot indicator to it. handleEvents wires the
 * Next button and a page listener that relabels that button. On the last page the button loads a
 * full-screen native ad, and both the ad's dismiss listener and the load call's trailing callback
 * route to gotoNextScreen.
 */
package com.cyrivia.phonefinder.screen.intro

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.adapter.ViewPagerAdapter
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.data.model.Intro
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.apply.ApplySoundActivity
import com.cyrivia.phonefinder.utils.Utils
import kotlinx.android.synthetic.main.activity_intro.*

class IntroActivity : BaseActivity() {

    private var mLastPos: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        initView()
        handleEvents()
    }

    private fun initView() {
        val mListIntro = arrayListOf<Intro>()
        mListIntro.add(Intro(R.drawable.img_intro_1, R.string.txt_intro_1_title, R.string.txt_intro_1_des))
        mListIntro.add(Intro(R.drawable.img_intro_3, R.string.txt_intro_3_title, R.string.txt_intro_3_des))

        // Page order follows list order, so the second Intro is page 1, the last page that the
        // Next handler and the page listener both test for.
        val introAdapter = ViewPagerAdapter(this, mListIntro)
        viewPager.adapter = introAdapter
        dotIndicator.setViewPager(viewPager)
    }

    private fun handleEvents() {
        btnNext.setOnClickListener {
            // Two intro pages: index 1 is the last one
            if (viewPager.currentItem < 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {

                // The dismiss listener is registered before the load starts, so closing the full
                // native ad moves on to the next screen.
                myTemplateFull.setOnDismissFullNative {
                    gotoNextScreen()
                }

                Utils.loadFullNativeAds(
                    this,
                    myTemplateFull,
                    R.string.phone_finder_full_native_intro_id,
                    AdsManager.IsShowFullNativeIntroAds
                ) {
                    // Second route to gotoNextScreen; when it fires is decided inside
                    // Utils.loadFullNativeAds together with the IsShowFullNativeIntroAds flag.
                    gotoNextScreen()
                }
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // During a scroll, position is the page at the left edge, so while swiping from
                // page 0 toward page 1 the label stays Next until page 1 settles; the label is
                // rewritten on every scroll callback.
                if (position == 1) {
                    btnNext.setText(R.string.txt_started)
                } else {
                    btnNext.setText(R.string.txt_next)
                }
                mLastPos = position
            }

            override fun onPageSelected(position: Int) {

            }
        })
    }

    fun gotoNextScreen() {
        // The direct path starts ApplySoundActivity and then calls finish(); the ad path hands the
        // same intent to showAds with isFinish = true.
        Intent(this@IntroActivity, ApplySoundActivity::class.java).apply {
            if (AdsManager.IsShowIntersAdsBeforeHome) {
                showAds(this, isFinish = true)
            } else {
                startActivity(this)
                finish()
            }
        }


    }
}
