/*
 * Measures a SurfaceView to a width:height ratio set by setAspectRatio. By default it fits inside
 * the space its parent offers; with setAspectFill(true) it covers that space and overflows on one
 * side. Each setter requests a new layout so that onMeasure picks up the change.
 */
package com.telrinia.offline.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview, sized to the preview's aspect ratio: fitted inside its parent, or in fill
 * mode covering it, with what falls outside the screen left over as margin.
 */
public class PreviewSurfaceView extends SurfaceView
{
    /**
     * Only the ratio of these two matters; zero or a negative value leaves the view at the
     * parent's size.
     */
    private int ratioWidth;
    private int ratioHeight;
    private boolean aspectFill;

    public PreviewSurfaceView(Context context)
    {
        super(context);
    }

    public PreviewSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PreviewSurfaceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setAspectRatio(int width, int height)
    {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    public void setAspectFill(boolean aspectFill)
    {
        this.aspectFill = aspectFill;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth <= 0 || ratioHeight <= 0 || width == 0 || height == 0)
        {
            setMeasuredDimension(width, height);
            return;
        }
        // the height that keeps the ratio at full width is too tall when fitting, too short when filling
        boolean widthLeads = (width * ratioHeight > height * ratioWidth) == aspectFill;
        if (widthLeads)
        {
            // Integer division rounds the derived side down.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
        else
        {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }
}
