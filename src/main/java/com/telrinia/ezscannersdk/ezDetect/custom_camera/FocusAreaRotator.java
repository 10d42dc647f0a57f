package com.telrinia.ezscannersdk.ezDetect.custom_camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class FocusAreaRotator {

    /**
     * Construct focus area rotated around center by given angle.
     *
     * @param focusArea Focus area in screen coordinates with center in origin
     * @param rotationAngle Screen rotation angle in degrees
     * @return New rectangle of focusArea rotated around screen center by rotationAngle
     */
    public Rect rotate(Rect focusArea, float rotationAngle) {
        // setRotate without a pivot turns around the origin. mapRect returns the bounding box, so
        // (-100,-50,100,50) at 90 degrees becomes (-50,-100,50,100), and other angles enlarge it.
        RectF focusAreaF = new RectF(focusArea);
        Matrix m = new Matrix();
        m.setRotate(rotationAngle);
        m.mapRect(focusAreaF);
        Rect rect = new Rect();
        focusAreaF.round(rect);
        return rect;
    }
}
