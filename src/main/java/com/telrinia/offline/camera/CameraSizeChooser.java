/*
 * Chooses the picture and preview sizes with the largest pixel area from the camera's supported
 * lists; the choice depends only on those two lists.
 */
package com.telrinia.offline.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraSizeChooser
{


    public CameraSizeChooser()
    {

    }


    public CameraSizes chooseSizes(List<Camera.Size> pictureSizes,
                                   List<Camera.Size> previewSizes,
                                   Camera.Size defaultPictureSize, int targetPreviewHeight)
    {
        Camera.Size bestPictureSize = findLargestSize(pictureSizes);
        Camera.Size bestPreviewSize = findLargestSize(previewSizes);
        return new CameraSizes(bestPictureSize, bestPreviewSize);
    }

    /**
     * Ties keep the earlier entry, and an empty list gives null; 1920x1080 (2,073,600 pixels)
     * beats 1600x1200 (1,920,000 pixels).
     */
    private Camera.Size findLargestSize(List<Camera.Size> sizes)
    {
        Camera.Size largestSize = null;
        int largestArea = 0;
        for (Camera.Size size : sizes)
        {
            int size_iter_area = size.width * size.height;
            if (largestSize == null || size_iter_area > largestArea)
            {
                largestSize = size;
                largestArea = size_iter_area;
            }
        }
        return largestSize;
    }


    /**
     * Not static, so each CameraSizes is tied to the CameraSizeChooser that built it.
     */
    public class CameraSizes
    {
        public Camera.Size pictureSize;
        public Camera.Size previewSize;


        public CameraSizes(Camera.Size pictureSize, Camera.Size previewSize)
        {
            this.pictureSize = pictureSize;
            this.previewSize = previewSize;
        }
    }

}
