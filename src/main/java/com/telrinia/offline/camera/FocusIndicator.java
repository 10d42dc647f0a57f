/*
 * Calls a focus indicator receives: where to show, focusing started, its result, and hide.
 */
package com.telrinia.offline.camera;

public interface FocusIndicator
{
    public void setPosition(int x, int y);

    public void showStart();

    public void showFinished(boolean success);

    public void hide();
}
