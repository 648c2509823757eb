// Stand-in for Fast Android Networking's AndroidNetworking (the library is not served here): only
// file downloads, which really happen over HTTP(S) (see ANRequest).
package com.androidnetworking;

import androidx.annotation.NonNull;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    @NonNull
    public static ANRequest.DownloadBuilder download(@NonNull String url, @NonNull String dirPath,
                                                     @NonNull String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
