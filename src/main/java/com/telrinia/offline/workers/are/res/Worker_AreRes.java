/*
 * Reads a resident card from camera frames, front side first and then the back MRZ, building one
 * Response that is sent through FinalResponse. receiveFrame runs once per frame: it calls the kill
 * check, then either the hologram check (when enabled) or crops the card, records brightness and
 * passes the crop to front or back reading according to flags in the ARE_RES config. Front reading
 * accepts a page whose detected text contains "Name" once enough frames have passed, saves face
 * and card, and turns the reader to the back. Back reading finds the MRZ area, binarises it, reads
 * three lines and parses them. Fields such as response, callbackData, ocrKeyValueData and the
 * flags carry state across frames, and cameraManager.processing is set or cleared to control
 * whether further frames are handled.
 */
package com.telrinia.offline.workers.are.res;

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
import com.telrinia.offline.configs.ConfigTypeMap;
import com.telrinia.offline.configs.ocr.are.OcrConfig_areRes;
import com.telrinia.offline.enums.MarkerExtractionEnum;
import com.telrinia.offline.helper.CheckDarkImage;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.helper.FinalResponse;
import com.telrinia.offline.helper.ResizeImage;
import com.telrinia.offline.helper.SaveFaceAndCardImage;
import com.telrinia.offline.helper.SmartOcrHelper;
import com.telrinia.offline.helper.TerminateSDK;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.mrz.MrzModel_v2;
import com.telrinia.offline.models.mys.DataModel_hologram;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.models.uae.DataModel_uaeRaw_ocr;
import com.telrinia.offline.utils.MrzDetector;
import com.telrinia.offline.utils.MrzTextToModel_type1;
import com.telrinia.offline.utils.MrzTextToModel_type3;
import com.telrinia.offline.workers.Worker;
import com.telrinia.offline.workers.mrzLocators.Worker_locateMrz;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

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

public class Worker_AreRes implements Parcelable, Worker {
	private SmartOcrHelper smartOcrHelper = new SmartOcrHelper();
	private OcrConfig_areRes ocrConfig_areRes;
	Common_Helper common_helper = new Common_Helper();
	private long startTime;
	private int frontCounter = 0;
	private int BackCounter = 0;
	/**
	 * Counts non-hologram frames that produced a crop; checkTimeout ends the scan once it passes
	 * 250, and accepting the front resets it.
	 */
	private int frameCount = 0;
	/**
	 * Stays 0 until front text is accepted, then 1; doReadFrontCard reads it to decide the
	 * processing flag.
	 */
	private int textDetectedFlag = 0;
	/**
	 * Event payload shared by every progress, readFront and final event, so keys such as
	 * "brightness" and "progress" keep their last values across frames.
	 */
	JSONObject callbackData = new JSONObject();
	/**
	 * Holds either the front text lines or the MRZ lines; doReadMrz1Back reuses its old content
	 * when newMrzFlag is set.
	 */
	String[] ocrData;
	/**
	 * Raw text builds up across sides: front text is stored first and back text is appended to it
	 * with a space.
	 */
	DataModel_uaeRaw_ocr ocrKeyValueData;
	/**
	 * MRZ candidate from newMrzTextType; cleared again when neither parser accepts it.
	 */
	String potentialMrz = null;
	/**
	 * True until the non-MRZ text of the back has been read once.
	 */
	Boolean rawTextFlag = true;
	private Camera.Size mFrameSize;

	private Context mContext;
	private CameraManager mCameraManager;
	/**
	 * The single result object filled in by hologram, face, OCR and MRZ steps and handed to
	 * FinalResponse.
	 */
	private Response response = new Response();
	/**
	 * Timeout in whole seconds, compared in checkTimeout with elapsed nanoseconds divided by one
	 * billion.
	 */
	private int timeoutCount =0;
	private OverlayView overlayView;
	/**
	 * Nothing is read from the parcel. State is rebuilt from NativeSydeVio settings,
	 * matching the empty writeToParcel.
	 */
	protected Worker_AreRes(Parcel in) {
		ocrKeyValueData = new DataModel_uaeRaw_ocr();
		timeoutCount =  new NativeSydeVio().getTimeoutCount();
		votingCount = new NativeSydeVio().getVoteCount();
		}

