package com.telrinia.ezscannersdk.ezDetect.custom_camera;

/**
 * Receives focus progress for display; showFinished reports whether focusing succeeded.
 */
public interface FocusIndicator {

    void setPosition(int x, int y);

    void showStart();

    void showFinished(boolean success);

    void hide();
}
