/*
 * Exposes app settings as properties on a single object, each backed by a key in one private
 * SharedPreferences file named by APP_NAME. Getters read the stored value on every access and
 * return a per-key default when nothing is stored. Setters write through the androidx edit helper,
 * which applies changes asynchronously by default. The file is opened through
 * MyApplication.context when the object is first accessed, so that context must be set before any
 * setting is touched. isClapMode and isVoiceMode are derived from detectionMode and store nothing
 * of their own.
 */
package com.cyrivia.phonefinder.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.cyrivia.phonefinder.MyApplication
import com.cyrivia.phonefinder.utils.Constants.ACTION_POWER_DISABLE
import com.cyrivia.phonefinder.utils.Constants.ACTIVE
import com.cyrivia.phonefinder.utils.Constants.ACTIVE_VOICE
import com.cyrivia.phonefinder.utils.Constants.APP_NAME
import com.cyrivia.phonefinder.utils.Constants.CLAP
import com.cyrivia.phonefinder.utils.Constants.CLAP_COUNT
import com.cyrivia.phonefinder.utils.Constants.DEFAULT
import com.cyrivia.phonefinder.utils.Constants.DETECTION_MODE
import com.cyrivia.phonefinder.utils.Constants.DETECTION_TYPE
import com.cyrivia.phonefinder.utils.Constants.DURATION
import com.cyrivia.phonefinder.utils.Constants.FIRST_AT_HOME
import com.cyrivia.phonefinder.utils.Constants.FLASHLIGHT
import com.cyrivia.phonefinder.utils.Constants.FLASH_MODE
import com.cyrivia.phonefinder.utils.Constants.ID
import com.cyrivia.phonefinder.utils.Constants.IS_MELODY
import com.cyrivia.phonefinder.utils.Constants.NAME
import com.cyrivia.phonefinder.utils.Constants.PASSCODE
import com.cyrivia.phonefinder.utils.Constants.RATING
import com.cyrivia.phonefinder.utils.Constants.SHAKE_PHONE
import com.cyrivia.phonefinder.utils.Constants.SOUND
import com.cyrivia.phonefinder.utils.Constants.VIBRATE
import com.cyrivia.phonefinder.utils.Constants.VIBRATE_MODE
import com.cyrivia.phonefinder.utils.Constants.VIEWED_INTRO
import com.cyrivia.phonefinder.utils.Constants.VOICE_PASSCODE

