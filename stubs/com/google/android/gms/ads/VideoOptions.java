// Stand-in for Google Mobile Ads' VideoOptions (native video settings): holds what it is given;
// no video ad ever plays here.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class VideoOptions {
    private final boolean mStartMuted;
    private final boolean mCustomControlsRequested;

    private VideoOptions(boolean startMuted, boolean customControlsRequested) {
        mStartMuted = startMuted;
        mCustomControlsRequested = customControlsRequested;
    }

    public static final class Builder {
        private boolean mStartMuted = true;
        private boolean mCustomControlsRequested;

        @NonNull
        public Builder setStartMuted(boolean startMuted) {
            mStartMuted = startMuted;
            return this;
        }

        @NonNull
        public Builder setCustomControlsRequested(boolean customControlsRequested) {
            mCustomControlsRequested = customControlsRequested;
            return this;
        }

        @NonNull
        public VideoOptions build() {
            return new VideoOptions(mStartMuted, mCustomControlsRequested);
        }
    }
}
