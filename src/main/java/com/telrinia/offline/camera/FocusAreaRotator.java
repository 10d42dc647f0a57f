/*
 * Rotates a rectangle about the origin by the given degrees and returns its rounded bounding box;
 * (0, 0, 10, 20) rotated by 90 gives (-20, 0, 0, 10).
 */
package com.telrinia.offline.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class FocusAreaRotator
{
    public Rect rotate(Rect focusArea, float rotationAngle)
    {
        RectF focusAreaF = new RectF(focusArea);

        Matrix m = new Matrix();
        m.setRotate(rotationAngle);
        m.mapRect(focusAreaF);

        Rect rect =new Rect();
        focusAreaF.round(rect);
        return rect;
    }
}
