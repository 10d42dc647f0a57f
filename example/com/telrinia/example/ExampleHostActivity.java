package com.telrinia.example;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.controller.Controller_docChooser;

import org.json.JSONObject;

/**
 * The host app's scan screen: builds a session from the "session" and "sdkProperty" extras
 * (JSON texts), starts the scan and prints what comes back.
 */
public class ExampleHostActivity extends Controller_docChooser {

    /** What the last scan gave: the result JSON with img1 and img2, or the failure message. */
    public static String result, img1, img2, failure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = img1 = img2 = failure = null;
        cameraType = ScanActivityBase.class;
        try {
            JSONObject session = new JSONObject(getIntent().getStringExtra("session"));
            JSONObject sdkProperty = new JSONObject(getIntent().getStringExtra("sdkProperty"));
            System.out.println("build: " + build(session, sdkProperty));
            scan();
        } catch (Exception e) {
            captureFailed(e.toString());
        }
    }

    @Override
    public void captureCompleted(String res, String[] keys) {
        SharedPreferences preferences = getSharedPreferences(keys[0], MODE_PRIVATE);
        result = res;
        img1 = preferences.getString(keys[1], null);
        img2 = preferences.getString(keys[2], null);
        System.out.println("captureCompleted: " + res);
        System.out.println("img1: " + (img1 == null ? "none" : img1.length() + " Base64 characters"));
        System.out.println("img2: " + (img2 == null ? "none" : img2.length() + " Base64 characters"));
    }

    @Override
    public void captureFailed(String message) {
        failure = message;
        System.out.println("captureFailed: " + message);
    }
}
