/*
 * Shows a language picker and stores the chosen flag and locale before moving on to Home or Intro.
 * onCreate loads two kinds of native ads, builds the language list and wires the confirm button.
 * Picking a language in the adapter calls back into onItemLanguageClick, which swaps ads from
 * Utils.mNativeAds into myTemplate only on the first pick. If those ads are not ready yet,
 * mIsLoading makes the onCreate load callback do the swap once they arrive. onResume reloads the
 * top native ad only on resumes after the first.
 */
package com.cyrivia.phonefinder.screen.language

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.extension.showNotice
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.intro.IntroActivity
import com.cyrivia.phonefinder.screen.language.adapter.LanguageAdapter
import com.cyrivia.phonefinder.screen.language.model.Country
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import kotlinx.android.synthetic.main.activity_language.*

class LanguageActivity : BaseActivity(), LanguageAdapter.OnItemLanguageListener {

    private lateinit var mLanguages: ArrayList<Country>
    private lateinit var mItemLanguageAdapter: LanguageAdapter

    // Set in onCreate and cleared by the first onResume, so the resume-specific ad id is used only
    // when the screen comes back from the background.
    private var mIsOnCreate = false
    // Set when a language is picked before Utils.mNativeAds has content; it is never cleared here.
    private var mIsLoading = false

    // Counts language picks; only the first pick (value 1) triggers an ad swap.
    private var mNumberOfReloadNativeAds = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)

        DetectionService.mIsOpenStopScreen = false

        mIsOnCreate = true

        Utils.loadNativeAds(this, myTemplate, R.string.phone_finder_native_language_id)
        // Once the item ads have loaded, this callback performs the swap that an earlier pick had
        // to postpone.
        Utils.loadLanguageNativeAds(this, R.string.phone_finder_native_language_item_id ) {
            if (mIsLoading) {
                loadDuplicatedAds()
            }
        }

        initData()
        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()

        if (!mIsOnCreate) {
            Utils.loadNativeAds(this, myTemplate, R.string.phone_finder_native_language_resume_id)
        } else {
            mIsOnCreate = false
        }
    }

    // Index 0 is applied at once; every later ad is posted to the main looper with the same 300 ms
    // delay, so the later ads land one after another after that pause and the last one in the list
    // ends up shown.
    private fun loadDuplicatedAds() {
        for ((index, nativeAd) in Utils.mNativeAds.withIndex()) {
            if (index > 0) {
                Handler(Looper.getMainLooper()).postDelayed( {
                    Log.d("88844444444", "setNativeAd: $index")
                    myTemplate.resetLoading()
                    myTemplate.nativeAd = nativeAd
                }, 300)
            } else {
                Log.d("88844444444", "setNativeAd: $index")
                myTemplate.resetLoading()
                myTemplate.nativeAd = nativeAd
            }
        }
    }

    override fun onItemLanguageClick(position: Int) {
        btnTickLanguage.visibility = View.VISIBLE

        mNumberOfReloadNativeAds++
        if (mNumberOfReloadNativeAds < 2) {
            // If ads are already loaded they are shown now; otherwise the flag hands the job to
            // the onCreate load callback.
            if (!Utils.mNativeAds.isNullOrEmpty()) {
                loadDuplicatedAds()
            } else {
                mIsLoading = true
            }
        }
    }

    private fun initData() {
        mLanguages = arrayListOf()

        mLanguages.add(Country(R.drawable.ic_flag_english, getString(R.string.english), "en"))
        mLanguages.add(Country(R.drawable.ic_flag_spain, getString(R.string.spain), "es"))
        mLanguages.add(Country(R.drawable.ic_flag_france, getString(R.string.french), "fr"))
        mLanguages.add(Country(R.drawable.ic_flag_india, getString(R.string.india), "hi"))
        mLanguages.add(Country(R.drawable.ic_flag_vietnam, getString(R.string.vietnamese), "vi"))
        mLanguages.add(Country(R.drawable.ic_flag_germany, getString(R.string.german), "de"))
        mLanguages.add(Country(R.drawable.ic_flag_portugal, getString(R.string.portugal), "pt"))
        mLanguages.add(Country(R.drawable.ic_flag_uae, getString(R.string.uae), "ar"))
        mLanguages.add(Country(R.drawable.ic_flag_japan, getString(R.string.japan), "ja"))
        mLanguages.add(Country(R.drawable.ic_flag_russia, getString(R.string.russian), "ru"))
        mLanguages.add(Country(R.drawable.ic_flag_india, getString(R.string.urdu), "ur"))
        mLanguages.add(Country(R.drawable.ic_flag_china, getString(R.string.chinesse), "zh"))

        // First match in list order wins, by substring test on the system locale string; for
        // example "ja_JP" contains "ja" and picks Japan.
        val currentCountry: Country? = mLanguages.firstOrNull {
            val currentLocale = Resources.getSystem().configuration.locale.toString()
            currentLocale.contains(it.locale)
        }

        currentCountry?.let {
            Log.d("113333", it.locale)
            // English is never moved, so it stays at index 0. For Japan (index 8), removing it and
            // reinserting at 2 gives en, es, ja, fr, ...
            if (it.locale != "en") {
                mLanguages.remove(it)

                // Move the device language to index 2 of the list
                mLanguages.add(2, it)
            }
        }


        mItemLanguageAdapter = LanguageAdapter(this, mLanguages, this)
        rvLanguage.adapter = mItemLanguageAdapter
    }

    private fun initView() {

    }

    private fun handleEvents() {
        btnTickLanguage.setOnClickListener {
            // mPosCheck is -1 while nothing is selected, and then only a notice is shown.
            if (mItemLanguageAdapter.mPosCheck != -1) {
                Utils.setCurrentFlag(mLanguages[mItemLanguageAdapter.mPosCheck].icon, this)
                Utils.setCurrentLanguage(mLanguages[mItemLanguageAdapter.mPosCheck].locale, this)

                val intent: Intent?
                if (this.intent.getBooleanExtra(Constants.FROM_HOME, false) || Settings.isViewedIntro) {
                    intent = Intent(this, HomeActivity::class.java)
                } else {
                    intent = Intent(this, IntroActivity::class.java)
                }

                // Flag, locale and the language-set marker are all saved before navigating,
                // whichever path is taken.
                Utils.setLanguageSet(this)
                if (AdsManager.IsShowIntersAdsBeforeHome) {
                    showAds(intent, isFinish = true)
                } else {
                    startActivity(intent)
                    finish()
                }

            } else {
                showNotice(this@LanguageActivity, R.string.txt_please_select_language_first)
            }
        }
    }
}
