/*
 * Shows a menu screen with a back button and two entries, one for speech-to-text capture and one
 * for typed text read aloud; every click goes through BaseActivity's showAds, which gets either
 * the target intent or the back flag.
 */
package com.cyrivia.phonefinder.screen.voice

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.extension.setGradientColor
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.utils.Utils

class SpeechActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speech)
        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only after creation, so loadNativeAds is called again
        // each time the user comes back to this screen.
        val templateView: TemplateView = findViewById(R.id.myTemplate)
        Utils.loadNativeAds(this, templateView, R.string.phone_finder_native_speech_id)
    }

    private fun initView() {
        // The gradient extension is applied to the title text once, during onCreate.
        findViewById<TextView>(R.id.tvTextToVoice).setGradientColor()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            showAds(isBackScreen = true)
        }

        // Both entries open their screen and close this one.
        findViewById<LinearLayout>(R.id.btnVoice).setOnClickListener {
            val intent = Intent(this@SpeechActivity, SpeechToTextActivity::class.java)
            showAds(intent, isFinish = true)
        }

        findViewById<LinearLayout>(R.id.btnTextToVoice).setOnClickListener {
            val intent = Intent(this@SpeechActivity, TextToSpeechActivity::class.java)
            showAds(intent, isFinish = true)
        }
    }
}
