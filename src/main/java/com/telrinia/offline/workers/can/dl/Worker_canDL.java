/*
 * Reads a driver licence from camera frames in two passes: the front for a face and raw OCR text,
 * then the back for a PDF417 barcode. receiveFrame runs the per-frame termination and timeout
 * checks and crops the card, manually or automatically according to the native manual-mode
 * settings. It then reports brightness and routes the crop by the readFrontCard and readBackCard
 * flags in OcrConfig_usaDL. A front read stores text in the shared Response, switches the native
 * page side to back and shows the capture button. A barcode read fills in the barcodes and sends
 * the Response through FinalResponse, and a timeout sends the same Response with an error code.
 */
package com.telrinia.offline.workers.can.dl;

import android.content.Context;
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
import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.configs.ocr.usa.OcrConfig_usaDL;
import com.telrinia.offline.enums.MarkerExtractionEnum;
import com.telrinia.offline.helper.CheckDarkImage;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.helper.FinalResponse;
import com.telrinia.offline.helper.ResizeImage;
import com.telrinia.offline.helper.SaveFaceAndCardImage;
import com.telrinia.offline.helper.TerminateSDK;
import com.telrinia.offline.models.barcodes.BarCodes;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.mex.vot.DataModel_mex_voter_ID;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.models.usa.dl.DataModel_AAMVA_DL;
import com.telrinia.offline.models.usa.dl.Usa_DL_Front;
import com.telrinia.offline.workers.Worker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Worker_canDL implements Parcelable, Worker {

    IdpVision idpVision = new IdpVision();
    public boolean readBarcode = true;
    public boolean readFreeText = true;
    public boolean readFace = true;
    private int counter_for_faces = 0;
    private int mCameraOrientation;
    private int rotation;
    private Camera.Size mFrameSize;
    private Context mContext;
    private CameraManager mCameraManager;
    JSONObject data = null;
    Map<String, Integer> freeTextMap;

    int accuracyLevel;
    int SCAN_ACTIVITY_REQUEST_CODE_OCR = 1;
    /**
     * One Response gathers OCR text, faces and barcodes across frames, and is what both the final
     * and the timeout paths send.
     */
    Response response;
    DataModel_AAMVA_DL dataModel_usaDL_barcode;
    Usa_DL_Front ocrKeyValueData;
    /**
     * Timeout budget in whole seconds, read from the native side once when the worker is built.
     */
    private int timeoutCount = 0;
    private OverlayView overlayView;
    OcrConfig_usaDL ocrConfig_usaDL = new OcrConfig_usaDL();
    /**
     * Set to 1 once the front text is read. From then on doReadFrontCard leaves
     * cameraManager.processing true.
     */
    private int textDetectedFlag = 0;
    Common_Helper common_helper = new Common_Helper();
    private long startTime;
    /**
     * Incremented by checkTimeout on each frame and reset after the front text and after the
     * barcode, so the 150-frame limit restarts for each side.
     */
    int frameCount = 0;
    /**
     * Shared across frames and events. It accumulates brightness, progress and face data that
     * every eventCaptured and FinalResponse call receives.
     */
    JSONObject callbackData = new JSONObject();

    String[] ocrData;
    int faceReadCount = 0;

    public void receiveFrame(byte[] frame, CameraManager cameraManager, Camera.Size frameSize, int CameraOrientation, Context context) {

        mContext = context;
        mFrameSize = frameSize;
        mCameraOrientation = CameraOrientation;
        mCameraManager = cameraManager;
        rotation = cameraManager.cameraOrientation - 90;
        Bitmap croppedCard = null;


        float tpleftx = new NativeSydeVio().getTopLeftX();
        float tplefty = new NativeSydeVio().getTopLeftY();
        float width = new NativeSydeVio().getWindowManagerWidth();
        float height = new NativeSydeVio().getWindowManagerHeight();

        new TerminateSDK().terminateScannerkillApi(context, response);
        checkTimeout(context);
        boolean manualMode = new NativeSydeVio().getManualMode();

        // An invalid manual rectangle, with its top-left outside the window size, turns manual
        // mode off, shows a toast and falls back to automatic cropping. A valid one uses the
        // manual crop.
        if (manualMode) {
            if (tplefty > height || tpleftx > width || (tplefty > height && tpleftx > width)) {
                new NativeSydeVio().setManualMode(false);
                int overlayView_id = context.getResources().getIdentifier("overlay_surface", "id", context.getPackageName());
                overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(overlayView_id);

                new NativeSydeVio().setManualMode(false);

                Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();
                croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);

            } else {
                croppedCard = common_helper.manualCroppedBitmap(frame, frameSize, context, CameraOrientation, cameraManager);
            }

        } else {
            croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);
        }

        // With no card found, the frame is dropped and the processing flag is released before
        // returning.
        if (croppedCard == null) {
            cameraManager.processing = false;
            return;
        }

        // Darkness is measured on a copy resized with 300 as the target size, not on the full
        // crop.
        int imageIsDark = new CheckDarkImage().checkIfImageIsTooDark(
                new ResizeImage().resizeDocumentImage(croppedCard, 300));

        try {
            callbackData.put("brightness", imageIsDark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Data From OCR1 :  is image dark " + imageIsDark);
        // The front is always read first. The back is tried only once readFrontCard is false.
        if (ocrConfig_usaDL.readFrontCard) {
            doReadFrontCard(croppedCard, cameraManager, context);
        } else if (ocrConfig_usaDL.readBackCard) {
            doReadBackCard(croppedCard, cameraManager, context);
        }


    }

    /**
     * Ends the scan with an error response when either limit is passed. It runs on every frame
     * before cropping.
     */
    public void checkTimeout(Context context) {
        frameCount++;
        startTime = new NativeSydeVio().getStartTime();
        long elapsedTime = System.nanoTime() - startTime;
        // Integer division truncates to whole seconds. With timeoutCount 30, 30.9 s gives 30,
        // which is not over 30, and the check first fires at 31 s or on the 151st frame.
        if (elapsedTime / 1000000000 > timeoutCount || frameCount > 150) {
            response.setOcr(ocrKeyValueData);
            // A face that is still unread takes precedence: code 5000 is sent even if OCR also
            // failed.
            if (ocrConfig_usaDL.readFace) {
                String[] response_code = {"5000"};
                String[] response_message = {"Failed to extract main human face"};
                response.setResponse_code(response_code);
                response.setResponse_message(response_message);
            } else if (ocrConfig_usaDL.readBackCard || ocrConfig_usaDL.readFrontCard) {
                String[] response_code = {"5003"};
                String[] response_message = {"Failed to ocr the document"};
                response.setResponse_code(response_code);
                response.setResponse_message(response_message);
            }
            new FinalResponse().sendFinalResponse(context, callbackData, response);
        }
    }

    public void readHologram(Bitmap croppedCard, int cameraOrientation, Camera.Size frameSize, byte[] frame) {
        return;

    }

    /**
     * Reads the barcode only while the config still asks for it, and always releases the
     * processing flag afterwards.
     */
    private void doReadBackCard(Bitmap croppedCard, CameraManager cameraManager, Context context) {
        try {
            if (croppedCard != null && ocrConfig_usaDL.readBarcode) {
                doReadBarcode(croppedCard, context);
            }

            cameraManager.processing = false;
        } catch (Exception e) {
            cameraManager.processing = false;
        }
    }

    /**
     * The bitmap is recycled only after both face detection and OCR have used it.
     */
    private void doReadFrontCard(Bitmap croppedCard, CameraManager cameraManager, Context context) {
        try {

            if (croppedCard != null) {

                if (ocrConfig_usaDL.readFace) {
                    doReadFace(croppedCard, context);
                }
                passOcrDataForAnalysis(croppedCard, context);
                croppedCard.recycle();
            }
            // After the front text is read, processing stays true instead of being released.
            if (textDetectedFlag == 0) {
                cameraManager.processing = false;
            } else {
                cameraManager.processing = true;
            }
        } catch (Exception e) {
            cameraManager.processing = false;
        }
    }

    @Override
    public void textRead(String readText) {

    }

    /**
     * The second put replaces the first, so the map and the BarCodes array hold one pdf417 entry
     * with the decoded text. A progress-100 event is raised before the final response is sent. On
     * any exception the barcodes are cleared from the response.
     */
    @Override
    public void barcodeRead(String readBarcode) {
        try {
            HashMap<String, String> barcodes = new HashMap<>();

            barcodes.put("pdf417", "true");

            barcodes.put("pdf417", readBarcode);
            BarCodes[] barCode = new BarCodes[barcodes.size()];
            int counter = 0;
            for (Map.Entry<String, String> entry : barcodes.entrySet()) {
                barCode[counter] = new BarCodes();
                barCode[counter].setKey(entry.getKey());
                barCode[counter].setBarcode(entry.getValue());
                counter++;
            }
            response.setBar_codes(barCode);
            callbackData.put("progress", 100);
            ((ScanActivityBase) mContext).eventCaptured("progress", callbackData);
            new FinalResponse().sendFinalResponse(mContext, callbackData, response);

        } catch (Exception e) {
            response.setBar_codes(null);
        }

    }

    /**
     * Replaces whatever OCR model the response held.
     */
    @Override
    public void freeTextRead(OcrModel data_model) {
        response.setOcr(data_model);
    }

    /**
     * Stores one face under the main-face key and replaces any earlier faces array.
     */
    @Override
    public void faceRead(String base64Face) {
        Face[] face = new Face[1];
        face[0] = new Face();
        face[0].setKey(MarkerExtractionEnum.human_face_main_0.getValue());
        face[0].setValue(base64Face);
        response.setHuman_faces(face);
    }

    /**
     * Joins OCR lines with a trailing newline each, so ["A", "B"] becomes "A\nB\n". A null result
     * gives an empty string, which still goes on to readFrontText. Exceptions are printed and the
     * frame is dropped.
     */
    private void passOcrDataForAnalysis(Bitmap croppedCard, Context context) {

        try {
            startTime = new NativeSydeVio().getStartTime();

            ocrData = idpVision.detectTextFromImage(croppedCard, context);
            StringBuilder rawtext = new StringBuilder();
            if (ocrData != null) {
                for (String line : ocrData) {
                    rawtext.append(line).append("\n");
                }
            }
            if (ocrConfig_usaDL.readFrontCard) {
                readFrontText(rawtext, context, croppedCard);
            }
        } catch (Exception e) {
            System.out.println("Error " + e);
        }

    }

    /**
     * Any OCR result, empty included, completes the front side. The steps are face detection,
     * saving the face and card, a progress-100 event, storing the raw text, a readFront event,
     * switching to the back page and showing the capture button.
     */
    private void readFrontText(StringBuilder rawtext, Context context, Bitmap croppedCard) {

        String raw_text = rawtext.toString();
        if (raw_text != null) {
            doReadFace(croppedCard, context);
            new SaveFaceAndCardImage().saveFaceAndCard(context, callbackData, response);

            try {
                callbackData.put("progress", 100);
                ((ScanActivityBase) context).eventCaptured("progress", callbackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clearing the flag makes later receiveFrame calls skip front reading and check
            // readBackCard.
            ocrConfig_usaDL.readFrontCard = false;
            ocrKeyValueData.setRaw_text(raw_text);
            textDetectedFlag = 1;
            int[] points = new int[1];
            new NativeSydeVio().drawOverlayRectangle(points, 0, 0, context);
            response.setOcr(ocrKeyValueData);
            try {
                ((ScanActivityBase) context).eventCaptured("readFront", callbackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new NativeSydeVio().setDocPageSide("back");
            int buttonId = context.getResources().getIdentifier("captureButton", "id", context.getApplicationContext().getPackageName());
            if (buttonId == 0) {
                return;
            }
            Button takePhotoButton = ((Button) ((ScanActivityBase) context).findViewById(buttonId));
            takePhotoButton.setVisibility(View.VISIBLE);
            // Gives the back side a fresh 150-frame budget.
            frameCount = 0;
        }
    }

    /**
     * Once a face is detected, readFace turns false. checkTimeout then no longer reports code
     * 5000, and doReadFrontCard stops calling this method.
     */
    private void doReadFace(Bitmap croppedCard, Context context) {
        try {
            Boolean faceDetectCheck = new SaveFaceAndCardImage().DetectFace(croppedCard, context, callbackData);
            if (faceDetectCheck) {
                ocrConfig_usaDL.readFace = false;
            }
        } catch (Exception e) {
            System.out.println("Data From OCR : " + e);
        }

    }

    /**
     * On success it saves the card, marks the barcode as read and sends the final response. On a
     * null result it releases the processing flag so the next frame can be tried.
     */
    private void doReadBarcode(Bitmap croppedCard, Context context) {
        try {
            startTime = new NativeSydeVio().getStartTime();
            String barcodeInString = idpVision.detectBarcodeFromImage(croppedCard, context, "pdf417");
            if (barcodeInString != null) {
                try {
                    // Saving comes before recycle, because a recycled bitmap can no longer be
                    // compressed.
                    common_helper.saveToInternalStorage(croppedCard, "back.jpeg", context);
                    ocrConfig_usaDL.readBarcode = false;
                    croppedCard.recycle();
                    barcodeRead(barcodeInString);
                    ((ScanActivityBase) context).eventCaptured("readBarcode", callbackData);
                    frameCount = 0;
                    System.out.println("Data From OCR Barcode read :Success");
                    System.out.println("Data From OCR **********************************************************");
                } catch (Exception e) {
                    Log.e("saveFail", " Failed to save the bitmap " + e.toString());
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

    /**
     * Starts with an empty Response and empty data models. The timeout budget is read from the
     * native side at this point only.
     */
    public Worker_canDL() {
        response = new Response();
        dataModel_usaDL_barcode = new DataModel_AAMVA_DL();
        ocrKeyValueData = new Usa_DL_Front();
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }

    /**
     * Reads fields in the order writeToParcel writes them: map, accuracyLevel, request code,
     * response, then barcode model. ocrKeyValueData and timeoutCount are not parcelled and are
     * rebuilt here.
     */
    private Worker_canDL(Parcel in) {
        freeTextMap = new HashMap<>();
        in.readMap(freeTextMap, Integer.class.getClassLoader());
        accuracyLevel = in.readInt();
        SCAN_ACTIVITY_REQUEST_CODE_OCR = in.readInt();
        response = in.readParcelable(Response.class.getClassLoader());
        dataModel_usaDL_barcode = in.readParcelable(DataModel_mex_voter_ID.class.getClassLoader());
        ocrKeyValueData = new Usa_DL_Front();
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Worker_canDL> CREATOR = new Creator<Worker_canDL>() {
        @Override
        public Worker_canDL createFromParcel(Parcel in) {
            return new Worker_canDL(in);
        }

        @Override
        public Worker_canDL[] newArray(int size) {
            return new Worker_canDL[size];
        }
    };

    /**
     * The write order must stay in step with the Parcel constructor, or fields will be read into
     * the wrong members.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeMap(freeTextMap);
        parcel.writeInt(accuracyLevel);
        parcel.writeInt(SCAN_ACTIVITY_REQUEST_CODE_OCR);
        parcel.writeParcelable(response, i);
        parcel.writeParcelable(dataModel_usaDL_barcode, i);

    }
}
