/*
 * Turns a stream of camera frames into identity-card OCR results. receiveFrame crops each frame
 * and can run a hologram check first. It then feeds the crop to the front-side reader until its
 * fields are settled, and after that to the back-side reader for the id number, from which birth
 * date and place code are derived. Each text field is settled either by voting across frames in
 * per-field count maps or, when lookup data is supplied, by matching the parsed text against that
 * data; a settled field clears its scanning flag, so later frames skip it. All progress lives in
 * instance fields shared by these methods (counters, maps, flags and the Response being built),
 * and nothing here resets them. Results leave through FinalResponse, through SharedPreferences
 * followed by finishing the ScanActivityBase, or through a timeout in checkTimeout.
 */
package com.telrinia.offline.workers.mys.mykad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.SydeVio.NativeSydeVio;
import com.IdpVision.IdpVision;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.configs.ocr.mys.OcrConfig_mysMykad;
import com.telrinia.offline.constants.CityCodes;
import com.telrinia.offline.enums.MarkerExtractionEnum;
import com.telrinia.offline.helper.CheckDarkImage;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.helper.FinalResponse;
import com.telrinia.offline.helper.ResizeImage;
import com.telrinia.offline.helper.SaveFaceAndCardImage;
import com.telrinia.offline.helper.SmartOcrHelper;
import com.telrinia.offline.helper.TerminateSDK;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.mys.DataModel_hologram;
import com.telrinia.offline.models.mys.DataModel_mys_mykad;
import com.telrinia.offline.models.mys.DataModel_mys_mykad2;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.workers.Worker;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Worker so it can be given frames, faces and other read callbacks. As a Parcelable it
 * can go through a Parcel, but the Parcel constructor below restores nothing from it, so every
 * instance starts a fresh scan.
 */
public class Worker_MysMykad implements Parcelable, Worker {
    /**
     * JSON payload passed with each eventCaptured call and to SaveFaceAndCardImage and
     * FinalResponse. receiveFrame overwrites its brightness and progress keys on every frame, so a
     * listener always sees the latest values.
     */
    JSONObject callbackData = new JSONObject();
    Common_Helper common_helper = new Common_Helper();
    /**
     * Text detector used by passOcrDataForAnalysis. Its detectTextFromImage result is an array of
     * text lines, and every caller checks it for null before joining the lines.
     */
    IdpVision idpVision = new IdpVision();
    int faceImageWidth = 0;
    /**
     * Stays true until doReadFace finds a face. The back-side finishers read it to choose between
     * code 5000 (no face) and 200.
     */
    Boolean readFaceFlag = true;
    private DataModel_hologram dataModel_hologram_mysMykad;
    /**
     * Context of the latest frame; receiveFrame overwrites it on each call.
     */
    private Context context_Worker_MysMykad;
    private Vector<String> labels = new Vector<>();
    /**
     * Set as soon as any religion value is parsed or matched. While it is false, the front is
     * accepted with seven voted fields, or four lookup matches, instead of eight or five.
     */
    private Boolean relCheck = false;
    /**
     * Result object filled over the whole scan: faces, hologram data, the OCR model and the
     * response codes. It is what gets serialized or sent at the end.
     */
    private Response response;
    /**
     * Final OCR model returned in the response. ocrKeyValueData2 below only holds the four voted
     * address parts until the front finishes and they are joined into one address string.
     */
    private DataModel_mys_mykad ocrKeyValueData;
    private DataModel_mys_mykad2 ocrKeyValueData2;
    private OverlayView overlayView;
    /**
     * The last CameraManager handed to receiveFrame. doReadFace uses it to clear the processing
     * flag when face detection throws.
     */
    private CameraManager cameraManager;
    /**
     * Raw text lines from the latest frame. ocrData holds the lower-left front crop or the back
     * crop, and ocrData1 holds the lower-right front crop.
     */
    private String[] ocrData;
    private String[] ocrData1;
    private long startTime;
    /**
     * frontCounter counts front fields that have been settled, by voting or by a lookup match of
     * religion, name, nationality or sex. The front finishes at 8, or at 7 when no religion was
     * seen. BackCounter reaches 1 when the id number is settled by voting.
     */
    private int frontCounter = 0;
    private int BackCounter = 0;
    /**
     * Frames seen by checkTimeout. It is reset to 0 when a face is found and when the front
     * finishes, so each stage gets its own 150-frame budget.
     */
    private int frameCount = 0;
    private int textDetectedFlag = 0;
    /**
     * Per-field vote counters. Each frame with a non-null parsed value adds one, and a field is
     * decided only once its counter exceeds votingCount (half of votingCount for the id number).
     */
    private int VotesCountUID = 0;
    private int VotesCountName = 0;
    private int VotesCountAdd = 0;
    private int VotesCountNationality = 0;
    private int VotesCountSex = 0;
    private int VotesCountRel = 0;
    /**
     * Vote threshold read from NativeSydeVio in the constructor. It also scales totalInitFields
     * for the progress percentage.
     */
    private int votingCount = 0;
    /**
     * Timeout in whole seconds, read once in the constructor and compared in checkTimeout.
     */
    private int timeoutCount = 0;
    private Boolean timeoutFlag = true;
    private int VotesCountHouse = 0;
    private int VotesCountStreet = 0;
    private int VotesCountPin = 0;
    private int VotesCountState = 0;
    /**
     * Vote maps like this one count how often each distinct parsed string has been seen. Keys must
     * be equal strings, so a single misread character starts a separate entry with its own count.
     */
    private Map<String, Integer> UIDMap = new HashMap<>();
    /**
     * Scanning flags start true and are cleared once their field is settled. After that, later
     * frames neither vote on that field nor compare it with lookup data.
     */
    private Boolean UIDScanningFlag = true;
    /**
     * backImageSaved stops later frames from writing back.jpeg again once the back has finished.
     */
    private Boolean frontImageSaved = false;
    private Boolean backImageSaved = false;
    Map<String, Integer> NameMap = new HashMap<>();
    Boolean NameScanningFlag = true;
    Map<String, Integer> AddMap = new HashMap<>();
    Boolean AddScanningFlag = true;
    Map<String, Integer> NationalityMap = new HashMap<>();
    Boolean NationalityScanningFlag = true;
    Map<String, Integer> SexMap = new HashMap<>();
    Boolean SexScanningFlag = true;
    Map<String, Integer> RelMap = new HashMap<>();
    Boolean RelScanningFlag = true;
    Map<String, Integer> houseNoMap = new HashMap<>();
    Boolean houseNoScanningFlag = true;
    Map<String, Integer> streetMap = new HashMap<>();
    Boolean streetScanningFlag = true;
    Map<String, Integer> pinMap = new HashMap<>();
    Boolean pinScanningFlag = true;
    Map<String, Integer> stateMap = new HashMap<>();
    Boolean stateScanningFlag = true;
    /**
     * Per-scan switches readFace, readFrontCard and readBackCard. This worker clears each one as
     * its stage completes, and receiveFrame reads them on every frame to pick the stage.
     */
    private OcrConfig_mysMykad ocrConfig_mysMykad = new OcrConfig_mysMykad();

    /**
     * Stores a single face under the main-face key, replacing any faces already set on the
     * response.
     */
    @Override
    public void faceRead(String faceBase64) {
        Face[] face = new Face[1];
        face[0] = new Face();
        face[0].setKey(MarkerExtractionEnum.human_face_main_0.getValue());
        face[0].setValue(faceBase64);
        response.setHuman_faces(face);
    }

    /**
     * Builds a two-slot array with the main face at index 0 and the alternate face at index 1. A
     * null argument leaves its slot null; the array is not shortened.
     */
    public void faceReadBothFace(String base64FaceMain, String base64FaceGhost) {
        Face[] faces = new Face[2];
        if (base64FaceMain != null) {
            faces[0] = new Face();
            faces[0].setKey(MarkerExtractionEnum.human_face_main_0.getValue());
            faces[0].setValue(base64FaceMain);
        }
        if (base64FaceGhost != null) {
            faces[1] = new Face();
            faces[1].setKey(MarkerExtractionEnum.human_face_alt_0.getValue());
            faces[1].setValue(base64FaceGhost);
        }
        response.setHuman_faces(faces);
        response.setHuman_faces(faces);
    }

    @Override
    public void freeTextRead(OcrModel data_model) {

    }

    @Override
    public void readHologram(Bitmap frame, int CameraOrientation, Camera.Size Size, byte[] data) {

    }

    /**
     * Progress points earned by votes and matches. receiveFrame divides them by totalInitFields to
     * get the percentage.
     */
    int processBarCount = 0;
    /**
     * Progress denominator. It stays 100 until receiveFrame sets it to 8 or 1 times votingCount
     * before each read.
     */
    int totalInitFields = 100;
    /**
     * Becomes true once NativeSydeVio supplies lookup data, and from then on routes every read to
     * the *_ClientDataMatch methods.
     */
    Boolean clientDataMatchingMethod = false;
    JSONObject clientAllInfo = null;
    /**
     * Blur score of the current crop. It is copied into frameClearnessValueGlobal when a face is
     * found.
     */
    int imageBlurConfidence = 0;

