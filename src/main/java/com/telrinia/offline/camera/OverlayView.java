/*
 * Draws a transparent layer over the camera preview showing either a fixed blue crop rectangle
 * (manual mode) or a tinted four-corner outline. updateBorder scales corner data from frame
 * coordinates into view coordinates, stores it in the shared path and sets flag; the outline
 * appears only when onDraw next runs. Manual mode is re-read from NativeSydeVio only while its
 * rect-debug flag is on, so manualCapture otherwise keeps its last value.
 */
package com.telrinia.offline.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.SydeVio.NativeSydeVio;

/**
 * Transparent layer over the camera preview. It draws one of two things: a fixed crop rectangle,
 * read from NativeSydeVio, in manual mode, or the detected document outline given to
 * updateBorder.
 */
public class OverlayView extends View {

    private Context context;
    Canvas canvas;

    public OverlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    /**
     * Width is always the parent's size; height is used only when the parent fixes it exactly, so
     * with any other height mode the overlay measures zero tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(parentWidth, parentHeight);
        } else {
            setMeasuredDimension(parentWidth, 0);
        }
    }

    String displayColour;
    Path path = new Path();
    int counter = 0;
    int flag = 0;
    Boolean manualCapture = false;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas != null)
            this.canvas = canvas;
        if (new NativeSydeVio().getRectDebug())
            manualCapture = new NativeSydeVio().getManualMode();
        if (manualCapture) {

            // The context is cast to ScanActivityBase, so this view works only inside that
            // activity; the width used is the display's, not this view's.
            float parentWidth = ((ScanActivityBase) this.getContext()).getWindowManager().getDefaultDisplay().getWidth();

            float x1 = new NativeSydeVio().getTopLeftX();
            float y1 = new NativeSydeVio().getTopLeftY();

            float aspectRatio = new NativeSydeVio().getCropingAspectRatio();
            int cropWidth = new NativeSydeVio().getCropingWidth();

            // Ratios outside 0.2 to 2 fall back to 1.586, e.g. a crop width of 800 then gives a
            // height of about 504.
            if (aspectRatio > 2 || aspectRatio < .2)
                aspectRatio = 1.586f;

            // A zero or overflowing width is replaced by display width minus twice x1, leaving
            // equal side margins: display 1080 and x1 40 give 1000.
            if (cropWidth + x1 > parentWidth || cropWidth == 0) {
                cropWidth = (int) parentWidth - (int) (x1 * 2);
            }


            float x2 = x1 + cropWidth;                                   //bottom_right x co-ordinate
            float y2 = y1 + (cropWidth / aspectRatio);                    // bottom_right y co-ordinate

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#044ee2"));
            paint.setStrokeWidth(15);

            canvas.drawRect(x1, y1, x2, y2, paint);


        } else {
            // flag is 1 only after updateBorder got nine values; the path is drawn as a
            // translucent fill at alpha 40, then a 10px outline. displayColour must be a string
            // Color.parseColor accepts, or it throws.
            if (flag == 1) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                Paint paintBoundary = new Paint(Paint.ANTI_ALIAS_FLAG);
                Paint paint = new Paint();
                paintBoundary.setStyle(Paint.Style.STROKE);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paintBoundary.setColor(Color.parseColor(displayColour));
                paint.setColor(Color.parseColor(displayColour));
                paintBoundary.setStrokeWidth(10);
                paint.setStrokeWidth(5);
                paint.setAlpha(40);
                canvas.drawPath(path, paint);
                canvas.drawPath(path, paintBoundary);
                // counter counts consecutive draws with an outline and is reset when the overlay
                // is cleared.
                counter++;
            } else {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                counter = 0;
            }
        }
    }

    /**
     * Only arrays of exactly nine ints are drawn, the first eight being x,y pairs; any other
     * length clears the outline. Frame width scales view height and frame height scales view
     * width, treating the frame as turned a quarter; a 1080x1920 view with a 1920-wide, 1080-high
     * frame gives both ratios 1.0.
     */
    public void updateBorder(int[] data, int height, int width, String overlayColour) {
        this.displayColour = overlayColour;
        int view_width = this.getMeasuredWidth();
        int view_height = this.getMeasuredHeight();
        if (data.length == 9) {
            float ratioh = (float) view_height / (width);
            float ratiow = (float) view_width / (height);

            path.reset();
            flag = 1;

            float left_top_x, left_top_y, right_top_x, right_top_y, left_bottom_x, leftBottomY, right_bottom_x, rightBottomY;

            left_top_x = data[0] * ratiow;
            left_top_y = data[1] * ratioh;
            right_top_x = data[2] * ratiow;
            right_top_y = data[3] * ratioh;
            left_bottom_x = data[4] * ratiow;
            leftBottomY = data[5] * ratioh;
            right_bottom_x = data[6] * ratiow;
            rightBottomY = data[7] * ratioh;


            // Corners are joined in data order: top-left, top-right, bottom-left, bottom-right,
            // then closed back to the first.
            path.reset();
            path.moveTo(left_top_x, left_top_y);
            path.lineTo(right_top_x, right_top_y);
            path.lineTo(left_bottom_x, leftBottomY);
            path.lineTo(right_bottom_x, rightBottomY);
            path.close();
        } else {
            flag = 0;
        }

    }

    /**
     * Measured sizes are 0 until the view has been measured.
     */
    public int getViewheight() {
        int view_height = this.getMeasuredHeight();
        return view_height;

    }

    public int getViewwidth() {
        int view_width = this.getMeasuredWidth();
        return view_width;
    }
}
