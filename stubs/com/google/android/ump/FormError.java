// Stand-in for Google's User Messaging Platform FormError: the error the stand-in reports, as
// there is no consent server here.
package com.google.android.ump;

import androidx.annotation.NonNull;

public final class FormError {
    private final int mErrorCode;
    private final String mMessage;

    public FormError(int errorCode, @NonNull String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    static FormError noConsentServer() {
        return new FormError(ErrorCode.INTERNET_ERROR,
                "No internet: there is no consent server here (User Messaging Platform stand-in).");
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @NonNull
    public String getMessage() {
        return mMessage;
    }

    public static final class ErrorCode {
        public static final int INTERNET_ERROR = 2;

        private ErrorCode() {
        }
    }
}
