/*
 * Scales a bitmap to a given width keeping its aspect ratio, without filtering; a null image or
 * non-positive width returns null.
 */
package com.telrinia.offline.helper;

import android.graphics.Bitmap;

public class ResizeImage {

      public Bitmap resizeDocumentImage(Bitmap fullImage,int desiredWidth) {


        if (fullImage != null&& desiredWidth>0) {

             int oldHeight = fullImage.getHeight();// old image height

            int oldWidth = fullImage.getWidth();// old image width

            float oldAspectRatio = (float)oldWidth /(float) oldHeight;


            // Example: 2000x1000 to width 800 gives ratio 2.0 and height 400.
            int desiredHeight = (int)(desiredWidth / oldAspectRatio);// desired new height


            return Bitmap.createScaledBitmap(fullImage, desiredWidth, desiredHeight, false);
        }
        else{
            return null;
        }
    }
}
