/*
 * Runs front-side scanning of a UAE visa from camera frames. receiveFrame crops each frame and
 * records its brightness, then doReadFrontCard runs face detection and passOcrDataForAnalysis
 * reads text from the crop. The text is cleaned, parsed into a DataModel_UAE_Visa, and each of
 * nine fields is settled in one of two ways: by matching against client reference data from
 * NativeSydeVio, or by a majority vote across frames kept in per-field maps, counters and flags.
 * Shared state builds up across frames in ocrKeyValueData, response, callbackData and
 * processBarCount until a completion check passes; then the front is saved and a final response is
 * sent. checkTimeout ends the scan with a failure code when time or frames run out.
 */
package com.telrinia.offline.workers.are.visa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.SydeVio.NativeSydeVio;
import com.IdpVision.IdpVision;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.configs.ConfigTypeMap;
import com.telrinia.offline.configs.ocr.uae.OcrConfig_areVisa;
import com.telrinia.offline.constants.uae.Constants_UAE_visa;
import com.telrinia.offline.enums.MarkerExtractionEnum;
import com.telrinia.offline.helper.CheckDarkImage;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.helper.FinalResponse;
import com.telrinia.offline.helper.ResizeImage;
import com.telrinia.offline.helper.SaveFaceAndCardImage;
import com.telrinia.offline.helper.SmartOcrHelper;
import com.telrinia.offline.helper.TerminateSDK;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.models.uae.DataModel_UAE_Visa;
import com.telrinia.offline.workers.Worker;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries a whole front-scan session, so every map, counter and flag below keeps its
 * value between receiveFrame calls and is never cleared in the code shown. A new session needs a
 * new instance; the Parcelable path also yields one, because nothing is written to or read from
 * the parcel.
 */
public class Worker_AreVisa implements Parcelable, Worker {

    /**
     * Text detector used once per frame in passOcrDataForAnalysis, on the cropped middle region of
     * the card rather than the whole crop.
     */
    IdpVision idpVision = new IdpVision();
    /**
     * Created lazily on the first frame in receiveFrame. Its readFace and readFrontCard flags are
     * switched off as the face and then the front are finished. Those flags then steer which steps
     * run per frame and which failure code checkTimeout reports.
     */
    private OcrConfig_areVisa ocrConfig_areVisa;
    /**
     * Frames seen since the last reset. checkTimeout fails the scan once this passes 250. It is
     * reset to 0 when a face is detected and when the front completes, so each stage gets a fresh
     * frame budget.
     */
    int frameCount = 0;
    /**
     * A single JSON object reused for every event. The "brightness" and "progress" keys are
     * overwritten each frame. The same object is passed to face detection, to saveFaceAndCard and
     * to FinalResponse, so whatever those calls add to it travels with later events too.
     */
    JSONObject callbackData = new JSONObject();
    long startTime;
    String[] ocrData;
    /**
     * Accumulates the scan outcome: the face set by faceRead, the OCR model, and the code and
     * message arrays. It is serialised with Gson by checkTimeout, or handed to FinalResponse on
     * completion.
     */
    Response response = new Response();
    private int textDetectedFlag = 0;
    /**
     * Non-null readings seen per field. A field's tally is only evaluated once its count exceeds
     * votingCount; with a votingCount of 5, the first evaluation happens on the sixth reading of
     * that field.
     */
    int VotesCountUid = 0,
            VotesCountFile = 0,
            VotesCountPassport = 0,
            VotesCountDoi = 0,
            VotesCountDoe = 0,
            VotesCountProfession = 0,
            VotesCountName = 0,
            VotesCountPlaceOfIssue = 0,
            VotesCountSponsor = 0;


    /**
     * The initial 5 is the value totalInitFields is built from.
     */
    int votingCount = 5;
    /**
     * Holds the value decided for each field, either the winning vote or, in reference-matching
     * mode, the client's own string. It is attached to response on completion and on timeout, so a
     * timeout still reports whatever was decided so far.
     */
    DataModel_UAE_Visa ocrKeyValueData = new DataModel_UAE_Visa();
    /**
     * Seconds allowed for the scan, replaced from NativeSydeVio in both constructors; compared
     * with whole elapsed seconds in checkTimeout.
     */
    private int timeoutCount = 0;
    int frontCounter = 0;
    int BackCounter = 0;

    /**
     * Assigned only in the manual-mode fallback of receiveFrame, where it is looked up by the
     * "overlay_surface" resource identifier.
     */
    private OverlayView overlayView;
    /**
     * Performs both crop modes of receiveFrame and writes "front.jpeg" when a frame beats the best
     * reference-match count so far.
     */
    Common_Helper common_helper = new Common_Helper();

    /**
     * Replaces the initial vote and timeout counts with the values from NativeSydeVio.
     * totalInitFields has already been computed by then.
     */
    public Worker_AreVisa() {
        votingCount = new NativeSydeVio().getVoteCount();
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }

    /**
     * Each field has a map from a distinct parsed string to the number of frames that produced it,
     * plus a flag that stays true until the field is decided. Decision comes by vote or, in
     * reference mode, by a match. The same map-and-flag pattern repeats for every field below.
     */
    Map<String, Integer> uidMap = new HashMap<>();
    Boolean uidScanningFlag = true;

    Map<String, Integer> ocr_fileMap = new HashMap<>();
    Boolean ocr_fileScanningFlag = true;

    Map<String, Integer> passportMap = new HashMap<>();
    Boolean passportScanningFlag = true;

    Map<String, Integer> doiMap = new HashMap<>();
    Boolean doiScanningFlag = true;

    Map<String, Integer> doeMap = new HashMap<>();
    Boolean doeScanningFlag = true;

    Map<String, Integer> professionMap = new HashMap<>();
    Boolean professionScanningFlag = true;

    Map<String, Integer> nameMap = new HashMap<>();
    Boolean nameScanningFlag = true;


    /**
     * Unlike the other maps, a repeated place-of-issue string gains 6 per reading rather than 1,
     * as the voting code below shows.
     */
    Map<String, Integer> placeofissueMap = new HashMap<>();
    Boolean placeofissueScanningFlag = true;

    Map<String, Integer> sponsorMap = new HashMap<>();
    Boolean sponsorScanningFlag = true;

    /**
     * Standard Parcelable factory. Both methods produce fresh workers, since the parcel
     * constructor ignores its input.
     */
    public static final Creator<Worker_AreVisa> CREATOR = new Creator<Worker_AreVisa>() {
        @Override
        public Worker_AreVisa createFromParcel(Parcel in) {
            return new Worker_AreVisa(in);
        }

        @Override
        public Worker_AreVisa[] newArray(int size) {
            return new Worker_AreVisa[size];
        }
    };

