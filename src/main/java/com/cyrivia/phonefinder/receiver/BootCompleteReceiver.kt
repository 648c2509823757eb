/*
 * Starts DetectionService detection on any received broadcast, whatever its action, and does
 * nothing when the context is null.
 */
package com.cyrivia.phonefinder.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cyrivia.phonefinder.service.DetectionService

class BootCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            DetectionService.startDetection(it)
        }
    }
}
