/*
 * Runs an onboarding permission screen with one switch each for audio, storage, overlay,
 * notification and camera access. updateViewIfGranted maps grant state to the switches and the
 * status text. It runs on create, on every resume and after a granted runtime-permission result,
 * so returning from a dialog or from system settings re-syncs the view. Tapping an ungranted
 * switch unchecks it and starts the matching request. Overlay instead goes through system
 * settings, a guide screen and a main-thread poll that closes settings once the grant appears.
 * Continue and grant-later both mark the intro as viewed and move on to HomeActivity.
 */
package com.cyrivia.phonefinder.screen.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.extension.isCameraPermissionGranted
import com.cyrivia.phonefinder.extension.isNotificationPermissionGranted
import com.cyrivia.phonefinder.extension.isOverlayPermissionGranted
import com.cyrivia.phonefinder.extension.isRecordAudioPermissionGranted
import com.cyrivia.phonefinder.extension.isStoragePermissionGranted
import com.cyrivia.phonefinder.extension.requestAudioPermission
import com.cyrivia.phonefinder.extension.requestCameraPermission
import com.cyrivia.phonefinder.extension.requestNotificationPermission
import com.cyrivia.phonefinder.extension.requestStoragePermission
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.home.HomeActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils

class NewPermissionActivity : BaseActivity() {

