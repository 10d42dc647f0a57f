/*
 * Holds scanner settings in static fields shared by every instance, and exposes native
 * document-detection and image routines backed by the library loaded in the static block. Callers
 * configure manual cropping through the string setters (setTopLeft, setRectWidth,
 * setRectAspectRatio, setRectDebug), which parse their input and write the static fields. Instance
 * methods pass camera frames to native code and turn native pixel arrays into bitmaps.
 * drawOverlayRectangle stores the context it receives in mContext, and the crop-ratio accessors
 * later use that stored context to find and redraw the overlay view. setHeightWidthFromNative must
 * run before getCropedCard or getCropedCleanCard, since those size their bitmaps from newWidth and
 * newHeight.
 */
package com.SydeVio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;

import org.json.JSONObject;

/**
 * Most state is static, so a fresh instance made with new, as the setters below do, reads and
 * writes the same configuration as any other instance.
 */
public class  NativeSydeVio {

    /**
     * Written only by setKillApiFlag and terminateScanner.
     */
    static Boolean killApiFlag = false;
    /**
     * These Boolean wrappers stay null until their setters run, so their getters can return null,
     * and unboxing that result in a condition throws NullPointerException.
     */
    static Boolean onlineDetect, rectDebug, manualMode, hologramEnabled;
    /**
     * Colour string handed to the overlay; drawOverlayRectangle fills in a default the first time
     * it finds this null.
     */
    static String rectColour;
    String sdkVersion = "5.0.1_B16";
    /**
     * -1 marks the mode as unset; setDetectionMode only writes while it holds -1.
     */
    static int detectionmode = -1;
    /**
     * Static, yet read through instance getters, so every instance sees the last value set.
     */
    static int timeoutCount,voteCount;
    static int windowManagerHeight;
    static int windowManagerWidth;

    /**
     * Top-left corner of the manual crop rectangle, written by setTopLeft only when both
     * coordinates are non-negative and not both zero.
     */
    static float TopLeftX, TopLeftY;

    /**
     * setTopLeft, setRectWidth and setRectAspectRatio write 0 here and to the ratio when manual
     * cropping is switched off or their input is null.
     */
    static int cropingWidth;
    static float cropingAspectRatio;

    /**
     * Cached by setCropingAspectRatio; getCropingAspectRatio looks the view up again into a local
     * instead.
     */
    private static OverlayView overlayView;
    static long startTime;

    public static String getDocPageSide() {
        return docPageSide;
    }

    public static void setDocPageSide(String docPageSide) {
        NativeSydeVio.docPageSide = docPageSide;
    }

    public static String getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(String currentUser) {
        NativeSydeVio.currentUser = currentUser;
    }

    static String currentUser,docPageSide="front";

    public static String getDoc_type() {
        return doc_type;
    }

    public static void setDoc_type(String doc_type) {
        NativeSydeVio.doc_type = doc_type;
    }
    static String doc_type=null;

    public static Bitmap getTestingImage() {
        return TestingImage;
    }

    public static void setTestingImage(Bitmap testingImage) {
        TestingImage = testingImage;
    }

    static Bitmap TestingImage;

    public static Boolean getAutoTesting() {
        return autoTesting;
    }

    public static void setAutoTesting(Boolean autoTesting) {
        NativeSydeVio.autoTesting = autoTesting;
    }

    static Boolean autoTesting = false;

    /**
     * Stored by drawOverlayRectangle; until that first call it is null and both crop-ratio
     * accessors skip the overlay redraw.
     */
    static Context mContext;

    public static JSONObject getClientInfoData() {
        return clientInfoData;
    }

    public static void setClientInfoData(JSONObject clientInfoData) {
        NativeSydeVio.clientInfoData = clientInfoData;
    }

    static JSONObject clientInfoData = null;

    public static Boolean getOnlyHologram() {
        return onlyHologram;
    }

    public static void setOnlyHologram(Boolean onlyHologram) {
        NativeSydeVio.onlyHologram = onlyHologram;
    }

