// Stand-in for Google's User Messaging Platform ConsentForm: only its dismissed-listener type,
// which UserMessagingPlatform.loadAndShowConsentFormIfRequired reports to; no form is ever
// shown here.
package com.google.android.ump;

import androidx.annotation.Nullable;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
