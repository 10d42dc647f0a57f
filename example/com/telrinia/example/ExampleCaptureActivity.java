/*
 * A capture screen that keeps whatever the inherited capture hands back in static fields, prints a
 * summary and closes itself on either outcome.
 */
package com.telrinia.example;

import com.telrinia.ezscannersdk.ezDetect.ScanActivity;
import com.telrinia.ezscannersdk.sdk.Models.Response;

/** The host app's card capture screen; the licence comes in the "license" extra. */
public class ExampleCaptureActivity extends ScanActivity {

    /** What the last capture gave. */
    public static Response completed, failed;

    /**
     * The fields are static so the result outlives finish(); nothing here clears them, so an
     * earlier capture's value stays until it is overwritten.
     */
    @Override
    public void captureComplete(Response response) {
        completed = response;
        System.out.println("captureComplete: " + response.getResponseCode() + " " + response.getResponseMessage()
                + ", " + response.getImages().length + " images");
        finish();
    }

    @Override
    public void captureFailed(Response response) {
        failed = response;
        System.out.println("captureFailed: " + response.getResponseCode() + " " + response.getResponseMessage());
        finish();
    }
}
