/*
 * Wraps one MediaRecorder and one MediaPlayer for a context. startRecording captures microphone
 * audio to a new .3gp file in the app's external files directory, recordingPath exposes that path,
 * and playPreviewRecording loops the file back. The playSound overloads play a raw resource or a
 * path instead. Every method that creates a player calls stopPlay first, so at most one player is
 * held at a time. Errors are caught and printed rather than thrown, so callers check state such as
 * isNotPlayed, isPlay or an empty recordingPath instead of handling exceptions.
 */
package com.cyrivia.phonefinder.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.getDuration
import java.io.IOException

class RecorderVoice(private val context: Context) {
    private var myRecorder: MediaRecorder? = null
    private var myPlay: MediaPlayer? = null
    private var outputFile: String = ""

    /**
     * With no external files directory this returns before creating a recorder, so myRecorder
     * stays null and startRecording's apply block records nothing.
     */
    private fun init() {
        if (context.getExternalFilesDir(null) == null) return
        // The name comes from the current time in milliseconds, so each recording gets its own
        // file unless two start within the same millisecond.
        outputFile =
            context.getExternalFilesDir(null)!!.absoluteFile.toString() + "/" + System.currentTimeMillis() + ".3gp"
        // The setters run in the order MediaRecorder's state machine requires: source, then
        // format, then encoder and output file; setting the encoder before the output format
        // throws IllegalStateException.
        myRecorder = MediaRecorder()
        myRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        myRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        myRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        myRecorder!!.setAudioSamplingRate(44100)
        myRecorder!!.setOutputFile(outputFile)
    }

    val recordingPath: String
        get() = outputFile

    /**
     * Releases any previous recorder, then prepares and starts a new one. On a failure the new
     * recorder is released and the recording path is cleared, so it names no missing file.
     */
    fun startRecording() {
        try {
            myRecorder?.release()
            myRecorder = null
            init()
            myRecorder?.apply {
                prepare()
                start()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            releaseFailedRecorder()
        } catch (e: IOException) {
            e.printStackTrace()
            releaseFailedRecorder()
        } catch (e: Exception) {
            e.printStackTrace()
            releaseFailedRecorder()
        }
    }

    private fun releaseFailedRecorder() {
        myRecorder?.release()
        myRecorder = null
        outputFile = ""
    }

    fun pauseRecording() {
        try {
            if (myRecorder == null) return
            // MediaRecorder pause and resume exist only from API 24 (N); on older versions both
            // methods do nothing and recording continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                myRecorder!!.pause()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun resumeRecording() {
        try {
            if (myRecorder == null) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                myRecorder!!.resume()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * True only when no player is held, not when audio is silent: a paused or finished player
     * still counts as played until stopPlay runs.
     */
    val isNotPlayed: Boolean
        get() = myPlay == null

    fun playPreviewRecording() {
        try {
            stopPlay()
            myPlay = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC).build()
                )
            }
            // The source is the last recording path. prepare is synchronous, so start can follow
            // at once, and playback loops until stopPlay. An empty path makes setDataSource throw,
            // and the catch below handles it.
            myPlay?.apply {
                setDataSource(outputFile)
                prepare()
                setOnPreparedListener { Log.d("44444444444", duration.toLong().getDuration()) }
                start()
                setVolume(1f, 1f)
                isLooping = true
            }
        } catch (e: Exception) {
            Log.d("44444444444", e.message.toString())
            e.printStackTrace()
            // The player that failed is released, so isNotPlayed is true again.
            stopPlay()
        }
    }

    /**
     * stop throws if the recorder never started; the recorder is then released all the same.
     */
    fun stopRecording() {
        try {
            myRecorder?.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            myRecorder?.release()
            myRecorder = null
        }
    }

    /**
     * Releases a previous player before replacing myPlay; create returns null when the resource
     * cannot be played.
     */
    fun playSound(path: Int = R.raw.cat_meowing_sound, isLooping: Boolean = true) {
        try {
            stopPlay()
            myPlay = MediaPlayer.create(context, path)
            if (myPlay == null) return
            myPlay!!.setVolume(1f, 1f)
            myPlay!!.isLooping = isLooping
            myPlay!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playSound(path: String, isLooping: Boolean = true) {
        try {
            stopPlay()
            myPlay = MediaPlayer()
            myPlay!!.apply {
                setDataSource(path)
                // prepareAsync returns before preparation ends, so playback starts only in the
                // listener, and isPlay stays false until then; volume and looping are set while
                // preparation still runs.
                prepareAsync()
                setOnPreparedListener {
                    start()
                    Log.d("555555555555", "setOnPreparedListener: + $path")
                }
            }
            myPlay!!.setVolume(1f, 1f)
            myPlay!!.isLooping = isLooping
        } catch (e: Exception) {
            Log.d("555555555555", "exep: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Releases the player and clears it so isNotPlayed becomes true again, also when stop throws
     * because the player is still preparing or never got a data source.
     */
    fun stopPlay() {
        try {
            myPlay?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            myPlay?.release()
            myPlay = null
        }
    }

    fun pausePlay() {
        try {
            myPlay?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Position is in milliseconds; without a player this does nothing.
     */
    fun setCurrentPosition(currentPosition: Int) {
        myPlay?.seekTo(currentPosition)
    }

    /**
     * Returns 0 when no player is held, so 0 alone cannot tell "no player" from "at the start";
     * getDuration below works the same way.
     */
    fun getCurrentPosition(): Int {
        myPlay?.let {
            Log.d("555555555", it.currentPosition.toString())
            return it.currentPosition
        }
        return 0
    }

    fun resumePlay() {
        try {
            myPlay?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDuration(): Int {
        return myPlay?.duration ?: 0
    }

    /**
     * False both when no player is held and when the player is paused or still preparing.
     */
    val isPlay: Boolean
        get() {
            return myPlay?.isPlaying ?: false
        }
}