    /**
     * Bound to the main looper, so checkOverlaySetting runs on the UI thread. onDestroy removes
     * any pending post of it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_permission)
        initView()
        handleEvents()
    }

    private fun initView() {
        // The notification row appears only from API 33 (TIRAMISU), where posting notifications
        // needs a runtime grant.
        findViewById<RelativeLayout>(R.id.rlNotification).visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) View.VISIBLE else View.GONE

        // The camera row is shown from API 23 (M), where camera is a runtime permission.
        findViewById<RelativeLayout>(R.id.rlCamera).visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.VISIBLE else View.GONE

        // Runs before handleEvents attaches any listeners, so this first sync starts no requests.
        updateViewIfGranted()
    }

    /**
     * A granted permission leaves its switch checked and disabled, so it cannot be toggled off
     * here. Ungranted switches stay unchecked and tappable.
     */
    private fun updateViewIfGranted() {
        findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isChecked =
            isRecordAudioPermissionGranted(this)
        findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isEnabled =
            !isRecordAudioPermissionGranted(this)

        findViewById<Switch>(R.id.btnSwitchStoragePermission).isChecked =
            isStoragePermissionGranted(this)
        findViewById<Switch>(R.id.btnSwitchStoragePermission).isEnabled =
            !(isStoragePermissionGranted(this))

        findViewById<Switch>(R.id.btnSwitchOverlayPermission).isChecked =
            isOverlayPermissionGranted(this)
        findViewById<Switch>(R.id.btnSwitchOverlayPermission).isEnabled =
            !(isOverlayPermissionGranted(this))

        findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isChecked =
            isNotificationPermissionGranted(this)
        findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isEnabled =
            !(isNotificationPermissionGranted(this))

        findViewById<Switch>(R.id.btnSwitchCamera).isChecked = isCameraPermissionGranted(this)
        findViewById<Switch>(R.id.btnSwitchCamera).isEnabled = !(isCameraPermissionGranted(this))

        // The status reads allowed only when audio, notification, camera and overlay are all
        // granted. Storage is not part of this check.
        if (isRecordAudioPermissionGranted(this) && isNotificationPermissionGranted(this) && isCameraPermissionGranted(
                this
            ) && isOverlayPermissionGranted(this)
        ) {
            findViewById<TextView>(R.id.tvStatus).text =
                getString(R.string.txt_permission_allowed)
            // Allowed uses a literal hex color, while not-allowed uses the red color resource.
            findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#5684F6"))
        } else {
            findViewById<TextView>(R.id.tvStatus).text =
                getString(R.string.txt_permission_not_allowed)
            findViewById<TextView>(R.id.tvStatus).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.red
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads the native ad into the template on every resume, using the permission-screen ad
        // unit string. It then re-syncs the switches, which is how grants with no result branch
        // here, such as overlay and camera, reach the view.
        Utils.loadNativeAds(
            this,
            findViewById<TemplateView>(R.id.myTemplate),
            R.string.phone_finder_native_permission_id,
        )
        updateViewIfGranted()
    }

    private fun handleEvents() {
        // A tap on an ungranted switch forces it back to unchecked and starts the runtime request.
        // The switch only becomes checked through updateViewIfGranted after a grant.
        findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).setOnClickListener {
            if (!isRecordAudioPermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isChecked = false
                requestAudioPermission()
            }
        }
        // Catches any checked change, including ones not made by a click. The isChecked guard
        // matters: resetting to false re-enters this listener with false and does nothing. A
        // programmatic true on a granted permission also passes through.
        findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isRecordAudioPermissionGranted(this)) {
                findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isChecked = false
                requestAudioPermission()
            }
        }

        findViewById<Switch>(R.id.btnSwitchStoragePermission).setOnClickListener {
            if (!isStoragePermissionGranted(this)) {
                findViewById<Switch>(R.id.btnSwitchStoragePermission).isChecked = false
                requestStoragePermission()
            }
        }
        findViewById<Switch>(R.id.btnSwitchStoragePermission).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isStoragePermissionGranted(this)) {
                findViewById<Switch>(R.id.btnSwitchStoragePermission).isChecked = false
                requestStoragePermission()
            }
        }

        // Overlay has only this checked-change listener. Checking it while ungranted unchecks it
        // and opens the settings flow.
        findViewById<Switch>(R.id.btnSwitchOverlayPermission).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isOverlayPermissionGranted(this)) {
                findViewById<Switch>(R.id.btnSwitchOverlayPermission).isChecked = false
                requestOverlayPermission()
            }
        }

        findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).setOnClickListener {
            if (!(isNotificationPermissionGranted(this))) {
                findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isChecked = false
                requestNotificationPermission()
            }
        }
        findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !(isNotificationPermissionGranted(this))) {
                findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isChecked = false
                requestNotificationPermission()
            }
        }

        findViewById<Switch>(R.id.btnSwitchCamera).setOnClickListener {
            if (!(isCameraPermissionGranted(this))) {
                findViewById<Switch>(R.id.btnSwitchCamera).isChecked = false
                requestCameraPermission(this)
            }
        }
        findViewById<Switch>(R.id.btnSwitchCamera).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !(isCameraPermissionGranted(this))) {
                findViewById<Switch>(R.id.btnSwitchCamera).isChecked = false
                requestCameraPermission(this)
            }
        }

        // The fully qualified name selects the app's own Settings object, because
        // android.provider.Settings is the imported one. Neither this button nor grant-later
        // requires any permission to proceed.
        findViewById<AppCompatTextView>(R.id.btnContinue).setOnClickListener {
            com.cyrivia.phonefinder.utils.Settings.isViewedIntro = true
            showAds(Intent(this, HomeActivity::class.java), isFinish = true)
        }

        findViewById<TextView>(R.id.tvGrantLater).setOnClickListener {
            com.cyrivia.phonefinder.utils.Settings.isViewedIntro = true
            showAds(Intent(this, HomeActivity::class.java), isFinish = true)
        }
    }

    /**
     * Opens this package's overlay settings page with request code 100. checkOverlaySetting later
     * passes the same code to finishActivity to close that page.
     */
    private fun requestOverlayPermission() {
        try {
            startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + packageName)
                ), 100
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // If the package-scoped intent throws, this falls back to the general overlay settings
            // list, which has no package URI.
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            startActivityForResult(intent, 100)
        }

        // Starts the guide screen right after the settings launch.
        startActivity(Intent(this, GuidePermissionActivity::class.java))
        // The first check runs 100 ms after launch; a poll already running is replaced.
        mHandler.removeCallbacks(checkOverlaySetting)
        mHandler.postDelayed(checkOverlaySetting, 100)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // The audio, storage and notification request codes map to their switches. Only
        // grantResults[0] is read. Empty results, as from a cancelled dialog, count as a denial
        // and uncheck the switch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // There is no camera branch here; the camera switch is re-read by updateViewIfGranted in
        // onResume. A denial unchecks only the matching switch and leaves the status text as it
        // was.
        when (requestCode) {

            Constants.AUDIO_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateViewIfGranted()
            } else {
                findViewById<SwitchCompat>(R.id.btnSwitchAudioPermission).isChecked = false
            }

            Constants.STORAGE_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateViewIfGranted()
            } else {
                findViewById<Switch>(R.id.btnSwitchStoragePermission).isChecked = false
            }

            Constants.NOTIFICATION_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateViewIfGranted()
            } else {
                findViewById<SwitchCompat>(R.id.btnSwitchNotificationPermission).isChecked = false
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
            // code 100. Nothing reposts, so polling stops.
            if (Settings.canDrawOverlays(this@NewPermissionActivity)) {
                Utils.onShow = false
                finishActivity(100)
            } else {
                // Reschedules itself every 100 ms for as long as the grant is missing, until the
                // grant or onDestroy.
                mHandler.postDelayed(this, 100)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending poll so that it cannot run after destroy.
        mHandler.removeCallbacks(checkOverlaySetting)
    }
}
