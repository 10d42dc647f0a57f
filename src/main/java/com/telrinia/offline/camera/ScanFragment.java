/*
 * Hosts a camera scanning screen. It inflates a layout found by resource name, creates a
 * CameraManager once the activity exists, and starts the preview only after both the camera and
 * the preview surface report ready. The hosting activity must implement CameraCallbackProvider,
 * and its callback receives each camera event that CameraManagerListener relays. Callers set
 * imageView, textView and the Worker through the public fields and setter before initializeCamera,
 * which hands them to the manager. onPause clears the ready flag, removes tap-to-focus, stops the
 * preview and releases the camera, so preview can only run again after another onCameraReady.
 */
package com.telrinia.offline.camera;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.workers.Worker;

@SuppressWarnings("deprecation")
public class ScanFragment extends Fragment {
    private static final String TAG = ScanFragment.class.getSimpleName();

    /**
     * The host activity must implement this; onAttach casts the activity to it and throws a
     * ClassCastException if it does not.
     */
    public interface CameraCallbackProvider {
        CameraManager.Callback getCameraManagerCallback();
    }

    // camera callback
    private CameraManager.Callback cameraManagerCallback;

    // camera manager
    public CameraManager cameraManager;

    // configuration flags
    private boolean autoTriggerEnabled = false;
    private boolean realTimeDetectionEnabled = true;
    private int realTimeDetectionColor;

    // visual feedback
    private FocusIndicator focusIndicator;

    // initialization status
    private boolean cameraReady = false;
    /**
     * Set and cleared by SurfaceListener; together with cameraReady it gates
     * setPreviewEnabled(true).
     */
    private boolean surfaceViewReady = false;

    //preview surface and overlay surfaceview
    private PreviewSurfaceView previewSurfaceView;
    private PreviewSurfaceView previewSurfaceView2;
    private OverlayView overlayView;

