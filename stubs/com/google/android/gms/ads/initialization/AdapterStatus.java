// Stand-in for Google Mobile Ads' AdapterStatus (one mediation adapter's state): the stand-in
// has no adapters, so none is ever made.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

public interface AdapterStatus {
    @NonNull
    String getDescription();

    int getLatency();
}
