/*
 * Hosts the camera preview for document scanning. It creates the camera manager, starts the
 * preview once both the camera and the preview surface report ready, and passes each preview frame
 * to a native document detector. The detected corners are drawn by the overlay view found in the
 * activity, and a run of successful detections can take a photo automatically. Camera events are
 * passed on to a callback that the host activity must supply, and the preview may only be started
 * or stopped on the main thread.
 */
package com.telrinia.ezscannersdk.ezDetect.custom_camera;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezscannersdk.ezDetect.ScanActivity;
import com.telrinia.ezscannersdk.ezDetect.custom_camera.views.OverlayView;
import com.telrinia.ezscannersdk.sdk.Models.Response;
import com.telrinia.offline.camera.PreviewSurfaceView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScanFragment extends Fragment {
    private static final String TAG = ScanFragment.class.getSimpleName();
    private CameraManager cameraManager;
    private PreviewSurfaceView previewSurfaceView;
    private OverlayView overlayView;
    private CameraManager.Callback cameraManagerCallback;
    private boolean autoTriggerEnabled = false;
    private boolean realTimeDetectionEnabled = true;
    /**
     * Set while a frame is being analysed, so frames that arrive meanwhile are skipped rather than
     * queued.
     */
    private boolean processingFrame;
    private int realTimeDetectionColor;
    private FocusIndicator focusIndicator;

    /**
     * Set by onCameraReady and cleared in onPause; it pairs with surfaceViewReady to gate the
     * preview start.
     */
    private boolean cameraReady = false;
    private boolean surfaceViewReady = false;

    private ImageView MyCameraPreview = null;

    /**
     * Passed to OverlayView.updateBorder on every frame, so it must be a string Color.parseColor
     * accepts.
     */
    public String overlay_colour;
    /**
     * Read on each frame with a nine-value detection result, to decide whether a photo may be
     * taken automatically.
     */
    public Boolean autoCapture;
    /**
     * Receives captureFailed when frame analysis throws, so it must be set before frames arrive.
     */
    public ScanActivity scanActivity;

    /**
     * Only marks the surface ready; unlike SurfaceHolderCallback it never starts the preview.
     */
    SurfaceHolder.Callback callBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceViewReady = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };
    SurfaceHolder holderTransparent;

    /**
     * A callback interface that provides cameraManager callback for initialized camera manager
     * operation.
     */
    public interface CameraCallbackProvider {
        CameraManager.Callback getCameraManagerCallback();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            // The host activity must implement CameraCallbackProvider; its callback is cached here
            // and is then told about each camera event.
            CameraCallbackProvider callbackProvider = (CameraCallbackProvider) activity;

            cameraManagerCallback = callbackProvider.getCameraManagerCallback();

        } catch (ClassCastException e) {
            // The hosting activity does not implement the CameraCallbackProvider interface
            throw new ClassCastException(activity.toString() + " must implement "
                    + CameraCallbackProvider.class.getSimpleName());
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout and view ids are resolved by name in the app package at runtime, so the app
        // must contain them under exactly these names.
        int idScan_fragment = getResources().getIdentifier("ezscan_fragment", "layout", getActivity().getPackageName());

        View view = inflater.inflate(idScan_fragment, container, false);

        int idPreview_surface_view = getResources().getIdentifier("preview_surface_view", "id", getActivity().getPackageName());
        previewSurfaceView = view.findViewById(idPreview_surface_view);
        previewSurfaceView.getHolder().addCallback(new SurfaceHolderCallback());

        // Cleared here so the first frame after the view is created is analysed.
        processingFrame = false;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The manager is created only once and is kept if the view is recreated.
        if (cameraManager == null) {
            cameraManager = new CameraManager(getActivity(), new CameraCallback());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared first, so a surface callback that arrives after the pause cannot restart the
        // preview on a released camera.
        cameraReady = false;
        previewSurfaceView.setOnTouchListener(null);
        setPreviewEnabled(false);
        cameraManager.releaseCamera();
    }

    public void initializeCamera() {
        cameraManager.initializeCamera();
    }

    public void setPreviewEnabled(boolean enabled) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("This method must be called from the main thread");
        }

        if (enabled) {
            // The camera and the surface become ready through separate callbacks in either order,
            // and each one calls this method, so whichever finishes second starts the preview.
            if (cameraReady && surfaceViewReady) {
                cameraManager.startPreview(previewSurfaceView, previewCallback);
            }
        } else {
            cameraManager.stopPreview();
        }
    }
    int processors = Runtime.getRuntime().availableProcessors();

    /**
     * Number of consecutive frames for which the detector returned nine values; it goes back to
     * zero on any other result.
     */
    int counter = 0;
    /**
     * With an unbounded queue, a ThreadPoolExecutor never grows past its core size, here half the
     * processor count.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(processors / 2, processors, 10l, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            System.out.println("FRAME DATA RECVD");
            if (!processingFrame) {
                processingFrame = true;

                // The overlay is looked up by name on every frame; with no such id, the frame is
                // dropped without drawing.
                int idOverlay_surface = getResources().getIdentifier("overlay_surface", "id", getActivity().getPackageName());
                if (idOverlay_surface == 0)
                    return;
                final int cameraDisplayOrientation = cameraManager.getCameraDisplayOrientation();
                final OverlayView overlayView = getActivity().findViewById(idOverlay_surface);

                // The Screen values are the camera preview size in pixels, and the Display values
                // are the window size.
                final float ScreenWidth = camera.getParameters().getPreviewSize().width;
                final float ScreenHeight = camera.getParameters().getPreviewSize().height;
                final float DisplayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                final float DisplayHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

                final float viewheight = overlayView.getViewheight();
                final float viewwidth = overlayView.getViewwidth();
                // Amount of the preview frame that lies outside the displayed area
                float cropHeight, cropWidth;
                // When the preview is wider than tall, the view's width and height are swapped
                // before scaling. Example: preview 1280x720, overlay 1080x1920, display 1080x1800
                // give both ratios 0.667, cropHeight 720-1080*0.667=0 and cropWidth
                // 1280-1800*0.667=80.
                if ((int) ScreenHeight > (int) ScreenWidth) {
                    // Preview taller than wide: no swap. Example: preview 720x1280, overlay
                    // 1080x1920 and display 1080x1800 give ratios 0.667, cropHeight
                    // 1280-1800*0.667=80 and cropWidth 720-1080*0.667=0.
                    float ratioh = ScreenHeight / viewheight;
                    float ratiow = ScreenWidth / viewwidth;
                    cropHeight = ScreenHeight - (DisplayHeight * ratioh);
                    cropWidth = ScreenWidth - (DisplayWidth * ratiow);
                } else {
                    float ratioh = ScreenHeight / viewwidth;
                    float ratiow = ScreenWidth / viewheight;
                    cropHeight = ScreenHeight - (DisplayWidth * ratioh);
                    cropWidth = ScreenWidth - (DisplayHeight * ratiow);
                }

                try {
                    NativeSydeVio nativeSydeVio = new NativeSydeVio();

                    // Nine values are expected back: OverlayView reads the first eight as four x,y
                    // corners, and res[8] is checked for auto-capture.
                    int[] res = nativeSydeVio.DocumentDetect_FrameProcessing((int) ScreenWidth, (int) ScreenHeight, (int) cropHeight, (int) cropWidth, cameraDisplayOrientation, data, 0);

                    if (res == null || res.length != 9) {
                        counter = 0;
                    } else {
                        counter = counter + 1;
                        if(autoCapture) {
                            // Auto-capture needs at least ten consecutive detections, with res[8]
                            // strictly between 125 and 165.
                            if (counter > 9) {
                                if ((res[8] > 125) && (res[8] < 165)) {
                                    takePicture();
                                }
                            }
                        }
                    }

                    overlayView.updateBorder(res, (int) ScreenHeight, (int) ScreenWidth,overlay_colour);
                    overlayView.invalidate();
                } catch (Exception e) {
                    System.out.println(e.toString());
                        // Any failure while analysing is reported to scanActivity with response
                        // code "-97" and the exception text.
                        Response failure = new Response();
                        failure.setResponseCode("-97");
                        failure.setResponseMessage("Technical error" + e.toString());
                        scanActivity.captureFailed(failure);
                }
                processingFrame = false;
                // Hands the frame buffer back to the camera so it can be reused for a later frame.
                camera.addCallbackBuffer(data);
            }
        }
    };

    public void setPreviewAspectFill(boolean isAspectFill) {
        previewSurfaceView.setAspectFill(isAspectFill);
    }
    public boolean takePicture() {
        return cameraManager.takePhoto();
    }

    public void setFlashMode(String flashMode) {
        cameraManager.setFlashMode(flashMode);
    }

    public String toggleFlashMode() {
        return cameraManager.toggleFlashMode();
    }

    public void setFocusIndicator(FocusIndicator focusIndicator) {
        this.focusIndicator = focusIndicator;
    }

    /**
     * Registered on the preview surface in onCreateView; it keeps surfaceViewReady in step with
     * the surface and starts or stops the preview with it.
     */
    private class SurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            surfaceViewReady = true;
            setPreviewEnabled(true);

        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            surfaceViewReady = false;
            setPreviewEnabled(false);

        }
    }

    /**
     * Given to CameraManager in onActivityCreated; it passes each event on to the host's callback
     * when there is one.
     */
    private class CameraCallback implements CameraManager.Callback {
        @Override
        public void onCameraReady(CameraManager cameraManager, Camera camera) {
            cameraReady = true;
            previewSurfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The tap is converted to fractions of the view size, for example (540,
                        // 960) on a 1080x1920 view gives (0.5, 0.5), while the indicator is given
                        // the raw pixel position.
                        float x = event.getX() / previewSurfaceView.getWidth();
                        float y = event.getY() / previewSurfaceView.getHeight();

                        if (focusIndicator != null) {
                            focusIndicator.setPosition((int) event.getX(), (int) event.getY());
                        }
                        cameraManager.triggerAutoFocus(x, y, focusIndicator);
                    }
                    // Returning true consumes the whole gesture, so the ACTION_UP that triggers
                    // focus is still delivered.
                    return true;
                }
            });

            if (cameraManagerCallback != null) {
                cameraManagerCallback.onCameraReady(cameraManager, camera);
            }
            // Called last, after the touch handling and the host notification are set up, so the
            // preview starts if the surface is already ready.
            setPreviewEnabled(true);
        }


        @Override
        public void onCameraFailure(CameraManager cameraManager) {
            if (cameraManagerCallback != null) {
                cameraManagerCallback.onCameraFailure(cameraManager);
            }
        }

        @Override
        public void onShutterTriggered(CameraManager cameraManager) {
            if (cameraManagerCallback != null) {
                cameraManagerCallback.onShutterTriggered(cameraManager);
            }
        }

        @Override
        public void onPictureTaken(CameraManager cameraManager, int cameraOrientation, byte[] data) {
            if (cameraManagerCallback != null) {
                cameraManagerCallback.onPictureTaken(cameraManager, cameraOrientation, data);
            }
        }
    }

}
