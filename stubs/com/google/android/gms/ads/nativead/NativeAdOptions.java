// Stand-in for Google Mobile Ads' NativeAdOptions: holds what it is given; no native ad is ever
// loaded here.
package com.google.android.gms.ads.nativead;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.VideoOptions;

/**
 * Keeps the aspect ratio and video options in private fields with no getters, unlike the Google
 * Mobile Ads class, which exposes them to its loader.
 */
public final class NativeAdOptions {
    public static final int NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT = 3;

    private final int mMediaAspectRatio;
    private final VideoOptions mVideoOptions;

    private NativeAdOptions(int mediaAspectRatio, VideoOptions videoOptions) {
        mMediaAspectRatio = mediaAspectRatio;
        mVideoOptions = videoOptions;
    }

    public static final class Builder {
        private int mMediaAspectRatio;
        private VideoOptions mVideoOptions;

        @NonNull
        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            mMediaAspectRatio = mediaAspectRatio;
            return this;
        }

        @NonNull
        public Builder setVideoOptions(@NonNull VideoOptions videoOptions) {
            mVideoOptions = videoOptions;
            return this;
        }

        @NonNull
        public NativeAdOptions build() {
            return new NativeAdOptions(mMediaAspectRatio, mVideoOptions);
        }
    }
}
