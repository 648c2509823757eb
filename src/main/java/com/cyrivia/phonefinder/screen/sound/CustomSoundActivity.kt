/*
 * Records a custom sound from the microphone. One record button switches between recording and
 * stopped, and its tag holds that state. The button drives a RecorderVoice and a count-up timer
 * that shows the elapsed time as hh:mm:ss. Stopping cancels the timer and sends the recording path
 * to PlaySoundActivity through showAds. DetectionService is stopped in onCreate and started again
 * in onDestroy, so detection stays off while this screen exists. onPause and onStop also pause or
 * stop the recorder's recording and playback.
 */
package com.cyrivia.phonefinder.screen.sound

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.data.model.Sound
import com.cyrivia.phonefinder.extension.convertTwoDigits
import com.cyrivia.phonefinder.extension.getSoundDao
import com.cyrivia.phonefinder.extension.getURLForResource
import com.cyrivia.phonefinder.extension.isRecordAudioPermissionGranted
import com.cyrivia.phonefinder.extension.isStoragePermissionGranted
import com.cyrivia.phonefinder.extension.onCreateDialog
import com.cyrivia.phonefinder.extension.requestAudioPermission
import com.cyrivia.phonefinder.extension.requestStoragePermission
import com.cyrivia.phonefinder.extension.showNotice
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.play.PlaySoundActivity
import com.cyrivia.phonefinder.service.DetectionService
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.CountUpTimer
import com.cyrivia.phonefinder.utils.RecorderVoice
import com.cyrivia.phonefinder.utils.Utils

class CustomSoundActivity : BaseActivity() {
    /**
     * Created in initView during onCreate; the click handler, onPause and onStop all call into it
     * afterwards.
     */
    private lateinit var mRecorderVoice: RecorderVoice
    private var mRunnable: Runnable? = null
    /**
     * Offset added to every timer count to form mLastTime.
     */
    private var mPauseTime = 0
    private var mLastTime = 0
    /**
     * Each count is treated as elapsed seconds and written to tvTimer as hours, minutes and
     * seconds.
     */
    private val mCountUpTimer: CountUpTimer = object : CountUpTimer(60000, 1) {

        @SuppressLint("SetTextI18n")
        override fun onCount(count: Int) {

            // Total elapsed seconds: the timer count plus the offset in mPauseTime.
            mLastTime = count + mPauseTime
            val hours = mLastTime / 3600
            // Minutes are reduced modulo 60 next to the hours, e.g. 3725 gives 01:02:05.
            val minutes = mLastTime / 60 % 60
            val seconds = mLastTime % 60
            Log.d("66666666", "Counting: $hours $minutes $seconds")
            // Each part goes through convertTwoDigits before the parts are joined with colons.
            findViewById<TextView>(R.id.tvTimer).text =
                hours.toLong().convertTwoDigits() + ":" + minutes.toLong().convertTwoDigits() + ":" +
                    seconds.toLong().convertTwoDigits()
        }

        override fun onFinish() {
            Log.i("Counter", "Counting done")

        }
    }

    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_sound)
        // Detection is halted here and restarted only in onDestroy, so it stays off for the whole
        // life of this screen.
        DetectionService.stopDetection(this)
        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        Utils.loadNativeAds(this, findViewById(R.id.myTemplate), R.string.phone_finder_native_custom_sound_id)
    }

    @SuppressLint("SelectableText")
    private fun initView() {
        mRecorderVoice = RecorderVoice(this)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.isSelected = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onCount from writing to this activity's views after it is
        // destroyed.
        mCountUpTimer.cancel()
        DetectionService.startDetection(this)
    }

    @SuppressLint("SetTextI18n")
    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.btnRecord).setOnClickListener {
            Log.d("888888888888", isStoragePermissionGranted(this).toString() + "  " + isRecordAudioPermissionGranted(this))
            // Storage permission is checked first, then microphone permission. If either is
            // missing, only its request is made, so the user must tap again after granting.
            if (isStoragePermissionGranted(this)) {
                if (isRecordAudioPermissionGranted(this)) {
                    // Tag "0" means idle or paused and "1" means recording. Any tag other than
                    // "0", including none, sends the tap to the stop branch.
                    if (findViewById<ImageView>(R.id.btnRecord).tag == "0") {
                        findViewById<ImageView>(R.id.btnRecord).tag = "1"
                        findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.btnRecord).setImageResource(R.drawable.ic_pause_record)
                        // Only the first start also starts the timer; a resume continues recording
                        // without restarting the count.
                        if (mRecorderVoice.isNotPlayed) {
                            mCountUpTimer.start()
                            mRecorderVoice.startRecording()
                        } else {
                            mRecorderVoice.resumeRecording()
                        }
                    } else {
                        findViewById<ImageView>(R.id.btnRecord).tag = "0"
                        findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.GONE
                        findViewById<ImageView>(R.id.btnRecord).setImageResource(R.drawable.ic_play_record)
                        // Recording is stopped before recordingPath is read for the intent, and
                        // cancelling the timer freezes the displayed time.
                        mRecorderVoice.stopRecording()
                        mCountUpTimer.cancel()
                        val intent = Intent(this, PlaySoundActivity::class.java)
                        intent.putExtra(Constants.IS_CUSTOM_SOUND, true)
                        intent.putExtra(Constants.AUDIO, mRecorderVoice.recordingPath)
                        // Navigation to the player goes through showAds, with the intent and
                        // isFinish set to true.
                        showAds(
                            intent,
                            isFinish = true
                        )
                    }
                } else {
                    requestAudioPermission()
                }
            } else {
                requestStoragePermission()
            }
        }
    }

    /**
     * Saves the recording under a name the user types. An empty name, or one the sound DAO already
     * holds, shows a notice and leaves the dialog open. Otherwise it inserts a Sound with the mic
     * icon and the recording path, sets RESULT_OK and leaves through showAds.
     */
    private fun showSaveFileDialog() {
        val dialog = onCreateDialog(R.layout.layout_dialog_save_file, true)
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.btnSave).setOnClickListener {
            val fileName = dialog.findViewById<EditText>(R.id.edtFileName).text.toString().trim()
            // The name is trimmed first, so a name of only spaces counts as empty.
            if (fileName.isNotEmpty()) {
                if (getSoundDao().isExistName(fileName)) {
                    showNotice(this, R.string.txt_name_already_exist)
                } else {
                    dialog.dismiss()
                    val iconRecord = getURLForResource(this, R.drawable.mic_record)
                    val path = mRecorderVoice.recordingPath
                    val sound = Sound(0, iconRecord, "", fileName, path, true)
                    getSoundDao().insert(sound)
                    setResult(Activity.RESULT_OK)
                    showAds(isBackScreen = true)
                }
            } else {
                showNotice(this, R.string.txt_invalid_name)
            }
        }
        dialog.show()
    }

    /**
     * Removes the pending callback held in mRunnable, if any; when it is null nothing happens.
     */
    private fun clearRunnable() {
        mRunnable?.let { mHandler.removeCallbacks(it) }
    }

    override fun onPause() {
        super.onPause()

        // Leaving the foreground pauses both playback and recording, but the timer keeps counting.
        clearRunnable()
        mRecorderVoice.pausePlay()
        mRecorderVoice.pauseRecording()
    }

    override fun onStop() {
        super.onStop()

        clearRunnable()
        // Recording and playback are stopped outright once the screen is no longer visible.
        mRecorderVoice.stopPlay()
        mRecorderVoice.stopRecording()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            Constants.STORAGE_REQUEST_CODE -> if (grantResults.isNotEmpty()) {}
        }
    }
}
