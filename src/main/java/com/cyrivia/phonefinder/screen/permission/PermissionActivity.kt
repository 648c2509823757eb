/*
 * Runs a permission screen for recording and overlay access, closed with the back arrow or with
 * continue. updateViewIfGranted maps both grants to the two switches and the status text. It runs
 * on create, on every resume and after a granted audio result. A missing audio grant is requested
 * through a runtime dialog. A missing overlay grant opens system settings plus the guide screen
 * and starts a main-thread poll that closes settings once the grant appears. Continue finishes
 * only when both grants exist and otherwise shows a denial notice.
 */
package com.cyrivia.phonefinder.screen.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.extension.isOverlayPermissionGranted
import com.cyrivia.phonefinder.extension.isRecordAudioPermissionGranted
import com.cyrivia.phonefinder.extension.requestAudioPermission
import com.cyrivia.phonefinder.extension.showNotice
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils

class PermissionActivity : BaseActivity() {

    /**
     * Main-looper handler that drives the overlay poll; onDestroy clears it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        initView()
        handleEvents()
    }

    private fun initView() {
        // Wraps the recording-permission label in bold with a fixed font color and inserts it into
        // the description format string. The result is parsed as legacy HTML so that the styling
        // shows.
        val dataString = "<b><font color = '#525252'>" +
                getString(R.string.txt_recording_permission) + "</font></b>"
        val tvDescription = findViewById<TextView>(R.id.tvDescription)
        val string: String = String.format(
            getString(R.string.txt_permission_des),
            dataString
        )
        val result: Spanned =
            HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
        tvDescription.text = result
        // Runs before handleEvents attaches listeners, so this first sync starts no requests.
        updateViewIfGranted()
    }

    /**
     * A granted permission leaves its switch checked and disabled. The status reads allowed, in
     * the green resource, only when both grants exist, and shows red otherwise.
     */
    private fun updateViewIfGranted() {
        findViewById<Switch>(R.id.btnSwitchPermission).isChecked =
            isRecordAudioPermissionGranted(this)
        findViewById<Switch>(R.id.btnSwitchPermission).isEnabled =
            !isRecordAudioPermissionGranted(this)

        findViewById<Switch>(R.id.btnSwitchOverlayPermission).isChecked =
            isOverlayPermissionGranted(this)
        findViewById<Switch>(R.id.btnSwitchOverlayPermission).isEnabled =
            !isOverlayPermissionGranted(this)

        if (isRecordAudioPermissionGranted(this) &&
            isOverlayPermissionGranted(this)) {
            findViewById<TextView>(R.id.tvStatus).text = getString(R.string.txt_permission_allowed)
            findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this, R.color.color_green))
        } else {
            findViewById<TextView>(R.id.tvStatus).text = getString(R.string.txt_permission_not_allowed)
            findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(this, R.color.red))
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads the native ad on each resume, then re-syncs. This is how an overlay grant made
        // in system settings reaches the switch.
        Utils.loadNativeAds(
                this,
                findViewById<TemplateView>(R.id.myTemplate),
                R.string.phone_finder_native_permission_id,
        )
        updateViewIfGranted()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<Switch>(R.id.btnSwitchPermission).setOnClickListener {
            if (!isRecordAudioPermissionGranted(this)) {
                findViewById<Switch>(R.id.btnSwitchPermission).isChecked = false
                requestAudioPermission()
            }
        }
        // Unlike NewPermissionActivity, this listener ignores the new checked state. It reacts to
        // any change while the recording permission is missing.
        findViewById<Switch>(R.id.btnSwitchPermission).setOnCheckedChangeListener { _, _ ->
            if (!isRecordAudioPermissionGranted(this)) {
                findViewById<Switch>(R.id.btnSwitchPermission).isChecked = false
                requestAudioPermission()
            }
        }

        // Overlay has no click listener. Any checked change while ungranted unchecks the switch
        // and starts the settings flow.
        findViewById<Switch>(R.id.btnSwitchOverlayPermission).setOnCheckedChangeListener { _, _ ->
            if (!isOverlayPermissionGranted(this)) {
                findViewById<Switch>(R.id.btnSwitchOverlayPermission).isChecked = false
                requestOverlayPermission()
            }
        }

        // Closes the screen only when both grants are present; otherwise the screen stays open
        // with the denial notice.
        findViewById<AppCompatTextView>(R.id.btnContinue).setOnClickListener {
            if (isRecordAudioPermissionGranted(this) &&
                isOverlayPermissionGranted(this)) {
                finish()
            } else {
                showNotice(this, R.string.txt_permission_denied)
            }
        }
    }

    /**
     * Uses request code 1000, the same code checkOverlaySetting passes to finishActivity to close
     * settings. A thrown exception falls back to the overlay settings list without a package URI.
     */
    private fun requestOverlayPermission() {
        try {
            startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + packageName)
                ), 1000
            )
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            startActivityForResult(intent, 1000)
        }

        // Opens the guide screen right after settings.
        startActivity(Intent(this, GuidePermissionActivity::class.java))
        // A poll already running is replaced.
        mHandler.removeCallbacks(checkOverlaySetting)
        mHandler.postDelayed(
            checkOverlaySetting,
            100
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {

            // Only the audio request is handled. Empty results count as a denial and uncheck the
            // switch.
            Constants.AUDIO_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateViewIfGranted()
            } else {
                findViewById<Switch>(R.id.btnSwitchPermission).isChecked = false
            }
        }
    }

    // Polls until overlay permission is granted, then closes the settings screen.
    private val checkOverlaySetting: Runnable = object : Runnable {
        override fun run() {
            // Below API 23 the runnable returns without reposting, so the poll ends after one run.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return
            }
            // On grant, this clears Utils.onShow and closes the settings activity started with
            // code 1000. Nothing reposts, so polling stops.
            if (Settings.canDrawOverlays(this@PermissionActivity)) {
                Utils.onShow = false
                finishActivity(1000)
            } else {
                // Keeps polling every 100 ms until the grant appears or the screen is destroyed.
                mHandler.postDelayed(this, 100)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(checkOverlaySetting)
    }
}
