/*
 * Runs a two-phase scan of a US driving licence from camera frames and builds one Response that is
 * handed to FinalResponse at the end. receiveFrame is the entry point for each frame. It first
 * makes a terminate check and may run a one-off hologram check. It then checks the timeout, crops
 * the card, records its brightness and dispatches to the front or back reader according to flags
 * on ocrConfig_usaDL. The front reader runs face and text detection; once a frame is accepted it
 * saves images, stores the raw text, switches the page side to back and clears readFrontCard. The
 * back reader sharpens the crop and decodes a PDF417 barcode, whose text goes to barcodeRead,
 * which sets the result code and sends the final response. cameraManager.processing is cleared on
 * most paths so the next frame can be handled.
 */
package com.telrinia.offline.workers.usa.dl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.SydeVio.NativeSydeVio;
import com.IdpVision.IdpVision;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.configs.ocr.usa.OcrConfig_usaDL;
import com.telrinia.offline.enums.MarkerExtractionEnum;
import com.telrinia.offline.helper.CheckDarkImage;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.helper.FinalResponse;
import com.telrinia.offline.helper.OpencvGetSharpImage;
import com.telrinia.offline.helper.ResizeImage;
import com.telrinia.offline.helper.SaveFaceAndCardImage;
import com.telrinia.offline.helper.TerminateSDK;
import com.telrinia.offline.models.barcodes.BarCodes;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.mex.vot.DataModel_mex_voter_ID;
import com.telrinia.offline.models.mys.DataModel_hologram;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.models.usa.dl.DataModel_AAMVA_DL;
import com.telrinia.offline.models.usa.dl.Usa_DL_Front;
import com.telrinia.offline.workers.Worker;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Worker_usaDL implements Parcelable, Worker {

    /**
     * One detector instance serves both text detection on the front and PDF417 decoding on the
     * back.
     */
    IdpVision idpVision = new IdpVision();

    /**
     * Copied from common_helper.frameClearnessValue only when the crop was automatic; doReadFace
     * moves it into frameClearnessValueGlobal once a face is found.
     */
    private int imageBlurConfidence = 0;
    private int frameClearnessValueGlobal = 0;
    /**
     * Stays true until DetectFace succeeds; barcodeRead reads it to choose between code 5000 and
     * 200, and readFrontText reads it to decide whether front.jpeg is saved.
     */
    private Boolean readFaceFlag = true;

    private Vector<String> labels = new Vector<>();
    public boolean readBarcode = true;
    public boolean readFreeText = true;
    public boolean readFace = true;

    /**
     * Only filled by the Parcel constructor, and written back unchanged by writeToParcel.
     */
    Map<String, Integer> freeTextMap;
    int accuracyLevel;

    int SCAN_ACTIVITY_REQUEST_CODE_OCR = 1;

    /**
     * Collects hologram, OCR, barcode and face results plus the response code across all frames of
     * one scan.
     */
    Response response;
    DataModel_AAMVA_DL dataModel_usaDL_barcode;

    /**
     * Holds the front-side raw text; it is not parcelled, so a restored worker starts with an
     * empty one.
     */
    Usa_DL_Front ocrKeyValueData;

    /**
     * Its readFace, readFrontCard, readBackCard and readBarcode flags decide which phase each
     * frame goes to; the reading code clears them as each step succeeds.
     */
    OcrConfig_usaDL ocrConfig_usaDL = new OcrConfig_usaDL();


    /**
     * Set to 1 when the front is accepted, after which doReadFrontCard leaves processing true.
     */
    private int textDetectedFlag = 0;

    Common_Helper common_helper = new Common_Helper();

    private long startTime;


    /**
     * Incremented per frame by checkTimeout and reset to 0 after a face, the front text or a
     * barcode is read, so the 150-frame limit counts frames since the last success.
     */
    int frameCount = 0;

    /**
     * Shared JSON payload sent with every eventCaptured call and the final response; it carries
     * keys such as progress and brightness.
     */
    JSONObject callbackData = new JSONObject();

    public Worker_usaDL() {
        response = new Response();
        dataModel_usaDL_barcode = new DataModel_AAMVA_DL();
        ocrKeyValueData = new Usa_DL_Front();
        // The limit is in seconds, since checkTimeout compares it with elapsed nanoseconds divided
        // by 1,000,000,000.
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }


    private Worker_usaDL(Parcel in) {
        freeTextMap = new HashMap<>();
        // Fields are read in the same order writeToParcel writes them: map, accuracy level,
        // request code, response, barcode model.
        in.readMap(freeTextMap, Integer.class.getClassLoader());
        accuracyLevel = in.readInt();
        SCAN_ACTIVITY_REQUEST_CODE_OCR = in.readInt();
        response = in.readParcelable(Response.class.getClassLoader());
        dataModel_usaDL_barcode = in.readParcelable(DataModel_mex_voter_ID.class.getClassLoader());
        ocrKeyValueData = new Usa_DL_Front();

        // The timeout is not parcelled and is reloaded from NativeSydeVio on restore.
        timeoutCount = new NativeSydeVio().getTimeoutCount();

    }

    public static final Creator<Worker_usaDL> CREATOR = new Creator<Worker_usaDL>() {


        @Override
        public Worker_usaDL createFromParcel(Parcel in) {
            return new Worker_usaDL(in);
        }

        @Override
        public Worker_usaDL[] newArray(int size) {
            return new Worker_usaDL[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The write order here must stay in step with the Parcel constructor, or restored fields
        // get the wrong values.
        parcel.writeMap(freeTextMap);
        parcel.writeInt(accuracyLevel);
        parcel.writeInt(SCAN_ACTIVITY_REQUEST_CODE_OCR);
        parcel.writeParcelable(response, i);
        parcel.writeParcelable(dataModel_usaDL_barcode, i);


    }

    /**
     * This field, mContext and both camera manager fields are overwritten on every receiveFrame
     * call, so they always refer to the latest frame's activity and manager.
     */
    private Context context_Worker_usaDl;

    private CameraManager mCameraManager;


    private CameraManager cameraManager;


    /**
     * On a successful detection, both face flags are cleared so later frames skip face work, and
     * the frame counter restarts; exceptions are printed and the frame continues.
     */
    private void doReadFace(Bitmap fullimage, Context ctx) {
        try {
            Boolean faceDetectCheck = new SaveFaceAndCardImage().DetectFace(fullimage, ctx, callbackData);
            if (faceDetectCheck == true) {
                readFaceFlag = false;
                ocrConfig_usaDL.readFace = false;
                frameCount = 0;
                frameClearnessValueGlobal = imageBlurConfidence;

            }
        } catch (Exception e) {
            System.out.println("Data From OCR : " + e);

        }
    }

    /**
     * Derived from the camera orientation in receiveFrame, e.g. an orientation of 90 gives 0 and
     * 270 gives 180.
     */
    private int rotation = 0;

    /**
     * A null result means no PDF417 was decoded, so processing is cleared and the next frame can
     * try again.
     */
    private void doReadBarcode(Bitmap qatCropedBarcode, Context ctx) {
        try {

            String barcodesInString = idpVision.detectBarcodeFromImage(qatCropedBarcode, ctx, "pdf417");

            if (barcodesInString != null) {
                try {
                    try {
                        callbackData.put("progress", 100);
                        ((ScanActivityBase) ctx).eventCaptured("progress", callbackData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The crop is saved as back.jpeg before it is recycled below; after recycling,
                    // the bitmap's pixels can no longer be written.
                    common_helper.saveToInternalStorage(qatCropedBarcode, "back.jpeg", ctx);


                    // Clearing the flag stops doReadBackCard from sharpening and decoding any
                    // later frames.
                    ocrConfig_usaDL.readBarcode = false;

                    qatCropedBarcode.recycle();
                    barcodeRead(barcodesInString);
                    ((ScanActivityBase) ctx).eventCaptured("readBarcode", callbackData);

                    frameCount = 0;
                    System.out.println("Data From OCR Barcode read :Success");
                    System.out.println("Data From OCR **********************************************************");

                } catch (Exception e) {
                    Log.e("saveFail", " Failed to save the bitmap " + e.toString());
                    // If saving or reporting throws, processing is cleared so scanning can
                    // continue on the next frame.
                    mCameraManager.processing = false;
                }
            } else {
                System.out.println("Data From OCR Barcode read :fail");
                System.out.println("Data From OCR **********************************************************");
                mCameraManager.processing = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int mCameraOrientation;
    private Camera.Size mFrameSize;
    private int counter_for_faces = 0;

    private DataModel_hologram dataModel_hologram_usaDl;

    private Context mContext;

    JSONObject data = null;

    /**
     * Frames pass through the hologram phase first when it is enabled; otherwise each frame is
     * cropped and sent to either the front or the back reader.
     */
    @Override
    public void receiveFrame(byte[] frame, CameraManager cameraManager, Camera.Size frameSize, int CameraOrientation, Context ctx) {

        mContext = ctx;
        context_Worker_usaDl = ctx;
        this.cameraManager = cameraManager;
        mFrameSize = frameSize;
        mCameraOrientation = CameraOrientation;
        mCameraManager = cameraManager;
        rotation = cameraManager.cameraOrientation - 90;

        // Runs the terminate check on every frame before any other work, passing the response
        // built so far.
        new TerminateSDK().terminateScannerkillApi(ctx, response);


        Bitmap croppedCard = null;

        NativeSydeVio obj = new NativeSydeVio();
        // The manual crop origin and window size come from NativeSydeVio and are only used by the
        // manual-mode bounds check.
        float tpleftx = obj.getTopLeftX();
        float tplefty = obj.getTopLeftY();
        float windowWidth = obj.getWindowManagerWidth();
        float windowHeight = obj.getWindowManagerHeight();

        // While the hologram check is enabled, a frame is used only for that check and the method
        // returns before any cropping, timeout or OCR.
        if (obj.getHologramEnabled()) {
            dataModel_hologram_usaDl = common_helper.commonHologram(frame, cameraManager, frameSize, CameraOrientation, ctx);
            if (dataModel_hologram_usaDl != null) {
                // A model without a response code ends the frame without clearing processing; a
                // null model, handled below, does clear it.
                if (dataModel_hologram_usaDl.getResponseCode() != null) {
                    response.setDataModel_hologram(dataModel_hologram_usaDl);

                    // A non-200 hologram result is copied into the response code, so barcodeRead
                    // will later keep it instead of writing its own code.
                    if (!"200".equals(dataModel_hologram_usaDl.getResponseCode())) {
                        String[] responseCode = {dataModel_hologram_usaDl.getResponseCode()};
                        String[] responseMessage = {dataModel_hologram_usaDl.getResposseMessage()};
                        response.setResponse_code(responseCode);
                        response.setResponse_message(responseMessage);
                    }

                } else
                    return;
            } else {
                this.cameraManager.processing = false;
                return;

            }
            // Disabling the check sends the following frames to document reading.
            obj.setHologramEnabled(false);

            // In hologram-only mode the response is stored as JSON under the key result in the
            // result preferences, and the activity finishes with RESULT_OK.
            if (obj.getOnlyHologram()) {

                Intent resultIntent = new Intent();
                SharedPreferences sharedPreferences = ctx.getSharedPreferences("result", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                myEdit.putString("result", new Gson().toJson(response));
                myEdit.commit();
                myEdit.apply();
                ((ScanActivityBase) ctx).setResult(((ScanActivityBase) ctx).RESULT_OK, resultIntent);
                ((ScanActivityBase) ctx).finish();
            }

            return;
        }

        // The timeout check runs only after the hologram phase is over, on every document frame,
        // before cropping.
        checkTimeout(ctx);


        if (obj.getManualMode()) {
            // Reduces to tplefty <= windowHeight and tpleftx <= windowWidth. For example, a top-left of
            // (100, 200) in a 1080x1920 window crops manually.
            if ((!(tplefty > windowHeight) && (!(tpleftx > windowWidth))) && !((tplefty > windowHeight) && (tpleftx > windowWidth))) {
                croppedCard = common_helper.manualCroppedBitmap(frame, frameSize, ctx, CameraOrientation, cameraManager);
            } else {
                // Manual mode is turned off after bad coordinates, so later frames use automatic
                // cropping; only that branch updates imageBlurConfidence.
                obj.setManualMode(false);
                Toast.makeText(ctx, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();
                croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, ctx);
                imageBlurConfidence = common_helper.frameClearnessValue;
            }
        } else {
            croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, ctx);
            imageBlurConfidence = common_helper.frameClearnessValue;
        }


        // Without a card crop there is nothing to read; clearing processing lets the next frame be
        // tried.
        if (croppedCard == null) {
            this.cameraManager.processing = false;
            return;
        }

        // Brightness is measured on a copy resized to 300 and sent to listeners in callbackData
        // under brightness.
        int imageIsDark = new CheckDarkImage().checkIfImageIsTooDark(new ResizeImage().resizeDocumentImage(croppedCard, 300));

        try {
            callbackData.put("brightness", imageIsDark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Data From OCR1 :  is image dark " + imageIsDark);

        // for frontside 1st
        if (ocrConfig_usaDL.readFrontCard) {

            doReadFrontCard(croppedCard, this.cameraManager, ctx);
        } else if (ocrConfig_usaDL.readBackCard) {
            doReadBackCard(croppedCard, this.cameraManager, ctx);
        }

    }


    private int timeoutCount = 0;
    private Boolean timeoutFlag = true;
    int faceReadCount = 0;

    /**
     * Elapsed time is taken against NativeSydeVio's start time and truncated to whole seconds. For
     * example, with a limit of 30 s, 31.5e9 ns gives 31 > 30 and times out, as does the 151st
     * frame. The code reflects the earliest unfinished step: face 5000, then front 5003, then back
     * 5004. If none is pending, any earlier code is left as it is.
     */
    public void checkTimeout(Context calledcontext) {
        frameCount++;
        startTime = new NativeSydeVio().getStartTime();
        long estimatedTime = System.nanoTime() - startTime;
        if (((estimatedTime / 1000000000) > timeoutCount) || (frameCount > 150)) {
            response.setOcr(ocrKeyValueData);
            if (ocrConfig_usaDL.readFace) {
                String[] responseCode = {"5000"};
                String[] responseMessage = {"Failed to extract main human face"};
                response.setResponse_code(responseCode);
                response.setResponse_message(responseMessage);
            } else if (ocrConfig_usaDL.readFrontCard) {
                String[] responseCode = {"5003"};
                String[] responseMessage = {"Failed to ocr the document"};
                response.setResponse_code(responseCode);
                response.setResponse_message(responseMessage);
            } else if (ocrConfig_usaDL.readBackCard) {
                String[] responseCode = {"5004"};
                String[] responseMessage = {"Failed to extract information from pdf417"};
                response.setResponse_code(responseCode);
                response.setResponse_message(responseMessage);
            }


            new FinalResponse().sendFinalResponse(calledcontext, callbackData, response);
        }
    }

    /**
     * The crop is sharpened only while a barcode is still wanted. Processing is cleared after
     * every attempt, success included, because doReadBarcode leaves it set on success.
     */
    private void doReadBackCard(Bitmap croppedCard, CameraManager cameraManager, Context ctx) {

        try {
            if (croppedCard != null) {
                if (ocrConfig_usaDL.readBarcode) {
                    croppedCard = new OpencvGetSharpImage().getSharpImage(croppedCard);
                    doReadBarcode(croppedCard, ctx);
                }
            }

            cameraManager.processing = false;
        } catch (Exception e) {
            cameraManager.processing = false;
        }

    }

    /**
     * Once front text has been accepted, textDetectedFlag stays 1 and processing is left true
     * instead of cleared.
     */
    private void doReadFrontCard(Bitmap croppedCard, CameraManager cameraManager, Context ctx) {

        try {
            if (croppedCard != null) {
                // read front side in text
                if (ocrConfig_usaDL.readFace) {
                    // Face detection runs on every front frame while readFace is set, before the
                    // text step.
                    doReadFace(croppedCard, ctx);
                }

                passOcrDataForAnalysis(croppedCard, ctx);

                // The bitmap is recycled only after the text step, which saves it synchronously as
                // front.jpeg.
                croppedCard.recycle();

            }
            if (textDetectedFlag == 0) {
                cameraManager.processing = false;
            } else {
                cameraManager.processing = true;
            }
        } catch (Exception e) {
            cameraManager.processing = false;
        }


    }


    /**
     * Detected lines are joined with a newline after each; for example, ["A","B"] becomes "A\nB\n"
     * of length 4. A null result leaves the builder empty, so readFrontText rejects the frame and
     * increments rawTextCount.
     */
    private void passOcrDataForAnalysis(Bitmap croppedCard, Context ctx) {
        try {

            startTime = new NativeSydeVio().getStartTime();

            ocrData = idpVision.detectTextFromImage(croppedCard, ctx);

            StringBuilder stringBuilder = new StringBuilder();


            if (ocrData != null) {
                for (String s : ocrData) {
                    stringBuilder.append(s);
                    stringBuilder.append("\n");
                }
            }

            if (ocrConfig_usaDL.readFrontCard) {
                readFrontText(stringBuilder, ctx, croppedCard);
            }


        } catch (Exception e) {
            System.out.println("Error " + e);
        }
    }

    /**
     * Keeps the lines from the most recent text detection.
     */
    String[] ocrData;

    /**
     * Counts rejected front frames of any kind, including empty ones, since the else branch is the
     * only place it increments. Calls 1 to 4 see counts 0 to 3 and are rejected; the fifth can be
     * accepted if its text is longer than two characters.
     */
    int rawTextCount = 0;
    private void readFrontText(StringBuilder stringBuilder, Context ctx, Bitmap croppedCard) {

        String each_line_data[] = {stringBuilder.toString()};

        // the front side is accepted only after text has been seen on several frames
        if (each_line_data[0] != null && each_line_data[0] != "" && each_line_data[0].length() > 2 && rawTextCount>3) {

            // Face detection runs here whatever the readFace setting, so a face found on this
            // frame clears readFaceFlag before the front.jpeg decision below.
            doReadFace(croppedCard, ctx);

            if (readFaceFlag) {
                common_helper.saveToInternalStorage(croppedCard, "front.jpeg", ctx);
            }




            // Face and card images are saved and attached to the response on the same frame that
            // accepts the front.
            new SaveFaceAndCardImage().saveFaceAndCard(ctx, callbackData, response);

            try {
                callbackData.put("progress", 100);
                ((ScanActivityBase) ctx).eventCaptured("progress", callbackData);

                frameClearnessValueGlobal = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            common_helper.setClickedPicture(null);
            // With readFrontCard cleared, receiveFrame sends later frames to the back reader,
            // provided readBackCard is set.
            ocrConfig_usaDL.readFrontCard = false;
            // The raw text is kept from the first accepted frame only.
            if (ocrKeyValueData.getRaw_text() == null || ocrKeyValueData.getRaw_text() == "") {
                ocrKeyValueData.setRaw_text(each_line_data[0]);
                timeoutFlag = false;
            }
            textDetectedFlag = 1;
            int[] x = new int[1];
            new NativeSydeVio().drawOverlayRectangle(x, 0, 0, ctx);
            response.setOcr(ocrKeyValueData);

            // Tells the native overlay that the back page is now expected.
            NativeSydeVio.setDocPageSide("back");
            try {
                ((ScanActivityBase) ctx).eventCaptured("readFront", callbackData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            int captureButtonId

                    = ctx.getResources().getIdentifier("captureButton", "id", ctx.getApplicationContext().getPackageName());

            // A zero id means the app has no captureButton view, so the method returns early and
            // frameCount is not reset.
            if(captureButtonId==0){
                return;
            }
            Button button = (Button) ((ScanActivityBase) ctx).findViewById(captureButtonId);
            button.setVisibility(View.VISIBLE);

            frameCount = 0;
        } else {
            rawTextCount++;
        }


    }


    @Override
    public void readHologram(Bitmap frameToProcess, int cameraOrientation, Camera.Size frameSize, byte[] frame) {

    }


    @Override
    public void textRead(String readText) {

    }

    /**
     * The second put replaces "true" under the same key, so the map has one entry and barCodes has
     * length 1, with key pdf417 and the decoded text. A code is written only when none is set yet:
     * 5000 if no face was found, otherwise 200.
     */
    @Override
    public void barcodeRead(String readBarcode) {

        try {

            Map<String, String> ocrData = new HashMap<>();
            ocrData.put("pdf417", "true");
            ocrData.put("pdf417", readBarcode);

            BarCodes[] barCodes;
            barCodes = new BarCodes[ocrData.size()];

            int counter = 0;
            for (Map.Entry<String, String> entry : ocrData.entrySet()) {
                barCodes[counter] = new BarCodes();
                barCodes[counter].setKey(entry.getKey());
                barCodes[counter].setBarcode(entry.getValue());
                counter++;
            }
            response.setBar_codes(barCodes);

            if (response.getResponse_code() == null) {
                String[] responseCode;
                String[] responseMessage;

                if (readFaceFlag) {
                    responseCode = new String[]{"5000"};
                    responseMessage = new String[]{"Failed to extract main human face"};

                } else {
                    responseCode = new String[]{"200"};
                    responseMessage = new String[]{"Success"};

                }


                response.setResponse_code(responseCode);
                response.setResponse_message(responseMessage);

            }

            // Uses the context stored by the last receiveFrame call; if any step throws, the
            // barcodes are cleared and no final response is sent.
            new FinalResponse().sendFinalResponse(mContext, callbackData, response);


        } catch (Exception e) {
            response.setBar_codes(null);
        }

    }

    @Override
    public void freeTextRead(OcrModel readText) {

    }

    /**
     * Stores a single face under the main face marker key, replacing any face array already in the
     * response.
     */
    @Override
    public void faceRead(String readFace) {
        Face[] face;
        face = new Face[1];
        face[0] = new Face();
        face[0].setKey(MarkerExtractionEnum.human_face_main_0.getValue());
        face[0].setValue(readFace);
        response.setHuman_faces(face);
    }

}
