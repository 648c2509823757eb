// Stand-in for Google Mobile Ads' AdSize: the anchored adaptive banner size, as the width asked
// for (in dp) and the standard 50 dp banner height; nothing is ever drawn at that size here.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

public final class AdSize {
    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @NonNull
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(@NonNull Context context, int width) {
        return new AdSize(width, 50);
    }

    @NonNull
    @Override
    public String toString() {
        return mWidth + "x" + mHeight + "_as";
    }
}
