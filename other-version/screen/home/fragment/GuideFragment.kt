/*
 * Shows help text and sections that follow the clap and voice settings, with a banner ad. The
 * content is rebuilt each time the fragment resumes.
 */
package com.cyrivia.phonefinder.screen.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import kotlinx.android.synthetic.main.fragment_guide.view.*

class GuideFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.loadBannerAds(requireActivity(), requireView().frAdContainer)
        initView()
        handleEvents()
    }

    private fun initView() {
        // Clap text takes priority. The voice text appears whenever clap mode is off, even if
        // voice mode is off as well.
        requireView().tvDescription.text = getString(
            if (Settings.isClapMode)
                R.string.txt_help_to_find
            else
                R.string.txt_help_to_find_voice
        )
        // The two sections depend on separate flags, so both or neither can be visible.
        requireView().layoutClap.visibility = if(Settings.isClapMode) View.VISIBLE else View.GONE
        requireView().layoutVoicePasscode.visibility = if(Settings.isVoiceMode) View.VISIBLE else View.GONE
    }

    // Running initView again picks up settings changed on another screen. On first display it
    // therefore runs twice, once from onViewCreated and once here.
    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun handleEvents() {

    }

    companion object {
        @JvmStatic
        fun newInstance() = GuideFragment()
    }
}
