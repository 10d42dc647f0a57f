/*
 * Sharpens a bitmap by unsharp masking with OpenCV and returns a new ARGB_8888 bitmap, or null for
 * null input; the input bitmap is not recycled here.
 */
package com.telrinia.offline.helper;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpencvGetSharpImage {

    public Bitmap getSharpImage(Bitmap image) {

        if (image != null) {

        Mat source = new Mat(image.getWidth(), image.getHeight(), CvType.CV_8UC4);
        Utils.bitmapToMat(image, source);

        Mat destination = source.clone();
        Imgproc.GaussianBlur(source, destination, new Size(0, 0), 10);
        // Computes 1.5*source - 0.5*blurred: a pixel of 100 whose blurred value is 80 becomes 110,
        // pushing edges away from their surroundings.
        Core.addWeighted(source, 1.5, destination, -0.5, 0, destination);

        Bitmap sharpImage = Bitmap.createBitmap(destination.cols(),
                destination.rows(),
                Bitmap.Config.ARGB_8888);

        Utils.matToBitmap(destination, sharpImage);
        source.release();
        destination.release();

        return  sharpImage;
        }

        return null;
    }
}
