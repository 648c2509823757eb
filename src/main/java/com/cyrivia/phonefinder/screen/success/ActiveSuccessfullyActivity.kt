/*
 * Shows a confirmation screen with a native ad, and its single button hands a result back to the
 * calling screen before closing.
 */
package com.cyrivia.phonefinder.screen.success

import android.os.Bundle
import android.widget.LinearLayout
import com.cyrivia.phonefinder.R
import com.cyrivia.phonefinder.ads.TemplateView
import com.cyrivia.phonefinder.screen.BaseActivity
import com.cyrivia.phonefinder.utils.Utils

class ActiveSuccessfullyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_successfully)

        initView()
        handleEvents()

    }

    override fun onResume() {
        super.onResume()
        val templateView = findViewById<TemplateView>(R.id.myTemplate)
        // The ad is requested in onResume rather than onCreate, so it is loaded again each time
        // this screen comes back to the foreground.
        Utils.loadNativeAds(
            context = this,
            template = templateView,
            idAds = R.string.phone_finder_native_active_success_id
        )
    }

    private fun initView() {

    }

    private fun handleEvents() {
        findViewById<LinearLayout>(R.id.btnOk).setOnClickListener {
            // The result is set before finish() so that the caller receives RESULT_OK; if the
            // screen is closed another way, such as with the back button, the caller gets the
            // default RESULT_CANCELED.
            setResult(RESULT_OK)
            finish()
        }

    }
}
