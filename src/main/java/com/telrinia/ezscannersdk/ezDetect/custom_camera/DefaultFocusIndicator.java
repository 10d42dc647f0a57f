/*
 * A transparent overlay view that records a focus point and shows focus progress as a stroke
 * color: white while focusing, then green or red for the result. The visible flag and paint color
 * change only through the FocusIndicator calls, and each change triggers a redraw.
 */
package com.telrinia.ezscannersdk.ezDetect.custom_camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Focus indicator that tracks focusing state and reflects
 * the result as a paint color change.
 */
public class DefaultFocusIndicator extends FrameLayout implements FocusIndicator {

    private Paint paint;
    private Point center;
    /**
     * Set by showStart and cleared by hide. showFinished changes only the color, so the result
     * stays visible until hide.
     */
    private boolean visible = false;

    public DefaultFocusIndicator(Context context) {
        this(context, null);
    }


    public DefaultFocusIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultFocusIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        // Fully transparent, so the camera preview beneath stays visible.
        setBackgroundColor(0x00000000); // make transparent
    }

    private void initialize() {
        // Safe to call before the paint exists, since setVisible only touches the flag and
        // invalidates.
        setVisible(false);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void setPosition(int x, int y) {
        this.center = new Point(x, y);
    }

    @Override
    public void showStart() {
        setVisible(true);
        setColor(Color.WHITE);
    }

    @Override
    public void showFinished(boolean success) {
        // The color persists after hide and is reset to white by the next showStart.
        setColor(success ? Color.GREEN : Color.RED);
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    private void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(visible) {
            // When no position has been set, the point falls back to the view's center. It is
            // computed at draw time because width and height are not known at construction.
            if(center == null) {
                center = new Point(getWidth() / 2, getHeight() / 2);
            }
        }
    }

}
