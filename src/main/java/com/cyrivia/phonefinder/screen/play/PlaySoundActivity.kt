/*
 * Previews a detection sound or melody and applies it as the sound played when a clap is detected.
 * The sound is picked by the intent extras, or a custom audio is passed in. initData builds mSound
 * from the extras and the sound or melody tables. initView shows it, starts the preview and picks
 * the duration. handleEvents wires the controls. The play button's tag ("0" or "1") and
 * mCountDownTimer are shared by playSound, stopPlaySound and resetTimer, and the timer stops the
 * preview when it ends. Applying goes through the save dialog for a custom sound or through
 * applySoundSuccess otherwise; both store Settings and start DetectionService.
 */
package com.cyrivia.phonefinder.screen.play

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.RewardAdsListener
import com.cyrivia.phonefinder.data.model.Melody
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.changeStatusBarColor
import com.cyrivia.phonefinder.extension.getMelodyDao
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.extension.getURLForResource
import com.cyrivia.phonefinder.extension.onCreateDialog
import com.cyrivia.phonefinder.extension.setTextGradientColor
import com.cyrivia.phonefinder.extension.showNotice
import com.cyrivia.phonefinder.screen.apply.BaseVolumeActivity
import com.cyrivia.phonefinder.screen.premium.PremiumActivity
import com.cyrivia.phonefinder.screen.settings.SettingsActivity
import com.cyrivia.phonefinder.screen.success.ApplySuccessfullyActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.RecorderVoice
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import kotlinx.android.synthetic.main.activity_play_sound.*

