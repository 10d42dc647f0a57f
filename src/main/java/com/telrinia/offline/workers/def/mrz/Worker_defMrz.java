/*
 * Reads the machine-readable zone (MRZ) of an identity document from camera frames, can detect a
 * face on the card, and sends one final response. receiveFrame is the entry point for each frame:
 * it checks the timeout, creates the DEF_MRZ config on first use, crops the card (automatically or
 * by NativeSydeVio's manual parameters) and records brightness. It then passes the crop to
 * doReadFace and doReadMrzSmart and posts progress. doReadMrzSmart OCRs the MRZ strip and reduces
 * it to two rows, which Worker_locateMrz assembles and MrzTextToModel_type3 parses; it can compare
 * the fields with client lookup data, then saves images and sends the response. The config's
 * readFace, readFrontCard and readBackCard flags are shared state: the face and MRZ steps clear
 * them on success, and checkTimeout and the progress report read them.
 */
package com.telrinia.offline.workers.def.mrz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.SydeVio.NativeSydeVio;
import com.IdpVision.IdpVision;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.configs.ConfigTypeMap;
import com.telrinia.offline.configs.ocr.def.OcrConfig_defMrz;
import com.telrinia.offline.enums.MarkerExtractionEnum;
import com.telrinia.offline.helper.CheckDarkImage;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.helper.FinalResponse;
import com.telrinia.offline.helper.ResizeImage;
import com.telrinia.offline.helper.SaveFaceAndCardImage;
import com.telrinia.offline.helper.SmartOcrHelper;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.mrz.DataModel_FreeOcr;
import com.telrinia.offline.models.mrz.MrzModel3_v2;
import com.telrinia.offline.models.mrz.MrzModel_v2;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.utils.MrzDetector;
import com.telrinia.offline.utils.MrzTextToModel_type3;
import com.telrinia.offline.workers.Worker;
import com.telrinia.offline.workers.mrzLocators.Worker_locateMrz;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import static com.telrinia.offline.workers.mrzLocators.Worker_locateMrz.MRZ_STANDARD_LENGTH;

public class Worker_defMrz implements Parcelable, Worker {

    private int counter_for_faces = 0;
    private int mCameraOrientation;
    private int rotation;
    private Camera.Size mFrameSize;

    /**
     * Assigned on every receiveFrame call. doReadMrzSmart casts it to ScanActivityBase to reach
     * its imageView, so a frame must come through receiveFrame from that activity before the MRZ
     * step runs.
     */
    private Context mContext;
    private CameraManager mCameraManager;
    /**
     * Created on the first frame from the DEF_MRZ entry of ConfigTypeMap. The face and MRZ steps
     * clear its read flags once they succeed, and checkTimeout and the progress report read those
     * flags.
     */
    private OcrConfig_defMrz ocrConfig_defMrz;

    JSONArray responseMessagelist = new JSONArray();

    private int timeoutCount = 0;
    private int votingCount = 0;
    /**
     * Counts only frames that reach the end of receiveFrame; frames that return early during
     * config creation or cropping are not counted. checkTimeout gives up once this exceeds 250.
     */
    private int frameCount = 0;

    DataModel_FreeOcr ocrKeyValueData;
    Map<String, Integer> freeTextMap;
    int accuracyLevel;
    int SCAN_ACTIVITY_REQUEST_CODE_OCR = 1;
    Response response;
    MrzDetector mrzDetector = new MrzDetector();
    Map<String, Integer> mrzMap;
    Worker_locateMrz worker_locateMrz = new Worker_locateMrz();
    Bitmap bmp;
    long startTime;
    int faceNotClickedCounter = 0;
    /**
     * Shared JSON payload handed to face detection, image saving, the final response and progress
     * events; receiveFrame adds the brightness and progress keys on each frame.
     */
    JSONObject callbackData = new JSONObject();
    Common_Helper common_helper = new Common_Helper();
    /**
     * Slots for the two accepted MRZ rows of a frame. Later in doReadMrzSmart the field is
     * replaced by the split of the joined text, so on later frames its length is whatever that
     * split produced.
     */
    String[] ocrData = new String[2];
    String[] ocrDataTemp;
    /**
     * Stays true until the text above the MRZ strip has been read once with a non-empty result.
     * Until then body OCR is retried on each frame; after that it is skipped.
     */
    Boolean rawTextFlag = true;
    String potentialMrz = null;
    private OverlayView overlayView;
    Boolean hdFaceImageClick = true;
    Map<String, Integer>[] votingMap = new Map[44];
    IdpVision idpVision = new IdpVision();
    private int numberFieldMatchWithLookUpDataInCurrentFrame = 0;
    private int maxFieldMatchWithLookUpData = 0;
    int processBarCount = 0;
    /**
     * Field initialisers run before the constructor body, so votingCount is still 0 here and this
     * starts as 0. receiveFrame recomputes it from the loaded votingCount before dividing by it.
     */
    int totalInitFields = 2 * votingCount;