object Settings {
    /**
     * Opened once, on first access to Settings, and every property below reads and writes through
     * this same instance.
     */
    private val sharedPreferences: SharedPreferences =
        MyApplication.context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE)

    /**
     * Kept under the NAME key with default 1, the same value as Constants.RATING_EXIT_TIMES;
     * ratingExitTimeShow below uses RATING with default 0.
     */
    var ratingExitTimes: Long
        get() = sharedPreferences.getLong(NAME, 1)
        set(value) = sharedPreferences.edit {
            putLong(NAME, value)
        }

    var ratingExitTimeShow: Int
        get() = sharedPreferences.getInt(RATING, 0)
        set(value) = sharedPreferences.edit {
            putInt(RATING, value)
        }

    var currentID: Int
        get() = sharedPreferences.getInt(ID, 1)
        set(value) = sharedPreferences.edit {
            putInt(ID, value)
        }

    /**
     * Reads the empty string when no passcode has been saved; toString turns the nullable result
     * of getString into a non-null String.
     */
    var voicePassCode: String
        get() = sharedPreferences.getString(PASSCODE, "").toString()
        set(value) = sharedPreferences.edit {
            putString(PASSCODE, value)
        }

    /**
     * On a fresh install this reads CLAP (1), so isClapMode is true. After storing VOICE_PASSCODE
     * (2), only isVoiceMode is true. A stored 3 would make both flags false.
     */
    var detectionMode: Int
        get() = sharedPreferences.getInt(DETECTION_MODE, CLAP)
        set(value) = sharedPreferences.edit {
            putInt(DETECTION_MODE, value)
        }

    val isClapMode: Boolean
        get() = detectionMode == CLAP

    val isVoiceMode: Boolean
        get() = detectionMode == VOICE_PASSCODE
    var isActive: Boolean
        get() = sharedPreferences.getBoolean(ACTIVE, false)
        set(value) = sharedPreferences.edit {
            putBoolean(ACTIVE, value)
        }

    var isActiveVoice: Boolean
        get() = sharedPreferences.getBoolean(ACTIVE_VOICE, false)
        set(value) = sharedPreferences.edit {
            putBoolean(ACTIVE_VOICE, value)
        }

    /**
     * Each default applies only while its key is unset: duration reads 60 and clapCount reads 2
     * until their setters first run.
     */
    var duration: Int
        get() = sharedPreferences.getInt(DURATION, 60)
        set(value) = sharedPreferences.edit {
            putInt(DURATION, value)
        }
    var clapCount: Int
        get() = sharedPreferences.getInt(CLAP_COUNT, 2)
        set(value) = sharedPreferences.edit {
            putInt(CLAP_COUNT, value)
        }
    /**
     * flashMode and vibrateMode both read Constants.DEFAULT until a value is stored.
     */
    var flashMode: String
        get() = sharedPreferences.getString(FLASH_MODE, DEFAULT).toString()
        set(value) = sharedPreferences.edit {
            putString(FLASH_MODE, value)
        }
    var vibrateMode: String
        get() = sharedPreferences.getString(VIBRATE_MODE, DEFAULT).toString()
        set(value) = sharedPreferences.edit {
            putString(VIBRATE_MODE, value)
        }
    /**
     * isFlashLight, isSound and isVibrate start true when unset, while isMelody starts false.
     */
    var isFlashLight: Boolean
        get() = sharedPreferences.getBoolean(FLASHLIGHT, true)
        set(value) = sharedPreferences.edit {
            putBoolean(FLASHLIGHT, value)
        }
    var isSound: Boolean
        get() = sharedPreferences.getBoolean(SOUND, true)
        set(value) = sharedPreferences.edit {
            putBoolean(SOUND, value)
        }
    var isMelody: Boolean
        get() = sharedPreferences.getBoolean(IS_MELODY, false)
        set(value) = sharedPreferences.edit {
            putBoolean(IS_MELODY, value)
        }
    var isVibrate: Boolean
        get() = sharedPreferences.getBoolean(VIBRATE, true)
        set(value) = sharedPreferences.edit {
            putBoolean(VIBRATE, value)
        }

    /**
     * The default WHISTLE is a literal here, not a Constants value, so any code comparing against
     * it must use the same spelling.
     */
    var detectionType: String
        get() = sharedPreferences.getString(DETECTION_TYPE, "WHISTLE").toString()
        set(value) = sharedPreferences.edit {
            putString(DETECTION_TYPE, value)
        }

//    Power button
    var isPowerButton: Boolean
        get() = sharedPreferences.getBoolean(ACTION_POWER_DISABLE, true)
        set(value) = sharedPreferences.edit {
            // Kept under ACTION_POWER_DISABLE and true until set false.
            putBoolean(ACTION_POWER_DISABLE, value)
        }
//    Shake phone
    var isShakePhone: Boolean
        get() = sharedPreferences.getBoolean(SHAKE_PHONE, false)
        set(value) = sharedPreferences.edit {
            putBoolean(SHAKE_PHONE, value)
        }

//    View introduction
    var isViewedIntro: Boolean
        get() = sharedPreferences.getBoolean(VIEWED_INTRO, false)
        set(value) {
            // False until set true, while isFirstAtHomeScreen below starts true, so the two flags
            // begin in opposite states.
            sharedPreferences.edit {
                putBoolean(VIEWED_INTRO, value)
            }
        }

//    view First Home Screen
    var isFirstAtHomeScreen: Boolean
    get() = sharedPreferences.getBoolean(FIRST_AT_HOME, true)
    set(value) {
        sharedPreferences.edit {
            putBoolean(FIRST_AT_HOME, value)
        }
    }

}
