/*
 * Handles camera preview frames for a hologram check. While the native hologram flag is on, each
 * frame goes to Common_Helper.commonHologram. Once that check returns data with a response code,
 * or at once if the flag is off, the worker puts the hologram data into its ResponseSmart and
 * writes it as JSON under "result" in the "result" shared preferences. It then returns RESULT_OK
 * to the scanning activity, finishes it and clears the flag. The text, barcode, face, free-text
 * and readHologram callbacks do nothing here.
 */
package com.telrinia.offline.workers.hologram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;

import com.SydeVio.NativeSydeVio;
import com.telrinia.offline.camera.CameraManager;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.helper.Common_Helper;
import com.telrinia.offline.models.mys.DataModel_hologram;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.response.ResponseSmart;
import com.telrinia.offline.workers.Worker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Worker_Hologram implements Parcelable, Worker {

    /**
     * Result object that receives the hologram data and is turned into the stored JSON; it is
     * recreated if null before each use.
     */
    ResponseSmart response;
    Common_Helper common_helper = new Common_Helper();
    /**
     * Latest check result, kept across frames; it stays null until a check returns something.
     */
    private DataModel_hologram hologramData_model_common;

    protected Worker_Hologram(Parcel in) {
        // Rebuilds the response from a parcel, using ResponseSmart's class loader.
        response = in.readParcelable(ResponseSmart.class.getClassLoader());
    }

    public static final Creator<Worker_Hologram>
            CREATOR = new Creator<Worker_Hologram>() {
        @Override
        public Worker_Hologram createFromParcel(Parcel in) {
            return new Worker_Hologram(in);
        }

        @Override
        public Worker_Hologram[] newArray(int size) {
            return new Worker_Hologram[size];
        }
    };

    /**
     * Starts with an empty response so receiveFrame always has an object to fill.
     */
    public Worker_Hologram() {
        response = new ResponseSmart();
    }

    @Override
    public void textRead(String buffer) {

    }

    @Override
    public void barcodeRead(String buffer) {
    }

    @Override
    public void faceRead(String buffer) {
    }

    @Override
    public void freeTextRead(OcrModel ocrData) {
    }

    /**
     * The context must be a ScanActivityBase, because it is cast to one to clear its image view,
     * set the result and finish. Any other Context throws ClassCastException after the preferences
     * are already written.
     */
    @Override
    public void receiveFrame(byte[] imageBytes, CameraManager cameraManager, Camera.Size frameSize, int previewOrientation, Context context) {
        // The flag is read on every frame, so clearing it below changes how the next frame is
        // handled.
        if (NativeSydeVio.getHologramEnabled()) {
            hologramData_model_common = common_helper.commonHologram(imageBytes, cameraManager, frameSize, previewOrientation, context);
            // Finish only once the hologram check has produced a response code
            if (hologramData_model_common != null) {
                // Data without a response code means the check has not finished, so nothing
                // happens and the next frame is tried.
                if (hologramData_model_common.getResponseCode() != null) {
                    System.out.println("process done");
                    if (response == null) {
                        response = new ResponseSmart();
                    }
                    response.setDataModel_hologram(hologramData_model_common);
                    Intent returnIntent = new Intent();
                    SharedPreferences pref_single_context = context.getSharedPreferences("result", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref_single_context.edit();
                    // With HTML escaping off, characters such as < and = stay literal in the
                    // stored JSON.
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    String jsonString = gson.toJson(response);
                    editor1.putString("result", jsonString);
                    // commit writes to storage synchronously before the activity is finished.
                    editor1.commit();
                    editor1.apply();
                    ((ScanActivityBase) context).imageView.setImageBitmap(null);
                    ((ScanActivityBase) context).setResult(Activity.RESULT_OK, returnIntent);
                    ((ScanActivityBase) context).finish();
                    new NativeSydeVio();
                    // After this, any frame still delivered takes the else branch.
                    NativeSydeVio.setHologramEnabled(false);
                }
            }
        } else {
            // Hologram check disabled: store the current result and finish
            if (response == null) {
                response = new ResponseSmart();
            }
            // In this branch the field holds the last check result, or null if no check ran in
            // this instance.
            response.setDataModel_hologram(hologramData_model_common);
            Intent returnIntent = new Intent();
            // Uses the same file and key as the enabled branch, so readers see one format either
            // way.
            SharedPreferences pref_single_context = context.getSharedPreferences("result", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = pref_single_context.edit();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String jsonString = gson.toJson(response);
            editor1.putString("result", jsonString);
            editor1.commit();
            editor1.apply();
            ((ScanActivityBase) context).imageView.setImageBitmap(null);
            ((ScanActivityBase) context).setResult(Activity.RESULT_OK, returnIntent);
            ((ScanActivityBase) context).finish();
            new NativeSydeVio();
            NativeSydeVio.setHologramEnabled(false);
        }
    }

    @Override
    public void readHologram(Bitmap hologramBitmap, int previewOrientation, Camera.Size frameSize, byte[] frame) {

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
