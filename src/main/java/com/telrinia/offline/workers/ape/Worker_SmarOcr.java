/*
 * Turns camera frames into a scan result for a card template stored in the client configuration.
 * receiveFrame either hands the frame to the hologram check or crops the card, in auto mode or
 * from a manual box. APE then picks the current page, and labelingCardNew cuts out each configured
 * field and sends it by blockType to free-text voting, MRZ reading, raw text or barcode decoding.
 * initializeVariables resets per-page state, and the handlers clear fieldScanningFlag entries and
 * count fieldCompletedCounter down to zero, which ends the page. checkTimeout runs on every
 * cropped frame and can send the result early; only response crosses a Parcel.
 */
package com.telrinia.offline.workers.ape;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.SydeVio.NativeSydeVio;
import com.IdpVision.IdpVision;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.helper.CheckDarkImage;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.helper.FinalResponse;
import com.telrinia.offline.helper.ResizeImage;
import com.telrinia.offline.helper.SaveFaceAndCardImage;
import com.telrinia.offline.helper.SmartOcrHelper;
import com.telrinia.offline.helper.TerminateSDK;
import com.telrinia.offline.models.barcodes.BarCodes;
import com.telrinia.offline.models.mrz.MrzModel_v2;
import com.telrinia.offline.models.mys.DataModel_hologram;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.response.ResponseSmart;
import com.telrinia.offline.utils.MrzTextToModel_type1;
import com.telrinia.offline.utils.MrzTextToModel_type3;
import com.telrinia.offline.workers.Worker;
import com.telrinia.offline.workers.mrzLocators.Worker_locateMrz;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Worker_SmarOcr implements Parcelable, Worker {

    public enum DetectorMode {
        TF_OD_API
    }

    private Vector<String> labels = new Vector<String>();
    IdpVision idpVision = new IdpVision();
    private OverlayView overlayView;
    private CameraManager cameraManager;
    /**
     * Blur score of the current frame. It comes from common_helper.frameClearnessValue for auto
     * crops and from DetectBlur for manual crops, and is copied to frameClearnessValueGlobal when
     * face detection succeeds.
     */
    private int imageBlurConfidence = 0;
    /**
     * field and fieldName hold the crop hint labelingCardNew is working on. doReadBarcode reads
     * the identifier from field, so it has to run while field still points at the current hint.
     */
    String fieldName, fieldnameBarcode, landmarkFieldName;
    JSONObject field = null;
    JSONObject landmarkField = null;

    /**
     * Reset to 0 at the start of every labelingCardNew pass and raised once for each field that
     * matches client data in that pass.
     */
    int ClientDataMatchCount = 0;

    /**
     * Weight that voting adds for one reading. It is reset to 1 for each free_text reading and
     * raised to 2 for blood readings that contain a sign.
     */
    int votingIncrementValue = 1;

    private DataModel_hologram dataModel_hologram_smarocr;

    private int frameClearnessValueGlobal = 0;


    /**
     * Winning free_text values for keys that also appear in the client info. If the list is
     * non-empty when the last page ends, code 6002 is added to the response with this list.
     */
    List<String> responseMessagelist = new ArrayList<String>();

    /**
     * Hint coordinates are given in page units. Each ratio is the cropped image size divided by
     * the page size, e.g. a 1700 px wide crop of an 850 wide page gives pageWidthRatio 2.0.
     */
    float pageheight, pagewidth;    // Page height and width of scanned object from the client configuration
    float pageHeightRatio;
    float pageWidthRatio;    // Ratio of the cropped image size to the page size

    float landMarkPageheight, landMarkPagewidth;    // Page height and width of the landmark page from the client configuration

    Map<String, JSONObject> fieldPoints = new HashMap<String, JSONObject>();
    JSONObject keyValueJson = new JSONObject();

    /**
     * page1 becomes true when the front of a multi-sided template is finished. APE then reads ocr
     * entry 1 instead of entry 0, and checkTimeout and the final branch use it to tell the sides
     * apart.
     */
    Boolean page1 = false;
    Boolean page2 = false;

    long startTime;

    Bitmap CropedMrzBitmap;
    Bitmap SecondaryCroppedMrzBitmap;

    /**
     * Once true, doReadMrzSmart skips OCR and reworks the ocrData lines it kept from the earlier
     * frame.
     */
    Boolean mrzDetected = false;
    String[] ocrData;
    Boolean rawTextFlag = true;

    String potentialMrz = null;
    Worker_locateMrz worker_locateMrz = new Worker_locateMrz();   //mrz finding class
    private CameraManager mCameraManager;
    Map<String, Integer> mrzMap;

    /**
     * Shared event payload. It carries brightness and progress, plus whatever SaveFaceAndCardImage
     * puts in it, and is passed with every eventCaptured call and with the final response.
     */
    JSONObject callbackData = new JSONObject();
    ResponseSmart response;
    JSONObject landMarksVertices; //for face detection

    /**
     * One slot per free_text field, addressed by votingIndex and sized by the free_text count in
     * initializeVariables; fieldScanningFlag is addressed by the crop-hint index instead.
     */
    int[] maxCount,
            secondMaxCount,
            VotesCount;
    Boolean[] freeTextVotingDoneFlag;
    String[] winnerCount;
    Boolean[] fieldScanningFlag;
    /**
     * For each free_text slot, maps each exact recognised string to its summed vote weight.
     */
    Map<String, Integer>[] votingMap;

    /**
     * Extracted values keyed by field identifier, plus raw_mrz and raw_text. It is copied into
     * response as the OCR result on timeout and when the last page ends.
     */
    JsonObject ocrKeyValueData = new JsonObject();

    /**
     * Both are read from NativeSydeVio in each constructor. votingCount is the number of readings
     * a free_text field may collect, and timeoutCount is a limit in whole seconds.
     */
    int votingCount;
    int timeoutCount;

    /**
     * When true, the next labelingCardNew pass resets all per-page state. It is set back to true
     * when the front page finishes so that the back page starts clean.
     */
    Boolean initFlagForVariables = true;


    /**
     * Decoded barcodes keyed by field identifier, so a second decode under the same identifier
     * replaces the first. It is not cleared between pages.
     */
    HashMap<String, String> barcodes = new HashMap<String, String>();

    Common_Helper common_helper = new Common_Helper();

    @Override
    public void textRead(String readText) {

    }

    @Override
    public void barcodeRead(String readBarcode) {

        // Stores the value under fieldnameBarcode. Once totalBarcodeCounter equals totalBarcodeNo,
        // the whole map is copied into a BarCodes array on the response, in HashMap order rather
        // than field order. With two barcode fields, the first decode gives counter 1 of 2 and
        // builds nothing, and the second builds an array of two. A null value goes to the catch,
        // which clears the response's bar codes.
        try {

            if (readBarcode == null)
                throw new Exception();

            barcodes.put(fieldnameBarcode, readBarcode);

            if (totalBarcodeCounter == totalBarcodeNo) {

                BarCodes bar_codes[] = new BarCodes[barcodes.size()];
                int counter = 0;
                for (Map.Entry<String, String> entry : barcodes.entrySet()) {

                    bar_codes[counter] = new BarCodes();
                    bar_codes[counter].setKey(entry.getKey());
                    bar_codes[counter].setBarcode(entry.getValue());
                    counter++;
                }
                response.setBar_codes(bar_codes);


            }
        } catch (Exception e) {
            response.setBar_codes(null);
        }
    }

    @Override
    public void faceRead(String s) {

    }

    @Override
    public void freeTextRead(OcrModel data_model) {

    }


    ///////// Mrz reading code
    private void doReadMrzSmart(Bitmap mRgba, Context context, int index) {

        // Copies the field crop twice, runs OCR only while no MRZ has been found yet, and keeps
        // the lines that look like MRZ lines after cleaning. It repairs two-line or three-line
        // sets, rebuilds the text, and parses it with the type1 parser first and the type3 parser
        // as fallback. Every path out of this method sets mCameraManager.processing to false.
        try {

            CropedMrzBitmap = null;
            SecondaryCroppedMrzBitmap = null;

            CropedMrzBitmap = mRgba.copy(Bitmap.Config.ARGB_8888, true);
            SecondaryCroppedMrzBitmap = mRgba.copy(Bitmap.Config.ARGB_8888, true);


            if (CropedMrzBitmap != null) {

                String txt = "";
                // After a detection, OCR is skipped and the ocrData kept from the earlier frame is
                // repaired and parsed again.
                if (!mrzDetected)
                {

                    ocrData = null;
                    ocrData = idpVision.detectTextFromImage(CropedMrzBitmap, context);

                    if (ocrData == null)
                        return;

                    ocrData = new SmartOcrHelper().possibleMrzLinesFromRawText(ocrData);

                    if (ocrData == null)
                        return;

                    ocrData = new SmartOcrHelper().cleanRawMrzData(ocrData);

                    for (int i = 0; i < ocrData.length; i++) {
                        // Each kept line starts with a match score of 1 in worker_locateMrz.
                        worker_locateMrz.mrzLineMatch[i] = 1;
                        EzLogUtility.Ezlog(ocrData[i], "Data From OCR Raw text vision        :", EzLogUtility.EZ_LOG.EZDEBUG);
                    }

                }

                if (ocrData.length == 2) {
                    ocrData = new SmartOcrHelper().repairMrzTwoLines(ocrData);
                    // A passing check digit on the second line of a two-line MRZ raises its
                    // mrzLineMatch entry from 1 to 6.
                    if (new SmartOcrHelper().verifyMrzCheckDigit(ocrData[1])) {
                        worker_locateMrz.mrzLineMatch[1] = 6;
                        System.out.println("Data From OCR : check digit result _____________________________________: true");
                    }

                } else if (ocrData.length == 3) {
                    ocrData = new SmartOcrHelper().repairMrzThreeLines(ocrData);
                }


                for (int i = 0; i < ocrData.length; i++) {
                    System.out.println("Data From OCR Raw text replaced :" + ocrData[i]);
                    EzLogUtility.Ezlog(ocrData[i], "Data From OCR Raw text replaced :", EzLogUtility.EZ_LOG.EZDEBUG);
                }


                // Joins the repaired lines with newlines so that the normalisation below works on
                // one string.
                if (ocrData.length > 0)
                    txt = ocrData[0];
                for (int i = 1; i < ocrData.length; i++) {
                    txt += "\n" + ocrData[i];
                }

                // Both copies are recycled here. The mRgba crop passed in is left to the caller.
                CropedMrzBitmap.recycle();
                SecondaryCroppedMrzBitmap.recycle();

                if (txt != null && txt != "") {
                    // Normalises before splitting: trims the ends, collapses runs of newlines and
                    // removes all spaces, so "A\n\nB C" becomes the lines "A" and "BC".
                    txt = txt.trim();
                    txt = txt.replaceAll("\\n+", "\n");
                    txt = txt.replaceAll(" ", "");

                    ocrData = txt.split("\n");

                    // Only two-line or three-line sets are offered to newMrzTextType; any other
                    // count leaves potentialMrz as it was.
                    if (ocrData.length == 3 || ocrData.length == 2) {

                        potentialMrz = worker_locateMrz.newMrzTextType(ocrData);


                        if (potentialMrz != null) {
                            mrzDetected = true;
                        }
                    }

                    if (potentialMrz == null) {

                        System.out.println("Data From OCR potential MRZ : null");
                        System.out.println("Data From OCR **********************************************************");

                        mCameraManager.processing = false;
                        return;

                    }

                    if (mrzDetected) {

                        ocrKeyValueData.addProperty("raw_mrz", potentialMrz);
                        // The raw MRZ text is stored before parsing, so raw_mrz is present even
                        // when neither parser succeeds.
                        MrzModel_v2 mrzModel_v2 = MrzTextToModel_type1.parse(potentialMrz);

                        if (mrzModel_v2 == null) {
                            mrzModel_v2 = new MrzTextToModel_type3().parse(potentialMrz);
                        }

                        if (mrzModel_v2 != null) {

                            new Worker_locateMrz().setProcessBarCount(0);
                            // A successful parse ends the field: the counter drops by one and the
                            // flag stops later passes from reading this field again.
                            fieldCompletedCounter--;
                            fieldScanningFlag[index] = false;

                            EzLogUtility.Ezlog(mrzModel_v2.toString(), "Data From OCR potential MRZ : mrzModel ", EzLogUtility.EZ_LOG.EZDEBUG);
                            EzLogUtility.Ezlog("**********************************************************", "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);
                            System.out.println("Data From OCR potential MRZ : mrzModel " + mrzModel_v2.toString());
                            System.out.println("Data From OCR **********************************************************");

                            response.setMrz(mrzModel_v2);

                        }

                    }

                } else {

                    System.out.println("Data From OCR Raw text : null");
                    System.out.println("Data From OCR **********************************************************");

                }
            }

            mCameraManager.processing = false;
            return;

        } catch (Exception e) {

            System.out.println("Data From OCR  Error doReadMrzBack 400 ********************************************************** " + e);
            mCameraManager.processing = false;

            return;

        }

    }

    JSONObject clientAllInfo = null;
    Boolean clientDataMatchingMethod = false;

    /**
     * Runs once per camera frame. It reads the manual crop box and the window size, calls the
     * terminate check, and then either runs the hologram step or crops the card. After that it
     * checks the timeout, loads client lookup data if there is any, records brightness and hands
     * the crop to APE.
     */
    @Override
    public void receiveFrame(byte[] pixels, CameraManager cameraManager, Camera.Size frameSize, int frameRotation, Context context) {

        EzLogUtility.Ezlog("Frame received", "Data From OCR -> Received Frame", EzLogUtility.EZ_LOG.EZDEBUG);

        mCameraManager = cameraManager;
        Bitmap qatCropedCard = null;
        float cropBoxXCoordinate = 0, cropBoxYCoordinate = 0, getWindowManagerWidth = 0, getWindowManagerHeight = 0;


        //Manual mode for cropped box
        //getting cropbox coordinates
        cropBoxXCoordinate = new NativeSydeVio().getTopLeftX();
        cropBoxYCoordinate = new NativeSydeVio().getTopLeftY();
        getWindowManagerWidth = new NativeSydeVio().getWindowManagerWidth();
        getWindowManagerHeight = new NativeSydeVio().getWindowManagerHeight();


        // Called on every frame with the current response, before any cropping or hologram work.
        new TerminateSDK().terminateScannerkillApi(context, this.response);


        this.cameraManager = cameraManager;

        // While the hologram check is enabled, each frame returns without OCR. When a result with
        // a response code arrives, it is attached to the response and a non-200 code replaces the
        // response code and message. The check is then disabled so that later frames go to OCR. In
        // hologram-only mode, the response is stored as Gson JSON under "result" and the activity
        // finishes with RESULT_OK.
        if (new NativeSydeVio().getHologramEnabled()) {

            EzLogUtility.Ezlog("Hologram enabled", "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);

            dataModel_hologram_smarocr = common_helper.commonHologram(pixels, cameraManager, frameSize, frameRotation, context);

            if (dataModel_hologram_smarocr != null) {
                if (dataModel_hologram_smarocr.getResponseCode() != null) {
                    response.setDataModel_hologram(dataModel_hologram_smarocr);

                    if (!"200".equals(dataModel_hologram_smarocr.getResponseCode())) {

                        String[] response_code = {dataModel_hologram_smarocr.getResponseCode()};
                        String[] response_message = {dataModel_hologram_smarocr.getResposseMessage()};
                        response.setResponse_code(response_code);
                        response.setResponse_message(response_message);

                    }

                    new NativeSydeVio().setHologramEnabled(false);

                    if (new NativeSydeVio().getOnlyHologram()) {

                        Intent returnIntent = new Intent();
                        SharedPreferences preferences = context.getSharedPreferences("result", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();


                        Gson gson = new Gson();
                        String json = gson.toJson(response);


                        editor.putString("result", json);
                        editor.commit();
                        editor.apply();

                        ((ScanActivityBase) context).setResult(Activity.RESULT_OK, returnIntent);
                        ((ScanActivityBase) context).finish();

                    }
                    return;
                }
            }

            return;
        } else {

            if (new NativeSydeVio().getManualMode()) {

                // The manual box is rejected when its top-left Y is past the window height or its
                // X is past the window width, e.g. X 1200 in a 1080 wide window. Manual mode is
                // then switched off and the frame is auto-cropped.
                if ((cropBoxYCoordinate > getWindowManagerHeight) || cropBoxXCoordinate > getWindowManagerWidth || (cropBoxYCoordinate > getWindowManagerHeight && cropBoxXCoordinate > getWindowManagerWidth)) {

                    EzLogUtility.Ezlog("Mannaul mode called but parameters are wrong", "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);


                    //Set Overlay back to default
                    new NativeSydeVio().setManualMode(false);
                    // Looks the overlay up by resource name in the host app's package.
                    int overLayResourcesId = ((ScanActivityBase) context).getResources().getIdentifier("overlay_surface", "id", context.getPackageName());
                    overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(overLayResourcesId);

                    new NativeSydeVio().setManualMode(false);

                    qatCropedCard = common_helper.getCroppedBitmap(pixels, cameraManager, frameSize, frameRotation, context);
                    imageBlurConfidence = common_helper.frameClearnessValue;

                } else {

                    EzLogUtility.Ezlog("Mannaul mode called", "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);

                    qatCropedCard = common_helper.manualCroppedBitmap(pixels, frameSize, context, frameRotation, cameraManager);
                    // Manual crops are scored by DetectBlur on the cropped bitmap instead of the
                    // helper's frameClearnessValue.
                    imageBlurConfidence = new NativeSydeVio().DetectBlur(qatCropedCard);
                    System.out.println("Data From OCR - Blur Point : " + imageBlurConfidence);

                }

            } else {

                EzLogUtility.Ezlog("Auto mode called ", "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);

                qatCropedCard = common_helper.getCroppedBitmap(pixels, cameraManager, frameSize, frameRotation, context);
                imageBlurConfidence = common_helper.frameClearnessValue;
            }

            // Runs before the null-crop check, so the timeout can end the session even on frames
            // where no card was cropped.
            checkTimeout(context);
            if (qatCropedCard == null) {
                cameraManager.processing = false;
                return;
            }


            try {

                // Once client info is present, clientDataMatchingMethod stays true for the rest of
                // the session. Exceptions here are ignored and matching stays off.
                if (new NativeSydeVio().getClientInfoData() != null) {
                    clientAllInfo = new NativeSydeVio().getClientInfoData();
                    clientDataMatchingMethod = true;
                }

            } catch (Exception e) {

            }


            // Brightness is measured on a copy resized to 300 and stored as "brightness" in
            // callbackData for the following events.
            int imageIsDark = new CheckDarkImage().checkIfImageIsTooDark(new ResizeImage().resizeDocumentImage(qatCropedCard, 300));
            try {
                callbackData.put("brightness", imageIsDark);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            System.out.println("Data From OCR - Got cropped card successfully");
            APE(context, qatCropedCard);
        }

    }

    @Override
    public void readHologram(Bitmap image, int imageRotation, android.hardware.Camera.Size size, byte[] bytes) {

    }

    boolean shouldProcessFrame = true;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only response crosses the parcel. All other state starts fresh, and the vote and timeout
        // counts are read again from NativeSydeVio.
        dest.writeParcelable(response, flags);
    }

    Boolean readFaceFlag = true;
    JSONArray ocrArray = new JSONArray();
    JSONArray landmarkArray = new JSONArray();
    int noOfCardSide = 0;
    Boolean faceDetectionLandmark = false;
    int processBarCount = 0;
    int totalInitFields = 0;
    int returnPercentage = 0;

    protected Worker_SmarOcr(Parcel in) {

        // Only response is restored from the parcel; the counts are read again from NativeSydeVio.
        response = in.readParcelable(ResponseSmart.class.getClassLoader());

        votingCount = new NativeSydeVio().getVoteCount();
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }


    public Worker_SmarOcr() {

        response = new ResponseSmart();
        votingCount = new NativeSydeVio().getVoteCount();
        timeoutCount = new NativeSydeVio().getTimeoutCount();

    }


    /**
     * Rebuilds workers through the Parcel constructor, so each rebuilt worker starts with fresh
     * per-page state.
     */
    public static final Parcelable.Creator<Worker_SmarOcr> CREATOR = new Parcelable.Creator<Worker_SmarOcr>() {
        @Override
        public Worker_SmarOcr createFromParcel(Parcel in) {
            return new Worker_SmarOcr(in);
        }

        @Override
        public Worker_SmarOcr[] newArray(int size) {
            return new Worker_SmarOcr[size];
        }
    };


    int sizeOfJson;

    // Reads the page layout from the stored client configuration and processes the current page
    private void APE(Context context, Bitmap image) {
        // Parses the stored sessionConfig on every frame and takes the ocr page list and optional
        // landmark list from client_config. A missing or unparsable configuration raises
        // JSONException, which is printed and drops the frame. On the front side, noOfCardSide is
        // reset to the number of ocr pages each time, so labelingCardNew counts sides down from
        // the full number.
        SharedPreferences sharedPreferences = context.getSharedPreferences("clientConfiguration", Context.MODE_PRIVATE);
        String result = sharedPreferences.getString("sessionConfig", "");
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject obj1 = new JSONObject(obj.get("client_config").toString());
            ocrArray = (JSONArray) obj1.get("ocr");
            if (obj1.has("landmark")) {
                landmarkArray = (JSONArray) obj1.get("landmark");
            }
            JSONObject page = null;
            if (!page1) {
                page = ocrArray.getJSONObject(0);
                noOfCardSide = ocrArray.length();
            } else if (page1 && !page2) {
                page = ocrArray.getJSONObject(1);
            }
            // On the front, face detection runs before field labeling on every frame until it
            // succeeds and clears readFaceFlag.
            if (faceDetectionLandmark && readFaceFlag && !page1) {
                doReadFace(image, context);
            }
            pageheight = Integer.parseInt(page.getString("height"));
            pagewidth = Integer.parseInt(page.getString("width"));
            // Float division, since the page sizes are floats: a 1000 px tall crop of a 500 high
            // page gives 2.0.
            pageHeightRatio = image.getHeight() / pageheight;
            pageWidthRatio = image.getWidth() / pagewidth;
            // The value is discarded, but a missing page_index still throws JSONException and
            // drops the frame.
            page.getString("page_index");
            // The crop hints passed on here must be in the same order on every frame, because
            // fieldScanningFlag is addressed by hint index.
            JSONArray cropHints = (JSONArray) page.get("cropHints");
            System.out.println("Data From OCR : Laveling card method called ");
            labelingCardNew(cropHints, image, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-type field counts for the current page: slot 0 free_text, 1 mrz, 2 raw_text, 3 to 17
     * barcode types; slots 18 and 19 stay 0.
     */
    int[] fieldInformation = new int[20];

    int fieldCompletedCounter = 0;

    int totalBarcodeNo = 0;
    int totalBarcodeCounter = 0;


    Queue<Integer>[] clientDataQueue;


    /**
     * Counts field types, looks for a main-face landmark, and sizes and clears the flag, voting
     * and barcode state for one page. It also sets the progress budget and fieldCompletedCounter.
     * Any exception is swallowed and leaves the arrays as they were.
     */
    public void initializeVariables(JSONArray cropHints) {

        try {

            for (int j = 0; j < 20; j++) {

                fieldInformation[j] = 0;

            }
            // Each page starts its own progress budget.
            totalInitFields = 0;

            // Types are matched with contains and the first branch wins, so a blockType is counted
            // once even if it contains several type names.
            for (int i = 0; i < cropHints.length(); i++) {

                JSONObject field = cropHints.getJSONObject(i);
                String blockType = field.getString("blockType");

                // To calculate total progress

                if (blockType.contains("free_text")) {
                    fieldInformation[0]++;
                } else if (blockType.contains("mrz")) {
                    fieldInformation[1]++;
                } else if (blockType.contains("raw_text")) {
                    fieldInformation[2]++;
                } else if (blockType.contains("upc_a")) {
                    fieldInformation[3]++;
                } else if (blockType.contains("upc_e")) {
                    fieldInformation[4]++;
                } else if (blockType.contains("ean_8")) {
                    fieldInformation[5]++;
                } else if (blockType.contains("ean_13")) {
                    fieldInformation[6]++;
                } else if (blockType.contains("upc_ean")) {
                    fieldInformation[7]++;
                } else if (blockType.contains("code_39")) {
                    fieldInformation[8]++;
                } else if (blockType.contains("code_93")) {
                    fieldInformation[9]++;
                } else if (blockType.contains("code_128")) {
                    fieldInformation[10]++;
                } else if (blockType.contains("codabar")) {
                    fieldInformation[11]++;
                } else if (blockType.contains("itf")) {
                    fieldInformation[12]++;
                } else if (blockType.contains("qr_code")) {
                    fieldInformation[13]++;
                } else if (blockType.contains("data_matrix")) {
                    fieldInformation[14]++;
                } else if (blockType.contains("aztec")) {
                    fieldInformation[15]++;
                } else if (blockType.contains("pdf417")) {
                    fieldInformation[16]++;
                } else if (blockType.contains("maxicode")) {
                    fieldInformation[17]++;
                }


            }


            JSONObject landmarkPage = null;

            // Only the first landmark page is read. Each hint named human_face_main_0 turns on
            // face detection and adds one progress step. faceDetectionLandmark is not set back to
            // false for later pages.
            if (landmarkArray.length() > 0) {

                landmarkPage = landmarkArray.getJSONObject(0);
                landMarkPageheight = Integer.parseInt(landmarkPage.getString("height"));
                landMarkPagewidth = Integer.parseInt(landmarkPage.getString("width"));

                JSONArray landMarkCropHints = (JSONArray) landmarkPage.get("cropHints");


                for (int i = 0; i < landMarkCropHints.length(); i++) {

                    landmarkField = landMarkCropHints.getJSONObject(i);
                    landmarkFieldName = landmarkField.getString("identifier");

                    if (landmarkFieldName.contains("human_face_main_0")) {

                        faceDetectionLandmark = true;
                        totalInitFields++;
                        landMarksVertices = landmarkField.getJSONObject("vertices");
                    }

                }

            }
            totalBarcodeCounter = 0;
            totalBarcodeNo = 0;
            // Slots 3 to 17 are the barcode types, so totalBarcodeNo is the number of barcode
            // fields barcodeRead waits for before it builds the array.
            for (int i = 3; i < 18; i++) {

                totalBarcodeNo += fieldInformation[i];

            }

            processBarCount = 0;
            // Progress budget: one step per face, votingCount per free_text field and twice
            // votingCount per MRZ field. With votingCount 5, two free_text fields, one MRZ and one
            // face, this gives 1 + 10 + 10 = 21.
            totalInitFields += fieldInformation[0] * votingCount + fieldInformation[1] * 2 * votingCount;
            // Starts at the number of fields on this page. Each handler decrements it once when
            // its field completes, and reaching 0 ends the page in labelingCardNew.
            fieldCompletedCounter = cropHints.length();
            sizeOfJson = fieldInformation[0];

            // Voting arrays have one slot per free_text field, while fieldScanningFlag below has
            // one slot per crop hint of any type.
            maxCount = new int[sizeOfJson];
            secondMaxCount = new int[sizeOfJson];
            VotesCount = new int[sizeOfJson];
            freeTextVotingDoneFlag = new Boolean[sizeOfJson];
            winnerCount = new String[sizeOfJson];
            clientDataQueue = new Queue[sizeOfJson];


            fieldScanningFlag = new Boolean[cropHints.length()];
            votingMap = new Map[sizeOfJson];

            for (int i = 0; i < sizeOfJson; i++) {
                maxCount[i] = 0;
                secondMaxCount[i] = 0;
                VotesCount[i] = 0;
                freeTextVotingDoneFlag[i] = false;
                winnerCount[i] = null;
                votingMap[i] = new HashMap<String, Integer>();
                clientDataQueue[i] = new LinkedList<Integer>();

            }

            for (int i = 0; i < cropHints.length(); i++) {
                fieldScanningFlag[i] = true;
            }


            // The fixed ten-slot Add arrays are rebuilt or cleared for each page as well.
            fieldScanningFlagAdd = new Boolean[10];
            votingMapAdd = new Map[10];
            winnerCountAdd = new String[10];

            for (int i = 0; i < 10; i++) {
                maxCountAdd[i] = 0;
                secondMaxCountAdd[i] = 0;
                VotesCountAdd[i] = 0;
                winnerCountAdd[i] = null;
                votingMapAdd[i] = new HashMap<String, Integer>();
                fieldScanningFlagAdd[i] = true;

            }


            frameClearnessValueGlobal = 0;
            System.out.println("Data From OCR -> Smart OCR : Initilize done ");
            EzLogUtility.Ezlog("Initilize done ", "Data From OCR -> Smart OCR", EzLogUtility.EZ_LOG.EZDEBUG);

        } catch (Exception e) {
        }

    }

    /**
     * Joins the OCR lines with spaces and ignores results under 5 characters. A new result goes in
     * front of any stored raw_text, so ["AB","CDE"] with a stored "X" gives "AB CDE X". Storing a
     * result completes the field.
     */
    public void detectRawText(Bitmap image, Context context, int index) {
        String text = "";

        String[] raw_text = idpVision.detectTextFromImage(image, context);

        if (raw_text != null) {

            text = raw_text[0];
            for (int i = 1; i < raw_text.length; i++) {
                text += " " + raw_text[i];
            }
            if (text.length() < 5)
                return;

            if (ocrKeyValueData.get("raw_text") != null) {
                text += " " + ocrKeyValueData.get("raw_text").getAsString();
            }
            if (text != null && text.length() > 1) {

                ocrKeyValueData.addProperty("raw_text", text);
                EzLogUtility.Ezlog(text, "Data From OCR : Raw Text ", EzLogUtility.EZ_LOG.EZDEBUG);
                System.out.println("Data From OCR : Raw Text :  " + text);
                fieldScanningFlag[index] = false;
                fieldCompletedCounter--;
                return;
            }

            EzLogUtility.Ezlog("raw text fail", "Data From OCR : Raw Text ", EzLogUtility.EZ_LOG.EZDEBUG);
        }


    }


    int[] maxCountAdd = new int[10];
    int[] secondMaxCountAdd = new int[10];
    int[] VotesCountAdd = new int[10];
    String[] winnerCountAdd = new String[10];
    Boolean[] fieldScanningFlagAdd = new Boolean[10];
    Map<String, Integer>[] votingMapAdd;

    int votingIncrementValueAdd = 1;

    String[] finalAddress = new String[10];
    int max = -1;
    Map<Integer, Integer> addressLineCount = new HashMap<Integer, Integer>();
    int maxKey = 0;
    int countAddressLineDecisionFrame = 0;

    /**
     * Runs once per frame: it resets per-page state when flagged, then crops each open field from
     * the card and sends it to its handler by blockType. When fieldCompletedCounter reaches 0, it
     * either moves to the back side or builds the response codes and sends the final result.
     */
    public void labelingCardNew(JSONArray cropHints, Bitmap pixels, Context context) {
        //loop through all fields and detect appropriate data from appropriate location within the card

        try {

            // Page state is reset only on the first pass of each page, so votes and completed
            // flags build up across frames.
            if (initFlagForVariables) {
                initializeVariables(cropHints);
                initFlagForVariables = false;
            }

            ClientDataMatchCount = 0;

            // votingIndex must advance exactly once for every free_text field on every path,
            // whether the field is done, skipped or voted. Otherwise later free_text fields would
            // vote into another field's arrays.
            int votingIndex = 0;
            for (int i = 0; i < cropHints.length(); i++) {

                field = cropHints.getJSONObject(i);
                fieldName = field.getString("identifier");
                JSONObject vertices = field.getJSONObject("vertices");
                String blockType = field.getString("blockType");

                String x = vertices.get("x").toString();
                String y = vertices.get("y").toString();
                String width = vertices.get("width").toString();
                String height = vertices.get("height").toString();

                // Finished free_text fields still advance votingIndex so the following free_text
                // fields keep their slots.
                if (!fieldScanningFlag[i]) {

                    if (blockType.contains("free_text")) {

                        votingIndex++;

                    }


                } else {

                    String singleLineDataFromVision = null;

                    // offset of scanned object
                    int topx = 0;
                    int topy = 0;
                    int bottomWidth = 0;
                    int bottomHeight = 0;

                    // Scales the hint into image pixels, clamps the origin at 0 and trims a box
                    // that would pass the right or bottom edge. Example: ratio 2, x 100, width
                    // 300, image width 700 gives topx 200; 200 + 600 reaches 700, so the width
                    // becomes 700 - 200 - 1 = 499.
                    topx = ((int) (Float.parseFloat(x) * pageWidthRatio)) > 0 ? (int) (Float.parseFloat(x) * pageWidthRatio) : 0;
                    topy = ((int) (Float.parseFloat(y) * pageHeightRatio)) > 0 ? (int) (Float.parseFloat(y) * pageHeightRatio) : 0;
                    bottomWidth = ((int) (Float.parseFloat(width) * pageWidthRatio)) + topx < pixels.getWidth() ? (int) (Float.parseFloat(width) * pageWidthRatio) : pixels.getWidth() - topx - 1;
                    bottomHeight = ((int) (Float.parseFloat(height) * pageHeightRatio)) + topy < pixels.getHeight() ? (int) (Float.parseFloat(height) * pageHeightRatio) : pixels.getHeight() - topy - 1;

                    Bitmap b = null;

                    b = Bitmap.createBitmap(pixels, topx, topy, bottomWidth, bottomHeight);


                    // Any side of 32 px or less is stretched to 32, e.g. a 20x100 crop becomes
                    // 32x100.
                    if (b.getWidth() < 33 && b.getHeight() < 33) {
                        b = Bitmap.createScaledBitmap(b, 32, 32, false);
                    } else if (b.getWidth() < 33) {
                        b = Bitmap.createScaledBitmap(b, 32, b.getHeight(), false);

                    } else if (b.getHeight() < 33) {

                        b = Bitmap.createScaledBitmap(b, b.getWidth(), 32, false);
                    }


                    // Adds the progress counted by Worker_locateMrz to this worker's steps before
                    // the percentage is sent.
                    processBarCount += new Worker_locateMrz().getProcessBarCount();

                    // totalInitFields is 0 when the page has no free_text, mrz or face fields;
                    // progress then shows 100 rather than dividing by zero. Otherwise it is an
                    // integer percentage, e.g. 13 steps of 26 give 50.
                    if (totalInitFields == 0)
                        callbackData.put("progress", 100);
                    else
                        callbackData.put("progress", 100 * processBarCount / totalInitFields);

                    ((ScanActivityBase) context).eventCaptured("progress", callbackData);

                    if (blockType.contains("free_text")) {

                        // free_text readings go through a first-character test, type-specific
                        // normalisers, the optional config regex and client matching before they
                        // reach voting.
                        String[] dataFromVision = idpVision.detectTextFromImage(b, context);

                        if (dataFromVision == null) {
                            System.out.println("Data From OCR " + fieldName + "-- Raw Data is null : || " + i + " ||");
                            EzLogUtility.Ezlog("Raw Data is null : " + fieldName, "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);

                            votingIndex++;
                            return;
                        }

                        singleLineDataFromVision = null;
                        // A reading whose first line starts with a lowercase letter a to z leaves
                        // singleLineDataFromVision null and is skipped for this frame.
                        char c = dataFromVision[0].charAt(0);
                        if (c < 'a' || c > 'z') {
                            singleLineDataFromVision = dataFromVision[0];
                        }

                        for (int p = 1; p < dataFromVision.length; p++) {

                            char first = dataFromVision[0].charAt(0);
                            if (first < 'a' || first > 'z') {
                                singleLineDataFromVision += " " + dataFromVision[p];
                            }
                        }
                        // A rejected reading gives no vote this frame; the later fields go on.
                        if (singleLineDataFromVision == null) {
                            votingIndex++;
                            continue;
                        }

                        // Weight is reset for each field. A non-empty BLOOD reading with - or +
                        // votes with weight 2, any other non-empty BLOOD reading is dropped, and
                        // an empty BLOOD reading votes with weight 1.
                        votingIncrementValue = 1;

                        if (fieldName.toUpperCase().contains("BLOOD")) {

                            if (!singleLineDataFromVision.isEmpty()) {

                                if (singleLineDataFromVision.contains("-") || singleLineDataFromVision.contains("+")) {
                                    votingIncrementValue = 2;
                                } else {
                                    votingIndex++;

                                    continue;
                                }

                            }

                        } else if (fieldName.toUpperCase().contains("SEX")) {

                            // SEX and DOB or DATE fields are rewritten by the helper's checks; a
                            // null result drops the reading.
                            singleLineDataFromVision = new SmartOcrHelper().SexRegexCheck(singleLineDataFromVision);
                            if (singleLineDataFromVision == null) {
                                votingIndex++;
                                continue;
                            }
                        } else if (fieldName.toUpperCase().contains("DOB") || fieldName.toUpperCase().contains("DATE")) {
                            singleLineDataFromVision = new SmartOcrHelper().DOBRegexCheck(singleLineDataFromVision);
                            if (singleLineDataFromVision == null) {
                                votingIndex++;
                                continue;
                            }
                        }
                        // find() keeps only the first matching substring, e.g. regex \d{4} on "ID
                        // 12345" gives "1234". A reading with no match is dropped, and an empty
                        // regex leaves the reading unchanged.
                        if (field.has("regex")) {

                            String regexForCurrentField = field.getString("regex");
                            if (regexForCurrentField != null && !regexForCurrentField.isEmpty()) {
                                System.out.println("Data From OCR : Regex is not null");
                                EzLogUtility.Ezlog("Regex is not null", "Data From OCR :", EzLogUtility.EZ_LOG.EZDEBUG);
                                System.out.println("Data From OCR : Regex received from INIT API -- : " + regexForCurrentField);
                                EzLogUtility.Ezlog(": Regex received from INIT API -- : " + regexForCurrentField, "Data From OCR :", EzLogUtility.EZ_LOG.EZDEBUG);
                                System.out.println("Data From OCR : Field before cleaning with the above regex : " + singleLineDataFromVision);
                                EzLogUtility.Ezlog(": Field before cleaning with the above regex : " + singleLineDataFromVision, "Data From OCR :", EzLogUtility.EZ_LOG.EZDEBUG);

                                Pattern regex = Pattern.compile(regexForCurrentField);
                                Matcher regexMatcher = regex.matcher(singleLineDataFromVision);

                                if (regexMatcher.find()) {
                                    singleLineDataFromVision = regexMatcher.group();

                                    System.out.println("Data From OCR : After cleaning with the given regex : " + singleLineDataFromVision);
                                    EzLogUtility.Ezlog(": After cleaning with the given regex : " + singleLineDataFromVision, "Data From OCR :", EzLogUtility.EZ_LOG.EZDEBUG);
                                } else {

                                    votingIndex++;

                                    System.out.println("Data From OCR : Not able to extract data from given regex");
                                    EzLogUtility.Ezlog(": Not able to extract data from given regex", "Data From OCR :", EzLogUtility.EZ_LOG.EZDEBUG);
                                    continue;

                                }


                            } else {
                                System.out.println("Data From OCR : Regex received from the INIT is NIL or empty");
                                EzLogUtility.Ezlog("Regex received from the INIT is NIL or empty", "Data From OCR :", EzLogUtility.EZ_LOG.EZDEBUG);
                            }
                        }

                        // Client matching runs before voting. If it completes the field, the
                        // reading is not also voted.
                        if (clientDataMatchingMethod) {
                            readFrontText_ClientDataMatch(fieldName, singleLineDataFromVision, votingIndex, i, context, clientAllInfo);

                            if (!fieldScanningFlag[i]) {
                                votingIndex++;
                                continue;
                            }
                        }
                        voting(fieldName, singleLineDataFromVision, votingIndex, i);
                        votingIndex++;
                        continue;
                    }

                    // Other block types are tested in this order with contains, so the first
                    // listed type found in blockType is the one decoded.
                    if (blockType.contains("mrz")) {
                        doReadMrzSmart(b, context, i);
                        EzLogUtility.Ezlog("mrz called : " + fieldName, "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);

                    } else if (blockType.contains("raw_text")) {
                        detectRawText(b, context, i);
                        EzLogUtility.Ezlog("raw text called : " + fieldName, "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);
                    } else if (blockType.contains("pdf417")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("qr_code")) {
                        doReadBarcode(b, context, i, blockType);

                    } else if (blockType.contains("code_39")) {

                        // A code_39 crop more than twice as tall as it is wide is rotated 90
                        // degrees, e.g. 40x100: 100/2 = 50 > 40, so it is rotated.
                        if (b.getHeight() / 2 > b.getWidth()) {

                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), true);
                            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                            doReadBarcode(rotatedBitmap, context, i, blockType);

                        } else {

                            doReadBarcode(b, context, i, blockType);
                        }

                    } else if (blockType.contains("code_93")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("code_128")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("upc_a")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("upc_e")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("ean_8")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("ean_13")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("upc_ean")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("codabar")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("itf")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("data_matrix")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("aztec")) {
                        doReadBarcode(b, context, i, blockType);
                    } else if (blockType.contains("maxicode")) {
                        doReadBarcode(b, context, i, blockType);
                    }

                }

            }

            // All fields of this page are done. noOfCardSide was reset to the page count on front
            // frames, so a two-sided template goes 2 to 1 here and switches to the back, and a
            // one-sided template goes 1 to 0 and finishes.
            if (fieldCompletedCounter == 0) {

                noOfCardSide--;
                if (noOfCardSide != 0) {

                    if (noOfCardSide > 0 && !page1) {

                        if (faceDetectionLandmark) {
                            doReadFace(pixels, context);
                        } else {
                            common_helper.saveToInternalStorage(pixels, "front.jpeg", context);

                        }

                        new SaveFaceAndCardImage().saveFaceAndCard(context, callbackData, response);

                        // Prepares the back page: state is reset on the next pass, APE reads ocr
                        // entry 1, the overlay and page side are updated, and progress 100 and
                        // readFront events are sent. The capture button is shown only if the host
                        // layout has one.
                        initFlagForVariables = true;
                        page1 = true;
                        mCameraManager.processing = true;

                        int[] setGuideOverlay = new int[1];
                        new NativeSydeVio().drawOverlayRectangle(setGuideOverlay, 0, 0, context);
                        new Worker_locateMrz().setProcessBarCount(0);
                        callbackData.put("progress", 100);
                        NativeSydeVio.setDocPageSide("back");
                        ((ScanActivityBase) context).eventCaptured("progress", callbackData);
                        try {
                            ((ScanActivityBase) context).eventCaptured("readFront", callbackData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        int buttonResource = context.getResources().getIdentifier("captureButton", "id", context.getApplicationContext().getPackageName());
                        if (buttonResource == 0) {
                            return;
                        }
                        Button captureButton = (Button) ((ScanActivityBase) context).findViewById(buttonResource);
                        captureButton.setVisibility(View.VISIBLE);

                    }


                } else {

                    // Last page: the back image is saved on two-sided templates, while one-sided
                    // templates save the front or face images as at the end of the front side.
                    if (page1) {

                        common_helper.saveToInternalStorage(pixels, "back.jpeg", context);


                    } else {

                        if (faceDetectionLandmark) {
                            doReadFace(pixels, context);
                        } else {
                            common_helper.saveToInternalStorage(pixels, "front.jpeg", context);

                        }

                        new SaveFaceAndCardImage().saveFaceAndCard(context, callbackData, response);
                    }


                    response.setOcr(ocrKeyValueData);

                    // Codes are written only if none were set earlier, e.g. by a failed hologram
                    // check. A face template whose face was never found gets 5000, otherwise 200,
                    // and 6002 with the mismatch list is added when client matching collected
                    // values.
                    if (response.getResponse_code() == null) {

                        if (clientDataMatchingMethod == true && !responseMessagelist.isEmpty()) {

                            String[] response_code;
                            String[] response_message;

                            // The 6002 message is a JSON string holding a fixed text and the
                            // responseMessagelist values.
                            JSONObject jobject = new JSONObject();

                            // readFaceFlag becomes false only after doReadFace succeeds; while it
                            // is still true on a template with a face landmark, code 5000 is
                            // reported.
                            if (readFaceFlag && faceDetectionLandmark)
                            {
                                jobject.put("message", "Lookup data doesn't match with extracted data");
                                jobject.put("free_text", responseMessagelist);
                                response_code = new String[]{"5000", "6002"};
                                response_message = new String[]{"Failed to extract main human face", jobject.toString()};

                            } else {
                                jobject.put("message", "Lookup data doesn't match with extracted data");
                                jobject.put("free_text", responseMessagelist);
                                response_code = new String[]{"200", "6002"};
                                response_message = new String[]{"Success", jobject.toString()};

                            }
                            response.setResponse_code(response_code);
                            response.setResponse_message(response_message);

                        } else {

                            String[] response_code;
                            String[] response_message;

                            JSONObject jobject = new JSONObject();

                            if (readFaceFlag && faceDetectionLandmark) {

                                response_code = new String[]{"5000"};
                                // This message array has two entries, the second being an empty
                                // JSON object string.
                                response_message = new String[]{"Failed to extract main human face", jobject.toString()};

                            } else {

                                response_code = new String[]{"200"};
                                response_message = new String[]{"Success"};

                            }

                            response.setResponse_code(response_code);
                            response.setResponse_message(response_message);

                        }
                    }

                    new Worker_locateMrz().setProcessBarCount(0);
                    callbackData.put("progress", 100);
                    ((ScanActivityBase) context).eventCaptured("progress", callbackData);

                    // Progress is forced to 100 and the Worker_locateMrz count is reset before the
                    // final response is sent.
                    new FinalResponse().sendFinalResponse(context, callbackData, response);

                }
            }

        } catch (Exception e) {

            // Any exception ends this frame's pass, so fields after the failing one wait for the
            // next frame.
            System.out.println("x");
        }


    }

    /**
     * Tries to finish a free_text field by matching it against the client lookup value for the
     * same key. It requires the field to be open, the reading to be non-null and not "NA", and
     * both strings to have the same length. On a match, the client value is stored, progress gains
     * 5 steps, and the field is completed.
     */
    private void readFrontText_ClientDataMatch(String key, String singleLineDataFromVision, int votingIndex, int fieldIndex, Context context, JSONObject clientAllInfo) {
        try {
            if (clientAllInfo != null) {
                if (clientAllInfo.has(key) && fieldScanningFlag[fieldIndex]) {
                    if (singleLineDataFromVision != null && !"NA".equals(singleLineDataFromVision)) {
                        String str = clientAllInfo.getString(key);
                        String str2 = singleLineDataFromVision;

                        // Client matching needs equal lengths before the per-character check. The
                        // helper also records matched positions in clientDataQueue for the later
                        // merge in voting.
                        if (str.length() == str2.length()
                                && new SmartOcrHelper().isClientDataMatchWithDetectedData(str, str2, clientDataQueue[votingIndex])) {
                            processBarCount += 5;
                            ocrKeyValueData.addProperty(key, str);

                            fieldScanningFlag[fieldIndex] = false;

                            fieldCompletedCounter--;

                            System.out.println("check output  :name");

                            EzLogUtility.Ezlog(key + " : " + winnerCount[votingIndex], "Data From OCR  Template match", EzLogUtility.EZ_LOG.EZDEBUG);

                            System.out.println("Data From OCR DATA MATCH " + str + " ________________");
                            ClientDataMatchCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Decodes one barcode field with the given type. The identifier comes from the shared field,
     * so this must be called during that field's turn in labelingCardNew. A successful decode
     * completes the field once, recycles the crop, stores the value through barcodeRead and sends
     * a readBarcode event.
     */
    private void doReadBarcode(Bitmap qatCropedCard, Context context, int fieldIndex, String codeType) {

        try {
            fieldnameBarcode = field.getString("identifier");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            if (fieldScanningFlag[fieldIndex]) {
                String response = idpVision.detectBarcodeFromImage(qatCropedCard, context, codeType);

                if (response != null) {
                    try {

                        // Checked again so that the counters change only once for a field.
                        if (fieldScanningFlag[fieldIndex])    //varible to avoid multiple detection
                        {
                            fieldCompletedCounter--;
                            totalBarcodeCounter++;
                            processBarCount++;
                            EzLogUtility.Ezlog(String.valueOf(totalBarcodeCounter) + " : " + "Success", "Data From OCR Barcode read :", EzLogUtility.EZ_LOG.EZDEBUG);
                            System.out.println("Data From OCR Barcode read :" + "Success");
                            System.out.println("Data From OCR **********************************************************");

                        }
                        fieldScanningFlag[fieldIndex] = false;

                        qatCropedCard.recycle();
                        barcodeRead(response);

                        ((ScanActivityBase) context).eventCaptured("readBarcode", callbackData);


                    } catch (Exception e) {
                        Log.e("saveFail", " Failed to save the bitmap " + e.toString());
                        mCameraManager.processing = false;

                    }


                } else {
                    EzLogUtility.Ezlog(String.valueOf(totalBarcodeCounter) + " : " + "fail", "Data From OCR Barcode read :", EzLogUtility.EZ_LOG.EZDEBUG);
                    System.out.println("Data From OCR Barcode read :" + "fail");
                    System.out.println("Data From OCR **********************************************************");
                    mCameraManager.processing = false;

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            mCameraManager.processing = false;
        }
    }


    /**
     * Adds one weighted reading to a free_text field's tally. From the reading after half of
     * votingCount onward, it picks the leading string. Example with votingCount 5 and readings A,
     * A, A: on the third reading the votes exceed 5/2, max is 3 and second is 0, and (3+1)/2 = 2 >
     * 0, so A wins. With A, B, A, max is 2 and second is 1; 3/2 = 1 is not above 1 and the reading
     * count is below 5, so voting goes on.
     */
    public void voting(String key, String singleLineDataFromVision, int votingIndex, int fieldIndex) {

        try {
            if (singleLineDataFromVision != null && !"NA".equals(singleLineDataFromVision)) {

                if (fieldScanningFlag[fieldIndex]) {

                    // Tallies are keyed by the exact recognised string, so two readings differing
                    // by one character count as separate candidates. A reading adds
                    // votingIncrementValue, not always 1.
                    if (!votingMap[votingIndex].containsKey(singleLineDataFromVision))
                        votingMap[votingIndex].put(singleLineDataFromVision, votingIncrementValue);
                    else
                        votingMap[votingIndex].put(singleLineDataFromVision, votingMap[votingIndex].get(singleLineDataFromVision) + votingIncrementValue);

                    // Counts readings, not weight, so a weight-2 blood reading still counts as one
                    // reading toward votingCount.
                    VotesCount[votingIndex]++;

                    // One progress step is added per reading below votingCount, and one more when
                    // voting finishes. This matches the votingCount steps per free_text field that
                    // initializeVariables budgets in totalInitFields.
                    if (VotesCount[votingIndex] < votingCount)
                        processBarCount++;

                    // No decision before more than half of votingCount readings are in, e.g. from
                    // the third reading when votingCount is 5 or 6.
                    if (VotesCount[votingIndex] > votingCount / 2) {

                        for (String singleClientData : votingMap[votingIndex].keySet()) {

                            // maxCount and secondMaxCount are kept between calls and this loop
                            // only raises them.
                            if (maxCount[votingIndex] < votingMap[votingIndex].get(singleClientData)) {
                                secondMaxCount[votingIndex] = maxCount[votingIndex];
                                maxCount[votingIndex] = votingMap[votingIndex].get(singleClientData);
                                winnerCount[votingIndex] = singleClientData;
                            } else if (secondMaxCount[votingIndex] < votingMap[votingIndex].get(singleClientData)) {
                                secondMaxCount[votingIndex] = votingMap[votingIndex].get(singleClientData);
                            }
                        }
                        // The leader wins when half its tally, rounded up, beats the runner-up, or
                        // once at least votingCount readings are in and it leads at all.
                        if ((maxCount[votingIndex] + 1) / 2 > secondMaxCount[votingIndex] || (maxCount[votingIndex] > secondMaxCount[votingIndex] && VotesCount[votingIndex] > votingCount - 1)) {
                            processBarCount++;
                            ocrKeyValueData.addProperty(key, winnerCount[votingIndex]);

                            // Clearing the flag and decrementing fieldCompletedCounter together
                            // keeps the counter at the number of fields still open. A field is
                            // counted down once because later passes skip it.
                            fieldScanningFlag[fieldIndex] = false;
                            freeTextVotingDoneFlag[votingIndex] = true;
                            fieldCompletedCounter--;

                            System.out.println("check output  :name");
                            System.out.println("Data From OCR :__________ Voting Done  itration- " + VotesCount[votingIndex] + "  Key- " + key + " , Value- " + winnerCount[votingIndex] + " _____________ ");
                            EzLogUtility.Ezlog(key + " : " + winnerCount[votingIndex], "Data From OCR  Voting Done", EzLogUtility.EZ_LOG.EZDEBUG);

                            // Winners for keys in the client info are kept for the 6002 message.
                            if (clientDataMatchingMethod) {

                                if (clientAllInfo.has(key)) {

                                    responseMessagelist.add(winnerCount[votingIndex]);
                                }
                                // The merge runs only when the OCR winner has the client value's
                                // length and not every position was recorded as matching in
                                // clientDataQueue. Matched positions keep the OCR character and
                                // the rest come from the client value. Example: client "ABCD",
                                // winner "ABXD", queue [0,1,3] gives "ABCD".
                                if (clientDataQueue[votingIndex].size() != clientAllInfo.getString(key).length() && winnerCount[votingIndex].length() == clientAllInfo.getString(key).length()) {
                                    // Keep the characters that matched the client data and take the rest from the client data
                                    char[] temp = new char[winnerCount[votingIndex].length()];
                                    for (int pointer = 0; pointer < winnerCount[votingIndex].length(); pointer++) {

                                        if (Integer.valueOf(pointer).equals(clientDataQueue[votingIndex].peek())) {
                                            temp[pointer] = winnerCount[votingIndex].charAt(pointer);
                                            clientDataQueue[votingIndex].remove();
                                        } else {
                                            temp[pointer] = clientAllInfo.getString(key).charAt(pointer);
                                        }
                                    }

                                    ocrKeyValueData.addProperty(key, new String(temp));
                                }
                            }


                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Data From OCR : Error");
        }

        EzLogUtility.Ezlog(key + " : checking map", "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);
        EzLogUtility.Ezlog("************************************************* : ", "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);
        System.out.println("Data From OCR " + "************************************************* : " + votingIndex + " , " + key + " : checking map ");

        // Logs the whole tally for this slot after every reading.
        for (String s : votingMap[votingIndex].keySet()) {

            System.out.println("Data From OCR " + s + ": Found- " + votingMap[votingIndex].get(s));
            EzLogUtility.Ezlog(s + " : " + votingMap[votingIndex].get(s), "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);
        }


    }


    /**
     * Detects a face in the image through SaveFaceAndCardImage. On success it clears readFaceFlag,
     * adds one progress step and keeps the frame's blur score. On failure or an exception it sets
     * mCameraManager.processing to false.
     */
    private void doReadFace(Bitmap image, Context context) {

        try {

            if (image != null) {

                Boolean faceDetectCheck = new SaveFaceAndCardImage().DetectFace(image, context, callbackData);

                if (faceDetectCheck) {
                    readFaceFlag = false;
                    processBarCount++;
                    frameClearnessValueGlobal = imageBlurConfidence;
                } else {
                    mCameraManager.processing = false;
                }
            }


        } catch (Exception e) {
            mCameraManager.processing = false;
        }


    }

    /**
     * Set once a timeout check finds voting still worth waiting for; after that, a later timeout
     * does not write code 5003.
     */
    Boolean modifyResponse = false;

    /**
     * Compares the time since the NativeSydeVio start time with timeoutCount in whole seconds:
     * 30.9 s becomes 30, which does not pass a limit of 30. Past the limit it stores the OCR data
     * and sets 5000 if a required face is missing. Otherwise, while on the front or on an
     * unfinished back of a two-sided template, it asks the helper whether voting can stop. If not,
     * it returns without sending; if so, it sets 5003 and sends the final response.
     */
    public void checkTimeout(Context context) {

        long elapsedTime;

        startTime = new NativeSydeVio().getStartTime();
        elapsedTime = System.nanoTime() - startTime;
        if (((elapsedTime / 1000000000)) > timeoutCount) {
            response.setOcr(ocrKeyValueData);

            if (readFaceFlag && faceDetectionLandmark) {

                String[] response_code = {"5000"};
                String[] response_message = {"Failed to extract main human face"};

                response.setResponse_code(response_code);
                response.setResponse_message(response_message);

            } else {

                // Only front pages, or the back of a two-sided template, go through the voting
                // check; other cases send the response with the codes already set.
                if (!page1 || (!page2 && ocrArray.length() == 2)) {

                    Boolean timeOut = new SmartOcrHelper().stopLookingForCorrectVoting(VotesCount, freeTextVotingDoneFlag, votingCount, votingMap);
                    if (!timeOut) {
                        modifyResponse = true;
                        return;
                    }

                    if (!modifyResponse) {
                        String[] response_code = {"5003"};
                        String[] response_message = {"Failed to ocr the document"};

                        response.setResponse_code(response_code);
                        response.setResponse_message(response_message);
                    }


                }
            }
            new FinalResponse().sendFinalResponse(context, callbackData, response);
            return;
        }

        return;
    }

}