    public ScanFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast is rethrown as a new ClassCastException whose message names the
            // activity and the required interface.
            CameraCallbackProvider cameraCallbackProvider = (CameraCallbackProvider)activity;
            cameraManagerCallback = cameraCallbackProvider.getCameraManagerCallback();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + CameraCallbackProvider.class.getSimpleName());
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resID;

        // Layout and view ids are resolved by name at runtime; getIdentifier returns 0 for an
        // absent name, and each such miss makes this method return null with no view.
        resID = getResources().getIdentifier("scan_fragment_manual_offline", "layout", getActivity().getPackageName());
        if( resID == 0 ) return null;

        View view = inflater.inflate(resID, container, false);

        resID = getResources().getIdentifier("preview_surface_view", "id", getActivity().getPackageName());
        if( resID == 0 ) return null;

        previewSurfaceView = previewSurfaceView2 = (PreviewSurfaceView)view.findViewById(resID);
        // Registering here lets surfaceCreated and surfaceDestroyed drive surfaceViewReady.
        previewSurfaceView.getHolder().addCallback(new SurfaceListener());

        resID = getResources().getIdentifier("overlay_surface", "id", getActivity().getPackageName());
        if( resID == 0 ) return null;
        overlayView = (OverlayView)view.findViewById(resID);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The manager is created only once, so a repeated call keeps the existing instance and its
        // state.
        if( cameraManager == null ) {
            cameraManager = new CameraManager(getActivity(), new CameraManagerListener());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // reset local state
        cameraReady = false;
        // Removes tap-to-focus while paused; onCameraReady installs a new listener when the camera
        // is ready again.
        previewSurfaceView.setOnTouchListener(null);

        setPreviewEnabled(false);
        cameraManager.releaseCamera();


    }

    /**
     * Copies the worker and image view into the manager before asking it to initialize, so both
     * must be set first; it also needs cameraManager, which exists only after onActivityCreated.
     */
    public void initializeCamera(){
        cameraManager.intermittentCallback = intermittentCallback;
        cameraManager.imageView = imageView;
        cameraManager.initializeCamera();
        EzLogUtility.Ezlog( "intermittentCallback done" , "Worker_Initilize" , EzLogUtility.EZ_LOG.EZDEBUG);
    }

    public void setPreviewEnabled(boolean enablePreview) {
        // Throws unless called on the main thread, because it reads resources and looks up
        // activity views.
        if( Thread.currentThread() != Looper.getMainLooper().getThread() ) throw new RuntimeException("This method must be called from the main thread");

        if( enablePreview ) {
            // Both flags must be true. Since onCameraReady and surfaceCreated each call this,
            // whichever arrives second starts the preview, and the first call returns here.
            if( cameraReady == false || surfaceViewReady == false ) return;



            // The shutter button is looked up in the activity's view tree, not the fragment's; if
            // its id is missing, the preview is not started.
            int resId = getResources().getIdentifier("captureButton", "id", getActivity().getPackageName());
            if (resId == 0) return;
            Button shutter_btn = (Button) getActivity().findViewById(resId);
            cameraManager.startPreview(previewSurfaceView, getContext(), textView, imageView, shutter_btn);
        }
        else {
            cameraManager.stopPreview();
        }
    }

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
        }
    };

    public void setPreviewAspectFill(boolean aspectFill) {
        previewSurfaceView.setAspectFill(aspectFill);
    }

    /**
     * Relays each CameraManager event to the host callback when one is set; on readiness it also
     * installs tap-to-focus and tries to start the preview.
     */
    private class CameraManagerListener implements CameraManager.Callback {
        @Override
        public void onCameraReady(CameraManager cameraManager, Camera cameraObject) {
            cameraReady = true;


            previewSurfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_UP acts. The tap is turned into fractions of the view size, e.g.
                    // an up at x=540 on a 1080-pixel-wide view gives focusX 0.5, while the
                    // indicator gets the raw pixel position.
                    if( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                        // convert to fractional coordinate system
                        float focusX = motionEvent.getX() / (float)previewSurfaceView.getWidth();
                        float focusY = motionEvent.getY() / (float)previewSurfaceView.getHeight();

                        if( focusIndicator != null )
                            focusIndicator.setPosition((int)motionEvent.getX(), (int)motionEvent.getY());

                            // Runs whether or not focusIndicator is null; only the indicator move
                            // above is guarded.
                            cameraManager.triggerAutoFocus(focusX, focusY, focusIndicator);



                    }

                    // Returning true consumes every touch event, including the down that comes
                    // before the up.
                    return true;
                }
            });

            // inform callback
            if( cameraManagerCallback != null ) cameraManagerCallback.onCameraReady(cameraManager, cameraObject);

            // attempt to enable preview
            setPreviewEnabled(true);
        }

        @Override
        public void onCameraFailure(CameraManager cameraManager) {
            // inform callback
            if( cameraManagerCallback != null ) cameraManagerCallback.onCameraFailure(cameraManager);
        }

        @Override
        public void onShutterTriggered(CameraManager cameraManager) {
            // inform callback
            if( cameraManagerCallback != null ) cameraManagerCallback.onShutterTriggered(cameraManager);
        }

        @Override
        public void onPictureTaken(CameraManager cameraManager, int calculatedRotation, byte[] data) {
            // inform callback
            if( cameraManagerCallback != null ) cameraManagerCallback.onPictureTaken(cameraManager, calculatedRotation, data);
        }
    }

    private class SurfaceListener implements SurfaceHolder.Callback {
        public void surfaceCreated(SurfaceHolder surfaceHolder) {

                surfaceViewReady = true;
            // attempt to enable preview
            setPreviewEnabled(true);
        }

        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                // Clearing the flag first means a later onCameraReady cannot restart the preview
                // until a new surface has been created.
                surfaceViewReady = false;
            // disable preview
            setPreviewEnabled(false);

        }
    }

    /**
     * Public so the host can set them before initializeCamera and setPreviewEnabled pass them to
     * the manager; they stay null if never set.
     */
    public ImageView imageView;
    public TextView textView;
    private Worker intermittentCallback;
    public void setIntermittentCallback(Worker intermittentCallback){
        this.intermittentCallback = intermittentCallback;
    }
}
