/*
 * Declares the callbacks a document-reading worker implements: receiveFrame takes each camera
 * frame with its size, orientation and context, readHologram takes a bitmap, and four callbacks
 * take text, barcode, a base64 face or an OcrModel.
 */
package com.telrinia.offline.workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Parcelable;

import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.models.ocr.OcrModel;

public interface Worker extends Parcelable {
	abstract void textRead(String readText);

	abstract void barcodeRead(String readBarcode);

	abstract void faceRead(String base64Face);

	abstract void freeTextRead(OcrModel data_model);
	void receiveFrame(byte[] frame, CameraManager cameraManager, Camera.Size frameSize, int cameraOrientation, Context context);
	void readHologram(Bitmap imageBitmap, int cameraOrientation, Camera.Size frameSize,byte[] frame);

}
