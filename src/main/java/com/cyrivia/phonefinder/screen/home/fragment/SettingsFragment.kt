/*
 * Shows the settings screen: a seek bar for the clap count and menu rows for language, feedback,
 * sharing, rating and the privacy link. onViewCreated loads a banner, then initView copies
 * Settings.clapCount into the seek bar and label before handleEvents attaches listeners. Values
 * pass through minValue in both directions, and feedback, rating and language go through the
 * hosting HomeActivity.
 */
package com.cyrivia.phonefinder.screen.home.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.sendFeedback
import com.cyrivia.phonefinder.extension.showRatingDialog
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.screen.language.LanguageActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import com.cyrivia.phonefinder.widget.MenuSetting

class SettingsFragment : Fragment() {

    /**
     * The cast runs only when a click first needs it; a host that is not HomeActivity makes it
     * throw ClassCastException.
     */
    private val homeActivity by lazy { requireActivity() as HomeActivity }

    // The seek bar starts at 0, so its progress is offset by this value
    val minValue = 2

    companion object {

        @JvmStatic
        fun newInstance() = SettingsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.loadBannerAds(requireActivity(), requireView().findViewById(R.id.frAdContainer))
        initView()
        handleEvents()
    }

    private fun initView() {
        // Stored count becomes thumb position, so a count of 5 puts the thumb at progress 3 while
        // the label below reads 5.
        requireView().findViewById<SeekBar>(R.id.sbClapCount).progress = Settings.clapCount - minValue
        requireView().findViewById<TextView>(R.id.tvClapCount).text = Settings.clapCount.toString()
    }

    private fun handleEvents() {
        requireView().findViewById<SeekBar>(R.id.sbClapCount).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Runs on every step, so the label follows the thumb live; dragging to progress 4
                // shows 6.
                requireView().findViewById<TextView>(R.id.tvClapCount).text = (progress + minValue).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Only the release writes the count, so one drag stores a single value; progress 4
                // is saved as 6.
                seekBar?.run { Settings.clapCount = seekBar.progress + minValue }
            }
        })

        requireView().findViewById<MenuSetting>(R.id.btnLanguage).setOnClickListener {
            // The intent carries FROM_HOME = true and goes to showAds rather than being started
            // here.
            val intent = Intent(requireContext(), LanguageActivity::class.java).also {
                it.putExtra(Constants.FROM_HOME, true)
            }
            showAds(intent)
        }
        requireView().findViewById<MenuSetting>(R.id.btnFeedback).setOnClickListener {
            homeActivity.sendFeedback()
        }
        requireView().findViewById<MenuSetting>(R.id.btnShare).setOnClickListener {
            shareApp()
        }
        requireView().findViewById<MenuSetting>(R.id.btnRate).setOnClickListener {
            homeActivity.showRatingDialog()
        }
        requireView().findViewById<MenuSetting>(R.id.btnPrivacy).setOnClickListener {
            gotoPolicyLink()
        }
    }

    private fun showAds(intent: Intent) {
        // Forwards only when the host is HomeActivity; with any other host the click does nothing.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).showAds(intent)
        }
    }

    private fun gotoPolicyLink() {
        // If no installed app handles ACTION_VIEW for this link, the exception is caught and only
        // its stack trace is printed.
        try {
            val uri = Uri.parse(Constants.LINK_PRIVACY)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun shareApp() {
        // Shares a plain-text store URL built from this app's package name through the system
        // chooser.
        val sendIntent = Intent().also {
            it.action = Intent.ACTION_SEND
            val body = "https://play.google.com/store/apps/details?id=" + requireContext().packageName
            val subject = "App link"
            it.type = "text/plain"
            it.putExtra(Intent.EXTRA_SUBJECT, subject)
            it.putExtra(Intent.EXTRA_TEXT, body)
        }
        startActivity(Intent.createChooser(sendIntent, "Share App Link Via :"))
    }
}
