package com.telrinia.offline.helper;

import android.graphics.Bitmap;

public class ResizeImage {

      /**
       * Scales to desiredWidth and keeps the aspect ratio. The height is truncated: 4000x3000 to
       * 1000 gives ratio 1.333 and height 750. A very wide image can truncate the height to 0, and
       * createScaledBitmap then throws. false means no filtering.
       */
      public Bitmap resizeDocumentImage(Bitmap fullimage,int desiredWidth) {


        if (fullimage != null&& desiredWidth>0) {

             int oldHeight = fullimage.getHeight();// old image height

            int oldWidth = fullimage.getWidth();// old image width

            float oldheightRatio = (float)oldWidth /(float) oldHeight;


            int desHight = (int)(desiredWidth / oldheightRatio);// desired new height


            float widthRatio = (float) oldWidth / desiredWidth;// old width to new width
            float heightRatio = (float) oldHeight /desHight;// old height to new height


            Bitmap resizeDocumentOriginalImage = Bitmap.createScaledBitmap(fullimage, desiredWidth, desHight, false);


            return resizeDocumentOriginalImage;
        }
        else{
            return null;
        }
    }
}
