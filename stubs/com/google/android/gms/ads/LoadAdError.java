// Stand-in for Google Mobile Ads' LoadAdError: what every load in this stand-in reports, as
// there is no ad server here (see NoAdServer for the code and message).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, @NonNull String message, @NonNull String domain) {
        super(code, message, domain);
    }
}
