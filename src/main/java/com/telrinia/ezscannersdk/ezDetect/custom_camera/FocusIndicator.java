package com.telrinia.ezscannersdk.ezDetect.custom_camera;

/**
 * Receives focus progress for display; showFinished reports whether focusing succeeded. The same
 * indicator as the offline camera's, so one FocusManager serves both cameras.
 */
public interface FocusIndicator extends com.telrinia.offline.camera.FocusIndicator {

    void setPosition(int x, int y);

    void showStart();

    void showFinished(boolean success);

    void hide();
}
