/*
 * Turns camera preview frames into an automatic card capture. receiveFrame stores the context in
 * ScanActivityBase and hands the frame to onlineOcr. onlineOcr checks the native manual-capture
 * settings and passes the frame on to cardDetectionFromFrame. That method maps the display onto
 * frame coordinates, asks the native detector for card points and draws them on the overlay. After
 * seven detections in a row it saves a JPEG of the frame and calls takePhoto. The other Worker
 * callbacks are empty, and the Parcelable support writes and reads no state.
 */
package com.telrinia.offline.workers.auto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.workers.Worker;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class Worker_AutoDet implements Parcelable, Worker {

    /**
     * Reads nothing because writeToParcel writes nothing, so a worker rebuilt from a Parcel starts
     * with autoCapture true and zero counters.
     */
    protected Worker_AutoDet(Parcel in) {
    }

    public Worker_AutoDet() {
    }

    Common_Helper common_helper = new Common_Helper();
    private OverlayView overlayView;
    public static final Creator<Worker_AutoDet> CREATOR = new Creator<Worker_AutoDet>() {
        @Override
        public Worker_AutoDet createFromParcel(Parcel in) {
            return new Worker_AutoDet(in);
        }

        @Override
        public Worker_AutoDet[] newArray(int size) {
            return new Worker_AutoDet[size];
        }
    };
    /**
     * Set on every cardDetectionFromFrame call so that the capture step can call takePhoto on the
     * manager that delivered the frame.
     */
    CameraManager mCameraManager;

    @Override
    public void textRead(String readText) {

    }

    @Override
    public void barcodeRead(String readBarcode) {

    }

    @Override
    public void faceRead(String base64Face) {

    }

    @Override
    public void freeTextRead(OcrModel data_model) {

    }

    @Override
    public void readHologram(Bitmap frameToProcess, int cameraOrientation, Camera.Size frameSize, byte[] frame) {

    }

    @Override
    public void receiveFrame(byte[] frame, CameraManager cameraManager, Camera.Size frameSize, int cameraOrientation, Context context) {
        // ScanActivityBase.context is a static field, so this assignment is visible to every user
        // of that class before any frame processing runs.
        ScanActivityBase.context = context;
        onlineOcr( frame,cameraManager, frameSize, cameraOrientation, context);
    }




    /**
     * With manual mode off, every frame goes to automatic detection. With manual mode on, a frame
     * is processed only when the stored top-left point lies outside the stored window size. In
     * that case manual mode is switched off, a toast is shown and automatic detection runs for
     * this frame and the ones after it. With manual mode on and the point inside the window, this
     * method does nothing with the frame.
     */
    public  void onlineOcr(byte[] frame, CameraManager cameraManager, Camera.Size frameSize, int CameraOrientation, Context context){
        float tpleftx=new NativeSydeVio().getTopLeftX();
        float tplefty=new NativeSydeVio().getTopLeftY();
        float width=new NativeSydeVio().getWindowManagerWidth();
        float height=new NativeSydeVio().getWindowManagerHeight();
        boolean manualMode= new NativeSydeVio().getManualMode();

        if (manualMode){
            // For example, a top-left of (100, 2000) against a 1080x1920 window fails this check
            // because 2000 > 1920.
            if(tplefty>height||tpleftx>width||(tplefty>height&&tpleftx>width)){
                new NativeSydeVio().setManualMode(false);
                int overlayView_id = context.getResources().getIdentifier("overlay_surface", "id", context.getPackageName());
                overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(overlayView_id);

                new NativeSydeVio().setManualMode(false);

                Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();
                cardDetectionFromFrame(frame, cameraManager, frameSize, CameraOrientation, context);

            }
        }
        else{
            cardDetectionFromFrame(frame, cameraManager, frameSize, CameraOrientation, context);
        }
    }
    /**
     * Gates the capture step. It is only ever set to true here, so detections alone decide when a
     * capture happens.
     */
    Boolean autoCapture=true;
    /**
     * Counts detected frames in a row. It is reset on any other result and after each capture.
     */
    int counterOnline=0;
    /**
     * Counts every single-value detector result since this worker was created, and is reported as
     * blurContinuousFrame.
     */
    int blurCount=0;
    /**
     * Static, so the last detection mode read from the native side is shared by all instances.
     */
    static int detectionmode;
    /**
     * Reused across frames, so keys put here stay in the object for later events.
     */
    JSONObject callbackData = new JSONObject();
    /**
     * Returns null on every path. Its effects are the overlay drawing, the saved image, takePhoto
     * and the blur event. It returns early when the app has no overlay_surface id, because
     * getIdentifier returns 0 then.
     */
    public Bitmap cardDetectionFromFrame(byte[] frame, CameraManager cameraManager, Camera.Size frameSize, int CameraOrientation, Context context){
        try {

            mCameraManager=cameraManager;
            EzLogUtility.Ezlog("Auto Mode On", "Data From OCR -> Auto mode", EzLogUtility.EZ_LOG.EZDEBUG);

            int overlayView_id = context.getResources().getIdentifier("overlay_surface", "id", context.getPackageName());

            if (overlayView_id == 0) {
                return null;
            }
            OverlayView overlayView = (OverlayView) ((Activity) context).findViewById(overlayView_id);
            float width=frameSize.width;
            float height=frameSize.height;
            float DisplayWidth=(float) ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            float DisplayHeight=(float)((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            float viewheight=overlayView.getViewheight();
            float viewwidth=overlayView.getViewwidth();
            float ratioh,ratiow;
            float cropHeight, cropWidth;
            // Each ratio converts overlay view units to frame units, and each crop is the frame
            // extent left over after scaling the display into it. For example, a 1080x1920 frame
            // with a 1080x1920 view on a 1080x1800 display gives ratios of 1, cropHeight 120 and
            // cropWidth 0. In a landscape frame the view axes are swapped.
            if ((int)height > (int)width){
                ratioh=height/viewheight;
                ratiow = width/viewwidth;

                cropHeight=(height-(ratioh*DisplayHeight));
                cropWidth=(width-(ratiow*DisplayWidth));

            }else {
                ratioh=height/viewwidth;
                ratiow = width/viewheight;

                cropHeight=(height-(ratioh*DisplayWidth));
                cropWidth=(width-(ratiow*DisplayHeight));

            }
            detectionmode=new NativeSydeVio().getDetectionmode();
            // Frame size, crop amounts and detection mode are passed to the native detector as
            // truncated ints.
            int[] detectedPoints=new NativeSydeVio().FrameSydeVio((int)width, (int)height,(int) cropHeight,(int) cropWidth,  CameraOrientation, frame, detectionmode);
            // Only a result of exactly nine ints counts as a detection.
            if(detectedPoints!=null&&detectedPoints.length==9){
                counterOnline++;

                if(autoCapture) {
                    System.out.println("Data From OCRC  counter......."+counterOnline);

                    // Because the counter resets on each non-detection, frames 1 to 6 only
                    // increment it, and frame 7 makes 7 > 6 and triggers the capture.
                    if (counterOnline > 6) {
                        int prevSizeW = frameSize.width;
                        int prevSizeH = frameSize.height;
                        // Rebuilds the NV21 preview bytes at full frame size, compresses them to
                        // JPEG at quality 50 over the whole image rect and decodes that back into
                        // a Bitmap. The saved front.jpeg is therefore the full frame, not a crop.
                        YuvImage img = new YuvImage(frame, ImageFormat.NV21, prevSizeW, prevSizeH, null);

                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        img.compressToJpeg(new Rect(0, 0, img.getWidth(), img.getHeight()), 50, out);

                        byte[] imageBytes = out.toByteArray();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                        common_helper.saveToInternalStorage(bitmap, "front.jpeg", context);
                        mCameraManager.takePhoto();
                        // Reset so that a further capture needs another seven detections in a row.
                        counterOnline = 0;


                    }
                }

            }
            else {
                counterOnline=0;
            }

            // Runs for every frame with the raw result, detections and non-detections alike,
            // passing height before width.
            new NativeSydeVio().drawOverlayRectangle(detectedPoints, (int) height, (int) width, context);
            // A single-value result is treated as a blurry frame and sent as a detectBlur event
            // carrying the running blurCount.
            if(detectedPoints.length==1){
                blurCount++;
                callbackData.put("blurContinuousFrame", blurCount);
                ((ScanActivityBase) context).eventCaptured("detectBlur", callbackData);
            }
            cameraManager.processing = false;
        }catch(Exception e){
            // The processing flag is cleared on both the normal and the exception path, so a
            // failed frame does not leave it set.
            cameraManager.processing = false;
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }



}
