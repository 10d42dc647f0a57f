package com.telrinia.offline.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.SydeVio.NativeSydeVio;
import com.IdpVision.IdpVision;
import com.telrinia.ezlogger.EzLogUtility.EZ_LOG;
import com.telrinia.offline.FileToMD5.ConvertFileToMD5;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.camera.ScanFragment;
import com.telrinia.offline.configs.hologram.tflite.Classifier;
import com.telrinia.offline.configs.hologram.tflite.TFLiteObjectDetectionAPIModel;
import com.telrinia.offline.models.mys.DataModel_hologram;
import com.telrinia.offline.workers.ape.Worker_SmarOcr;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.telrinia.ezlogger.EzLogUtility.Ezlog;

/**
 * Holds the cropping helpers and every piece of hologram-session state as instance fields; no
 * method here resets the counters, labels or confidences, so a new session starts clean only with
 * a new instance, while clickedPicture, detectionmode and TF_OD_API_INPUT_SIZE are static and
 * shared by all instances.
 */
public class Common_Helper {

    /**
     * Face extractor used by detectFaceInHologramImage on the unscaled crop each time a hologram
     * category is seen for the first time.
     */
    IdpVision idpVision = new IdpVision();

    /**
     * Shared event payload: getCroppedBitmap adds the blur keys to it, the torch error path adds
     * response keys, and each session end replaces it with dataModel_hologram.toJson() before the
     * event is sent.
     */
    JSONObject callbackData = new JSONObject();
    /**
     * Run of consecutive frames for which the native detector returned a one-element result; any
     * other outcome sets it back to 0, so after three blurred frames in a row the third blur event
     * carries 3.
     */
    int blurCount = 0;
    /**
     * Static, so the last picture stored through any instance is what every instance returns.
     */
    static Bitmap clickedPicture;
    /**
     * Static copy of the native detection mode, refreshed on each getCroppedBitmap call just
     * before the native frame call.
     */
    static int detectionmode;
    /**
     * Overlay view looked up by the manual crop methods; its measured size feeds viewheight and
     * viewwidth.
     */
    private OverlayView overlayView;
    ScanFragment scanFragment = new ScanFragment();
    /**
     * Overlay size in view pixels, written by the manual crop methods just before they call
     * cropGivenCoordinatesFromBitmap, which divides by these; at the default 0 the float ratios
     * there become infinite or NaN, so a direct call needs them set first.
     */
    float viewheight;
    float viewwidth;

    /**
     * Rotates a full frame by the camera orientation, maps a manual box given in overlay
     * coordinates (top-left corner, width, aspect ratio) into image pixels and returns that
     * region, turned to landscape when needed. Returns null and switches the native manual mode
     * off when the mapped box leaves the rotated image. Reads viewheight and viewwidth, so those
     * fields must already hold the overlay size.
     */
    public Bitmap cropGivenCoordinatesFromBitmap(Bitmap fullImage, int cameraOrientation, int cropWidth, float tpleftx, float tplefty, float cropAR) {
        float fullImagewidth = fullImage.getWidth();
        float fullImageheight = fullImage.getHeight();
        Matrix matrix = new Matrix();
        // Orientation 0 turns the frame 90 degrees, 90 leaves it as is, 180 turns it back 90
        // degrees, and any other value turns it 180; the axes of the result are then matched to
        // the overlay below.
        if (cameraOrientation == 0) {
            matrix.preRotate(90);
        } else if (cameraOrientation == 90) {
            matrix.preRotate(0);
        } else if (cameraOrientation == 180) {
            matrix.preRotate(-90);
        } else {
            matrix.preRotate(-180);
        }

        // Copies the whole frame through the matrix with filtering on; a 90-degree turn makes a
        // 1080 by 1920 frame 1920 by 1080, which is why the sizes are read again from rotatedBMP
        // rather than from fullImage.
        Bitmap rotatedBMP = Bitmap.createBitmap(fullImage, 0, 0, (int) fullImagewidth, (int) fullImageheight, matrix, true);
        float imagewidth = rotatedBMP.getWidth();
        float imageheight = rotatedBMP.getHeight();
        float windowWidth = new NativeSydeVio().getWindowManagerWidth();
        //if width is not mention manually then take the default max width  (tpleftx + cropWidth) > windowWidth meen cropWidth > windowWidth - (2*tpleftx)
        if ((tpleftx + cropWidth) > windowWidth || cropWidth == 0) {
            // A width of 0, or one that would run past the window's right edge, becomes the window
            // width less the left margin on both sides: tpleftx 40 in a 1080-wide window gives
            // 1080 - 80 = 1000.
            cropWidth = (int) windowWidth - (int) (2 * tpleftx);
        }
        //if aspect ratio is not mention manually then take the default aspect ratio
        if (cropAR > 2 || cropAR < 0.2) {
            // Any ratio outside 0.2 to 2, including 0 when none is set, falls back to 1.5860, so
            // the box height becomes the width divided by 1.5860.
            cropAR = 1.5860f;
        }
        float topx = tpleftx;
        float topy = tplefty;
        // Box corners in overlay coordinates; the height is width over ratio, so cropWidth 1000
        // with ratio 1.586 gives a box about 630.5 tall.
        float bottomx = topx + cropWidth;
        float bottomy = topy + (cropWidth / cropAR);
        // The axes are crossed: image width is scaled by overlay height and image height by
        // overlay width, so a 1920 by 1080 image over a 1080-wide, 1920-tall overlay gives both
        // ratios 1.
        float ratiow = (imagewidth / viewheight);
        float ratioh = (imageheight / viewwidth);
        // The box's top edge becomes the image x offset and its distance from the overlay's right
        // edge the image y offset; the box height maps to the crop width and the box width to the
        // crop height.
        float l = topy * ratiow;
        float t = (viewwidth - topx) * ratioh;
        float w = (int) (((bottomy - topy) * ratiow));
        float h = (int) (((bottomx - topx) * ratioh));
        // Moves t from the box's far edge to its near edge. With ratios 1, tpleftx 40, tplefty 300
        // and the 1000-wide box: l = 300, t = 1080 - 40 = 1040, w = 630, h = 1000, then t = 1040 -
        // 1000 = 40, giving a 630 by 1000 crop at (300, 40).
        t = t - h;

        // Rejects boxes that run past the right or bottom of the image or have a negative size;
        // manual mode is then switched off through NativeSydeVio and the caller receives null.
        if (((int) l + w) > imagewidth || ((int) t + h) > imageheight || w < 0 || h < 0) {
            new NativeSydeVio().setManualMode(false);
            System.out.println("Data From OCR : Manual Capture Parameters Are Wrong");
            Ezlog("Manual Capture Parameters Are Wrong", "Data From OCR ", EZ_LOG.EZDEBUG);
            return null;
        }

        // The origin is rounded while the size was truncated to int above, so the crop can sit up
        // to half a pixel off the float box.
        Bitmap blueArea = Bitmap.createBitmap(rotatedBMP, Math.round(l), Math.round(t), (int) w, (int) h);
        // A portrait crop such as the 630 by 1000 example, or any crop while the native detection
        // mode is 3, is turned 90 degrees, giving 1000 by 630.
        if (blueArea.getWidth() < blueArea.getHeight()||new NativeSydeVio().getDetectionmode() == 3) {
            matrix = new Matrix();
            matrix.preRotate(90);
            blueArea = Bitmap.createBitmap(blueArea, 0, 0, blueArea.getWidth(), blueArea.getHeight(), matrix, true);
        }

        return blueArea;
    }

