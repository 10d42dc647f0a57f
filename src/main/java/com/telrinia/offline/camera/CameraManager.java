/*
 * Opens a camera on a background AsyncTask and configures it with the largest supported preview
 * and picture sizes and the stored flash mode, reporting the result through Callback. startPreview
 * needs the opened camera and previewSize, so callers must wait for onCameraReady; it attaches the
 * surface, installs the frame callback and wires the capture button. A button press clears
 * processing, so the next preview frame goes to the Worker; in auto-testing that frame is paired
 * with a test image read from app assets. takePhoto runs FocusManager autofocus, whose completion
 * calls takePicture. cameraLock keeps opening and releasing apart.
 */
package com.telrinia.offline.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.workers.Worker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraManager {
    private static final String TAG = CameraManager.class.getSimpleName();

    private Activity activity;
    private Callback callback;

    /**
     * Guards camera while SetupCameraTask opens it on a worker thread and releaseCamera frees it.
     */
    private final Object cameraLock = new Object();
    private Camera camera;
    private SetupCameraTask setupCameraTask;
    private Camera.Size previewSize;
    /**
     * Kept even with no camera open; configureCamera applies it to each newly opened camera, and
     * toggleFlashMode starts its search from it.
     */
    private String currentFlashMode = Camera.Parameters.FLASH_MODE_OFF;

    /**
     * Sensor orientation in degrees, set in setCameraDisplayOrientation and passed to the Worker
     * with each frame and to onPictureTaken.
     */
    public int cameraOrientation;
    public Worker intermittentCallback;
    public ImageView imageView;

    /**
     * Static, so every CameraManager instance shares it. True only from a successful startPreview
     * or a finished picture until the next takePhoto or stopPreview.
     */
    private static boolean canTakePicture = false;
    private int cameraDisplayOrientation;

    private CaptureHandler cameraCaptureHandler;
    private Boolean loadImageFlag = true;
    private int imageReadCounter = 0;
    /**
     * A finished autofocus always leads to a capture, whether or not focus succeeded; a
     * RuntimeException from takePicture is logged, not propagated.
     */
    private FocusManager focusManager = new FocusManager(new FocusManager.Callback()
    {
        @Override
        public void onAutofocusFinished(boolean success)
        {
            try
            {
                takePicture();
            }
            catch (RuntimeException e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
    });


    /**
     * activity is read when the camera is opened and configured, and callback receives the setup
     * and picture results; the no-argument constructor leaves both null.
     */
    public CameraManager(Activity activity, Callback callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    public CameraManager()
    {
    }

    /**
     * Opens the camera asynchronously.
     */
    public void initializeCamera()
    {
        // Each call starts a new task; the previous task reference is overwritten, not cancelled.
        setupCameraTask = new SetupCameraTask();
        setupCameraTask.execute();
    }

    public void startPreview(PreviewSurfaceView previewSurfaceView, final Context context,TextView resultView,final ImageView imageView,final Button button)
    {
        // Stays null and is sent as the payload of both events; it is never reassigned, so the
        // click listener can capture it.
        JSONObject data=null;
        captureButton=button;
        // context must be a ScanActivityBase: it is cast for both events, and only JSONException
        // is caught here.
        try {
            ((ScanActivityBase)context).eventCaptured("cameraInitComplete",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.context=context;
        this.imageView=imageView;
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                button.setVisibility(View.INVISIBLE);
                // Clearing processing lets the next preview frame through to the Worker, and
                // NativeSydeVio records the start time at the same moment.
                processing=false;
                EzLogUtility.Ezlog("Scan Button clicked","button clicked", EzLogUtility.EZ_LOG.EZDEBUG);
                new NativeSydeVio().setStartTime(System.nanoTime());
                try {
                    ((ScanActivityBase)context).eventCaptured("startingScan",data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // previewSize is null until onPostExecute has configured the camera, and this line is
        // outside the try, so calling startPreview earlier throws. Height is passed before width.
        previewSurfaceView.setAspectRatio(previewSize.height, previewSize.width);
        try
        {

            camera.setPreviewDisplay(previewSurfaceView.getHolder());
            camera.setPreviewCallback(previewCallback);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-video focus is used only if the device lists it; otherwise the current
            // focus mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            camera.setParameters(parameters);
            camera.startPreview();
            focusManager.initialize();
            // Reached only if every call above succeeded; on failure the error is logged and
            // takePhoto keeps refusing.
            canTakePicture = true;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    Context context =null;
    /**
     * Starts true, so no frame reaches the Worker until the button clears it, the kill flag is set
     * or auto-testing cycles it. Public, so other code can clear it as well.
     */
    public boolean processing=true;
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
    {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera)
        {
            // While the kill flag is set, processing is cleared on every frame, so each frame goes
            // to the Worker.
            if(((new NativeSydeVio().getKillApiFlag())))
            {
                processing=false;
            }
            if(!processing)
            {


                // Set before the hand-off, so frames that arrive before processing is cleared
                // again take the else branch.
                processing = true;
                if(!(NativeSydeVio.getAutoTesting()))
                    intermittentCallback.receiveFrame(data,CameraManager.this,previewSize,cameraOrientation,context);
                else
                {
                    String path= null;
                    String doc_type=NativeSydeVio.getDoc_type().toUpperCase();
                    String currentUser = NativeSydeVio.getCurrentUser();
                    final String docPageSide = NativeSydeVio.getDocPageSide();
                    ArrayList<String> listImages=null;
                    if(docPageSide.contains("back"))
                    {
                        loadImageFlag=true;
                    }
                    if(loadImageFlag) {
                        String dirPath = "images/";

                        // For example, doc type "pan", user "u1" and side "front" give
                        // images/PAN/u1/front.
                        path = dirPath + doc_type + "/" + currentUser +"/"+docPageSide;
                        listImages = loadAllImages(path);



                        InputStream inputStream = null;
                        try {
                            // The folder must hold at least one image: get on an empty list throws
                            // IndexOutOfBoundsException, which the IOException handler does not
                            // catch.
                            System.out.println("Data From OCR : card no read index " + imageReadCounter + " image total no :" + listImages.size() + " path " + path);
                            inputStream = context.getAssets().open(path + "/" + listImages.get(imageReadCounter));
                            imageReadCounter++;
                            // Steps round-robin through the folder; with three images the index
                            // goes 0, 1, 2, 0.
                            imageReadCounter = imageReadCounter % listImages.size();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        Bitmap bitmap = null;
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        try {
                            if (inputStream != null) inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        NativeSydeVio.setTestingImage(bitmap);

                        intermittentCallback.receiveFrame(data, CameraManager.this, previewSize, cameraOrientation, context);
                        // The bitmap is recycled as soon as receiveFrame returns, so the worker
                        // must be done with the testing image by then. An image that could not be
                        // read leaves it null.
                        if (bitmap != null) bitmap.recycle();
                    }
                }
            }
            else
            {
                // In auto-testing, a frame arriving while processing is set clears it, resets the
                // image index and clicks the capture button, so the following frame is processed
                // again without user input.
                if(NativeSydeVio.getAutoTesting())
                {
                    processing=false;
                    imageReadCounter=0;
                    captureButton.performClick();
                }
            }

        }
    };
    Button captureButton =null;
    /**
     * Lists the asset names under path and drops every name containing "android"; if listing fails
     * the result is empty.
     */
    private ArrayList<String> loadAllImages(String path)
    {
        String[] listImagesArray=new String[0];
        try {
            listImagesArray = context.getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<String> listImages = new ArrayList<String>(Arrays.asList(listImagesArray));
        int[] skippedImages= new int[listImagesArray.length];
        int j=0;
        for (int i = 0; i < listImages.size(); i++) {
            if (listImages.get(i).contains("android"))
            {
                skippedImages[j]=i;
                j++;

            }
        }
        // Removal runs from the highest index down so earlier indices stay valid; for [a.jpg,
        // android1, b.jpg, android2] it removes 3, then 1, leaving [a.jpg, b.jpg].
        for (int i = j-1 ; i >= 0; i--) {
            int pos= skippedImages[i];
            listImages.remove(pos);

        }


        return listImages;
    }

    public void stopPreview()
    {
        // Cleared first so takePhoto is refused from here on; removing the preview callback stops
        // frames from reaching the Worker.
        canTakePicture = false;
        try
        {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.setPreviewDisplay(null);
        }
        catch (Exception ignored)
        {
            //It's ok if we cannot stop preview
        }
    }

    public void releaseCamera()
    {
        if (setupCameraTask != null)
        {
            // cancel(false) lets a running doInBackground finish; that task then sees isCancelled
            // under cameraLock and frees the camera it opened.
            setupCameraTask.cancel(false);
            setupCameraTask = null;
        }
        focusManager.setCamera(null);

        // Waits for any open in progress on the setup thread, so the camera is not released while
        // openCamera is still running.
        synchronized (cameraLock)
        {
            if (camera != null)
            {
                camera.release();
                camera = null;
            }
        }
    }

    public boolean takePhoto()
    {
        if (!canTakePicture)
        {
            return false;
        }
        // Cleared before autofocus so repeated taps start only one capture; PictureTakenCallback
        // sets it back.
        canTakePicture = false;
        focusManager.autofocusBeforeTrigger();
        return true;
    }

    public void takePicture()
    {
        // With no camera nothing is captured, and canTakePicture stays false until the next
        // startPreview.
        System.gc();
        if (camera != null)
        {
            // Only the JPEG callback is given, so onPictureTaken receives JPEG bytes.
            camera.takePicture(null, null, new PictureTakenCallback());
        }
    }

    public void setFlashMode(String flashMode)
    {
        currentFlashMode = flashMode;
        if (camera != null)
        {
            Camera.Parameters param = camera.getParameters();
            param.setFlashMode(flashMode);
            camera.setParameters(param);
        }
    }

    public String toggleFlashMode()
    {
        if (camera == null) return null;

        List<String> supportedFlashModes =
                camera.getParameters().getSupportedFlashModes();
        if (supportedFlashModes == null) return null;

        // Searches the supported modes after the current one, wrapping round and stopping before
        // reaching it again, and takes the first that is on, off or auto. With [off, auto, on,
        // torch] and current on, index 3 (torch) is skipped and 4 % 4 = 0 gives off. An unknown
        // current mode gives index -1, so the search starts at 0. If nothing qualifies, the mode
        // is kept.
        int currentIndex = supportedFlashModes.indexOf(currentFlashMode);
        for (int ind = currentIndex + 1; ind < currentIndex + supportedFlashModes.size(); ++ind)
        {
            final String newFlashMode = supportedFlashModes.get(ind % supportedFlashModes.size());
            if (Camera.Parameters.FLASH_MODE_ON.equals(newFlashMode) ||
                    Camera.Parameters.FLASH_MODE_OFF.equals(newFlashMode) ||
                    Camera.Parameters.FLASH_MODE_AUTO.equals(newFlashMode))
            {
                currentFlashMode = newFlashMode;
                break;
            }
        }
        setFlashMode(currentFlashMode);
        return currentFlashMode;
    }

    public void triggerAutoFocus(float x, float y, FocusIndicator focusIndicator)
    {
        // cameraDisplayOrientation is 0 until a camera has been opened.
        focusManager.localizedAutofocus(x, y, cameraDisplayOrientation, focusIndicator);
    }


    private Camera openCamera()
    {
        Camera cam = null;

        // The first back-facing camera wins; failing that, the lowest-index camera is used. For
        // [front, back] the result is 1; for [front, front] it is 0.
        int finalCameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        int cameraCount = Camera.getNumberOfCameras();

        Log.d(TAG, "Number of cameras available : " + cameraCount);
        for (int camIdx = 0; camIdx < cameraCount; camIdx++)
        {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                finalCameraId = camIdx;
                break;
            }
            else if (finalCameraId == -1)
            {
                finalCameraId = camIdx;
            }
        }
        Log.d(TAG, "Camera selected : " + finalCameraId);
        if (finalCameraId != -1)
        {
            try
            {
                // Camera.open throws RuntimeException when the camera is unavailable; the method
                // then returns null, as it does when the device reports no cameras.
                cam = Camera.open(finalCameraId);
                if (cam != null)
                {
                    setCameraDisplayOrientation(finalCameraId, cam);
                    muteShutterSound(finalCameraId, cam);
                }
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
        return cam;
    }

    private void setCameraDisplayOrientation(int cameraId, Camera camera)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraOrientation = info.orientation;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation)
        {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // Front camera: the sum is negated to undo the mirroring. Sensor 270 at display
            // rotation 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
            cameraDisplayOrientation = (cameraOrientation + degrees) % 360;
            cameraDisplayOrientation = (360 - cameraDisplayOrientation) % 360;
        }
        else
        {
            // Back camera: sensor 90 at display rotation 0 gives (90 - 0 + 360) % 360 = 90; the +
            // 360 keeps the result non-negative.
            cameraDisplayOrientation = (cameraOrientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(cameraDisplayOrientation);
    }

    private void muteShutterSound(int cameraId, Camera camera)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The shutter is muted only where the device reports that it can be.
        if (info.canDisableShutterSound)
        {
            camera.enableShutterSound(false);
        }
    }

    public int getCameraDisplayOrientation()
    {
        return cameraDisplayOrientation;
    }

    private void configureCamera()
    {
        // Sizes and flash mode go into one Parameters object, applied by a single setParameters
        // call.
        Camera.Parameters param = camera.getParameters();
        pickPreviewAndPictureSize(param);
        if (currentFlashMode != null)
        {
            Log.d(TAG, "Setting flash mode: " + currentFlashMode);
            param.setFlashMode(currentFlashMode);
        }
        else
        {
            Log.d(TAG, "Flash mode null");
        }

        camera.setParameters(param);
    }


    private String printSize(Camera.Size size)
    {
        return size == null ? null : size.width + "x" + size.height;
    }

    private void pickPreviewAndPictureSize(Camera.Parameters parameters)
    {
        CameraSizeChooser sizeChooser = new CameraSizeChooser();
        CameraSizeChooser.CameraSizes sizes =
                sizeChooser.chooseSizes(
                        parameters.getSupportedPictureSizes(),
                        parameters.getSupportedPreviewSizes(),
                        parameters.getPictureSize(),
                        getTargetPreviewHeight()
                );

        Log.d(TAG, "Selected preview size: " + printSize(sizes.previewSize));
        Log.d(TAG, "Selected picture size: " + printSize(sizes.pictureSize));

        // Kept for startPreview's aspect ratio and for the frames handed to the Worker.
        previewSize = sizes.previewSize;

        parameters.setPictureSize(sizes.pictureSize.width, sizes.pictureSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
    }

    private int getTargetPreviewHeight()
    {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean isNormalOrientation = false;
        switch (rotation)
        {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                // True when the sensor is turned a quarter relative to the display, e.g. display
                // rotation 0 with sensor orientation 90; the display width is then used as the
                // target height.
                isNormalOrientation = (cameraOrientation == 90) || (cameraOrientation == 270);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                isNormalOrientation = (cameraOrientation == 0) || (cameraOrientation == 180);
                break;
            default:
                // An unknown rotation leaves isNormalOrientation false, so the display height is
                // used.
                Log.w(TAG, "Display rotation is invalid: " + rotation);
        }

        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

        int targetPreviewHeight = isNormalOrientation ? displaySize.x : displaySize.y;
        return targetPreviewHeight;
    }


    private CaptureHandler getCameraCaptureHandler()
    {
        // Created on first use and reused for every later picture.
        if (cameraCaptureHandler == null)
        {
            cameraCaptureHandler = new CaptureHandler();
        }
        return cameraCaptureHandler;
    }


    private class SetupCameraTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... arg0)
        {
            Log.d(TAG, "Getting camera");
            synchronized (cameraLock)
            {
                // Opened under cameraLock, so releaseCamera cannot free the camera during this
                // block.
                camera = openCamera();
                if (camera == null)
                {
                    Log.e(TAG, "Could not get camera instance");
                    return null;
                }
                camera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera camera) {
                        // On a media server crash the camera is released and a fresh setup task is
                        // started; other error codes are ignored.
                        if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                            Log.e(TAG, "Camera server died (" + Camera.CAMERA_ERROR_SERVER_DIED + ")");
                            releaseCamera();
                            initializeCamera();
                        }
                    }
                });

                Log.d(TAG, "Got camera - cancelled:" + isCancelled());
                // If releaseCamera cancelled this task while the camera was opening, the new
                // camera is freed here, so a cancelled setup does not keep it.
                if (isCancelled())
                {
                    Log.d(TAG, "Camera released by task doInBackground()");
                    camera.release();
                    camera = null;
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result)
        {
            // Runs on the main thread only for a task that was not cancelled; a null camera here
            // means no camera could be opened.
            if(camera == null)
            {
                callback.onCameraFailure(CameraManager.this);
                return;
            }

            // FocusManager gets the camera and the parameters are applied before onCameraReady, so
            // the callback sees a configured camera and startPreview finds previewSize set.
            focusManager.setCamera(camera);
            configureCamera();
            callback.onCameraReady(CameraManager.this, camera);
        }

        @Override
        protected void onCancelled()
        {
            // A newer setup task owns the camera now: releasing would cancel it.
            if (setupCameraTask == null) releaseCamera();
        }
    }


    private class PictureTakenCallback implements Camera.PictureCallback
    {
        public void onPictureTaken(byte[] data, Camera camera)
        {
            // The capture handler receives the bytes before Callback.onPictureTaken does.
            getCameraCaptureHandler().processPicture(activity, data);
            callback.onPictureTaken(CameraManager.this, cameraOrientation, data);
            // takePicture stops the preview; restarting it here resumes frame delivery, and the
            // next takePhoto may go ahead.
            camera.startPreview();
            canTakePicture = true;
        }
    }


    /**
     * onCameraReady and onCameraFailure are called from the setup task's onPostExecute;
     * onPictureTaken receives the JPEG bytes with the sensor orientation.
     */
    public interface Callback
    {
        void onCameraReady(CameraManager cameraManager, Camera camera);

        void onCameraFailure(CameraManager cameraManager);

        void onShutterTriggered(CameraManager cameraManager);

        void onPictureTaken(CameraManager cameraManager, int cameraOrientation, byte[] data);
    }
}
