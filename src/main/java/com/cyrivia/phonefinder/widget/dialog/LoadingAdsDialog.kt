package com.cyrivia.phonefinder.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import com.cyrivia.phonefinder.R

/**
 * Full-screen "loading ads" screen shown while an interstitial is about to appear.
 */
class LoadingAdsDialog(context: Context) : Dialog(context) {
    init {
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_loading_ads)
        // Set after the content so the dialog fills the whole screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
