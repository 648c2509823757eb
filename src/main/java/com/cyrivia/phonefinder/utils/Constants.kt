/*
 * Gathers the integer codes, file suffixes, preference keys and event names used across the app in
 * one object, so every reader compares and stores the same values. Most members are compile-time
 * constants. The members declared var live only in memory: they start from the values written here
 * each time the process starts, and any reassignment is seen by every reader in that process.
 */
package com.cyrivia.phonefinder.utils

object Constants {
    //request code
    const val OVERLAY_REQUEST_CODE = 101
    /**
     * Request codes 100 to 104 are distinct, so a result or permission callback can tell which
     * request it answers; a new code must not reuse one of them.
     */
    const val AUDIO_REQUEST_CODE = 100
    const val STORAGE_REQUEST_CODE = 102
    const val CAMERA_REQUEST_CODE = 103
    const val NOTIFICATION_REQUEST_CODE = 104
    const val SUFFIX = ".webp"
    const val SUFFIX_AUDIO = ".mp3"
    const val APP_NAME = "DoorLock"
    //type ads
    const val TYPE_ADS_OPEN = 0
    const val TYPE_ADS_INTER = 1
    //ads
    const val AD_IMPRESSION = "rm6wf6"
    const val OPEN = "open"
    const val INTER = "inter"
    const val REWARD = "reward"
    const val REWARD_INTER = "reward_inter"
    const val NATIVE = "native"
    const val BANNER = "banner"
    const val COLLAPSIBLE_BANNER = "collapsible_banner"
    //setting
    const val KEY_LANG = "keyLang"
    const val IS_SET_LANG = "isSetLang"
    const val KEY_FLAG = "KEY_FLAG"
    const val KEY_IS_RATING = "KEY_IS_RATING"
    const val VIEWED_INTRO = "VIEWED_INTRO"
    const val FLASH_MODE = "FLASH_MODE"
    const val VIBRATE_MODE = "VIBRATE_MODE"
    const val FLASHLIGHT = "FLASHLIGHT"
    const val SOUND = "SOUND"
    const val VIBRATE = "VIBRATE"
    const val ACTION_POWER_DISABLE = "ACTION_POWER_DISABLE"
    const val SHAKE_PHONE = "SHAKE_PHONE"
    const val ACTIVE = "ACTIVE"
    /**
     * Settings stores ratingExitTimes under NAME and ratingExitTimeShow under RATING. Changing any
     * key string here leaves values saved under the old key unread, so their getters fall back to
     * their defaults.
     */
    const val NAME = "NAME"
    const val RATING = "RATING"
    const val MODE = "MODE"
    const val ID = "ID"
    const val PASSCODE = "PASSCODE"
    const val ACTIVE_VOICE = "ACTIVE_VOICE"
    const val DEFAULT = "DEFAULT"
    const val STRONG = "STRONG"
    const val CLAP_COUNT = "CLAP_COUNT"
    const val DURATION = "DURATION"
    const val DETECTION_MODE = "DETECTION_MODE"
    /**
     * CLAP and VOICE_PASSCODE are the two values Settings compares detectionMode against, and
     * Settings defaults to CLAP.
     */
    const val CLAP = 1
    const val VOICE_PASSCODE = 2
    const val IS_SOUND = "IS_SOUND"
    const val IS_MELODY = "IS_MELODY"
    const val ANIMATION = "ANIMATION"
    const val AUDIO = "AUDIO"
    const val DETECTION_TYPE = "DETECTION_TYPE"
    const val IS_CUSTOM_SOUND = "IS_CUSTOM_SOUND"
    const val FIRST_TAP = "FIRST_TAP"
    const val HEART_BEAT = "HEART_BEAT"
    const val TICK_TOCK = "TICK_TOCK"
    const val STOP_MUSIC = "STOP_MUSIC"
    const val TURN_OFF_SCREEN = "TURN_OFF_SCREEN"
    const val FROM_HOME = "FROM_HOME"
    const val FROM_SOUND = "FROM_SOUND"
    const val FROM_VOICE_PASSCODE = "FROM_VOICE_PASSCODE"
    const val VALUE = "VALUE"
    const val SOS_MODE = "SOS_MODE"
    const val DISCO_MODE = "DISCO_MODE"
    const val SOS_MODE_TIME: Long = 700
    const val DISCO_MODE_TIME: Long = 250
    const val FIRST_AT_HOME = "FIRST_AT_HOME"
    //flag start service
    var IS_START_FOREGROUND_SERVICE = false
    //events
    const val EVENT_CLICK = "event_click_"
    const val EVENT_SWIPE = "event_swipe"
    const val EVENT_SCROLL = "event_scroll"
    //link
    var LINK_PRIVACY = "http://google.com"
    //version code
    var CURRENT_VERSION_CODE = 10L
    var MINIMUM_VERSION_CODE = 9L
    var MAX_TIME_AT_SPLASH: Long = 5000
    var RATING_EXIT_TIMES: Long = 1
    var IS_NEW_DETECTOR_FUNC = true

}
