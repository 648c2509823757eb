/*
 * Shows the melodies from MelodyDatabase in a RecyclerView, with one empty Melody added as an ad
 * slot, and opens the player for a tapped melody. The list is built in onViewCreated. Taps arrive
 * through OnItemClickListener; each one logs a tracking event and hands an intent with the melody
 * id to the hosting AllSoundActivity's showInter.
 */
package com.cyrivia.phonefinder.screen.sound.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.adapter.MelodyAdapter
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.data.db.MelodyDatabase
import com.cyrivia.phonefinder.data.model.Melody
import com.cyrivia.phonefinder.interfaces.OnItemClickListener
import com.cyrivia.phonefinder.screen.play.PlaySoundActivity
import com.cyrivia.phonefinder.screen.sound.AllSoundActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils
import java.util.ArrayList
import java.util.Locale

class MelodyFragment : Fragment(), OnItemClickListener {
    /**
     * Backs the adapter; the positions passed to onItemClick index into this list, including the
     * placeholder.
     */
    private lateinit var mMelodies: ArrayList<Melody>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_melody, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        handleEvents()
    }

    private fun initView() {
        val dao = MelodyDatabase.getInstance(requireContext()).melodyDao()
        mMelodies = ArrayList<Melody>()
        mMelodies.addAll(dao.getAllMelodies())

        // The placeholder is added only when melodies exist. add throws IndexOutOfBoundsException
        // if adsPositionAtMelody exceeds the size, e.g. position 3 with 2 melodies.
        if (mMelodies.isNotEmpty()) {
            mMelodies.add(AdsManager.adsPositionAtMelody, Melody())
        }

        val adapter = MelodyAdapter(requireContext(), mMelodies, this)

        val rvMelody = requireView().findViewById<RecyclerView>(R.id.rvMelody)
        rvMelody.setItemViewCacheSize(13)
        rvMelody.layoutManager = LinearLayoutManager(requireContext())
        rvMelody.adapter = adapter
    }

    override fun onItemClick(position: Int) {
        // The event name is the melody name lowercased with spaces removed, e.g. "Happy Tune"
        // gives event_click_melody_happytune.
        Utils.setTrackEvent(requireContext(), "event_click_melody_${mMelodies[position].name.lowercase(Locale.ROOT).replace(" ", "")}")
        val intent = Intent(requireContext(), PlaySoundActivity::class.java)
        // The player receives IS_SOUND set to false and the melody id as extras.
        intent.putExtra(Constants.IS_SOUND, false)
        intent.putExtra(Constants.ID, mMelodies[position].id)
        // The intent is used only when the host is AllSoundActivity; in any other host, the tap
        // ends after the tracking event.
        if (requireContext() is AllSoundActivity) {
            (requireContext() as AllSoundActivity).showInter(intent)
        }
    }

    private fun handleEvents() {}

    companion object {
        @JvmStatic
        fun newInstance() =
            MelodyFragment().apply {
                // An empty arguments bundle; onViewCreated reads nothing from it.
                arguments = Bundle()
            }
    }
}
