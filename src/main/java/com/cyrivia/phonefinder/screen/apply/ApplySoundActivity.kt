/*
 * Lets the user pick a detection sound from a three-column grid, preview it, set the music volume
 * and the alert options, and save the choice. onCreate runs initData, which fills the shared
 * mSounds list from the sound DAO and plays the current sound, then initView, which builds the
 * grid and restores every control from Settings, then handleEvents, which attaches the listeners.
 * Controls write straight to Settings as they change. Only Save stores the chosen sound: it first
 * resolves the sound's audio to a local file, then starts clap detection and opens the success
 * screen. Playback stops when the screen pauses or stops.
 */
package com.cyrivia.phonefinder.screen.apply

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.adapter.AnimalAdapter
import com.cyrivia.phonefinder.ads.AdsManager
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.interfaces.OnItemClickListener
import com.cyrivia.phonefinder.screen.flash.FlashlightActivity
import com.cyrivia.phonefinder.screen.success.ApplySuccessfullyActivity
import com.cyrivia.phonefinder.screen.vibration.VibrationActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.RecorderVoice
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils

class ApplySoundActivity : BaseVolumeActivity() {
    /**
     * Plays the previews; it is created in initData and stopped on each grid tap, on pause and on
     * stop.
     */
    private var mRecorderVoice: RecorderVoice? = null
    /**
     * Sound that Save will apply. After initView it is a copy of the current or first sound. After
     * a grid tap it is the tapped list element itself, so Save's path change also alters that list
     * entry.
     */
    private var mSound: Sound? = null

