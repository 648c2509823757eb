/*
 * Records a spoken phrase, shows the top recognition match, reads it back aloud and lets the user
 * save it as the voice passcode. onCreate builds the TextToSpeech engine and wires the buttons. A
 * record tap first checks the audio permission. startSpeechToText then hides the controls, shows
 * the animation and starts a SpeechRecognizer, and its listener restores the views through
 * onResults or errorSpeechToText. The engine and the latest recognizer are kept in fields and
 * released in onDestroy.
 */
package com.cyrivia.phonefinder.screen.voice

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.extension.isRecordAudioPermissionGranted
import com.cyrivia.phonefinder.extension.showNotice
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.permission.PermissionActivity
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import java.util.Locale

class SpeechToTextActivity : BaseActivity() {
    /**
     * Set in initView during onCreate, so it already exists when onDestroy calls shutdown.
     */
    private lateinit var textToSpeech: TextToSpeech
    /**
     * Null until the first record tap, and after that it holds only the most recent recognizer.
     */
    private var mSpeechRecognizer: SpeechRecognizer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speech_to_text)
        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        val templateView: TemplateView = findViewById(R.id.myTemplate)
        Utils.loadNativeAds(this, templateView, R.string.phone_finder_native_speech_to_text_id)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSpeechRecognizer?.destroy()
        textToSpeech.shutdown()
    }

    private fun initView() {
        // The engine starts asynchronously; this callback only logs whether startup and setting US
        // English worked, and speakText does not wait for it.
        textToSpeech = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result = textToSpeech.setLanguage(Locale.US)

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("4444444444", "Lenguage not supported")
                } else {
                    Log.e("4444444444", "Lenguage supported")
                }
            } else {
                Log.e("4444444444", "Initialization failed")
            }
        }
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            showAds(isBackScreen = true)
        }

        findViewById<LinearLayout>(R.id.btnRecord).setOnClickListener {
            // Without the permission nothing is recorded; the permission screen opens, and the
            // user must tap record again after returning.
            if (isRecordAudioPermissionGranted(this)) {
                startSpeechToText()
            } else {
                startActivity(Intent(this@SpeechToTextActivity, PermissionActivity::class.java))
            }
        }

        findViewById<ImageView>(R.id.ivListen).setOnClickListener {
            val text = findViewById<TextView>(R.id.tvResult).text.toString()
            speakText(text)
        }

        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            // Saves the trimmed text of the result view as the passcode; btnSave is only made
            // visible after a recognition result. Unlike the text screen, this save puts no
            // FROM_VOICE_PASSCODE extra on the intent.
            Settings.voicePassCode =
                findViewById<TextView>(R.id.tvResult).text.trim().toString()
            showNotice(this, R.string.txt_successfully)
            startActivity(Intent(this@SpeechToTextActivity, VoicePasscodeActivity::class.java))
            finish()
        }
    }

    private fun speakText(text: String) {
        // QUEUE_FLUSH drops any utterance still queued or playing, so a new request cuts off the
        // previous playback instead of waiting behind it.
        val queueMode = TextToSpeech.QUEUE_FLUSH
        // US English is set again before every utterance, whatever language the recognizer used.
        textToSpeech.setLanguage(Locale.US)
        textToSpeech.speak(text, queueMode, null, null)
    }

    private fun startSpeechToText() {
        // Disabling and hiding record stops a second session from starting while this one listens;
        // onEndOfSpeech enables it again, and onResults or errorSpeechToText makes it visible
        // again.
        findViewById<LinearLayout>(R.id.btnRecord).isEnabled = false
        findViewById<ImageView>(R.id.ivListen).visibility = View.GONE
        findViewById<TextView>(R.id.tvTapTo).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btnRecord).visibility = View.GONE
        findViewById<TextView>(R.id.btnSave).visibility = View.GONE

        findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.VISIBLE
        try {
            // A new recognizer is created on every tap; the one before it is destroyed, and the
            // last one is destroyed with the screen.
            mSpeechRecognizer?.destroy()
            val speechRecognizer =
                SpeechRecognizer.createSpeechRecognizer(this@SpeechToTextActivity)
            mSpeechRecognizer = speechRecognizer

            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                // Recognition uses the device locale as a BCP 47 tag, so French in France gives
                // "fr-FR", while playback always stays US English.
                val language: Locale = Locale.getDefault()
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.toLanguageTag())
            }
            speechRecognizer.setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle?) {
                    Log.d("555555555555", " onReadyForSpeech")
                }

                override fun onBeginningOfSpeech() {
                    Log.d("555555555555", " onBeginningOfSpeech")
                }

                override fun onRmsChanged(rmsdB: Float) {

                }

                override fun onBufferReceived(buffer: ByteArray?) {
                    Log.d("555555555555", " onBufferReceived")
                }

                override fun onEndOfSpeech() {
                    Log.d("555555555555", " onEndOfSpeech")
                    // When speech ends, record is enabled again and the animation stops, but
                    // record stays hidden until onResults or onError shows it.
                    findViewById<LinearLayout>(R.id.btnRecord).isEnabled = true
                    findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.GONE
                }

                // Every error code is handled the same way, whatever its value.
                override fun onError(error: Int) {
                    errorSpeechToText()
                }

                override fun onResults(result: Bundle) {
                    try {
                        val matches = result.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                        if (matches != null) {
                            findViewById<TextView>(R.id.btnSave).visibility = View.VISIBLE
                            // Only the first match in the list is shown and spoken, and the listen
                            // button appears only when that text is non-blank after trimming.
                            findViewById<TextView>(R.id.tvResult).text = matches[0]
                            findViewById<ImageView>(R.id.ivListen).visibility = if(findViewById<TextView>(R.id.tvResult).text.toString().trim().isNotEmpty()) View.VISIBLE else View.GONE
                            findViewById<TextView>(R.id.tvTapTo).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.btnRecord).visibility = View.VISIBLE
                            // The recognised phrase is read straight back, so the user hears it
                            // before saving.
                            speakText(matches[0])
                        } else {
                            // A missing result list is treated the same as a recognition error.
                            errorSpeechToText()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onPartialResults(partialResults: Bundle) {

                }

                override fun onEvent(eventType: Int, params: Bundle?) {

                }
            })
            // Results arrive later through the listener callbacks above, not from this call.
            speechRecognizer.startListening(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun errorSpeechToText() {
        // Restores record and the prompt but leaves btnSave and the listen button hidden, and
        // clears the result, so a failed attempt cannot be saved.
        findViewById<LinearLayout>(R.id.btnRecord).isEnabled = true
        findViewById<TextView>(R.id.tvResult).text = ""
        findViewById<TextView>(R.id.tvTapTo).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btnRecord).visibility = View.VISIBLE

        // The retry prompt is both spoken and shown as a notice.
        val text = getString(R.string.txt_repeat)
        speakText(text)
        showNotice(this, R.string.txt_repeat)
    }
}