    /**
     * Reads nothing from the parcel, so a worker rebuilt this way starts with empty vote state and
     * only reloads the vote and timeout counts from NativeSydeVio. This matches writeToParcel
     * writing nothing; if one side starts carrying fields, the other must read them in the same
     * order.
     */
    protected Worker_AreVisa(Parcel in) {
        votingCount = new NativeSydeVio().getVoteCount();
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no state at all, so the counters, maps and flags of a running scan do not survive
     * parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Refreshed on every receiveFrame call from the caller's CameraManager.
     */
    private CameraManager mCameraManager;


    /**
     * textRead, barcodeRead, freeTextRead and readHologram take no action here; front text reaches
     * this worker only through receiveFrame and its own OCR call.
     */
    @Override
    public void textRead(String readText) {

    }

    @Override
    public void barcodeRead(String readBarcode) {
    }

    /**
     * Replaces response's face array with a single entry keyed human_face_main_0, so a later call
     * overwrites an earlier face instead of adding to it.
     */
    @Override
    public void faceRead(String base64Face) {
        Face[] faces = new Face[1];
        faces[0] = new Face();
        faces[0].setKey(MarkerExtractionEnum.human_face_main_0.getValue());
        faces[0].setValue(base64Face);
        response.setHuman_faces(faces);
    }

    @Override
    public void freeTextRead(OcrModel data_model) {


    }

    /**
     * Progress points gained so far. A field earns +1 per reading while its map holds fewer than
     * votingCount - 1 distinct values, and +1 once when decided by vote. A reference match earns
     * +4, and a detected face earns +1.
     */
    int processBarCount = 0;
    /**
     * Evaluated during field initialisation, before the constructor body replaces votingCount, so
     * it is 5 * 9 + 1 = 46. Progress is processBarCount * 100 / 46 with integer division; for
     * example 23 points give 50 and 45 points give 97.
     */
    int totalInitFields = votingCount * 9 + 1;
    /**
     * Switches to true on the first frame where NativeSydeVio returns client data, and is never
     * set back. From then on, passOcrDataForAnalysis routes to the reference-matching path.
     */
    Boolean clientDataMatchingMethod = false;
    /**
     * Reference JSON from NativeSydeVio, refreshed on every frame where it is available.
     */
    JSONObject clientAllInfo = null;

    /**
     * Per-frame order: TerminateSDK check, timeout check, lazy config creation, crop, brightness
     * record, client-data lookup, front reading, progress event, then the frame count. The crop
     * must succeed before anything after it runs.
     */
    @Override
    public void receiveFrame(byte[] frame, CameraManager cameraManager, Camera.Size frameSize, int CameraOrientation, Context context) {
        System.out.println("Data From OCR : frames -------- >");
        mCameraManager = cameraManager;
        Bitmap croppedCard = null;
        float tpleftx = new NativeSydeVio().getTopLeftX();
        float tplefty = new NativeSydeVio().getTopLeftY();
        float windowWidth = new NativeSydeVio().getWindowManagerWidth();
        float windowHeight = new NativeSydeVio().getWindowManagerHeight();
        // Called with the current response at the very start of every frame, ahead of the timeout
        // check and all image work.
        new TerminateSDK().terminateScannerkillApi(context, response);
        checkTimeout(context);
        // Builds the config once by instantiating whatever ConfigTypeMap registers under
        // "ARE_VISA". If instantiation throws, the frame is dropped; the field stays null, so the
        // next frame tries again.
        if (ocrConfig_areVisa == null) {
            try {
                ocrConfig_areVisa = (OcrConfig_areVisa) ConfigTypeMap.ocrConfigMap.get("ARE_VISA").newInstance();
            } catch (IllegalAccessException e) {
                return;
            } catch (InstantiationException e) {
                return;
            }
        }

        if (new NativeSydeVio().getManualMode()) {
            // When the manual top-left point lies outside the window on either axis, manual mode
            // is switched off for all later frames, a toast is shown, and this frame falls back to
            // the automatic crop. For example, with a window width of 1080, a tpleftx of 1200
            // takes this branch.
            if ((tplefty > windowHeight) || (tpleftx > windowWidth) || (tplefty > windowHeight && tpleftx > windowWidth)) {

                new NativeSydeVio().setManualMode(false);
                int id10 = ((ScanActivityBase)context).getResources().getIdentifier("overlay_surface",
                        "id", context.getPackageName());
                overlayView = ((ScanActivityBase) context).findViewById(id10);
                new NativeSydeVio().setManualMode(false);
                Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();

                croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);

            } else {
                // Manual coordinates are within the window, so the crop follows the manual
                // parameters held by NativeSydeVio.
                croppedCard = common_helper.manualCroppedBitmap(frame, frameSize, context, CameraOrientation, cameraManager);
            }
        } else {
            croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);
        }
        // Clears cameraManager.processing here because doReadFrontCard, which clears it on the
        // normal path, is not reached when there is no crop.
        if (croppedCard == null) {
            cameraManager.processing = false;
            return;
        }

