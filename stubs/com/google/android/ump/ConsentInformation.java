// Stand-in for Google's User Messaging Platform ConsentInformation: there is no consent server
// here, so requestConsentInfoUpdate posts a FormError (internet error) to the failure listener
// on the main looper, and canRequestAds() stays false.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class ConsentInformation {
    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
                                         @NonNull OnConsentInfoUpdateSuccessListener successListener,
                                         @NonNull OnConsentInfoUpdateFailureListener failureListener) {
        // Here params and successListener go unused, unlike the real call, which sends params to
        // the consent server.
        new Handler(Looper.getMainLooper()).post(() ->
                failureListener.onConsentInfoUpdateFailure(FormError.noConsentServer()));
    }

    public boolean canRequestAds() {
        return false;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@NonNull FormError error);
    }
}
