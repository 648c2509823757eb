package com.cyrivia.phonefinder.extension

import android.os.SystemClock
import android.view.View

// Ignores clicks that come less than one second after the last accepted one.
class OnSingleClickListener(private val block: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        // lastClickTime lives in the companion object, so all instances share it. A click on one
        // view blocks clicks on every other view for one second.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        block()
    }

    companion object {
        private var lastClickTime: Long = 0
    }
}
