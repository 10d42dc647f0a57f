/*
 * Draws the outline of a detected document as a semi-transparent filled and stroked quadrilateral
 * over the camera preview. updateBorder turns four detector corners into a path and sets a flag,
 * and the next onDraw either paints that path in the given colour or clears the view. The view's
 * measured size is also used by the caller to work out how much of the preview is cropped.
 */
package com.telrinia.ezscannersdk.ezDetect.custom_camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent view that draws the border of a detected document over the camera preview.
 */
public class OverlayView extends View {
    String displayColour;
    Path borderPath = new Path();
    int counter = 0;
    /**
     * 1 when the last updateBorder received nine values and a path is ready to draw, otherwise 0.
     */
    int flag = 0;
    /**
     * Holds the canvas most recently passed to onDraw.
     */
    Canvas canvas;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            int mode = MeasureSpec.getMode(heightMeasureSpec);
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            if (mode == MeasureSpec.EXACTLY) {
                setMeasuredDimension(width, height);
            } else {
                // Unless the parent fixes the height exactly, the measured height is 0, and
                // getViewheight returns 0 as well.
                setMeasuredDimension(width, 0);
            }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if(canvas!=null)
            this.canvas = canvas;

        if(flag==1) {

            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            Paint paint_boundary = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint paint = new Paint();

            paint_boundary.setStyle(Paint.Style.STROKE);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // displayColour must be a string Color.parseColor accepts, such as "#RRGGBB".
            // Anything else throws IllegalArgumentException.
            paint_boundary.setColor(Color.parseColor(displayColour));
            paint.setColor(Color.parseColor(displayColour));

            paint_boundary.setStrokeWidth(10);
            paint.setStrokeWidth(5);
            paint.setAlpha(40);

            canvas.drawPath(borderPath, paint);
            canvas.drawPath(borderPath, paint_boundary);

            // Counts consecutive draws that showed a border; it is reset when the view is cleared.
            counter = counter + 1;
        }
        else{
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            counter =0;
        }
    }

    public void updateBorder(int[] res, int height, int width,String overlay_colour){

        displayColour = overlay_colour;

        int surface_width = getMeasuredWidth();
        int surface_height = getMeasuredHeight();

            if (res.length == 9) {

                // The preview is scaled with its axes crossed: its width maps to the view height
                // and its height to the view width. Example: preview 1280x720 on a 1080x1920 view
                // gives 1920/1280=1.5 and 1080/720=1.5, so a corner at x=100 is drawn at 150.
                float h_ratio = (float) surface_height / (float) width;
                float w_ratio = (float) surface_width / (float) height;

                borderPath.reset();

                flag = 1;

                float x1 = res[0] * w_ratio;
                float y1 = res[1] * h_ratio;
                float x2 = res[2] * w_ratio;
                float y2 = res[3] * h_ratio;
                float x3 = res[4] * w_ratio;
                float y3 = res[5] * h_ratio;
                float x4 = res[6] * w_ratio;
                float y4 = res[7] * h_ratio;

                borderPath.reset();

                borderPath.moveTo(x1, y1);
                borderPath.lineTo(x2, y2);
                borderPath.lineTo(x3, y3);
                borderPath.lineTo(x4, y4);
                borderPath.close();


            } else {
                flag = 0;
            }

    }

    public int getViewheight(){
        int surface_height = getMeasuredHeight();
        return surface_height;
    }
    public int getViewwidth(){
     int surface_width = getMeasuredWidth();
     return surface_width;
    }


}
