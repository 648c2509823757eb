/*
 * Base for screens that show and set the music stream volume and that need an audio file on disk.
 * A receiver registered in onCreate and removed in onDestroy turns each volume-change broadcast
 * into a percentage for the subclass's onVolumeChanged. getVolumePercent and the receiver both
 * refresh mMaxVolumeLevel, which setMaxVolume needs to turn a percentage back into a stream level.
 * downloadFile resolves a path or URL to a local file and reports that file through a callback.
 */
package com.cyrivia.phonefinder.screen.apply

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.webkit.URLUtil
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.getAudioManager
import com.cyrivia.phonefinder.extension.showNotice
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.utils.Utils
import java.io.File

abstract class BaseVolumeActivity : BaseActivity() {
    /**
     * Maximum STREAM_MUSIC level. It stays 0 until getVolumePercent or the receiver runs, so
     * calling setMaxVolume before then sets the level to 0.
     */
    private var mMaxVolumeLevel = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        // From API 33 the overload with an export flag is used. The receiver is marked exported so
        // that the system's volume broadcast can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mVolumeChangeBroadcastReceiver, filter, Context.RECEIVER_EXPORTED)
        else
            registerReceiver(mVolumeChangeBroadcastReceiver, filter)
    }

    private val mVolumeChangeBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // get the STREAM_MUSIC current level:
            val currentLevel = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC)
            // get the STREAM_MUSIC max level:
            mMaxVolumeLevel = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Float division keeps the fraction before truncation: level 7 of 15 gives 46.
            val volumePercent = ((currentLevel / mMaxVolumeLevel.toFloat()) * 100).toInt()
            Log.d("55555555", "ggggggggggggg  $volumePercent   $currentLevel  $mMaxVolumeLevel")
            onVolumeChanged(volumePercent)
        }
    }

    abstract fun onVolumeChanged(volumePercent: Int)

    protected fun getVolumePercent(): Int {
        val volume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC)
        mMaxVolumeLevel = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volumePercent = ((volume / mMaxVolumeLevel.toFloat()) * 100).toInt()
        return volumePercent
    }

    protected fun setMaxVolume(progress: Int) {
        // Integer scaling truncates: progress 50 with a max of 15 gives 750 / 100 = 7. Flag 0
        // changes the level without showing the system volume UI.
        val volume = (progress * mMaxVolumeLevel) / 100
        getAudioManager().setStreamVolume(
            AudioManager.STREAM_MUSIC,
            volume,
            0
        )
    }

    protected fun downloadFile(url: String, onCompleted: (path: String) -> Unit) {
        // An existing local file is passed on unchanged.
        val file = File(url)
        if (file.exists()) {
            onCompleted(url)
            return
        }
        // A string that is neither an existing file nor a valid web URL gets no callback.
        val isUrl = URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()
        if (isUrl) {
            // The cache path is the app's external files directory plus DoorLock, with the URL's
            // last segment as the file name, so the same URL always maps to the same file.
            val fileName = url.substringAfterLast("/")
            val rootPathSave = getExternalFilesDir(null)!!.absolutePath + "/DoorLock"
            val path = rootPathSave + "/" + fileName
            val txt = File(path)
            if (txt.exists()) {
                onCompleted(path)
                return
            }
            // On success the callback receives the planned path; on failure a notice is shown and
            // the callback is skipped.
            Utils.downloadFile(
                fileName,
                rootPathSave,
                url,
                { onCompleted(path) },
                { showNotice(this, R.string.txt_something_went_wrong) })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(mVolumeChangeBroadcastReceiver)
    }
}
