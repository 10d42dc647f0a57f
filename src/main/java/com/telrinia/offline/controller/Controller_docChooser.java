/*
 * Drives one document capture. A build call reads a session configuration JSON and an SDK property
 * JSON, pushes the capture settings into static NativeSydeVio setters, and picks a Worker and a
 * scan Activity for the document type. It then copies the bundled trainneddata assets into
 * tessdata and marks the controller initialised. scan, called directly or through sydeVio or
 * startHologram, launches the chosen Activity. onActivityResult then collects the result string
 * and the front and back images and calls the subclass's captureCompleted or captureFailed. The
 * "result" preferences file is the shared hand-off: build clears it, and onActivityResult reads it
 * and adds the images to it.
 */
package com.telrinia.offline.controller;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.configs.ConfigTypeMap;
import com.telrinia.offline.configs.hologram.Interface_hologramConfig;
import com.telrinia.offline.workers.Worker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;

/**
 * Abstract capture Activity. A subclass supplies captureCompleted and captureFailed. One of the
 * build methods must succeed before sydeVio, scan or startHologram does anything. Most
 * capture settings go into static NativeSydeVio setters, so each build overwrites what an
 * earlier build set.
 */
public abstract class Controller_docChooser extends Activity implements InterfaceMediator {

    /**
     * Set by configureConfig from ConfigTypeMap.workerConfigMap for the resolved document type.
     * scan hands it to the scan Activity as the intermittentCallback extra.
     */
    public Worker worker;

    /**
     * Stored by the int constructor; it stays 5 when the no-argument constructor is used.
     */
    private int accuracyLevel = 5;
    /**
     * Set to true only at the end of a successful populateFromJSON and never set back to false.
     * After one successful build, a later failing build still leaves scan enabled.
     */
    private boolean init = false;

    /**
     * The Activity class that scan launches. populateFromJSON sets it only when sdkProperty has
     * CustomizeScanActivityBase; otherwise any earlier value is kept.
     */
    public Class cameraType;
    public Interface_hologramConfig interfacehologramConfig;


    /**
     * Ties scan's startActivityForResult to the branch in onActivityResult; results with any other
     * request code are ignored.
     */
    private final int SCAN_ACTIVITY_REQUEST_CODE_OCR = 1;

    /**
     * Written by each build, either from drawRectColour in sdkProperty or from the built-in
     * default, and then passed to NativeSydeVio.setRectColour.
     */
    String rectColour;
    /**
     * 0 for a mode containing landscape, 1 for portrait, and 2 otherwise or when mode is missing.
     * populateFromJSON forces 3 for BILL document types.
     */
    int detectionMode;
    /**
     * Raw topLeft value from sdkProperty, expected as x,y, for example 0.1,0.25.
     */
    String stringTopLeft;


    public Controller_docChooser() {

    }

    /**
     * Only changes accuracyLevel. Android itself creates Activities through the no-argument
     * constructor.
     */
    public Controller_docChooser(int accuracyLevel) {
        this.accuracyLevel = accuracyLevel;

    }

    /**
     * Called from onActivityResult on RESULT_OK. res is the result string read from the result
     * preferences and may be null. The array holds the preference keys result, img1 and img2,
     * under which the caller can read the outcome.
     */
    public abstract void captureCompleted(String res, String[] paths_to_images);

