// Stand-in for Google's User Messaging Platform (consent): there is no consent server here, so
// the consent information never updates (see ConsentInformation) and
// loadAndShowConsentFormIfRequired shows no form and reports a FormError, posted to the main
// looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class UserMessagingPlatform {
    private static ConsentInformation sConsentInformation;

    private UserMessagingPlatform() {
    }

    @NonNull
    public static synchronized ConsentInformation getConsentInformation(@NonNull Context context) {
        if (sConsentInformation == null) {
            sConsentInformation = new ConsentInformation();
        }
        return sConsentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(@NonNull Activity activity,
                                                        @NonNull ConsentForm.OnConsentFormDismissedListener listener) {
        // Here this is always an error; the real call passes null when no form is needed.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onConsentFormDismissed(FormError.noConsentServer()));
    }
}