	/**
	 * Same setup as the Parcel constructor; timeout and vote count are read once here, not per
	 * frame.
	 */
	public Worker_AreRes() {
		ocrKeyValueData = new DataModel_uaeRaw_ocr();
		timeoutCount =  new NativeSydeVio().getTimeoutCount();
		votingCount = new NativeSydeVio().getVoteCount();
		}
	/**
	 * receiveFrame sets both this field and mCameraManager to the same object; readFrontText uses
	 * this one, while doReadFace and doReadMrz1Back use mCameraManager.
	 */
	private CameraManager cameraManager;
	/**
	 * Unparcelling goes through the constructor that ignores the Parcel, so every restored worker
	 * starts from fresh state.
	 */
	public static final Creator<Worker_AreRes> CREATOR = new Creator<Worker_AreRes>() {
		@Override
		public Worker_AreRes createFromParcel(Parcel in) {
			return new Worker_AreRes(in);
		}

		@Override
		public Worker_AreRes[] newArray(int size) {
			return new Worker_AreRes[size];
		}
	};

	IdpVision idpVision = new IdpVision();

	/**
	 * The text, barcode and free-text callbacks do nothing; results here come only from
	 * receiveFrame.
	 */
	@Override
	public void textRead(String readText) {

	}

	@Override
	public void barcodeRead(String readBarcode) {

	}
	/**
	 * Stays true until DetectFace succeeds; at MRZ success it chooses code 5000 over 200.
	 */
	Boolean readFaceFlag = true;
	/**
	 * Replaces any faces in the response with one entry keyed human_face_main_0 holding the given
	 * base64 string.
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

	MrzDetector mrzDetector = new MrzDetector();
	Map<String, Integer> mrzMap;
	Worker_locateMrz worker_locateMrz = new Worker_locateMrz();
	/**
	 * Binarised MRZ image; its height decides how much of the card is kept as non-MRZ text, and it
	 * is recycled within the same call.
	 */
	Bitmap bmp;
	 /**
	  * Minimum front frame number at which "Name" is accepted, read from NativeSydeVio.
	  */
	 int votingCount ;
	int processBarCount = 0;

