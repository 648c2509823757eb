// Stand-in for Fast Android Networking's DownloadListener: told on the main thread how a
// download ended (see ANRequest).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