    static Boolean onlyHologram = false;

    static {
        // Loads the native library behind every native method when the class is first initialized;
        // catch (Exception) does not cover UnsatisfiedLinkError, which is an Error, so a failed
        // load still propagates from here.
        try{
            System.loadLibrary("EzDocScanner");
        }catch (Exception ex){

        }
    }

    public static Boolean getHologramEnabled() {
        return hologramEnabled;
    }

    public static void setHologramEnabled(Boolean hologramEnabled) {
        NativeSydeVio.hologramEnabled = hologramEnabled;
    }

    public static Boolean getKillApiFlag() {
        return killApiFlag;
    }

    public static void setKillApiFlag(Boolean killApiFlag) {
        NativeSydeVio.killApiFlag = killApiFlag;
    }

    public String getSDKVersionIDP(){
        return sdkVersion;
    }

    /**
     * ScanActivity reads results 1, 2 and 3 as expired licence, unsupported package or SDK
     * version, and invalid licence, and continues setup on any other value.
     */
    public native int Init(Context context, String license);

    /**
     * ScanActivity treats the returned array as ARGB pixels of the cropped document, sized by the
     * height and width given to its setHeightWidth.
     */
    public native int[] DocumentDetect_RGBProcessing(int CameraWidth, int CameraHeight, int cropLengthH, int cropLengthW, int orientResult, byte[] src, int isCropingNeeded);

    public native int[] DocumentDetect_FrameProcessing(int CameraWidth, int CameraHeight, int cropLengthH, int cropLengthW, int orientResult, byte[] src, int isCropingNeeded);

    public native int[] DocumentDetect_FrameProcessingOffline(int CameraWidth, int CameraHeight, int cropLengthH, int cropLengthW, int orientResult, byte[] src, int isCropingNeeded);

    public native int[] GetCropedCard();

    public native int[] getCropedCleanImage();

    public native String NativeOcrVoting(String ocredData, int vote);

    public native Bitmap getScannedBitmap();

    public native int[] DocumentDetect_FrameProcessingOfflineBitmap(int CameraWidth, int CameraHeight, int cropLengthH, int cropLengthW, int orientResult, Bitmap bitmap, int isCropingNeeded);

    public native Bitmap DocumentDetect_FromMlMask(Bitmap bitmap, Bitmap png);

    public native Bitmap DocumentDetect_FromMlMaskImage(Bitmap bitmap, Bitmap png);

    public native int FrameBlurDetection(int width, int height, Bitmap bitmap);

    public native int DetectBlur(Bitmap bitmap);

    public native String Detect_blurAndShine(int CameraWidth, int CameraHeight, int[] Image, int cropLengthH, int cropLengthW, int orientResult);

    public static void setRectDebug(Boolean rectflag) {
        rectDebug = rectflag;
    }

    public static void setOnlineDetection(Boolean onlineflag) {
        onlineDetect = onlineflag;
    }

    public static Boolean getOnlineDetection() {
        return onlineDetect;
    }



    public static Boolean getRectDebug() {
        return rectDebug;
    }

    public static Boolean getManualMode() {
        return manualMode;
    }

    public static void setManualMode(Boolean mode) {
        manualMode = mode;
    }

    /**
     * Besides storing the ratio, when a context is stored it gives the overlay a one-element point
     * array with zero frame height and width, invalidating before and after the update.
     */
    public static void setCropingAspectRatio(float aspectRatio) {
        cropingAspectRatio = aspectRatio;
        if(mContext!=null) {
            int resId = 0;
            // The view id is resolved by name at run time; if the layout has no overlay_surface
            // view the method returns after storing the ratio.
            resId = ((ScanActivityBase) mContext).getResources().getIdentifier("overlay_surface",
                    "id", mContext.getPackageName());
            if (resId == 0) {
                return;
            }
            // The cast needs mContext to be a ScanActivityBase, not just any Activity.
            overlayView = ((ScanActivityBase) mContext).findViewById(resId);
            int[] rectPoints = new int[1];
            overlayView.invalidate();
            overlayView.updateBorder(rectPoints, 0, 0, rectColour);
            overlayView.invalidate();
        }
    }