class PlaySoundActivity : BaseVolumeActivity(), RewardAdsListener, OnUserEarnedRewardListener {
    // Preview length in seconds, set only by resetTimer and saved as Settings.duration when the
    // sound is applied; 15 matches the first timer.
    var mCurrentDuration = 15
    // True reads from the sound table, false from the melody table; Settings.isMelody is stored as
    // its inverse.
    var isSound = true
    private var mSound: Sound? = null
    private var mRecorderVoice: RecorderVoice? = null
    // First timer: 15 000 ms with 1 000 ms ticks that do nothing; when it finishes it stops the
    // preview. resetTimer replaces this object.
    private var mCountDownTimer: CountDownTimer = object : CountDownTimer(15 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            if (mRecorderVoice != null) {
                stopPlaySound()
            }
        }
    }

    private var mIsUserEarnedReward: Boolean = false
    // Taken from the intent; it picks the save dialog over the notice dialog on apply, and a new
    // ID over a table row.
    private var isCustomSound = false

    // initData must run before initView, which reads mSound and starts playback.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_sound)
        changeStatusBarColor(this, this, R.color.color_main_player)
        initData()
        initView()
        handleEvents()
    }

    // The native ad is loaded into myTemplate on every resume, not once per screen.
    override fun onResume() {
        super.onResume()
        Utils.loadNativeAds(
            this,
            myTemplate,
            R.string.phone_finder_play_sound_id
        )
    }

    // Without an ID extra the ID defaults to 1. Both tables are queried with that ID, but only one
    // result is used. If no row matches, mSound stays null: nothing plays, and apply and delete do
    // nothing.
    private fun initData() {
        mRecorderVoice = RecorderVoice(this)
        val soundId = intent.getIntExtra(Constants.ID, 1)
        isSound = intent.getBooleanExtra(Constants.IS_SOUND, true)
        isCustomSound = intent.getBooleanExtra(Constants.IS_CUSTOM_SOUND, false)
        val audioUrl = intent.getStringExtra(Constants.AUDIO).orEmpty()
        val soundDB = getSoundDao().getSoundById(soundId)
        val melodyDB = getMelodyDao().getMelodyById(soundId)
        mSound = if (isCustomSound) {
            // The new ID is one more than getNewID returns. The name is empty until the save
            // dialog fills it, and the audio is the AUDIO extra, or an empty string when the extra
            // is absent.
            Sound(
                getSoundDao().getNewID() + 1,
                getURLForResource(this, R.drawable.ic_custom_sound_on),
                getURLForResource(this, R.drawable.ic_custom_sound_off),
                "", audioUrl,
                isCustomSound
            )
        } else {
            if (isSound) {
                soundDB?.copy()
            } else {
                // The melody row is rebuilt as a Sound so that the rest of the screen handles both
                // kinds the same way.
                if (melodyDB != null) {
                    Sound(
                        melodyDB.id,
                        melodyDB.image,
                        melodyDB.imageDeactive,
                        melodyDB.name,
                        melodyDB.audio
                    )
                } else {
                    null
                }
            }
        }
    }

    private fun initView() {
        tvDuration.isSelected = true
        tvApply.setTextGradientColor()

        // Below 10 percent the volume is raised to 80 and the bar moved to match. For example, 5
        // becomes 80, while 10 stays 10.
        val currentVolume = getVolumePercent()
        sbVolume.progress = currentVolume
        if (currentVolume < 10) {
            setMaxVolume(80)
            sbVolume.progress = 80
        }

        // Delete is shown from the sound's own flag, so a custom sound saved earlier and reopened
        // by ID can also be deleted.
        mSound?.let {
            Glide.with(this).load(it.image).into(ivSound)

            btnDelete.visibility = if (it.isCustomSound) View.VISIBLE else View.INVISIBLE
            tvTitle.text = if (isCustomSound) getString(R.string.txt_custom_sound) else it.name
            // This starts the 15-second timer. If the stored duration is 30, resetTimer cancels
            // it, and because the tag is already "1" it starts a 30-second one. For 15 the first
            // timer simply keeps running.
            playSound()
        }
        // Any stored duration other than 15, 30 or 60 selects the 2-minute option, and the
        // selected option also sets the timer and the duration to save.
        when (Settings.duration) {
            15 -> tv15s.isSelected = true
            30 -> { tv30s.isSelected = true; resetTimer(30) }
            60 -> { tv1m.isSelected = true; resetTimer(60) }
            else -> { tv2m.isSelected = true; resetTimer(120) }
        }
    }

    private fun handleEvents() {
        btnBack.setOnClickListener {
            finish()
        }

        btnPlaySound.setOnClickListener {
            // Tag "0" means stopped, "1" means playing
            if (btnPlaySound.tag == "0") {
                playSound()
            } else {
                stopPlaySound()
                mCountDownTimer.cancel()
            }
        }

        btnPremium.setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }

        btnSetting.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        // Custom sounds must be named and inserted first; listed sounds are updated through the
        // notice dialog.
        btnApply.setOnClickListener {
            if (isCustomSound) {
                showSaveFileDialog()
            } else {
                showNoticeDialog()
            }
        }

        // The switch only stores Settings.isSound and enables the volume and duration controls;
        // its checked state is not set here.
        btnSwitchSound.setOnCheckedChangeListener { _, isChecked ->
            Settings.isSound = isChecked
            //Set enabled
            tvVolume.isEnabled = isChecked
            tvDuration.isEnabled = isChecked
            tv15s.isEnabled = isChecked
            tv30s.isEnabled = isChecked
            tv1m.isEnabled = isChecked
            tv2m.isEnabled = isChecked
            sbVolume.isEnabled = isChecked
        }
        // Only drags by the user change the volume, so progress set by initView or onVolumeChanged
        // does not call setMaxVolume again.
        sbVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                percent: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    setMaxVolume(percent)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Each duration button clears all four selections, selects itself and resets the timer.
        tv15s.setOnClickListener {
            resetBgDuration()
            tv15s.isSelected = true
            //Reset the timer
            resetTimer(15)
        }
        tv30s.setOnClickListener {
            resetBgDuration()
            tv30s.isSelected = true
            resetTimer(30)
        }
        tv1m.setOnClickListener {
            resetBgDuration()
            tv1m.isSelected = true
            resetTimer(60)
        }
        tv2m.setOnClickListener {
            resetBgDuration()
            tv2m.isSelected = true
            resetTimer(120)
        }
        btnDelete.setOnClickListener { showDeleteDialog() }
    }

    // The name is trimmed. An empty name or one already in the sound table shows a notice and
    // leaves the dialog open.
    private fun showSaveFileDialog() {
        val dialog =
            this.onCreateDialog(R.layout.layout_dialog_save_file_new, true)

        dialog.findViewById<TextView>(R.id.btnCancelSave).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.btnSave).setOnClickListener {
            val newName = dialog.findViewById<EditText>(R.id.edtFileName)
                .text.toString().trim()
            if (newName.isNotEmpty()) {
                if (!getSoundDao().isExistName(newName)) {
                    dialog.dismiss()
                    // The name is set before the insert so that the stored row carries it.
                    mSound?.name = newName
                    mSound?.let { sound ->
                        getSoundDao().insert(sound)
                        Settings.currentID = sound.id
                        Settings.isMelody = !isSound
                        Settings.duration = mCurrentDuration
                        // Clap mode is stored before the service starts, so the service sees the
                        // new settings.
                        Settings.detectionMode = Constants.CLAP
                        DetectionService.startDetection(applicationContext)

                        setResult(RESULT_OK)
                        showAds(isBackScreen = true)
                    }
                } else {
                    showNotice(this, R.string.txt_name_already_exist)
                }
            } else {
                showNotice(this, R.string.txt_invalid_name)
            }
        }
        dialog.show()
    }

    // OK applies the sound first, then cancels the dialog.
    private fun showNoticeDialog() {
        val dialog = this.onCreateDialog(R.layout.dialog_notice_apply, true)
        dialog.findViewById<TextView>(R.id.btnOke).setOnClickListener {
            applySoundSuccess()
            dialog.cancel()
        }
        dialog.show()
    }

    // The time is in seconds; for example, 30 gives a 30 000 ms timer with 1 000 ms ticks.
    private fun resetTimer(time: Long) {
        mCurrentDuration = time.toInt()
        // This replaces the timer object, cancelling the old one so it cannot stop a later
        // preview, and records the new length for saving. A preview that is playing runs on under
        // the new timer; otherwise it starts at the next playSound.
        mCountDownTimer.cancel()
        mCountDownTimer = object : CountDownTimer(time * 1000, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (mRecorderVoice != null) {
                    stopPlaySound()
                }
            }
        }
        if (btnPlaySound.tag == "1") mCountDownTimer.start()
    }


    // Confirming deletes mSound's row and finishes with RESULT_OK. If mSound is null, the button
    // does nothing and the dialog stays open.
    private fun showDeleteDialog() {
        val dialog = this.onCreateDialog(R.layout.layout_dialog_delete, true)
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dialog.cancel()
        }
        dialog.findViewById<TextView>(R.id.btnDeleteFile).setOnClickListener {
            mSound?.let {
                dialog.cancel()
                getSoundDao().delete(it)
                setResult(RESULT_OK)
                finish()
            }
        }
        dialog.show()
    }

    // Called from the notice dialog and from both ad callbacks. downloadFile is given the audio,
    // and all the work runs in its callback with the path it returns.
    private fun applySoundSuccess() {
        Log.d("3333333333333", "applySoundSuccess")
        mSound?.let { sound ->
            downloadFile(sound.audio) { path ->
                sound.audio = path
                // The path is written back to the table the sound came from. A melody is rebuilt
                // from the Sound fields, keeping the same ID.
                if (isSound) {
                    getSoundDao().update(sound)
                } else {
                    val melody = Melody(
                        sound.id,
                        sound.image,
                        sound.imageDeactive,
                        sound.name,
                        sound.audio
                    )
                    getMelodyDao().update(melody)
                }
                // These are the same settings the save path stores, written before the service
                // starts; the success screen then receives the ID after showAds.
                Settings.currentID = sound.id
                Settings.isMelody = !isSound
                Settings.duration = mCurrentDuration
                Settings.detectionMode = Constants.CLAP
                DetectionService.startDetection(this)
                val intent = Intent(this, ApplySuccessfullyActivity::class.java)
                intent.putExtra(Constants.ID, sound.id)
                showAds(intent, isFinish = true)
            }
        }
    }

    // Leaving the screen stops the preview and its timer; onResume does not restart it.
    override fun onPause() {
        super.onPause()
        stopPlaySound()
    }

    // The tag is set first so that a resetTimer call during playback sees "1" and starts its new
    // timer.
    private fun playSound() {
        btnPlaySound.tag = "1"
        btnPlaySound.setImageResource(R.drawable.ic_pause_sound)
        mSound?.let {
            mRecorderVoice?.playSound(it.audio)
        }
        lottieView.playAnimation()
        lottieView.visibility = View.VISIBLE
        mCountDownTimer.start()
    }

    // The tag always returns to "0", but the player is stopped only while isPlay is true, and the
    // animation is hidden only when mRecorderVoice exists.
    private fun stopPlaySound() {
        mCountDownTimer.cancel()
        btnPlaySound.tag = "0"
        btnPlaySound.setImageResource(R.drawable.ic_play_sound)
        mRecorderVoice?.let {
            if (it.isPlay) {
                mRecorderVoice?.stopPlay()
            }

            lottieView.visibility = View.GONE
            lottieView.cancelAnimation()
        }
    }

    // The sound is applied whether the rewarded ad is dismissed or fails to load or show.
    override fun onRewardDismissed() {
        applySoundSuccess()
    }

    override fun onLoadFailOrShowFail() {
        applySoundSuccess()
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        mIsUserEarnedReward = true
    }

    private fun resetBgDuration() {
        tv15s.isSelected = false
        tv30s.isSelected = false
        tv1m.isSelected = false
        tv2m.isSelected = false
    }

    // Volume changes made outside the bar move it. Because fromUser is false here, setMaxVolume is
    // not called back.
    override fun onVolumeChanged(volumePercent: Int) {
        sbVolume.progress = volumePercent
    }
}
