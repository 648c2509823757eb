/*
 * Runs Android speech recognition in a self-restarting loop and notifies an OnSoundListener when a
 * recognized phrase matches Settings.voicePassCode. start() opens a session through
 * startSpeechToText, whose RecognitionListener opens another session after an error, a null result
 * list or a non-matching phrase, so one start keeps listening until a match or stopDetection.
 * isListen keeps two sessions from overlapping, and isStop blocks every later restart once
 * stopDetection has run. SpeechRecognizer must be used on the main thread, so start and
 * stopDetection belong there too.
 */
package com.cyrivia.phonefinder.utils.helper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import com.cyrivia.phonefinder.utils.Settings
import java.util.Locale

class VoiceDetectorThread(private val mContext: Context) {
    /**
     * Set once by stopDetection and never cleared here, so an instance cannot listen again after
     * it is stopped.
     */
    private var isStop = false
    /**
     * True while a session is open; onEndOfSpeech, onError and a null result clear it, and each
     * new session checks it first.
     */
    private var isListen: Boolean = false
    private var mSpeechRecognizer: SpeechRecognizer? = null

    private var onSoundListener: OnSoundListener? = null

    fun setOnSoundListener(onSoundListener: OnSoundListener?) {
        this.onSoundListener = onSoundListener
    }

    fun start() {
        startSpeechToText()
    }

    /**
     * Blocks future restarts and destroys the recognizer, which also cancels a session that is
     * still listening.
     */
    fun stopDetection() {
        Log.e("555555555555", "stopDetection")
        isStop = true
        mSpeechRecognizer?.destroy()
        mSpeechRecognizer = null
    }

    fun startSpeechToText() {
        Log.e("555555555555", "startSpeechToText")
        // Ignores the call while a session is active or after stopDetection, which is also what
        // ends the restart loop.
        if (isListen || isStop) return
        isListen = true
        try {
            // A new recognizer is created on every restart, and the previous one is destroyed.
            mSpeechRecognizer?.destroy()
            val speechRecognizer: SpeechRecognizer =
                SpeechRecognizer.createSpeechRecognizer(mContext)
            mSpeechRecognizer = speechRecognizer
            val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            speechIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            // Asks for free-form text in the device's current language, passed as a language tag
            // such as en-US.
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
            speechRecognizer.setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle) {
                    Log.d("555555555555", " onReadyForSpeech")
                }

                override fun onBeginningOfSpeech() {
                    Log.d("555555555555", " onBeginningOfSpeech")
                }

                override fun onRmsChanged(rmsdB: Float) {}
                override fun onBufferReceived(buffer: ByteArray) {}
                override fun onEndOfSpeech() {
                    Log.d("555555555555", " onEndOfSpeech")
                    // Clearing here lets the restart in onResults go through, since that path does
                    // not clear isListen itself.
                    isListen = false
                }

                override fun onError(error: Int) {
                    Log.d("555555555555", " onError")
                    isListen = false
                    // An error such as silence or no match simply opens a new session, unless
                    // stopDetection has run.
                    startSpeechToText()
                }

                override fun onResults(result: Bundle) {
                    try {
                        val data =
                            result.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)

                        if (data != null) {
                            Log.d(
                                "555555555555",
                                "onResults: ${data[0]}   ${Settings.voicePassCode.contains(data[0])}"
                            )
                            // Only the top-ranked candidate, data[0], is compared; on a match
                            // isListen stays set, so no new session opens.
                            if (Settings.voicePassCode.contains(data[0])) {
                                onSoundListener?.onSound()
                            } else {
                                startSpeechToText()
                            }
                        } else {
                            Log.d("555555555555", " onError result null")
                            isListen = false
                            startSpeechToText()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onPartialResults(partialResults: Bundle) {}
                override fun onEvent(eventType: Int, params: Bundle) {}
            })
            speechRecognizer.startListening(speechIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
