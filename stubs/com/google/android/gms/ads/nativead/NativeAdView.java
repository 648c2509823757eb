// Stand-in for Google Mobile Ads' NativeAdView (the frame that holds a native ad's own views): a
// real FrameLayout that XML can inflate, which only keeps the views and the ad it is given; no
// native ad is ever loaded here, so there are no impressions or clicks to track.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NativeAdView extends FrameLayout {
    private View mHeadlineView;
    private View mBodyView;
    private View mCallToActionView;
    private View mIconView;
    private MediaView mMediaView;
    private NativeAd mNativeAd;

    public NativeAdView(@NonNull Context context) {
        super(context);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadlineView(@Nullable View view) {
        mHeadlineView = view;
    }

    public void setBodyView(@Nullable View view) {
        mBodyView = view;
    }

    public void setCallToActionView(@Nullable View view) {
        mCallToActionView = view;
    }

    public void setIconView(@Nullable View view) {
        mIconView = view;
    }

    public void setMediaView(@Nullable MediaView mediaView) {
        mMediaView = mediaView;
    }

    public void setNativeAd(@NonNull NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }
}