    /**
     * The base class calls this when the system volume changes. Progress set from code reports
     * fromUser as false, so the seek bar listener does not write the volume back.
     */
    override fun onVolumeChanged(volumePercent: Int) {
        findViewById<SeekBar>(R.id.sbVolume).progress = volumePercent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_sound)
        Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.phone_finder_native_apply_sound_id)
        // Order matters: initView reads the mSounds list that initData fills, and handleEvents
        // adds listeners only after initView has set the switches, so restoring them does not
        // write back to Settings.
        initData()
        initView()
        handleEvents()
    }

    private fun initData() {
        mRecorderVoice = RecorderVoice(this)
        mSounds.clear()
        // With no stored sounds the list stays empty, and initView then returns before building
        // the grid or restoring any control.
        if (getSoundDao().getAllSounds().isEmpty()) {
            return
        }
        mSounds.addAll(getSoundDao().getAllSounds())

        // Plays the saved sound as soon as the screen opens, if its id still exists.
        getSoundDao().getSoundById(Settings.currentID)?.let {
            mRecorderVoice?.playSound(it.audio)
        }

    }

    private fun initView() {
        if (mSounds.isEmpty()) {
            return
        }
        val adapter = AnimalAdapter(this, mSounds, object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                mSound = mSounds[position]
                mSound?.let {
                    Log.d("111333333333", it.audio)
                    // Stopping first keeps only one preview playing when the user taps several
                    // items in a row.
                    mRecorderVoice?.stopPlay()
                    mRecorderVoice?.playSound(it.audio)
                }
            }
        })
        // indexOfFirst gives -1 when no sound has the saved id. Only a match above index 0 is
        // marked selected in the adapter; a match at 0, or no match, falls to the first sound. For
        // example, currentID found at index 4 selects item 4 and copies it into mSound.
        val indexOfFirst = mSounds.indexOfFirst {
            it.id == Settings.currentID
        }
        if (indexOfFirst > 0) {
            mSound = mSounds[indexOfFirst].copy()
            adapter.setMPosSelected(indexOfFirst)
        } else {
            mSound = mSounds.first().copy()
        }

        findViewById<RecyclerView>(R.id.rvSound).apply {
            layoutManager = GridLayoutManager(this@ApplySoundActivity, 3)
            this.adapter = adapter
            // With no item animator, selection changes redraw without animation.
            itemAnimator = null
        }

        // This call also loads the max level that setMaxVolume later scales by.
        val volumePercent = getVolumePercent()
        findViewById<SeekBar>(R.id.sbVolume).progress = volumePercent
        setSwitchView(Settings.isSound)
        findViewById<TextView>(R.id.tvStatus).text = if (Settings.isSound) getString(R.string.txt_on)
        else getString(R.string.txt_off)

        findViewById<SwitchCompat>(R.id.btnSwitchFlashlight).isChecked = Settings.isFlashLight
        findViewById<SwitchCompat>(R.id.btnSwitchVibration).isChecked = Settings.isVibrate
        // Any stored duration other than 15, 30, 60 or 120 highlights the loop item, including the
        // 600 that the loop option writes.
        when (Settings.duration) {
            15 -> findViewById<TextView>(R.id.tv15s).isSelected = true
            30 -> findViewById<TextView>(R.id.tv30s).isSelected = true
            60 -> findViewById<TextView>(R.id.tv1m).isSelected = true
            120 -> findViewById<TextView>(R.id.tv2m).isSelected = true
            else -> findViewById<TextView>(R.id.tvLoop).isSelected = true
        }
    }

    private fun setSwitchView(isChecked: Boolean) {
        findViewById<SwitchCompat>(R.id.btnSwitchActive).isChecked = isChecked
        // The horizontal bias moves the status label within its constraints: 0.25 toward the start
        // when on, 0.75 toward the end when off.
        val bias = if (isChecked) 0.25f
        else 0.75f
        val tvStatus = findViewById<TextView>(R.id.tvStatus)
        val layoutParams = tvStatus.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.horizontalBias = bias
        tvStatus.layoutParams = layoutParams
        findViewById<TextView>(R.id.tvStatus).text = if (isChecked) getString(R.string.txt_on)
        else getString(R.string.txt_off)
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<SwitchCompat>(R.id.btnSwitchActive).setOnCheckedChangeListener { _, b ->
            setSwitchView(b)
            Settings.isSound = b
        }
        // Save does nothing until a sound is set. downloadFile calls back with a local path: the
        // existing file, a cached copy or a new download. If it never calls back, nothing below
        // runs.
        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            mSound?.let { sound ->
                downloadFile(sound.audio) { path ->
                    sound.audio = path
                    getSoundDao().update(sound)
                    Settings.currentID = sound.id
                    // Switches the app to clap detection with this sound rather than a melody,
                    // then starts the detection service.
                    Settings.isMelody = false
                    Settings.detectionMode = Constants.CLAP
                    DetectionService.startDetection(this)
                    val intent = Intent(this, ApplySuccessfullyActivity::class.java)
                    intent.putExtra(Constants.FROM_SOUND, true)
                    intent.putExtra(Constants.ID, sound.id)
                    // When the interstitial flag is on, the success intent goes to showAds;
                    // otherwise the success screen is started directly and this screen finishes.
                    if (AdsManager.IsShowIntersAdsBeforeHome) {
                        showAds(intent, false, true)
                    } else {
                        startActivity(intent)
                        finish()
                    }
                }

            }
        }
        findViewById<CardView>(R.id.btnFlashlight).setOnClickListener {
            val intent = Intent(this, FlashlightActivity::class.java)
            showAds(intent)
        }
        findViewById<CardView>(R.id.btnVibration).setOnClickListener {
            val intent = Intent(this, VibrationActivity::class.java)
            showAds(intent)
        }
        findViewById<SeekBar>(R.id.sbVolume).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags change the system volume; progress set from code is ignored.
                if (fromUser) {
                    setMaxVolume(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        findViewById<TextView>(R.id.tv15s).setOnClickListener {
            // Clears all five duration items so that exactly one stays selected.
            resetBgDuration()
            findViewById<TextView>(R.id.tv15s).isSelected = true
            Settings.duration = 15
        }
        findViewById<TextView>(R.id.tv30s).setOnClickListener {
            resetBgDuration()
            findViewById<TextView>(R.id.tv30s).isSelected = true
            Settings.duration = 30
        }
        findViewById<TextView>(R.id.tv1m).setOnClickListener {
            resetBgDuration()
            findViewById<TextView>(R.id.tv1m).isSelected = true
            Settings.duration = 60
        }
        findViewById<TextView>(R.id.tv2m).setOnClickListener {
            resetBgDuration()
            findViewById<TextView>(R.id.tv2m).isSelected = true
            Settings.duration = 120
        }
        findViewById<TextView>(R.id.tvLoop).setOnClickListener {
            resetBgDuration()
            findViewById<TextView>(R.id.tvLoop).isSelected = true
            Settings.duration = 600
        }
        findViewById<SwitchCompat>(R.id.btnSwitchFlashlight).setOnCheckedChangeListener { _, b ->
            Settings.isFlashLight = b
        }
        findViewById<SwitchCompat>(R.id.btnSwitchVibration).setOnCheckedChangeListener { _, b ->
            Settings.isVibrate = b
        }
    }

    private fun resetBgDuration() {
        findViewById<TextView>(R.id.tv15s).isSelected = false
        findViewById<TextView>(R.id.tv30s).isSelected = false
        findViewById<TextView>(R.id.tv1m).isSelected = false
        findViewById<TextView>(R.id.tv2m).isSelected = false
        findViewById<TextView>(R.id.tvLoop).isSelected = false
    }

    override fun onPause() {
        super.onPause()
        // Previews stop once the screen is no longer in the foreground.
        mRecorderVoice?.stopPlay()
    }

    override fun onStop() {
        super.onStop()
        mRecorderVoice?.stopPlay()
    }
}