    /**
     * Runs face detection on the cropped card, and SaveFaceAndCardImage writes the outcome into
     * callbackData. On success it clears readFace and readFrontCard, so receiveFrame stops calling
     * it and checkTimeout no longer picks the face failure code; it also copies the current lookup
     * match count into maxFieldMatchWithLookUpData. On failure it sets hdFaceImageClick and
     * takePictureOnce back to true. Both outcomes clear mCameraManager.processing. An exception is
     * only printed and leaves the flags unchanged.
     */
    private void doReadFace(Bitmap qatCropedCard, Context context) {
        try {

            Boolean faceDetectCheck = new SaveFaceAndCardImage().DetectFace(qatCropedCard, context, callbackData);

            if (faceDetectCheck) {
                ocrConfig_defMrz.readFace = false;
                ocrConfig_defMrz.readFrontCard = false;
                mCameraManager.processing = false;
                maxFieldMatchWithLookUpData = numberFieldMatchWithLookUpDataInCurrentFrame;
            } else {
                hdFaceImageClick = true;
                takePictureOnce = true;
                mCameraManager.processing = false;


            }
        } catch (Exception ex) {
            System.out.println("Data From OCR : " + ex);
        }


    }


    /**
     * Set once a two-row MRZ candidate is found. While it is true, receiveFrame skips
     * checkTimeout. It is reset only when the candidate fails to parse.
     */
    Boolean newMrzFlag = false;

    int faceImageWidth;

    Bitmap bmp1;

    /**
     * Static, so the document type is read from preferences once per process and shared by every
     * instance. If that read throws, this stays false and the read is retried on the next frame.
     */
    static Boolean getInitResponse = false;
    /**
     * Holds doc_type from the session config once it is loaded; only a value containing DEU_PASS
     * changes how the MRZ strip is prepared.
     */
    static String Doc_type = "a";