    /**
     * Despite being a getter, it also pushes the same empty border to the overlay when a context
     * is stored, and returns 0 instead of the stored ratio when the overlay id cannot be resolved.
     */
    public static float getCropingAspectRatio() {
        if (mContext != null) {
            int resId = 0;
            resId = mContext.getResources().getIdentifier("overlay_surface",
                    "id", mContext.getPackageName());
            if (resId == 0) {
                return 0;
            }
            Activity activity = (Activity) mContext;
            OverlayView overlayView = activity.findViewById(resId);

            int[] rectPoints = new int[1];
            overlayView.updateBorder(rectPoints, 0, 0, rectColour);
            overlayView.invalidate();
        }
        return cropingAspectRatio;
    }

    public static void setCropingWidth(int width) {
        cropingWidth = width;
    }

    public static int getCropingWidth() {
        return cropingWidth;
    }

    public static void setTopLeftX(float x) {
        TopLeftX = x;
    }

    public static void setTopLeftY(float y) {
        TopLeftY = y;
    }

    public static float getTopLeftX() {
        return TopLeftX;
    }

    public static float getTopLeftY() {
        return TopLeftY;
    }

    public static void setWindowManagerHeight(int windowManagerHeight) {
        NativeSydeVio.windowManagerHeight = windowManagerHeight;
    }

    public static void setWindowManagerWidth(int windowManagerWidth) {
        NativeSydeVio.windowManagerWidth = windowManagerWidth;
    }

    public static int getWindowManagerHeight() {
        return windowManagerHeight;
    }

    public static int getWindowManagerWidth() {
        return windowManagerWidth;
    }

    public static void setRectColour(String rectChannel) {
        rectColour = rectChannel;
    }

    public static void setTimeoutCount(int counter){
        timeoutCount=counter;
    }

    public static void setVoteCount(int vote){
        voteCount =vote;
    }

    public int getTimeoutCount(){
        return timeoutCount;
    }

    public int getVoteCount(){
        return voteCount;
    }

    public  void setStartTime(long time){
        startTime=time;
    }

    public  long getStartTime(){
        return startTime;
    }

    /**
     * Records the context for the static crop-ratio accessors, then passes the detected corner
     * points and frame size to the overlay and requests a redraw; the context must be an Activity
     * whose layout has overlay_surface, or the method returns without drawing.
     */
    public void drawOverlayRectangle(int[] rectPoints, int frameHeight, int frameWidth, final Context context) {

        mContext = context;
        int resId = 0;
        resId = context.getResources().getIdentifier("overlay_surface",
                "id", context.getPackageName());

        if (resId == 0) {
            return;
        }

        Activity activity = (Activity) context;
        OverlayView overlayView = activity.findViewById(resId);

        // The first draw without a colour falls back to a fixed value and keeps it in the static
        // field for later draws.
        if (rectColour == null) {
            rectColour = "#0757eb";
        }

        overlayView.updateBorder(rectPoints, frameHeight, frameWidth, rectColour);

        overlayView.invalidate();
    }

   /**
    * Every frame goes to the offline native path; none of the other frame-processing natives are
    * called here.
    */
   public int[] FrameSydeVio(int CameraWidth, int CameraHeight, int cropLengthH, int cropLengthW, int orientResult, byte[] src, int isCropingNeeded) {
        return DocumentDetect_FrameProcessingOffline(CameraWidth, CameraHeight, cropLengthH, cropLengthW, orientResult, src, isCropingNeeded);
    }

