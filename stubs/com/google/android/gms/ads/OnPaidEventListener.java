// Stand-in for Google Mobile Ads' OnPaidEventListener: never called here, as no ad is ever
// shown or paid for.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public interface OnPaidEventListener {
    void onPaidEvent(@NonNull AdValue adValue);
}
