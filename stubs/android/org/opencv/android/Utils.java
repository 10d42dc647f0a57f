/*
 * Stand-in for OpenCV's Android-only org.opencv.android.Utils, which OpenCV's desktop Java API
 * lacks: copies pixels between an android.graphics.Bitmap and an RGBA Mat.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** Fills mat with the bitmap as 8-bit RGBA (CV_8UC4), sized like the bitmap. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgba[4 * i] = (byte) (p >> 16);
            rgba[4 * i + 1] = (byte) (p >> 8);
            rgba[4 * i + 2] = (byte) p;
            rgba[4 * i + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** Writes a CV_8UC4 (RGBA) or CV_8UC1 (grey) mat of the bitmap's size into the bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = mat.cols();
        int height = mat.rows();
        if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        }
        int channels = mat.channels();
        // Only one or four channels are taken here, whereas OpenCV's matToBitmap also accepts a
        // three-channel CV_8UC3 mat.
        if (mat.depth() != CvType.CV_8U || (channels != 1 && channels != 4)) {
            throw new IllegalArgumentException("Mat must be CV_8UC1 or CV_8UC4");
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            if (channels == 1) {
                int v = data[i] & 0xff;
                pixels[i] = 0xff000000 | (v << 16) | (v << 8) | v;
            } else {
                pixels[i] = ((data[4 * i + 3] & 0xff) << 24) | ((data[4 * i] & 0xff) << 16)
                        | ((data[4 * i + 1] & 0xff) << 8) | (data[4 * i + 2] & 0xff);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
