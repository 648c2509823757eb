/*
 * Shows one help page whose text and visible layout depend on a boolean passed through the
 * fragment arguments. newInstance stores the flag, and onViewCreated reads it to pick the
 * description and show exactly one of layoutClap and layoutVoicePasscode.
 */
package com.cyrivia.phonefinder.screen.howtouse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.cyrivia.phonefinder.R

class HowToUseFragment : Fragment() {

    companion object {
        private const val IS_CLAP_FRAGMENT = "IS_CLAP_FRAGMENT"

        @JvmStatic
        fun newInstance(isClapFragment: Boolean) = HowToUseFragment().also {
            it.arguments = Bundle().also { bundle ->
                bundle.putBoolean(IS_CLAP_FRAGMENT, isClapFragment)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_how_to_use, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in arguments, so the flag survives the fragment being recreated; requireArguments
        // throws if the fragment was built without arguments.
        val isClapFragment = requireArguments().getBoolean(IS_CLAP_FRAGMENT)
        requireView().findViewById<TextView>(R.id.tvDescription).text =
            getString(if (isClapFragment) R.string.txt_help_to_find else R.string.txt_help_to_find_voice)
        requireView().findViewById<ConstraintLayout>(R.id.layoutClap).visibility = if (isClapFragment) View.VISIBLE else View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layoutVoicePasscode).visibility = if (isClapFragment) View.GONE else View.VISIBLE
    }

}