	/**
	 * Denominator for the progress percentage: 2 for the front, raised to 15 once the front is
	 * accepted.
	 */
	int totalInitFields = 2;
	/**
	 * Each call handles one frame and may end the scan; the kill check and, outside hologram mode,
	 * checkTimeout run before any reading.
	 */
	@Override
	public void receiveFrame(byte[] frame, CameraManager cameraManager,
							 Camera.Size frameSize, int CameraOrientation, Context context) {
		System.out.println("Received frame :>>>>");
		this.cameraManager = cameraManager;
		this.mContext = context;
		this.mFrameSize = frameSize;
		this.mCameraManager = cameraManager;
		Bitmap croppedCard = null;
		// Manual-capture rectangle origin and window size, read every frame; an origin outside the
		// window falls back to automatic cropping.
		float tpleftx = new NativeSydeVio().getTopLeftX();
		float tplefty = new NativeSydeVio().getTopLeftY();
		float windowWidth = new NativeSydeVio().getWindowManagerWidth();
		float windowHeight = new NativeSydeVio().getWindowManagerHeight();
		TerminateSDK terminateSDK =new TerminateSDK();
		// Runs on every frame, before both the hologram path and the OCR path.
		terminateSDK.terminateScannerkillApi(context,response);

		boolean isHologram=new NativeSydeVio().getHologramEnabled();
		// While hologram checking is on, the frame goes only to commonHologram and no OCR is done
		// for it.
		if(isHologram){
			dataModel_hologram_AreRes = common_helper.commonHologram(frame, cameraManager, frameSize,CameraOrientation, context);
			if(dataModel_hologram_AreRes != null){
				// A null response code leaves hologram checking on, so the next frame is checked
				// again.
				if(dataModel_hologram_AreRes.getResponseCode()!=null){
					response.setDataModel_hologram(dataModel_hologram_AreRes);
					if(!dataModel_hologram_AreRes.getResponseCode().equals("200")){
						String[] responseCode= {dataModel_hologram_AreRes.getResponseCode()};
						String[] responseMessage= {dataModel_hologram_AreRes.getResposseMessage()};
						response.setResponse_code(responseCode);
						response.setResponse_message(responseMessage);
					}
					// Turned off after any result, so later frames take the OCR path.
					new NativeSydeVio().setHologramEnabled(false);
					// In hologram-only mode the response JSON is stored under "result" in
					// SharedPreferences and the activity finishes with RESULT_OK and an empty
					// Intent.
					if(new NativeSydeVio().getOnlyHologram()){

						Intent data = new Intent();
						final SharedPreferences sharedPref =context.getSharedPreferences("result", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putString("result", new Gson().toJson(response));
						editor.commit();
						editor.apply();
						((ScanActivityBase) context).setResult(Activity.RESULT_OK, data);
						((ScanActivityBase) context).finish();
					}
				}
			}
		}
		else {

			// Created on the first OCR-path frame from the "ARE_RES" entry; on a reflection
			// failure the frame is dropped and the next frame tries again.
			if (ocrConfig_areRes == null) {
				try {
					ocrConfig_areRes = (OcrConfig_areRes) ConfigTypeMap.ocrConfigMap.get("ARE_RES").newInstance();
				} catch (IllegalAccessException e) {
					return;
				} catch (InstantiationException e) {
					return;
				}
			}
			// After the config exists: checkTimeout reads its flags.
			checkTimeout(context);

			boolean isManualMode=new NativeSydeVio().getManualMode();
			if (isManualMode) {
				// Either coordinate beyond the window turns manual mode off for later frames,
				// shows a toast and crops automatically.
				if((tplefty>windowHeight) || tpleftx>windowWidth){
					int id                       = ((ScanActivityBase)context).getResources().getIdentifier("overlay_surface"         , "id", context.getPackageName());
					overlayView = (OverlayView)((ScanActivityBase)context).findViewById(id);
					new NativeSydeVio().setManualMode(false);
					Toast.makeText(context,"Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();
					croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);

				}
				else {
					croppedCard = common_helper.manualCroppedBitmap(frame, frameSize, context, CameraOrientation, cameraManager);

				}
			}
			else {
				croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);

			}

			// No card found: processing is cleared so the next frame is handled.
			if(croppedCard == null){
				cameraManager.processing = false;
				return;
			}

			// Brightness is measured on a copy resized by ResizeImage with 300 and stored under
			// "brightness" on every frame.
			int isImageDark =new CheckDarkImage().checkIfImageIsTooDark(new ResizeImage().resizeDocumentImage(croppedCard,300));
			try {
				callbackData.put("brightness",isImageDark);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			System.out.println("Data From OCR1 :  is image dark "+isImageDark);
			System.out.println("Data From OCR - Got cropped card successfully");
			// The front takes priority; back reading starts only after readFrontText sets
			// readFrontCard to false.
			if (ocrConfig_areRes.readFrontCard) {
				doReadFrontCard(croppedCard, cameraManager, context);
			}
			else if (ocrConfig_areRes.readBackCard) {
				doReadBackCard(croppedCard, cameraManager, context);
			}

			if (ocrConfig_areRes.readBackCard || ocrConfig_areRes.readFrontCard) {
				try {
					// The count is taken from a new Worker_locateMrz instance on every frame,
					// replacing any value set in this worker.
					processBarCount = new Worker_locateMrz().getProcessBarCount();
					// Progress is a percentage of totalInitFields. For example, 1 of 2 gives 50,
					// and 1 of 15 gives 6. Values above 100 are not reported.
					int final_value = ((processBarCount * 100) / totalInitFields);
					if (final_value < 101) {
						callbackData.put("progress", ((processBarCount * 100) / totalInitFields));
						((ScanActivityBase) context).eventCaptured("progress", callbackData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Incremented after checkTimeout, so the check sees the count of earlier frames.
			frameCount++;
		}
	}


	/**
	 * Sends the final response when time or frames run out; readFace takes precedence, so code
	 * 5000 is reported even if card reading is also pending, and no code is set when all three
	 * flags are off.
	 */
	public void checkTimeout(Context context){
		startTime =new NativeSydeVio().getStartTime();
		long elapsedTime = System.nanoTime()-startTime;
		// startTime is in System.nanoTime units. For example, with timeoutCount 30, an elapsed
		// 30.9 s gives 30 and does not fire, while 31.0 s gives 31 and fires; the frame limit
		// fires on the 251st counted frame.
		if((elapsedTime/1000000000)>timeoutCount || frameCount>250) {
			response.setOcr(ocrKeyValueData);
			if (ocrConfig_areRes.readFace) {
				String[] responseCode = {"5000"};
				String[] responseMessage = {"Failed to extract main human face"};
				response.setResponse_code(responseCode);
				response.setResponse_message(responseMessage);
			} else if (ocrConfig_areRes.readBackCard || ocrConfig_areRes.readFrontCard) {
				String[] responseCode = {"5003"};
				String[] responseMessage = {"Failed to ocr the document"};
				response.setResponse_code(responseCode);
				response.setResponse_message(responseMessage);
			}
			new FinalResponse().sendFinalResponse(context, callbackData, response);

		}
	}

	/**
	 * Only the first MRZ read is done here; exceptions are swallowed with processing cleared.
	 */
	private void doReadBackCard(Bitmap croppedCard, CameraManager cameraManager, Context context) {
		try {
			if (croppedCard != null) {
				if (ocrConfig_areRes.readMrz1Back) {
					doReadMrz1Back(croppedCard, cameraManager, context);
				}
			}
			cameraManager.processing = false;
		} catch (Exception e) {
			cameraManager.processing = false;
		}
	}

	/**
	 * The face is looked for before text so readFrontText sees readFaceFlag already updated; the
	 * crop is recycled afterwards, so nothing may keep it past this call.
	 */
	private void doReadFrontCard(Bitmap croppedCard, CameraManager cameraManager, Context context) {
		try {
			if (croppedCard != null) {
				if (ocrConfig_areRes.readFace) {
					doReadFace(croppedCard,context);
				}
				passOcrDataForAnalysis(croppedCard, context);
				croppedCard.recycle();
			}
			// Once front text has been accepted (textDetectedFlag 1), processing stays true.
			// Otherwise it is cleared so the next frame is handled.
			if(textDetectedFlag==0){
				cameraManager.processing = false;
			}else {
				cameraManager.processing = true;
			}

		} catch (Exception e) {
			cameraManager.processing = false;
		}
	}
	/**
	 * Text lines from idpVision are joined by SmartOcrHelper and passed on only while front
	 * reading is still on; errors are printed and the frame is skipped.
	 */
	private void passOcrDataForAnalysis(Bitmap croppedCard, Context context) {
		try {
			startTime =new NativeSydeVio().getStartTime();
			ocrData = idpVision.detectTextFromImage(croppedCard, context);
			StringBuilder data  = smartOcrHelper.StringArrayToStringBuilder(ocrData);
			if(ocrConfig_areRes.readFrontCard){
				readFrontText(data, context, croppedCard);
			}
		}catch (Exception e){
			System.out.println("Error "+e);
		}
	}

	int FrontCardFrameCounter=0;
	/**
	 * FrontCardFrameCounter counts every front frame, with or without "Name". With votingCount 3,
	 * frames 1 and 2 are rejected and "Name" is accepted from frame 3 on.
	 */
	private void readFrontText(StringBuilder data, Context context, Bitmap croppedCard) {
		String ocrStr = data.toString();

		FrontCardFrameCounter = FrontCardFrameCounter+1;
		if(ocrStr.contains("Name") && FrontCardFrameCounter > votingCount-1) {

			try {
				// Any failure sending this event is ignored.
				callbackData.put("progress", 50);
				((ScanActivityBase) context).eventCaptured("progress", callbackData);
			} catch (Exception e) {
			}
			ocrKeyValueData.setRaw_text(ocrStr);
			processBarCount = 1;
			System.out.println("Data From OCR Raw text front  : "+ocrStr);
			try {
				// Switching to 15 and 0 restarts the progress scale for the back side.
				totalInitFields = 15;
				processBarCount = 0;
				// Face detection runs again whatever readFace says; front.jpeg is saved only while
				// no face has been found.
				doReadFace(croppedCard,context);
				if(readFaceFlag)
					common_helper.saveToInternalStorage(croppedCard,"front.jpeg",context);
				 new SaveFaceAndCardImage().saveFaceAndCard(context,callbackData,response);
				callbackData.put("progress", 100);
				((ScanActivityBase) context).eventCaptured("progress", callbackData);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// With readFrontCard false, receiveFrame routes later frames to doReadBackCard.
			ocrConfig_areRes.readFrontCard = false;
			textDetectedFlag = 1;
			int[] doc_area = new int[1];
			new NativeSydeVio().drawOverlayRectangle(doc_area,0,0,context);

			response.setOcr(ocrKeyValueData);
			NativeSydeVio.setDocPageSide("back");
			try {
				((ScanActivityBase) context).eventCaptured("readFront", callbackData);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Set after doReadFace, which clears the flag, so it ends true.
			cameraManager.processing = true;

			//visibility of capture button
			int resID = context.getResources().getIdentifier("captureButton", "id", context.getApplicationContext().getPackageName());
			// Without a captureButton id the method returns here and frameCount keeps its value.
			if(resID == 0){
				return;
			}
			Button captureButton = (Button) ((ScanActivityBase) context).findViewById(resID);
			captureButton.setVisibility(View.VISIBLE);
			// Gives the back side a fresh 250-frame budget in checkTimeout.
			frameCount = 0;
		}
	}
	/**
	 * Accepts back text only when "Date", "Expiry" and "Card" all appear, then appends it to the
	 * front raw text and turns readBack off.
	 */
	private void readBackText(StringBuilder data, Context context) {
		String ocrStr = data.toString();
		if(ocrStr.contains("Date") && ocrStr.contains("Expiry") && ocrStr.contains("Card")) {
			ocrStr=  ocrKeyValueData.getRaw_text() +" "+ocrStr;
			System.out.println("Data From OCR Raw text Back  : "+ocrStr);
			ocrKeyValueData.setRaw_text(ocrStr);
			int[] doc_area = new int[1];
			new NativeSydeVio().drawOverlayRectangle(doc_area,0,0,context);
			response.setOcr(ocrKeyValueData);
			try {
				((ScanActivityBase) context).eventCaptured("readBack", callbackData);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			ocrConfig_areRes.readBack = false;
		}
	}

	/**
	 * DetectFace reports whether a face was found; success turns face reading off and sets
	 * progress to 1. Processing is cleared in every outcome, so callers that need it set must do
	 * so afterwards.
	 */
	private void doReadFace(Bitmap croppedCard, Context context) {
		try {
			Boolean flag = new SaveFaceAndCardImage().DetectFace(croppedCard,context,callbackData);
			if(flag){
				ocrConfig_areRes.readFace = false;
				mCameraManager.processing = false;
				readFaceFlag = false;
				processBarCount =1;
			}else {

				mCameraManager.processing = false;
			}
		} catch (Exception e) {
			System.out.println("Data From OCR  Error do read Face 400 ********************************************************** " + e);
			mCameraManager.processing = false;
		}
	}

	Boolean newMrzFlag = false;
	/**
	 * Finds the MRZ area in the back crop, binarises it, reads and cleans the lines, reads the
	 * rest of the card once, and parses three-line MRZ text. On a parsed MRZ it sends the final
	 * response and returns; otherwise it clears processing so the next frame is tried.
	 */
	private void doReadMrz1Back(Bitmap cropedImage, CameraManager cameraManager, Context context) {
		try {

			Mat cardRgba = null;
			Bitmap PassportWithoutMrz = null;
			Mat mRgba = new Mat(cropedImage.getWidth(), cropedImage.getHeight(), CvType.CV_8UC4);
			Utils.bitmapToMat(cropedImage, mRgba);

			MatOfByte matOfByte = new MatOfByte();
			Imgcodecs.imencode(".jpeg", mRgba, matOfByte);
			mrzDetector.imageView = ((ScanActivityBase) mContext).imageView;
			// detectMrz returns null when no MRZ area is found; cardRgba then stays null and the
			// method falls through to clearing processing.
			Rect croppedMrzArea = mrzDetector.detectMrz(mRgba);
			if (croppedMrzArea != null) {
				cardRgba = mRgba.submat(croppedMrzArea);
			}
			mRgba.release();

			if(cardRgba  != null){

				Imgproc.cvtColor(cardRgba, cardRgba, Imgproc.COLOR_RGBA2GRAY);
				// Morphology on mat

				Mat mrzRoi_morph = cardRgba.clone();
				// Dilating 11 times with the default 3x3 kernel and median blurring with size 15
				// spread the background over the text strokes.
				Imgproc.dilate(mrzRoi_morph, mrzRoi_morph, new Mat(),new Point(-1,-1),11,1,new Scalar(11));
				Imgproc.medianBlur(mrzRoi_morph, mrzRoi_morph, 15);
				Mat mrzRoi_subtract = cardRgba.clone();
				Mat mrzRoi_final = cardRgba.clone();

				// Subtracting that background leaves the strokes; normalising to 0-255 and
				// inverting makes text dark on light, and Otsu's threshold then picks the cut-off
				// to give a black and white image.
				Core.absdiff(cardRgba, mrzRoi_morph, mrzRoi_subtract);
				Core.normalize(mrzRoi_subtract, mrzRoi_final, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC1);
				Core.bitwise_not(mrzRoi_final,mrzRoi_final);
				Imgproc.threshold(mrzRoi_final, mrzRoi_final, 0, 255, Imgproc.THRESH_BINARY | Imgproc.THRESH_OTSU);

				String rawText = "";
				bmp = Bitmap.createBitmap(mrzRoi_final.cols(), mrzRoi_final.rows(), Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(mrzRoi_final, bmp);
				mrzRoi_morph.release();
				mrzRoi_subtract.release();
				mrzRoi_final.release();
				cardRgba.release();

				// When newMrzFlag is set, OCR is skipped and the lines already in ocrData are
				// used.
				if(!newMrzFlag){
					ocrData=null;
					ocrData = idpVision.detectTextFromImage(bmp, context);
					// Each null result ends the frame without clearing processing in this method.
					if (ocrData == null) {
						return;
					}
					ocrData = smartOcrHelper.possibleMrzLinesFromRawText(ocrData);
					if (ocrData == null) {
						return;
					}
					ocrData = smartOcrHelper.cleanRawMrzData(ocrData);
					for (int i = 0; i < ocrData.length; i++) {
						worker_locateMrz.mrzLineMatch[i] =1;
						System.out.println("Data From OCR Raw text vision   :" + ocrData[i]);
						EzLogUtility.Ezlog(ocrData[i],"Data From OCR Raw text vision        :", EzLogUtility.EZ_LOG.EZDEBUG);

					}
				}
				// Three-line text is passed through repairMrzThreeLines before joining.
				if( ocrData.length == 3) {
					ocrData = smartOcrHelper.repairMrzThreeLines(ocrData);
				}
				for (int i = 0; i < ocrData.length; i++) {
					System.out.println("Data From OCR Raw text replaced :" + ocrData[i]);
					EzLogUtility.Ezlog(ocrData[i],"Data From OCR Raw text replaced :", EzLogUtility.EZ_LOG.EZDEBUG);
				}
				// Lines are joined with newlines, for example ["A","B","C"] becomes "A\nB\nC".
				if (ocrData.length > 0) {
					rawText = ocrData[0];
				}
				for (int i = 1; i < ocrData.length; i++) {
					rawText = rawText + "\n" + ocrData[i];
				}

				//gettng text of image other than mrz
				if(rawTextFlag) {
					 PassportWithoutMrz = Bitmap.createBitmap(cropedImage, //Source
							0, // X
							0, // Y
							cropedImage.getWidth(), // Width
							cropedImage.getHeight() - bmp.getHeight()//bmp is image of mrz
					);
					if(PassportWithoutMrz != null){
						// Local array shadows the field, so the MRZ lines in the field are left
						// unchanged.
						String[] ocrData = idpVision.detectTextFromImage(PassportWithoutMrz, context);
						if (ocrData == null) ocrData = new String[0];
						String rawText2 = "";
						if (ocrData.length > 0) {
							rawText2 = ocrData[0];
						}
						for (int i = 1; i < ocrData.length; i++) {
							rawText2 = rawText2 + " " + ocrData[i];
						}
						rawText2=  ocrKeyValueData.getRaw_text() +" "+rawText2;
						System.out.println("Data From OCR Raw text Back  : "+rawText2);
						common_helper.saveToInternalStorage(cropedImage,"back.jpeg",context);
						ocrKeyValueData.setRaw_text(rawText2);
						// back.jpeg is saved and the flag is cleared, so this extra read happens
						// once per worker.
						rawTextFlag = false;
					}
				}


				bmp.recycle();

				if(rawText != null && (rawText !="")){
					rawText = rawText.trim();
					// Collapses runs of newlines and removes spaces before splitting, for example
					// "AB C\n\nD" becomes ["ABC","D"].
					rawText = rawText.replaceAll("\\n+", "\n");
					rawText = rawText.replaceAll(" ", "");
					ocrData = rawText.split("\n");
				}else{
					System.out.println("Data From OCR Raw text : null");
					System.out.println("Data From OCR **********************************************************");
					mCameraManager.processing = false;
					return;
				}

				// Only text of exactly three lines is passed to newMrzTextType, which returns a
				// candidate string or null.
				if (ocrData.length == 3) {
					potentialMrz = worker_locateMrz.newMrzTextType(ocrData);
					if(potentialMrz!= null){
						System.out.println("Data From OCR : MRZ Found");
						newMrzFlag = true;
					}
				}
				if (potentialMrz == null) {
					System.out.println("Data From OCR potential MRZ : null");
					System.out.println("Data From OCR **********************************************************");
					mCameraManager.processing = false;
					return;
				}
				if(mrzMap == null){
					mrzMap = new HashMap<>();
				}
				if(newMrzFlag){
					// The type1 parser is tried first and the type3 parser only when it returns
					// null.
					MrzModel_v2 mrzModel = MrzTextToModel_type1.parse(potentialMrz);
					response.setOcr(ocrKeyValueData);
					if (mrzModel == null) {
						mrzModel = new MrzTextToModel_type3().parse(potentialMrz);
					}
					if (mrzModel != null) {
						// Saves back.jpeg here only if the non-MRZ read above did not already do
						// so.
						if(rawTextFlag){
							common_helper.saveToInternalStorage(cropedImage,"back.jpeg",context);
						}
						processBarCount = 0;
						new Worker_locateMrz().setProcessBarCount(0);
						callbackData.put("progress",100);
						((ScanActivityBase) context).eventCaptured("progress",callbackData);
						System.out.println("Data From OCR potential MRZ : mrzModel "+mrzModel.toString());
						System.out.println("Data From OCR **********************************************************");
						response.setMrz(mrzModel);
						ocrConfig_areRes.readMrz1Back = false;

					    ocrConfig_areRes.readBackCard = false;
						JSONObject jobject = new JSONObject();
						String[] responseCode;
						String[] responseMessage;
						// An MRZ read without a detected face still ends with code 5000, and its
						// message array has a second entry holding an empty JSON object.
						if(readFaceFlag){
							responseCode = new String[]{"5000"};
							responseMessage = new String[]{"Failed to extract main human face",jobject.toString()};
						}else {
							responseCode = new String[]{"200"};
							responseMessage = new String[]{"Success"};

						}
						response.setResponse_code(responseCode);
						response.setResponse_message(responseMessage);
						// Returns without clearing processing, so this worker stops handling
						// frames after the final response.
						new FinalResponse().sendFinalResponse(context ,callbackData ,response);
						return;
					}
					// Lines that neither parser accepts are dropped, so the next frame is read.
					newMrzFlag = false;
					potentialMrz = null;
				}


			}

			// Also reached when no MRZ area was found.
			mCameraManager.processing = false;
		} catch (Exception e) {
			mCameraManager.processing = false;
		}
	}

	/**
	 * Latest hologram result from commonHologram, copied into the response when it has a code.
	 */
	private DataModel_hologram dataModel_hologram_AreRes;

	@Override
	public void readHologram(final Bitmap imageBitmap, final int cameraOrientation, final Camera.Size frameSize, final byte[] frame) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	private Vector<String> labels = new Vector<>();

}
