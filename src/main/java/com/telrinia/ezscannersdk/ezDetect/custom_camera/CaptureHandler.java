/*
 * Runs after each capture, from CameraManager's picture listener, and only requests garbage
 * collection.
 */
package com.telrinia.ezscannersdk.ezDetect.custom_camera;

import android.content.Context;

public class CaptureHandler {
    public void processPicture(Context context, byte[] picture) {
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
