/*
 * Shows a short guide telling the user to find this app in a settings list and turn it on.
 * NewPermissionActivity and PermissionActivity start it right after they launch the
 * overlay-permission settings screen. A tap anywhere on the root layout closes it.
 */
package com.cyrivia.phonefinder.screen.permission

import android.os.Bundle
import android.text.Spanned
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.HtmlCompat

import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.extension.setThumbTintList
import com.cyrivia.phonefinder.extension.setTrackTintList
import com.cyrivia.phonefinder.screen.BaseActivity

class GuidePermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_permission)
        initView()
        handleEvents()
    }

    private fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        // The app name fills the format slot. The text is then parsed as HTML so that markup in
        // the string resource renders as styling.
        val string: String = String.format(
            getString(R.string.txt_find_app_and_turn_it_on),
            getString(R.string.app_name)
        )
        val result: Spanned =
            HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
        tvTitle.text = result

        val btnSwitchUsageAccess = findViewById<SwitchCompat>(R.id.btnSwitchUsageAccess)
        btnSwitchUsageAccess.setTrackTintList(R.color.color_track)
        btnSwitchUsageAccess.setThumbTintList()
    }

    private fun handleEvents() {
        findViewById<LinearLayout>(R.id.layoutRoot).setOnClickListener {
            finish()
        }
    }

    /**
     * Back presses do nothing, so the root-layout tap is how this screen closes.
     */
    override fun onBackPressed() {}
}
