/*
 * A Robolectric test that stands in for both the phone and the user. It starts the example host
 * screen and launches the scan screen that the host asks for. It then puts each card side in front
 * of the fake camera, taps the capture button when it is shown and delivers preview frames one at
 * a time until the scan screen finishes or the frame limit runs out. The scan screen's result is
 * then handed back to the host, whose static fields hold the outcome. System properties select
 * between this scan mode, the capture screen and the encryption check.
 */
package com.telrinia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezscannersdk.sdk.Encrypter.DataEncrypter;
import com.telrinia.ezscannersdk.sdk2.utils.EncryptUtils;
import com.telrinia.stubs.ShadowCameraDevice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the phone and the user for the example host app: starts the scan screen the SDK asks
 * for, shows the camera the card, taps the capture button when the SDK asks for a tap, feeds
 * preview frames until the scan screen finishes and hands its result back.
 *
 * mvn test -Dtest=ExampleRun -Dimage=front.png[,back.png] -Ddoc=DEF_MRZ [-Dsession=session.json] [-DsdkProperty={...}]
 *     [-DclientInfo={...}] [-Dhologram] [-Dstop=FRAMES] [-Duser=NAME]      (-Ddoc=online: the online auto-detect mode)
 * mvn test -Dtest=ExampleRun -Dcapture [-Dlicense=KEY]   (the card capture screen)
 * mvn test -Dtest=ExampleRun -Dencrypt=front.jpg[,back.jpg] [-Dencryption=false]   (encrypting captured images)
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /** Frames the driver feeds at most before it gives up, as a user would. */
    public static int maxFrames = 400;

    /** After this many frames the host stops the scan with NativeSydeVio.terminateScanner(); -1 never. */
    public static int stopAfterFrames = Integer.getInteger("stop", -1);

    /**
     * Modes are checked in order: capture wins over encrypt, and both win over a scan.
     */
    @Test
    public void run() throws Exception {
        if (System.getProperty("capture") != null) {
            capture(System.getProperty("license"));
            return;
        }
        if (System.getProperty("encrypt") != null) {
            encrypt(System.getProperty("encrypt").split(","), System.getProperty("encryption", "true"));
            return;
        }
        String images = System.getProperty("image");
        if (images == null) {
            System.out.println("Give -Dimage=front.png[,back.png] and -Ddoc=DOC_TYPE");
            return;
        }
        String[] files = images.split(",");
        Bitmap[] sides = new Bitmap[files.length];
        for (int i = 0; i < files.length; i++) {
            // decodeFile yields null for a file it cannot decode; the sides keep the order given,
            // so the first is front.
            sides[i] = BitmapFactory.decodeFile(files[i]);
        }
        String sessionFile = System.getProperty("session");
        String doc = System.getProperty("doc", "DEF_MRZ");
        // A missing clientInfo property gives a null extra, which the host treats as absent and
        // answers with the two-argument build.
        Intent start = new Intent().putExtra("clientInfo", System.getProperty("clientInfo"))
                .putExtra("hologram", System.getProperty("hologram") != null);
        if (System.getProperty("user") != null) start.putExtra("user", System.getProperty("user"));
        // With doc online no session extra is set, and the host falls back to its online mode.
        if (!doc.equals("online")) {
            // A session file, read as UTF-8, replaces the generated session; in that case doc only
            // matters when it is online.
            start.putExtra("session", (sessionFile == null ? session(doc)
                    : new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(sessionFile)), "UTF-8"))).toString());
        }
        // Without an sdkProperty property an empty JSON object is passed.
        scan(start, new JSONObject(System.getProperty("sdkProperty", "{}")), sides);
    }

    /** Encrypts image files as the host app does with captured images; returns EncryptUtils' payload. */
    public static String encrypt(String[] files, String isEncryption) throws Exception {
        // Each file is kept both as raw bytes, for DataEncrypter, and as Base64 without line
        // breaks, for EncryptUtils.
        byte[][] bytes = new byte[files.length][];
        JSONArray images = new JSONArray();
        for (int i = 0; i < files.length; i++) {
            bytes[i] = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(files[i]));
            images.put(Base64.encodeToString(bytes[i], Base64.NO_WRAP));
        }
        DataEncrypter encrypter = new DataEncrypter(RuntimeEnvironment.getApplication());
        // Exactly two files use the two-image overload; with any other count DataEncrypter gets
        // only the first file, while EncryptUtils still gets them all.
        if (files.length == 2) encrypter.encryptData(bytes[0], bytes[1], null);
        else encrypter.encryptData(bytes[0], null);
        System.out.println("DataEncrypter.getJson: " + encrypter.getJson());
        String payload = new EncryptUtils(RuntimeEnvironment.getApplication())
                .encryptImages(images, "CAPTURE", "example-session", isEncryption).getPayload();
        System.out.println("EncryptUtils payload: " + payload);
        return payload;
    }

    /** Opens the host app's card capture screen with the licence, if one is given. */
    public static ExampleCaptureActivity capture(String license) {
        Intent start = new Intent();
        if (license != null) start.putExtra("license", license);
        // Only create runs first; if the screen is already finishing after onCreate, start, resume
        // and visible are skipped.
        ActivityController<ExampleCaptureActivity> screen = Robolectric.buildActivity(ExampleCaptureActivity.class, start).create();
        if (!screen.get().isFinishing()) screen.start().resume().visible();
        return screen.get();
    }

    /** A session for a doc_type as the SDK's server would give it: one page, its votes and timeout. */
    public static JSONObject session(String docType) throws Exception {
        // Always lists two pages, each needing 2 votes and timing out at 60, with every value
        // written as a string; docType is pasted into the JSON text as it is.
        return new JSONObject("{\"doc_type\":\"" + docType + "\",\"client_config\":{\"ocr\":["
                + "{\"page_index\":\"1\",\"votes\":\"2\",\"timeout\":\"60\"},"
                + "{\"page_index\":\"2\",\"votes\":\"2\",\"timeout\":\"60\"}]}}");
    }

    /** Runs the host app's scan of the card sides; the outcome is in ExampleHostActivity's fields. */
    public static ExampleHostActivity scan(JSONObject session, JSONObject sdkProperty, Bitmap... sides) throws Exception {
        // A null session leaves the extra out, which sends the host into online mode.
        return scan(new Intent().putExtra("session", session == null ? null : session.toString()), sdkProperty, sides);
    }

    /** The same with the host's own start extras: clientInfo, hologram, or no session for online mode. */
    public static ExampleHostActivity scan(Intent start, JSONObject sdkProperty, Bitmap... sides) throws Exception {
        // Puts the extra on the caller's intent itself, so the intent passed in is changed.
        start.putExtra("sdkProperty", sdkProperty.toString());
        // setup runs create through visible, and the host's onCreate builds and starts the scan
        // during it; the scan screen is only recorded, not launched.
        ActivityController<ExampleHostActivity> host = Robolectric.buildActivity(ExampleHostActivity.class, start).setup();
        // Takes the request the host made; if it is null, the host started nothing and its static
        // fields already hold the outcome.
        ShadowActivity.IntentForResult asked = shadowOf(host.get()).getNextStartedActivityForResult();
        if (asked == null) {
            System.out.println("The SDK started no scan");
            return host.get();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(screen, asked.intent).setup().get();
        // Must come after setup, so the callbacks the screen registered hear that the surface was
        // created before any frame is delivered.
        readySurface(scanner);
        int side = 0;
        // The first side is in view before the first frame.
        ShadowCameraDevice.show(scene(sides[0]));
        for (int frame = 0; frame < maxFrames && !scanner.isFinishing(); frame++) {
            idle();
            // The button is looked up by resource name because its id belongs to the SDK's
            // resources; it may be absent, hidden or not yet clickable.
            View button = scanner.findViewById(scanner.getResources().getIdentifier("captureButton", "id", scanner.getPackageName()));
            if (button != null && button.getVisibility() == View.VISIBLE && button.hasOnClickListeners()) {
                // A tap on frame 0 captures the side already shown. A tap on any later frame first
                // swaps in the next side, if one remains. With front and back, a tap on frame 0
                // captures front, and a tap on frame 40 shows back and then clicks.
                if (frame > 0 && side + 1 < sides.length) {
                    ShadowCameraDevice.show(scene(sides[++side]));
                }
                button.performClick();
            }
            // Fires once, at exactly that frame; the default -1 never matches because frames count
            // from 0.
            if (frame == stopAfterFrames) {
                new NativeSydeVio().terminateScanner();
            }
            // lastOpened stays null until the SDK opens a camera, so no frames are delivered
            // before that.
            if (ShadowCameraDevice.lastOpened() != null) {
                ((ShadowCameraDevice) Shadow.extract(ShadowCameraDevice.lastOpened())).deliverFrame();
            }
            // Idling after the frame lets its callbacks run before the loop checks isFinishing
            // again.
            idle();
        }
        ShadowActivity scannerShadow = shadowOf(scanner);
        // Delivers the scan screen's result code and intent to the host's onActivityResult as the
        // answer to the recorded request.
        shadowOf(host.get()).receiveResult(asked.intent, scannerShadow.getResultCode(), scannerShadow.getResultIntent());
        idle();
        return host.get();
    }

    /** The card as the camera sees it: lying on a plain darker table, upright on a 1080 x 1920 screen. */
    public static Bitmap scene(Bitmap card) {
        Bitmap scene = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        canvas.drawColor(Color.rgb(60, 62, 70));
        int width = 960;
        // Keeps the aspect ratio: a 1250 x 880 card becomes 960 x 675 (844800 / 1250, truncated),
        // placed at left 60 and top 622.
        int height = card.getHeight() * width / card.getWidth();
        int left = (1080 - width) / 2, top = (1920 - height) / 2;
        // A null source rectangle scales the whole card into the target rectangle.
        canvas.drawBitmap(card, null, new Rect(left, top, left + width, top + height), null);
        return scene;
    }

    /** The preview surface reports itself created, as the window system would. */
    private static void readySurface(Activity scanner) {
        SurfaceView surface = scanner.findViewById(scanner.getResources().getIdentifier("preview_surface_view", "id", scanner.getPackageName()));
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        // Only callbacks registered before this call are told; a callback added later never hears
        // that the surface was created.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** Lets the main thread and the camera's background set-up run. */
    private static void idle() throws InterruptedException {
        // Five rounds of idling, each followed by a 10 ms sleep, give background threads time to
        // post work to the main looper; the final idle runs what they posted.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
