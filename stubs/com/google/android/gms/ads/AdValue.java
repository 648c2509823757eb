// Stand-in for Google Mobile Ads' AdValue (the paid-event amount): nothing ever makes one here,
// as no ad is ever shown or paid for.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class AdValue {
    private final long mValueMicros;
    private final String mCurrencyCode;

    AdValue(long valueMicros, @NonNull String currencyCode) {
        mValueMicros = valueMicros;
        mCurrencyCode = currencyCode;
    }

    public long getValueMicros() {
        return mValueMicros;
    }

    @NonNull
    public String getCurrencyCode() {
        return mCurrencyCode;
    }
}
