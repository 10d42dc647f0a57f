/*
 * Runs the scan of a two-sided residence permit card, one camera frame at a time. Each frame given
 * to receiveFrame either goes to a hologram check or is cropped, tested for darkness and sent to
 * the front or back reader, as the OCR config flags decide. The front reader takes the face image
 * and votes over repeated OCR readings of five fields. The back reader first decodes a code_39
 * barcode, then votes over three more fields, choosing one of two field sets by whether "Date of
 * expiry" appeared on the front. Vote maps, counters, the response and the shared callbackData
 * JSON are instance fields that carry over between frames. Progress, stage events and the final
 * response go back through the ScanActivityBase context, and checkTimeout ends the scan with an
 * error code when the time or frame limit runs out.
 */
package com.telrinia.offline.workers.qat.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.SydeVio.NativeSydeVio;
import com.IdpVision.IdpVision;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.configs.ConfigTypeMap;
import com.telrinia.offline.configs.ocr.qat.OcrConfig_qatRes;
import com.telrinia.offline.enums.MarkerExtractionEnum;
import com.telrinia.offline.helper.CheckDarkImage;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.helper.FinalResponse;
import com.telrinia.offline.helper.ResizeImage;
import com.telrinia.offline.helper.TerminateSDK;
import com.telrinia.offline.models.barcodes.BarCodes;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.mys.DataModel_hologram;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.qat.DataModel_QAT_ResidencyPermitModel;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.workers.Worker;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Worker_QatRes implements Parcelable, Worker {

	/**
	 * Result of the hologram check. It is copied into the response only once it carries a response
	 * code.
	 */
	private DataModel_hologram dataModel_hologram_QatRes;
	private Vector<String> labels = new Vector<String>();

	/**
	 * Frame clearness that common_helper reports after an automatic crop. The manual crop path
	 * leaves it unchanged.
	 */
	int imageBlurConfidence = 0;
	/**
	 * Copy of imageBlurConfidence taken when the face is read. It is reset to 0 when the front is
	 * complete.
	 */
	int frameClearnessValueGlobal = 0;
	/**
	 * Stays true until doReadFace extracts a face. It decides whether the front image is saved
	 * when the front completes, and whether the back stage ends with code 5000 or 200.
	 */
	Boolean readFaceFlag = true;
	private OcrConfig_qatRes ocrConfig_qatRes;
	Common_Helper common_helper = new Common_Helper();
	/**
	 * Set to 1 once all five front fields are decided. doReadFrontCard uses it to set
	 * cameraManager.processing.
	 */
	private int textDetectedFlag = 0;
	private CameraManager mCameraManager;
	/**
	 * Each VotesCount counter counts the non-null readings of one field. A field is judged only
	 * after its counter exceeds votingCount, except blood group, which uses a fixed 2.
	 */
	int VotesCountIDNo = 0;
	int VotesCountDOB = 0;
	int VotesCountExpiry = 0;
	int VotesCountNationality = 0;
	int VotesCountName = 0;
	int VotesCountPassNum = 0;
	int VotesCountPassExp = 0;
	int VotesCountSerialNo = 0;
	int VoteCountBloodGroup = 0;
	int VoteCountDateOfIssue = 0;
	/**
	 * Default of 5, replaced in both constructors by the vote count from NativeSydeVio. A
	 * later change to that setting does not reach an existing worker.
	 */
	int votingCount = 5;
	/**
	 * Timeout in seconds. checkTimeout compares it with the whole seconds elapsed since
	 * NativeSydeVio's start time.
	 */
	private int timeoutCount = 0;


	/**
	 * Lines returned by the most recent text detection, or null when nothing was detected.
	 */
	String ocrData[];

	/**
	 * Result built up across frames: faces, barcodes, OCR fields, hologram data, response code and
	 * message.
	 */
	Response response;

	/**
	 * Number of front fields decided so far; the front is complete at 5. BackCounter does the same
	 * for the back and completes at 3.
	 */
	int frontCounter = 0;
	int BackCounter = 0;
	/**
	 * Frames that reached OCR since the last milestone. It is reset after a face, a barcode, a
	 * finished front or a finished back, so the 150-frame limit in checkTimeout applies to each
	 * stage separately.
	 */
	int frameCount = 0;
	long startTime;

	/**
	 * Holds each field's winning value. It is copied into the response when the front completes,
	 * when the back completes, or on timeout.
	 */
	DataModel_QAT_ResidencyPermitModel ocrKeyValueData ;

	private OverlayView overlayView;

	/**
	 * Each field Map counts how often each distinct parsed string has been seen. The paired flag
	 * turns false once the field is decided, and after that new readings of the field are ignored.
	 */
	Map<String, Integer> IDMap = new HashMap<String, Integer>();
	Boolean IDScanningFlag  = true;

	Map<String, Integer> DOBMap = new HashMap<String, Integer>();
	Boolean DOBScanningFlag  = true;

	Map<String, Integer> ExpiryMap = new HashMap<String, Integer>();
	Boolean ExpiryScanningFlag  = true;

	Map<String, Integer> NameMap = new HashMap<String, Integer>();
	Boolean NameScanningFlag  = true;

	Map<String, Integer> NationalityMap = new HashMap<String, Integer>();
	Boolean NationalityScanningFlag  = true;

	/**
	 * Reads nothing from the parcel, and writeToParcel writes nothing. A worker rebuilt from a
	 * parcel therefore starts with fresh state, like one made by the no-argument constructor.
	 */
	protected Worker_QatRes(Parcel in) {
		response = new Response();
		ocrKeyValueData  = new DataModel_QAT_ResidencyPermitModel();
		votingCount = new NativeSydeVio().getVoteCount();
		timeoutCount = new NativeSydeVio().getTimeoutCount();
	}

	/**
	 * Starts with an empty response and data model, and takes the vote and timeout counts from
	 * NativeSydeVio as they are at this moment.
	 */
	public Worker_QatRes() {
		response = new Response();
		ocrKeyValueData  = new DataModel_QAT_ResidencyPermitModel();
		votingCount = new NativeSydeVio().getVoteCount();
		timeoutCount = new NativeSydeVio().getTimeoutCount();
	}

	public static final Creator<Worker_QatRes> CREATOR = new Creator<Worker_QatRes>() {
		@Override
		public Worker_QatRes createFromParcel(Parcel in) {
			return new Worker_QatRes(in);
		}

		@Override
		public Worker_QatRes[] newArray(int size) {
			return new Worker_QatRes[size];
		}
	};

	@Override
	public void textRead(String readText) {


	}

	/**
	 * Wraps a decoded barcode into a BarCodes array on the response. A null input is turned into
	 * an exception so that the catch block sets the response's bar codes to null instead.
	 */
	@Override
	public void barcodeRead(String readBarcode) {

		try {
			HashMap<String,String> barcodes = new HashMap<String,String>();
			if(readBarcode ==null){
				throw new Exception();
			}
			// The second put replaces "true" under the same key. The map ends with one entry,
			// "code_39" mapped to the decoded text, so the array below has length 1.
			barcodes.put("code_39","true");
			barcodes.put("code_39",readBarcode);

			BarCodes barCodes[] = new BarCodes[barcodes.size()];
			int counter = 0;
			for (Map.Entry<String, String> entry : barcodes.entrySet())
			{
				barCodes[counter] = new BarCodes();
				barCodes[counter].setKey(entry.getKey());
				barCodes[counter].setBarcode(entry.getValue());
				counter++;
			}
			response.setBar_codes(barCodes);
		}
		catch (Exception exception){
			response.setBar_codes(null);
		}
	}

	/**
	 * Stores a single Face keyed human_face_main_0 and replaces any faces set earlier.
	 */
	@Override
	public void faceRead(String base64Face) {

		Face faces[] = new Face[1];
		faces[0] = new Face();
		faces[0].setKey(MarkerExtractionEnum.human_face_main_0.getValue());
		faces[0].setValue(base64Face);
		response.setHuman_faces(faces);

	}

	@Override
	public void freeTextRead(OcrModel data_model) {

	}


	/**
	 * Entry point for each camera frame. A frame goes either to the hologram check or to OCR,
	 * never both. After a hologram result with a code, hologram mode is switched off, so later
	 * frames take the OCR path. On the OCR path the order is fixed: create the config, check the
	 * timeout, crop, measure darkness, read, then report progress.
	 */
	@Override
	public void receiveFrame(byte[] frame, CameraManager cameraManager, Camera.Size frameSize, int CameraOrientation, Context context){
		mCameraManager = cameraManager;
		Bitmap croppedCard = null;
		// Origin of the manual-capture rectangle and the window size, read from NativeSydeVio.
		// They are used below to check whether manual mode is usable.
		float tpleftx = new NativeSydeVio().getTopLeftX();
		float tplefty = new NativeSydeVio().getTopLeftY();
		float windowWidth =  new NativeSydeVio().getWindowManagerWidth();
		float windowHeight = new NativeSydeVio().getWindowManagerHeight();
		new TerminateSDK().terminateScannerkillApi(context,response);
		if(new NativeSydeVio().getHologramEnabled()){  // check if hologram is enabled
			dataModel_hologram_QatRes = common_helper.commonHologram(frame,cameraManager,frameSize,CameraOrientation,context);
			// If no result comes back, or the result has no response code, this frame ends here
			// and the next frame runs the hologram check again. Any code other than "200" also
			// becomes the response's code and message.
			if(dataModel_hologram_QatRes!=null){
				if(dataModel_hologram_QatRes.getResponseCode()!=null){
					response.setDataModel_hologram(dataModel_hologram_QatRes);
					if(!"200".equals(dataModel_hologram_QatRes.getResponseCode())){
						String responseCode [] = {dataModel_hologram_QatRes.getResponseCode()};
						String responseMessage [] = {dataModel_hologram_QatRes.getResposseMessage()};
						response.setResponse_code(responseCode);
						response.setResponse_message(responseMessage);
					}
					new NativeSydeVio().setHologramEnabled(false);               // disable hologram
					// When only the hologram is wanted, the whole response is written with Gson to
					// SharedPreferences "result" under key "result". The activity then finishes
					// with RESULT_OK and an empty intent, and no OCR runs.
					if(new NativeSydeVio().getOnlyHologram()) {                  // check if only hologram need to read
							Intent intent = new Intent();
							SharedPreferences mPrefs = context.getSharedPreferences("result",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = mPrefs.edit();
							String json = new Gson().toJson(response);
							editor.putString("result", json);
							editor.commit();
							editor.apply();
							((ScanActivityBase)context).setResult(Activity.RESULT_OK, intent);
							((ScanActivityBase)context).finish();
							return;
						}
				}
				else{
					return;
				}
			}
		}
		else{
			// Builds the config once, by reflection, from the "QAT_RES" entry of ConfigTypeMap. If
			// that fails, the frame is dropped and the next frame tries again.
			if(ocrConfig_qatRes== null) {        // onetime initialization
				try {
					ocrConfig_qatRes = (OcrConfig_qatRes) ConfigTypeMap.ocrConfigMap.get("QAT_RES").newInstance();
				}
				catch (IllegalAccessException e) {
					return;
				}
				catch (InstantiationException e) {
					return;
				}
			}
			// After the config exists: checkTimeout reads its flags.
			checkTimeout(context);

			if(new NativeSydeVio().getManualMode()) {       // check if manaul mode if enable
				// A top-left y beyond the window height, or an x beyond the window width, places
				// the manual rectangle outside the window. In that case manual mode is switched
				// off for later frames, a toast reports it, and this frame uses the automatic crop
				// instead.
				if (tplefty > windowHeight  || tpleftx > windowWidth || (tplefty > windowHeight && tpleftx > windowWidth))
				{
					new NativeSydeVio().setManualMode(false);
					int id = ((ScanActivityBase)context).getResources().getIdentifier("overlay_surface", "id",  context.getPackageName());
					overlayView = ((OverlayView) ((ScanActivityBase)context).findViewById(id));
					new NativeSydeVio().setManualMode(false);
					Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();
					croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);
					imageBlurConfidence = common_helper.frameClearnessValue;
				}
				else {
					croppedCard = common_helper.manualCroppedBitmap(frame, frameSize, context, CameraOrientation ,cameraManager);
				}
			}
			else{
				croppedCard = common_helper.getCroppedBitmap(frame, cameraManager, frameSize, CameraOrientation, context);
				imageBlurConfidence = common_helper.frameClearnessValue;
			}

			// With no card found, the processing flag is cleared and the frame is skipped before
			// frameCount is incremented. Frames with no card therefore do not count toward the
			// 150-frame limit.
			if(croppedCard== null) {
				cameraManager.processing = false;
				return;

			}
			CheckDarkImage isDarkImage = new CheckDarkImage();
			// Darkness is measured on a copy resized with resizeDocumentImage(..., 300). The
			// result is only reported as "brightness" in callbackData and does not stop the frame.
			int result = isDarkImage.checkIfImageIsTooDark(new ResizeImage().resizeDocumentImage(croppedCard,300));
			try {
				callbackData.put("brightness",result);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			System.out.println("Data From OCR"+ " :  is image dark "+ result);
			// The front comes first; the back is read only after readFrontCard is cleared.
			// totalInitFields gives each field votingCount steps, so with votingCount 5 the front
			// total is 25 and the back total is 15.
			if (ocrConfig_qatRes.readFrontCard) {
				totalInitFields = 5 * votingCount;
				doReadFrontCard(croppedCard, cameraManager, context);
			} else if (ocrConfig_qatRes.readBackCard) {
				totalInitFields = 3 * votingCount;
				doReadBackCard(croppedCard, cameraManager, context);
			}

			if(ocrConfig_qatRes.readBackCard || ocrConfig_qatRes.readFrontCard) {             // used for sending out the sendProgress calls
				try {
					// Integer percent of progress. For example, with a front total of 25 and
					// processBarCount 10 it sends 40. Values of 101 or more are never sent.
					if (((processBarCount * 100) / (totalInitFields)) < 101) {
						callbackData.put("progress", (processBarCount * 100) / (totalInitFields));
						((ScanActivityBase)context).eventCaptured("progress",callbackData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			frameCount++;
		}
	}

	/**
	 * Numerator for progress. It rises for each reading while a field's map holds fewer than
	 * votingCount distinct values, once for each decided field, and once for each decoded barcode.
	 * It is reset to 0 when the front completes.
	 */
	int processBarCount = 0;
	/**
	 * Denominator for progress. It stays 100 until the first read sets it.
	 */
	int totalInitFields = 100;
	/**
	 * One JSON object shared by every event (brightness, progress, readFace, readBarcode,
	 * readFront, readBack) and by the final response. Each event carries the latest value of every
	 * key put so far.
	 */
	JSONObject callbackData = new JSONObject();
	/**
	 * Elapsed nanoseconds are divided by 1e9 as integers. With timeoutCount 30, 30.9 s gives 30
	 * and does not trip; 31 s does. It also trips past 150 frames. It then sends the partial OCR
	 * data with code 5000 while a face is still required, 5003 while a card read is pending, and
	 * otherwise leaves the code unchanged.
	 */
	public void checkTimeout(Context context){
		startTime = new NativeSydeVio().getStartTime();
		long estimatedTime = System.nanoTime() - startTime;
		if(estimatedTime / 1000000000 > timeoutCount || frameCount >150) {

			response.setOcr(ocrKeyValueData);
			if(ocrConfig_qatRes.readFace){
				String responseCode [] = {"5000"};
				String responseMessage [] = {"Failed to extract main human face"};
				response.setResponse_code(responseCode);
				response.setResponse_message(responseMessage);
			}
			else if(ocrConfig_qatRes.readBackCard || ocrConfig_qatRes.readFrontCard){
				String responseCode [] = {"5003"};
				String responseMessage [] = {"Failed to ocr the document"};
				response.setResponse_code(responseCode);
				response.setResponse_message(responseMessage);
			}
			new FinalResponse().sendFinalResponse(context,callbackData,response);
		}
	}


	////////////////////////////////////////// function to read front card contents /////////////////////////////////////////////////


	private void doReadFrontCard(Bitmap croppedCard, CameraManager cameraManager, Context context ) {
		// Reads the face first, if one is still wanted, then runs OCR on the same crop, and
		// recycles the crop only after both have used it. processing becomes true only once the
		// front is complete. Any exception clears the flag so that the next frame can go on.
		try{
			if (croppedCard != null) {
				if (ocrConfig_qatRes.readFace) {
					doReadFace(croppedCard, context);
				}
				passOcrDataForAnalysis(croppedCard, context);
				croppedCard.recycle();
			}
			if(textDetectedFlag == 0) {   // check if text is not found in the document
				cameraManager.processing = false;
			}
			else {
				cameraManager.processing = true;
			}

		}
		catch (Exception e)
		{
			cameraManager.processing = false;
		}
	}
	int faceReadCount = 0;
	IdpVision idpVision = new IdpVision();
	/**
	 * Finds a face in the cropped card. If one is found, it is JPEG-encoded at quality 100,
	 * Base64-encoded and stored on the response, and the full crop is saved as front.jpeg. If none
	 * is found, nothing changes and the next front frame tries again.
	 */
	private void doReadFace(Bitmap fullimage , Context context) {

		try {
			if (fullimage != null) {
				Bitmap faceFromImage = idpVision.detectFaceFromImage(fullimage , context);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				String imageEncodedFace = null;
				if (faceFromImage != null) {
					faceFromImage.compress(Bitmap.CompressFormat.JPEG, /* quality */100, baos);
					byte[] b = baos.toByteArray();
					baos.close();
					imageEncodedFace = Base64.encodeToString(b, Base64.DEFAULT);
					faceFromImage.recycle();
					faceRead(imageEncodedFace);
					common_helper.saveToInternalStorage(fullimage,"front.jpeg",context);
					((ScanActivityBase)context).eventCaptured("readFace",callbackData);
					System.out.println("Data From OCR"+ " Face read :"+"Success");
					System.out.println("Data From OCR"+" **********************************************************");
					// Clearing readFace stops further face attempts and changes checkTimeout's
					// failure code from 5000 to 5003. Resetting frameCount gives the OCR stage its
					// own 150-frame budget.
					ocrConfig_qatRes.readFace = false;
					readFaceFlag = false;
					frameClearnessValueGlobal = imageBlurConfidence;
					frameCount = 0;
				}
				else{
					System.out.println("Data From OCR"+ " Face read :"+"Fail");
					System.out.println("Data From OCR"+" **********************************************************");
				}

			}
		} catch (Exception e) {
			System.out.println("Error "+e);
		}

	}


	////////////////////////////////////////// function to read back card contents /////////////////////////////////////////////////


	private void doReadBackCard(Bitmap croppedCard, CameraManager cameraManager, Context context ) {

		// The barcode comes first. OCR of the back starts only on frames after the barcode has
		// been decoded, because the two paths are alternatives. The processing flag is cleared
		// after every back frame.
		try{
			if (croppedCard != null) {
				if (ocrConfig_qatRes.readBarcode) {
					doReadBarcode(croppedCard, context);
				}
				else{
					passOcrDataForAnalysis(croppedCard,context);
				}
			}

			cameraManager.processing = false;
		}
		catch (Exception e)
		{
			cameraManager.processing = false;
		}
	}
	/**
	 * Looks for a code_39 barcode in the crop. If one is found, it counts one progress step, saves
	 * the crop as back.jpeg, stops further barcode reads and reports "readBarcode". If none is
	 * found, it only clears the processing flag.
	 */
	private void doReadBarcode(Bitmap croppedCard, Context context) {
			try {
			startTime = new NativeSydeVio().getStartTime();
					String barcodesInString = idpVision.detectBarcodeFromImage(croppedCard,context,"code_39");
					if (barcodesInString != null ){

						try {
							processBarCount++;
							common_helper.saveToInternalStorage(croppedCard,"back.jpeg",context);
							ocrConfig_qatRes.readBarcode = false;
							// The crop is saved before it is recycled. Nothing else uses it on
							// this frame, because doReadBackCard runs no OCR in the barcode
							// branch.
							croppedCard.recycle();
							barcodeRead(barcodesInString);
							((ScanActivityBase)context).eventCaptured("readBarcode",callbackData);
							frameCount = 0;
							System.out.println("Data From OCR"+ " Barcode read :"+"Success");
							System.out.println("Data From OCR"+" **********************************************************");
						} catch (Exception e) {
							Log.e("saveFail", " Failed to save the bitmap " + e.toString());
							// Uses the CameraManager stored at the start of receiveFrame, since
							// none is passed to this method.
							mCameraManager.processing = false;
						}

					}

					else{
						System.out.println("Data From OCR"+ " Barcode read :"+"fail");
						System.out.println("Data From OCR"+" **********************************************************");
						mCameraManager.processing = false;
					}

			} catch (Exception e) {
			e.printStackTrace();
		}
	}


	////////////////////////////////////////// function to read front card contents after recevinign ocr data for analysis /////////////////////////////////////////////////

	Boolean scanningCompleteCheck = false;

	/**
	 * Joins the detected lines with newlines into a single string and hands it to the front or
	 * back reader. If detection returns null, the reader gets empty text.
	 */
	private void passOcrDataForAnalysis(Bitmap fullimage , Context context){
		try{
			StringBuilder builder = new StringBuilder();
			// When scanningCompleteCheck is true, detection is skipped and the reader receives
			// empty text.
			if(!scanningCompleteCheck){
				ocrData =idpVision.detectTextFromImage(fullimage ,context);
				if(ocrData!=null){
					for (String s : ocrData) {
						builder.append(s).append("\n");
					}
				}
			}

			if(ocrConfig_qatRes.readFrontCard ){             // check if front card needs to be read or back card
				readFrontText(builder,context,fullimage);
			}
			else if(ocrConfig_qatRes.readBackCard){
				readBackText(builder,context);
			}
		} catch (Exception e) {
			System.out.println("Error "+e);
		}

	}

	Boolean dateOfExpiry = false;
	/**
	 * Parses one frame's front text and adds one vote for each field the parser found. It decides
	 * a field when one value clearly leads, and finishes the front stage once five fields are
	 * decided.
	 */
	private void readFrontText(StringBuilder builder, Context context , Bitmap fullimage) {

		final String[] ocrText = new String[1];
		ocrText[0] = builder.toString();
		// Latches: once any front frame's text contains "Date of expiry", the flag stays true. It
		// later picks the back field set and is passed to the back parser.
		if (!dateOfExpiry) {
			dateOfExpiry = ocrText[0].contains("Date of expiry");
		}
		if(!scanningCompleteCheck){
			Worker_QAT_residencePermit_Front_rawOCRParser wv = new Worker_QAT_residencePermit_Front_rawOCRParser();
			// The front text goes as the first argument, with null for the back, the reverse of
			// readBackText.
			DataModel_QAT_ResidencyPermitModel data = wv.parse(ocrText, null);
			System.out.println("Data From OCR"+" Raw text :" + data);
			System.out.println("Data From OCR"+" **********************************************************");
			System.out.println("Data From OCR"+" Id number :" + data.getId_number());
			System.out.println("Data From OCR"+" Date of birth :" + data.getDate_of_birth());
			System.out.println("Data From OCR"+" Expiry :" + data.getExpiry());
			System.out.println("Data From OCR"+" Nationality :" + data.getNationality());
			System.out.println("Data From OCR"+" Name :" + data.getName());
			System.out.println("Data From OCR"+" **********************************************************");




			//////////////////////////////////// ID VOTE User MODEL //////////////////

			int IDmaxCount = 0;
			int IDsecondMaxCount =0;
			String IDmax = null;
			// Example with votingCount 5: readings A, A, B, A, A, A give A a count of 5 and B a
			// count of 1 on the sixth vote, which exceeds votingCount. A wins and the ID stops
			// being scanned.
			if (IDScanningFlag) {
				if(data.getId_number()!=null){
					String string = data.getId_number();
					if(!IDMap.containsKey(string)) {
						IDMap.put(string, 1);

					}else{
						IDMap.put(string, IDMap.get(string).intValue() + 1);

					}
					// One progress step for each reading while fewer than votingCount distinct
					// values have been seen. Readings after the map holds votingCount distinct
					// values add no progress.
					if(IDMap.size()<votingCount){
						processBarCount++;
					}
					VotesCountIDNo ++;
					// Only after more than votingCount non-null readings is the map judged. The
					// judgement is repeated on every later reading until a winner appears.
					if(VotesCountIDNo>votingCount){
						// A single pass finds the top and second-highest counts. A new top pushes
						// the old top down to second, so the order of HashMap iteration does not
						// change the two numbers.
						for (String name: IDMap.keySet()) {
							if(IDmaxCount<IDMap.get(name)){
								IDsecondMaxCount = IDmaxCount;
								IDmaxCount = IDMap.get(name);
								IDmax = name;
							}
							else if(IDsecondMaxCount < IDMap.get(name)){
								IDsecondMaxCount = IDMap.get(name);
							}
						}
						// A strict lead is required. With A at 3 and B at 3, both numbers are 3,
						// nothing is set, and the next reading breaks the tie.
						if(IDmaxCount>IDsecondMaxCount){
							if(IDScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setId_number(IDmax);
							IDScanningFlag = false;
							frontCounter++;
						}
					}

				}
			}

			System.out.println("Data From OCR"+" ID no Vote count :");
			for (String name: IDMap.keySet()){
				System.out.println("Data From OCR"+" "+ name +" " + IDMap.get(name));
			}
			System.out.println("Data From OCR"+" **********************************************************");




			///////////////////////////////// DOB VOTE User MODEL //////////////////////////////////////


			int DOBmaxCount = 0;
			int DOBsecondMaxCount =0;
			String DOBmax = null;


			// Same voting as for the ID number, applied to the date of birth.
			if (DOBScanningFlag) {
				if(data.getDate_of_birth()!=null){
					String string = data.getDate_of_birth();
					if(!DOBMap.containsKey(string)) {
						DOBMap.put(string, 1);

					}else{
						DOBMap.put(string, DOBMap.get(string).intValue() + 1);

					}
					if(DOBMap.size()<votingCount){
						processBarCount++;
					}
					VotesCountDOB ++;
					if(VotesCountDOB>votingCount){
						for (String name: DOBMap.keySet()) {
							if(DOBmaxCount<DOBMap.get(name)){
								DOBsecondMaxCount = DOBmaxCount;
								DOBmaxCount = DOBMap.get(name);
								DOBmax = name;
							}
							else if(DOBsecondMaxCount < DOBMap.get(name)){
								DOBsecondMaxCount = DOBMap.get(name);
							}
						}
						if(DOBmaxCount>DOBsecondMaxCount){
							if(DOBScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setDate_of_birth(DOBmax);
							DOBScanningFlag = false;
							frontCounter++;
						}
					}
				}
			}

			System.out.println("Data From OCR"+" D.O.B Vote count :");
			for (String name: DOBMap.keySet()){
				System.out.println("Data From OCR"+" "+ name +" " + DOBMap.get(name));
			}
			System.out.println("Data From OCR"+" **********************************************************");



			///////////////////////////////// Expiry VOTE User MODEL //////////////////////////////////////

			int ExpirymaxCount = 0;
			int ExpirysecondMaxCount =0;
			String Expirymax = null;



			// Same voting, applied to the expiry date.
			if (ExpiryScanningFlag) {
				if(data.getExpiry()!=null){
					String string = data.getExpiry();
					if(!ExpiryMap.containsKey(string)) {
						ExpiryMap.put(string, 1);

					}else{
						ExpiryMap.put(string, ExpiryMap.get(string).intValue() + 1);

					}
					if(ExpiryMap.size()<votingCount){
						processBarCount++;
					}
					VotesCountExpiry ++;
					if(VotesCountExpiry>votingCount){
						for (String name: ExpiryMap.keySet()) {
							if(ExpirymaxCount<ExpiryMap.get(name)){
								ExpirysecondMaxCount = ExpirymaxCount;
								ExpirymaxCount = ExpiryMap.get(name);
								Expirymax = name;
							}
							else if(ExpirysecondMaxCount< ExpiryMap.get(name)){
								ExpirysecondMaxCount = ExpiryMap.get(name);
							}
						}
						if(ExpirymaxCount>ExpirysecondMaxCount){
							if(ExpiryScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setExpiry(Expirymax);
							ExpiryScanningFlag = false;
							frontCounter++;
						}
					}
				}
			}

			System.out.println("Data From OCR"+" Expiry Vote count :");
			for (String name: ExpiryMap.keySet()){
				System.out.println("Data From OCR"+" "+ name +" " + ExpiryMap.get(name));
			}
			System.out.println("Data From OCR"+" **********************************************************");


			///////////////////////////////// Nationality VOTE User MODEL //////////////////////////////////////


			int NationalitymaxCount = 0;
			int NationalitysecondMaxCount =0;
			String Nationalitymax = null;


			// Same voting, applied to nationality.
			if (NationalityScanningFlag) {
				if(data.getNationality()!=null){
					String string = data.getNationality();
					if(!NationalityMap.containsKey(string)) {
						NationalityMap.put(string, 1);

					}else{
						NationalityMap.put(string, NationalityMap.get(string).intValue() + 1);

					}
					if(NationalityMap.size()<votingCount){
						processBarCount++;
					}
					VotesCountNationality ++;
					if(VotesCountNationality>votingCount){
						for (String name: NationalityMap.keySet()) {
							if(NationalitymaxCount<NationalityMap.get(name)){
								NationalitysecondMaxCount = NationalitymaxCount;
								NationalitymaxCount = NationalityMap.get(name);
								Nationalitymax = name;
							}
							else if(NationalitysecondMaxCount< NationalityMap.get(name)){
								NationalitysecondMaxCount = NationalityMap.get(name);
							}
						}
						if(NationalitymaxCount>NationalitysecondMaxCount){
							if(NationalityScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setNationality(Nationalitymax);
							NationalityScanningFlag = false;
							frontCounter++;
						}
					}
				}
			}

			System.out.println("Data From OCR"+" Nationality Vote count :");
			for (String name: NationalityMap.keySet()){
				System.out.println("Data From OCR"+" "+ name +" " + NationalityMap.get(name));
			}
			System.out.println("Data From OCR"+" **********************************************************");


			///////////////////////////////// Name VOTE User MODEL //////////////////////////////////////

			int NamemaxCount = 0;
			int NamesecondMaxCount =0;
			String Namemax = null;


			// Same voting, applied to the name. A fifth decided field completes the front below.
			if (NameScanningFlag) {
				if(data.getName()!=null){
					String string = data.getName();
					if(!NameMap.containsKey(string)) {
						NameMap.put(string, 1);

					}else{
						NameMap.put(string, NameMap.get(string).intValue() + 1);

					}

					if(NameMap.size()<votingCount){
						processBarCount++;
					}
					VotesCountName ++;
					if(VotesCountName>votingCount){
						for (String name: NameMap.keySet()) {
							if(NamemaxCount<NameMap.get(name)){
								NamesecondMaxCount = NamemaxCount;
								NamemaxCount = NameMap.get(name);
								Namemax = name;
							}
							else if(NamesecondMaxCount< NameMap.get(name)){
								NamesecondMaxCount = NameMap.get(name);
							}
						}
						if(NamemaxCount>NamesecondMaxCount){
							if(NameScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setName(Namemax);
							NameScanningFlag = false;
							frontCounter++;
						}
					}
				}

			}

			System.out.println("Data From OCR"+" Name Vote count :");
			for (String name: NameMap.keySet()){
				System.out.println("Data From OCR"+" "+ name +" " + NameMap.get(name));
			}
			System.out.println("Data From OCR"+" **********************************************************");

		}

		// Front complete. It sends progress 100, resets the progress count for the back, puts the
		// front fields on the response, switches the page side to "back" and clears readFrontCard,
		// so that later frames go to doReadBackCard.
		if (frontCounter == 5) {            // scanning of front is completed
			textDetectedFlag = 1;
			try {
				callbackData.put("progress",100);
				((ScanActivityBase)context).eventCaptured("progress",callbackData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			processBarCount = 0;
			int means2D[] = new int[1];
			new NativeSydeVio().drawOverlayRectangle(means2D, 0, 0, context);
			response.setOcr(ocrKeyValueData);
			NativeSydeVio.setDocPageSide("back");
			try {
				frameClearnessValueGlobal = 0;
				((ScanActivityBase)context).eventCaptured("readFront",callbackData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ocrConfig_qatRes.readFrontCard = false;
			// Without a face read, the front image has not been saved yet, so it is saved here.
			// When a face was read, doReadFace has already saved it.
			if(readFaceFlag) {
				common_helper.saveToInternalStorage(fullimage, "front.jpeg", context);
			}
			int resId3 = context.getResources().getIdentifier("captureButton", "id", context.getApplicationContext().getPackageName());
			// Without a captureButton resource the method returns here, before the button is shown
			// and before frameCount is reset.
			if (resId3 == 0) return;
			Button captureButton = (Button) ((ScanActivityBase)context).findViewById(resId3);
			captureButton.setVisibility(View.VISIBLE);
			frameCount = 0;
		}
	}


	////////////////////////////////////////// function to read Back card contents after recevinign ocr data for analysis /////////////////////////////////////////////////



	Boolean bloodGScanningFlag  = true;
	Map<String, Integer> bloodGMap = new HashMap<String, Integer>();

	Boolean DateOfIssueScanningFlag  = true;
	Map<String, Integer> DateOfIssueMap = new HashMap<String, Integer>();

	Boolean SerialNoScanningFlag  = true;
	Map<String, Integer> SerialNoMap = new HashMap<String, Integer>();

	Boolean PassNumScanningFlag  = true;
	Map<String, Integer> PassNumMap = new HashMap<String, Integer>();

	Boolean PassExpScanningFlag  = true;
	Map<String, Integer> PassExpMap = new HashMap<String, Integer>();

	/**
	 * Parses one frame's back text and votes over three fields. Which three depends on
	 * dateOfExpiry. The scan ends when all three are decided.
	 */
	private void readBackText(StringBuilder builder, Context context) {

		final String[] ocrText = new String[1];
		ocrText[0] = builder.toString();
		Worker_QAT_residencePermit_Front_rawOCRParser wv = new Worker_QAT_residencePermit_Front_rawOCRParser();
		// The parser is told whether the front showed "Date of expiry". The same flag picks the
		// branch below.
		wv.dateOfExp = dateOfExpiry;
		DataModel_QAT_ResidencyPermitModel data = wv.parse(null,ocrText);
		System.out.println("Data From OCR"+" Raw text :" + data);
		System.out.println("Data From OCR"+" **********************************************************");


		// With the flag, the fields are blood group, issue date and serial number. Without it,
		// they are passport number, passport expiry and serial number. In both cases BackCounter
		// reaches 3 when the stage is done.
		if(dateOfExpiry){

			///////////////////////////////// blood group VOTE User MODEL //////////////////////////////////////
			int bloodGmaxCount = 0;
			int bloodGsecondMaxCount =0;
			String bloodGmax = null;
			if (bloodGScanningFlag) {
				if(data.getBlood_group()!=null){
					String string = data.getBlood_group();
					if(!bloodGMap.containsKey(string)) {
						bloodGMap.put(string, 1);

					}else{
						bloodGMap.put(string, bloodGMap.get(string).intValue() + 1);

					}
					if(bloodGMap.size()<votingCount){
						processBarCount++;
					}
					VoteCountBloodGroup ++;
					// Blood group is judged from its third reading onward, not after votingCount
					// readings as for the other fields.
					if(VoteCountBloodGroup>2){
						for (String name: bloodGMap.keySet()) {
							if(bloodGmaxCount<bloodGMap.get(name)){
								bloodGsecondMaxCount = bloodGmaxCount;
								bloodGmaxCount = bloodGMap.get(name);
								bloodGmax = name;
							}
							else if(bloodGsecondMaxCount< bloodGMap.get(name)){
								bloodGsecondMaxCount = bloodGMap.get(name);
							}
						}
						if(bloodGmaxCount>bloodGsecondMaxCount){
							if(bloodGScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setBlood_group(bloodGmax);
							bloodGScanningFlag = false;
							BackCounter++;
						}
					}
				}
			}



			///////////////////////////////// date of issue VOTE User MODEL //////////////////////////////////////
			int DateOfIssuemaxCount = 0;
			int DateOfIssuesecondMaxCount =0;
			String DateOfIssuemax = null;
			if (DateOfIssueScanningFlag) {
				if(data.getIssue_date()!=null){
					String string = data.getIssue_date();
					if(!DateOfIssueMap.containsKey(string)) {
						DateOfIssueMap.put(string, 1);

					}else{
						DateOfIssueMap.put(string, DateOfIssueMap.get(string).intValue() + 1);

					}
					// Same voting, applied to the date of issue.
					if(DateOfIssueMap.size()<votingCount){
						processBarCount++;
					}
					VoteCountDateOfIssue ++;
					if(VoteCountDateOfIssue>votingCount){
						for (String name: DateOfIssueMap.keySet()) {
							if(DateOfIssuemaxCount<DateOfIssueMap.get(name)){
								DateOfIssuesecondMaxCount = DateOfIssuemaxCount;
								DateOfIssuemaxCount = DateOfIssueMap.get(name);
								DateOfIssuemax = name;
							}
							else if(DateOfIssuesecondMaxCount < DateOfIssueMap.get(name)){
								DateOfIssuesecondMaxCount = DateOfIssueMap.get(name);
							}
						}
						if(DateOfIssuemaxCount>DateOfIssuesecondMaxCount){
							if(DateOfIssueScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setIssue_date(DateOfIssuemax);
							DateOfIssueScanningFlag = false;
							BackCounter++;
						}
					}
				}
			}



			///////////////////////////////// serial number VOTE User MODEL //////////////////////////////////////
			int SerialNomaxCount = 0;
			int SerialNosecondMaxCount =0;
			String SerialNomax = null;
			// Same voting, applied to the serial number.
			if (SerialNoScanningFlag) {
				if(data.getSerial_number()!=null){
					String string = data.getSerial_number();
					if(!SerialNoMap.containsKey(string)) {
						SerialNoMap.put(string, 1);

					}else{
						SerialNoMap.put(string, SerialNoMap.get(string).intValue() + 1);

					}
					if(SerialNoMap.size()<votingCount){
						processBarCount++;
					}
					VotesCountSerialNo ++;
					if(VotesCountSerialNo>votingCount){
						for (String name: SerialNoMap.keySet()) {
							if(SerialNomaxCount<SerialNoMap.get(name)){
								SerialNosecondMaxCount = SerialNomaxCount;
								SerialNomaxCount = SerialNoMap.get(name);
								SerialNomax = name;
							}
							else if(SerialNosecondMaxCount < SerialNoMap.get(name)){
								SerialNosecondMaxCount = SerialNoMap.get(name);
							}
						}
						if(SerialNomaxCount>SerialNosecondMaxCount){
							if(SerialNoScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setSerial_number(SerialNomax);
							SerialNoScanningFlag = false;
							BackCounter++;
						}
					}
				}

			}

			// Back complete. Code 200 is sent only if a face was extracted; otherwise the OCR data
			// is still sent, with code 5000. readBackCard is cleared before the final response
			// goes out.
			if (BackCounter == 3) {
				response.setOcr(ocrKeyValueData);
				String responseCode [];
				String responseMessage [] ;
				if(readFaceFlag) {
					responseCode = new String[] {"5000"};
					responseMessage = new String[] {"Failed to extract main human face"};
					}
				else{
					responseCode = new String[] {"200"};
					responseMessage = new String[] {"Success"};
				}
				response.setResponse_code(responseCode);
				response.setResponse_message(responseMessage);
				try {
					((ScanActivityBase)context).eventCaptured("readBack",callbackData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ocrConfig_qatRes.readBackCard = false;
				new FinalResponse().sendFinalResponse(context, callbackData , response );
				frameCount = 0;
			}

		}
		else{


			///////////////////////////////// passport number VOTE User MODEL //////////////////////////////////////
			int PassNummaxCount = 0;
			int PassNumsecondMaxCount =0;
			String PassNummax = null;
			// Same voting, applied to the passport number. Here the vote counter rises before the
			// progress check, which does not change either result.
			if (PassNumScanningFlag) {
				if(data.getPassport_number()!=null){
					String string = data.getPassport_number();
					if(!PassNumMap.containsKey(string)) {
						PassNumMap.put(string, 1);

					}else{
						PassNumMap.put(string, PassNumMap.get(string).intValue() + 1);

					}
					VotesCountPassNum ++;
					if(PassNumMap.size()<votingCount){
						processBarCount++;
					}
					if(VotesCountPassNum>votingCount){
						for (String name: PassNumMap.keySet()) {
							if(PassNummaxCount<PassNumMap.get(name)){
								PassNumsecondMaxCount = PassNummaxCount;
								PassNummaxCount = PassNumMap.get(name);
								PassNummax = name;
							}
							else if(PassNumsecondMaxCount < PassNumMap.get(name)){
								PassNumsecondMaxCount = PassNumMap.get(name);
							}
						}
						if(PassNummaxCount>PassNumsecondMaxCount){
							if(PassNumScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setPassport_number(PassNummax);
							PassNumScanningFlag = false;
							BackCounter++;
						}
					}
				}
			}

			///////////////////////////////// passport expiry VOTE User MODEL //////////////////////////////////////
			int PassExpmaxCount = 0;
			int PassExpsecondMaxCount =0;
			String PassExpmax = null;
			// Same voting, applied to the passport expiry.
			if (PassExpScanningFlag) {
				if(data.getPassport_expiry()!=null){
					String string = (data.getPassport_expiry());
					if(!PassExpMap.containsKey(string)) {
						PassExpMap.put(string, 1);

					}else{
						PassExpMap.put(string, PassExpMap.get(string).intValue() + 1);

					}
					if(PassExpMap.size()<votingCount){
						processBarCount++;
					}
					VotesCountPassExp ++;
					if(VotesCountPassExp>votingCount){
						for (String name: PassExpMap.keySet()) {
							if(PassExpmaxCount<PassExpMap.get(name)){
								PassExpsecondMaxCount = PassExpmaxCount;
								PassExpmaxCount = PassExpMap.get(name);
								PassExpmax = name;
							}
							else if(PassExpsecondMaxCount< PassExpMap.get(name)){
								PassExpsecondMaxCount = PassExpMap.get(name);
							}
						}
						if(PassExpmaxCount>PassExpsecondMaxCount){
							if(PassExpScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setPassport_expiry(PassExpmax);
							PassExpScanningFlag = false;
							BackCounter++;
						}
					}
				}

			}


			///////////////////////////////// serial number VOTE User MODEL //////////////////////////////////////
			int SerialNomaxCount = 0;
			int SerialNosecondMaxCount =0;
			String SerialNomax = null;
			// The serial number shares its map and vote counter with the other back branch. Only
			// one branch runs in a scan, because dateOfExpiry is set only during front reads.
			if (SerialNoScanningFlag) {
				if(data.getSerial_number()!=null){
					String string = data.getSerial_number();
					if(!SerialNoMap.containsKey(string)) {
						SerialNoMap.put(string, 1);

					}else{
						SerialNoMap.put(string, SerialNoMap.get(string).intValue() + 1);

					}
					if(SerialNoMap.size()<votingCount){
						processBarCount++;
					}
					VotesCountSerialNo ++;
					if(VotesCountSerialNo>votingCount){
						for (String name: SerialNoMap.keySet()) {
							if(SerialNomaxCount<SerialNoMap.get(name)){
								SerialNosecondMaxCount = SerialNomaxCount;
								SerialNomaxCount = SerialNoMap.get(name);
								SerialNomax = name;
							}
							else if(SerialNosecondMaxCount < SerialNoMap.get(name)){
								SerialNosecondMaxCount = SerialNoMap.get(name);
							}
						}
						if(SerialNomaxCount>SerialNosecondMaxCount){
							if(SerialNoScanningFlag){
								processBarCount++;
							}
							ocrKeyValueData.setSerial_number(SerialNomax);
							SerialNoScanningFlag = false;
							BackCounter++;
						}
					}
				}
			}

			// Same completion as the other back branch: the face result decides between code 200
			// and 5000, then the final response is sent.
			if (BackCounter == 3) {
				response.setOcr(ocrKeyValueData);
				String responseCode [];
				String responseMessage [] ;
				if(readFaceFlag) {
					responseCode = new String[] {"5000"};
					responseMessage = new String[] {"Failed to extract main human face"};
				}
				else{
					responseCode = new String[] {"200"};
					responseMessage = new String[] {"Success"};
				}
				response.setResponse_code(responseCode);
				response.setResponse_message(responseMessage);
				try {
					((ScanActivityBase)context).eventCaptured("readBack",callbackData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ocrConfig_qatRes.readBackCard = false;
				new FinalResponse().sendFinalResponse(context, callbackData , response );
				frameCount = 0;
			}

		}

	}








	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing. The parcel constructor reads nothing back, so the two match.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * Left empty. Hologram frames go through common_helper.commonHologram in receiveFrame instead.
	 */
	@Override
	public void readHologram(Bitmap frameToProcess,int cameraOrientation,Camera.Size frameSize, byte[] frame) {

	}
}
