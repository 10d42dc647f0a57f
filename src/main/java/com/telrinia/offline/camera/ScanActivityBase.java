/*
 * Runs the scan screen: onCreate resolves layout and view ids by name, links the ScanFragment,
 * overlay and prompt widgets, and onResume starts the camera. The camera callback sends the
 * display size to NativeSydeVio when ready; on capture it decodes the JPEG, works out how much of
 * the frame lies off screen, and gets a cropped bitmap either from Common_Helper in manual mode or
 * from native document detection. The result is stored in Common_Helper; with online detection it
 * is also saved, a success Response goes to shared preferences and the activity finishes with
 * RESULT_OK. eventCaptured turns scan events into prompt text.
 */
package com.telrinia.offline.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.camera.interfaces.InterfaceCameraType;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.workers.Worker;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanActivityBase extends Activity implements ScanFragment.CameraCallbackProvider, InterfaceCameraType {

    public ScanFragment scanFragment;
    private boolean isPotrait;
    /**
     * sendImageForOnlineOcr reads preferences through this static field and casts it to
     * ScanActivityBase, so it must hold the running scan activity before that method runs.
     */
    public static Context context;
    private OverlayView overlayView;
    Worker intermittentCallback;
    public Camera.Size size;

    Response response;
    Common_Helper common_helper=new Common_Helper();

    public TextView textView;
    public ImageView imageView;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The Worker arrives as a Parcelable extra and is handed to the fragment below.
        intermittentCallback = intent.getParcelableExtra("intermittentCallback");

        EzLogUtility.Ezlog("intermittentCallback done","Worker_Initilize",EzLogUtility.EZ_LOG.EZDEBUG);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Each resource is looked up by name; when one is missing the error is logged and finish()
        // is called, but finish() only schedules closing and the remaining lines of onCreate still
        // run.
        int layout_id = getResources().getIdentifier("activity_scan_offline", "layout", getPackageName());
        if (layout_id == 0) {
            Log.e("XML", "XML activity_scan_offline not found");
            finish();
        }
        this.setContentView(layout_id);



        int fragment_id = getResources().getIdentifier("scan_fragment", "id", getPackageName());
        if (fragment_id == 0) {
            Log.e("ID", "ID scan_fragment not found");
            finish();
        }
        scanFragment = (ScanFragment) getFragmentManager().findFragmentById(fragment_id);

        int surface_id = getResources().getIdentifier("overlay_surface", "id", getPackageName());
        if (surface_id == 0) {
            Log.e("ID", "ID overlay_surface not found");
            finish();
        }
        scanFragment.setIntermittentCallback(intermittentCallback);
        overlayView = findViewById(surface_id);
        scanFragment.setPreviewAspectFill(true);

        int textPreview_id = getResources().getIdentifier("textPreview", "id", getPackageName());
        if (textPreview_id == 0) {
            Log.e("ID", "ID textPreview not found");
            finish();
        }
        textView = findViewById(textPreview_id);

        int imagePreview_id = getResources().getIdentifier("imagePreview", "id", getPackageName());
        if (imagePreview_id == 0) {
            Log.e("ID", "ID imagePreview not found");
            finish();
        }
        imageView= findViewById(imagePreview_id);

        // The fragment gets direct references to the prompt text and preview image widgets.
        scanFragment.textView = textView;
        scanFragment.imageView=imageView;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is initialised on every resume, not only on first creation.
        scanFragment.initializeCamera();
    }

    static int cropedHeight;
    static int cropedWidth;


    /**
     * Stores the size of the native crop output; onPictureTaken builds the result bitmap from
     * these, so they must match the pixel array DocumentDetect_RGBProcessing returns.
     */
    public static void setHeightWidth(int croped_height, int croped_width) {
        cropedHeight = croped_height;
        cropedWidth = croped_width;
    }


    Bitmap resultImage = null;


    /**
     * Unknown events are ignored, and a missing string resource leaves the prompt unchanged after
     * logging. readFace reuses the front-card prompt; data is read only for progress, where getInt
     * throws JSONException if the key is absent.
     */
    public void eventCaptured(final String event, final JSONObject data) throws JSONException {
        switch (event) {
            case "readFront":
                int align_and_tap_to_start_frontcard_id = getResources().getIdentifier("align_and_tap_to_start_frontcard", "string", getPackageName());
                if (align_and_tap_to_start_frontcard_id == 0) {
                    Log.e("ID", "ID align_and_tap_to_start_frontcard not found");
                    break;
                }
                textView.setText(getResources().getString(align_and_tap_to_start_frontcard_id));
                break;
            case "readBack":
                int align_and_tap_to_start_backcard_id = getResources().getIdentifier("align_and_tap_to_start_backcard", "string", getPackageName());
                if (align_and_tap_to_start_backcard_id == 0) {
                    Log.e("ID", "ID align_and_tap_to_start_backcard not found");
                    break;
                }
                textView.setText(getResources().getString(align_and_tap_to_start_backcard_id));
                break;
            case "readFace":
                int align_and_tap_to_start_frontcard_id1 = getResources().getIdentifier("align_and_tap_to_start_frontcard", "string", getPackageName());
                if (align_and_tap_to_start_frontcard_id1 == 0) {
                    Log.e("ID", "ID align_and_tap_to_start_frontcard not found");
                    break;
                }
                textView.setText(getResources().getString(align_and_tap_to_start_frontcard_id1));
                break;
            case "readBarcode":

                break;
            case "readText":

                break;
            case "cameraInitComplete":
                int align_and_tap_to_start_id = getResources().getIdentifier("align_and_tap_to_start", "string", getPackageName());
                if (align_and_tap_to_start_id == 0) {
                    Log.e("ID", "ID align_and_tap_to_start not found");
                    break;
                }
                textView.setText(getResources().getString(align_and_tap_to_start_id));
                break;
            case "startingScan":

                textView.setText("Scanning....");
                break;
            case "progress":
                int progress = data.getInt("progress");

                break;
        }
    }





    @Override
    public CameraManager.Callback getCameraManagerCallback() {
        return new CameraManager.Callback() {

            @Override
            public void onCameraReady(CameraManager cameraManager, Camera camera) {


                int width = ScanActivityBase.this.getWindowManager().getDefaultDisplay().getWidth();
                int height = ScanActivityBase.this.getWindowManager().getDefaultDisplay().getHeight();

                System.out.println("Data From OCR  SCREEN WIDTH  :" + width);
                System.out.println("Data From OCR  SCREEN HEIGHT :" + height);

                new NativeSydeVio().setWindowManagerHeight(height);


                new NativeSydeVio().setWindowManagerWidth(width);
                // Each time the camera becomes ready the stored capture is reset to null, so
                // Common_Helper holds none until a new picture is taken.
                common_helper.setClickedPicture(null);

                // Only when both rect-debug and manual mode are on is the overlay looked up again
                // and manual mode set once more.
                if (new NativeSydeVio().getRectDebug()) {
                    if (new NativeSydeVio().getManualMode()) {
                        int surface_id = getResources().getIdentifier("overlay_surface", "id", getPackageName());

                        overlayView = findViewById(surface_id);
                        new NativeSydeVio().setManualMode(true);


                    }
                }
            }

            @Override
            public void onCameraFailure(CameraManager cameraManager) {
            }

            @Override
            public void onShutterTriggered(CameraManager cameraManager) {

            }

            @Override
            public void onPictureTaken(CameraManager cameraManager, int rotation, byte[] data) {
                Bitmap finalImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                System.out.println("Data From OCR  : clicked picture:>>>>" + finalImage.getHeight() + " " + finalImage.getWidth());
                System.out.println("Data From OCR  : clicked picture:>>>>" + finalImage.getHeight() + " " + finalImage.getWidth());


                int surface_id = getResources().getIdentifier("overlay_surface", "id", getPackageName());
                if (surface_id == 0) return;
                OverlayView surface = (OverlayView) findViewById(surface_id);
                float width = ScanActivityBase.this.getWindowManager().getDefaultDisplay().getWidth();
                float height = ScanActivityBase.this.getWindowManager().getDefaultDisplay().getHeight();
                float displayHeight = surface.getViewheight();
                float displayWidth = surface.getViewwidth();
                float cameraOriginalWidth = finalImage.getWidth();
                float cameraOriginalHeight = finalImage.getHeight();
                float croppingHeight = 0;
                float croppingWidth = 0;

                // Part of the captured frame that lies outside the screen, scaled to image pixels
                if ((int) cameraOriginalHeight > (int) cameraOriginalWidth) {
                    // Portrait frame: an image 3000 high over a view 1500 high gives ratioh 2, so
                    // with a screen height of 1440 croppingHeight is 3000 - 2880 = 120.
                    float ratioh = cameraOriginalHeight / displayHeight;
                    float ratiow = cameraOriginalWidth / displayWidth;
                    croppingHeight = cameraOriginalHeight - (height * ratioh);
                    croppingWidth = cameraOriginalWidth - (width * ratiow);
                } else {
                    // For a landscape frame the view's width scales the image height and its
                    // height scales the image width, matching the frame turned a quarter against
                    // the screen.
                    float ratioh = cameraOriginalHeight / displayWidth;
                    float ratiow = cameraOriginalWidth / displayHeight;
                    croppingHeight = cameraOriginalHeight - (width * ratioh);
                    croppingWidth = cameraOriginalWidth - (height * ratiow);
                }


                try {

                    // Manual mode crops in Java using the rotation; otherwise native detection
                    // gets the frame size, off-screen margins, rotation, raw JPEG bytes and
                    // detection mode, and returns ARGB pixels.
                    if (new NativeSydeVio().getManualMode()) {
                        resultImage = common_helper.manualCroppedBitmapRGB(finalImage, ScanActivityBase.this, rotation);

                    } else {
                        int detectionMode = new NativeSydeVio().getDetectionmode();

                        int[] cropedData = new NativeSydeVio().DocumentDetect_RGBProcessing(
                                (int) cameraOriginalWidth, (int) cameraOriginalHeight, (int) croppingHeight, (int) croppingWidth, rotation, data, detectionMode);

                        // Pixels are read with a row stride of cropedWidth, so the array needs at
                        // least cropedWidth times cropedHeight values or setPixels throws and the
                        // catch below prints it.
                        resultImage = Bitmap.createBitmap(cropedWidth, cropedHeight, Bitmap.Config.ARGB_8888);
                        resultImage.setPixels(cropedData, 0, cropedWidth, 0, 0, cropedWidth, cropedHeight);

                    }

                    // In online mode the activity is finished inside this call, yet the result is
                    // still stored in Common_Helper afterwards.
                    if (new NativeSydeVio().getOnlineDetection()) {

                        sendImageForOnlineOcr(resultImage,finalImage);


                    }
                    common_helper.setClickedPicture(resultImage);
                    System.out.println("Data From OCR  : clicked crop  picture:>>>>" + resultImage.getHeight() + " " + resultImage.getWidth());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Sends the native overlay call a placeholder point, saves the cropped image, writes a success
     * response as JSON under key result in the result preferences, then returns RESULT_OK with an
     * empty intent and finishes the activity.
     */
    public void sendImageForOnlineOcr(Bitmap croppedImage,Bitmap fullImage) {


       int frameHeight=0, frameWidth=0;
        int[] points = new int[1];
        // Passes a one-element array, with frameHeight and frameWidth both 0.
        new NativeSydeVio().drawOverlayRectangle(points, frameHeight, frameWidth, context);


        Intent returnIntent = new Intent();
        SharedPreferences settings = context.getSharedPreferences("result", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();


        // Code and message are one-element arrays, serialised by Gson into the stored JSON.
        response=new Response();
        String[] Response_Code={"200"};
        String[] Response_Message={"Success"};
        response.setResponse_code(Response_Code);
        response.setResponse_message(Response_Message);





        // The cropped image, not the full frame, is stored under the fixed name front.jpeg through
        // Common_Helper.
        String filename="front.jpeg";
        common_helper.saveToInternalStorage(croppedImage,filename,context);



        editor.putString("result", new Gson().toJson(response));
        // commit writes synchronously; the following apply writes the same pending edit again,
        // asynchronously.
        editor.commit();
        editor.apply();
        ((ScanActivityBase)this.context).setResult(Activity.RESULT_OK, returnIntent);
        ((ScanActivityBase)this.context).finish();



    }

}
