/*
 * Sends camera preview frames to the native NativeSydeVio library for card detection and takes a
 * photo automatically after a run of detections. receiveFrame calls onlineOcr, which checks the
 * manual-capture point and then runs cardDetectionFromFrame. That method works out crop sizes from
 * the frame and view, passes them to native detection, draws the result and reports blurred frames
 * to the ScanActivityBase. Detection and blur counters persist on the instance between frames.
 */
package com.telrinia.offline.workers.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.OverlayView;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.workers.Worker;

import org.json.JSONObject;

public class Worker_OnlineOcr implements Parcelable ,Worker{
	
	

	/**
	 * Reads nothing from the parcel, so a recreated worker starts with fresh counters.
	 */
	public Worker_OnlineOcr(Parcel in) {
	}

	public Worker_OnlineOcr() {
	}

	public static final Creator<Worker_OnlineOcr> CREATOR = new Creator<Worker_OnlineOcr>() {
		@Override
		public Worker_OnlineOcr createFromParcel(Parcel in) {
			return new Worker_OnlineOcr(in);
		}

		@Override
		public Worker_OnlineOcr[] newArray(int size) {
			return new Worker_OnlineOcr[size];
		}
	};



	static int detectionmode;
	int blurCount = 0;

	 JSONObject callbackData = new JSONObject();
	 Common_Helper common_helper = new Common_Helper();
	 private OverlayView overlayView;
	@Override
	public void receiveFrame(byte[] bytesFrame,CameraManager cameraManager, 
			 Camera.Size frameSize, int CameraOrientation,Context  context){
		
		 // Detection runs before the static activity context is updated and the clicked picture is
		 // fetched.
		 onlineOcr(bytesFrame, cameraManager, frameSize, CameraOrientation, context);
		
		 ScanActivityBase.context=context;
		 common_helper.getClickedPicture();
	}

	public void onlineOcr(byte[] bytesFrame, CameraManager cameraManager, 
			Camera.Size frameSize, int CameraOrientation,Context   context){

		NativeSydeVio n = new NativeSydeVio();
		// Each value comes from a new NativeSydeVio object; the top-left point and window size
		// describe the manual capture area.
		float tpleftx= n.getTopLeftX();
		n = new NativeSydeVio();
		float tplefty= n.getTopLeftY();
		n = new NativeSydeVio();
		float windowWidth= n.getWindowManagerWidth();  
		n = new NativeSydeVio();
		float windowHeight= n.getWindowManagerHeight();

		n = new NativeSydeVio();
		// In manual mode, detection runs only when the top-left point lies beyond the window width
		// or height, and then manual mode is switched off and a toast is shown; a point inside the
		// window skips detection for this frame.
		if(n.getManualMode()){
			if(tplefty>windowHeight ||  tpleftx > windowWidth  || (tplefty>windowHeight && tpleftx > windowWidth)){
				n = new NativeSydeVio();
				n.setManualMode(false);
				final int idOverlay_surface;
				idOverlay_surface = ((ScanActivityBase) context)
						.getResources()
						.getIdentifier("overlay_surface", "id",
								context.getPackageName());
				overlayView = (OverlayView) ((ScanActivityBase) context).findViewById(idOverlay_surface);
				n = new NativeSydeVio();
				n.setManualMode(false);
				Toast.makeText(context, "Manual Capture Parameters Are Wrong", Toast.LENGTH_SHORT).show();
				cardDetectionFromFrame(bytesFrame, cameraManager, 
						frameSize, CameraOrientation,context);
			}
		}else
			cardDetectionFromFrame(bytesFrame, cameraManager, 
					frameSize, CameraOrientation,context);
		

	}
	public int  counterOnline = 0;
	Boolean autoCapture = true;
	public Bitmap   cardDetectionFromFrame(byte[] bytesFrame,CameraManager cameraManager, 
			Camera.Size frameSize, int CameraOrientation,final Context   context)
	{
		try
		{
			mCameraManager=cameraManager;
			
			EzLogUtility.Ezlog("Auto Mode On", "Data From OCR -> Auto mode", EzLogUtility.EZ_LOG.EZDEBUG);

			// If the app's resources have no overlay_surface view id, the frame is dropped and
			// null is returned.
			final int idOverlay_surface = context
					.getResources()
					.getIdentifier("overlay_surface", "id", context.getPackageName());

			if (idOverlay_surface == 0)
				return null;
			OverlayView overlayView = (OverlayView) ((Activity) context)
					.findViewById(idOverlay_surface);

			float width = frameSize.width;
			float height = frameSize.height;




			float DisplayWidth = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth();
			float DisplayHeight = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getHeight();

			float viewheight = overlayView.getViewheight();
			float viewwidth = overlayView.getViewwidth();

			float cropHeight =0.0f,cropWidth =0.0f;

			// Portrait frames compare height with view height, and landscape frames swap the view
			// sides. For a 1920 by 1080 frame, a 1080 by 1920 view and a 1080 by 1800 display,
			// both ratios are 1, cropWidth is 1920 - 1800 = 120 and cropHeight is 1080 - 1080 = 0.
			if ((int) height > (int) width) {


				float ratioh = height / viewheight;
				float ratiow = width / viewwidth;
				cropHeight = height - (DisplayHeight * ratioh);
				cropWidth = width - (DisplayWidth * ratiow);

			}

			else {


				float ratioh = height / viewwidth;
				float ratiow = width / viewheight;
				cropHeight = height - (DisplayWidth * ratioh);
				cropWidth = width - (DisplayHeight * ratiow);

			}



			NativeSydeVio n = new NativeSydeVio();
			detectionmode=n.getDetectionmode();
			 n = new NativeSydeVio();
			int[] result = n.DocumentDetect_FrameProcessing((int) width, (int) height,
					(int) cropHeight, (int) cropWidth, CameraOrientation, bytesFrame, 0);

			// A result of any other length resets the run counter, so only back-to-back detections
			// count toward capture.
			if(result!=null && result.length==9){
				counterOnline++;
				if(autoCapture){
					System.out.println("Data From OCRC  counter......."+counterOnline); 
					// capture after more than nine consecutive detections with result[8] in range
					if (counterOnline > 9 && (result[8]>125 &&result[8]<165)){
						mCameraManager.takePicture();
						counterOnline = 0;

					}
				}
			}else
				counterOnline=0;
			n = new NativeSydeVio();
			n.drawOverlayRectangle(result, (int)height, (int)width ,context);
			// A one-value result counts as a blurred frame; blurCount is only ever incremented
			// here, so the event reports this worker's running total.
			if(result.length==1){
				blurCount++;
				callbackData.put("blurContinuousFrame", blurCount);

				((ScanActivityBase) context).eventCaptured("detectBlur",callbackData);
			}

			// The processing flag is cleared on both the normal path and the exception path.
			cameraManager.processing = false;
		}

		catch (Exception e) {

			cameraManager.processing = false;
		}
		// Always returns null; results reach the caller through the overlay, the captured picture
		// and the blur event.
		return null;

	}
	CameraManager mCameraManager;

	@Override
	public void writeToParcel(Parcel parcel, int i) {

	}
	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void freeTextRead(OcrModel data_model) {
		
	}

	@Override
	public void textRead(String text) {
		
	}

	@Override
	public void barcodeRead(String barcode) {
		
	}

	@Override
	public void faceRead(String base64Face) {
		
	}

	@Override
	public void readHologram(Bitmap bitmap, int orientation, Camera.Size size, byte[] data) {

	}

	


}