    /**
     * Handles one camera frame in this order: kill check, hologram stage, timeout check, cropping,
     * brightness, then the front or back reader, then a progress event. The null-crop branch and
     * the readers clear CameraManager.processing when they are done with the frame.
     */
    @Override
    public void receiveFrame(byte[] frame, CameraManager CameraManager, Camera.Size frameSize, int cameraOrientation, Context context) {

        // A raised kill flag hands the scan to TerminateSDK together with the response built so
        // far. The method does not return here, so the rest of the frame is still processed.
        if (NativeSydeVio.getKillApiFlag()) {
            new TerminateSDK().terminateScannerkillApi(context, response);
        }

        // Origin of the manual capture rectangle and the window size. They are used below to
        // decide whether the manual crop parameters fall inside the window.
        float tpleftx = NativeSydeVio.getTopLeftX();
        float tplefty = NativeSydeVio.getTopLeftY();
        float windowManagerHeight = NativeSydeVio.getWindowManagerHeight();
        float windowManagerWidth = NativeSydeVio.getWindowManagerWidth();
        Bitmap croppedCard = null;

        context_Worker_MysMykad = context;
        System.out.println("Data From OCR  : Received frame :>>>>" + frameSize.height + " " + frameSize.width);
        this.cameraManager = CameraManager;

        // While the hologram check is enabled, every frame goes to it and the method returns. OCR
        // and the timeout check are both skipped until a hologram result that carries a response
        // code arrives.
        if (NativeSydeVio.getHologramEnabled()) {
            dataModel_hologram_mysMykad = common_helper.commonHologram(frame, CameraManager, frameSize, cameraOrientation, context);
            if (dataModel_hologram_mysMykad != null) {
                // A result without a response code means the check has not finished. The frame is
                // dropped and the next frame tries again.
                if (dataModel_hologram_mysMykad.getResponseCode() != null) {
                    response.setDataModel_hologram(dataModel_hologram_mysMykad);
                    // Only a non-200 code is copied into the response. A passing hologram leaves
                    // the response codes for the OCR stages to set.
                    if (!"200".equals(dataModel_hologram_mysMykad.getResponseCode())) {
                        String[] responseCode = {dataModel_hologram_mysMykad.getResponseCode()};
                        String[] ResponseMessage = {dataModel_hologram_mysMykad.getResposseMessage()};
                        response.setResponse_code(responseCode);
                        response.setResponse_message(ResponseMessage);
                    }
                    // Disabling the check here sends every later frame down the OCR path below.
                    NativeSydeVio.setHologramEnabled(false);
                    // In hologram-only mode the response is serialized with Gson into the "result"
                    // SharedPreferences file under the key "result". The activity then finishes
                    // with RESULT_OK and an Intent that has no extras, so the result must be read
                    // from preferences.
                    if (NativeSydeVio.getOnlyHologram()) {
                        Intent returnIntent = new Intent();
                        SharedPreferences preferences = context.getSharedPreferences("result", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        String json = new Gson().toJson(response);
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
            // The timeout runs only on OCR frames. Time spent in the hologram stage still counts
            // toward elapsed seconds, because the start time comes from NativeSydeVio, but those
            // frames do not count toward frameCount.
            checkTimeout(context);
        }
        // If the manual rectangle's origin lies past the window height or width, manual mode is
        // turned off, a toast is shown and the frame falls back to automatic cropping. Otherwise
        // the manual crop is used. Example: an origin y of 1900 on a 1600-high window takes the
        // fallback.
        if (NativeSydeVio.getManualMode()) {
            if ((tplefty > windowManagerHeight) || (tpleftx > windowManagerWidth) || (tplefty > windowManagerHeight && tpleftx > windowManagerWidth)) {
                NativeSydeVio.setManualMode(false);
                int surfaceViewID = ((ScanActivityBase) context).getResources().getIdentifier("overlay_surface", "id", context.getPackageName());
                overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(surfaceViewID);

                NativeSydeVio.setManualMode(false);
                Toast toast = Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT);
                toast.show();
                // Automatic cropping reports its blur through common_helper.frameClearnessValue,
                // which is read right after the call.
                croppedCard = common_helper.getCroppedBitmap(frame, CameraManager, frameSize, cameraOrientation, context);
                imageBlurConfidence = common_helper.frameClearnessValue;
            } else {
                croppedCard = common_helper.manualCroppedBitmap(frame, frameSize, context, cameraOrientation, CameraManager);
                // Manual crops get their blur score from NativeSydeVio.FrameBlurDetection, using
                // the crop's own width and height.
                imageBlurConfidence = new NativeSydeVio().FrameBlurDetection(croppedCard.getWidth(), croppedCard.getHeight(), croppedCard);
                System.out.println("Data From OCR - Blur Point : " + imageBlurConfidence);
            }
        } else {
            croppedCard = common_helper.getCroppedBitmap(frame, CameraManager, frameSize, cameraOrientation, context);
            imageBlurConfidence = common_helper.frameClearnessValue;
        }
        // No card was found in the frame: clear processing and wait for the next frame.
        if (croppedCard == null) {
            CameraManager.processing = false;
            return;
        }

        ResizeImage resizeImage = new ResizeImage();
        // The copy resized with 300 is used only for the brightness check. OCR and face detection
        // work on the full cropped card.
        Bitmap resizedCard = resizeImage.resizeDocumentImage(croppedCard, 300);

        CheckDarkImage CheckDarkImage = new CheckDarkImage();
        // The darkness score is stored in callbackData, so it reaches the UI with the next event
        // that sends callbackData.
        int value = CheckDarkImage.checkIfImageIsTooDark(resizedCard);

        try {
            callbackData.put("brightness", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        System.out.println("Data From OCR1 :  is image dark " + value);
        System.out.println("Data From OCR - Got cropped card successfully" + croppedCard.getWidth() + " " + croppedCard.getHeight());
        try {
            // Lookup data, once present, stays in use, because clientDataMatchingMethod is never
            // set back to false.
            if (NativeSydeVio.getClientInfoData() != null) {
                clientAllInfo = NativeSydeVio.getClientInfoData();
                clientDataMatchingMethod = true;
            }

            // The front takes priority over the back. The denominator assumes eight voted fields
            // on the front and one on the back, each needing about votingCount frames. Example:
            // votingCount 5 gives 40 on the front and 5 on the back.
            if (ocrConfig_mysMykad.readFrontCard) {
                totalInitFields = 8 * votingCount;
                doReadFrontCard(croppedCard, CameraManager, context);
            } else if (ocrConfig_mysMykad.readBackCard) {
                totalInitFields = 1 * votingCount;
                doReadBackCard(croppedCard, CameraManager, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ocrConfig_mysMykad.readBackCard || ocrConfig_mysMykad.readFrontCard) {
            try {
                // The percentage uses integer division, so 18 points over 40 gives 45. Values
                // above 100 can occur because a lookup match adds 4 points at once, and they are
                // not sent.
                if (((processBarCount * 100) / totalInitFields) < 101) {
                    callbackData.put("progress", ((processBarCount * 100) / totalInitFields));
                    ((ScanActivityBase) context).eventCaptured("progress", callbackData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the scan with a failure code once the time since NativeSydeVio's start time exceeds
     * timeoutCount seconds, or once more than 150 frames have reached this check. Nanoseconds are
     * integer-divided to whole seconds, so with timeoutCount 20 it fires from 21 s. The code
     * reflects the pending stage: 5000 while a face is still wanted, otherwise 5003 while either
     * card side is unread. If neither is pending, the existing codes are kept. The OCR gathered so
     * far is sent along.
     */
    public void checkTimeout(Context context) {
        frameCount++;
        startTime = new NativeSydeVio().getStartTime();
        long estimatedTime = System.nanoTime() - startTime;
        if (estimatedTime / 1000000000 > timeoutCount || frameCount > 150) {
            response.setOcr(ocrKeyValueData);
            if (ocrConfig_mysMykad.readFace) {
                String[] resCode = {"5000"};
                String[] resMsg = {"Failed to extract main human face"};
                response.setResponse_code(resCode);
                response.setResponse_message(resMsg);
            } else if (ocrConfig_mysMykad.readBackCard || ocrConfig_mysMykad.readFrontCard) {
                String[] resCode = {"5003"};
                String[] resMsg = {"Failed to ocr the document"};
                response.setResponse_code(resCode);
                response.setResponse_message(resMsg);
            }
            // The final response is sent on every frame for which the condition holds. Nothing
            // here stops the caller from going on with the frame.
            new FinalResponse().sendFinalResponse(context, callbackData, response);
        }
    }

    /**
     * Face detection runs on the crop before OCR. An exception from either one clears processing.
     */
    private void doReadFrontCard(Bitmap croppedCard, CameraManager CameraManager, Context context) {
        try {
            if (croppedCard != null) {
                if (ocrConfig_mysMykad.readFace) {
                    doReadFace(croppedCard, context);
                }
                passOcrDataForAnalysis(croppedCard, context);
            }
            // textDetectedFlag becomes 1 only when the front side completes. From then on,
            // processing is left true here instead of cleared.
            if (textDetectedFlag == 0) {
                CameraManager.processing = false;
            } else {
                CameraManager.processing = true;
            }
        } catch (Exception e) {
            CameraManager.processing = false;
        }

    }

    int faceReadCount = 0;

    /**
     * Unlike the front reader, the back reader clears processing after every frame, including the
     * frame in which the back finishes.
     */
    private void doReadBackCard(Bitmap croppedCard, CameraManager CameraManager, Context context) {
        try {
            if (croppedCard != null) {
                passOcrDataForAnalysis(croppedCard, context);
            }
            CameraManager.processing = false;
        } catch (Exception e) {
            CameraManager.processing = false;
        }
    }

    /**
     * On a frame where SaveFaceAndCardImage finds a face, face reading is switched off and
     * frameCount is reset. The frame's blur score and the current
     * numberFieldMatchWithLookUpDataInCurrentFrame become the baseline that later lookup frames
     * are compared against. A frame without a face changes nothing.
     */
    private void doReadFace(Bitmap fullimage, Context context) {
        Bitmap halfImage = null;
        Boolean faceDetectCheck = false;
        try {
            // The face sits in the right part of the card, starting at 11/20 of its width
            halfImage = Bitmap.createBitmap(fullimage, fullimage.getWidth() * 11 / 20, 0, fullimage.getWidth() * 9 / 20, fullimage.getHeight());
            // DetectFaceFromHalfImage receives both the full card and the strip. On an
            // 800-pixel-wide card the strip runs from x 440 to 800 and is 360 pixels wide.
            faceDetectCheck = new SaveFaceAndCardImage().DetectFaceFromHalfImage(fullimage, halfImage, context, callbackData);
            if (faceDetectCheck) {
                ocrConfig_mysMykad.readFace = false;
                readFaceFlag = false;
                frameCount = 0;
                frameClearnessValueGlobal = imageBlurConfidence;
                maxFieldMatchWithLookUpData = numberFieldMatchWithLookUpDataInCurrentFrame;
            }
        } catch (Exception e) {
            // Uses the field set by receiveFrame, so the frame is released even when the exception
            // came from slicing the bitmap.
            cameraManager.processing = false;
            System.out.println("Data From OCR : " + e);
        }
    }

    int bestPictureSaveCounter = 0;

    /**
     * Cuts the text regions out of the card, runs text detection on each, joins the lines with
     * newlines and hands them to the matching or voting reader for the active side. The per-frame
     * lookup-match count is reset first, so it reflects only this frame. Any exception is printed
     * and the frame is skipped.
     */
    private void passOcrDataForAnalysis(Bitmap bitmap, Context context) {
        numberFieldMatchWithLookUpDataInCurrentFrame = 0;
        try {
            if (ocrConfig_mysMykad.readFrontCard) {
                Bitmap bitMapImageOcr;
                // Lower-left block: from 6/10 of the height down, left half. On an 800x500 card
                // this is x 0, y 300, 400 by 200.
                bitMapImageOcr = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() * 6 / 10), bitmap.getWidth() / 2, bitmap.getHeight() * 4 / 10);
                ocrData = idpVision.detectTextFromImage(bitMapImageOcr, context);

                // Lower-right block: from 7/10 of the height down, right half. On an 800x500 card
                // this is x 400, y 350, 400 by 150.
                bitMapImageOcr = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, (bitmap.getHeight() * 7 / 10), bitmap.getWidth() / 2, (bitmap.getHeight() * 3) / 10);
                ocrData1 = idpVision.detectTextFromImage(bitMapImageOcr, context);


                StringBuilder builder = new StringBuilder();
                if (ocrData != null) {
                    for (String details : ocrData) {
                        // Lower-left lines are dropped when they are one character long, when the
                        // whole line occurs inside the fixed literal, or when they contain "AAA"
                        // or "AANM". Lower-right lines are kept as they are.
                        if (details.length() > 1 && !"KERAJAANMALAYSIAKERAJAAN".contains(details) && !details.contains("AAA") && !details.contains("AANM")) {
                            builder.append(details);
                            builder.append("\n");
                        }
                    }
                }
                bitMapImageOcr.recycle();

                StringBuilder builder1 = new StringBuilder();
                if (ocrData1 != null) {
                    for (String details : ocrData1) {
                        builder1.append(details);
                        builder1.append("\n");
                    }
                }
                // builder2 stays empty. readFrontText builds its parser input from the first two
                // builders only.
                StringBuilder builder2 = new StringBuilder();
                if (clientDataMatchingMethod) {
                    readFrontText_ClientDataMatch(builder, builder1, clientAllInfo, context, bitmap);
                } else {
                    readFrontText(builder, builder1, builder2, context, bitmap);
                }
                // In lookup mode, a frame that matched more lookup fields than the current
                // baseline gets face detection again, so the saved face can come from the
                // best-matching frame. The baseline moves only if that call finds a face.
                if ((clientAllInfo != null && clientAllInfo.length() > 0) && numberFieldMatchWithLookUpDataInCurrentFrame > maxFieldMatchWithLookUpData && ocrConfig_mysMykad.readFrontCard) {
                    doReadFace(bitmap, context);
                    frontImageSaved = true;
                }
            } else if (ocrConfig_mysMykad.readBackCard) {
                // The back side reads only the lower half at full width. On an 800x500 card this
                // is x 0, y 250, 800 by 250.
                Bitmap bitMapImageOcr = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() * 1 / 2), bitmap.getWidth(), bitmap.getHeight() * 1 / 2);
                ocrData = idpVision.detectTextFromImage(bitMapImageOcr, context);

                StringBuilder builder = new StringBuilder();

                if (ocrData != null) {
                    for (String details : ocrData) {
                        builder.append(details);
                        builder.append("\n");
                    }
                }
                if (clientDataMatchingMethod) {
                    readBackText_ClientDataMatch(builder, clientAllInfo, context, bitmap);
                } else {
                    readBackText(builder, context, bitmap);
                }
                bitMapImageOcr.recycle();

                // A back frame with more lookup matches than before raises the baseline and
                // overwrites back.jpeg, so the stored back image follows the best-matching frame.
                if ((clientAllInfo != null && clientAllInfo.length() > 0) && numberFieldMatchWithLookUpDataInCurrentFrame > maxFieldMatchWithLookUpData && ocrConfig_mysMykad.readBackCard) {
                    maxFieldMatchWithLookUpData = numberFieldMatchWithLookUpDataInCurrentFrame;
                    common_helper.saveToInternalStorage(bitmap, "back.jpeg", context);
                    backImageSaved = true;
                }
            }
        } catch (Exception e) {
            System.out.println("Error " + e);
        }
    }

    /**
     * Names of lookup fields whose values were settled by OCR voting rather than by a lookup
     * match. A non-empty list adds code 6002, with these names under free_text.
     * AddressResponseMessagelist collects the address parts voted while the whole address had not
     * matched.
     */
    JSONArray responseMessagelist = new JSONArray();
    JSONArray AddressResponseMessagelist = new JSONArray();

    /**
     * Back side in lookup mode. It first tries to confirm the id number against the lookup "uid";
     * a match finishes the scan at once through FinalResponse. Otherwise it falls back to the same
     * voting as readBackText, and a voted id also finishes the scan, always reporting 200 together
     * with 6002 because the uid was not confirmed.
     */
    private void readBackText_ClientDataMatch(StringBuilder builder, JSONObject clientData, Context context, Bitmap backImage) {
        String dataFromOcr_Back[] = new String[1];
        dataFromOcr_Back[0] = builder.toString();
        Worker_MYS_Mykad_Front_rawOcrParser worker_mysMykad_front_rawOcrParser = new Worker_MYS_Mykad_Front_rawOcrParser();
        // Runs of newlines collapse to one so that the split yields no empty lines in between. For
        // example "A\n\nB" splits into ["A", "B"].
        dataFromOcr_Back[0] = dataFromOcr_Back[0].replaceAll("\n+", "\n");
        String[] line = dataFromOcr_Back[0].split("\n");

        DataModel_mys_mykad2 parsedData = worker_mysMykad_front_rawOcrParser.parseUid(line);
        try {
            if (clientData != null) {
                // A uid key in the lookup data is required. Without it this block is skipped and
                // only voting can settle the back.
                if (clientData.has("uid") && UIDScanningFlag) {
                    String clientAdd = clientData.getString("uid");
                    String detectedData = parsedData.getUid();
                    // A comparison is attempted only when the lengths are equal. SmartOcrHelper
                    // then decides, using uidQueue, which keeps its contents across frames.
                    if (detectedData != null && clientAdd.length() == detectedData.length()) {
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedData, uidQueue)) {
                            ocrKeyValueData.setUid(clientAdd);
                            // Once the uid matches, birth date and place come from the lookup id
                            // rather than from the OCR text.
                            String dob = extractDOB(clientAdd);
                            String pob = extractPOB(clientAdd);
                            ocrKeyValueData.setDob(dob);
                            ocrKeyValueData.setPlaceOfBirth(pob);
                            // Progress jumps by 4 points, and the frame's match count rises, which
                            // feeds best-frame selection in passOcrDataForAnalysis.
                            clientDataMatchingFlag++;
                            frontCounter++;
                            UIDScanningFlag = false;
                            processBarCount = processBarCount + 4;
                            numberFieldMatchWithLookUpDataInCurrentFrame++;
                            System.out.println("Data From OCR DATA MATCH UID________________");
                        }
                    }
                }
                // clientDataMatchingFlag is reset to 0 when the front finishes in lookup mode, so
                // reaching 1 here means the uid has just matched.
                if (clientDataMatchingFlag == 1) {
                    clientDataMatchingFlag = 0;
                    if (!backImageSaved) {
                        common_helper.saveToInternalStorage(backImage, "back.jpeg", context);
                        backImageSaved = true;
                    }
                    EzLogUtility.Ezlog("Back card Done ", "Data From OCR  ", EzLogUtility.EZ_LOG.EZDEBUG);
                    ocrConfig_mysMykad.readBackCard = false;
                    response.setOcr(ocrKeyValueData);

                    // Any voted address part means the address did not match the lookup, so
                    // "address" joins the mismatch list whenever the lookup data has an address.
                    if (AddressResponseMessagelist.length() != 0) {
                        if (clientData.has("address")) {
                            responseMessagelist.put("address");
                        }
                    }

                    // There are four outcomes. With mismatches, the codes pair 5000 or 200 with
                    // 6002 and a JSON message that lists the fields; without mismatches, only 5000
                    // or 200 is set. 5000 is chosen while no face has been found.
                    if (clientDataMatchingMethod && responseMessagelist.length() != 0) {
                        JSONObject responsemessagejson = new JSONObject();
                        String[] resCode;
                        String[] resMsg;
                        if (readFaceFlag) {
                            responsemessagejson.put("message", "Lookup data doesn't match with extracted data");
                            responsemessagejson.put("free_text", responseMessagelist);
                            resCode = new String[]{"5000", "6002"};
                            resMsg = new String[]{"Failed to extract main human face", responsemessagejson.toString()};
                        } else {
                            responsemessagejson.put("message", "Lookup data doesn't match with extracted data");
                            responsemessagejson.put("free_text", responseMessagelist);
                            resCode = new String[]{"200", "6002"};
                            resMsg = new String[]{"Success", responsemessagejson.toString()};
                        }
                        response.setResponse_code(resCode);
                        response.setResponse_message(resMsg);
                    } else {
                        String[] resCode;
                        String[] resMsg;
                        if (readFaceFlag) {
                            resCode = new String[]{"5000"};
                            resMsg = new String[]{"Failed to extract main human face"};
                        } else {
                            resCode = new String[]{"200"};
                            resMsg = new String[]{"Success"};
                        }
                        response.setResponse_code(resCode);
                        response.setResponse_message(resMsg);
                    }
                    new FinalResponse().sendFinalResponse(context, callbackData, response);
                }
            }
        } catch (Exception e) {
        }

        // Voting fallback, in the same form as readBackText. A decision is attempted once the vote
        // count passes half of votingCount.
        int UIDmaxCount = 0;
        int UIDsecondMaxCount = 0;
        String UIDmax = null;
        // A uid that was just matched against lookup data has cleared UIDScanningFlag, so voting
        // is skipped in that frame.
        if (UIDScanningFlag && parsedData.getUid() != null) {
            String Uid = parsedData.getUid();
            if (!UIDMap.containsKey(Uid)) {
                UIDMap.put(Uid, 1);
            } else {
                UIDMap.put(Uid, UIDMap.get(Uid) + 1);
            }
            // As with the front fields, a vote earns a progress point only while the number of
            // distinct ids seen stays below votingCount.
            if (UIDMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountUID++;
            // Example with votingCount 5: checks start at the 3rd vote. Three identical reads give
            // (3+1)/2 = 2 > 0 and are accepted. Two against one gives 1 > 1, false, so it waits
            // until a vote breaks away or, from the 5th vote on, the leader is ahead.
            if (VotesCountUID > votingCount / 2) {
                // A single pass finds the top two counts, with a new leader pushing the old one to
                // second place. A tie for first leaves both counts equal, so nothing is accepted
                // until a later frame breaks the tie.
                for (String name : UIDMap.keySet()) {
                    if (UIDmaxCount < UIDMap.get(name)) {
                        UIDsecondMaxCount = UIDmaxCount;
                        UIDmaxCount = UIDMap.get(name);
                        UIDmax = name;
                    } else if (UIDsecondMaxCount < UIDMap.get(name)) {
                        UIDsecondMaxCount = UIDMap.get(name);
                    }
                }
                // Accept the leading id once it clearly outvotes the runner-up, or leads after enough votes
                if (((UIDmaxCount + 1) / 2 > UIDsecondMaxCount) || (UIDmaxCount > UIDsecondMaxCount) && (VotesCountUID > votingCount - 1)) {
                    if (UIDScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setUid(UIDmax);
                    String dob = extractDOB(UIDmax);
                    String pob = extractPOB(UIDmax);
                    ocrKeyValueData.setDob(dob);
                    ocrKeyValueData.setPlaceOfBirth(pob);
                    // Recorded as a mismatch because the uid was settled by voting and not
                    // confirmed by the lookup.
                    responseMessagelist.put("uid");
                    UIDScanningFlag = false;
                    BackCounter++;
                    System.out.println("check output  :UID :");
                }
            }
        }

        System.out.println("Data From OCR ID no Vote count :");
        for (String key : UIDMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + UIDMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        // readHologram is static, so this clears it for every OcrConfig_mysMykad, on every back
        // frame.
        OcrConfig_mysMykad.readHologram = false;
        // Reached only through voting; the lookup-match path above ends the scan without touching
        // BackCounter.
        if (BackCounter == 1) {
            if (!backImageSaved) {
                common_helper.saveToInternalStorage(backImage, "back.jpeg", context);
                backImageSaved = true;
            }

            EzLogUtility.Ezlog("Back card Done ", "Data From OCR  ", EzLogUtility.EZ_LOG.EZDEBUG);
            ocrConfig_mysMykad.readBackCard = false;
            response.setOcr(ocrKeyValueData);
            // The uid was voted, not matched, so the result carries 6002 next to 200 whatever
            // value readFaceFlag holds.
            JSONObject responsemessagejson = new JSONObject();
            try {
                responsemessagejson.put("message", "Lookup data doesn't match with ocr data");
                responsemessagejson.put("free_text", responseMessagelist);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String[] resCode = {"200", "6002"};
            String[] resMsg = {"Success", responsemessagejson.toString()};
            response.setResponse_code(resCode);
            response.setResponse_message(resMsg);
            new FinalResponse().sendFinalResponse(context, callbackData, response);
        }
    }

    /**
     * Per-field history passed to SmartOcrHelper on each comparison. These are fields, so their
     * contents build up across frames.
     */
    Queue<Integer> addressQueue = new LinkedList<>();
    Queue<Integer> nameQueue = new LinkedList<>();
    Queue<Integer> religionQueue = new LinkedList<>();
    Queue<Integer> sexQueue = new LinkedList<>();
    Queue<Integer> nationalityQueue = new LinkedList<>();
    Queue<Integer> uidQueue = new LinkedList<>();

    /**
     * clientDataMatchingFlag weights an address match as 4 and other matches as 1, and it decides
     * back completion. clientDataMatchingFlag1 counts matched front fields as one each, and it
     * decides front completion.
     */
    int clientDataMatchingFlag = 0;
    int clientDataMatchingFlag1 = 0;
    /**
     * On the front, counts fields in this frame whose length equalled the lookup value; on the
     * back, counts a uid match. It is compared with maxFieldMatchWithLookUpData to pick the best
     * frame.
     */
    private int numberFieldMatchWithLookUpDataInCurrentFrame = 0;
    private int maxFieldMatchWithLookUpData = 0;

    /**
     * Front side in lookup mode. For each lookup key still being scanned, the parsed value is
     * compared with the lookup value. A match stores the lookup value itself, clears the field's
     * flag and adds 4 progress points. If enough fields match, the front finishes and the method
     * returns; otherwise the fields still open go through the same voting as readFrontText, and
     * each voted field that the lookup also had is recorded as a mismatch.
     */
    private void readFrontText_ClientDataMatch(StringBuilder builder, StringBuilder builder1, JSONObject clientData, Context context, Bitmap fullimage) {
        String dataFromOcr_front[] = new String[3];
        dataFromOcr_front[0] = builder.toString();
        dataFromOcr_front[1] = builder1.toString();
        Worker_MYS_Mykad_Front_rawOcrParser worker_mysMykad_front_rawOcrParser = new Worker_MYS_Mykad_Front_rawOcrParser();
        DataModel_mys_mykad2 parsedData = worker_mysMykad_front_rawOcrParser.parse(dataFromOcr_front);
        try {
            if (clientData != null) {
                if (clientData.has("address") && AddScanningFlag) {
                    String clientAdd = clientData.getString("address");
                    // The address is compared as house number, street, pincode and state joined
                    // with single spaces. A part the parser did not find is joined as the text
                    // "null".
                    String copyAddress = parsedData.getHouseNo() + " " + parsedData.getStreet() + " " + parsedData.getPincode() + " " + parsedData.getState();
                    // Equal length alone counts toward the per-frame match score, whether or not
                    // SmartOcrHelper then accepts the value.
                    if (clientAdd.length() == copyAddress.length()) {
                        numberFieldMatchWithLookUpDataInCurrentFrame++;
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, copyAddress, addressQueue)) {
                            ocrKeyValueData.setAddress(clientAdd);
                            // An address match adds 4 to clientDataMatchingFlag but only 1 to
                            // clientDataMatchingFlag1, because the front's finish rule counts
                            // fields, not weights.
                            clientDataMatchingFlag = clientDataMatchingFlag + 4;
                            AddScanningFlag = false;
                            clientDataMatchingFlag1++;
                            processBarCount = processBarCount + 4;
                            System.out.println("Data From OCR DATA MATCH ADDRESS________________");
                        }
                    }
                }

                // Religion, name, nationality and sex all follow one pattern: the key must exist
                // in the lookup data, the parsed value must be non-null and of equal length, and
                // then SmartOcrHelper gives its verdict using that field's own queue.
                if (clientData.has("religion") && RelScanningFlag) {
                    String clientAdd = clientData.getString("religion");
                    String detectedData = parsedData.getReligion();
                    if (detectedData != null && clientAdd.length() == detectedData.length()) {
                        numberFieldMatchWithLookUpDataInCurrentFrame++;
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedData, religionQueue)) {
                            ocrKeyValueData.setReligion(clientAdd);
                            clientDataMatchingFlag++;
                            frontCounter++;
                            RelScanningFlag = false;
                            // A matched religion also sets relCheck, so the finish rule then needs
                            // all five lookup matches.
                            relCheck = true;
                            clientDataMatchingFlag1++;
                            processBarCount = processBarCount + 4;
                            System.out.println("Data From OCR DATA MATCH RELIGION________________");
                        }
                    }
                }
                if (clientData.has("name") && NameScanningFlag) {
                    String clientAdd = clientData.getString("name");
                    String detectedData = parsedData.getName();
                    if (detectedData != null && clientAdd.length() == detectedData.length()) {
                        numberFieldMatchWithLookUpDataInCurrentFrame++;
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedData, nameQueue)) {
                            ocrKeyValueData.setName(clientAdd);
                            NameScanningFlag = false;
                            clientDataMatchingFlag++;
                            clientDataMatchingFlag1++;
                            frontCounter++;
                            processBarCount = processBarCount + 4;
                            System.out.println("Data From OCR DATA MATCH NAME________________");
                        }
                    }
                }
                if (clientData.has("nationality") && NationalityScanningFlag) {
                    String clientAdd = clientData.getString("nationality");
                    String detectedData = parsedData.getNationality();

                    if (detectedData != null && clientAdd.length() == detectedData.length()) {
                        numberFieldMatchWithLookUpDataInCurrentFrame++;
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedData, nationalityQueue)) {
                            ocrKeyValueData.setNationality(clientAdd);
                            NationalityScanningFlag = false;
                            clientDataMatchingFlag++;
                            clientDataMatchingFlag1++;
                            frontCounter++;
                            processBarCount = processBarCount + 4;
                            System.out.println("Data From OCR DATA MATCH NATIONALITY________________");
                        }
                    }
                }

                if (clientData.has("sex") && SexScanningFlag) {
                    String clientAdd = clientData.getString("sex");
                    String detectedData = parsedData.getSex();

                    if (detectedData != null && clientAdd.length() == detectedData.length()) {
                        numberFieldMatchWithLookUpDataInCurrentFrame++;
                        if (new SmartOcrHelper().isClientDataMatchWithDetectedData(clientAdd, detectedData, sexQueue)) {
                            ocrKeyValueData.setSex(clientAdd);
                            SexScanningFlag = false;
                            clientDataMatchingFlag++;
                            clientDataMatchingFlag1++;
                            System.out.println("Data From OCR DATA MATCH SEX________________");
                            frontCounter++;
                            processBarCount = processBarCount + 4;
                        }
                    }
                }
                // Five matched fields finish the front, or four when no religion has been seen.
                // Example: address, name, nationality and sex matched with relCheck false gives 4
                // and finishes.
                if ((clientDataMatchingFlag1 == 5) || (clientDataMatchingFlag1 == 4) && !relCheck) {
                    // Finish sequence: save face and card, report 100 percent, reset progress and
                    // best-frame state, stop front reading, reset the overlay, store the OCR,
                    // switch the page side to back, send readFront, then show the capture button
                    // if the layout has one.
                    new SaveFaceAndCardImage().saveFaceAndCard(context, callbackData, response);
                    clientDataMatchingFlag = 0;
                    clientDataMatchingFlag1 = 0;
                    EzLogUtility.Ezlog("Front card Done ", "Data From OCR  ", EzLogUtility.EZ_LOG.EZDEBUG);

                    try {
                        callbackData.put("progress", 100);
                        ((ScanActivityBase) context).eventCaptured("progress", callbackData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // processBarCount restarts at 0 so that the back's progress, measured over
                    // votingCount, starts from zero.
                    processBarCount = 0;
                    textDetectedFlag = 1;
                    maxFieldMatchWithLookUpData = 0;
                    frameClearnessValueGlobal = 0;

                    ocrConfig_mysMykad.readFrontCard = false;
                    new NativeSydeVio().drawOverlayRectangle(new int[1], 0, 0, context);
                    response.setOcr(ocrKeyValueData);
                    NativeSydeVio.setDocPageSide("back");
                    try {
                        frameClearnessValueGlobal = 0;
                        ((ScanActivityBase) context).eventCaptured("readFront", callbackData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // getIdentifier returns 0 when no such resource exists. The method then
                    // returns without resetting frameCount.
                    int captureButtonId = context.getResources().getIdentifier("captureButton", "id", context.getApplicationContext().getPackageName());
                    if (captureButtonId == 0) {
                        return;
                    }
                    Button capButton = (Button) ((ScanActivityBase) context).findViewById(captureButtonId);
                    capButton.setVisibility(View.VISIBLE);
                    frameCount = 0;
                    return;
                }
            }
        } catch (Exception e) {
        }

        // Voting fallback for fields that no lookup match has settled. It uses the same scheme as
        // readFrontText, and in addition records the field name in responseMessagelist when the
        // lookup data had that key.
        int namemaxCount = 0;
        int namesecondMaxCount = 0;
        String Namemax = null;
        if (NameScanningFlag && parsedData.getName() != null) {
            String Name = parsedData.getName();
            if (!NameMap.containsKey(Name)) {
                NameMap.put(Name, 1);
            } else {
                NameMap.put(Name, NameMap.get(Name) + 1);
            }
            // A vote earns a progress point only while fewer distinct values than votingCount have
            // been seen, which limits how much noisy reads can add.
            if (NameMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountName++;
            // Fields other than the uid need more than votingCount votes before a decision.
            // Example with votingCount 3: reads A, A, B, A give A=3, B=1 at the 4th vote and A is
            // taken, while A, B, A, B ties at 2 and keeps waiting.
            if (VotesCountName > votingCount) {
                for (String name : NameMap.keySet()) {
                    if (namemaxCount < NameMap.get(name)) {
                        namesecondMaxCount = namemaxCount;
                        namemaxCount = NameMap.get(name);
                        Namemax = name;
                    } else if (namesecondMaxCount < NameMap.get(name)) {
                        namesecondMaxCount = NameMap.get(name);
                    }
                }
                if (namemaxCount > namesecondMaxCount) {
                    if (NameScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setName(Namemax);
                    NameScanningFlag = false;
                    frontCounter++;
                    if (clientData.has("name")) {
                        responseMessagelist.put("name");
                    }
                }
            }
        }
        System.out.println("Data From OCR NAME Vote count :");
        for (String key : NameMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + NameMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //NATIONALITY
        int NationalitymaxCount = 0;
        int NationalitysecondMaxCount = 0;
        String Nationalitymax = null;
        if (NationalityScanningFlag && parsedData.getNationality() != null) {
            String Nationality = parsedData.getNationality();
            if (!NationalityMap.containsKey(Nationality)) {
                NationalityMap.put(Nationality, 1);
            } else {
                NationalityMap.put(Nationality, NationalityMap.get(Nationality) + 1);
            }
            if (NationalityMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountNationality++;
            if (VotesCountNationality > votingCount) {
                for (String name : NationalityMap.keySet()) {
                    if (NationalitymaxCount < NationalityMap.get(name)) {
                        NationalitysecondMaxCount = NationalitymaxCount;
                        NationalitymaxCount = NationalityMap.get(name);
                        Nationalitymax = name;
                    } else if (NationalitysecondMaxCount < NationalityMap.get(name)) {
                        NationalitysecondMaxCount = NationalityMap.get(name);
                    }
                }
                if (NationalitymaxCount > NationalitysecondMaxCount) {
                    if (NationalityScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setNationality(Nationalitymax);
                    NationalityScanningFlag = false;
                    frontCounter++;
                    if (clientData.has("nationality")) {
                        responseMessagelist.put("nationality");
                    }

                }
            }
        }
        System.out.println("Data From OCR Nationality Vote count :");
        for (String key : NationalityMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + NationalityMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //SEX
        int SexmaxCount = 0;
        int SexsecondMaxCount = 0;
        String Sexmax = null;
        if (SexScanningFlag && parsedData.getSex() != null) {
            String Sex = parsedData.getSex();
            if (!SexMap.containsKey(Sex)) {
                SexMap.put(Sex, 1);
            } else {
                SexMap.put(Sex, SexMap.get(Sex) + 1);
            }
            if (SexMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountSex++;
            if (VotesCountSex > votingCount) {
                for (String name : SexMap.keySet()) {
                    if (SexmaxCount < SexMap.get(name)) {
                        SexsecondMaxCount = SexmaxCount;
                        SexmaxCount = SexMap.get(name);
                        Sexmax = name;
                    } else if (SexsecondMaxCount < SexMap.get(name)) {
                        SexsecondMaxCount = SexMap.get(name);
                    }
                }
                if (SexmaxCount > SexsecondMaxCount) {
                    if (SexScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setSex(Sexmax);
                    SexScanningFlag = false;
                    frontCounter++;
                    System.out.println("check output  :name");
                    if (clientData.has("sex")) {
                        responseMessagelist.put("sex");
                    }
                }
            }
        }
        System.out.println("Data From OCR SEX Vote count :");
        for (String key : SexMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + SexMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //RELESION
        int RelmaxCount = 0;
        int RelsecondMaxCount = 0;
        String Relmax = null;
        if (RelScanningFlag && parsedData.getReligion() != null) {
            // Parsing any religion here sets relCheck, which then requires eight settled fields
            // before the front finishes.
            relCheck = true;
            String Rel = parsedData.getReligion();
            if (!RelMap.containsKey(Rel)) {
                RelMap.put(Rel, 1);
            } else {
                RelMap.put(Rel, RelMap.get(Rel) + 1);
            }
            if (RelMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountRel++;
            if (VotesCountRel > votingCount) {
                for (String name : RelMap.keySet()) {
                    if (RelmaxCount < RelMap.get(name)) {
                        RelsecondMaxCount = RelmaxCount;
                        RelmaxCount = RelMap.get(name);
                        Relmax = name;
                    } else if (RelsecondMaxCount < RelMap.get(name)) {
                        RelsecondMaxCount = RelMap.get(name);
                    }
                }
                if (RelmaxCount > RelsecondMaxCount) {
                    if (RelScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setReligion(Relmax);
                    RelScanningFlag = false;
                    frontCounter++;
                    if (clientData.has("religion")) {
                        responseMessagelist.put("religion");
                    }
                    System.out.println("check output  :name");
                }
            }
        }
        System.out.println("Data From OCR RELIGION Vote count :");
        for (String key : RelMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + RelMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //HOUSE NO
        int houseNomaxCount = 0;
        int houseNosecondMaxCount = 0;
        String houseNomax = null;
        if (houseNoScanningFlag && parsedData.getHouseNo() != null) {
            String houseNo = parsedData.getHouseNo();
            if (!houseNoMap.containsKey(houseNo)) {
                houseNoMap.put(houseNo, 1);
            } else {
                houseNoMap.put(houseNo, houseNoMap.get(houseNo) + 1);
            }
            if (houseNoMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountHouse++;
            if (VotesCountHouse > votingCount) {
                for (String name : houseNoMap.keySet()) {
                    if (houseNomaxCount < houseNoMap.get(name)) {
                        houseNosecondMaxCount = houseNomaxCount;
                        houseNomaxCount = houseNoMap.get(name);
                        houseNomax = name;
                    } else if (houseNosecondMaxCount < houseNoMap.get(name)) {
                        houseNosecondMaxCount = houseNoMap.get(name);
                    }
                }
                if (houseNomaxCount > houseNosecondMaxCount) {
                    if (houseNoScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData2.setHouseNo(houseNomax);
                    houseNoScanningFlag = false;
                    frontCounter++;
                    // A lookup match already settled the address.
                    if (AddScanningFlag) AddressResponseMessagelist.put("house");
                    System.out.println("check output  :name");
                }
            }
        }
        System.out.println("Data From OCR HOUSE_NO Vote count :");
        for (String key : houseNoMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + houseNoMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //STREET
        int streetmaxCount = 0;
        int streetsecondMaxCount = 0;
        String streetmax = null;
        if (streetScanningFlag && parsedData.getStreet() != null) {
            String street = parsedData.getStreet();
            if (!streetMap.containsKey(street)) {
                streetMap.put(street, 1);
            } else {
                streetMap.put(street, streetMap.get(street) + 1);
            }
            if (streetMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountStreet++;
            if (VotesCountStreet > votingCount) {
                for (String name : streetMap.keySet()) {
                    if (streetmaxCount < streetMap.get(name)) {
                        streetsecondMaxCount = streetmaxCount;
                        streetmaxCount = streetMap.get(name);
                        streetmax = name;
                    } else if (streetsecondMaxCount < streetMap.get(name)) {
                        streetsecondMaxCount = streetMap.get(name);
                    }
                }
                if (streetmaxCount > streetsecondMaxCount) {
                    if (streetScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData2.setStreet(streetmax);
                    streetScanningFlag = false;
                    frontCounter++;
                    if (AddScanningFlag) AddressResponseMessagelist.put("street");
                }
            }
        }
        System.out.println("Data From OCR STREET Vote count :");
        for (String key : streetMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + streetMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //PIN
        int pinmaxCount = 0;
        int pinsecondMaxCount = 0;
        String pinmax = null;
        if (parsedData.getPincode() != null && pinScanningFlag) {
            String pin = parsedData.getPincode();
            if (!pinMap.containsKey(pin)) {
                pinMap.put(pin, 1);
            } else {
                pinMap.put(pin, pinMap.get(pin) + 1);
            }
            if (pinMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountPin++;
            if (VotesCountPin > votingCount) {
                for (String name : pinMap.keySet()) {
                    if (pinmaxCount < pinMap.get(name)) {
                        pinsecondMaxCount = pinmaxCount;
                        pinmaxCount = pinMap.get(name);
                        pinmax = name;
                    } else if (pinsecondMaxCount < pinMap.get(name)) {
                        pinsecondMaxCount = pinMap.get(name);
                    }
                }
                if (pinmaxCount > pinsecondMaxCount) {
                    if (pinScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData2.setPincode(pinmax);
                    pinScanningFlag = false;
                    frontCounter++;
                    if (AddScanningFlag) AddressResponseMessagelist.put("pin");
                }
            }
        }
        System.out.println("Data From OCR PIN Vote count :");
        for (String key : pinMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + pinMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //STATE
        int statemaxCount = 0;
        int statesecondMaxCount = 0;
        String statemax = null;
        if (parsedData.getState() != null && stateScanningFlag) {
            String state = parsedData.getState();
            if (!stateMap.containsKey(state)) {
                stateMap.put(state, 1);
            } else {
                stateMap.put(state, stateMap.get(state) + 1);
            }
            if (stateMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountState++;
            if (VotesCountState > votingCount) {
                for (String name : stateMap.keySet()) {
                    if (statemaxCount < stateMap.get(name)) {
                        statesecondMaxCount = statemaxCount;
                        statemaxCount = stateMap.get(name);
                        statemax = name;
                    } else if (statesecondMaxCount < stateMap.get(name)) {
                        statesecondMaxCount = stateMap.get(name);
                    }
                }
                if (statemaxCount > statesecondMaxCount) {
                    if (stateScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData2.setState(statemax);
                    stateScanningFlag = false;
                    frontCounter++;
                    if (AddScanningFlag) AddressResponseMessagelist.put("state");
                }
            }
        }
        System.out.println("Data From OCR state Vote count :");
        for (String key : stateMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + stateMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");
        // Same completion rule as readFrontText: eight fields, or seven if no religion was seen.
        // Lookup matches of religion, name, nationality and sex are counted in frontCounter too.
        if ((frontCounter == 8) || (frontCounter == 7) && !relCheck) {
            clientDataMatchingFlag = 0;
            clientDataMatchingFlag1 = 0;
            new SaveFaceAndCardImage().saveFaceAndCard(context, callbackData, response);
            EzLogUtility.Ezlog("Front card Done ", "Data From OCR  ", EzLogUtility.EZ_LOG.EZDEBUG);
            try {
                callbackData.put("progress", 100);
                ((ScanActivityBase) context).eventCaptured("progress", callbackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            processBarCount = 0;
            // Address is rebuilt from the four voted parts, unless a lookup match set it. Each
            // part reads "null" if it was never decided.
            if (AddScanningFlag) ocrKeyValueData.setAddress(ocrKeyValueData2.getHouseNo() + " " + ocrKeyValueData2.getStreet() + " " + ocrKeyValueData2.getPincode() + " " + ocrKeyValueData2.getState());
            textDetectedFlag = 1;
            maxFieldMatchWithLookUpData = 0;
            frameClearnessValueGlobal = 0;

            ocrConfig_mysMykad.readFrontCard = false;
            new NativeSydeVio().drawOverlayRectangle(new int[1], 0, 0, context);
            response.setOcr(ocrKeyValueData);
            NativeSydeVio.setDocPageSide("back");
            try {
                ((ScanActivityBase) context).eventCaptured("readFront", callbackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int captureButtonId = context.getResources().getIdentifier("captureButton", "id", context.getApplicationContext().getPackageName());
            if (captureButtonId == 0) {
                return;
            }
            Button capButton = (Button) ((ScanActivityBase) context).findViewById(captureButtonId);
            capButton.setVisibility(View.VISIBLE);
            frameCount = 0;
        }
    }

    /**
     * Blur score of the frame in which the face was found; reset to 0 when the front finishes.
     */
    int frameClearnessValueGlobal = 0;

    /**
     * Front side without lookup data. It parses the two text blocks into one candidate per field
     * and votes each of the eight fields independently across frames. When enough fields are
     * settled, it joins the address, finishes the front and switches the scan to the back side.
     */
    private void readFrontText(StringBuilder builder, StringBuilder builder1, StringBuilder builder2, Context context, Bitmap fullimage) {
        String dataFromOcr_front[] = new String[3];
        dataFromOcr_front[0] = builder.toString();
        dataFromOcr_front[1] = builder1.toString();

        Worker_MYS_Mykad_Front_rawOcrParser worker_mysMykad_front_rawOcrParser = new Worker_MYS_Mykad_Front_rawOcrParser();
        // A field the parser could not find comes back null and casts no vote in this frame.
        DataModel_mys_mykad2 parsedData = worker_mysMykad_front_rawOcrParser.parse(dataFromOcr_front);

        int namemaxCount = 0;
        int namesecondMaxCount = 0;
        String Namemax = null;
        if (NameScanningFlag && parsedData.getName() != null) {
            String Name = parsedData.getName();
            if (!NameMap.containsKey(Name)) {
                NameMap.put(Name, 1);
            } else {
                NameMap.put(Name, NameMap.get(Name) + 1);
            }
            if (NameMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountName++;
            // Example with votingCount 5: a name can first be decided at the 6th vote, where 4
            // against 2 wins and 3 against 3 keeps the field open.
            if (VotesCountName > votingCount) {
                for (String name : NameMap.keySet()) {
                    if (namemaxCount < NameMap.get(name)) {
                        namesecondMaxCount = namemaxCount;
                        namemaxCount = NameMap.get(name);
                        Namemax = name;
                    } else if (namesecondMaxCount < NameMap.get(name)) {
                        namesecondMaxCount = NameMap.get(name);
                    }
                }
                if (namemaxCount > namesecondMaxCount) {
                    if (NameScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setName(Namemax);
                    NameScanningFlag = false;
                    frontCounter++;
                    System.out.println("check output  :name");
                }
            }
        }
        System.out.println("Data From OCR NAME Vote count :");
        for (String key : NameMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + NameMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //NATIONALITY
        int NationalitymaxCount = 0;
        int NationalitysecondMaxCount = 0;
        String Nationalitymax = null;
        if (NationalityScanningFlag && parsedData.getNationality() != null) {
            String Nationality = parsedData.getNationality();
            if (!NationalityMap.containsKey(Nationality)) {
                NationalityMap.put(Nationality, 1);
            } else {
                NationalityMap.put(Nationality, NationalityMap.get(Nationality) + 1);
            }
            if (NationalityMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountNationality++;
            if (VotesCountNationality > votingCount) {
                for (String name : NationalityMap.keySet()) {
                    if (NationalitymaxCount < NationalityMap.get(name)) {
                        NationalitysecondMaxCount = NationalitymaxCount;
                        NationalitymaxCount = NationalityMap.get(name);
                        Nationalitymax = name;
                    } else if (NationalitysecondMaxCount < NationalityMap.get(name)) {
                        NationalitysecondMaxCount = NationalityMap.get(name);
                    }
                }
                if (NationalitymaxCount > NationalitysecondMaxCount) {
                    if (NationalityScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setNationality(Nationalitymax);
                    NationalityScanningFlag = false;
                    frontCounter++;
                }
            }
        }
        System.out.println("Data From OCR Nationality Vote count :");
        for (String key : NationalityMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + NationalityMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");


        //SEX
        int SexmaxCount = 0;
        int SexsecondMaxCount = 0;
        String Sexmax = null;
        if (SexScanningFlag && parsedData.getSex() != null) {
            String Sex = parsedData.getSex();
            if (!SexMap.containsKey(Sex)) {
                SexMap.put(Sex, 1);
            } else {
                SexMap.put(Sex, SexMap.get(Sex) + 1);
            }
            if (SexMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountSex++;
            if (VotesCountSex > votingCount) {
                for (String name : SexMap.keySet()) {
                    if (SexmaxCount < SexMap.get(name)) {
                        SexsecondMaxCount = SexmaxCount;
                        SexmaxCount = SexMap.get(name);
                        Sexmax = name;
                    } else if (SexsecondMaxCount < SexMap.get(name)) {
                        SexsecondMaxCount = SexMap.get(name);
                    }
                }
                if (SexmaxCount > SexsecondMaxCount) {
                    if (SexScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setSex(Sexmax);
                    SexScanningFlag = false;
                    frontCounter++;
                    System.out.println("check output  :name");
                }
            }
        }
        System.out.println("Data From OCR SEX Vote count :");
        for (String key : SexMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + SexMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //RELESION
        int RelmaxCount = 0;
        int RelsecondMaxCount = 0;
        String Relmax = null;
        // relCheck becomes true as soon as a religion is parsed, even before it is voted, which
        // raises the finish target from seven fields to eight.
        if (parsedData.getReligion() != null && RelScanningFlag) {
            relCheck = true;
            String Rel = parsedData.getReligion();
            if (!RelMap.containsKey(Rel)) {
                RelMap.put(Rel, 1);
            } else {
                RelMap.put(Rel, RelMap.get(Rel) + 1);
            }
            if (RelMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountRel++;
            if (VotesCountRel > votingCount) {
                for (String name : RelMap.keySet()) {
                    if (RelmaxCount < RelMap.get(name)) {
                        RelsecondMaxCount = RelmaxCount;
                        RelmaxCount = RelMap.get(name);
                        Relmax = name;
                    } else if (RelsecondMaxCount < RelMap.get(name)) {
                        RelsecondMaxCount = RelMap.get(name);
                    }
                }
                if (RelmaxCount > RelsecondMaxCount) {
                    if (RelScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setReligion(Relmax);
                    RelScanningFlag = false;
                    frontCounter++;
                    System.out.println("check output  :name");
                }
            }
        }
        System.out.println("Data From OCR RELESION Vote count :");
        for (String key : RelMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + RelMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //HOUSE NO
        int houseNomaxCount = 0;
        int houseNosecondMaxCount = 0;
        String houseNomax = null;
        // Address parts are voted into ocrKeyValueData2 and are combined only when the front
        // finishes.
        if (parsedData.getHouseNo() != null && houseNoScanningFlag) {

            String houseNo = parsedData.getHouseNo();
            if (!houseNoMap.containsKey(houseNo)) {
                houseNoMap.put(houseNo, 1);
            } else {
                houseNoMap.put(houseNo, houseNoMap.get(houseNo) + 1);
            }

            if (houseNoMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountHouse++;
            if (VotesCountHouse > votingCount) {
                for (String name : houseNoMap.keySet()) {
                    if (houseNomaxCount < houseNoMap.get(name)) {
                        houseNosecondMaxCount = houseNomaxCount;
                        houseNomaxCount = houseNoMap.get(name);
                        houseNomax = name;
                    } else if (houseNosecondMaxCount < houseNoMap.get(name)) {
                        houseNosecondMaxCount = houseNoMap.get(name);
                    }
                }
                if (houseNomaxCount > houseNosecondMaxCount) {
                    if (houseNoScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData2.setHouseNo(houseNomax);
                    houseNoScanningFlag = false;
                    frontCounter++;
                    System.out.println("check output  :name");
                }
            }
        }
        System.out.println("Data From OCR HOUSE_NO Vote count :");
        for (String key : houseNoMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + houseNoMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //STREET
        int streetmaxCount = 0;
        int streetsecondMaxCount = 0;
        String streetmax = null;
        if (parsedData.getStreet() != null && streetScanningFlag) {
            String street = parsedData.getStreet();
            if (!streetMap.containsKey(street)) {
                streetMap.put(street, 1);
            } else {
                streetMap.put(street, streetMap.get(street) + 1);
            }
            if (streetMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountStreet++;
            if (VotesCountStreet > votingCount) {
                for (String name : streetMap.keySet()) {
                    if (streetmaxCount < streetMap.get(name)) {
                        streetsecondMaxCount = streetmaxCount;
                        streetmaxCount = streetMap.get(name);
                        streetmax = name;
                    } else if (streetsecondMaxCount < streetMap.get(name)) {
                        streetsecondMaxCount = streetMap.get(name);
                    }
                }
                if (streetmaxCount > streetsecondMaxCount) {
                    if (streetScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData2.setStreet(streetmax);
                    streetScanningFlag = false;
                    frontCounter++;
                    System.out.println("check output  :name");
                }
            }
        }
        System.out.println("Data From OCR STREET Vote count :");
        for (String key : streetMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + streetMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //PIN
        int pinmaxCount = 0;
        int pinsecondMaxCount = 0;
        String pinmax = null;
        if (parsedData.getPincode() != null && pinScanningFlag) {
            String pin = parsedData.getPincode();
            if (!pinMap.containsKey(pin)) {
                pinMap.put(pin, 1);
            } else {
                pinMap.put(pin, pinMap.get(pin) + 1);
            }
            if (pinMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountPin++;
            if (VotesCountPin > votingCount) {
                for (String name : pinMap.keySet()) {
                    if (pinmaxCount < pinMap.get(name)) {
                        pinsecondMaxCount = pinmaxCount;
                        pinmaxCount = pinMap.get(name);
                        pinmax = name;
                    } else if (pinsecondMaxCount < pinMap.get(name)) {
                        pinsecondMaxCount = pinMap.get(name);
                    }
                }
                if (pinmaxCount > pinsecondMaxCount) {
                    if (pinScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData2.setPincode(pinmax);
                    pinScanningFlag = false;
                    frontCounter++;
                    System.out.println("check output  :name");
                }
            }
        }
        System.out.println("Data From OCR PIN Vote count :");
        for (String key : pinMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + pinMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        //STATE
        int statemaxCount = 0;
        int statesecondMaxCount = 0;
        String statemax = null;
        if (parsedData.getState() != null && stateScanningFlag) {
            String state = parsedData.getState();
            if (!stateMap.containsKey(state)) {
                stateMap.put(state, 1);
            } else {
                stateMap.put(state, stateMap.get(state) + 1);
            }
            if (stateMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountState++;
            if (VotesCountState > votingCount) {
                for (String name : stateMap.keySet()) {
                    if (statemaxCount < stateMap.get(name)) {
                        statesecondMaxCount = statemaxCount;
                        statemaxCount = stateMap.get(name);
                        statemax = name;
                    } else if (statesecondMaxCount < stateMap.get(name)) {
                        statesecondMaxCount = stateMap.get(name);
                    }
                }
                if (statemaxCount > statesecondMaxCount) {
                    if (stateScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData2.setState(statemax);
                    stateScanningFlag = false;
                    frontCounter++;
                    System.out.println("check output  :name");
                }
            }
        }
        System.out.println("Data From OCR state Vote count :");
        for (String key : stateMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + stateMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");
        System.out.println("Display Front count **********************************************************" + frontCounter);
        // Example: name, nationality, sex, house, street, pin and state settled with no religion
        // ever parsed gives 7 and finishes. Once any religion has been parsed, all 8 are needed.
        if ((frontCounter == 8) || (frontCounter == 7) && !relCheck) {
            new SaveFaceAndCardImage().saveFaceAndCard(context, callbackData, response);
            EzLogUtility.Ezlog("Front card Done ", "Data From OCR  ", EzLogUtility.EZ_LOG.EZDEBUG);

            try {
                callbackData.put("progress", 100);
                ((ScanActivityBase) context).eventCaptured("progress", callbackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            processBarCount = 0;
            // Here the joined address always replaces ocrKeyValueData's address, since no lookup
            // match exists that could have set it.
            ocrKeyValueData.setAddress(ocrKeyValueData2.getHouseNo() + " " + ocrKeyValueData2.getStreet() + " " + ocrKeyValueData2.getPincode() + " " + ocrKeyValueData2.getState());
            textDetectedFlag = 1;
            maxFieldMatchWithLookUpData = 0;
            frameClearnessValueGlobal = 0;

            ocrConfig_mysMykad.readFrontCard = false;
            new NativeSydeVio().drawOverlayRectangle(new int[1], 0, 0, context);
            response.setOcr(ocrKeyValueData);
            NativeSydeVio.setDocPageSide("back");
            try {
                ((ScanActivityBase) context).eventCaptured("readFront", callbackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int captureButtonId = context.getResources().getIdentifier("captureButton", "id", context.getApplicationContext().getPackageName());
            if (captureButtonId == 0) {
                return;
            }
            Button capButton = (Button) ((ScanActivityBase) context).findViewById(captureButtonId);
            capButton.setVisibility(View.VISIBLE);
            frameCount = 0;
        }
    }

    /**
     * Back side without lookup data. It votes on the id number across frames. Once the id is
     * settled, it fills uid, birth date and place, saves back.jpeg, sets a response code if none
     * is set yet, stores the JSON result in SharedPreferences and finishes the activity.
     */
    private void readBackText(StringBuilder builder, Context context, Bitmap backImage) {
        String dataFromOcr_Back[] = new String[1];
        dataFromOcr_Back[0] = builder.toString();
        Worker_MYS_Mykad_Front_rawOcrParser worker_mysMykad_front_rawOcrParser = new Worker_MYS_Mykad_Front_rawOcrParser();
        dataFromOcr_Back[0] = dataFromOcr_Back[0].replaceAll("\n+", "\n");
        String[] line = dataFromOcr_Back[0].split("\n");
        DataModel_mys_mykad2 parsedData = worker_mysMykad_front_rawOcrParser.parseUid(line);

        int UIDmaxCount = 0;
        int UIDsecondMaxCount = 0;
        String UIDmax = null;
        if (UIDScanningFlag && parsedData.getUid() != null) {
            String Uid = parsedData.getUid();
            if (!UIDMap.containsKey(Uid)) {
                UIDMap.put(Uid, 1);
            } else {
                UIDMap.put(Uid, UIDMap.get(Uid) + 1);
            }
            if (UIDMap.size() < votingCount) {
                processBarCount++;
            }
            VotesCountUID++;
            // Example with votingCount 4: the check starts at the 3rd vote. Reads X, X, X are
            // accepted at once. X, Y, X waits, and a 4th X gives X=3, Y=1, so (3+1)/2 = 2 > 1 and
            // X is accepted.
            if (VotesCountUID > votingCount / 2) {
                for (String name : UIDMap.keySet()) {
                    if (UIDmaxCount < UIDMap.get(name)) {
                        UIDsecondMaxCount = UIDmaxCount;
                        UIDmaxCount = UIDMap.get(name);
                        UIDmax = name;
                    } else if (UIDsecondMaxCount < UIDMap.get(name)) {
                        UIDsecondMaxCount = UIDMap.get(name);
                    }
                }
                if (((UIDmaxCount + 1) / 2 > UIDsecondMaxCount) || (UIDmaxCount > UIDsecondMaxCount) && (VotesCountUID > votingCount - 1)) {
                    if (UIDScanningFlag) {
                        processBarCount++;
                    }
                    ocrKeyValueData.setUid(UIDmax);
                    String dob = extractDOB(UIDmax);
                    String pob = extractPOB(UIDmax);
                    ocrKeyValueData.setDob(dob);
                    ocrKeyValueData.setPlaceOfBirth(pob);
                    UIDScanningFlag = false;
                    // BackCounter reaching 1 is the back's only finishing condition in this
                    // method.
                    BackCounter++;
                    System.out.println("check output  :UID :");
                }
            }
        }

        System.out.println("Data From OCR ID no Vote count :");
        for (String key : UIDMap.keySet()) {
            System.out.println("Data From OCR " + key + " " + UIDMap.get(key));
        }
        System.out.println("Data From OCR **********************************************************");

        OcrConfig_mysMykad.readHologram = false;
        if (BackCounter == 1) {
            if (!backImageSaved) {
                common_helper.saveToInternalStorage(backImage, "back.jpeg", context);
                backImageSaved = true;
            }

            EzLogUtility.Ezlog("Back card Done ", "Data From OCR  ", EzLogUtility.EZ_LOG.EZDEBUG);
            ocrConfig_mysMykad.readBackCard = false;
            response.setOcr(ocrKeyValueData);

            // A code set earlier, such as a failing hologram code or a timeout code, is kept.
            // Otherwise the code is 5000 if no face was found and 200 if one was.
            if (response.getResponse_code() == null) {
                String[] resCode;
                String[] resMsg;
                if (readFaceFlag) {
                    resCode = new String[]{"5000"};
                    resMsg = new String[]{"Failed to extract main human face"};
                } else {
                    resCode = new String[]{"200"};
                    resMsg = new String[]{"Success"};
                }
                response.setResponse_code(resCode);
                response.setResponse_message(resMsg);
            }

            // The returned Intent has no extras; the Gson result goes into SharedPreferences,
            // where both the file and the key are named "result".
            Intent returnIntent = new Intent();
            SharedPreferences preferences = context.getSharedPreferences("result", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String json = new Gson().toJson(response);
            editor.putString("result", json);
            editor.commit();
            editor.apply();
            ((ScanActivityBase) context).setResult(Activity.RESULT_OK, returnIntent);
            ((ScanActivityBase) context).finish();
        }
    }

    /**
     * Keeps only the digits and formats the first six through Worker_FormatDate. A shorter digit
     * string, or an exception from the formatter, yields null. Example: "900101-14-5678" becomes
     * "900101145678", and "900101" is formatted.
     */
    public String extractDOB(String id) {
        id = id.replaceAll("[^0-9]", "");
        try {
            return Worker_FormatDate.formatDateFromYYMMDDPrev(id.substring(0, 6));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes non-digits, takes the 7th and 8th digits and looks them up in
     * CityCodes.malay_my_kad_city_codes; an unknown code returns null. Example: "900101-14-5678"
     * gives "14". With fewer than eight digits, substring throws an exception that reaches a catch
     * further up the call chain.
     */
    public String extractPOB(String id) {
        id = id.replaceAll("[^0-9]", "");
        String POBcode = id.substring(6, 8);
        return CityCodes.malay_my_kad_city_codes.get(POBcode);
    }

    @Override
    public void barcodeRead(String base64BarcodeImageImage) {

    }

    @Override
    public void textRead(String base64TextImage) {
    }

    /**
     * Rebuilds a worker through the Parcel constructor. That constructor reads nothing from the
     * Parcel, so the rebuilt worker starts a fresh scan and reads its limits anew.
     */
    public static final Parcelable.Creator<Worker_MysMykad> CREATOR = new Parcelable.Creator<Worker_MysMykad>() {
        public Worker_MysMykad createFromParcel(Parcel in) {
            return new com.telrinia.offline.workers.mys.mykad.Worker_MysMykad(in);
        }

        public Worker_MysMykad[] newArray(int size) {
            return new Worker_MysMykad[size];
        }
    };

    protected Worker_MysMykad(Parcel in) {
        // Starts with an empty Response and empty data models. Every other counter, map and flag
        // starts from its field initializer.
        response = new Response();
        ocrKeyValueData = new DataModel_mys_mykad();
        ocrKeyValueData2 = new DataModel_mys_mykad2();
        // Vote and timeout limits are read once here; later changes in NativeSydeVio do
        // not reach an existing worker.
        votingCount = new NativeSydeVio().getVoteCount();
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }

    /**
     * Same setup as the Parcel constructor, for creating a worker directly.
     */
    public Worker_MysMykad() {
        response = new Response();
        ocrKeyValueData = new DataModel_mys_mykad();
        ocrKeyValueData2 = new DataModel_mys_mykad2();
        votingCount = new NativeSydeVio().getVoteCount();
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
