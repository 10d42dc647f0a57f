/*
 * Base activity for a full-screen document capture screen: onCreate checks the licence from the
 * launch intent through the native Init call, then wires the scan fragment, its overlay colour and
 * auto-capture setting, and a manual capture button. The fragment's camera manager calls back into
 * the object built by getCameraManagerCallback. When a picture arrives, a downscaled copy is kept
 * as the original, native code crops the full image using crop lengths derived from the preview
 * size and display, and both images are returned Base64-encoded. Subclasses receive results
 * through captureComplete or captureFailed, and setHeightWidth must supply the crop size before a
 * picture is processed.
 */
package com.telrinia.ezscannersdk.ezDetect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezscannersdk.ezDetect.custom_camera.CameraManager;
import com.telrinia.ezscannersdk.ezDetect.custom_camera.ScanFragment;
import com.telrinia.ezscannersdk.ezDetect.custom_camera.views.OverlayView;
import com.telrinia.ezscannersdk.sdk.Models.Response;

import java.io.ByteArrayOutputStream;

/**
 * Concrete subclasses decide what to do with results; this class only builds the Response objects.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused", "deprecation"})
public abstract class ScanActivity extends Activity implements ScanFragment.CameraCallbackProvider {
    ScanFragment scanFragment;

    // Preview size from which the crop lengths are derived; this class never assigns it, so it
    // must hold the camera size before onPictureTaken runs.
    public Camera.Size size;
    // Static size of the native crop output, written by setHeightWidth; both are 0 until set.
    static int cropedHeight, cropedWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is looked up by name, so the host app must provide ezactivity_scan; without
        // it the activity stays blank and nothing else is set up.
        int resourceId = getResources().getIdentifier("ezactivity_scan","layout", getPackageName());
        if(resourceId == 0)return;
        setContentView(resourceId);
        //****Add Init function to authenticate library*****///
      Context  ctx =  getApplicationContext();
        // Each of the Init failure codes 1, 2 and 3 is reported through captureFailed and ends
        // setup, leaving scanFragment null.
        try{

            Intent intent = getIntent();
            String key;
            // A missing licence extra becomes an exception so it is reported as the -97 technical
            // error below.
            if(intent.hasExtra("license")){
                key = intent.getStringExtra("license");
            }else{
                throw new Exception("Error : license not found ");
            }
            int result = new NativeSydeVio().Init(ctx,intent.getStringExtra("license"));

            if(result == 1){
                Response response = new Response();
                response.setResponseCode("-91");
                response.setResponseMessage("license has been expired");
                captureFailed(response);
                return;
            }
            if(result == 2){

                Response response = new Response();
                response.setResponseCode("-92");
                response.setResponseMessage("package name or SDK version is not supported");
                captureFailed(response);
                return;
            }
            if(result == 3){
                Response response = new Response();
                response.setResponseCode("-93");
                response.setResponseMessage("license is not valid");
                captureFailed(response);
                return;
            }
        }catch(Exception ex){
            // The exception text is appended directly, giving for a missing licence "Technical
            // errorjava.lang.Exception: Error : license not found ".
            Response response = new Response();
            response.setResponseCode("-97");
            response.setResponseMessage("Technical error"+ ex.toString());
            captureFailed(response);
            return;
        }

        // The fragment registered under scan_fragment1 must be a ScanFragment, or the cast throws.
        resourceId = getResources().getIdentifier("scan_fragment1","id", getPackageName());
        if(resourceId == 0)return;
        scanFragment = (ScanFragment) getFragmentManager().findFragmentById(resourceId);
        scanFragment.setPreviewAspectFill(true);
        scanFragment.scanActivity = this;
        // resourceId now holds the capture button id and is reused below to hide the button.
        resourceId = getResources().getIdentifier("captureButton","id", getPackageName());
        if(resourceId == 0)return;
        findViewById(resourceId).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scanFragment.takePicture();
            }
        });

        Intent intent = getIntent();

        if(intent.hasExtra("colour")){
            scanFragment.overlay_colour =  intent.getStringExtra("colour");
        }else{
            scanFragment.overlay_colour = "#04edb6";
        }

        // Since hasExtra passed, the getBooleanExtra default of true applies only when the extra
        // is not a boolean.
        if(intent.hasExtra("auto_capture")){
            scanFragment.autoCapture =  intent.getBooleanExtra("auto_capture",true);
        }else{
            scanFragment.autoCapture = true;
        }

        // View.INVISIBLE hides the button but keeps its space in the layout.
        Button button = (Button)findViewById(resourceId);
        if(scanFragment.autoCapture){
            button.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reinitialized on every resume, not only the first one. A setup that
        // stopped early (licence refused, layout missing) has no fragment to start.
        if (scanFragment != null) scanFragment.initializeCamera();

    }

    // Stores the size onPictureTaken uses to rebuild the cropped bitmap from the native pixel
    // array.
    public static void setHeightWidth(int H, int W) {
        cropedHeight = H;
        cropedWidth = W;

    }

    @Override
    public CameraManager.Callback getCameraManagerCallback() {
        // A new callback object is built on each call; only picture delivery does substantial
        // work.
        return new CameraManager.Callback() {
            @Override
            public void onCameraReady(CameraManager cameraManager, Camera camera) {
                camera.getParameters().get("");
            }

            @Override
            public void onCameraFailure(CameraManager cameraManager) {

            }

            @Override
            public void onShutterTriggered(CameraManager cameraManager) {

            }

            @Override
            public void onPictureTaken(CameraManager cameraManager, int cameraOrientation, byte[] data) {


                // The JPEG is decoded only to make a fifth-scale copy: a 4000 by 3000 photo
                // becomes 800 by 600, re-encoded at quality 50 as the returned original, while the
                // full-size bytes still go to native processing.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
               Bitmap resizedBitmap = Bitmap. createScaledBitmap(bitmap,bitmap.getWidth()/5,bitmap.getHeight()/5,true);
                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, blob);
                byte[] bitmapdata = blob.toByteArray();

                // A missing overlay view is reported as a technical error instead of failing on
                // the lookup below.
                int resId = 0;
                resId = getResources().getIdentifier("overlay_surface",
                        "id", getPackageName());
                if (resId == 0) {
                    Response response = new Response();
                    response.setResponseCode("-97");
                    response.setResponseMessage("Technical error: overlay_surface not found");
                    captureFailed(response);
                    return;
                }

                OverlayView overlayView = findViewById(resId);

                float DisplayWidth = getWindowManager().getDefaultDisplay().getWidth();
                float DisplayHeight = getWindowManager().getDefaultDisplay().getHeight();

                float viewheight = (float) (overlayView.getViewheight());
                float viewwidth = (float)(overlayView.getViewwidth());
                float width = (float)(size.width);
                float height = (float)(size.height);

                float cropHeight ;
                float cropWidth;

                // Crop lengths depend on whether the preview size is portrait or landscape
                if((int)height > (int)width) {
                    // Portrait frame: each ratio converts view pixels to frame pixels, and the
                    // crop length is the frame span left after the display is scaled into it;
                    // height 1920, view height 1600 and display height 1600 give ratio 1.2 and
                    // crop 1920 - 1920 = 0.
                    float ratioh = height / viewheight;
                    float ratiow = width / viewwidth;
                    cropHeight = (height - (DisplayHeight * ratioh));
                    cropWidth = (width - (DisplayWidth * ratiow));
                }else{
                    // Landscape frame: frame height pairs with view and display width, and frame
                    // width with their height; height 1080, view width 1080 and display width 1000
                    // give ratio 1 and crop 80.
                    float ratioh = height / viewwidth;
                    float ratiow = width / viewheight;
                    cropHeight = (height - (DisplayWidth * ratioh));
                    cropWidth = (width - (DisplayHeight * ratiow));
                }

               // Any exception from native processing or bitmap building, including a pixel array
               // shorter than cropedWidth * cropedHeight, is reported as -97 through
               // captureFailed.
               try{
                   final int[] rectPoints = new NativeSydeVio().DocumentDetect_RGBProcessing((int) width
                           , (int) height, (int) cropHeight, (int) cropWidth, cameraOrientation, data, 0);
                   Bitmap croppedBitmap;
                   // The returned array is read as ARGB pixels, cropedWidth by cropedHeight, so
                   // setHeightWidth must already hold the native output size.
                   croppedBitmap = Bitmap.createBitmap(cropedWidth, cropedHeight, Bitmap.Config.ARGB_8888);
                   croppedBitmap.setPixels(rectPoints, 0, cropedWidth, 0, 0, cropedWidth, cropedHeight);
                   ByteArrayOutputStream stream  = new ByteArrayOutputStream();
                   croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                   byte[] byteArray = stream.toByteArray();


                   // NO_WRAP keeps each Base64 string free of line breaks.
                   String croppedBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                   String originalBase64 = Base64.encodeToString(bitmapdata, Base64.NO_WRAP);
                   croppedBitmap.recycle();

                   // Slot 0 carries the cropped image at JPEG quality 100, slot 1 the downscaled
                   // original at quality 50.
                   String[] image = { " ", " "};

                   image[0] = croppedBase64;
                   image[1] = originalBase64;

                   // Code 101 marks success; every failure path here uses a negative code.
                   Response response = new Response("101","Document captured successfully",image);
                   captureComplete(response);

               }catch (Exception ex){
                   Response response = new Response();
                   response.setResponseCode("-97");
                   response.setResponseMessage("Technical error"+ ex.toString());
                   captureFailed(response);
               }
            }

        };
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    // onCreate can call captureFailed before the camera is ever set up.
    public abstract void captureComplete(Response response);
    public abstract void captureFailed(Response response);
}
