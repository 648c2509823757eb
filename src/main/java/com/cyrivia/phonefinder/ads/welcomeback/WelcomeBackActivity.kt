/*
 * Shows a waiting screen while an app-open ad is offered; DetectionService.IsReadyShowStopScreen
 * stays false until the ad listener fires, which sets it back to true and closes this screen.
 */
package com.cyrivia.phonefinder.ads.welcomeback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.phonefinder.MyApplication
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.service.DetectionService

class WelcomeBackActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_back)
        DetectionService.IsReadyShowStopScreen = false
        MyApplication.appOpenManager.setOpenAdsListener {
            DetectionService.IsReadyShowStopScreen = true
            finish()
        }
        // The listener is registered before this delayed call, so the ad's callback has somewhere
        // to report back to.
        Handler(Looper.getMainLooper()).postDelayed({
            MyApplication.appOpenManager.showAdIfAvailable()
        },1000)
    }
}