        //checking image dark or not
        CheckDarkImage checkDarkImage = new CheckDarkImage();
        // The darkness check runs on a copy resized to 300, while the full crop goes on to OCR.
        // The result is only recorded under "brightness" in callbackData and does not stop a dark
        // frame from being processed.
        Bitmap resizeBitmap = new ResizeImage().resizeDocumentImage(croppedCard, 300);
        int imageIsDark;
        imageIsDark = checkDarkImage.checkIfImageIsTooDark(resizeBitmap);
        try {
            callbackData.put("brightness", imageIsDark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Data From OCR1 :  is image dark " + imageIsDark);

        // Any exception while fetching client data is ignored, which leaves the current matching
        // mode and the last clientAllInfo in place.
        try {
            if (new NativeSydeVio().getClientInfoData() != null) {
                clientAllInfo = new NativeSydeVio().getClientInfoData();
                clientDataMatchingMethod = true;
            }
        } catch (Exception e) {
        }
        if (ocrConfig_areVisa.readFrontCard) {
            doReadFrontCard(croppedCard, cameraManager, context);
        }

        // readFrontCard is tested again because doReadFrontCard may have completed the front
        // during this frame and cleared it. The completion branch has already sent progress 100,
        // so no second progress event follows.
        if (ocrConfig_areVisa.readFrontCard) {
            try {
                // Only sends percentages up to 100. With totalInitFields 46, 46 points give 100
                // and are sent, while 47 points give 102 and are not.
                if (processBarCount*100/totalInitFields<101) {
                    callbackData.put("progress", processBarCount * 100 / totalInitFields);
                    ((ScanActivityBase) context).eventCaptured("progress", callbackData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Incremented after the front work, so a frame that reset frameCount on completion or face
        // detection leaves it at 1.
        frameCount++;


    }

    public void checkTimeout(Context context) {
        startTime = new NativeSydeVio().getStartTime();
        long estimatedTime = System.nanoTime() - startTime;
        // Whole seconds since the start time held by NativeSydeVio, compared with
        // timeoutCount. Past that, or past 250 frames since frameCount was last reset, the scan
        // ends with a failure result. frameCount is reset when a face is found and when the front
        // completes.
        if (estimatedTime / 1000000000 > timeoutCount || (frameCount > 250)) {
            // Whatever fields were decided before the timeout go out with the failure code.
            response.setOcr(ocrKeyValueData);
            // The code reflects the earliest unfinished stage. If the face is still pending
            // (readFace is true), 5000 wins even when card reading is also configured. Otherwise
            // 5003 is used when front or back reading is on; if neither is on, response keeps
            // whatever code it already had.
            if (ocrConfig_areVisa.readFace) {
                String[] responseCode = {"5000"};
                String[] responseMessage = {"Failed to extract main human face"};
                response.setResponse_code(responseCode);
                response.setResponse_message(responseMessage);
            } else if (ocrConfig_areVisa.readBackCard || ocrConfig_areVisa.readFrontCard) {
                String[] responseCode = {"5003"};
                String[] responseMessage = {"Failed to ocr the document"};
                response.setResponse_code(responseCode);
                response.setResponse_message(responseMessage);
            }

            // The intent carries no extras; the caller gets the outcome from the "result"
            // preference written just below.
            Intent intent = new Intent();
            // Private preferences file "result", with the Gson JSON of the whole response under
            // key "result".
            SharedPreferences sharedPreferences = context.getSharedPreferences("result", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("result", new Gson().toJson(response));
            // commit writes synchronously, so the stored result is on disk before setResult and
            // finish run.
            editor.commit();
            editor.apply();
            ((ScanActivityBase) context).setResult(Activity.RESULT_OK, intent);
            ((ScanActivityBase) context).finish();
        }
    }


    @Override
    public void readHologram(Bitmap frameToProcess, int cameraOrientation, Camera.Size frameSize, byte[] frame) {

    }


    /**
     * Runs face detection before OCR on the same bitmap, then recycles it, so no caller may use
     * croppedCard after this returns. Exceptions from either step are swallowed;
     * cameraManager.processing is cleared on both the normal and the exception path.
     */
    private void doReadFrontCard(Bitmap CropedCard, CameraManager cameraManager, Context context) {
        try {
            if (CropedCard != null) {
                if (ocrConfig_areVisa.readFace) {
                    doReadFace(CropedCard, context);
                }
                passOcrDataForAnalysis(CropedCard, context);

                // Recycled only after face detection, OCR and any "front.jpeg" save inside the
                // parsing methods have used it.
                CropedCard.recycle();
            }
            cameraManager.processing = false;
        } catch (Exception e) {
            cameraManager.processing = false;
        }

    }

    /**
     * A detected face earns one progress point and turns readFace off, so detection is not
     * repeated on later frames. It also resets frameCount, giving the text stage a fresh 250-frame
     * budget. An exception is printed and ignored, leaving readFace on so the next frame tries
     * again.
     */
    private void doReadFace(Bitmap fullimage, Context context) {

        try {
            Boolean faceDetectCheck = new SaveFaceAndCardImage().DetectFace(fullimage, context, callbackData);
            if (faceDetectCheck) {
                processBarCount++;
                ocrConfig_areVisa.readFace = false;
                frameCount = 0;
            }
        } catch (Exception exception) {
            System.out.println("Data From OCR : " + exception);
        }
    }

    /**
     * Set only when a completion check passes. Once true, passOcrDataForAnalysis skips OCR and the
     * parsing methods skip their field work.
     */
    Boolean scanningCompleteCheck = false;

    /**
     * Produces the cleaned OCR text for one frame and hands it to one of two parsers. When
     * scanning is complete the builder stays empty, but routing still happens if readFrontCard is
     * on. Any exception is printed and the frame is abandoned.
     */
    private void passOcrDataForAnalysis(Bitmap bitmap, Context context) {
        try {
            StringBuilder builder = new StringBuilder();
            if (!scanningCompleteCheck) {
                // Crops the region from 10% to 90% of the width and from 20% to 90% of the height.
                // For a 1000x600 crop that is x=100, y=120, width 800 and height 420.
                Bitmap bmp1 = Bitmap.createBitmap(bitmap, bitmap.getWidth() * 1 / 10, bitmap.getHeight() * 2 / 10, bitmap.getWidth() * 8 / 10, bitmap.getHeight() * 7 / 10);
                ocrData = idpVision.detectTextFromImage(bmp1, context);
                bmp1.recycle();
                System.out.println("Data From OCR Raw Data :");
                System.out.println("Data From OCR **********************************************************");
                // Supplies charMap, which maps characters in the raw OCR output to replacements
                // before parsing.
                Constants_UAE_visa changeUnknownChar = new Constants_UAE_visa();

                if (ocrData != null) {
                    for (String s : ocrData) {
                        for (int i = 0; i < s.length(); i++) {
                            Character chr = s.charAt(i);
                            // Each character found in charMap has every occurrence in the line
                            // replaced at once. The char-for-char replace keeps the line length
                            // unchanged, so the index loop stays in bounds while s is reassigned.
                            if ((changeUnknownChar.charMap.get(chr) != null)) {
                                s = s.replace(chr, changeUnknownChar.charMap.get(chr));
                            }
                        }

                        // Detected lines are joined with "\n", one per OCR line, into the single
                        // string the parser receives.
                        builder.append(s);
                        builder.append("\n");
                        System.out.println("Data From OCR  :" + s);
                    }
                }
            }
            // Reference matching wins whenever client data has been seen on any frame; otherwise
            // every field goes through pure voting.
            if (ocrConfig_areVisa.readFrontCard) {
                if (clientDataMatchingMethod) {
                    readFrontText_ClientDataMatch(builder, clientAllInfo, context, bitmap);

                } else {
                    readFrontText(builder, context, bitmap);
                }
            }
        } catch (Exception e) {
            System.out.println("Error " + e);
        }
    }

    /**
     * One queue per field, passed to SmartOcrHelper.isClientDataMatchWithDetectedData on every
     * frame in which that field is compared with the reference value.
     */
    Queue<Integer> expiry_dateQueue = new LinkedList<>();
    Queue<Integer> nameQueue = new LinkedList<>();
    Queue<Integer> fileQueue = new LinkedList<>();
    Queue<Integer> passport_numberQueue = new LinkedList<>();
    Queue<Integer> issue_dateQueue = new LinkedList<>();
    Queue<Integer> uidQueue = new LinkedList<>();
    Queue<Integer> place_of_issueQueue = new LinkedList<>();
    Queue<Integer> professionQueue = new LinkedList<>();
    Queue<Integer> sponsorQueue = new LinkedList<>();
    /**
     * Number of fields matched against reference data. Only a value of exactly 9 completes the
     * front through the matching branch.
     */
    int clientDataMatchingFlag = 0;
    /**
     * The highest number of fields newly matched within a single frame so far; used to decide when
     * to overwrite "front.jpeg".
     */
    int bestPictureSaveCounter = 0;

    /**
     * First compares each still-undecided field whose key exists in the reference JSON with the
     * parsed value, and on a match stores the client's string rather than the OCR string. It then
     * runs the same voting as readFrontText, limited to fields whose flag is still true. A
     * completion reached through that voting ends with code 6002 instead of 200.
     */
    private void readFrontText_ClientDataMatch(StringBuilder builder, JSONObject clientData, Context ctx, Bitmap fullimage) {
        if (!scanningCompleteCheck) {
            String dataFromOCR[] = new String[1];
            dataFromOCR[0] = builder.toString();
            Worker_UAE_Visa_front_rawOCRParser parser = new Worker_UAE_Visa_front_rawOCRParser();
            // A new parser on every frame, given the whole cleaned text as one string in a
            // one-element array.
            DataModel_UAE_Visa data = parser.parseVision(dataFromOCR);
            System.out.println("Data From OCR Parse Data :");
            System.out.println("Data From OCR **********************************************************");
            System.out.println("Data From OCR UID             :" + data.getUid());
            System.out.println("Data From OCR file number     :" + data.getFile());
            System.out.println("Data From OCR Paasport number :" + data.getPassport_number());
            System.out.println("Data From OCR Name            :" + data.getName());
            System.out.println("Data From OCR Profession      :" + data.getProfession());
            System.out.println("Data From OCR Place of issue  :" + data.getPlace_of_issue());
            System.out.println("Data From OCR Sponsor         :" + data.getSponsor());
            System.out.println("Data From OCR Expiry Date     :" + data.getExpiry_date());
            System.out.println("Data From OCR Issue date      :" + data.getIssue_date());
            System.out.println("Data From OCR **********************************************************");
            // Without reference data the method goes straight to the voting below.
            if (clientData != null) {
                try {

                    // Counts only the matches made in this frame. Fields matched earlier are
                    // flagged off and skipped, so later frames usually count fewer.
                    int dataMatchCounterInFrame = 0;

                    // Each block runs only when the key exists and the field is undecided. The
                    // client and OCR strings must have equal length before matching. On a mismatch
                    // the whole method returns, skipping the remaining reference fields and all
                    // voting for this frame; for example, "ABC12" against "ABC1" ends the frame
                    // here.
                    if (clientData.has("expiry_date") == true && doeScanningFlag) {
                        String clientAdd = clientData.getString("expiry_date");
                        String detectedAdd = data.getExpiry_date();
                        if (clientAdd.length() != detectedAdd.length()) {
                            return;
                        }
                        // On a match the field is fixed to the client value, its flag is cleared,
                        // and progress gains 4. The same steps repeat for every field below.
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedAdd, expiry_dateQueue)) {
                            ocrKeyValueData.setExpiry_date(clientAdd);
                            doeScanningFlag = false;
                            clientDataMatchingFlag++;
                            frontCounter++;
                            processBarCount = processBarCount + 4;
                            System.out.println("Data From OCR DATA MATCH expiry_date________________");
                            dataMatchCounterInFrame++;
                        }
                    }
                    if (clientData.has("file") == true && ocr_fileScanningFlag) {
                        String clientAdd = clientData.getString("file");
                        String detectedAdd = data.getFile();
                        // A missing parsed value also ends the method for this frame, the same as
                        // a length mismatch.
                        if (detectedAdd == null || clientAdd.length() != detectedAdd.length()) {
                            return;
                        }
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedAdd, fileQueue)) {
                            ocrKeyValueData.setFile(clientAdd);
                            clientDataMatchingFlag++;
                            frontCounter++;
                            ocr_fileScanningFlag = false;
                            processBarCount = processBarCount + 4;
                            System.out.println("Data From OCR DATA MATCH file________________");
                            dataMatchCounterInFrame++;
                        }
                    }
                    if (clientData.has("name") == true && nameScanningFlag) {
                        String clientAdd = clientData.getString("name");
                        String detectedAdd = data.getName();
                        if (detectedAdd == null || clientAdd.length() != detectedAdd.length()) {
                            return;
                        }
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedAdd, nameQueue)) {
                            ocrKeyValueData.setName(clientAdd);
                            nameScanningFlag = false;
                            clientDataMatchingFlag++;
                            frontCounter++;
                            processBarCount = processBarCount + 4;
                            System.out.println("Data From OCR DATA MATCH NAME________________");
                            dataMatchCounterInFrame++;
                        }
                    }

                    if (clientData.has("issue_date") == true && doiScanningFlag) {
                        String clientAdd = clientData.getString("issue_date");
                        String detectedAdd = data.getIssue_date();
                        if (detectedAdd == null || clientAdd.length() != detectedAdd.length()) {
                            return;
                        }
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedAdd, issue_dateQueue)) {
                            ocrKeyValueData.setIssue_date(clientAdd);
                            doiScanningFlag = false;
                            clientDataMatchingFlag++;
                            frontCounter++;
                            processBarCount = processBarCount + 4;
                            System.out.println("Data From OCR DATA MATCH issue_date________________");
                            dataMatchCounterInFrame++;
                        }
                    }

                    if (clientData.has("passport_number") == true && passportScanningFlag) {
                        String clientAdd = clientData.getString("passport_number");
                        String detectedAdd = data.getPassport_number();
                        if (detectedAdd == null || clientAdd.length() != detectedAdd.length()) {
                            return;
                        }
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedAdd, passport_numberQueue)) {
                            ocrKeyValueData.setPassport_number(clientAdd);
                            passportScanningFlag = false;
                            clientDataMatchingFlag++;
                            processBarCount = processBarCount + 4;
                            System.out.println("Data From OCR DATA MATCH passport_number________________");
                            frontCounter++;
                            dataMatchCounterInFrame++;
                        }
                    }

