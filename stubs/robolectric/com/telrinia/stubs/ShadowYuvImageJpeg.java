/*
 * Stand-in for YuvImage.compressToJpeg, which Robolectric leaves empty: the NV21 image's rectangle
 * turned into colour pixels and written as a real JPEG.
 */
package com.telrinia.stubs;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class ShadowYuvImageJpeg {

    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // YUY2, which Android's YuvImage also compresses, gives false here.
        if (image.getYuvFormat() != ImageFormat.NV21) return false;
        int w = image.getWidth(), h = image.getHeight();
        // Unlike Android, a rectangle outside the image is not rejected.
        int[] pixels = new int[rectangle.width() * rectangle.height()];
        for (int y = 0; y < rectangle.height(); y++) {
            for (int x = 0; x < rectangle.width(); x++) {
                pixels[y * rectangle.width() + x] = ImageOps.nv21Pixel(image.getYuvData(), w, h, (rectangle.top + y) * w + rectangle.left + x);
            }
        }
        return Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
}
