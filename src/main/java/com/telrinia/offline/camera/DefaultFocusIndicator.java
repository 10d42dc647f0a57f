/*
 * Implements FocusIndicator as a transparent FrameLayout that keeps a visibility flag, a centre
 * point and a stroked, anti-aliased paint. showStart makes it visible in white, showFinished turns
 * the paint green on success or red on failure, and hide clears the visibility. Each state change
 * invalidates the view so that onDraw runs again.
 */
package com.telrinia.offline.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DefaultFocusIndicator extends FrameLayout implements FocusIndicator
{

    private boolean visible = false;
    private Paint paint;
    private Point center;


    public DefaultFocusIndicator(Context context)
    {
        this(context, null);
    }

    public DefaultFocusIndicator(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DefaultFocusIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.initialize();
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initialize()
    {
        this.setVisible(false);
        this.paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void setPosition(int x, int y)
    {
        this.center = new Point(x, y);
    }

    @Override
    public void showStart()
    {
        this.setVisible(true);
        setColor(Color.WHITE);
    }

    @Override
    public void showFinished(boolean success)
    {
        // Visibility is left unchanged here, so the indicator stays shown in the result colour
        // until hide is called.
        setColor(success ? Color.GREEN : Color.RED);
    }

    @Override
    public void hide()
    {
        this.setVisible(false);
    }

    private void setVisible(boolean visible)
    {
        this.visible = visible;
        this.invalidate();
    }

    private void setColor(int color)
    {
        this.paint.setColor(color);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (visible)
        {
            if (this.center == null)
            {
                // The middle of the view is stored once and stays fixed after later size changes
                // until setPosition replaces it.
                this.center = new Point(getWidth() / 2, getHeight() / 2);
            }
        }
    }

}
