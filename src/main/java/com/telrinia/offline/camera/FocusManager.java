/*
 * Drives the Camera's autofocus for whoever holds a Camera. setCamera stores the camera that every
 * other method uses, and initialize cancels any focus still running. autofocusBeforeTrigger
 * focuses and reports the outcome through the Callback given to the constructor, while
 * localizedAutofocus focuses on a tapped point and reports only to a FocusIndicator. While no
 * camera is set, the methods do nothing or report false, and camera RuntimeExceptions are logged
 * rather than thrown.
 */
package com.telrinia.offline.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the camera's autofocus for both camera managers: before a picture is taken, and on the
 * area the user taps.
 */
public class FocusManager
{
    private static final String TAG = FocusManager.class.getSimpleName();

    // half the side of a tapped focus area, in the camera's -1000..1000 coordinates
    private static final int FOCUS_AREA_HALF_SIZE = 100;

    /**
     * Receives the outcome of autofocusBeforeTrigger, either synchronously before that method
     * returns (no camera, a focus mode that cannot autofocus, or a failed call) or later from the
     * camera's autofocus callback.
     */
    public interface Callback
    {
        void onAutofocusFinished(boolean success);
    }

    private final Callback callback;
    /**
     * Null until setCamera is called; setting it back to null makes the methods below do nothing
     * or report false.
     */
    private Camera camera;

    public FocusManager(Callback callback)
    {
        this.callback = callback;
    }

    public void setCamera(Camera camera)
    {
        this.camera = camera;
    }

    /**
     * Called once the preview runs: a focus left running from an earlier preview is cancelled.
     */
    public void initialize()
    {
        if (camera == null) return;
        try
        {
            camera.cancelAutoFocus();
        }
        catch (RuntimeException e)
        {
            Log.e(TAG, "cancelAutoFocus failed", e);
        }
    }

    /**
     * Focuses before a picture; the callback always follows, with false when focus failed or
     * could not run.
     */
    public void autofocusBeforeTrigger()
    {
        // Fixed, infinity and EDOF modes cannot autofocus, so false is reported at once and the
        // caller still gets one callback.
        if (camera == null || !supportsAutofocus(camera))
        {
            callback.onAutofocusFinished(false);
            return;
        }
        try
        {
            camera.autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera focusedCamera)
                {
                    callback.onAutofocusFinished(success);
                }
            });
        }
        catch (RuntimeException e)
        {
            Log.e(TAG, "autoFocus failed", e);
            // A thrown autoFocus still yields a callback with false, so no path through this
            // method leaves the caller without an answer.
            callback.onAutofocusFinished(false);
        }
    }

    /**
     * Focuses on the tapped point, given as fractions (0..1) of the preview view; only the
     * indicator hears of the result.
     */
    public void localizedAutofocus(float x, float y, int displayOrientation, final FocusIndicator focusIndicator)
    {
        if (camera == null) return;
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            // Cameras that report no focus areas skip the area and still run autofocus in their
            // own default region.
            if (parameters.getMaxNumFocusAreas() > 0)
            {
                // Maps the 0..1 fraction onto the camera's -1000..1000 range: x 0.25 and y 0.5
                // give a center of (-500, 0) and an area from (-600, -100) to (-400, 100).
                int centerX = (int) (x * 2000) - 1000;
                int centerY = (int) (y * 2000) - 1000;
                Rect area = new Rect(centerX - FOCUS_AREA_HALF_SIZE, centerY - FOCUS_AREA_HALF_SIZE,
                        centerX + FOCUS_AREA_HALF_SIZE, centerY + FOCUS_AREA_HALF_SIZE);
                // the view is upright, the camera's areas are in the sensor's orientation
                area = new FocusAreaRotator().rotate(area, -displayOrientation);
                // A tap at an edge puts part of the 200-wide area beyond ±1000 (x 0 gives
                // -1100..-900 before rotation), and this cuts it back into the range.
                area.intersect(-1000, -1000, 1000, 1000);
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                // Weight 1000 is the highest that Camera.Area allows; with a single area the
                // weight only has to lie within 1..1000.
                areas.add(new Camera.Area(area, 1000));
                parameters.setFocusAreas(areas);
            }
            // Switches to auto mode only when the camera lists it; the null check covers a camera
            // that returns no list.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))
            {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // Area and mode are applied before autoFocus so that this focus run uses them.
            camera.setParameters(parameters);
            // The indicator is shown before autoFocus starts, so it is on screen when showFinished
            // arrives; a failure below hides it again.
            if (focusIndicator != null) focusIndicator.showStart();
            camera.autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera focusedCamera)
                {
                    if (focusIndicator != null) focusIndicator.showFinished(success);
                }
            });
        }
        catch (RuntimeException e)
        {
            Log.e(TAG, "localized autofocus failed", e);
            if (focusIndicator != null) focusIndicator.hide();
        }
    }

    private static boolean supportsAutofocus(Camera camera)
    {
        String mode = camera.getParameters().getFocusMode();
        return !(Camera.Parameters.FOCUS_MODE_FIXED.equals(mode)
                || Camera.Parameters.FOCUS_MODE_INFINITY.equals(mode)
                || Camera.Parameters.FOCUS_MODE_EDOF.equals(mode));
    }
}
