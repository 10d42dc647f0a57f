/*
 * Picks the highest-scoring face seen across camera frames and turns it into the scan result. Each
 * frame goes to DetectFace or DetectFaceFromHalfImage, which find a face with IdpVision, score it
 * with NativeSydeVio.DetectBlur and keep a face and card pair in the static bitmaps: a score above
 * 300 is accepted and locks out blurry frames, while lower scores replace the pair only when they
 * beat the best so far. saveFaceAndCard then encodes the kept face through imageToBase64, resets
 * the score and lock, and writes the face into the response.
 */
package com.telrinia.offline.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.SydeVio.NativeSydeVio;
import com.IdpVision.IdpVision;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.enums.MarkerExtractionEnum;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.models.response.ResponseSmart;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class SaveFaceAndCardImage  {

    /**
     * One detector per instance, created by the constructor and used by both detect methods.
     */
    IdpVision idpVision=null;

    /**
     * Static, so every instance shares and overwrites these. imageToBase64 recycles both, so they
     * must be replaced through updateImages before they are used again.
     */
    static Bitmap FinalFaceImage;
    static Bitmap FinalFrontCardImage;

    public SaveFaceAndCardImage(){
        idpVision=new IdpVision();
    }

    /**
     * Replaces the response's whole face array with a single entry keyed human_face_main_0, so an
     * earlier face list is dropped; the ResponseSmart overload does the same.
     */
    public void faceRead(String base64, Response response) {

        Face[] faces = new Face[1];
        faces[0] = new Face();
        faces[0].setKey(MarkerExtractionEnum.human_face_main_0.getValue());
        faces[0].setValue(base64);
        response.setHuman_faces(faces);

    }

    public void faceRead(String base64, ResponseSmart response) {

        Face[] faces = new Face[1];
        faces[0] = new Face();
        faces[0].setKey(MarkerExtractionEnum.human_face_main_0.getValue());
        faces[0].setValue(base64);
        response.setHuman_faces(faces);

    }

    /**
     * Score of the last face measured by either detect method; it is only read within the call
     * that sets it.
     */
    int blurCheck=0;
    /**
     * Overwrites both static references without recycling the previous bitmaps.
     */
    public void updateImages(Bitmap faceImage,Bitmap cardImage){
        FinalFaceImage = faceImage;
        FinalFrontCardImage = cardImage;
    }
    /**
     * Once a sharp face is accepted, blurry frames no longer replace the stored pair, until
     * saveFaceAndCard ends the scan.
     */
    Boolean StopUpdatingImage=false;
    /**
     * Best sub-threshold score since the last reset. Starting at 0 with a strict comparison, a
     * score of 0 never stores a pair.
     */
    int MaxBlurThresh=0;
    /**
     * Returns true only when a face scoring above 300 is found; no face, a blurry face or any
     * exception gives false. Example: scores 120, 250, 180 store the 120 frame, then the 250
     * frame, then ignore 180; a later 320 is stored and sets the lock. An accepted frame is stored
     * even when the lock is already set, so a later sharp frame replaces an earlier one.
     */
    public Boolean DetectFace(Bitmap croppedCard,Context context, JSONObject callbackData ) {
        try {
            Bitmap faceFromImage = idpVision.detectFaceFromImage(croppedCard,context);
            if (faceFromImage != null) {
                NativeSydeVio native_recognition = new NativeSydeVio();
                blurCheck = native_recognition.DetectBlur(faceFromImage);

                System.out.println("Data From OCR Face blur value : "+blurCheck);
                // Check if Face is blur or not

                if (blurCheck > 300) {
                    updateImages(faceFromImage,croppedCard);

                    EzLogUtility.Ezlog("Success", "Data From OCR Face read :", EzLogUtility.EZ_LOG.EZDEBUG);
                    System.out.println("Data From OCR Face read :Success");
                    System.out.println("Data From OCR **********************************************************");
                    StopUpdatingImage=true;
                    return true;
                }
                else{
                    if(!StopUpdatingImage) {
                        if (MaxBlurThresh < blurCheck) {
                            MaxBlurThresh = blurCheck;
                            // The pair is stored before the event, so it stays stored even if
                            // putting the flag or firing the event throws.
                            updateImages(faceFromImage, croppedCard);
                            callbackData.put("IsFaceBlur", true);
                            ((ScanActivityBase) context).eventCaptured("detectFaceBlur", callbackData);
                            System.out.println("Data From OCR Face is blur but saved:");
                        }
                    }
                }

            }

            // Reached for every frame not accepted, including blurry frames that were stored.
            EzLogUtility.Ezlog("Fail", "Data From OCR Face read :", EzLogUtility.EZ_LOG.EZDEBUG);
            System.out.println("Data From OCR Face read :Fail");
            System.out.println("Data From OCR **********************************************************");

        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Needs both static bitmaps set; the face is sharpened, JPEG-encoded at quality 100 and
     * Base64-encoded without line breaks, and the card is saved as front.jpeg through
     * Common_Helper. Returns null when either bitmap is missing or any step throws.
     */
    public String imageToBase64(Context context,JSONObject callbackData){


        try {

            // final image Face
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            String imageEncodedFace =null;

            if (FinalFaceImage != null && FinalFrontCardImage != null) {
                    // The sharpened copy replaces the stored face, so the recycle below acts on
                    // it.
                    FinalFaceImage = new OpencvGetSharpImage().getSharpImage(FinalFaceImage);
                        FinalFaceImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] b = baos.toByteArray();
                        baos.close();
                        imageEncodedFace = Base64.encodeToString(b, Base64.NO_WRAP);

                // save the Final card Image in internal storage.
                Common_Helper common_helper = new Common_Helper();
                common_helper.saveToInternalStorage(FinalFrontCardImage, "front.jpeg", context);

                 // Recycling happens only after the encode and save, and readFace is sent only on
                 // this success path.
                 FinalFaceImage.recycle();
                FinalFrontCardImage.recycle();

                ((ScanActivityBase) context).eventCaptured("readFace", callbackData);


            } else {
                System.out.println("Data From OCR : Face image or front Card image is null");
               return null;
            }

            return imageEncodedFace;
        } catch (Exception e) {
            System.out.println("Data From OCR : face writing module fail");
          return null;
        }
    }
    /**
     * MaxBlurThresh and StopUpdatingImage are reset before anything can throw, so the next scan
     * starts from 0 and unlocked.
     */
    public void saveFaceAndCard(Context context,JSONObject callbackData, Response response){

        try {

            String imageEncodedFace =imageToBase64(context,callbackData);
            MaxBlurThresh=0;
            StopUpdatingImage=false;
            System.out.println("Data From OCR  : encoded image length :"+imageEncodedFace.length());
            if (imageEncodedFace != null) {

                faceRead(imageEncodedFace, response);
            }

        } catch (Exception e) {
            System.out.println("Data From OCR : face writing module fail");

        }

    }

    public void saveFaceAndCard(Context context,JSONObject callbackData, ResponseSmart response){

        try {

            String imageEncodedFace =imageToBase64(context,callbackData);
            MaxBlurThresh=0;
            StopUpdatingImage=false;
            System.out.println("Data From OCR  : encoded image length :"+imageEncodedFace.length());
            if (imageEncodedFace != null) {

                faceRead(imageEncodedFace, response);
            }

        } catch (Exception e) {
            System.out.println("Data From OCR : face writing module fail");

        }

    }

    /**
     * Same flow as DetectFace, but the face is searched in halfImage while fullImage is stored as
     * the card. It shares blurCheck, MaxBlurThresh and the lock with DetectFace, so mixing both on
     * one instance compares their scores together.
     */
    public Boolean DetectFaceFromHalfImage(Bitmap fullImage,Bitmap halfImage,Context context, JSONObject callbackData ) {
        try {
            Bitmap faceFromImage = idpVision.detectFaceFromImage(halfImage,context);
            if (faceFromImage != null) {
                NativeSydeVio native_recognition = new NativeSydeVio();
                blurCheck = native_recognition.DetectBlur(faceFromImage);

                System.out.println("Data From OCR Face blur value : "+blurCheck);
                // Check if Face is blur or not

                if (blurCheck > 300) {
                    updateImages(faceFromImage,fullImage);

                    EzLogUtility.Ezlog("Success", "Data From OCR Face read :", EzLogUtility.EZ_LOG.EZDEBUG);
                    System.out.println("Data From OCR Face read :Success");
                    System.out.println("Data From OCR **********************************************************");
                    StopUpdatingImage=true;
                    return true;
                }
                else{
                    if(!StopUpdatingImage) {
                        if (MaxBlurThresh < blurCheck) {
                            MaxBlurThresh = blurCheck;
                            updateImages(faceFromImage, fullImage);
                            callbackData.put("IsFaceBlur", true);
                            ((ScanActivityBase) context).eventCaptured("detectFaceBlur", callbackData);
                            System.out.println("Data From OCR Face is blur but saved:");
                        }
                    }
                }

            }

            EzLogUtility.Ezlog("Fail", "Data From OCR Face read :", EzLogUtility.EZ_LOG.EZDEBUG);
            System.out.println("Data From OCR Face read :Fail");
            System.out.println("Data From OCR **********************************************************");

        } catch (Exception e) {
        }
        return false;
    }


}
