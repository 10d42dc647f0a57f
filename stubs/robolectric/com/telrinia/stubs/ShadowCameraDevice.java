/*
 * Stand-in for the phone's camera device: Robolectric's ShadowCamera, plus what it lacks. There
 * is one back camera with sensor orientation 90, as on a phone; autofocus answers; preview
 * frames are NV21 of what the camera sees and takePicture delivers a real JPEG of it, both in
 * the sensor's orientation. What the camera sees is an upright picture that show() sets.
 */
package com.telrinia.stubs;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {

    private static final int SENSOR_ORIENTATION = 90;
    private static final String SIZES = "1920x1080,1280x720,640x480";

    private static Bitmap scene;
    private static Camera lastOpened;

    @RealObject
    private Camera camera;

    /** What the camera sees from now on, upright as on the phone's screen. */
    public static void show(Bitmap upright) {
        scene = upright;
    }

    /** The camera the SDK opened last. */
    public static Camera lastOpened() {
        return lastOpened;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        // Every cameraId gets the back camera at orientation 90 here, where Android reports the
        // camera with that id.
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = SENSOR_ORIENTATION;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        Camera opened = ShadowCamera.open(cameraId);
        Camera.Parameters parameters = opened.getParameters();
        parameters.set("preview-size-values", SIZES);
        parameters.set("picture-size-values", SIZES);
        parameters.set("focus-mode-values", "auto,continuous-video,continuous-picture");
        opened.setParameters(parameters);
        lastOpened = opened;
        return opened;
    }

    @Implementation
    protected void autoFocus(final Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Focus always succeeds here, reported once the main looper runs this task,
                // whereas a real camera may report failure.
                if (hasRequestedAutoFocus()) invokeAutoFocusCallback(true, camera);
            }
        });
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
        // The shutter and raw callbacks are never called and JPEG quality is fixed at 95 whatever
        // the parameters say, unlike Android's Camera.
        Camera.Size size = camera.getParameters().getPictureSize();
        Bitmap picture = Bitmap.createBitmap(sensorPixels(size.width, size.height), size.width, size.height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        final byte[] data = out.toByteArray();
        stopPreview();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (jpeg != null) jpeg.onPictureTaken(data, camera);
            }
        });
    }

    /** Hands one preview frame of what the camera sees to the preview callback, if previewing. */
    public void deliverFrame() {
        if (!isPreviewing() || scene == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        invokePreviewCallback(ImageOps.toNv21(sensorPixels(size.width, size.height), size.width, size.height));
    }

    /** The scene as the sensor holds it: turned against the sensor orientation, at w x h. */
    private static int[] sensorPixels(int w, int h) {
        int uw = h, uh = w;
        Bitmap upright = Bitmap.createScaledBitmap(scene, uw, uh, true);
        int[] pixels = new int[uw * uh];
        upright.getPixels(pixels, 0, uw, 0, 0, uw, uh);
        int[] sensor = new int[w * h];
        for (int y = 0; y < uh; y++) {
            for (int x = 0; x < uw; x++) {
                sensor[ImageOps.sensorIndex(x, y, w, h, SENSOR_ORIENTATION)] = pixels[y * uw + x];
            }
        }
        return sensor;
    }
}