    /**
     * Size of the native cropped image; both stay 0 until setHeightWidthFromNative runs, and
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public int newHeight, newWidth;

    /**
     * Wraps the native pixel array in an ARGB_8888 bitmap using the last size reported; the array
     * must hold at least newWidth * newHeight ints, for example 1200 for a 40 by 30 card, or
     * setPixels throws.
     */
    public Bitmap getCropedCard() {

        int[] croppedCard = GetCropedCard();
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(croppedCard, 0, newWidth, 0, 0, newWidth, newHeight);
        return bitmap;
    }

    public Bitmap getCropedCleanCard() {

        int[] cleanCard = getCropedCleanImage();
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(cleanCard, 0, newWidth, 0, 0, newWidth, newHeight);
        return bitmap;
    }

    /**
     * Keeps the size on this instance and also copies it into ScanActivityBase's static size.
     */
    public void setHeightWidthFromNative(int H, int W) {
        newHeight = H;
        newWidth = W;
        ScanActivityBase.setHeightWidth(H, W);

    }

    /**
     * Expects "x,y": for example "120.5,80" stores 120.5 and 80 with manual mode on, while "0,0",
     * any negative value, or null turns manual mode and rect debugging off and zeroes crop width
     * and ratio. A string without a comma throws ArrayIndexOutOfBoundsException and non-numeric
     * parts throw NumberFormatException.
     */
    public void setTopLeft(String pointXY) {
        if (pointXY != null) {
            // Manual mode is switched on before parsing, so input that fails to parse leaves it
            // on.
            new NativeSydeVio().setManualMode(true);
            String[] pointsXY = pointXY.split(",");
            float pointX = Float.parseFloat(pointsXY[0]);
            float pointY = Float.parseFloat(pointsXY[1]);
            if ( (pointX == 0 && pointY == 0) ||  (pointX < 0 || pointY < 0) ) {
                new NativeSydeVio().setManualMode(false);
                new NativeSydeVio().setRectDebug(false);
                new NativeSydeVio().setCropingWidth(0);
                // Resetting the ratio also redraws the overlay through setCropingAspectRatio when
                // a context is stored.
                new NativeSydeVio().setCropingAspectRatio(0);
            } else {
                new NativeSydeVio().setTopLeftX(Float.parseFloat(pointsXY[0]));
                new NativeSydeVio().setTopLeftY(Float.parseFloat(pointsXY[1]));
            }
        } else {
            new NativeSydeVio().setManualMode(false);
            new NativeSydeVio().setRectDebug(false);
            new NativeSydeVio().setCropingWidth(0);
            new NativeSydeVio().setCropingAspectRatio(0);
        }
    }

    /**
     * Null means no fixed width; a non-integer string such as "12.5" throws NumberFormatException.
     */
    public void setRectWidth(String width) {
        if (width != null) {
            new NativeSydeVio().setCropingWidth(Integer.parseInt(width));
        } else {
            new NativeSydeVio().setCropingWidth(0);
        }
    }

    public void setRectAspectRatio(String aspectRatio) {
        if (aspectRatio != null) {
            new NativeSydeVio().setCropingAspectRatio(Float.parseFloat(aspectRatio));
        } else {
            new NativeSydeVio().setCropingAspectRatio(0);
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case; anything else, such as
     * "yes", sets false.
     */
    public void setRectDebug(String rectDebugVal) {
        if (rectDebugVal != null) {
            new NativeSydeVio().setRectDebug(Boolean.parseBoolean(rectDebugVal));
        } else {
            new NativeSydeVio().setRectDebug(false);
        }
    }

    /**
     * Only raises the shared flag; stopping any work is left to code that reads getKillApiFlag.
     */
    public void terminateScanner() {
        setKillApiFlag(true);
    }

    /**
     * Overwrites any stored mode, and writing -1 lets setDetectionMode take effect again.
     */
    public static void setDetectionModeForce(int mode){
        detectionmode = mode;
    }
    /**
     * A value of -1 means unset, so only the first call after start takes effect unless
     * setDetectionModeForce is used.
     */
    public static void setDetectionMode(int mode){
        if(detectionmode == -1)
            detectionmode = mode;

    }

    public int getDetectionmode(){
        return detectionmode;
    }

}