    /**
     * Reads the MRZ from one cropped card frame. It locates the strip with MrzDetector or falls
     * back to the bottom of the card, OCRs it with IdpVision, and filters and pads the rows to two
     * MRZ rows. A candidate that parses fills the response, is checked against client lookup data
     * when present, and triggers saving and the final response. Any exception is printed and
     * clears mCameraManager.processing.
     */
    private void doReadMrzSmart(Bitmap cropedImage, CameraManager cameraManager, Context context) {
        try {
            mCameraManager = cameraManager;
            bmp1 = null;
            bmp = null;
            Mat cropped = null;
            Bitmap PassportWithoutMrz = null;


            Mat mRgba = new Mat(cropedImage.getWidth(), cropedImage.getHeight(), CvType.CV_8UC4);
            Utils.bitmapToMat(cropedImage, mRgba);
            MatOfByte matOfByte = new MatOfByte();
            Imgcodecs.imencode(".jpeg", mRgba, matOfByte);
            mrzDetector.imageView = ((ScanActivityBase)mContext).imageView;
            // detectMrz returns the MRZ rectangle in mRgba coordinates, or null. A submat shares
            // mRgba's pixel buffer and holds its own reference to it, so releasing mRgba just
            // below leaves cropped usable until cropped.release().
            Rect rc = mrzDetector.detectMrz(mRgba);
            if (rc != null) {
                cropped = mRgba.submat(rc);
            }

            mRgba.release();

            // If the stored session JSON cannot be parsed or has no doc_type, the exception ends
            // this frame in the outer catch.
            if (!getInitResponse) {
                SharedPreferences clientConfig = context.getSharedPreferences("clientConfiguration", Context.MODE_PRIVATE);
                Doc_type = new JSONObject(clientConfig.getString("sessionConfig", "")).getString("doc_type");
                getInitResponse = true;
            }

            // Example: for a card 1000 pixels high the fallback strip starts at row 700 and is 300
            // rows high. Integer division can drop the last row: at height 1001 the strip still
            // covers only rows 700 to 999.
            if (cropped == null) {
                // no MRZ block detected: take the bottom 30% of the card
                bmp = Bitmap.createBitmap(cropedImage, 0, 7 * cropedImage.getHeight() / 10, cropedImage.getWidth(), 3 * cropedImage.getHeight() / 10);
                try {

                    // For a DEU_PASS document the strip is resized via resizeDocumentImage with
                    // 600 and binarised by cleanDocumentImage. If that throws, only a message is
                    // printed and bmp keeps whatever it held at that moment, so OCR still runs.
                    if (Doc_type.contains("DEU_PASS")) {

                        bmp = new ResizeImage().resizeDocumentImage(bmp, 600);
                        Mat mat = new Mat(bmp.getWidth(), bmp.getHeight(), CvType.CV_8UC4);
                        Utils.bitmapToMat(bmp, mat);

                        bmp = cleanDocumentImage(mat);

                        System.out.println("Data From OCR : Backgraound cleaned...... manual ");
                    }
                } catch (Exception e) {
                    System.out.println("Data From OCR : doc_type not found in passport worker class");

                }


            } else {

                bmp = Bitmap.createBitmap(cropped.cols(), cropped.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(cropped, bmp);

                try {
                    if (Doc_type.contains("DEU_PASS")) {
                        bmp = new ResizeImage().resizeDocumentImage(bmp, 600);
                        Mat mat = new Mat(bmp.getWidth(), bmp.getHeight(), CvType.CV_8UC4);
                        Utils.bitmapToMat(bmp, mat);
                        bmp = cleanDocumentImage(mat);
                        System.out.println("Data From OCR : Backgraound cleaned......");
                    }
                } catch (Exception e) {
                    System.out.println("Data From OCR : doc_type not found in passport worker class");

                }

                cropped.release();
            }

            if (bmp != null) {
                System.out.println("Data From OCR Mrz block cropped successfully");

                String text = "";


                // A null result ends the frame here without changing mCameraManager.processing.
                ocrDataTemp = idpVision.detectTextFromImage(bmp, context);
                System.out.println("Data From OCR ML kit Ocr pass");


                if (ocrDataTemp == null)
                    return;

                // possibleMrzLinesFromRawText narrows the rows to likely MRZ rows. Fewer than two
                // such rows cannot form an MRZ, so the frame stops.
                ocrDataTemp = new SmartOcrHelper().possibleMrzLinesFromRawText(ocrDataTemp);

                if (ocrDataTemp == null)
                    return;

                if (ocrDataTemp.length < 2)
                    return;


//replace characters
                ocrDataTemp = new SmartOcrHelper().cleanRawMrzData(ocrDataTemp);

                // Each candidate slot in worker_locateMrz.mrzLineMatch is set to 1 before
                // filtering; the check-digit test below may raise slot 1 to 6.
                for (int i = 0; i < ocrDataTemp.length; i++) {

                    worker_locateMrz.mrzLineMatch[i] = 1;

                    System.out.println("Data From OCR Raw text vision   :" + ocrDataTemp[i] + " : " + ocrDataTemp[i].length());
                    EzLogUtility.Ezlog(ocrDataTemp[i], "Data From OCR Raw text vision        :", EzLogUtility.EZ_LOG.EZDEBUG);
                }
                int numberOfMrzLines = 0;

                // Keeps the first two rows that have more than three non-'<' characters and are
                // longer than 40 characters, and brings each to MRZ_STANDARD_LENGTH. Each accepted
                // row goes into ocrData at the index of its acceptance; rows after the second are
                // ignored.
                for (int i = 0; i < ocrDataTemp.length; i++) {

                    if (ocrDataTemp[i].replaceAll("<", "").length() > 3) {

                        // Once one row is accepted, any later row longer than 28 characters loses
                        // every '<' in positions 16 to 26. The first 16 characters and everything
                        // from position 27 on are kept. Example: 'ABC<<<<DEF<' in that range
                        // becomes 'ABCDEF', shortening the row by 5. This runs before the length
                        // test, so it also changes rows that are then rejected.
                        if (numberOfMrzLines == 1 && ocrDataTemp[i].length() > 28) {

                            ocrDataTemp[i] = ocrDataTemp[i].substring(0, 16) + ocrDataTemp[i].substring(16, 27).replaceAll("<", "") + ocrDataTemp[i].substring(27, ocrDataTemp[i].length());

                        }

                        if (ocrDataTemp[i].length() > 40 && numberOfMrzLines < 2) {

                            // A short row that does not end in '<' gets '<' inserted before its
                            // final character until it reaches MRZ_STANDARD_LENGTH, and that
                            // character stays last; a row three short gets three fillers. A short
                            // row ending in '<' is left short.
                            if (ocrDataTemp[i].length() < MRZ_STANDARD_LENGTH) {

                                System.out.println("Data From OCR : length found small");

                                if (ocrDataTemp[i].charAt(ocrDataTemp[i].length() - 1) != '<')

                                    for (int j = ocrDataTemp[i].length(); j < MRZ_STANDARD_LENGTH; j++)
                                        ocrDataTemp[i] = ocrDataTemp[i].substring(0, ocrDataTemp[i].length() - 1) + "<" + ocrDataTemp[i].substring(ocrDataTemp[i].length() - 1, ocrDataTemp[i].length());
                            }

                            // A long row ending in '<' is cut to MRZ_STANDARD_LENGTH. Otherwise
                            // its first 43 characters are kept and its final character is
                            // appended, so that character survives the cut.
                            if (ocrDataTemp[i].length() > MRZ_STANDARD_LENGTH) {

                                if (ocrDataTemp[i].length() > MRZ_STANDARD_LENGTH) {

                                    if (ocrDataTemp[i].charAt(ocrDataTemp[i].length() - 1) == '<') {
                                        ocrDataTemp[i] = ocrDataTemp[i].substring(0, MRZ_STANDARD_LENGTH);
                                    } else {
                                        ocrDataTemp[i] = ocrDataTemp[i].substring(0, 43) + ocrDataTemp[i].substring(ocrDataTemp[i].length() - 1, ocrDataTemp[i].length());
                                    }
                                }

                            }

                            ocrData[numberOfMrzLines] = ocrDataTemp[i];
                            numberOfMrzLines++;
                        }

                    }
                }
                // Both lines must come from this frame, not one from an earlier frame.
                if (numberOfMrzLines < 2) {
                    mCameraManager.processing = false;
                    return;
                }

                if (ocrData == null)
                    return;

                // Runs verifyMrzCheckDigit on ocrDataTemp[1], the second cleaned OCR row, and on
                // success sets mrzLineMatch slot 1 to 6.
                if (ocrData.length == 2) {


                    if (new SmartOcrHelper().verifyMrzCheckDigit(ocrDataTemp[1])) {

                        worker_locateMrz.mrzLineMatch[1] = 6;
                        System.out.println("Data From OCR : check digit result ________________________________: true");

                    }
                }

                for (int i = 0; i < ocrData.length; i++) {
                    System.out.println("Data From OCR Raw text replaced :" + ocrData[i] + ": " + ocrData[i].length());
                    EzLogUtility.Ezlog(ocrData[i], "Data From OCR Raw text replaced :", EzLogUtility.EZ_LOG.EZDEBUG);
                }

                if (ocrData.length > 0) {
                    text = ocrData[0];
                }


                for (int it = 1; it < ocrData.length; it++) {
                    text = text + "\n" + ocrData[it];
                }


                // Body text is read from the part of the card above a strip of the MRZ bitmap's
                // height: for a 1000-row card and a 300-row strip, rows 0 to 699. On success it is
                // stored as raw_text in ocrKeyValueData.
                if (rawTextFlag) {

                    PassportWithoutMrz = Bitmap.createBitmap(cropedImage, 0, 0, cropedImage.getWidth(), cropedImage.getHeight() - bmp.getHeight());

                    if (PassportWithoutMrz != null) {

                        String[] rawTextVision = idpVision.detectTextFromImage(PassportWithoutMrz, context);

                        String rawbody = "";


                        if (rawTextVision != null && rawTextVision.length > 0) {
                            rawbody = rawTextVision[0];

                            for (int it = 1; it < rawTextVision.length; it++) {

                                rawbody = rawbody + "\n" + rawTextVision[it];
                            }

                            ocrKeyValueData.setRaw_text(rawbody);
                            System.out.println("Data From OCR raw text [" + rawbody + "]");
                            rawTextFlag = false;
                        }
                    }
                }

                if (text != null && text != "") {
                    text = text.trim();

                    text = text.replaceAll("\\n+", "\n");

                    text = text.replaceAll(" ", "");

                    ocrData = text.split("\n");


                    // Only a split of exactly two rows is handed to newMrzTextType, which returns
                    // the assembled MRZ text or null.
                    if (ocrData.length == 2) {

                        potentialMrz = worker_locateMrz.newMrzTextType(ocrData);
                        if (potentialMrz != null) {

                            System.out.println("Data From OCR final MRZ: " + potentialMrz);

                            newMrzFlag = true;
                        }
                    }


                    // potentialMrz and newMrzFlag are fields. A value set on an earlier frame
                    // carries over to later frames until its parse fails.
                    if (potentialMrz == null) {
                        System.out.println("Data From OCR potential MRZ : null");
                        System.out.println("Data From OCR **********************************************************");
                        cameraManager.processing = false;
                        return;
                    }

                    // raw_mrz and the OCR data are stored in the response whether or not parsing
                    // succeeds. Only a non-null MrzModel_v2 leads to lookup matching, saving and
                    // the final response.
                    if (newMrzFlag) {
                        MrzModel_v2 mrzModel = null;

                        if (mrzModel == null) {
                            mrzModel = new MrzTextToModel_type3().parse(potentialMrz);
                        }
                        ocrKeyValueData.setRaw_mrz(potentialMrz);
                        response.setOcr(ocrKeyValueData);

                        if (mrzModel != null) {
                            EzLogUtility.Ezlog(mrzModel.toString(), "Data From OCR potential MRZ : mrzModel ", EzLogUtility.EZ_LOG.EZDEBUG);
                            EzLogUtility.Ezlog("**********************************************************", "Data From OCR ", EzLogUtility.EZ_LOG.EZDEBUG);
                            System.out.println("Data From OCR potential MRZ : mrzModel " + mrzModel.toString());
                            System.out.println("Data From OCR **********************************************************");
                            response.setMrz(mrzModel);


//**************************************client data matching************************************************//

                            if (clientDataMatchingMethod) {
                                try {

                                    MrzModel_v2 mrzModel1 = response.getMrz();
                                    String[] responseCode;
                                    String[] responseMessage;
                                    JSONObject jobject;
                                    if (mrzModel1 instanceof MrzModel3_v2) {

                                        if (clientAllInfo.has("document_number")) {

                                            if (clientAllInfo.getString("document_number").contains(((((MrzModel3_v2) mrzModel1).getDocument_number())))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;
                                            } else {
                                                // responseMessagelist and
                                                // numberFieldMatchWithLookUpDataInCurrentFrame are
                                                // fields that are not cleared here. Mismatched names
                                                // and match counts therefore add up across every
                                                // frame that reaches this block.
                                                responseMessagelist.put("document_number");
                                            }
                                        }


                                        if (clientAllInfo.has("given_name")) {

                                            if (clientAllInfo.getString("given_name").contains(((((MrzModel3_v2) mrzModel1).getGiven_name())))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;
                                            } else {
                                                responseMessagelist.put("given_name");
                                            }
                                        }


                                        if (clientAllInfo.has("surname")) {

                                            if (clientAllInfo.getString("surname").contains(((((MrzModel3_v2) mrzModel1).getSurname())))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;
                                            } else {
                                                responseMessagelist.put("surname");
                                            }
                                        }


                                        if (clientAllInfo.has("ID")) {

                                            // ID and sex are char values, so each is turned into a
                                            // one-character string before the contains check.
                                            if (clientAllInfo.getString("ID").contains((Character.toString(((MrzModel3_v2) mrzModel1).getID())))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;

                                            } else {
                                                responseMessagelist.put("ID");
                                            }
                                        }

                                        if (clientAllInfo.has("dob")) {

                                            if (clientAllInfo.getString("dob").contains((((MrzModel3_v2) mrzModel1).getDob()))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;
                                            } else {
                                                responseMessagelist.put("dob");
                                            }
                                        }

                                        if (clientAllInfo.has("expiration_date")) {

                                            if (clientAllInfo.getString("expiration_date").contains((((MrzModel3_v2) mrzModel1).getExpiration_date()))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;
                                            } else {
                                                responseMessagelist.put("expiration_date");
                                            }
                                        }

                                        if (clientAllInfo.has("issuing_org")) {

                                            if (clientAllInfo.getString("issuing_org").contains((((MrzModel3_v2) mrzModel1).getIssuing_org()))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;
                                            } else {
                                                responseMessagelist.put("issuing_org");
                                            }
                                        }

                                        if (clientAllInfo.has("nationality")) {

                                            if (clientAllInfo.getString("nationality").contains((((MrzModel3_v2) mrzModel1).getNationality()))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;
                                            } else {
                                                responseMessagelist.put("nationality");
                                            }
                                        }

                                        if (clientAllInfo.has("personal_number")) {

                                            if (clientAllInfo.getString("personal_number").contains((((MrzModel3_v2) mrzModel1).getPersonal_number()))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;
                                            } else {
                                                responseMessagelist.put("personal_number");
                                            }
                                        }

                                        if (clientAllInfo.has("sex")) {

                                            if (clientAllInfo.getString("sex").contains((Character.toString(((MrzModel3_v2) mrzModel1).getSex())))) {
                                                numberFieldMatchWithLookUpDataInCurrentFrame++;
                                            } else {
                                                responseMessagelist.put("sex");

                                            }
                                        }


                                        // Any recorded mismatch produces codes 200 and 6002 with a
                                        // JSON message listing the mismatched keys under mrz.
                                        // Otherwise the response is plain 200 Success.
                                        if (responseMessagelist.length() != 0) {

                                            jobject = new JSONObject();
                                            jobject.put("message", "Lookup data doesn't match with extracted data");
                                            jobject.put("mrz", responseMessagelist);
                                            responseCode = new String[]{"200", "6002"};
                                            responseMessage = new String[]{"Success", jobject.toString()};
                                            response.setResponse_code(responseCode);
                                            response.setResponse_message(responseMessage);

                                        } else {

                                            responseCode = new String[]{"200"};
                                            responseMessage = new String[]{"Success"};
                                            response.setResponse_code(responseCode);
                                            response.setResponse_message(responseMessage);
                                        }

                                    }

                                } catch (Exception ignored) {

                                }

                            } else {

                                String[] responseCode = new String[]{"200"};
                                String[] responseMessage = new String[]{"Success"};
                                response.setResponse_code(responseCode);
                                response.setResponse_message(responseMessage);
                            }
//**************************************end client data matching************************************************//
                            ocrConfig_defMrz.readMrz1Back = false;
                            ocrConfig_defMrz.readBackCard = false;
                            // Only on the first successful read does this run one more face
                            // detection on this frame and store the card as front.jpeg in internal
                            // storage.
                            if (!frontCardSaved) {
                                doReadFace(cropedImage, context);
                                common_helper.saveToInternalStorage(cropedImage, "front.jpeg", context);
                                frontCardSaved = true;
                            }

                            // Images and the final response are sent on every successful parse.
                            // The return skips the processing reset below.
                            new SaveFaceAndCardImage().saveFaceAndCard(context, callbackData, response);
                            new FinalResponse().sendFinalResponse(context, callbackData, response);
                            return;
                        }
                        // An MRZ that does not parse is dropped, so the timeout applies again.
                        newMrzFlag = false;
                        potentialMrz = null;
                    }

                } else {
                    System.out.println("Data From OCR Raw text : null");
                    System.out.println("Data From OCR **********************************************************");
                }
            }
            mCameraManager.processing = false;

        } catch (Exception ex) {
            System.out.println("Data From OCR  Error doReadMrzBack " + 400 + " ********************************************************** " + ex);
            mCameraManager.processing = false;
        }

    }

    Boolean takePictureOnce = true;

    /**
     * Compares the time elapsed since NativeSydeVio's start time with timeoutCount, in whole
     * seconds, and also fires after more than 250 counted frames. Example: with timeoutCount 30,
     * 30.9 s elapsed truncates to 30 and does not fire, while 31.0 s gives 31 and does. On firing
     * it picks 5000 while the face is still wanted, else 5003 while a card side is unread, else
     * keeps the existing codes, and then sends the final response. Nothing here latches, so each
     * later call re-evaluates the condition.
     */
    public void checkTimeout(Context context) {
        startTime = new NativeSydeVio().getStartTime();

        long estimatedTime = System.nanoTime() - startTime;

        if ((estimatedTime / 1000000000) > timeoutCount || frameCount > 250) {
            response.setOcr(ocrKeyValueData);
            if (ocrConfig_defMrz.readFace) {

                String[] responseCode = new String[]{"5000"};
                String[] responseMessage = new String[]{"Failed to extract main human face"};
                response.setResponse_code(responseCode);
                response.setResponse_message(responseMessage);

            } else if (ocrConfig_defMrz.readBackCard || ocrConfig_defMrz.readFrontCard) {

                String[] responseCode = new String[]{"5003"};
                String[] responseMessage = new String[]{"Failed to ocr the document"};
                response.setResponse_code(responseCode);
                response.setResponse_message(responseMessage);

            }
            new FinalResponse().sendFinalResponse(context, callbackData, response);

        }
    }

    int frameCounter = 0;
    /**
     * Copied from common_helper.frameClearnessValue after each automatic crop; the manual crop
     * path leaves the previous value.
     */
    int imageBlurConfidence = 0;
    int frameClearnessValueGlobal = 0;
    /**
     * Client lookup data from NativeSydeVio. Once it is non-null, clientDataMatchingMethod is
     * switched on and stays on for later frames, even if the lookup data later returns null.
     */
    JSONObject clientAllInfo = null;
    Boolean clientDataMatchingMethod = false;
    /**
     * Makes sure front.jpeg is saved, and the extra face detection runs, only once per instance.
     */
    private Boolean frontCardSaved = false;

    /**
     * Handles one camera frame. It refreshes the frame context and picks up client lookup data. It
     * runs checkTimeout while no MRZ candidate is pending, creates the config on first use, crops
     * the card and records brightness. It then runs the face step while readFrontCard is set and
     * the MRZ step on every cropped frame, and posts progress while either card flag is set. A
     * config creation failure returns without touching mCameraManager.processing; a crop exception
     * or a null crop clears it.
     */
    @Override
    public void receiveFrame(byte[] frame, com.telrinia.offline.camera.CameraManager cameraManager, Camera.Size frameSize, int CameraOrientation, Context context) {

        mContext = context;
        mFrameSize = frameSize;
        mCameraOrientation = CameraOrientation;
        mCameraManager = cameraManager;
        // Example: an orientation of 90 is stored as 0 and 270 as 180.
        this.rotation = cameraManager.cameraOrientation - 90;

        if (new NativeSydeVio().getClientInfoData() != null) {
            clientAllInfo = new NativeSydeVio().getClientInfoData();
            clientDataMatchingMethod = true;
        }
        System.out.println("Data From OCR1 receiveFrame......." + frameCounter++);

        Bitmap qatCropedCard = null;
        float tpleftx = new NativeSydeVio().getTopLeftX();
        float tplefty = new NativeSydeVio().getTopLeftY();
        float windowWidth = new NativeSydeVio().getWindowManagerWidth();
        float windowHeight = new NativeSydeVio().getWindowManagerHeight();


        if (!newMrzFlag) {

            checkTimeout(context);
        }

        if (ocrConfig_defMrz == null) {
            try {
                ocrConfig_defMrz = (OcrConfig_defMrz) ConfigTypeMap.ocrConfigMap.get("DEF_MRZ").newInstance();


            } catch (IllegalAccessException ex) {
                System.out.println("Data From OCR  Error ocrConfig_defMrz " + 400 + " ********************************************************** " + ex);
                return;
            } catch (InstantiationException ex) {
                System.out.println("Data From OCR  Error ocrConfig_defMrz " + 400 + " ********************************************************** " + ex);
                return;
            }
        }

        try {


            // In manual mode, a top-left corner below the window height or past its width is
            // rejected. Manual mode is switched off, a toast is shown, the overlay view is looked
            // up by its overlay_surface resource name, and the frame falls back to the automatic
            // crop. Otherwise manualCroppedBitmap crops with the stored parameters.
            if (new NativeSydeVio().getManualMode()) {

                if (tplefty > windowHeight) {

                    new NativeSydeVio().setManualMode(false);

                    int id = ((ScanActivityBase) context).getResources()
                            .getIdentifier("overlay_surface", "id", context.getPackageName());
                    overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(id);

                    Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();

                    qatCropedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);
                    imageBlurConfidence = common_helper.frameClearnessValue;

                } else if (tpleftx > windowWidth) {
                    new NativeSydeVio().setManualMode(false);

                    int id = ((ScanActivityBase) context).getResources()
                            .getIdentifier("overlay_surface", "id", context.getPackageName());
                    overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(id);

                    Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();


                    qatCropedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);
                    imageBlurConfidence = common_helper.frameClearnessValue;
                } else if (tplefty > windowHeight && tpleftx > windowWidth) {

                    new NativeSydeVio().setManualMode(false);

                    int id = ((ScanActivityBase) context).getResources()
                            .getIdentifier("overlay_surface", "id", context.getPackageName());
                    overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(id);

                    Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();

                    qatCropedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);
                    imageBlurConfidence = common_helper.frameClearnessValue;

                } else {
                    qatCropedCard = common_helper.manualCroppedBitmap(frame, frameSize, context, CameraOrientation, cameraManager);
                    System.out.println("data from ocr");


                }

            } else {
                qatCropedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);
                imageBlurConfidence = common_helper.frameClearnessValue;

            }
        } catch (Exception e) {

            System.out.println("Data From OCR - Cropping module crashed ");
            mCameraManager.processing = false;
            return;

        }

        if (qatCropedCard == null) {
            mCameraManager.processing = false;
            return;
        }

        /*
         * to check card is too dark or not
         * */

        int imageIsDark = new CheckDarkImage().checkIfImageIsTooDark(new ResizeImage().resizeDocumentImage(qatCropedCard, 300));

        // Darkness is computed on a copy resized via resizeDocumentImage with 300 and is only
        // reported under callbackData's brightness key. A dark frame is still processed.
        try {
            callbackData.put("brightness", imageIsDark);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("Data From OCR1 :  is image dark " + imageIsDark);

        if (ocrConfig_defMrz.readFrontCard) {
            doReadFace(qatCropedCard, context);
        }

        // Runs on every frame that produced a crop, after the optional face step, whatever the
        // card flags are.
        doReadMrzSmart(qatCropedCard, cameraManager, context);

        // Progress is processBarCount * 100 / totalInitFields in integer arithmetic, with
        // processBarCount read from a newly created Worker_locateMrz. Example: votingCount 5 gives
        // 10 fields, and a count of 7 reports 70.
        if (ocrConfig_defMrz.readBackCard || ocrConfig_defMrz.readFrontCard) {

            try {
                totalInitFields = 2 * votingCount;
                processBarCount = new Worker_locateMrz().getProcessBarCount();
                callbackData.put("progress", (processBarCount * 100) / totalInitFields);
                ((ScanActivityBase) context).eventCaptured("progress", callbackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        frameCount++;
    }


    /**
     * The hologram, text and barcode callbacks do nothing for this worker.
     */
    @Override
    public void readHologram(Bitmap frameToProcess, int cameraOrientation, Camera.Size frameSize, byte[] frame) {
    }

    @Override
    public void textRead(String textModel) {

    }

    @Override
    public void barcodeRead(String barcodeModel) {

    }

    /**
     * Replaces the OCR section of the response with the model from the free-text reader.
     */
    @Override
    public void freeTextRead(OcrModel freeTextModel) {
        response.setOcr(freeTextModel);
    }

    /**
     * Stores the face result as the only entry of the response's face array, keyed by
     * human_face_main_0; each call overwrites the previous array.
     */
    @Override
    public void faceRead(String FaceResult) {
        Face[] faces = new Face[1];
        faces[0] = new Face();
        faces[0].setKey(MarkerExtractionEnum.human_face_main_0.getValue());
        faces[0].setValue(FaceResult);
        response.setHuman_faces(faces);
    }

    /**
     * Voting and timeout limits are read once at construction. Later changes in
     * NativeSydeVio do not affect this instance.
     */
    public Worker_defMrz() {
        response = new Response();
        ocrKeyValueData = new DataModel_FreeOcr();
        votingCount = new NativeSydeVio().getVoteCount();
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four values in a fixed order, and the Parcel constructor reads them back in the same
     * order, so a change to one side needs the same change to the other.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeMap(freeTextMap);
        parcel.writeInt(accuracyLevel);
        parcel.writeInt(SCAN_ACTIVITY_REQUEST_CODE_OCR);
        parcel.writeParcelable(response, i);
    }

    /**
     * Only the parcelled fields are restored. votingCount and timeoutCount are read again from
     * NativeSydeVio, and every other field starts fresh.
     */
    private Worker_defMrz(Parcel in) {
        freeTextMap = new HashMap<>();
        in.readMap(freeTextMap, Integer.class.getClassLoader());
        accuracyLevel = in.readInt();
        SCAN_ACTIVITY_REQUEST_CODE_OCR = in.readInt();
        response = in.readParcelable(Response.class.getClassLoader());
        ocrKeyValueData = new DataModel_FreeOcr();
        votingCount = new NativeSydeVio().getVoteCount();
        timeoutCount = new NativeSydeVio().getTimeoutCount();
    }


    /**
     * createFromParcel and newArray delegate to readFromParcel and newArrayOf.
     */
    public static final Parcelable.Creator<Worker_defMrz> CREATOR = new Parcelable.Creator<Worker_defMrz>() {
        public Worker_defMrz readFromParcel(Parcel in) {
            return new Worker_defMrz(in);
        }

        public Worker_defMrz[] newArrayOf(int size) {
            return new Worker_defMrz[size];
        }

        @Override
        public Worker_defMrz createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Worker_defMrz[] newArray(int size) {
            return newArrayOf(size);
        }
    };


    /**
     * Binarises a document image to even out an uneven background. The input Mat is converted to
     * grayscale in place. Dilating a copy 11 times with the default 3x3 kernel spreads bright
     * background over thin dark strokes, and a 15-pixel median blur smooths that estimate; the
     * absolute difference from the original leaves mostly the strokes. The difference is stretched
     * to 0..255, inverted so strokes are dark on light, and thresholded with Otsu's method to
     * black and white. The caller still owns mRgba.
     */
    public Bitmap cleanDocumentImage(Mat mRgba) {

        Imgproc.cvtColor(mRgba, mRgba, Imgproc.COLOR_BGRA2GRAY);

        Mat bg_model = mRgba.clone();
        Mat diff = mRgba.clone();
        Mat norm_img = mRgba.clone();

        int shape = 11;
        Imgproc.dilate(bg_model, bg_model, new Mat(), new Point(-1, -1), shape, Core.BORDER_REPLICATE, new Scalar(shape));

        int k = 15;

        Imgproc.medianBlur(bg_model, bg_model, k);
        Core.absdiff(mRgba, bg_model, diff);

        Core.normalize(diff, norm_img, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC1);
        Core.bitwise_not(norm_img, norm_img);
        Imgproc.threshold(norm_img, norm_img, 0, 255, Imgproc.THRESH_OTSU);

        Bitmap bitmap = Bitmap.createBitmap(norm_img.cols(), norm_img.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(norm_img, bitmap);
        bg_model.release();
        diff.release();
        norm_img.release();

        return bitmap;
    }

}
