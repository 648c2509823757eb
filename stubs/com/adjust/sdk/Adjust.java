// Stand-in for the Adjust SDK's Adjust (attribution and revenue tracking): there is no Adjust
// server here, so tracking an event or an ad revenue records nothing beyond one log line.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    private static final String TAG = "Adjust";

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent (not sent, no Adjust server here): " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.d(TAG, "trackAdRevenue (not sent, no Adjust server here): " + adRevenue);
    }
}
