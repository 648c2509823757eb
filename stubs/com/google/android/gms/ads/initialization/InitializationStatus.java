// Stand-in for Google Mobile Ads' InitializationStatus: the stand-in's map is always empty, as
// there are no mediation adapters here.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

import java.util.Map;

public interface InitializationStatus {
    @NonNull
    Map<String, AdapterStatus> getAdapterStatusMap();
}
