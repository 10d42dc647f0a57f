/*
 * Averages the luma of every pixel of a bitmap into one 0..255 number, reading all the pixels into
 * an array first.
 */
package com.telrinia.offline.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Measures how bright a card image is; workers report the value as "brightness".
 */
public class CheckDarkImage {

    /**
     * The mean luma (0 black to 255 white) of the image's pixels, or -1 when there is no image.
     */
    public int checkIfImageIsTooDark(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return -1;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A long is used because 12 million white pixels already sum past the int range.
        long sum = 0;
        for (int pixel : pixels) {
            // Uses the Rec. 601 weights 299, 587 and 114 per thousand; the per-pixel integer
            // division rounds down, so pure red gives 76 and white gives 255.
            sum += (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000;
        }
        return (int) (sum / pixels.length);
    }
}
