/*
 * Stores a Context and declares a callback interface that reports download progress with a time
 * value, then completion with an error code and path.
 */
package com.telrinia.offline.managers;

import android.content.Context;

public class ModelDownloadManager {

    private Context mContext;

    public ModelDownloadManager(Context context) {
        mContext = context;
    }

    public interface DownloadManagerCallback {
        void onDownloadModelProgress(int progress, long downloadTime);

        void onDownloadModelComplete(int errorCode, String path);
    }

}