    /**
     * Called with an empty message whenever the scan Activity returns anything other than
     * RESULT_OK.
     */
    public abstract void captureFailed(String message);

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (requestCode == SCAN_ACTIVITY_REQUEST_CODE_OCR) {
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("okay");

                // The result text is read before the images are stored. A missing key yields null,
                // which is passed on to captureCompleted as is.
                SharedPreferences sharedPreferences1 = getSharedPreferences("result", MODE_PRIVATE);
                String result = sharedPreferences1.getString("result", null);
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                // Create imageDir
                File directory = cw.getDir("imageDir", MODE_PRIVATE);

                // The images are expected as front.jpeg and back.jpeg inside the app-private
                // imageDir directory, and either one may be absent.
                File frontImageFile = null, backImageFile = null;
                try {
                    frontImageFile = new File(directory, "front.jpeg");
                } catch (Exception e) {
                    System.out.println("Error : " + e);
                }
                try {
                    backImageFile = new File(directory, "back.jpeg");
                } catch (Exception e) {
                    System.out.println("Error :  " + e);

                }

                FileInputStream fis = null;
                Bitmap b = null;
                // Each image that exists is decoded, re-encoded as JPEG at quality 100 and turned
                // into Base64 with Base64.DEFAULT, which inserts line breaks. The text is then
                // stored under img1 or img2.
                try {
                    ByteArrayOutputStream baos = null;
                    byte[] data1 = null;

                    SharedPreferences sharedPreferences = getSharedPreferences("result", MODE_PRIVATE);


                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // get front image, if it exists

                    if (frontImageFile != null && frontImageFile.exists()) {
                        fis = new FileInputStream(frontImageFile);
                        b = BitmapFactory.decodeStream(fis);
                        fis.close();
                        baos = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                        data1 = baos.toByteArray();
                        //base64 of byte array
                        String image_front = Base64.encodeToString(data1, Base64.DEFAULT);
                        // Only the size is logged: the image shows the holder's document.
                        EzLogUtility.Ezlog(image_front.length() + " Base64 characters", "img1", EzLogUtility.EZ_LOG.EZDEBUG);

                        System.out.println(
                                "Data From OCR :Passport image: " + image_front.length() + " Base64 characters");
                        editor.putString("img1", image_front);
                        // Deleting the file means a later capture with no front image finds
                        // nothing here. The img1 key itself is cleared only by build, so the
                        // earlier Base64 stays in the preferences until the next build.
                        frontImageFile.delete();

                    }

                    // get back image, if it exists
                    if (backImageFile != null && backImageFile.exists()) {
                        fis = new FileInputStream(backImageFile);
                        b = BitmapFactory.decodeStream(fis);
                        fis.close();
                        baos = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                        data1 = baos.toByteArray();
                        //base64 of byte array
                        String image_back = Base64.encodeToString(data1, Base64.DEFAULT);
                        b.recycle();
                        EzLogUtility.Ezlog(image_back.length() + " Base64 characters", "img2", EzLogUtility.EZ_LOG.EZDEBUG);
                        editor.putString("img2", image_back);

                        backImageFile.delete();

                    }
                    // commit writes img1 and img2 synchronously before captureCompleted runs, so
                    // the subclass can read them from the result preferences at once.
                    editor.commit();
                    editor.apply();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // These are preference keys in the result file, not file paths.
                String[] path_to_captured_images = new String[]{"result", "img1", "img2"};
                EzLogUtility.Ezlog(String.valueOf(result).length() + " characters", "Final_Response", EzLogUtility.EZ_LOG.EZDEBUG);
                captureCompleted(result, path_to_captured_images);
            } else {
                captureFailed("");

            }
        }


    }


    /**
     * Marks the run as online, so an AUTO_DET doc_type passes populateFromJSON on a later build,
     * then starts a scan. The scan does nothing if no build has succeeded yet.
     */
    public void sydeVio() {
        onlineProcessCalled = true;
        scan();
    }

    /**
     * Checked by populateFromJSON: while it is false, a doc_type containing AUTO_DET makes the
     * build fail. Set by sydeVio and by build(JSONObject); nothing in this class resets it.
     */
    Boolean onlineProcessCalled = false;


    /**
     * Runs a build with the built-in initJSON as the session configuration. sdkProperty is changed
     * in place: onlineMode is set to the string true, which the two-argument build turns into
     * setOnlineDetection(true). The boolean result is dropped, so callers learn of a failure only
     * through the toasts and logs the build produces.
     */
    public void build(JSONObject sdkProperty) {
        onlineProcessCalled = true;

        // This instance is used only to log the native SDK version string.
        NativeSydeVio nativeSydeVio = new NativeSydeVio();
        String SDKversion = nativeSydeVio.getSDKVersionIDP();
        EzLogUtility.Ezlog(SDKversion + "  ", "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);
        try {
            sdkProperty.put("onlineMode", "true");
            // Parsed afresh on each call, so the jsonObject field holds the built-in configuration
            // of the latest call.
            jsonObject = new JSONObject(initJSON);
            build(jsonObject,sdkProperty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    JSONObject jsonObject=null;
    /**
     * Built-in session configuration. Its first ocr page gives votes 5 and timeout 25, so build
     * calls setVoteCount(5) and setTimeoutCount(25). Its doc_type AUTO_DET is accepted only
     * because build(JSONObject) sets onlineProcessCalled first.
     */
    String initJSON = "{\"uid\":\"c42b28c4ba4fba078011341b861957a64d28ccc77cfc104a480d9a3bfe9208e516154498058224\",\"response_code\":\"100\",\"response_message\":\"Session Initialization Successful\",\"client_config\":{\"face_recognition\":{\"frr\":\"0.0002\",\"security_level\":\"2\"},\"hologram\":{\"mandatory_holograms\":[],\"min_passing_holograms\":\"1\",\"tf_od_api_input_size_width\":\"600\",\"threshold\":\"30\",\"total_holograms\":\"1\",\"total_frames\":\"400\"},\"ocr\":[{\"page_index\":\"1\",\"votes\":\"5\",\"timeout\":\"25\"},{\"page_index\":\"2\",\"votes\":\"5\",\"timeout\":\"25\"}]},\"doc_type\":\"AUTO_DET\"}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Launches cameraType for a result under request code 1, and returns silently when no build
     * has succeeded.
     */
    public void scan() {

        if (!isInitializationComplete()) {
            return;
        }

        Mat mat = new Mat();
        mat.release();

        Intent intent = new Intent(getApplicationContext(), cameraType);

        // The Worker chosen by configureConfig travels to the scan Activity inside the Intent.
        intent.putExtra("intermittentCallback", worker);

        startActivityForResult(intent, SCAN_ACTIVITY_REQUEST_CODE_OCR);

    }

    /**
     * Sets the native only-hologram flag and then scans. The flag is set even when scan returns
     * early, and nothing in this class sets it back to false.
     */
    public void startHologram() {

        NativeSydeVio nativeSydeVio = new NativeSydeVio();
        nativeSydeVio.setOnlyHologram(true);

        scan();
    }

    /**
     * Reports the init flag, which only populateFromJSON sets.
     */
    private boolean isInitializationComplete() {
        if (init) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Same as the two-argument build, but it also passes clientInfo to NativeSydeVio and
     * ignores autoTesting. A null sdkProperty fails in the toString log call and reaches the
     * catch, which returns false.
     */
    public boolean build(JSONObject jsonObject, JSONObject sdkProperty, JSONObject clientInfo) {
        try {

            try {
                SharedPreferences settings;
                settings = getSharedPreferences("result", MODE_PRIVATE); //Shared Preference holding the captured result
                settings.edit().clear().commit();//clear shared

                NativeSydeVio nativeSydeVio;
                // Both branches pass clientInfo on unchanged, null included. A fresh NativeSydeVio
                // is created only to call this setter.
                if (clientInfo != null) {
                    nativeSydeVio = new NativeSydeVio();

                    nativeSydeVio.setClientInfoData(clientInfo);
                } else {
                    nativeSydeVio = new NativeSydeVio();

                    nativeSydeVio.setClientInfoData(null);
                }



                EzLogUtility.Ezlog(jsonObject.toString(), "Init_Response", EzLogUtility.EZ_LOG.EZDEBUG);
                EzLogUtility.Ezlog(sdkProperty.toString(), "Sdk_Property", EzLogUtility.EZ_LOG.EZDEBUG);


                // The OpenCV native library is loaded on every call, before any capture setting is
                // applied.
                System.loadLibrary("opencv_java3");

                if (sdkProperty == null) {
                    return false;
                }

                if (sdkProperty.has("drawRectColour")) {
                    rectColour = (String) sdkProperty.get("drawRectColour");
                } else {
                    rectColour = "#0757eb";
                }

                // mode is matched by substring, and portrait is checked first. So
                // portraitUpsideDown gives 1, landscapeRight gives 0, and auto gives 2.
                if (sdkProperty.has("mode")) {
                    if ((((String) sdkProperty.get("mode")).contains("portrait"))) {
                        detectionMode = 1;
                    } else if ((((String) sdkProperty.get("mode")).contains("landscape"))) {
                        detectionMode = 0;
                    } else {
                        detectionMode = 2;
                    }
                } else {
                    detectionMode = 2;
                }


                // topLeft is split on a comma and both halves are parsed. 0.1,0.2 turns manual
                // mode on with those coordinates, while 0,0 or any negative half turns it off and
                // shows a toast. A value without a comma throws and reaches the catch, so the
                // build returns false.
                if (sdkProperty.has("topLeft")) {

                    NativeSydeVio.setManualMode(true);
                    stringTopLeft = (String) sdkProperty.get("topLeft");
                    String[] topLeftXY = stringTopLeft.split(",");
                    float tpleftx = Float.parseFloat(topLeftXY[0]);
                    float tplefty = Float.parseFloat(topLeftXY[1]);

                    if ((tpleftx == 0f && tplefty == 0f) || tpleftx < 0 || tplefty < 0) {

                        NativeSydeVio.setManualMode(false);
                        NativeSydeVio.setRectDebug(false);
                        NativeSydeVio.setCropingWidth(0);
                        NativeSydeVio.setCropingAspectRatio(0);
                        Toast.makeText(getApplicationContext(), "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();
                    } else {
                        NativeSydeVio.setTopLeftX(Float.parseFloat(topLeftXY[0]));
                        NativeSydeVio.setTopLeftY(Float.parseFloat(topLeftXY[1]));
                    }

                    // These run even after the coordinates were rejected, so a given width,
                    // aspectRatio or rectDebug replaces the zeros set just above.
                    if (sdkProperty.has("width")) {
                        // width, aspectRatio and rectDebug must be JSON strings such as 800 or 1.5
                        // in quotes. A JSON number fails the String cast, and the build returns
                        // false.
                        NativeSydeVio.setCropingWidth(Integer.parseInt((String) sdkProperty.get("width")));
                    } else {
                        NativeSydeVio.setCropingWidth(0);
                    }

                    if (sdkProperty.has("aspectRatio")) {
                        NativeSydeVio.setCropingAspectRatio(Float.parseFloat((String) sdkProperty.get("aspectRatio")));
                    } else {
                        NativeSydeVio.setCropingAspectRatio(0);
                    }

                    if (sdkProperty.has("rectDebug")) {
                        NativeSydeVio.setRectDebug(Boolean.parseBoolean((String) sdkProperty.get("rectDebug")));
                    } else {
                        NativeSydeVio.setRectDebug(false);
                    }
                } else {

                    // Without topLeft, every manual-crop setting is reset, so nothing from an
                    // earlier build's crop remains.
                    NativeSydeVio.setManualMode(false);
                    NativeSydeVio.setRectDebug(false);
                    NativeSydeVio.setCropingWidth(0);
                    NativeSydeVio.setCropingAspectRatio(0);
                }
                if (sdkProperty.has("hologramEnabled")) {

                    // getBoolean accepts a JSON boolean or the strings true and false; any other
                    // value throws into the catch.
                    NativeSydeVio.setHologramEnabled(sdkProperty.getBoolean("hologramEnabled"));
                } else {
                    NativeSydeVio.setHologramEnabled(false);
                }

                if (sdkProperty.has("onlineMode")) {

                    // Unlike hologramEnabled, onlineMode must be a string; build(JSONObject)
                    // supplies it that way.
                    NativeSydeVio.setOnlineDetection(Boolean.parseBoolean((String) sdkProperty.get("onlineMode")));
                } else {
                    NativeSydeVio.setOnlineDetection(false);
                }

                // client_config is required: a session JSON without it throws here, and the build
                // returns false.
                JSONObject clientConfig = new JSONObject(jsonObject.get("client_config").toString());

                if (clientConfig.has("ocr")) {

                    // Only the first ocr entry is read, and its timeout and votes become the
                    // native timeout and vote counts, 25 and 5 with initJSON. An empty array
                    // throws at get(0) and fails the build.
                    JSONArray ocrArray = new JSONArray(clientConfig.get("ocr").toString());
                    if (ocrArray == null && ocrArray.length() == 0) {
                        NativeSydeVio.setVoteCount(6);
                        NativeSydeVio.setTimeoutCount(20);
                    } else {
                        JSONObject page = (JSONObject) ocrArray.get(0);
                        String timeOut = page.get("timeout").toString();
                        String voteCount = page.get("votes").toString();
                        NativeSydeVio.setVoteCount(Integer.parseInt(voteCount));
                        NativeSydeVio.setTimeoutCount(Integer.parseInt(timeOut));

                    }


                } else {

                    // Defaults used when the session has no ocr entry.
                    NativeSydeVio.setVoteCount(6);
                    NativeSydeVio.setTimeoutCount(20);
                }


                // Colour and detection mode are pushed last, and populateFromJSON may still force
                // mode 3 afterwards.
                NativeSydeVio.setRectColour(rectColour);
                NativeSydeVio.setDetectionMode(detectionMode);

            } catch (Exception e) {
                // Any failure in the settings above, including casts and parse errors, shows the
                // exception message as a short toast and returns false without reaching
                // populateFromJSON. Settings applied before the failure remain in NativeSydeVio.
                Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
                EzLogUtility.Ezlog(e.getMessage(), "Sdk_Property_Error", EzLogUtility.EZ_LOG.EZERROR);
                System.out.println("Error" + e);
                return false;
            }

            // Exceptions thrown from populateFromJSON, such as from configureConfig's worker
            // lookup or the custom class load, land in the outer catch, which only logs them and
            // returns false.
            return populateFromJSON(jsonObject, sdkProperty);
        } catch (Exception e) {

            EzLogUtility.Ezlog(e.getMessage(), "Sdk_Property_Error", EzLogUtility.EZ_LOG.EZERROR);
            return false;
        }
    }

    /**
     * Applies sdkProperty and the session JSON to NativeSydeVio, then runs populateFromJSON and
     * returns its result. Unlike the three-argument form, it also honours autoTesting and does not
     * touch client info.
     */
    public boolean build(JSONObject jsonObject, JSONObject sdkProperty) {
        try {
            try {
                SharedPreferences settings = getSharedPreferences("result", MODE_PRIVATE); //Shared Preference holding the captured result

                if (settings != null) {

                    settings.edit().clear().commit();//clear shared


                    // Both objects are logged in full before the null check, so a null sdkProperty
                    // throws here and is reported through the catch's toast.
                    EzLogUtility.Ezlog(jsonObject.toString(), "Init_Response", EzLogUtility.EZ_LOG.EZDEBUG);
                    EzLogUtility.Ezlog(sdkProperty.toString(), "Sdk_Property", EzLogUtility.EZ_LOG.EZDEBUG);


                    System.loadLibrary("opencv_java3");
                }


                if (sdkProperty == null) {
                    return false;
                }

                if (sdkProperty.has("drawRectColour")) {
                    rectColour = (String) sdkProperty.get("drawRectColour");
                } else {
                    rectColour = "#0757eb";
                }

                // autoTesting is set only when the key is present, and nothing here resets it when
                // the key is absent. The value must be a string such as true.
                if (sdkProperty.has("autoTesting")) {
                    NativeSydeVio.setAutoTesting(Boolean.parseBoolean((String) sdkProperty.get("autoTesting")));
                }


                if (sdkProperty.has("mode")) {
                    if ((((String) sdkProperty.get("mode")).contains("portrait"))) {
                        detectionMode = 1;
                    } else if ((((String) sdkProperty.get("mode")).contains("landscape"))) {
                        detectionMode = 0;
                    } else {
                        detectionMode = 2;
                    }
                } else {
                    detectionMode = 2;
                }


                // Same manual-crop parsing as in the three-argument build, with the same string
                // requirements and the same rejection of 0,0 and negative coordinates.
                if (sdkProperty.has("topLeft")) {

                    NativeSydeVio.setManualMode(true);
                    stringTopLeft = (String) sdkProperty.get("topLeft");
                    String[] topLeftXY = stringTopLeft.split(",");
                    float tpleftx = Float.parseFloat(topLeftXY[0]);
                    float tplefty = Float.parseFloat(topLeftXY[1]);

                    if ((tpleftx == 0f && tplefty == 0f) || tpleftx < 0 || tplefty < 0) {

                        NativeSydeVio.setManualMode(false);
                        NativeSydeVio.setRectDebug(false);
                        NativeSydeVio.setCropingWidth(0);
                        NativeSydeVio.setCropingAspectRatio(0);
                        Toast.makeText(getApplicationContext(), "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();
                    } else {
                        NativeSydeVio.setTopLeftX(Float.parseFloat(topLeftXY[0]));
                        NativeSydeVio.setTopLeftY(Float.parseFloat(topLeftXY[1]));
                    }

                    if (sdkProperty.has("width")) {
                        NativeSydeVio.setCropingWidth(Integer.parseInt((String) sdkProperty.get("width")));
                    } else {
                        NativeSydeVio.setCropingWidth(0);
                    }

                    if (sdkProperty.has("aspectRatio")) {
                        NativeSydeVio.setCropingAspectRatio(Float.parseFloat((String) sdkProperty.get("aspectRatio")));
                    } else {
                        NativeSydeVio.setCropingAspectRatio(0);
                    }

                    if (sdkProperty.has("rectDebug")) {
                        NativeSydeVio.setRectDebug(Boolean.parseBoolean((String) sdkProperty.get("rectDebug")));
                    } else {
                        NativeSydeVio.setRectDebug(false);
                    }
                } else {

                    NativeSydeVio.setManualMode(false);
                    NativeSydeVio.setRectDebug(false);
                    NativeSydeVio.setCropingWidth(0);
                    NativeSydeVio.setCropingAspectRatio(0);
                }
                if (sdkProperty.has("hologramEnabled")) {

                    NativeSydeVio.setHologramEnabled(sdkProperty.getBoolean("hologramEnabled"));
                } else {
                    NativeSydeVio.setHologramEnabled(false);
                }

                if (sdkProperty.has("onlineMode")) {

                    NativeSydeVio.setOnlineDetection(Boolean.parseBoolean((String) sdkProperty.get("onlineMode")));
                } else {
                    NativeSydeVio.setOnlineDetection(false);
                }


                // Votes and timeout come from the first ocr page, as in the three-argument build.
                JSONObject clientConfig = new JSONObject(jsonObject.get("client_config").toString());

                if (clientConfig.has("ocr")) {

                    JSONArray ocrArray = new JSONArray(clientConfig.get("ocr").toString());
                    if (ocrArray == null && ocrArray.length() == 0) {
                        NativeSydeVio.setVoteCount(6);
                        NativeSydeVio.setTimeoutCount(20);
                    } else {
                        JSONObject page = (JSONObject) ocrArray.get(0);
                        String timeOut = page.get("timeout").toString();
                        String voteCount = page.get("votes").toString();
                        NativeSydeVio.setVoteCount(Integer.parseInt(voteCount));
                        NativeSydeVio.setTimeoutCount(Integer.parseInt(timeOut));

                    }


                } else {

                    NativeSydeVio.setVoteCount(6);
                    NativeSydeVio.setTimeoutCount(20);
                }


                NativeSydeVio.setRectColour(rectColour);
                NativeSydeVio.setDetectionMode(detectionMode);

            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
                EzLogUtility.Ezlog(e.getMessage(), "Sdk_Property_Error", EzLogUtility.EZ_LOG.EZERROR);
                System.out.println("Error" + e);
                return false;
            }

            // Reached only when every setting above was applied, so a false result here comes from
            // the document type checks.
            return populateFromJSON(jsonObject, sdkProperty);
        } catch (Exception e) {
            EzLogUtility.Ezlog(e.getMessage(), "Sdk_Property_Error", EzLogUtility.EZ_LOG.EZERROR);
            return false;
        }
    }

    /**
     * Saves both JSONs, resolves the document type and hands it to configureConfig, then picks the
     * scan Activity and sets init. Returns false when jsonObject is null, doc_type is missing, the
     * ocr or AUTO_DET checks fail, or configureConfig rejects the type.
     */
    private boolean populateFromJSON(JSONObject jsonObject, JSONObject sdkProperty) throws Exception {

        if (jsonObject != null) {
            // The full session JSON and sdkProperty are saved under sessionConfig and
            // hologramConfig in clientConfiguration, whatever happens afterwards. apply writes
            // them asynchronously.
            SharedPreferences saveConfigFromServer = getSharedPreferences("clientConfiguration",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = saveConfigFromServer.edit();
            // persist session configuration response (JSON)
            editor.putString("sessionConfig", jsonObject.toString()).apply();


            editor.putString("hologramConfig", sdkProperty.toString()).apply();

            if (jsonObject.has("doc_type")) {
                String documentType = jsonObject.getString("doc_type");

                // The raw doc_type reaches the native side before any mapping. The SMART_OCR
                // substitution and the grouping done in configureConfig affect only the Java
                // configuration.
                NativeSydeVio.setDoc_type(documentType);

                JSONObject clientConfig = new JSONObject(jsonObject.get("client_config").toString());
                try
                {
                    if (clientConfig.has("ocr")) {
                        // Here ocr is cast directly, so it must already be a JSON array. An empty
                        // array throws at getJSONObject(0), and the inner catch returns false.
                        JSONArray ocrArray = (JSONArray) clientConfig.get("ocr");

                        JSONObject page = ocrArray.getJSONObject(0);

                        // Any doc_type containing BILL forces detection mode 3, overriding
                        // whatever the mode property chose.
                        if (documentType.contains("BILL")) {
                            detectionMode = 3;
                            NativeSydeVio.setDetectionModeForce(detectionMode);


                        }

                        // A cropHints key on the first page replaces the type with SMART_OCR. For
                        // example, GBR_PASS with cropHints is configured as SMART_OCR instead of
                        // DEF_MRZ, and AUTO_DET with cropHints passes the check below.
                        if (page.has("cropHints")) {

                            documentType = "SMART_OCR";
                        }
                    }

                    // AUTO_DET is accepted only after sydeVio or the single-argument build
                    // has set onlineProcessCalled. Otherwise the exception lands in the catch
                    // below, which shows a long toast and returns false.
                    if(!onlineProcessCalled){
                        if(documentType.contains("AUTO_DET"))
                            throw new Exception("Invalid Configuration JSON");
                    }
                }catch (Exception e) {
                    EzLogUtility.Ezlog(e.getMessage(), "Sdk_Property_Error", EzLogUtility.EZ_LOG.EZERROR);

                    Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                    toast.show();
                    return false;
                }


                if (configureConfig(documentType)) {
                    // When the value is true in any case, a class is loaded by name. If that class
                    // is missing, the exception propagates to the build's outer catch, and the
                    // build returns false.
                    if (sdkProperty.has("CustomizeScanActivityBase")) {
                        String customizeScreen = sdkProperty.getString("CustomizeScanActivityBase");
                        if (customizeScreen.equalsIgnoreCase("true")) {

                            String package_name = "com.ficocustom";
                            String class_name = ".ScanActivityBaseCustom";
                            Class mClass = Class.forName(package_name + class_name);
                            cameraType = mClass;
                        } else {
                            // Without the key, cameraType keeps its previous value.
                            if (cameraType == null)
                                cameraType = ScanActivityBase.class;
                        }
                    }
                    // Only reached when configureConfig succeeded; this is the sole place where
                    // init becomes true.
                    init = true;
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Normalises documentType to a ConfigTypeMap key, creates its Worker, and returns false unless
     * ocr, hologram and physical configs exist for it. For example, irl_pass becomes DEF_MRZ,
     * USA_TX_DL_V2 becomes USA_DL and CAN_ON_DL becomes CAN_DL. CAN_ON_DL_2 stays as it is, and
     * ARE_RESNEW_2 becomes ARE_RES.
     */
    private boolean configureConfig(String documentType) {
        documentType = documentType.toUpperCase();
        if (documentType.contains("_PASS")) {
            documentType = "DEF_MRZ";
        }

        // Substring match: any type containing one of the listed codes, such as USA_CA_DL_OLD,
        // maps to USA_DL.
        if (documentType.contains("USA_AL_DL") ||
                documentType.contains("USA_AK_DL") ||
                documentType.contains("USA_AZ_DL") ||
                documentType.contains("USA_AR_DL") ||
                documentType.contains("USA_CA_DL") ||
                documentType.contains("USA_CO_DL") ||
                documentType.contains("USA_CT_DL") ||
                documentType.contains("USA_DE_DL") ||
                documentType.contains("USA_DC_DL") ||
                documentType.contains("USA_FL_DL") ||
                documentType.contains("USA_GA_DL") ||
                documentType.contains("USA_HI_DL") ||
                documentType.contains("USA_ID_DL") ||
                documentType.contains("USA_IL_DL") ||
                documentType.contains("USA_IN_DL") ||
                documentType.contains("USA_IA_DL") ||
                documentType.contains("USA_KS_DL") ||
                documentType.contains("USA_KY_DL") ||
                documentType.contains("USA_LA_DL") ||
                documentType.contains("USA_ME_DL") ||
                documentType.contains("USA_MD_DL") ||
                documentType.contains("USA_MA_DL") ||
                documentType.contains("USA_MI_DL") ||
                documentType.contains("USA_MN_DL") ||
                documentType.contains("USA_MS_DL") ||
                documentType.contains("USA_MO_DL") ||
                documentType.contains("USA_MT_DL") ||
                documentType.contains("USA_NE_DL") ||
                documentType.contains("USA_NV_DL") ||
                documentType.contains("USA_NH_DL") ||
                documentType.contains("USA_NJ_DL") ||
                documentType.contains("USA_NM_DL") ||
                documentType.contains("USA_NY_DL") ||
                documentType.contains("USA_NC_DL") ||
                documentType.contains("USA_ND_DL") ||
                documentType.contains("USA_OH_DL") ||
                documentType.contains("USA_OK_DL") ||
                documentType.contains("USA_OR_DL") ||
                documentType.contains("USA_PA_DL") ||
                documentType.contains("USA_RI_DL") ||
                documentType.contains("USA_SC_DL") ||
                documentType.contains("USA_SD_DL") ||
                documentType.contains("USA_TN_DL") ||
                documentType.contains("USA_TX_DL") ||
                documentType.contains("USA_UT_DL") ||
                documentType.contains("USA_VT_DL") ||
                documentType.contains("USA_VA_DL") ||
                documentType.contains("USA_WA_DL") ||
                documentType.contains("USA_WV_DL") ||
                documentType.contains("USA_WI_DL") ||
                documentType.contains("USA_WY_DL")
        ) {
            documentType = "USA_DL";
        }
        // matches needs the whole string to fit, unlike the contains checks above.
        if (documentType.matches("CAN_[A-Z]{2}_DL")) {
            documentType = "CAN_DL";
        }

        if (documentType.contains("ARE_RESNEW")) {
            documentType = "ARE_RES";
        }

        try {
            // newInstance is called on whatever the map returns for the key. The two reflective
            // failures below return false, and any other exception propagates to the build's outer
            // catch. worker is assigned before the remaining checks, so it stays set even if one
            // of them fails.
            worker = (Worker) ConfigTypeMap.workerConfigMap.get(documentType).newInstance();
        } catch (IllegalAccessException e) {
            EzLogUtility.Ezlog(e.getMessage(), "Worker_not_initlize", EzLogUtility.EZ_LOG.EZERROR);

            return false;
        } catch (InstantiationException e) {
            EzLogUtility.Ezlog(e.getMessage(), "Worker_not_initlize", EzLogUtility.EZ_LOG.EZERROR);

            return false;
        }

        if (!ConfigTypeMap.ocrConfigMap.containsKey(documentType)) {
            return false;
        }

        if (!ConfigTypeMap.hologramConfigMap.containsKey(documentType)) {
            return false;
        }


        if (!ConfigTypeMap.physicalConfigMap.containsKey(documentType)) {
            return false;
        }

        // Assets are copied again on every successful configuration.
        copyAssets();
        return true;
    }

    /**
     * Copies every file listed under the trainneddata asset folder into files/tessdata, 1 KB at a
     * time. The folder is created if needed, and existing files are overwritten. The first failure
     * is logged and stops the copy of any remaining files, and configureConfig still returns true.
     */
    private void copyAssets() {
        try {


            File f = new File(getFilesDir().getAbsolutePath() + "/" + "tessdata" + "/");
            if (!f.exists()) {
                f.mkdirs();
            }

            String[] files;
            files = getAssets().list("trainneddata");

            for (int j = 0; j < files.length; ++j) {
                InputStream in = null;
                OutputStream out = null;
                in = getAssets().open("trainneddata/" + files[j]);


                File file = new File(f.getAbsolutePath() + "/" + files[j]);
                out = new FileOutputStream(file);

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();
            }

        } catch (Exception e) {
            EzLogUtility.Ezlog(e.getMessage(), "copyAssets", EzLogUtility.EZ_LOG.EZERROR);

            e.printStackTrace();
        }
    }

}