                    if (clientData.has("place_of_issue") == true && placeofissueScanningFlag) {
                        String clientAdd = clientData.getString("place_of_issue");
                        String detectedAdd = data.getPlace_of_issue();
                        if (detectedAdd == null || clientAdd.length() != detectedAdd.length()) {
                            return;
                        }
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedAdd, place_of_issueQueue)) {

                            ocrKeyValueData.setPlace_of_issue(clientAdd);
                            placeofissueScanningFlag = false;
                            clientDataMatchingFlag++;
                            processBarCount = processBarCount + 4;

                            System.out.println("Data From OCR DATA MATCH place_of_issue________________");
                            frontCounter++;
                            dataMatchCounterInFrame++;
                        }
                    }

                    if (clientData.has("profession") == true && professionScanningFlag) {
                        String clientAdd = clientData.getString("profession");
                        String detectedAdd = data.getProfession();
                        if (detectedAdd == null || clientAdd.length() != detectedAdd.length()) {
                            return;
                        }
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedAdd, professionQueue)) {
                            ocrKeyValueData.setProfession(clientAdd);
                            professionScanningFlag = false;
                            clientDataMatchingFlag++;
                            System.out.println("Data From OCR DATA MATCH profession________________");
                            processBarCount = processBarCount + 4;

                            frontCounter++;
                            dataMatchCounterInFrame++;
                        }
                    }
                    if (clientData.has("uid") == true && uidScanningFlag) {
                        String clientAdd = clientData.getString("uid");
                        String detectedAdd = data.getUid();
                        if (detectedAdd == null || clientAdd.length() != detectedAdd.length()) {
                            return;
                        }
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedAdd, uidQueue)) {
                            ocrKeyValueData.setUid(clientAdd);
                            uidScanningFlag = false;
                            clientDataMatchingFlag++;
                            System.out.println("Data From OCR DATA MATCH uid________________");
                            frontCounter++;
                            processBarCount = processBarCount + 4;

                            dataMatchCounterInFrame++;
                        }
                    }
                    if (clientData.has("sponsor") == true && sponsorScanningFlag) {
                        String clientAdd = clientData.getString("sponsor");
                        String detectedAdd = data.getSponsor();
                        if (detectedAdd == null || clientAdd.length() != detectedAdd.length()) {
                            return;
                        }
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedAdd, sponsorQueue)) {
                            ocrKeyValueData.setSponsor(clientAdd);
                            sponsorScanningFlag = false;
                            clientDataMatchingFlag++;
                            System.out.println("Data From OCR DATA MATCH sponsor________________");
                            processBarCount = processBarCount + 4;
                            frontCounter++;
                            dataMatchCounterInFrame++;
                        }
                    }

                    // Keeps "front.jpeg" as the frame that matched the most fields in one go.
                    // Suppose frame 1 matches 3 fields: it is saved and the counter becomes 3. If
                    // frame 2 then matches 2, nothing is saved.
                    if (dataMatchCounterInFrame > bestPictureSaveCounter) {
                        bestPictureSaveCounter = dataMatchCounterInFrame;
                        common_helper.saveToInternalStorage(fullimage, "front.jpeg", ctx);
                    }


                    // Reaching 9 needs all nine keys present in the reference JSON and matched. A
                    // field whose key is absent can only be decided by voting, and then completion
                    // comes through the vote check further down.
                    if (clientDataMatchingFlag == 9) {
                        doReadFace(fullimage, ctx);
                        // The face is read again and images are saved before response gains the
                        // OCR model and events fire, so saveFaceAndCard sees the final face state.
                        new SaveFaceAndCardImage().saveFaceAndCard(ctx, callbackData, response);
                        int points[] = new int[1];
                        // Calls drawOverlayRectangle with a one-element points array and zero
                        // sizes, and sets the document side to "back" before the events are sent.
                        new NativeSydeVio().drawOverlayRectangle(points, 0, 0, ctx);
                        response.setOcr(ocrKeyValueData);
                        new NativeSydeVio().setDocPageSide("back");
                        try {
                            ((ScanActivityBase) ctx).eventCaptured("readFront", callbackData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            callbackData.put("progress", 100);
                            ((ScanActivityBase) ctx).eventCaptured("progress", callbackData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Turning readFrontCard off stops receiveFrame from calling
                        // doReadFrontCard and from posting further progress events.
                        ocrConfig_areVisa.readFrontCard = false;
                        response.setOcr(ocrKeyValueData);
                        String[] responseCode = {"200"};
                        String[] responseMessage = {"Success"};
                        response.setResponse_code(responseCode);
                        response.setResponse_message(responseMessage);
                        new FinalResponse().sendFinalResponse(ctx, callbackData, response);
                        // Resets the frame budget so checkTimeout starts counting afresh for the
                        // next stage.
                        frameCount = 0;
                        return;
                    }
                } catch (Exception ex) {
                }
            }

            int uidmaxCount = 0;
            int uidsecondMaxCount = 0;
            String uidmax = null;
            // In this path voting is gated by the field's flag, so a field already fixed by a
            // reference match collects no more readings.
            if ((data.getUid() != null) && uidScanningFlag) {
                String key = data.getUid();
                if (uidMap.containsKey(key) == false) {
                    uidMap.put(key, 1);
                } else {
                    uidMap.put(key, uidMap.get(key) + 1);
                }

                VotesCountUid++;

                // Progress grows with each reading while few distinct strings exist. With
                // votingCount 5, a field earns a point per reading only while its map holds at
                // most 3 distinct values.
                if (uidMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                // Tallying starts only after more than votingCount readings of this field.
                if (VotesCountUid > votingCount) {
                    // Single pass tracking the top two counts. A new leader pushes the old top
                    // into second place, and an equal later count lands in second. For counts
                    // {A:4, B:2}, A wins 4 to 2. For {A:3, B:3}, second also becomes 3, and the
                    // field stays undecided.
                    for (String name : uidMap.keySet()) {
                        if (uidmaxCount < uidMap.get(name)) {
                            uidsecondMaxCount = uidmaxCount;
                            uidmaxCount = uidMap.get(name);
                            uidmax = name;
                        } else if (uidsecondMaxCount < uidMap.get(name)) {
                            uidsecondMaxCount = uidMap.get(name);
                        }

                    }
                    // Ties never decide a field, and voting simply continues on later frames.
                    if (uidmaxCount > uidsecondMaxCount) {
                        ocrKeyValueData.setUid(uidmax);
                        // The flag check limits the progress bonus to the frame in which the field
                        // is first decided.
                        if (uidScanningFlag) {
                            processBarCount++;
                        }
                        uidScanningFlag = false;
                        frontCounter++;
                    }
                }

            }
            System.out.println("Data From OCR UID no Vote count :");
            for (String s : uidMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + uidMap.get(s));
            }
            System.out.println("Data From OCR **********************************************************");

            int ocr_filemaxCount = 0;
            int ocr_filesecondMaxCount = 0;
            String ocr_filemax = null;
            if ((data.getFile() != null) && ocr_fileScanningFlag) {
                String key = data.getFile();
                if (ocr_fileMap.containsKey(key) == false) {
                    ocr_fileMap.put(key, 1);
                } else {
                    ocr_fileMap.put(key, ocr_fileMap.get(key) + 1);
                }

                VotesCountFile++;

                if (ocr_fileMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                if (VotesCountFile > votingCount) {

                    for (String name : ocr_fileMap.keySet()) {
                        if (ocr_filemaxCount < ocr_fileMap.get(name)) {
                            ocr_filesecondMaxCount = ocr_filemaxCount;
                            ocr_filemaxCount = ocr_fileMap.get(name);
                            ocr_filemax = name;
                        } else if (ocr_filesecondMaxCount < ocr_fileMap.get(name)) {
                            ocr_filesecondMaxCount = ocr_fileMap.get(name);
                        }

                    }
                    if (ocr_filemaxCount > ocr_filesecondMaxCount) {
                        ocrKeyValueData.setFile(ocr_filemax);
                        if (ocr_fileScanningFlag) {
                            processBarCount++;
                        }
                        ocr_fileScanningFlag = false;
                        frontCounter++;
                    }

                }
            }
            System.out.println("Data From OCR FILE Vote count :");
            for (String s : ocr_fileMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + ocr_fileMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int passportmaxCount = 0;
            int passportsecondMaxCount = 0;
            String passportmax = null;
            if ((data.getPassport_number() != null) && passportScanningFlag) {
                String key = data.getPassport_number();
                if (passportMap.containsKey(key) == false) {
                    passportMap.put(key, 1);
                } else {
                    passportMap.put(key, passportMap.get(key) + 1);
                }

                if (passportMap.size() < votingCount - 1) {
                    processBarCount++;

                }
                VotesCountPassport++;
                if (VotesCountPassport > votingCount) {
                    for (String name : passportMap.keySet()) {
                        if (passportmaxCount < passportMap.get(name)) {
                            passportsecondMaxCount = passportmaxCount;
                            passportmaxCount = passportMap.get(name);
                            passportmax = name;
                        } else if (passportsecondMaxCount < passportMap.get(name)) {
                            passportsecondMaxCount = passportMap.get(name);
                        }

                    }
                    if (passportmaxCount > passportsecondMaxCount) {
                        ocrKeyValueData.setPassport_number(passportmax);
                        if (passportScanningFlag) {
                            processBarCount++;
                        }
                        passportScanningFlag = false;
                        frontCounter++;
                    }
                }
            }
            System.out.println("Data From OCR PASSPORT Vote count :");
            for (String s : passportMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + passportMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int doimaxCount = 0;
            int doisecondMaxCount = 0;
            String doimax = null;
            if ((data.getIssue_date() != null) && doiScanningFlag) {
                String key = data.getIssue_date();
                if (doiMap.containsKey(key) == false) {
                    doiMap.put(key, 1);
                } else {
                    doiMap.put(key, doiMap.get(key) + 1);
                }


                if (doiMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountDoi++;
                if (VotesCountDoi > votingCount) {
                    for (String name : doiMap.keySet()) {
                        if (doimaxCount < doiMap.get(name)) {
                            doisecondMaxCount = doimaxCount;
                            doimaxCount = doiMap.get(name);
                            doimax = name;
                        } else if (doisecondMaxCount < doiMap.get(name)) {
                            doisecondMaxCount = doiMap.get(name);
                        }

                    }
                    if (doimaxCount > doisecondMaxCount) {
                        ocrKeyValueData.setIssue_date(doimax);
                        if (doiScanningFlag) {
                            processBarCount++;
                        }
                        doiScanningFlag = false;
                        frontCounter++;
                    }
                }
            }
            System.out.println("Data From OCR Date of Issue Vote count :");
            for (String s : doiMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + doiMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int doemaxCount = 0;
            int doesecondMaxCount = 0;
            String doemax = null;
            if ((data.getExpiry_date() != null) && doeScanningFlag) {
                String key = data.getExpiry_date();
                if (doeMap.containsKey(key) == false) {
                    doeMap.put(key, 1);
                } else {
                    doeMap.put(key, doeMap.get(key) + 1);
                }


                if (doeMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountDoe++;
                if (VotesCountDoe > votingCount) {

                    for (String name : doeMap.keySet()) {
                        if (doemaxCount < doeMap.get(name)) {
                            doesecondMaxCount = doemaxCount;
                            doemaxCount = doeMap.get(name);
                            doemax = name;
                        } else if (doesecondMaxCount < doeMap.get(name)) {
                            doesecondMaxCount = doeMap.get(name);
                        }

                    }
                    if (doemaxCount > doesecondMaxCount) {
                        ocrKeyValueData.setExpiry_date(doemax);
                        if (doeScanningFlag) {
                            processBarCount++;
                        }
                        doeScanningFlag = false;
                        frontCounter++;
                    }
                }
            }
            System.out.println("Data From OCR Date of expiry Vote count :");
            for (String s : doeMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + doeMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int professionmaxCount = 0;
            int professionsecondMaxCount = 0;
            String professionmax = null;
            if ((data.getProfession() != null) && professionScanningFlag) {
                String key = data.getProfession();
                if (professionMap.containsKey(key) == false) {
                    professionMap.put(key, 1);
                } else {
                    professionMap.put(key, professionMap.get(key) + 1);
                }
                if (professionMap.size() < votingCount - 1) {
                    processBarCount++;
                }

                VotesCountProfession++;
                if (VotesCountProfession > votingCount) {
                    for (String name : professionMap.keySet()) {
                        if (professionmaxCount < professionMap.get(name)) {
                            professionsecondMaxCount = professionmaxCount;
                            professionmaxCount = professionMap.get(name);
                            professionmax = name;
                        } else if (professionsecondMaxCount < professionMap.get(name)) {
                            professionsecondMaxCount = professionMap.get(name);
                        }

                    }
                    if (professionmaxCount > professionsecondMaxCount) {
                        ocrKeyValueData.setProfession(professionmax);
                        if (professionScanningFlag) {
                            processBarCount++;
                        }
                        professionScanningFlag = false;
                        frontCounter++;
                    }
                }
            }
            System.out.println("Data From OCR ID no Vote count :");
            for (String s : professionMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + professionMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int namemaxCount = 0;
            int namesecondMaxCount = 0;
            String nameMax = null;
            if ((data.getName() != null) && nameScanningFlag) {
                String key = data.getName();
                if (nameMap.containsKey(key) == false) {
                    nameMap.put(key, 1);
                } else {
                    nameMap.put(key, nameMap.get(key) + 1);
                }

                if (nameMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountName++;
                if (VotesCountName > votingCount) {

                    for (String name : nameMap.keySet()) {
                        if (namemaxCount < nameMap.get(name)) {
                            namesecondMaxCount = namemaxCount;
                            namemaxCount = nameMap.get(name);
                            nameMax = name;
                        } else if (namesecondMaxCount < nameMap.get(name)) {
                            namesecondMaxCount = nameMap.get(name);
                        }

                    }
                    if (namemaxCount > namesecondMaxCount) {

                        ocrKeyValueData.setName(nameMax);

                        if (nameScanningFlag) {
                            processBarCount++;
                        }
                        nameScanningFlag = false;
                        frontCounter++;
                    }
                }
            }
            System.out.println("Data From OCR Name Vote count :");
            for (String s : nameMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + nameMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int placeofissuemaxCount = 0;
            int placeofissuesecondMaxCount = 0;
            String placeofissuemax = null;
            if ((data.getPlace_of_issue() != null) && placeofissueScanningFlag) {
                String key = data.getPlace_of_issue();
                if (placeofissueMap.containsKey(key) == false) {
                    placeofissueMap.put(key, 1);
                } else {
                    // A repeated place of issue adds 6, so one string's count runs 1, 7, 13 on its
                    // first three readings. A rival read once stays at 1 and loses the tally.
                    placeofissueMap.put(key, placeofissueMap.get(key) + 6);
                }

                if (placeofissueMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountPlaceOfIssue++;
                if (VotesCountPlaceOfIssue > votingCount) {

                    for (String name : placeofissueMap.keySet()) {
                        if (placeofissuemaxCount < placeofissueMap.get(name)) {
                            placeofissuesecondMaxCount = placeofissuemaxCount;
                            placeofissuemaxCount = placeofissueMap.get(name);
                            placeofissuemax = name;
                        } else if (placeofissuesecondMaxCount < placeofissueMap.get(name)) {
                            placeofissuesecondMaxCount = placeofissueMap.get(name);
                        }

                    }
                    if (placeofissuemaxCount > placeofissuesecondMaxCount) {
                        ocrKeyValueData.setPlace_of_issue(placeofissuemax);
                        if (placeofissueScanningFlag) {
                            processBarCount++;
                        }
                        placeofissueScanningFlag = false;
                        frontCounter++;
                    }
                }
            }
            System.out.println("Data From OCR Place of issue Vote count :");
            for (String s : placeofissueMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + placeofissueMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int sponsormaxCount = 0;
            int sponsorsecondMaxCount = 0;
            String sponsormax = null;
            if ((data.getSponsor() != null) && sponsorScanningFlag) {
                String key = data.getSponsor();
                if (sponsorMap.containsKey(key) == false) {
                    sponsorMap.put(key, 1);
                } else {
                    sponsorMap.put(key, sponsorMap.get(key) + 1);
                }

                if (sponsorMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountSponsor++;
                if (VotesCountSponsor > votingCount) {
                    for (String name : sponsorMap.keySet()) {
                        if (sponsormaxCount < sponsorMap.get(name)) {
                            sponsorsecondMaxCount = sponsormaxCount;
                            sponsormaxCount = sponsorMap.get(name);
                            sponsormax = name;
                        } else if (sponsorsecondMaxCount < sponsorMap.get(name)) {
                            sponsorsecondMaxCount = sponsorMap.get(name);
                        }

                    }
                    if (sponsormaxCount > sponsorsecondMaxCount) {
                        ocrKeyValueData.setSponsor(sponsormax);
                        if (sponsorScanningFlag) {
                            processBarCount++;
                        }
                        sponsorScanningFlag = false;
                        frontCounter++;
                    }
                }
            }
            System.out.println("Data From OCR SPONSOR Vote count :");
            for (String s : sponsorMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + sponsorMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            // This check covers eight flags; the file flag is not among them, so completion here
            // does not wait for the file field.
            if (!sponsorScanningFlag
                    && !placeofissueScanningFlag
                    && !nameScanningFlag
                    && !professionScanningFlag
                    && !doeScanningFlag
                    && !doiScanningFlag
                    && !passportScanningFlag
                    && !uidScanningFlag) {
                // Reaching this point means the matching branch above did not hit 9. At least one
                // checked field was therefore settled by vote, which is why the code below is 6002
                // rather than 200.
                scanningCompleteCheck = true;
                doReadFace(fullimage, ctx);
                new SaveFaceAndCardImage().saveFaceAndCard(ctx, callbackData, response);
                int points[] = new int[1];
                new NativeSydeVio().drawOverlayRectangle(points, 0, 0, ctx);
                response.setOcr(ocrKeyValueData);
                try {
                    ((ScanActivityBase) ctx).eventCaptured("readFront", callbackData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    callbackData.put("progress", 100);
                    ((ScanActivityBase) ctx).eventCaptured("progress", callbackData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ocrConfig_areVisa.readFrontCard = false;
                response.setOcr(ocrKeyValueData);
                // Reported alongside a full OCR model and the "readFront" event, and sent through
                // FinalResponse just like the success case.
                String[] responseCode = {"6002"};
                String[] responseMessage = {"provided reference data doesn't match with ocr data"};
                response.setResponse_code(responseCode);
                response.setResponse_message(responseMessage);
                new FinalResponse().sendFinalResponse(ctx, callbackData, response);
                frameCount = 0;
                return;
            }
        }
    }

    /* votes on each field across frames without reference data */
    private void readFrontText(StringBuilder builder, Context ctx, Bitmap fullimage) {
        // Unlike the reference path, each field's vote here is not gated by its flag. A decided
        // field keeps collecting readings, may be overwritten by a new winner on later frames, and
        // adds to frontCounter again; only the progress bonus is limited to the first decision.
        if (!scanningCompleteCheck) {
            String dataFromOCR[] = new String[1];
            dataFromOCR[0] = builder.toString();
            Worker_UAE_Visa_front_rawOCRParser parser = new Worker_UAE_Visa_front_rawOCRParser();
            DataModel_UAE_Visa data = parser.parseVision(dataFromOCR);
            System.out.println("Data From OCR Parse Data :");
            System.out.println("Data From OCR **********************************************************");
            System.out.println("Data From OCR UID             :" + data.getUid());
            System.out.println("Data From OCR file number     :" + data.getFile());
            System.out.println("Data From OCR Paasport number :" + data.getPassport_number());
            System.out.println("Data From OCR Name            :" + data.getName());
            System.out.println("Data From OCR Profession      :" + data.getProfession());
            System.out.println("Data From OCR Place of issue  :" + data.getPlace_of_issue());
            System.out.println("Data From OCR Sponsor         :" + data.getSponsor());
            System.out.println("Data From OCR Expiry Date     :" + data.getExpiry_date());
            System.out.println("Data From OCR Issue date      :" + data.getIssue_date());
            System.out.println("Data From OCR **********************************************************");


            int uidmaxCount = 0;
            int uidsecondMaxCount = 0;
            String uidmax = null;
            // Same tally as the reference path: count the reading, add a progress point while
            // distinct values are few, and evaluate only after more than votingCount readings.
            if (data.getUid() != null) {
                String key = data.getUid();
                if (uidMap.containsKey(key) == false) {
                    uidMap.put(key, 1);
                } else {
                    uidMap.put(key, uidMap.get(key) + 1);
                }

                VotesCountUid++;

                if (uidMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                if (VotesCountUid > votingCount) {
                    for (String name : uidMap.keySet()) {
                        if (uidmaxCount < uidMap.get(name)) {
                            uidsecondMaxCount = uidmaxCount;
                            uidmaxCount = uidMap.get(name);
                            uidmax = name;
                        } else if (uidsecondMaxCount < uidMap.get(name)) {
                            uidsecondMaxCount = uidMap.get(name);
                        }

                    }
                    // A strict leader is required. With counts {X:5, Y:1} X is stored, while {X:2,
                    // Y:2} leaves the field undecided for now.
                    if (uidmaxCount > uidsecondMaxCount) {
                        ocrKeyValueData.setUid(uidmax);
                        frontCounter++;
                        if (uidScanningFlag) {
                            processBarCount++;
                        }
                        uidScanningFlag = false;
                    }
                }


            }
            System.out.println("Data From OCR UID no Vote count :");
            for (String s : uidMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + uidMap.get(s));
            }
            System.out.println("Data From OCR **********************************************************");

            int ocr_filemaxCount = 0;
            int ocr_filesecondMaxCount = 0;
            String ocr_filemax = null;
            if (data.getFile() != null) {
                String key = data.getFile();
                if (ocr_fileMap.containsKey(key) == false) {
                    ocr_fileMap.put(key, 1);
                } else {
                    ocr_fileMap.put(key, ocr_fileMap.get(key) + 1);
                }

                VotesCountFile++;

                if (ocr_fileMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                if (VotesCountFile > votingCount) {

                    for (String name : ocr_fileMap.keySet()) {
                        if (ocr_filemaxCount < ocr_fileMap.get(name)) {
                            ocr_filesecondMaxCount = ocr_filemaxCount;
                            ocr_filemaxCount = ocr_fileMap.get(name);
                            ocr_filemax = name;
                        } else if (ocr_filesecondMaxCount < ocr_fileMap.get(name)) {
                            ocr_filesecondMaxCount = ocr_fileMap.get(name);
                        }

                    }
                    if (ocr_filemaxCount > ocr_filesecondMaxCount) {
                        ocrKeyValueData.setFile(ocr_filemax);
                        frontCounter++;
                        if (ocr_fileScanningFlag) {
                            processBarCount++;
                        }
                        ocr_fileScanningFlag = false;
                    }

                }
            }
            System.out.println("Data From OCR FILE Vote count :");
            for (String s : ocr_fileMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + ocr_fileMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");


            int passportmaxCount = 0;
            int passportsecondMaxCount = 0;
            String passportmax = null;
            if (data.getPassport_number() != null) {
                String key = data.getPassport_number();
                if (passportMap.containsKey(key) == false) {
                    passportMap.put(key, 1);
                } else {
                    passportMap.put(key, passportMap.get(key) + 1);
                }

                if (passportMap.size() < votingCount - 1) {
                    processBarCount++;

                }
                VotesCountPassport++;
                if (VotesCountPassport > votingCount) {
                    for (String name : passportMap.keySet()) {
                        if (passportmaxCount < passportMap.get(name)) {
                            passportsecondMaxCount = passportmaxCount;
                            passportmaxCount = passportMap.get(name);
                            passportmax = name;
                        } else if (passportsecondMaxCount < passportMap.get(name)) {
                            passportsecondMaxCount = passportMap.get(name);
                        }

                    }
                    if (passportmaxCount > passportsecondMaxCount) {
                        ocrKeyValueData.setPassport_number(passportmax);
                        frontCounter++;
                        if (passportScanningFlag) {
                            processBarCount++;
                        }
                        passportScanningFlag = false;
                    }
                }
            }
            System.out.println("Data From OCR PASSPORT Vote count :");
            for (String s : passportMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + passportMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int doimaxCount = 0;
            int doisecondMaxCount = 0;
            String doimax = null;
            if (data.getIssue_date() != null) {
                String key = data.getIssue_date();
                if (doiMap.containsKey(key) == false) {
                    doiMap.put(key, 1);
                } else {
                    doiMap.put(key, doiMap.get(key) + 1);
                }


                if (doiMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountDoi++;
                if (VotesCountDoi > votingCount) {
                    for (String name : doiMap.keySet()) {
                        if (doimaxCount < doiMap.get(name)) {
                            doisecondMaxCount = doimaxCount;
                            doimaxCount = doiMap.get(name);
                            doimax = name;
                        } else if (doisecondMaxCount < doiMap.get(name)) {
                            doisecondMaxCount = doiMap.get(name);
                        }

                    }
                    if (doimaxCount > doisecondMaxCount) {
                        ocrKeyValueData.setIssue_date(doimax);
                        frontCounter++;
                        if (doiScanningFlag) {
                            processBarCount++;
                        }
                        doiScanningFlag = false;
                    }
                }
            }
            System.out.println("Data From OCR Date of Issue Vote count :");
            for (String s : doiMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + doiMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int doemaxCount = 0;
            int doesecondMaxCount = 0;
            String doemax = null;
            if (data.getExpiry_date() != null) {
                String key = data.getExpiry_date();
                if (doeMap.containsKey(key) == false) {
                    doeMap.put(key, 1);
                } else {
                    doeMap.put(key, doeMap.get(key) + 1);
                }


                if (doeMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountDoe++;
                if (VotesCountDoe > votingCount) {

                    for (String name : doeMap.keySet()) {
                        if (doemaxCount < doeMap.get(name)) {
                            doesecondMaxCount = doemaxCount;
                            doemaxCount = doeMap.get(name);
                            doemax = name;
                        } else if (doesecondMaxCount < doeMap.get(name)) {
                            doesecondMaxCount = doeMap.get(name);
                        }

                    }
                    if (doemaxCount > doesecondMaxCount) {
                        ocrKeyValueData.setExpiry_date(doemax);
                        frontCounter++;
                        if (doeScanningFlag) {
                            processBarCount++;
                        }
                        doeScanningFlag = false;
                    }
                }
            }
            System.out.println("Data From OCR Date of expiry Vote count :");
            for (String s : doeMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + doeMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int professionmaxCount = 0;
            int professionsecondMaxCount = 0;
            String professionmax = null;
            if (data.getProfession() != null) {
                String key = data.getProfession();
                if (professionMap.containsKey(key) == false) {
                    professionMap.put(key, 1);
                } else {
                    professionMap.put(key, professionMap.get(key) + 1);
                }
                if (professionMap.size() < votingCount - 1) {
                    processBarCount++;
                }

                VotesCountProfession++;
                if (VotesCountProfession > votingCount) {
                    for (String name : professionMap.keySet()) {
                        if (professionmaxCount < professionMap.get(name)) {
                            professionsecondMaxCount = professionmaxCount;
                            professionmaxCount = professionMap.get(name);
                            professionmax = name;
                        } else if (professionsecondMaxCount < professionMap.get(name)) {
                            professionsecondMaxCount = professionMap.get(name);
                        }

                    }
                    if (professionmaxCount > professionsecondMaxCount) {
                        ocrKeyValueData.setProfession(professionmax);
                        frontCounter++;
                        if (professionScanningFlag) {
                            processBarCount++;
                        }
                        professionScanningFlag = false;
                    }
                }
            }
            System.out.println("Data From OCR ID no Vote count :");
            for (String s : professionMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + professionMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

            int namemaxCount = 0;
            int namesecondMaxCount = 0;
            String nameMax = null;
            if (data.getName() != null) {
                String key = data.getName();
                if (nameMap.containsKey(key) == false) {
                    nameMap.put(key, 1);
                } else {
                    nameMap.put(key, nameMap.get(key) + 1);
                }

                if (nameMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountName++;
                if (VotesCountName > votingCount) {

                    for (String name : nameMap.keySet()) {
                        if (namemaxCount < nameMap.get(name)) {
                            namesecondMaxCount = namemaxCount;
                            namemaxCount = nameMap.get(name);
                            nameMax = name;
                        } else if (namesecondMaxCount < nameMap.get(name)) {
                            namesecondMaxCount = nameMap.get(name);
                        }

                    }
                    if (namemaxCount > namesecondMaxCount) {


                        ocrKeyValueData.setName(nameMax);
                        frontCounter++;
                        if (nameScanningFlag) {
                            processBarCount++;
                        }
                        nameScanningFlag = false;

                    }
                }
            }
            System.out.println("Data From OCR Name Vote count :");
            for (String s : nameMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + nameMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");


            int placeofissuemaxCount = 0;
            int placeofissuesecondMaxCount = 0;
            String placeofissuemax = null;
            if (data.getPlace_of_issue() != null) {
                String key = data.getPlace_of_issue();
                if (placeofissueMap.containsKey(key) == false) {
                    placeofissueMap.put(key, 1);
                } else {
                    // A repeated place of issue adds 6 here as well, so a string read twice
                    // already counts 7.
                    placeofissueMap.put(key, placeofissueMap.get(key) + 6);
                }

                if (placeofissueMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountPlaceOfIssue++;
                if (VotesCountPlaceOfIssue > votingCount) {

                    for (String name : placeofissueMap.keySet()) {
                        if (placeofissuemaxCount < placeofissueMap.get(name)) {
                            placeofissuesecondMaxCount = placeofissuemaxCount;
                            placeofissuemaxCount = placeofissueMap.get(name);
                            placeofissuemax = name;
                        } else if (placeofissuesecondMaxCount < placeofissueMap.get(name)) {
                            placeofissuesecondMaxCount = placeofissueMap.get(name);
                        }

                    }
                    if (placeofissuemaxCount > placeofissuesecondMaxCount) {
                        ocrKeyValueData.setPlace_of_issue(placeofissuemax);
                        frontCounter++;
                        if (placeofissueScanningFlag) {
                            processBarCount++;
                        }
                        placeofissueScanningFlag = false;
                    }
                }
            }
            System.out.println("Data From OCR Place of issue Vote count :");
            for (String s : placeofissueMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + placeofissueMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");


            int sponsormaxCount = 0;
            int sponsorsecondMaxCount = 0;
            String sponsormax = null;
            if (data.getSponsor() != null) {
                String key = data.getSponsor();
                if (sponsorMap.containsKey(key) == false) {
                    sponsorMap.put(key, 1);
                } else {
                    sponsorMap.put(key, sponsorMap.get(key) + 1);
                }

                if (sponsorMap.size() < votingCount - 1) {
                    processBarCount++;
                }
                VotesCountSponsor++;
                if (VotesCountSponsor > votingCount) {
                    for (String name : sponsorMap.keySet()) {
                        if (sponsormaxCount < sponsorMap.get(name)) {
                            sponsorsecondMaxCount = sponsormaxCount;
                            sponsormaxCount = sponsorMap.get(name);
                            sponsormax = name;
                        } else if (sponsorsecondMaxCount < sponsorMap.get(name)) {
                            sponsorsecondMaxCount = sponsorMap.get(name);
                        }

                    }
                    if (sponsormaxCount > sponsorsecondMaxCount) {
                        ocrKeyValueData.setSponsor(sponsormax);
                        frontCounter++;
                        if (sponsorScanningFlag) {
                            processBarCount++;
                        }
                        sponsorScanningFlag = false;
                    }
                }
            }
            System.out.println("Data From OCR SPONSOR Vote count :");
            for (String s : sponsorMap.keySet()) {
                System.out.println("Data From OCR " + s + " " + sponsorMap.get(s));

            }
            System.out.println("Data From OCR **********************************************************");

        }


        // Runs outside the scanningCompleteCheck guard and checks the same eight flags, file not
        // included. It is only reached while readFrontCard is on, which completion turns off, so
        // it fires once.
        if (!sponsorScanningFlag
                && !placeofissueScanningFlag
                && !nameScanningFlag
                && !professionScanningFlag
                && !doeScanningFlag
                && !doiScanningFlag
                && !passportScanningFlag
                && !uidScanningFlag) {
            // Marks scanning complete so passOcrDataForAnalysis stops running OCR, then repeats
            // the face read, image save and overlay clear done in the reference path.
            scanningCompleteCheck = true;
            doReadFace(fullimage, ctx);
            new SaveFaceAndCardImage().saveFaceAndCard(ctx, callbackData, response);
            int points[] = new int[1];
            new NativeSydeVio().drawOverlayRectangle(points, 0, 0, ctx);
            response.setOcr(ocrKeyValueData);
            try {
                ((ScanActivityBase) ctx).eventCaptured("readFront", callbackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                callbackData.put("progress", 100);
                ((ScanActivityBase) ctx).eventCaptured("progress", callbackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ocrConfig_areVisa.readFrontCard = false;
            response.setOcr(ocrKeyValueData);
            // Plain voting has no reference data to disagree with, so completion here is reported
            // as success with code 200.
            String[] responseCode = {"200"};
            String[] responseMessage = {"Success"};
            response.setResponse_code(responseCode);
            response.setResponse_message(responseMessage);
            new FinalResponse().sendFinalResponse(ctx, callbackData, response);
            // Gives the next stage a fresh 250-frame budget in checkTimeout, just as the other
            // completion branches do.
            frameCount = 0;
            return;
        }
    }

}
