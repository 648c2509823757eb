/*
 * Settings screen with two switches bound to Settings.isPowerButton and Settings.isShakePhone,
 * plus a back button and a native ad. The switches are first filled from Settings, then listeners
 * write each toggle straight back.
 */
package com.cyrivia.phonefinder.screen.action

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.utils.Settings
import com.cyrivia.phonefinder.utils.Utils

class ActionToDisableActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_to_disable)
        // initView runs before handleEvents, so setting the initial checked state fires no
        // listener and writes nothing back to Settings.
        initView()
        handleEvents()
    }

    private fun initView() {
        findViewById<SwitchCompat>(R.id.btnSwitchPowerButton).isChecked = Settings.isPowerButton
        findViewById<SwitchCompat>(R.id.btnSwitchShake).isChecked = Settings.isShakePhone
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen requests a native ad again.
        Utils.loadNativeAds(
            context = this,
            template = findViewById<TemplateView>(R.id.myTemplate),
            idAds = R.string.phone_finder_native_action_to_disable_id
        )
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { this@ActionToDisableActivity.finish() }
        findViewById<SwitchCompat>(R.id.btnSwitchPowerButton).setOnCheckedChangeListener { _, isChecked ->
            Settings.isPowerButton = isChecked
        }
        findViewById<SwitchCompat>(R.id.btnSwitchShake).setOnCheckedChangeListener { _, isChecked ->
            Settings.isShakePhone = isChecked
        }
    }
}
