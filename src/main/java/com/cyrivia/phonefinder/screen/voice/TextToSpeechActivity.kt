/*
 * Lets the user type a phrase, hear it spoken in US English and save it as the voice passcode. A
 * text watcher on the input decides whether the save and listen buttons are shown, and both
 * actions read the input trimmed. The TextToSpeech engine is created in onCreate and shut down in
 * onDestroy.
 */
package com.cyrivia.phonefinder.screen.voice

import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.extension.showNotice
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.utils.Constants
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils
import java.util.Locale

class TextToSpeechActivity : BaseActivity() {
    private lateinit var textToSpeech: TextToSpeech

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_to_speech)
        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        val templateView: TemplateView = findViewById(R.id.myTemplate)
        Utils.loadNativeAds(this, templateView, R.string.phone_finder_native_text_to_speech_id)
    }

    override fun onDestroy() {
        super.onDestroy()
        textToSpeech.shutdown()
    }

    private fun initView() {
        // Startup is asynchronous; the callback only logs whether the engine started and whether
        // US English is available.
        textToSpeech = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result = textToSpeech.setLanguage(Locale.US)

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("4444444444", "Language not supported")
                } else {
                    Log.e("4444444444", "Language supported")
                }
            } else {
                Log.e("4444444444", "Initialization failed")
            }
        }
    }

    private fun speakText() {
        // The text is trimmed so surrounding spaces are not sent to the engine, and QUEUE_FLUSH
        // cuts off any earlier utterance.
        val text = findViewById<EditText>(R.id.edtTextToSpeech).text.toString().trim()
        val queueMode = TextToSpeech.QUEUE_FLUSH
        textToSpeech.setLanguage(Locale.US)
        textToSpeech.speak(text, queueMode, null, null)
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            showAds(isBackScreen = true)
        }

        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            Settings.voicePassCode =
                findViewById<EditText>(R.id.edtTextToSpeech).text.toString()
                    .trim()
            showNotice(this, R.string.txt_successfully)
            val intent = Intent(this@TextToSpeechActivity, VoicePasscodeActivity::class.java)
            // This screen launches the passcode screen with FROM_VOICE_PASSCODE set to true, which
            // the speech-to-text save does not do.
            intent.putExtra(Constants.FROM_VOICE_PASSCODE, true)
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.ivListen).setOnClickListener {
            speakText()
        }

        val simpleTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(text: Editable?) {
                val s = text.toString().trim()
                // The notice is only a warning and fires on every edit at or past the limit; the
                // input is not cut, so a 15-character phrase, for example, is still saved as
                // typed.
                if (s.length >= 15) {
                    showNotice(this@TextToSpeechActivity, R.string.txt_character_too_long)
                }
                // Whitespace-only input trims to empty and hides both buttons; save uses INVISIBLE
                // and keeps its layout space, while listen uses GONE and collapses.
                findViewById<TextView>(R.id.btnSave).visibility =
                    if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
                findViewById<ImageView>(R.id.ivListen).visibility =
                    if (s.length > 0) View.VISIBLE else View.GONE
            }
        }
        findViewById<EditText>(R.id.edtTextToSpeech).addTextChangedListener(simpleTextWatcher)
    }
}
