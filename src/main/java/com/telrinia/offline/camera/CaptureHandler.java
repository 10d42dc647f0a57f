/*
 * Handles a captured picture by requesting a garbage collection and nothing more.
 */
package com.telrinia.offline.camera;

import android.content.Context;

public class CaptureHandler
{
    public CaptureHandler()
    {

    }

    public void processPicture(Context context, byte[] originalData)
    {
        try
        {
            System.gc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
