/*
 * Crops a region given in template-image coordinates out of a real image and returns it as a
 * Base64 JPEG string, encoded at quality 100 without line breaks. It returns null when the image
 * is null, a template size is not positive, or the vertices JSON lacks a key.
 */
package com.telrinia.offline.helper;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBase64CropedImageWithHelpOfTempletImage {

    public String getCropedBase64(Bitmap image, JSONObject vertices, float templateImageWidth, float templateImageHeight) {

        if (image != null & templateImageWidth > 0 & templateImageHeight > 0) {

            try {

                String x = vertices.get("x").toString();
                String y = vertices.get("y").toString();
                String width = vertices.get("width").toString();
                String height = vertices.get("height").toString();

                // Example: a 1000x600 image against a 500x300 template gives ratios of 2.0, so
                // x=50, y=40, width=100, height=80 crop a 200x160 region starting at (100,80).
                float pageHeightRatio = image.getHeight() / templateImageHeight;
                float pageWidthRatio = image.getWidth() / templateImageWidth;

                int topx = 0;
                int topy = 0;
                int bottomx = 0;
                int bottomy = 0;

                topx = ((int) (Float.parseFloat(x) * pageWidthRatio) > 0) ? (int) (Float.parseFloat(x) * pageWidthRatio) : 0;
                topy = ((int) (Float.parseFloat(y) * pageHeightRatio) > 0) ? (int) (Float.parseFloat(y) * pageHeightRatio) : 0;

                // bottomx and bottomy are a width and height, not corners; if the scaled region
                // would reach the right or bottom edge it shrinks to end one pixel short, e.g.
                // topx 900 and scaled width 200 on a 1000-wide image give 99.
                bottomx = ((int) (Float.parseFloat(width) * pageWidthRatio) + topx < (image.getWidth())) ? (int) (Float.parseFloat(width) * pageWidthRatio) : image.getWidth() - topx - 1;
                bottomy = ((int) (Float.parseFloat(height) * pageHeightRatio) + topy < (image.getHeight())) ? (int) (Float.parseFloat(height) * pageHeightRatio) : image.getHeight() - topy - 1;


                Bitmap bitmap = null;
                bitmap = Bitmap.createBitmap(image, topx, topy, bottomx, bottomy);

                if (bitmap != null) {


                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] b = baos.toByteArray();
                    baos.close();

                    String imageEncodedFace = null;
                    imageEncodedFace = Base64.encodeToString(b, Base64.NO_WRAP);

                    return imageEncodedFace;
                } else {
                    return null;
                }

            } catch (JSONException | IOException e) {

                e.printStackTrace();
            }

        }
        return null;
    }
}
