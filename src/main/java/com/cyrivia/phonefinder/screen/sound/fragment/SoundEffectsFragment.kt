/*
 * Shows the stored sounds in a three-column grid, inserts one blank Sound entry as an ad slot that
 * spans a whole row, and opens the playback screen when a sound is tapped. initView fills mSounds
 * once the view exists, and the adapter and onItemClick share that list, so click positions index
 * exactly what the grid shows. The host activity must be AllSoundActivity, because clicks hand
 * their intent to it.
 */
package com.cyrivia.phonefinder.screen.sound.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.adapter.SoundAdapter
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.interfaces.OnItemClickListener
import com.cyrivia.phonefinder.screen.play.PlaySoundActivity
import com.cyrivia.phonefinder.screen.sound.AllSoundActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils

class SoundEffectsFragment : Fragment(), OnItemClickListener {
    /**
     * Holds the database sounds plus the inserted ad slot, so indexes here match adapter
     * positions; it is only set in initView, so onItemClick must not run before the view is
     * created.
     */
    private lateinit var mSounds: ArrayList<Sound>
    /**
     * The cast runs on first use, at the first click, and throws ClassCastException if the
     * fragment sits in any other activity.
     */
    private val allSoundActivity by lazy {
        requireActivity() as AllSoundActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_sound_effects, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        handleEvents()
    }

    private fun initView() {
        //getAllSound from database
        mSounds = arrayListOf()

        mSounds.addAll(requireContext().getSoundDao().getAllSounds())

        //add Ads to Sounds list
        if (mSounds.size > AdsManager.adsPositionAtSoundEffect) {
            // The size check keeps the index valid and the slot off the end: with position 6 and
            // 10 sounds, the blank entry lands at index 6 and the sounds shift to 7–10, while 6 or
            // fewer sounds get no slot.
            mSounds.add(AdsManager.adsPositionAtSoundEffect, Sound())
        }

        //Adapter for SoundList
        val soundAdapter = SoundAdapter(requireContext(), mSounds, this)

        // add span Sound and Ads
        val manager = GridLayoutManager(requireContext(), 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Ad rows take all 3 spans so they fill a row alone, and each sound takes 1,
                // giving three sounds per row.
                return if (soundAdapter.getItemViewType(position) == soundAdapter.ITEM_ADS) 3
                else 1
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvSoundEffects).apply {
            setItemViewCacheSize(13) //optimize
            layoutManager = manager
            adapter = soundAdapter
        }
    }

    override fun onItemClick(position: Int) {
        // Spaces are stripped and the name is lowercased, so "Air Horn" becomes
        // event_click_sound_airhorn.
        Utils.setTrackEvent(requireContext(), "event_click_sound_${mSounds[position].name.lowercase().replace(" ", "")}")

        Intent(requireContext(), PlaySoundActivity::class.java).apply {
            putExtra(Constants.ID, mSounds[position].id)
            // The built intent goes to the host's showInter rather than being started here.
            allSoundActivity.showInter(this)
        }
    }

    private fun handleEvents() {
    }


    companion object {
        @JvmStatic
        fun newInstance() = SoundEffectsFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }
}
