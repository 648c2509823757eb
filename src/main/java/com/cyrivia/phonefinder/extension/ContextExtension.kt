/*
 * Top-level helpers shared by the screens: toasts, runtime permission checks and requests, DAO
 * access through SoundDatabase and MelodyDatabase.getInstance, vibration, the torch, dialog and
 * system bar setup, feedback mail, and the rating and update dialogs. The storage check and the
 * storage request both go through storagePermission, so they always pick the same permission on a
 * given Android version.
 */
package com.cyrivia.phonefinder.extension

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.data.dao.MelodyDao
import com.cyrivia.phonefinder.data.dao.SoundDao
import com.cyrivia.phonefinder.data.db.MelodyDatabase
import com.cyrivia.phonefinder.data.db.SoundDatabase
import com.cyrivia.phonefinder.dialog.RatingDialog
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Utils

fun showNotice(context: Context, message: Int) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun showNotice(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

// Permissions
private fun isGranted(context: Context, permission: String) =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

fun isRecordAudioPermissionGranted(context: Context) = isGranted(context, Manifest.permission.RECORD_AUDIO)

/**
 * Overlay access is a special setting rather than a runtime grant, so it is read from Settings
 * instead of through checkSelfPermission.
 */
fun isOverlayPermissionGranted(context: Context) = Settings.canDrawOverlays(context)

/**
 * Notifications need a runtime grant only from Android 13 on.
 */
fun isNotificationPermissionGranted(context: Context) =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            isGranted(context, Manifest.permission.POST_NOTIFICATIONS)

fun isCameraPermissionGranted(context: Context) = isGranted(context, Manifest.permission.CAMERA)

/**
 * Uses READ_MEDIA_AUDIO from Android 13 on and READ_EXTERNAL_STORAGE before that.
 */
fun isStoragePermissionGranted(context: Context) = isGranted(context, storagePermission())

private fun storagePermission() =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO
    else Manifest.permission.READ_EXTERNAL_STORAGE

/**
 * These requests deliver their result to the activity's onRequestPermissionsResult, identified by
 * the matching Constants request code.
 */
fun Activity.requestAudioPermission() {
    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), Constants.AUDIO_REQUEST_CODE)
}

fun Activity.requestStoragePermission() {
    ActivityCompat.requestPermissions(this, arrayOf(storagePermission()), Constants.STORAGE_REQUEST_CODE)
}

fun requestCameraPermission(activity: Activity) {
    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), Constants.CAMERA_REQUEST_CODE)
}

/**
 * Below Android 13 nothing is requested and no result arrives. isNotificationPermissionGranted
 * already returns true there, so callers should check it first rather than wait for a result.
 */
fun Activity.requestNotificationPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), Constants.NOTIFICATION_REQUEST_CODE
        )
    }
}

// Database
fun Context.getSoundDao(): SoundDao = SoundDatabase.getInstance(this).soundDao()

fun Context.getMelodyDao(): MelodyDao = MelodyDatabase.getInstance(this).melodyDao()

// Vibration
fun Context.getVibrator(): Vibrator? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }

fun vibrateOneShot(vibrator: Vibrator, milliseconds: Long) {
    // DEFAULT_AMPLITUDE lets the device choose the strength.
    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
}

/**
 * The pattern repeats from its start until the vibrator is cancelled.
 */
fun vibrateWaveform(vibrator: Vibrator, timings: LongArray) {
    // Timings alternate between off and on, starting with off. Example: [0, 500, 200] vibrates for
    // 500 ms, pauses for 200 ms, then starts again at index 0.
    vibrator.vibrate(VibrationEffect.createWaveform(timings, 0))
}

// Flashlight
fun isHasFlashLight(context: Context) =
    context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

fun turnFlashlightOn(context: Context) = setTorchMode(context, true)

fun turnFlashlightOff(context: Context) = setTorchMode(context, false)

private fun setTorchMode(context: Context, isOn: Boolean) {
    try {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Picks the first camera that reports a flash unit. If no camera has one, the call returns
        // without doing anything.
        val cameraId = cameraManager.cameraIdList.firstOrNull {
            cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        } ?: return
        cameraManager.setTorchMode(cameraId, isOn)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// Screens
fun Context.onCreateDialog(layout: Int, isCanceledOnTouchOutside: Boolean = true): Dialog {
    val dialog = Dialog(this)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(layout)
    dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return dialog
}

fun getURLForResource(context: Context, resourceId: Int): String =
    Uri.parse("android.resource://${context.packageName}/$resourceId").toString()

/**
 * Hides the navigation bar; a swipe brings it back for a short time.
 */
fun Activity.hideBottomNavigationBar() {
    WindowCompat.getInsetsController(window, window.decorView).apply {
        hide(WindowInsetsCompat.Type.navigationBars())
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

/**
 * The color is a resource id, which is resolved through the given context.
 */
fun changeStatusBarColor(activity: Activity, context: Context, color: Int) {
    activity.window.statusBarColor = ContextCompat.getColor(context, color)
}

fun Context.getAudioManager() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

fun Activity.sendFeedback() {
    // ACTION_SENDTO with a mailto URI limits the choice to email apps; the subject is prefilled.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${getString(R.string.email_feedback)}"))
        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txt_help_to_improve_us_email_subject))
    startActivity(Intent.createChooser(intent, getString(R.string.txt_feedback)))
}

fun AppCompatActivity.showRatingDialog() {
    // The class name is used as the fragment tag.
    RatingDialog.newInstance().show(supportFragmentManager, RatingDialog::class.java.simpleName)
}

/**
 * Asks for an update when the remote current version is above this build's versionCode. "Later"
 * is offered only while this build is still at or above the minimum supported version.
 */
fun Activity.showUpdateVersionDialog(onNext: () -> Unit) {
    // This is the long version code of the installed build, compared against the remote values in
    // Constants.
    val versionCode = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
    // Example: with an installed versionCode of 10, a CURRENT_VERSION_CODE of 10 or less skips the
    // dialog and calls onNext.
    if (Constants.CURRENT_VERSION_CODE <= versionCode) {
        onNext()
        return
    }
    val dialog = Utils.onCreateBottomSheetDialogMatchParent(this, R.layout.dialog_update_version, false)
    // Not cancelable and not closed by the store button. When the "later" button is hidden, the
    // dialog cannot be left from inside it.
    dialog.setCancelable(false)
    dialog.findViewById<View>(R.id.btnGotoStore).setOnClickListener {
        Utils.goToCHPlay(this)
    }
    dialog.findViewById<View>(R.id.btnDoLater).apply {
        // Example: with versionCode 10 and CURRENT_VERSION_CODE 12, a MINIMUM_VERSION_CODE of 9
        // shows "later", while a minimum of 11 hides it.
        visibility = if (versionCode >= Constants.MINIMUM_VERSION_CODE) View.VISIBLE else View.GONE
        setOnClickListener {
            dialog.dismiss()
            onNext()
        }
    }
    dialog.show()
}
