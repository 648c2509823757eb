// Stand-in for Fast Android Networking's ANError: why a download failed (the HTTP status in the
// message, or the I/O failure as the cause), see ANRequest.
package com.androidnetworking.error;

import androidx.annotation.Nullable;

public class ANError extends Exception {
    public ANError(String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