    /**
     * Manual-mode crop for a raw NV21 preview frame: reads the box parameters from NativeSydeVio,
     * decodes the frame to a Bitmap through a full-quality JPEG, rotates it, records the overlay
     * size and delegates to cropGivenCoordinatesFromBitmap. It clears mCameraManager.processing
     * first, whatever the outcome. The context must be a ScanActivityBase holding a view named
     * overlay_surface, or the cast or the size lookup throws.
     */
    public Bitmap manualCroppedBitmap(byte[] data, Camera.Size frameSize, Context context, int cameraOrientation, CameraManager mCameraManager) {
        Ezlog("Manual Mode On", "Data From OCR -> Manual mode", EZ_LOG.EZDEBUG);
        mCameraManager.processing = false;
        float tpleftx = new NativeSydeVio().getTopLeftX();
        float tplefty = new NativeSydeVio().getTopLeftY();
        float cropAR = new NativeSydeVio().getCropingAspectRatio();
        int cropWidth = new NativeSydeVio().getCropingWidth();
        int prevSizeW = frameSize.width;
        int prevSizeH = frameSize.height;
        // The preview bytes are wrapped as NV21 at the frame size and compressed at quality 100
        // over the whole frame, because BitmapFactory decodes compressed images, not raw NV21
        // data.
        YuvImage img = new YuvImage(data, ImageFormat.NV21, prevSizeW, prevSizeH, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        img.compressToJpeg(new Rect(0, 0, img.getWidth(), img.getHeight()), 100, out);
        byte[] imageBytes = out.toByteArray();
        Bitmap fullImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        new SmartOcrHelper().rotateBitmap(fullImage, cameraOrientation);
        // The overlay is found by resource name at run time; if no view matches, findViewById
        // returns null and the size reads below throw.
        int id = context.getResources().getIdentifier("overlay_surface", "id", context.getPackageName());
        overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(id);
        // These writes fill the fields that cropGivenCoordinatesFromBitmap divides by, so they
        // must stay ahead of the crop call.
        viewheight = overlayView.getViewheight();
        viewwidth = overlayView.getViewwidth();
        Bitmap bitmap1 = new SmartOcrHelper().rotateBitmap(fullImage, cameraOrientation);
        Bitmap cropBitmap = cropGivenCoordinatesFromBitmap(bitmap1, cameraOrientation, cropWidth, tpleftx, tplefty, cropAR);
        return cropBitmap;

    }


    /**
     * Same manual crop for an already decoded bitmap, without rotating it first. It clamps the
     * width and ratio the way cropGivenCoordinatesFromBitmap does, so the values handed over
     * already pass those checks, and afterwards redraws the native overlay with a one-element
     * array and invalidates the view. Needs the same ScanActivityBase context with an
     * overlay_surface view.
     */
    public Bitmap manualCroppedBitmapRGB(Bitmap fullImage, Context context, int cameraOrientation) {
        float tpleftx = new NativeSydeVio().getTopLeftX();
        float tplefty = new NativeSydeVio().getTopLeftY();
        float cropAR = new NativeSydeVio().getCropingAspectRatio();
        int cropWidth = new NativeSydeVio().getCropingWidth();
        float windowWidth = new NativeSydeVio().getWindowManagerWidth();
        //if width is not mention manually then take the default max width  (tpleftx + cropWidth) > windowWidth meen cropWidth > windowWidth - (2*tpleftx)
        if ((tpleftx + cropWidth) > windowWidth || cropWidth == 0) {
            cropWidth = (int) windowWidth - (int) (2 * tpleftx);
        }
        //if aspect ratio is not mention manually then take the default aspect ratio
        if (cropAR > 2 || cropAR < 0.2) {
            cropAR = 1.5860f;
        }
        int id = context.getResources().getIdentifier("overlay_surface", "id", context.getPackageName());
        overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(id);
        viewheight = overlayView.getViewheight();
        viewwidth = overlayView.getViewwidth();
        Bitmap cropBitmap = cropGivenCoordinatesFromBitmap(fullImage, cameraOrientation, cropWidth, tpleftx, tplefty, cropAR);
        int[] cropData = new int[1];
        // A one-element array of zero with zero sizes is passed, the same call the hologram path
        // makes when a session ends; what it draws is decided in the native layer.
        new NativeSydeVio().drawOverlayRectangle(cropData, 0, 0, context);
        // Requests a redraw so the overlay change shows on the next frame.
        overlayView.invalidate();
        return cropBitmap;
    }

    /**
     * Quality value from element 8 of the last native crop result, or 0 when the frame gave no
     * crop.
     */
    public int frameClearnessValue = 0;
    /**
     * Set by commonHologram; inside getCroppedBitmap the parameter of the same name hides this
     * field.
     */
    CameraManager mCameraManager;

    /**
     * Automatic crop: sends the raw frame to the native detector and returns the card it cropped,
     * or null for a blurred frame, a glare frame, no card, a missing overlay view or any
     * exception. In auto-testing mode it returns the native testing image at once, before any
     * overlay or processing handling. Each call also redraws the native overlay from the result
     * and keeps blurCount and frameClearnessValue current.
     */
    public Bitmap getCroppedBitmap(byte[] bytes, CameraManager mCameraManager, Camera.Size frameSize, int CameraOrientation, Context context) {
        try {
            if (new NativeSydeVio().getAutoTesting()) {
                return new NativeSydeVio().getTestingImage();
            }
            Ezlog("Auto Mode On", "Data From OCR -> Auto mode", EZ_LOG.EZDEBUG);
            int idOverlay_surface = context.getResources().getIdentifier("overlay_surface", "id", context.getPackageName());

            // getIdentifier returns 0 when the app has no overlay_surface id, so there is no view
            // to measure against and null is returned.
            if (idOverlay_surface == 0) {
                return null;
            }
            OverlayView overlayView = ((OverlayView) ((Activity) context).findViewById(idOverlay_surface));

            float width = frameSize.width;
            float height = frameSize.height;
            float cropHeight = height;
            float cropWidth = width;

            // Display size, combined below with the overlay size and the frame size to derive the
            // crop height passed to the native call.
            float DisplayWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            float DisplayHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            float viewheight = overlayView.getViewheight();
            float viewwidth = overlayView.getViewwidth();
            // A taller-than-wide frame pairs its height with the overlay height; a wider frame
            // pairs them crosswise. Example for the else branch: a 1920 by 1080 frame under an
            // overlay 1080 wide on a display 1080 wide gives ratioh 1 and cropHeight 1080 - 1080 =
            // 0.
            if ((int) height > (int) width) {
                float ratioh = height / viewheight;
                float ratiow = width / viewwidth;
                cropHeight = height - (DisplayHeight * ratioh);
                cropWidth = width - (DisplayWidth * ratiow);
            } else {
                float ratioh = height / viewwidth;
                float ratiow = width / viewheight;
                cropHeight = height - (DisplayWidth * ratioh);
                cropWidth = width - (DisplayHeight * ratiow);
            }
            cropWidth = 0;
            // The mode is read fresh on each frame and passed to the native call;
            // cropGivenCoordinatesFromBitmap reads it again for its rotation rule.
            detectionmode = new NativeSydeVio().getDetectionmode();
            // The native call takes the frame size, the derived crop sizes, the orientation, the
            // raw bytes and the mode, and answers with an int array whose length selects the
            // outcome: one element, more than two, or any other length.
            int[] cropParamsFromNative = new NativeSydeVio().FrameSydeVio((int) width, (int) height, (int) cropHeight, (int) cropWidth, CameraOrientation, bytes, detectionmode);
            // The overlay is redrawn from the result before its length is examined, so it reflects
            // every outcome, blurred frames included.
            new NativeSydeVio().drawOverlayRectangle(cropParamsFromNative, (int) height, (int) width, context);
            // In this branch mCameraManager.processing is left unchanged, while both other
            // outcomes clear it.
            if (cropParamsFromNative.length == 1) {
                //Image is too Blur even after camera focus
                //Document Not Found
                blurCount++;
                frameClearnessValue = 0;
                // Both keys are added to the shared callbackData; a JSON or event error here falls
                // to the outer catch, which returns null.
                callbackData.put("blurContinuousFrame", blurCount);
                callbackData.put("IsDocumentBlur", true);
                ((ScanActivityBase) context).eventCaptured("detectBlur", callbackData);
                return null;
            } else if (cropParamsFromNative.length > 2) {
                // Element 8 is read as the clearness value and, when it equals 1, as the glare
                // flag; a result shorter than nine elements throws here and ends in the catch.
                frameClearnessValue = cropParamsFromNative[8];
                System.out.println("Data From OCRB blur detection count_________________________ " + cropParamsFromNative[8]);
                blurCount = 0;
                // The native cropped card is fetched before the glare test, so a glare frame still
                // fetches it and then discards it.
                Bitmap croppedImage = new NativeSydeVio().getCropedCard();
                mCameraManager.processing = false;
                if (cropParamsFromNative[8] == 1) {//glare detection
                    System.out.println("Data From OCRB Glare Detected__________________________ : Glare");
                    return null;
                } else {
                    return croppedImage;
                }
            } else {
                // Any other length (0 or 2) means no usable card: counters reset, processing
                // cleared, null returned.
                frameClearnessValue = 0;
                blurCount = 0;
                mCameraManager.processing = false;
                return null;
            }
        } catch (Exception e) {
            // Any exception, including a failed cast of the context or a JSON error, clears
            // processing and falls through to return null.
            mCameraManager.processing = false;
        }

        return null;
    }


    /**
     * Writes the bitmap as a quality-100 JPEG named file_name into the app-private imageDir
     * directory, replacing any file of that name, and returns the directory's absolute path rather
     * than the file's, so callers join file_name themselves. Write failures are only printed; the
     * directory path is returned either way.
     */
    public String saveToInternalStorage(Bitmap bitmapImage, String file_name, Context context) {
        ContextWrapper cw = new ContextWrapper(context);

        // path to /data/data/<package>/app_imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File mypath = new File(directory, file_name);

        FileOutputStream fos = null;
        try {
            if (mypath.exists()) {
                mypath.delete();
            }
            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not compress succeeded; fos is still null
            // when the stream could not be opened, so nothing is closed then.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Stores into the static field, replacing the picture for every instance.
     */
    public void setClickedPicture(Bitmap image) {
        clickedPicture = image;

    }

    /**
     * Returns whatever the last setClickedPicture stored through any instance, or null if nothing
     * was stored.
     */
    public Bitmap getClickedPicture() {
        System.out.println();
        return clickedPicture;
    }

    /**HOLOGRAM DETECTION FUNCTION STARTS HERE*/

    Boolean hologramEnableCheck = true;
    /**
     * Parsed sessionConfig; it stays null until that parse succeeds, and while it is null
     * commonHologram repeats the whole setup on each call.
     */
    private JSONObject clientConfig = null;
    /**
     * Parsed hologramConfig preference, holding hologramEnabled and the optional modelPath and
     * labelPath.
     */
    private JSONObject sessionHologramConfig = null;
    /**
     * Required confidence in percent, compared against maxConfidence * 100; falls back to 67 when
     * the session config cannot be read.
     */
    private Float threshold;
    /**
     * Config values kept as strings and parsed with Integer.parseInt where they are used; a
     * non-numeric value makes those checks throw.
     */
    private String min_passing_holograms, total_holograms, total_frames, tf_od_api_input_size_height, tf_od_api_input_size_width;
    /**
     * Names that must all be seen before a session can pass through the mandatory branch; an empty
     * array means only the minimum count matters.
     */
    private JSONArray mandatory_holograms;
    /**
     * Base64 images of the categories found, rebuilt from scratch whenever a session ends.
     */
    private JSONArray hologramImages = new JSONArray();
    /**
     * Becomes true when a session ends by success, timeout or a setup failure; commonHologram
     * skips frame processing while it is true.
     */
    private Boolean detectHologram = false;
    /**
     * Stays true while the model and labels can come from the app files directory; any missing
     * path or file sets it false and the bundled assets are used instead.
     */
    private boolean shouldLoadFromStorage = true;
    private CameraManager cameraManager;
    /**
     * Highest confidence accepted so far, on a 0 to 1 scale; 0.71, for example, is reported as a
     * found threshold of 71.
     */
    private Float maxConfidence = 0f;
    /**
     * Cut-off for a detection: readHologram draws boxes at or above it, onFrameProcessed accepts
     * only results strictly above it.
     */
    private Float minimumConfidence = 0.63f;

    /**
     * Side of the square the cropped frame is scaled to; static, so a value read from one
     * session's config applies to all instances. It takes the configured height and keeps its
     * previous value when that cannot be parsed.
     */
    private static int TF_OD_API_INPUT_SIZE = 300;

    /**
     * Whether hologram detection runs at all; starts true and is overwritten from hologramEnabled
     * in the preferences.
     */
    private boolean hologramEnabled = true;

    /**
     * Per-frame entry point of a hologram session, returning the shared result model. Until setup
     * has succeeded each call reads configuration, loads labels and a detector and switches on the
     * torch; a setup failure ends the session with a hologramDetectionComplete event, and a torch
     * failure sends hologramDetectionError and returns null. After setup, while the session is
     * open, it crops the frame manually or automatically, scales it to the model input size and
     * runs readHologram on it.
     */
    public DataModel_hologram commonHologram(byte[] bytes, CameraManager mCameraManager, Camera.Size frameSize, int CameraOrientation, Context context) {
        Ezlog("hologram method called","Data From OCR", EZ_LOG.EZDEBUG);

        // Both camera manager fields and the context are stored here because readHologram and
        // onFrameProcessed, which do not receive them as parameters, rely on them later.
        this.mCameraManager = mCameraManager;
        this.cameraManager = mCameraManager;
        context_Common_Helper = context;
        // Manual box origin and window size, used further down to decide whether manual cropping
        // is attempted.
        float tpleftx = new NativeSydeVio().getTopLeftX();
        float tplefty = new NativeSydeVio().getTopLeftY();
        float windowWidth = new NativeSydeVio().getWindowManagerWidth();
        float windowHeight = new NativeSydeVio().getWindowManagerHeight();

        // All configuration comes from the clientConfiguration preferences as JSON strings under
        // hologramConfig and sessionConfig.
        SharedPreferences internalConfigPref = context.getSharedPreferences(
                "clientConfiguration", Context.MODE_PRIVATE);

        // Read once per instance: the flag is cleared even when parsing fails, and a failed parse
        // leaves hologramEnabled at its starting value true.
        if (hologramEnableCheck) {
            try {
                sessionHologramConfig = new JSONObject(internalConfigPref.getString("hologramConfig", ""));
                hologramEnabled = sessionHologramConfig.getBoolean("hologramEnabled");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hologramEnableCheck = false;
        }


        String hologramModelMD5 = null, hologramLabelMD5 = null;

        // Setup runs only while clientConfig is null and detection is enabled; assigning
        // clientConfig below is what stops it from running again.
        if (clientConfig == null && hologramEnabled) {
            try {
                try {

                    AssetManager assetManager = context_Common_Helper.getAssets();
                    sessionHologramConfig = new JSONObject(internalConfigPref.getString("hologramConfig", ""));

                    hologramEnabled = sessionHologramConfig.getBoolean("hologramEnabled");

                    try {
                        // A modelPath entry names a file under getFilesDir. If the key is missing,
                        // the checksum comes from the bundled asset, MODEL_FILE becomes null and
                        // storage loading is turned off; if the key exists but the file cannot be
                        // hashed, only the logged checksum shows the failure text and the later
                        // exists check decides.
                        MODEL_FILE = sessionHologramConfig.getString("modelPath");

                        try {
                            hologramModelMD5 = new ConvertFileToMD5().fileToMD5(new FileInputStream(new File(context_Common_Helper.getFilesDir(), MODEL_FILE)));
                        } catch (Exception e) {
                            hologramModelMD5 = "FileToMD5 module Crashed";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        try {
                            hologramModelMD5 = new ConvertFileToMD5().fileToMD5(assetManager.open(TF_OD_API_MODEL_FILE));
                        } catch (Exception e1) {
                            hologramModelMD5 = "FileToMD5 module Crashed";
                        }

                        MODEL_FILE = null;
                        shouldLoadFromStorage = false;
                    }

                    Ezlog("--------- md5 checksum of hologramdetection.tflite file ---------", hologramModelMD5, EZ_LOG.EZDEBUG);

                    try {
                        // Same rule for labelPath: a missing key hashes the bundled label asset
                        // instead and sets LABEL_FILE to null.
                        LABEL_FILE = sessionHologramConfig.getString("labelPath");

                        try {
                            hologramLabelMD5 = new ConvertFileToMD5().fileToMD5(new FileInputStream(new File(context_Common_Helper.getFilesDir(), LABEL_FILE)));
                        } catch (Exception e) {
                            hologramLabelMD5 = "FileToMD5 module Crashed";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        try {
                            hologramLabelMD5 = new ConvertFileToMD5().fileToMD5(assetManager.open(TF_OD_LABELS_FILE_NAME));
                        } catch (Exception e1) {
                            hologramLabelMD5 = "FileToMD5 module Crashed";
                        }

                        LABEL_FILE = null;
                        shouldLoadFromStorage = false;
                    }

                    Ezlog("--------- md5 checksum of hologramdetection.txt file ---------", hologramLabelMD5, EZ_LOG.EZDEBUG);

                } catch (Exception e) {
                    // If hologramConfig itself cannot be parsed, both paths keep their earlier
                    // values, null on a first run, which later sends loading to the assets.
                    e.printStackTrace();
                }

                // The session config must contain client_config.hologram; any failure from here to
                // the end of the label and mandatory mapping lands in the catch that fills
                // fallback values.
                clientConfig = new JSONObject(internalConfigPref.getString("sessionConfig", ""));
                JSONObject client_config = clientConfig.getJSONObject("client_config");
                JSONObject hologramConfig = client_config.getJSONObject("hologram");

                try{
                    tf_od_api_input_size_height = hologramConfig.getString("tf_od_api_input_size_height");
                    tf_od_api_input_size_width = hologramConfig.getString("tf_od_api_input_size_width");
                    // Only the height is applied, since frames are scaled to a square of that
                    // side; a bad value keeps the previous size, 300 at first.
                    TF_OD_API_INPUT_SIZE = Integer.parseInt(tf_od_api_input_size_height);
                }
                catch(Exception e){
                    e.printStackTrace();
                }


                // threshold, min_passing_holograms, total_holograms, total_frames and
                // mandatory_holograms are required keys; any one missing or malformed triggers the
                // fallback values.
                threshold = Float.valueOf(hologramConfig.getString("threshold"));
                min_passing_holograms = hologramConfig.getString("min_passing_holograms");
                total_holograms = hologramConfig.getString("total_holograms");
                total_frames = hologramConfig.getString("total_frames");
                mandatory_holograms = hologramConfig.getJSONArray("mandatory_holograms");

                // Labels come from the assets when storage loading is already off, otherwise from
                // the label file in the files directory.
                if (!shouldLoadFromStorage) {
                    try {
                        AssetManager assetManager = context_Common_Helper.getAssets();
                        String actualFilename = TF_OD_API_LABELS_FILE.split("file:///android_asset/")[1];
                        InputStream labelsInput = assetManager.open(actualFilename);

                        BufferedReader br = new BufferedReader(new InputStreamReader(labelsInput));
                        String line;

                        while ((line = br.readLine()) != null) {
                            // One label per line, appended to the shared labels vector in file
                            // order; that order fixes which line becomes HologramOne, HologramTwo
                            // and so on.
                            labels.add(line);
                        }
                        br.close();

                    } catch (Exception e) {
                        // An unreadable label asset ends the session at once: a toast, frame
                        // processing stopped, the capture button shown, a
                        // hologramDetectionComplete event with response code 5007, and the torch
                        // switched off. When no captureButton id exists, the model is returned
                        // without the event. The model filled here is the instance created with
                        // the helper.
                        e.printStackTrace();
                        Toast.makeText(context,"Labels folder not found :" + e.toString(), Toast.LENGTH_SHORT).show();

                        detectHologram = true;
                        terminateFrameProcessing();

                        int idCaptureButton = context_Common_Helper.getResources().getIdentifier("captureButton", "id", context_Common_Helper.getApplicationContext().getPackageName());
                        if (idCaptureButton == 0) {
                            dataModel_hologram.setResponseCode("5007");
                            dataModel_hologram.setResposseMessage("Labels folder not found ");
                            return dataModel_hologram;
                        }
                        Button button = ((Button) ((ScanActivityBase) context_Common_Helper).findViewById(idCaptureButton));
                        button.setVisibility(View.VISIBLE);

                        try {
                            dataModel_hologram.setResponseCode("5007");
                            dataModel_hologram.setResposseMessage("Labels folder not found ");
                            callbackData = dataModel_hologram.toJson();

                            mCameraManager.processing = true;
                            int[] cropData = new int[1];
                            new NativeSydeVio().drawOverlayRectangle(cropData, 0, 0, context_Common_Helper);
                            ((ScanActivityBase) context_Common_Helper).eventCaptured("hologramDetectionComplete", callbackData);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            mCameraManager.setFlashMode("off");
                        } catch (Exception e1) {
                        }

                        return dataModel_hologram;
                    }
                } else {
                    // From storage, a missing label file leaves labels empty without an error;
                    // only an exception while reading takes the failure path below, which mirrors
                    // the asset one.
                    try {
                        File filesDir = context_Common_Helper.getFilesDir();
                        topLabelFolder = new File(filesDir, LABEL_FILE);

                        if (topLabelFolder.exists()) {
                            InputStream labelsInput = new FileInputStream(topLabelFolder);

                            BufferedReader br = new BufferedReader(new InputStreamReader(labelsInput));
                            String line;

                            while ((line = br.readLine()) != null) {
                                labels.add(line);
                            }
                            br.close();

                        }

                        try{
                            System.out.println("folder not found");
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context,"Labels folder not found :" + e.toString(), Toast.LENGTH_SHORT).show();

                        detectHologram = true;
                        terminateFrameProcessing();

                        int idCaptureButton = context_Common_Helper.getResources().
                                getIdentifier("captureButton", "id", context_Common_Helper.getApplicationContext().getPackageName());

                        if (idCaptureButton == 0) {
                            dataModel_hologram.setResponseCode("5007");
                            dataModel_hologram.setResposseMessage("Labels folder not found ");
                            return dataModel_hologram;
                        }
                        Button button = ((Button) ((ScanActivityBase) context_Common_Helper).findViewById(idCaptureButton));
                        button.setVisibility(View.VISIBLE);

                        try {
                            dataModel_hologram.setResponseCode("5007");
                            dataModel_hologram.setResposseMessage("Labels folder not found ");
                            callbackData = dataModel_hologram.toJson();

                            mCameraManager.processing = true;
                            int[] cropData = new int[1];
                            new NativeSydeVio().drawOverlayRectangle(cropData, 0, 0, context_Common_Helper);
                            ((ScanActivityBase) context_Common_Helper).eventCaptured("hologramDetectionComplete", callbackData);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            mCameraManager.setFlashMode("off");
                        } catch (Exception e1) {
                        }

                        return dataModel_hologram;
                    }

                }

                // Index 0 of labels is skipped, so the first line of the label file never becomes
                // a category name. With four lines, HologramOne to HologramThree take lines two to
                // four and HologramFour is set empty; fewer than two or more than eight lines
                // assign none of the names here.
                if (labels.size() == 2) {
                    HologramOne = labels.get(1);
                    HologramTwo = "";
                    HologramThree = "";
                    HologramFour = "";
                }
                if (labels.size() == 3) {
                    HologramOne = labels.get(1);
                    HologramTwo = labels.get(2);
                    HologramThree = "";
                    HologramFour = "";
                }
                if (labels.size() == 4) {
                    HologramOne = labels.get(1);
                    HologramTwo = labels.get(2);
                    HologramThree = labels.get(3);
                    HologramFour = "";
                }
                if (labels.size() == 5) {
                    HologramOne = labels.get(1);
                    HologramTwo = labels.get(2);
                    HologramThree = labels.get(3);
                    HologramFour = labels.get(4);
                }
                if (labels.size() == 6) {
                    HologramOne = labels.get(1);
                    HologramTwo = labels.get(2);
                    HologramThree = labels.get(3);
                    HologramFour = labels.get(4);
                    HologramFive = labels.get(5);
                }
                if (labels.size() == 7) {
                    HologramOne = labels.get(1);
                    HologramTwo = labels.get(2);
                    HologramThree = labels.get(3);
                    HologramFour = labels.get(4);
                    HologramFive = labels.get(5);
                    HologramSix = labels.get(6);
                }
                if (labels.size() == 8) {
                    HologramOne = labels.get(1);
                    HologramTwo = labels.get(2);
                    HologramThree = labels.get(3);
                    HologramFour = labels.get(4);
                    HologramFive = labels.get(5);
                    HologramSix = labels.get(6);
                    HologramSeven = labels.get(7);
                }
                // The mandatory array is spread over eight slots in order, with unused slots set
                // to an empty string; lengths 1 to 8 are handled, so ["A", "B"] gives slots one
                // and two as A and B and the rest empty.
                if (mandatory_holograms.length() == 0) {

                    mandatoryHologramOne = "";
                    mandatoryHologramTwo = "";
                    mandatoryHologramThree = "";
                    mandatoryHologramFour = "";
                    mandatoryHologramFive = "";
                    mandatoryHologramSix = "";
                    mandatoryHologramSeven = "";
                    mandatoryHologramEight = "";
                } else {

                    if (mandatory_holograms.length() == 1) {
                        mandatoryHologramOne = mandatory_holograms.get(0).toString();
                        mandatoryHologramTwo = "";
                        mandatoryHologramThree = "";
                        mandatoryHologramFour = "";
                        mandatoryHologramFive = "";
                        mandatoryHologramSix = "";
                        mandatoryHologramSeven = "";
                        mandatoryHologramEight = "";
                    }
                    if (mandatory_holograms.length() == 2) {

                        mandatoryHologramOne = mandatory_holograms.get(0).toString();
                        mandatoryHologramTwo = mandatory_holograms.get(1).toString();
                        mandatoryHologramThree = "";
                        mandatoryHologramFour = "";
                        mandatoryHologramFive = "";
                        mandatoryHologramSix = "";
                        mandatoryHologramSeven = "";
                        mandatoryHologramEight = "";
                    }
                    if (mandatory_holograms.length() == 3) {

                        mandatoryHologramOne = mandatory_holograms.get(0).toString();
                        mandatoryHologramTwo = mandatory_holograms.get(1).toString();
                        mandatoryHologramThree = mandatory_holograms.get(2).toString();
                        mandatoryHologramFour = "";
                        mandatoryHologramFive = "";
                        mandatoryHologramSix = "";
                        mandatoryHologramSeven = "";
                        mandatoryHologramEight = "";
                    }
                    if (mandatory_holograms.length() == 4) {

                        mandatoryHologramOne = mandatory_holograms.get(0).toString();
                        mandatoryHologramTwo = mandatory_holograms.get(1).toString();
                        mandatoryHologramThree = mandatory_holograms.get(2).toString();
                        mandatoryHologramFour = mandatory_holograms.get(3).toString();
                        mandatoryHologramFive = "";
                        mandatoryHologramSix = "";
                        mandatoryHologramSeven = "";
                        mandatoryHologramEight = "";
                    }
                    if (mandatory_holograms.length() == 5) {

                        mandatoryHologramOne = mandatory_holograms.get(0).toString();
                        mandatoryHologramTwo = mandatory_holograms.get(1).toString();
                        mandatoryHologramThree = mandatory_holograms.get(2).toString();
                        mandatoryHologramFour = mandatory_holograms.get(3).toString();
                        mandatoryHologramFive = mandatory_holograms.get(4).toString();
                        mandatoryHologramSix = "";
                        mandatoryHologramSeven = "";
                        mandatoryHologramEight = "";
                    }
                    if (mandatory_holograms.length() == 6) {

                        mandatoryHologramOne = mandatory_holograms.get(0).toString();
                        mandatoryHologramTwo = mandatory_holograms.get(1).toString();
                        mandatoryHologramThree = mandatory_holograms.get(2).toString();
                        mandatoryHologramFour = mandatory_holograms.get(3).toString();
                        mandatoryHologramFive = mandatory_holograms.get(4).toString();
                        mandatoryHologramSix = mandatory_holograms.get(5).toString();
                        mandatoryHologramSeven = "";
                        mandatoryHologramEight = "";
                    }
                    if (mandatory_holograms.length() == 7) {

                        mandatoryHologramOne = mandatory_holograms.get(0).toString();
                        mandatoryHologramTwo = mandatory_holograms.get(1).toString();
                        mandatoryHologramThree = mandatory_holograms.get(2).toString();
                        mandatoryHologramFour = mandatory_holograms.get(3).toString();
                        mandatoryHologramFive = mandatory_holograms.get(4).toString();
                        mandatoryHologramSix = mandatory_holograms.get(5).toString();
                        mandatoryHologramSeven = mandatory_holograms.get(6).toString();
                        mandatoryHologramEight = "";
                    }

                    if (mandatory_holograms.length() == 8) {

                        mandatoryHologramOne = mandatory_holograms.get(0).toString();
                        mandatoryHologramTwo = mandatory_holograms.get(1).toString();
                        mandatoryHologramThree = mandatory_holograms.get(2).toString();
                        mandatoryHologramFour = mandatory_holograms.get(3).toString();
                        mandatoryHologramFive = mandatory_holograms.get(4).toString();
                        mandatoryHologramSix = mandatory_holograms.get(5).toString();
                        mandatoryHologramSeven = mandatory_holograms.get(6).toString();
                        mandatoryHologramEight = mandatory_holograms.get(7).toString();
                    }
                }
            } catch (Exception e) {
                // Fallback values when the session config cannot be used: 67 percent, one passing
                // hologram and no mandatory names. Only the first five mandatory slots are reset
                // here.
                threshold = 67f;
                min_passing_holograms = "1";
                total_holograms = "3";
                total_frames = "4000";
                mandatory_holograms = new JSONArray();
                mandatoryHologramOne = "";
                mandatoryHologramTwo = "";
                mandatoryHologramThree = "";
                mandatoryHologramFour = "";
                mandatoryHologramFive = "";
            }

            // The torch must switch on: if setFlashMode throws, native hologram detection is
            // disabled, a hologramDetectionError event with response_code 404 is sent through the
            // shared callbackData and the call returns null.
            try {
                mCameraManager.setFlashMode("torch");

            } catch (Exception e) {
                new NativeSydeVio().setHologramEnabled(false);

                try {
                    callbackData.put("response_code", "404");
                    callbackData.put("respose_message", "Torch is not supported on this device");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                try {
                    ((ScanActivityBase) context_Common_Helper).eventCaptured("hologramDetectionError", callbackData);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return null;
            }
            // A new result model is created here. Setup failures before this point fill the model
            // made with the helper.
            dataModel_hologram = new DataModel_hologram();
            try {
                // Either path missing sends loading to the assets; both must be present to try the
                // files directory.
                if (MODEL_FILE == null || LABEL_FILE == null) {
                    shouldLoadFromStorage = false;
                } else {
                    try {

                        File filesDir = context_Common_Helper.getFilesDir();
                        // The model file must exist under the files directory; otherwise a toast
                        // is shown and the assets are used.
                        topModelFolder = new File(filesDir, MODEL_FILE);

                        if (!topModelFolder.exists()) {

                            Toast.makeText(context,"Models folder not found" , Toast.LENGTH_SHORT).show();
                            shouldLoadFromStorage = false;
                        } else {
                            try {
                                topLabelFolder = new File(filesDir, LABEL_FILE);
                                if (topLabelFolder.exists()) {
                                    try {
                                        // Builds the detector from the stored label and model
                                        // files at the square input size; only an IOException here
                                        // ends the session, while any other exception in this
                                        // block falls back to the assets.
                                        detector = TFLiteObjectDetectionAPIModel.create(context_Common_Helper, topLabelFolder, topModelFolder, TF_OD_API_INPUT_SIZE, TF_OD_API_IS_QUANTIZED);
                                    } catch (final IOException e) {
                                        e.printStackTrace();
                                        Toast toast =
                                                Toast.makeText( context_Common_Helper, "Classifier could not be initialized", Toast.LENGTH_SHORT);
                                        toast.show();

                                        detectHologram = true;
                                        terminateFrameProcessing();

                                        int idCaptureButton = context_Common_Helper.getResources().getIdentifier("captureButton", "id", context_Common_Helper.getApplicationContext().getPackageName());
                                        if (idCaptureButton == 0) {
                                            dataModel_hologram.setResponseCode("5007");
                                            dataModel_hologram.setResposseMessage("Classifier could not be initialized");
                                            return dataModel_hologram;
                                        }
                                        Button button = ((Button) ((ScanActivityBase) context_Common_Helper).findViewById(idCaptureButton));
                                        button.setVisibility(View.VISIBLE);

                                        try {
                                            dataModel_hologram.setResponseCode("5007");
                                            dataModel_hologram.setResposseMessage("Classifier could not be initialized");
                                            callbackData = dataModel_hologram.toJson();

                                            mCameraManager.processing = true;
                                            int[] cropData = new int[1];
                                            new NativeSydeVio().drawOverlayRectangle(cropData, 0, 0, context_Common_Helper);
                                            ((ScanActivityBase) context_Common_Helper).eventCaptured("hologramDetectionComplete", callbackData);
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                        try {
                                            mCameraManager.setFlashMode("off");
                                        } catch (Exception e1) {
                                        }

                                        return dataModel_hologram;
                                    }
                                } else {

                                    Toast.makeText(context,"Labels folder not found" , Toast.LENGTH_SHORT).show();
                                    shouldLoadFromStorage = false;
                                }

                            } catch (Exception e) {
                                dataModel_hologram = null;
                                e.printStackTrace();
                                Toast.makeText(context,"Labels folder not found :" + e.toString(), Toast.LENGTH_SHORT).show();
                                shouldLoadFromStorage = false;
                            }
                        }
                    } catch (Exception e) {
                        dataModel_hologram = null;

                        e.printStackTrace();
                        Toast.makeText(context,"Models folder not found :" + e.toString(), Toast.LENGTH_SHORT).show();
                        shouldLoadFromStorage = false;
                    }
                }

            } catch (Exception e) {
                shouldLoadFromStorage = false;
            }


            // Reached whenever storage loading was turned off at any step; on success the detector
            // comes from the bundled model and label assets, and an IOException ends the session
            // the same way as the storage failures.
            if (!shouldLoadFromStorage) {
                try {
                    detector = TFLiteObjectDetectionAPIModel.create( context_Common_Helper.getAssets(), TF_OD_API_MODEL_FILE, TF_OD_API_LABELS_FILE, TF_OD_API_INPUT_SIZE, TF_OD_API_IS_QUANTIZED);
                } catch (final IOException e) {
                    Toast toast =
                            Toast.makeText( context_Common_Helper, "Classifier could not be initialized", Toast.LENGTH_SHORT);
                    toast.show();
                    detectHologram = true;
                    terminateFrameProcessing();

                    int idCaptureButton = context_Common_Helper.getResources().getIdentifier("captureButton", "id", context_Common_Helper.getApplicationContext().getPackageName());
                    if (idCaptureButton == 0) {
                        dataModel_hologram.setResponseCode("5007");
                        dataModel_hologram.setResposseMessage("Classifier could not be initialized");
                        return dataModel_hologram;
                    }
                    Button button = ((Button) ((ScanActivityBase) context_Common_Helper).findViewById(idCaptureButton));
                    button.setVisibility(View.VISIBLE);

                    try {
                        dataModel_hologram.setResponseCode("5007");
                        dataModel_hologram.setResposseMessage("Classifier could not be initialized");

                        mCameraManager.processing = true;
                        int[] cropData = new int[1];
                        new NativeSydeVio().drawOverlayRectangle(cropData, 0, 0, context_Common_Helper);
                        callbackData = dataModel_hologram.toJson();
                        ((ScanActivityBase) context_Common_Helper).eventCaptured("hologramDetectionComplete", callbackData);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        mCameraManager.setFlashMode("off");
                    } catch (Exception e1) {
                    }

                    return dataModel_hologram;
                }
            }
        }

        // Frames are processed only while no session end is recorded, frame processing has not
        // been stopped and detection is enabled; this also runs in the same call that finished
        // setup.
        if (!detectHologram && shouldProcessFrame && hologramEnabled) {
            if (new NativeSydeVio().getManualMode()) {
                // A box origin beyond the window abandons manual mode: it is switched off, a toast
                // is shown and this frame takes the automatic crop instead.
                if ((tplefty > windowHeight) || (tpleftx > windowWidth) || ((tplefty > windowHeight) && (tpleftx > windowWidth))) {
                    new NativeSydeVio().setManualMode(false);
                    int id = ((ScanActivityBase) context).getResources().getIdentifier("overlay_surface", "id", context.getPackageName());
                    overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(id);
                    new NativeSydeVio().setManualMode(false);
                    Toast ts = Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT);
                    ts.show();
                    originalFrame = getCroppedBitmap(bytes, mCameraManager, frameSize, CameraOrientation, context);
                } else {
                    // A valid origin goes through the NV21 manual crop, which can still return
                    // null when the mapped box leaves the image.
                    originalFrame = manualCroppedBitmap(bytes, frameSize, context, CameraOrientation, mCameraManager);
                }
            } else {
                originalFrame = getCroppedBitmap(bytes, mCameraManager, frameSize, CameraOrientation, context);
            }
            if (originalFrame != null) { //getting a crop image
                // The unscaled crop stays in originalFrame for face extraction, while the detector
                // gets a square copy with TF_OD_API_INPUT_SIZE sides made without filtering; at
                // the default 300 a 1000 by 630 card becomes 300 by 300.
                frameToProcess = Bitmap.createScaledBitmap(originalFrame, TF_OD_API_INPUT_SIZE, TF_OD_API_INPUT_SIZE, false);
                readHologram(frameToProcess, CameraOrientation, frameSize, bytes);

            } else {
                System.out.println("Card not detected");
                // No crop this frame: processing is cleared and the model is returned unchanged.
                mCameraManager.processing = false;
            }
        }

        // Returns the shared model, which carries a result only after a session end; for other
        // frames it is returned as it stood.
        return dataModel_hologram;
    }

    /** GLOBAL DECLARATIONS **/

    private static final boolean TF_OD_API_IS_QUANTIZED = false; //flag to interpretor
    /**
     * Bundled model asset name, used when storage loading is off and for the fallback checksum.
     */
    private static final String TF_OD_API_MODEL_FILE = "hologramdetection.tflite"; //assets folder

    /**
     * Label asset as a URI; the detector factory receives it in this form, and the label loader
     * strips the prefix to open it.
     */
    private static final String TF_OD_API_LABELS_FILE = "file:///android_asset/hologramdetection.txt"; //assets folder

    /**
     * Plain label asset name, used only for the fallback checksum.
     */
    private static final String TF_OD_LABELS_FILE_NAME = "hologramdetection.txt";

    private static final Worker_SmarOcr.DetectorMode MODE = Worker_SmarOcr.DetectorMode.TF_OD_API;

    /**
     * Detector built during setup; until then it is null and the call in readHologram fails inside
     * its catch.
     */
    private Classifier detector;

    private Vector<String> labels = new Vector<>();

    /**
     * Scaled square frame of the current call; onFrameProcessed encodes this field, and because
     * readHologram passes this same bitmap as croppedBitmap, the boxes drawn there appear in the
     * stored image.
     */
    private Bitmap frameToProcess;

    /**
     * Unscaled crop of the current frame, handed to face extraction.
     */
    private Bitmap originalFrame;
    /**
     * Result model returned to callers; filled and sent when a session ends, and replaced by a
     * fresh instance once setup passes the torch check.
     */
    private DataModel_hologram dataModel_hologram = new DataModel_hologram();

    /**
     * Resolved model and label files under the app files directory.
     */
    File topModelFolder = null;
    File topLabelFolder = null;
    /**
     * Paths relative to the files directory taken from the config; null means the bundled assets
     * are used.
     */
    private String MODEL_FILE;
    private String LABEL_FILE;

    /**
     * Mandatory slots compared against category names; in a Java multi-variable declaration the
     * initialiser binds only to the last name, so all slots except mandatoryHologramEight start
     * null until setup assigns them.
     */
    private String mandatoryHologramOne, mandatoryHologramTwo, mandatoryHologramThree, mandatoryHologramFour, mandatoryHologramFive;
    private String mandatoryHologramSix, mandatoryHologramSeven, mandatoryHologramEight = "";
    /**
     * Category names taken from the label lines after the first; as with the slots, only
     * HologramEight starts with a value.
     */
    private String HologramOne, HologramTwo, HologramThree, HologramFour, HologramFive;
    private String HologramSix, HologramSeven, HologramEight = "";
    /**
     * Confidence of the first accepted sighting of each category, reported at session end.
     */
    private Float hologramOneConfidence, hologramTwoConfidence, hologramThreeConfidence, hologramFourConfidence, hologramFiveConfidence;
    private Float hologramSixConfidence, hologramSevenConfidence, hologramEightConfidence = 0f;
    /**
     * Base64 JPEG of the annotated scaled frame at each category's first sighting.
     */
    private String hologramOneImage, hologramTwoImage, hologramThreeImage, hologramFourImage, hologramFiveImage, hologramSixImage, hologramSevenImage, hologramEightImage;
    /**
     * Per-category sighting counters; each rises from 0 to 1 at most once, since the blocks that
     * raise them require 0, and the session-end code includes a category only when its counter is
     * 1.
     */
    private int hologramOneCounter, hologramTwoCounter, hologramThreeCounter, hologramFourCounter, hologramFiveCounter, hologramSixCounter, hologramSevenCounter, hologramEightCounter;
    /**
     * Mandatory matches so far; a category listed in two slots counts twice, and the mandatory
     * branch needs this to equal the array length exactly.
     */
    private int mandatory_holograms_found_count = 0;
    private List<String> mandatory_holograms_found = new ArrayList<>();
    private List<String> hologram_categories_found = new ArrayList<>();
    /**
     * Largest face found in any crop that introduced a new category.
     */
    private Bitmap faceFromHologram = null;
    private Context context_Common_Helper;
    /**
     * Number of distinct categories seen, also sent with each status callback before the current
     * result is counted.
     */
    private int holograms_found;

    /**
     * Counts results that are rejected, or that pass the confidence cut-off but not the session
     * check, across all frames. The session times out when it equals total_frames * 5, so 4000
     * gives 20000, and frames processed is reported as this count divided by 50 in integer
     * arithmetic.
     */
    private int maxTotalFrames = 0;
    private String hologram_face_image;


    /**
     * Runs the detector on the scaled frame, outlines in red each result whose title is a known
     * label and whose confidence reaches minimumConfidence, and hands every result, one at a time,
     * to onFrameProcessed, which applies its own filter. Any exception, including a detector that
     * was never built, is printed and the rest of the frame is dropped.
     */
    public void readHologram(Bitmap frameToProcess, int cameraOrientation,  Camera.Size frameSize, byte[] bytes) {
        try {

            List<Classifier.Recognition> results = detector.recognizeImage(frameToProcess);
            Canvas canvas = new Canvas(frameToProcess);
            Paint p = new Paint();

            p.setColor(Color.RED);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2);

            for (final Classifier.Recognition result : results) {

                if (labels.contains(result.getTitle())) {

                    RectF location = result.getLocation();

                    if (result.getConfidence() >= minimumConfidence) {

                        canvas.drawRect(location, p);
                        result.setLocation(location);
                    }
                }
                // Checked before each hand-off, so once one result ends the session the remaining
                // results of this frame are skipped.
                if (!shouldProcessFrame) {
                    break;
                } else {
                    onFrameProcessed(Collections.singletonList(result), cameraOrientation, frameToProcess, result);
                }
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }


    /**
     * Counts a found category once more for each of the given mandatory slots that names it.
     */
    private void countMandatory(String title, String... slots) {
        // Example: title "A" with slots ("A", "", "A") adds "A" twice and raises the count by 2.
        for (String mandatory : slots) {
            if (title.equals(mandatory)) {
                mandatory_holograms_found.add(title);
                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
            }
        }
    }

    /**
     * Handles recognitions for the open session under a lock on this helper. For each one it draws
     * the box, encodes the current frame and sends a hologramStatusCallback; an accepted result
     * records a category's first sighting and then tests whether the session passes, while
     * rejected results count toward the timeout. Returns the filled model when a session end is
     * sent, and null in all other cases, including a missing capture button.
     */
    public DataModel_hologram onFrameProcessed(List<Classifier.Recognition> results, Integer sensorOrientation, Bitmap croppedBitmap, Classifier.Recognition recognition) {

        synchronized ( this ) {
            for (final Classifier.Recognition result : results) {
                RectF location = result.getLocation();

                // Draws on croppedBitmap, which Canvas requires to be mutable.
                Canvas canvas = new Canvas(croppedBitmap);
                Paint p = new Paint();
                p.setColor(Color.RED);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(2);

                JSONObject callbackFinal = new JSONObject();

                canvas.drawRect(location, p);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The frame is encoded at JPEG quality 40 for every result, before it is known
                // whether the result is kept.
                frameToProcess.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                byte[] b = baos.toByteArray();
                String imageEncoded = android.util.Base64.encodeToString(b, android.util.Base64.DEFAULT);
                try {
                    callbackFinal.put("labelName", result.getTitle());
                    callbackFinal.put("boundingBox", result.getLocation());
                    callbackFinal.put("confidence", result.getConfidence());
                    // The count sent here excludes the current result, which is added further
                    // down.
                    callbackFinal.put("noOfHologramsFound", holograms_found);

                    ((ScanActivityBase) context_Common_Helper).eventCaptured("hologramStatusCallback", callbackFinal);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Acceptance needs a location, a confidence strictly above minimumConfidence and a
                // session still open; any other result goes to the timeout branch below.
                if (location != null && result.getConfidence() > minimumConfidence && shouldProcessFrame) {
                    System.out.println("Data From OCR1 -----------------------------" + result.getTitle() + " " + result.getConfidence()+ " ");
                    if (result.getConfidence() > minimumConfidence) {
                        // maxConfidence only ever rises, so one strong detection satisfies the
                        // threshold for the rest of the session.
                        if (maxConfidence <= result.getConfidence()) {
                            maxConfidence = result.getConfidence();
                        }

                        // First accepted sighting of the first category; the counter test keeps a
                        // category from being counted twice. The same sequence repeats for each
                        // category below.
                        if (result.getTitle().equals(HologramOne) && hologramOneCounter == 0) {

                            hologram_categories_found.add(HologramOne);

                            // Slots one to four are tested inline and five to eight through
                            // countMandatory, so each slot is compared exactly once.
                            if (mandatoryHologramOne.equals(HologramOne)) {
                                mandatory_holograms_found.add(HologramOne);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramTwo.equals(HologramOne)) {
                                mandatory_holograms_found.add(HologramOne);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramThree.equals(HologramOne))

                            {
                                mandatory_holograms_found.add(HologramOne);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramFour.equals(HologramOne)) {
                                mandatory_holograms_found.add(HologramOne);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }

                            // A mandatory name may stand in any of the eight slots.
                            countMandatory(HologramOne, mandatoryHologramFive, mandatoryHologramSix, mandatoryHologramSeven, mandatoryHologramEight);

                            // holograms_found rises by one per new category. The count checks
                            // further down depend on this.
                            holograms_found = holograms_found + 1;


                            // Keeps the confidence of the first sighting, not the highest one.
                            hologramOneConfidence = result.getConfidence();

                            // Face extraction runs on the unscaled crop, so the kept face can come
                            // from any frame that introduced a category.
                            detectFaceInHologramImage(originalFrame);

                            // imageEncoded is the scaled frame with the box drawn, at quality 40.
                            hologramOneImage = imageEncoded;
                            hologramOneCounter = hologramOneCounter + 1;
                        }

                        // Second category, same steps; when labels had only two lines HologramTwo
                        // is empty and matches only an empty title.
                        if (result.getTitle().equals(HologramTwo) && hologramTwoCounter == 0) {

                            hologram_categories_found.add(HologramTwo);

                            if (mandatoryHologramOne.equals(HologramTwo)) {
                                mandatory_holograms_found.add(HologramTwo);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramTwo.equals(HologramTwo)) {
                                mandatory_holograms_found.add(HologramTwo);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramThree.equals(HologramTwo))

                            {
                                mandatory_holograms_found.add(HologramTwo);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramFour.equals(HologramTwo)) {
                                mandatory_holograms_found.add(HologramTwo);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }

                            countMandatory(HologramTwo, mandatoryHologramFive, mandatoryHologramSix, mandatoryHologramSeven, mandatoryHologramEight);
                            holograms_found = holograms_found + 1;


                            hologramTwoConfidence = result.getConfidence();

                            detectFaceInHologramImage(originalFrame);

                            hologramTwoImage = imageEncoded;
                            hologramTwoCounter = hologramTwoCounter + 1;


                        }
                        // Third category, same steps and the same split between inline slot tests
                        // and countMandatory.
                        if (result.getTitle().equals(HologramThree) && hologramThreeCounter == 0) {

                            hologram_categories_found.add(HologramThree);

                            if (mandatoryHologramOne.equals(HologramThree)) {
                                mandatory_holograms_found.add(HologramThree);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramTwo.equals(HologramThree)) {
                                mandatory_holograms_found.add(HologramThree);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramThree.equals(HologramThree))

                            {
                                mandatory_holograms_found.add(HologramThree);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramFour.equals(HologramThree)) {
                                mandatory_holograms_found.add(HologramThree);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }

                            countMandatory(HologramThree, mandatoryHologramFive, mandatoryHologramSix, mandatoryHologramSeven, mandatoryHologramEight);
                            holograms_found = holograms_found + 1;


                            hologramThreeConfidence = result.getConfidence();

                            detectFaceInHologramImage(originalFrame);

                            hologramThreeImage = imageEncoded;
                            hologramThreeCounter = hologramThreeCounter + 1;


                        }

                        if (result.getTitle().equals(HologramFour) && hologramFourCounter == 0) {

                            hologram_categories_found.add(HologramFour);

                            if (mandatoryHologramOne.equals(HologramFour)) {
                                mandatory_holograms_found.add(HologramFour);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramTwo.equals(HologramFour)) {
                                mandatory_holograms_found.add(HologramFour);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramThree.equals(HologramFour)) {
                                mandatory_holograms_found.add(HologramFour);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramFour.equals(HologramFour)) {
                                mandatory_holograms_found.add(HologramFour);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            countMandatory(HologramFour, mandatoryHologramFive, mandatoryHologramSix, mandatoryHologramSeven, mandatoryHologramEight);
                            holograms_found = holograms_found + 1;


                            hologramFourConfidence = result.getConfidence();

                            detectFaceInHologramImage(originalFrame);

                            hologramFourImage = imageEncoded;
                            hologramFourCounter = hologramFourCounter + 1;


                        }
                        if (result.getTitle().equals(HologramFive) && hologramFiveCounter == 0) {

                            hologram_categories_found.add(HologramFive);

                            if (mandatoryHologramOne.equals(HologramFive)) {
                                mandatory_holograms_found.add(HologramFive);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramTwo.equals(HologramFive)) {
                                mandatory_holograms_found.add(HologramFive);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramThree.equals(HologramFive))

                            {
                                mandatory_holograms_found.add(HologramFive);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramFour.equals(HologramFive)) {
                                mandatory_holograms_found.add(HologramFive);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            // From the fifth category on, one more slot is tested inline and one
                            // fewer is passed to countMandatory, still testing every slot once.
                            if (mandatoryHologramFive.equals(HologramFive)) {
                                mandatory_holograms_found.add(HologramFive);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            countMandatory(HologramFive, mandatoryHologramSix, mandatoryHologramSeven, mandatoryHologramEight);
                            holograms_found = holograms_found + 1;


                            hologramFiveConfidence = result.getConfidence();

                            detectFaceInHologramImage(originalFrame);

                            hologramFiveImage = imageEncoded;
                            hologramFiveCounter = hologramFiveCounter + 1;


                        }
                        if (result.getTitle().equals(HologramSix) && hologramSixCounter == 0) {

                            hologram_categories_found.add(HologramSix);

                            if (mandatoryHologramOne.equals(HologramSix)) {
                                mandatory_holograms_found.add(HologramSix);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramTwo.equals(HologramSix)) {
                                mandatory_holograms_found.add(HologramSix);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramThree.equals(HologramSix))

                            {
                                mandatory_holograms_found.add(HologramSix);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramFour.equals(HologramSix)) {
                                mandatory_holograms_found.add(HologramSix);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramFive.equals(HologramSix)) {
                                mandatory_holograms_found.add(HologramSix);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramSix.equals(HologramSix)) {
                                mandatory_holograms_found.add(HologramSix);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            countMandatory(HologramSix, mandatoryHologramSeven, mandatoryHologramEight);
                            holograms_found = holograms_found + 1;


                            hologramSixConfidence = result.getConfidence();

                            detectFaceInHologramImage(originalFrame);

                            hologramSixImage = imageEncoded;
                            hologramSixCounter = hologramSixCounter + 1;


                        }
                        if (result.getTitle().equals(HologramSeven) && hologramSevenCounter == 0) {

                            hologram_categories_found.add(HologramSeven);

                            if (mandatoryHologramOne.equals(HologramSeven)) {
                                mandatory_holograms_found.add(HologramSeven);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramTwo.equals(HologramSeven)) {
                                mandatory_holograms_found.add(HologramSeven);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramThree.equals(HologramSeven))

                            {
                                mandatory_holograms_found.add(HologramSeven);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramFour.equals(HologramSeven)) {
                                mandatory_holograms_found.add(HologramSeven);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramFive.equals(HologramSeven)) {
                                mandatory_holograms_found.add(HologramSeven);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramSix.equals(HologramSeven)) {
                                mandatory_holograms_found.add(HologramSeven);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            if (mandatoryHologramSeven.equals(HologramSeven)) {
                                mandatory_holograms_found.add(HologramSeven);
                                mandatory_holograms_found_count = mandatory_holograms_found_count + 1;
                            }
                            countMandatory(HologramSeven, mandatoryHologramEight);
                            holograms_found = holograms_found + 1;


                            hologramSevenConfidence = result.getConfidence();

                            detectFaceInHologramImage(originalFrame);

                            hologramSevenImage = imageEncoded;
                            hologramSevenCounter = hologramSevenCounter + 1;


                        }


                        // Session check, run after every accepted result, even one that added no
                        // category: the threshold must be strictly below the best confidence in
                        // percent and at least min_passing_holograms categories must be seen.
                        // Example: threshold 67 and best 0.70 give 70 > 67, and one category meets
                        // a minimum of 1.
                        if (threshold < maxConfidence * 100 && Integer.parseInt(min_passing_holograms) <= holograms_found) {
                            // Mandatory path: the session passes only when the mandatory count
                            // equals the array length; when it is short nothing happens for this
                            // result and maxTotalFrames is not raised, since that increment
                            // belongs to the outer check.
                            if (mandatory_holograms.length() != 0 && mandatory_holograms_found_count == mandatory_holograms.length()) {
                                // The largest face is sent as a quality-100 Base64 JPEG; when none
                                // was found, hologram_face_image keeps its earlier value.
                                if (faceFromHologram != null) {
                                    ByteArrayOutputStream baosFace = new ByteArrayOutputStream();

                                    faceFromHologram.compress(Bitmap.CompressFormat.JPEG, 100, baosFace);
                                    byte[] bFace = baosFace.toByteArray();
                                    hologram_face_image = android.util.Base64.encodeToString(bFace, android.util.Base64.DEFAULT);

                                }

                                // Result lists are rebuilt from the counters in category order;
                                // each category has its own try, so one failing entry does not
                                // stop the others.
                                hologramImages = new JSONArray();
                                JSONObject hologramsFound = new JSONObject();

                                try {
                                    if (hologramOneCounter == 1) {
                                        hologramImages.put(hologramOneImage);
                                        hologramsFound.put(HologramOne, hologramOneConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramTwoCounter == 1) {
                                        hologramImages.put(hologramTwoImage);
                                        hologramsFound.put(HologramTwo, hologramTwoConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramThreeCounter == 1) {
                                        hologramImages.put(hologramThreeImage);
                                        hologramsFound.put(HologramThree, hologramThreeConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramFourCounter == 1) {
                                        hologramImages.put(hologramFourImage);
                                        hologramsFound.put(HologramFour, hologramFourConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramFiveCounter == 1) {
                                        hologramImages.put(hologramFiveImage);
                                        hologramsFound.put(HologramFive, hologramFiveConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramSixCounter == 1) {
                                        hologramImages.put(hologramSixImage);
                                        hologramsFound.put(HologramSix, hologramSixConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramSevenCounter == 1) {
                                        hologramImages.put(hologramSevenImage);
                                        hologramsFound.put(HologramSeven, hologramSevenConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramEightCounter == 1) {
                                        hologramImages.put(hologramEightImage);
                                        hologramsFound.put(HologramEight, hologramEightConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The model records the required threshold, the best
                                    // confidence in percent, the mandatory list as JSON text and
                                    // the counts.
                                    dataModel_hologram.setHologramDetectionResult(true);
                                    dataModel_hologram.setThreshold_required(threshold);
                                    dataModel_hologram.setThreshold_found(maxConfidence * 100);
                                    try {
                                        dataModel_hologram.setMandatory_holograms_to_detect(mandatory_holograms.toString());
                                    } catch (Exception e) {
                                        dataModel_hologram.setMandatory_holograms_to_detect("");
                                    }
                                    dataModel_hologram.setCategories_found(hologramsFound);
                                    dataModel_hologram.setHolograms_found(holograms_found);
                                    dataModel_hologram.setFrames_to_process(total_frames);
                                    // Frames processed is reported as 1 while the counter is 0,
                                    // otherwise as maxTotalFrames / 50 in integer division, so 120
                                    // gives 2 and 30 gives 0.
                                    if (maxTotalFrames == 0) {
                                        dataModel_hologram.setFrames_processed(1);
                                    } else
                                        dataModel_hologram.setFrames_processed(maxTotalFrames / 50);
                                    dataModel_hologram.setHologram_images(hologramImages);
                                    dataModel_hologram.setFace_from_hologramImage(hologram_face_image);

                                    // The session is closed before any UI work, so readHologram
                                    // stops handing over the rest of this frame's results and
                                    // commonHologram ignores later frames.
                                    detectHologram = true;
                                    terminateFrameProcessing();
                                    cameraManager.processing = true;

                                    int idCaptureButton = context_Common_Helper.getResources().getIdentifier("captureButton", "id", context_Common_Helper.getApplicationContext().getPackageName());
                                    // With no captureButton id the session stays closed, but no
                                    // completion event is sent and null is returned.
                                    if (idCaptureButton == 0) {
                                        return null;
                                    }
                                    Button button = ((Button) ((ScanActivityBase) context_Common_Helper).findViewById(idCaptureButton));
                                    button.setVisibility(View.VISIBLE);
                                    // Success code and message are set only after the button is
                                    // shown.
                                    dataModel_hologram.setResponseCode("200");
                                    dataModel_hologram.setResposseMessage("success");

                                    cameraManager.processing = true;
                                    int[] cropData = new int[1];
                                    // The native overlay is redrawn with the same one-element
                                    // array used on the other session ends.
                                    new NativeSydeVio().drawOverlayRectangle(cropData, 0, 0, context_Common_Helper);
                                    // The completion event carries the whole model as JSON.
                                    callbackData = dataModel_hologram.toJson();
                                    ((ScanActivityBase) context_Common_Helper).eventCaptured("hologramDetectionComplete", callbackData);

                                    try {
                                        // A failure to switch the torch off is ignored; the result
                                        // has already been sent.
                                        cameraManager.setFlashMode("off");
                                    } catch (Exception e1) {
                                    }
                                    return dataModel_hologram;
                                } catch (Exception e) {
                                    // Any failure while filling or sending closes frame processing
                                    // and returns null; the model keeps whatever fields were
                                    // already set.
                                    e.printStackTrace();
                                    terminateFrameProcessing();

                                    return null;
                                }
                            }

                            // With no mandatory list, the session finishes once holograms_found
                            // reaches min_passing_holograms.
                            if (mandatory_holograms.length() == 0 && (holograms_found >= Integer.parseInt(min_passing_holograms))) {
                                // Without a face only a message is printed, and
                                // hologram_face_image keeps its earlier value.
                                if (faceFromHologram == null) {
                                    System.out.println(">>>>> detection on hologram image === failed");
                                } else {
                                    ByteArrayOutputStream baosFace = new ByteArrayOutputStream();

                                    faceFromHologram.compress(Bitmap.CompressFormat.JPEG, 100, baosFace);
                                    byte[] bFace = baosFace.toByteArray();
                                    hologram_face_image = android.util.Base64.encodeToString(bFace, android.util.Base64.DEFAULT);


                                }

                                // Same result assembly as the mandatory path.
                                hologramImages = new JSONArray();
                                JSONObject hologramsFound = new JSONObject();

                                try {
                                    if (hologramOneCounter == 1) {
                                        hologramImages.put(hologramOneImage);
                                        hologramsFound.put(HologramOne, hologramOneConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramTwoCounter == 1) {
                                        hologramImages.put(hologramTwoImage);
                                        hologramsFound.put(HologramTwo, hologramTwoConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramThreeCounter == 1) {
                                        hologramImages.put(hologramThreeImage);
                                        hologramsFound.put(HologramThree, hologramThreeConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramFourCounter == 1) {
                                        hologramImages.put(hologramFourImage);
                                        hologramsFound.put(HologramFour, hologramFourConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramFiveCounter == 1) {
                                        hologramImages.put(hologramFiveImage);
                                        hologramsFound.put(HologramFive, hologramFiveConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramSixCounter == 1) {
                                        hologramImages.put(hologramSixImage);
                                        hologramsFound.put(HologramSix, hologramSixConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramSevenCounter == 1) {
                                        hologramImages.put(hologramSevenImage);
                                        hologramsFound.put(HologramSeven, hologramSevenConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (hologramEightCounter == 1) {
                                        hologramImages.put(hologramEightImage);
                                        hologramsFound.put(HologramEight, hologramEightConfidence);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    dataModel_hologram.setHologramDetectionResult(true);
                                    dataModel_hologram.setThreshold_required(threshold);
                                    dataModel_hologram.setThreshold_found(maxConfidence * 100);
                                    try {
                                        dataModel_hologram.setMandatory_holograms_to_detect(mandatory_holograms.toString());
                                    } catch (Exception e) {
                                        dataModel_hologram.setMandatory_holograms_to_detect("");
                                    }
                                    dataModel_hologram.setCategories_found(hologramsFound);
                                    dataModel_hologram.setHolograms_found(holograms_found);
                                    dataModel_hologram.setFrames_to_process(total_frames);
                                    if (maxTotalFrames == 0) {
                                        dataModel_hologram.setFrames_processed(1);
                                    } else
                                        dataModel_hologram.setFrames_processed(maxTotalFrames / 50);
                                    dataModel_hologram.setHologram_images(hologramImages);
                                    dataModel_hologram.setFace_from_hologramImage(hologram_face_image);

                                    // Unlike the mandatory path, processing is set true here only
                                    // after the button check.
                                    detectHologram = true;
                                    terminateFrameProcessing();


                                    int idCaptureButton = context_Common_Helper.getResources().getIdentifier("captureButton", "id", context_Common_Helper.getApplicationContext().getPackageName());
                                    if (idCaptureButton == 0) {
                                        return null;
                                    }
                                    Button button = ((Button) ((ScanActivityBase) context_Common_Helper).findViewById(idCaptureButton));
                                    button.setVisibility(View.VISIBLE);
                                    dataModel_hologram.setResponseCode("200");
                                    dataModel_hologram.setResposseMessage("success");

                                    cameraManager.processing = true;
                                    int[] cropData = new int[1];
                                    new NativeSydeVio().drawOverlayRectangle(cropData, 0, 0, context_Common_Helper);
                                    callbackData = dataModel_hologram.toJson();
                                    ((ScanActivityBase) context_Common_Helper).eventCaptured("hologramDetectionComplete", callbackData);

                                    try {
                                        cameraManager.setFlashMode("off");
                                    } catch (Exception e1) {
                                    }
                                    return dataModel_hologram;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    terminateFrameProcessing();
                                    // The model is also set to null, so commonHologram returns
                                    // null until setup creates a new one.
                                    dataModel_hologram = null;

                                    return null;
                                }
                            }
                        } else {
                            // Passed the confidence cut-off but not the session check: counted
                            // toward the total, with no timeout test at this point.
                            maxTotalFrames = maxTotalFrames + 1;
                        }
                    }
                } else {

                    // Rejected result while the session is open: counted, processing cleared, and
                    // the session times out when the count equals total_frames * 5.
                    if (shouldProcessFrame) {
                        maxTotalFrames = maxTotalFrames + 1;
                        cameraManager.processing = false;
                        System.out.println(">>>>> detection on image count === " + maxTotalFrames + "," + (Integer.parseInt(total_frames) * 5));
                        // Example: total_frames "4000" times out at a count of exactly 20000; the
                        // test is an equality.
                        if (maxTotalFrames == Integer.parseInt(total_frames) * 5) {
                            if (faceFromHologram == null) {
                                System.out.println(">>>>> detection on hologram image === failed");
                            } else {
                                ByteArrayOutputStream baosFace = new ByteArrayOutputStream();

                                faceFromHologram.compress(Bitmap.CompressFormat.JPEG, 100, baosFace);
                                byte[] bFace = baosFace.toByteArray();
                                hologram_face_image = android.util.Base64.encodeToString(bFace, android.util.Base64.DEFAULT);
                            }

                            hologramImages = new JSONArray();
                            JSONObject hologramsFound = new JSONObject();

                            try {
                                if (hologramOneCounter == 1) {
                                    hologramImages.put(hologramOneImage);
                                    hologramsFound.put(HologramOne, hologramOneConfidence);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (hologramTwoCounter == 1) {
                                    hologramImages.put(hologramTwoImage);
                                    hologramsFound.put(HologramTwo, hologramTwoConfidence);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (hologramThreeCounter == 1) {
                                    hologramImages.put(hologramThreeImage);
                                    hologramsFound.put(HologramThree, hologramThreeConfidence);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (hologramFourCounter == 1) {
                                    hologramImages.put(hologramFourImage);
                                    hologramsFound.put(HologramFour, hologramFourConfidence);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (hologramFiveCounter == 1) {
                                    hologramImages.put(hologramFiveImage);
                                    hologramsFound.put(HologramFive, hologramFiveConfidence);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (hologramSixCounter == 1) {
                                    hologramImages.put(hologramSixImage);
                                    hologramsFound.put(HologramSix, hologramSixConfidence);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (hologramSevenCounter == 1) {
                                    hologramImages.put(hologramSevenImage);
                                    hologramsFound.put(HologramSeven, hologramSevenConfidence);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (hologramEightCounter == 1) {
                                    hologramImages.put(hologramEightImage);
                                    hologramsFound.put(HologramEight, hologramEightConfidence);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // A timeout reports a detection result of false, together with
                                // response code 200 and whatever categories were found.
                                dataModel_hologram.setHologramDetectionResult(false);
                                dataModel_hologram.setThreshold_required(threshold);
                                dataModel_hologram.setThreshold_found(maxConfidence * 100);
                                try {
                                    dataModel_hologram.setMandatory_holograms_to_detect(mandatory_holograms.toString());
                                } catch (Exception e) {
                                    dataModel_hologram.setMandatory_holograms_to_detect("");
                                }
                                dataModel_hologram.setCategories_found(hologramsFound);
                                dataModel_hologram.setHolograms_found(holograms_found);
                                dataModel_hologram.setFrames_to_process(total_frames);
                                if (maxTotalFrames == 0) {
                                    dataModel_hologram.setFrames_processed(1);
                                } else
                                    dataModel_hologram.setFrames_processed(maxTotalFrames / 50);
                                dataModel_hologram.setHologram_images(hologramImages);
                                dataModel_hologram.setFace_from_hologramImage(hologram_face_image);

                                detectHologram = true;
                                terminateFrameProcessing();

                                int idCaptureButton = context_Common_Helper.getResources().getIdentifier("captureButton", "id", context_Common_Helper.getApplicationContext().getPackageName());
                                if (idCaptureButton == 0) {
                                    return null;
                                }
                                Button button = ((Button) ((ScanActivityBase) context_Common_Helper).findViewById(idCaptureButton));
                                button.setVisibility(View.VISIBLE);
                                dataModel_hologram.setResponseCode("200");
                                dataModel_hologram.setResposseMessage("success");

                                cameraManager.processing = true;
                                int[] cropData = new int[1];
                                new NativeSydeVio().drawOverlayRectangle(cropData, 0, 0, context_Common_Helper);
                                callbackData = dataModel_hologram.toJson();
                                ((ScanActivityBase) context_Common_Helper).eventCaptured("hologramDetectionComplete", callbackData);


                                try {
                                    cameraManager.setFlashMode("off");
                                } catch (Exception e1) {
                                }
                                return dataModel_hologram;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // detectHologram is set back to false here, but frame processing
                                // is already stopped, so commonHologram still skips later frames.
                                detectHologram = false;
                                terminateFrameProcessing();
                                dataModel_hologram = null;

                                return null;
                            }

                        }
                    }
                }
            }
        }
        // null for every result that neither ended the session nor failed while ending it.
        return null;
    }

    /**
     * Keeps the largest face seen: a new face replaces the kept one when it is wider or taller, so
     * a kept 100 by 120 face is replaced by a 110 by 100 one because 110 > 100. A null face while
     * none is kept leaves it null; a null face while one is kept throws on getWidth and is caught,
     * keeping the old face.
     */
    public void detectFaceInHologramImage(Bitmap cropCopy) {
        try {
            Bitmap face = idpVision.detectFaceFromImage(cropCopy, context_Common_Helper);
            if (faceFromHologram == null) {
                faceFromHologram = face;
            } else {
                if (faceFromHologram.getWidth() < face.getWidth() || faceFromHologram.getHeight() < face.getHeight()) {
                    faceFromHologram = face;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleared only by terminateFrameProcessing and set true nowhere else in this class, so a
     * closed session stays closed for this instance.
     */
    boolean shouldProcessFrame = true;
    /**
     * Stops frame processing for this instance; commonHologram, readHologram and onFrameProcessed
     * all test the flag before working on a frame or result.
     */
    protected void terminateFrameProcessing () {
        shouldProcessFrame = false;
    }
}
