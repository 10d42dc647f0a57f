/*
 * Wraps the legacy android.hardware.Camera for a scanning screen. initializeCamera opens the first
 * back-facing camera, or else the first camera found, on an AsyncTask; then, on the UI thread, it
 * sets the preview size, picture size and flash mode and reports onCameraReady or onCameraFailure.
 * The host then calls startPreview, which binds a surface and one reusable NV21 frame buffer and
 * enables takePhoto. takePhoto starts autofocus through FocusManager, whose callback takes the
 * picture, and the shutter and JPEG results return through Callback. The camera, its orientation
 * values and previewSize are shared state written during setup, and cameraLock guards the camera
 * between the background task and releaseCamera.
 */
package com.telrinia.ezscannersdk.ezDetect.custom_camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Surface;

import com.telrinia.ezscannersdk.ezDetect.ScanActivity;
import com.telrinia.offline.camera.CameraSizeChooser;
import com.telrinia.offline.camera.FocusManager;
import com.telrinia.offline.camera.PreviewSurfaceView;

import java.nio.ByteBuffer;
import java.util.List;

public class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();
    
    /**
     * Held by the setup task while it opens and checks for cancellation, and by releaseCamera
     * while it releases, so a release cannot interleave with an open.
     */
    private final Object cameraLock = new Object();
    
    /**
     * Latest setup task; releaseCamera clears it, and onCancelled uses that to tell whether a
     * newer task owns the camera.
     */
    private SetupCameraTask setupCameraTask;
    private CaptureHandler cameraCaptureHandler;

    private Camera camera;

    /**
     * Capture is driven by this callback: takePhoto only starts focusing, and when focusing
     * finishes this calls takePicture. A RuntimeException from the camera is only logged, and
     * canTakePicture stays false until startPreview runs again.
     */
    private FocusManager focusManager = new FocusManager(new FocusManager.Callback() {
        @Override
        public void onAutofocusFinished(boolean success) {
            try {
                takePicture();
            } catch (RuntimeException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    });

    private Activity activity;
    private int cameraOrientation;
    /**
     * Survives camera reopening: setFlashMode records it even with no camera, and configureCamera
     * applies it to each newly opened camera.
     */
    private String currentFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Set in setCameraDisplayOrientation when a camera opens; 0 before that.
     */
    private int cameraDisplayOrientation;
    /**
     * Chosen in pickPreviewAndPictureSize; null until setup has completed, and startPreview
     * dereferences it.
     */
    private Camera.Size previewSize;

    public interface Callback {
        void onCameraReady(CameraManager cameraManager, Camera camera);
        void onCameraFailure(CameraManager cameraManager);
        void onShutterTriggered(CameraManager cameraManager);
        void onPictureTaken(CameraManager cameraManager, int orientation, byte[] data);
    }

    private Callback callback;
    
    /**
     * Create CameraManager
     * 
     * @param activity  Activity that hosts camera view
     * @param callback  Methods to be called when various events occur
     */
    public CameraManager(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Leaves activity and callback null. Opening reads the window rotation, size selection casts
     * the activity, and the setup and picture callbacks use callback, so a full session needs the
     * two-argument constructor.
     */
    public CameraManager() {
    }


    /**
     * Asynchronously open camera and setup parameters.
     * Setup is performed in background. onCameraReady will be called when camera is ready.
     * If the camera is not available for some reason onCameraFailure will be called instead.
     *
     */
    public void initializeCamera() {
        // Each call starts a new task and does not cancel an earlier one, so the server-died
        // handler calls releaseCamera first.
        setupCameraTask = new SetupCameraTask();
        setupCameraTask.execute();
    }

    /**
     * Start displaying preview
     *
     * @param previewSurfaceView View where preview will be shown
     * @param previewCallback Callback that will receive video frames
     */
    public void startPreview(PreviewSurfaceView previewSurfaceView,
                             Camera.PreviewCallback previewCallback) {
        // Width and height are passed in swapped order. This call is outside the try, so calling
        // before onCameraReady, while previewSize is still null, throws.
        previewSurfaceView.setAspectRatio(previewSize.height, previewSize.width);
        try {
            camera.setPreviewDisplay(previewSurfaceView.getHolder());
            // With a buffered callback, frames are delivered only into buffers queued by
            // addCallbackBuffer. The single buffer queued below yields one frame until the
            // receiver queues it again.
            camera.setPreviewCallbackWithBuffer(previewCallback);
            byte[] previewBuffer = getPreviewBufferSize(previewSize.width, previewSize.height);
            if(previewBuffer != null) {
                System.out.println(">>> addCallbackBuffer "+previewBuffer.length);
                camera.addCallbackBuffer(previewBuffer);
            }
            camera.startPreview();
            camera.getParameters();
            focusManager.initialize();
            // Enabled only when every step above succeeds; any exception leaves capture disabled
            // and is only logged.
            canTakePicture = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Stop displaying preview
     */
    public void stopPreview() {
        // Cleared first so takePhoto is refused during teardown. Exceptions from an absent or
        // already released camera are swallowed.
        canTakePicture = false;
        try {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
            camera.setPreviewDisplay(null);
        } catch (Exception ignore) {
            //Not much to do here
        }
    }

    /**
     * Release camera resource
     */
    public void releaseCamera() {
        // cancel(false) does not interrupt the task. doInBackground checks isCancelled under
        // cameraLock and releases a camera it has just opened. onCancelled then calls this again,
        // which finds camera null, unless a newer setup has started.
        if (setupCameraTask != null) {
            setupCameraTask.cancel(false);
            setupCameraTask = null;
        }

        // Detaches the camera from the focus manager before it is released below.
        focusManager.setCamera(null);

        //the setup task also accesses the camera under this lock
        synchronized(cameraLock) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Take a photo after running autofocus.
     *
     * @return  true if a picture will be taken
     */
    public boolean takePhoto() {
        // Works as a one-shot latch: the first call consumes the flag and starts autofocus, and
        // later calls return false until startPreview sets it again.
        if (!this.canTakePicture)
        {
            return false;
        }
        else
        {
            this.canTakePicture = false;
            focusManager.autofocusBeforeTrigger();
            return true;
        }
    }

    private void takePicture() {
        System.gc();
        // The camera is null after releaseCamera, so focusing that finishes after release takes no
        // picture.
        if (camera != null) {
            camera.takePicture(new ShutterListener(), null, new PictureListener());
        }
    }

    /**
     * Set camera flash mode. Most commonly you would use Camera.Parameters.FLASH_MODE_*
     * constants plus "torch"
     *
     * @param flashMode     Flash mode to set
     * @see Camera.Parameters#FLASH_MODE_TORCH
     */
    public void setFlashMode(String flashMode) {
        // Stored even with no open camera so that configureCamera applies it on the next open.
        currentFlashMode = flashMode;
        if (camera != null) {
            Camera.Parameters param = camera.getParameters();
            param.setFlashMode(flashMode);
            camera.setParameters(param);
        }
    }

    /**
     * Switch between On/Off/Auto flash mode and return currently activated mode
     *
     * @return      Currently activated flash mode
     * @see         Camera.Parameters
     * @see         #setFlashMode(String)
     */
    public String toggleFlashMode() {
        if (camera == null) return null;

        camera.getParameters().getSupportedPreviewFpsRange();

        List<String> supportedFlashModes = camera.getParameters().getSupportedFlashModes();
        // null means the camera reports no flash support; nothing is changed and null is returned.
        if (supportedFlashModes == null) return null;

        // If the current mode is not in the list, indexOf gives -1 and the loop below scans
        // indexes 0 to size-2.
        int currentIndex = supportedFlashModes.indexOf(currentFlashMode);
        // Checks up to size-1 other entries, wrapping with modulo, and takes the first one that is
        // on, off or auto. For example, with [off, auto, on, torch] and current on (index 2), ind
        // 3 is torch and is skipped, and ind 4 wraps to 0, so off is chosen. If nothing qualifies,
        // the mode is unchanged and is reapplied.
        for (int ind = currentIndex + 1; ind < currentIndex + supportedFlashModes.size(); ind++) {
            String newFlashMode = supportedFlashModes.get(ind % supportedFlashModes.size());
            if (Camera.Parameters.FLASH_MODE_ON.equals(newFlashMode) ||
                Camera.Parameters.FLASH_MODE_OFF.equals(newFlashMode) ||
                Camera.Parameters.FLASH_MODE_AUTO.equals(newFlashMode)) {
                currentFlashMode = newFlashMode;
                break;
            }
        }
        setFlashMode(currentFlashMode);

        return currentFlashMode;
    }

    /**
     * Run autofocus on a screen area
     * @param x Area center
     * @param y Area center
     * @param focusIndicator Focus indicator that will visualise the process
     */
    public void triggerAutoFocus(float x, float y, FocusIndicator focusIndicator) {
        // Uses the orientation computed when the camera opened, which is 0 before setup.
        focusManager.localizedAutofocus(x, y, cameraDisplayOrientation, focusIndicator);
    }


    private Camera openCamera() {
        Camera cam = null;
        int finalCameraId = CAMERA_NOT_SELECTED;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        Log.d(TAG, "Number of cameras available : " + cameraCount);
        // The first back camera wins and ends the scan. Otherwise the first camera seen is kept,
        // so a device with only front cameras uses index 0.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                finalCameraId = camIdx;
                break;
            } else if (finalCameraId == CAMERA_NOT_SELECTED) {
                finalCameraId = camIdx;
            }
        }
        Log.d(TAG, "Camera selected : " + finalCameraId);

        // With no cameras this returns null. Camera.open throws if the camera is in use or
        // missing; that is logged and also returns null, and the setup task then reports failure.
        if (finalCameraId != CAMERA_NOT_SELECTED) {
            try {
                cam = Camera.open(finalCameraId);
                if (cam != null) {
                    // Runs before configureCamera because getTargetPreviewHeight reads the
                    // cameraOrientation set here.
                    setCameraDisplayOrientation(finalCameraId, cam);
                    muteShutterSound(finalCameraId, cam);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
        return cam;
    }

    private void setCameraDisplayOrientation(int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Sensor mount angle; it is also passed to onPictureTaken and read by
        // getTargetPreviewHeight.
        cameraOrientation = info.orientation;

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        // Example: a sensor at 270 with the display at 0 gives (270+0)%360 = 270, then the mirror
        // step gives (360-270)%360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraDisplayOrientation = (cameraOrientation + degrees) % 360;
            cameraDisplayOrientation = (360 - cameraDisplayOrientation) % 360;  // compensate the mirror
        } else {  // back-facing
            // Example: a sensor at 90 with the display at 90 gives (90-90+360)%360 = 0; with the
            // display at 0 it gives 90. Adding 360 keeps the result non-negative.
            cameraDisplayOrientation = (cameraOrientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(cameraDisplayOrientation);
    }

    private void muteShutterSound(int cameraId, Camera camera) {
        // only works for API level 17 or above
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The shutter sound is disabled only when the camera reports that it can be.
        if (info.canDisableShutterSound) {
            camera.enableShutterSound(false);
        }
    }

    /**
     * Return orientation in degrees that you need to rotate the picture so people appear upright
     *
     * @return  how many degrees to rotate picture so people appear upright
     */
    public int getCameraDisplayOrientation() {
        return cameraDisplayOrientation;
    }

    private void configureCamera() {
        // Called from onPostExecute on the UI thread; sizes and flash mode go to the camera in a
        // single setParameters call.
        Camera.Parameters param = camera.getParameters();

        pickPreviewAndPictureSize(param);

        // Within this class, currentFlashMode becomes null only through setFlashMode(null).
        if (currentFlashMode != null) {
            Log.d(TAG, "Setting flash mode: " + currentFlashMode);
            param.setFlashMode(currentFlashMode);
        }  else {
            Log.d(TAG, "Flash mode null");
        }

        camera.setParameters(param);
    }

    private String printSize(Camera.Size size) {
        return size == null ? null : size.width + "x" + size.height;
    }

    public Camera.Size pictureSize=null;
    private void pickPreviewAndPictureSize(Camera.Parameters param) {
        // The chooser receives the supported lists, the current picture size and the target
        // height. previewSize is kept for startPreview and for sizing the frame buffer.
        CameraSizeChooser sizeChooser = new CameraSizeChooser();
        CameraSizeChooser.CameraSizes bestSizes = sizeChooser.chooseSizes(
                param.getSupportedPictureSizes(),
                param.getSupportedPreviewSizes(),
                param.getPictureSize(),
                getTargetPreviewHeight()
        );
        Log.d(TAG, "Selected preview size: " + printSize(bestSizes.previewSize));
        Log.d(TAG, "Selected picture size: " + printSize(bestSizes.pictureSize));

        previewSize = bestSizes.previewSize;
        param.setPictureSize(bestSizes.pictureSize.width, bestSizes.pictureSize.height);
        ((ScanActivity)activity).size = bestSizes.pictureSize;
        param.setPreviewSize(previewSize.width, previewSize.height);
    }

    /**
     * Returns target height of the preview surface so that the camera preview is neither
     * too stretched nor too squashed
     */
    private int getTargetPreviewHeight() {
        // Example: in portrait (ROTATION_0) with a sensor at 90, the dimensions are swapped, so a
        // 1080x1920 display returns x = 1080. In landscape (ROTATION_90) with the same sensor,
        // nothing is swapped and y = 1080 is returned.
        int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean swappedDimensions = false;
        switch (displayRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if (cameraOrientation == 90 || cameraOrientation == 270) {
                    swappedDimensions = true;
                }
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                if (cameraOrientation == 0 || cameraOrientation == 180) {
                    swappedDimensions = true;
                }
                break;
            default:
                Log.w(TAG, "Display rotation is invalid: " + displayRotation);
        }
        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize); // API 13 or above should be OK
        return swappedDimensions ? displaySize.x : displaySize.y;
    }



    private CaptureHandler getCameraCaptureHandler() {
        // Created on first use and reused for every later picture.
        if (cameraCaptureHandler == null) {
            cameraCaptureHandler = new CaptureHandler();
        }
        return cameraCaptureHandler;
    }

    private class ShutterListener implements Camera.ShutterCallback {
        @Override
        public void onShutter() {
            callback.onShutterTriggered(CameraManager.this);
        }
    }

    private class PictureListener implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Order: the capture handler, then the host callback, then callbackPicture, all with
            // the same byte array. The orientation passed is the sensor angle, not the display
            // orientation.
            getCameraCaptureHandler().processPicture(activity, data);
            callback.onPictureTaken(CameraManager.this, cameraOrientation, data);
            callbackPicture.onPictureTaken(CameraManager.this, cameraOrientation, data);
        }
    }
    /**
     * No-op by default; code in the same package can replace it to receive pictures in addition to
     * callback.
     */
    Callback callbackPicture = new Callback () {
        public void onCameraReady(CameraManager cameraManager, Camera camera) {
        }
        public void onCameraFailure(CameraManager cameraManager) {
        }
        public void onShutterTriggered(CameraManager cameraManager) {
        }
        public void onPictureTaken(CameraManager cameraManager, int orientation, byte[] data) {

        }
    };

    /**
     * Sets up camera in background.
     */
    private class SetupCameraTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "Getting camera");

            // Opening and the cancellation check share one lock, so releaseCamera either waits for
            // the open and then releases the camera, or runs first and the check below sees the
            // cancellation.
            synchronized (cameraLock) {

                camera = openCamera();
                if (camera != null) {

                    camera.setErrorCallback(new Camera.ErrorCallback() {
                        @Override
                        public void onError(int error, Camera camera) {
                            // Only camera-server death is handled: the camera is released and a
                            // fresh setup task is started. Other error codes are ignored.
                            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                                Log.e(TAG, "Camera server died (" + Camera.CAMERA_ERROR_SERVER_DIED + ")");

                                releaseCamera();
                                initializeCamera();
                            }
                        }
                    });

                } else {
                    Log.e(TAG, "Could not get camera instance");
                    // Leaves camera null, so onPostExecute reports failure.
                    return null;
                }

                Log.d(TAG, "Got camera - cancelled:" + isCancelled());
                // When cancelled during the open, onPostExecute will not run and releaseCamera may
                // already have passed, so the camera just opened is released here.
                if (isCancelled()) {
                    Log.d(TAG, "Camera released by task doInBackground()");
                    camera.release();
                    camera = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (camera == null) {
                callback.onCameraFailure(CameraManager.this);
            } else {
                // The camera goes to focus, then to configureCamera, and only then to the host, so
                // startPreview called from onCameraReady finds previewSize set.
                focusManager.setCamera(camera);
                configureCamera();
                callback.onCameraReady(CameraManager.this, camera);
            }
        }

        @Override
        protected void onCancelled() {
            // A newer setup task owns the camera now: releasing would cancel it.
            if (setupCameraTask == null) releaseCamera();
        }

    }
    /**
     * Set by startPreview and cleared by stopPreview and takePhoto; it is public, so other code
     * can read or change it.
     */
    public boolean canTakePicture = false;
    private static final int CAMERA_NOT_SELECTED = -1;

    private byte[] getPreviewBufferSize(int width, int height) {
        int imageFormat = ImageFormat.NV21;
        int pixelsCount = width * height;
        int bytesPerPixel = ImageFormat.getBitsPerPixel(imageFormat);// make sure you use the right image format otherwise you will get a wrong number of bytes
        // NV21 uses 12 bits per pixel. For 640x480: 307200 pixels × 12 = 3686400 bits, divided by
        // 8 gives 460800 bytes, and adding 1 gives 460801.
        int bufferSize = (int) Math.ceil((double) (pixelsCount * bytesPerPixel) / 8.0) + 1;
        byte[] buffer = new byte[bufferSize];
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        // ByteBuffer.wrap is backed by the same array, so this passes and the buffer is returned.
        // A null result would make startPreview skip queuing a buffer.
        if(!bb.hasArray() || (bb.array() != buffer) ){
            return null;
        }
        return buffer;
    }
}
