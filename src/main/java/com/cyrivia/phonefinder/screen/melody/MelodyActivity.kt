/*
 * Lists the melodies stored in MelodyDatabase and opens PlaySoundActivity for the tapped one after
 * logging a tracking event. onCreate loads a native ad, fills mMelodies from the DAO and binds it
 * to rvMelody, then wires the toolbar buttons. The adapter gets this activity as its third
 * argument, and onItemClick indexes the same mMelodies list, so adapter positions map straight
 * onto entries here.
 */
package com.cyrivia.phonefinder.screen.melody

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.adapter.MelodyAdapter
import com.cyrivia.phonefinder.data.db.MelodyDatabase
import com.cyrivia.phonefinder.data.model.Melody
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.play.PlaySoundActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils
import kotlinx.android.synthetic.main.activity_melody.*
import java.util.Locale

class MelodyActivity : BaseActivity() {

    /**
     * Filled once in initView; onItemClick depends on it being filled before any click arrives.
     */
    private lateinit var mMelodies: ArrayList<Melody>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_melody)

        Utils.loadNativeAds(this, myTemplate, R.string.phone_finder_native_item_melody_id)

        initView()

        handleEvents()
    }

    private fun initView() {
        val database = MelodyDatabase.getInstance(this)
        val melodyDao = database.melodyDao()
        mMelodies = arrayListOf()
        mMelodies.addAll(melodyDao.getAllMelodies())
        val melodyAdapter = MelodyAdapter(this, mMelodies, this)
        rvMelody.apply {
            setItemViewCacheSize(13)
            layoutManager = LinearLayoutManager(this@MelodyActivity)
            adapter = melodyAdapter
        }
    }

    private fun handleEvents() {
        btnBack.setOnClickListener {
            finish()
        }
        btnPremium.setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }
        btnSetting.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
    }

    override fun onItemClick(position: Int) {
        // The event name is the melody name lowercased with its spaces removed, e.g. "Police
        // Siren" gives event_click_melody_policesiren.
        Utils.setTrackEvent(
            this, "event_click_melody_${
                mMelodies[position].name.lowercase(
                    Locale.ROOT
                ).replace(" ", "")
            }"
        )
        val intent = Intent(this, PlaySoundActivity::class.java)
        // The intent goes to showAds rather than startActivity, with IS_SOUND set to false and the
        // melody id as extras.
        intent.putExtra(Constants.IS_SOUND, false)
        intent.putExtra(Constants.ID, mMelodies[position].id)
        showAds(intent)
    }
}
