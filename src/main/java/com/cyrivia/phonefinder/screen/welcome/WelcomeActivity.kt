/*
 * Welcome screen with a single action: the Get Started card opens NewPermissionActivity through
 * showAds, passing isFinish = true.
 */
package com.cyrivia.phonefinder.screen.welcome

import android.content.Intent
import android.os.Bundle

import androidx.cardview.widget.CardView

import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.screen.permission.NewPermissionActivity

class WelcomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        findViewById<CardView>(R.id.btnGetStarted).setOnClickListener {
            val intent = Intent(this, NewPermissionActivity::class.java)
            showAds(intent, isFinish = true)
        }
    }
}
