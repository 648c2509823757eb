// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: MobileAds.initialize posts
// it an empty adapter-status map.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(@NonNull InitializationStatus initializationStatus);
}
