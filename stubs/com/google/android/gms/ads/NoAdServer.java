// Stand-in helper for Google Mobile Ads (not part of the real SDK's API): there is no ad server
// here, so every load in this stand-in ends the same way, with the LoadAdError made here, posted
// to the main looper (never delivered during the load call, so a listener set right after
// loadAd still hears it).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoAdServer {
    /** The code every failed load carries: a network error, as there is no server to reach. */
    public static final int ERROR_CODE = 2;
    public static final String ERROR_MESSAGE = "Network error: there is no ad server here (Google Mobile Ads stand-in).";
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private NoAdServer() {
    }

    public static LoadAdError loadError() {
        return new LoadAdError(ERROR_CODE, ERROR_MESSAGE, ERROR_DOMAIN);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
