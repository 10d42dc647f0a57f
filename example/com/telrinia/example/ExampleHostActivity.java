/*
 * Runs one scan each time it is created. onCreate clears the static outcome fields, reads the JSON
 * extras and builds the session with the inherited build overloads, then starts either the scan or
 * the hologram check. The outcome comes back through captureCompleted or captureFailed, which
 * store it in static fields that a test reads after the activity has run.
 */
package com.telrinia.example;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.SydeVio.NativeSydeVio;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.controller.Controller_docChooser;

import org.json.JSONObject;

/**
 * The host app's scan screen: builds a session from the "session", "sdkProperty" and optional
 * "clientInfo" extras (JSON texts), starts the scan (or the hologram check, with the "hologram"
 * extra) and prints what comes back. Without a session it runs the online auto-detect mode; a
 * "user" extra names the autoTesting user.
 */
public class ExampleHostActivity extends Controller_docChooser {

    /** What the last scan gave: the result JSON with img1 and img2, or the failure message. */
    public static String result, img1, img2, failure;
    /** What the last build returned. */
    public static boolean built;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so a test never sees the outcome of an earlier run.
        result = img1 = img2 = failure = null;
        built = false;
        cameraType = ScanActivityBase.class;
        try {
            JSONObject sdkProperty = new JSONObject(getIntent().getStringExtra("sdkProperty"));
            String session = getIntent().getStringExtra("session");
            String clientInfo = getIntent().getStringExtra("clientInfo");
            // The test user and the page side are set before build, so they are in place when the
            // scan starts.
            if (getIntent().hasExtra("user")) {
                // autoTesting reads images/<DOC_TYPE>/<user>/<side> from the app's assets
                NativeSydeVio.setCurrentUser(getIntent().getStringExtra("user"));
                NativeSydeVio.setDocPageSide("front");
            }
            // In this mode the build result is not kept, so built stays false.
            if (session == null) {
                // online auto-detect: the SDK's own session
                build(sdkProperty);
                sydeVio();
                return;
            }
            // A clientInfo extra selects the three-argument build; without one, the two-argument
            // build is used.
            built = clientInfo == null ? build(new JSONObject(session), sdkProperty)
                    : build(new JSONObject(session), sdkProperty, new JSONObject(clientInfo));
            System.out.println("build: " + built);
            // The hologram extra defaults to false, so only an explicit true starts the hologram
            // check.
            if (getIntent().getBooleanExtra("hologram", false)) {
                startHologram();
            } else {
                scan();
            }
        } catch (Exception e) {
            // Any exception from parsing or starting goes through the same captureFailed, so it
            // ends up in failure just as an SDK failure would.
            captureFailed(e.toString());
        }
    }

    @Override
    public void captureCompleted(String res, String[] keys) {
        // keys[0] names the preferences file and keys[1] and keys[2] name the entries that hold
        // the two images. A missing entry leaves that image null.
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
