/*
 * Runs the example host app's scan and capture flows under Robolectric on synthetic cards drawn
 * with TestImages, then checks what the app left in static fields of ExampleHostActivity and
 * ExampleCaptureActivity. Images come back as Base64 JPEG strings, which decode turns into bitmaps
 * so their proportions can be compared with the drawn card. One test also checks the field sizes
 * of the packet EncryptUtils builds.
 */
package com.telrinia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Base64;

import com.telrinia.ezscannersdk.sdk2.utils.EncryptUtils;
import com.telrinia.testing.TestImages;

import org.json.JSONArray;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Scans as the example host app runs them, on made-up cards. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    /** A TD3 passport page: a face, some text and two MRZ lines with right check digits. */
    static Bitmap passport() {
        BufferedImage page = TestImages.card(1250, 880);
        TestImages.face(page, 40, 120, 330, 400);
        TestImages.text(page, 420, 90, 34, false, "PASSPORT", "Surname: HADDAD", "Given names: OMAR SAMIR");
        // In the monospaced font at size 44 the second MRZ line sits (int)(44 * 1.2) = 52 px below
        // the first, at y 792.
        TestImages.text(page, 40, 740, 44, true, "P<GBRHADDAD<<OMAR<SAMIR<<<<<<<<<<<<<<<<<<<<<",
                "X123456785GBR8504124M3209158<<<<<<<<<<<<<<04");
        return TestImages.bitmap(page);
    }

    static Bitmap decode(String base64) {
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory returns null for bytes it cannot decode, so asserting non-null on the
        // result checks that the string held a real image.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void passportMrzIsReadWithTheFaceAndTheCard() throws Exception {
        // Printed output is captured for the leak check at the end; the finally block restores the
        // console even if the scan throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ExampleRun.scan(ExampleRun.session("DEF_MRZ"), new JSONObject(), passport());
        } finally {
            System.setOut(console);
        }
        JSONObject result = new JSONObject(ExampleHostActivity.result);
        assertEquals("200", result.getJSONArray("response_codes").getString(0));
        JSONObject mrz = result.getJSONObject("mrz");
        assertEquals("X12345678", mrz.getString("document_number"));
        assertEquals("HADDAD", mrz.getString("surname"));
        assertEquals("OMAR SAMIR", mrz.getString("given_name"));
        assertEquals("GBR", mrz.getString("nationality"));
        assertEquals("1985 04 12", mrz.getString("dob"));
        assertEquals("2032 09 15", mrz.getString("expiration_date"));
        assertEquals("M", mrz.getString("sex"));
        assertNotNull(decode(result.getJSONArray("human_faces").getJSONObject(0).getString("value")));
        Bitmap card = decode(ExampleHostActivity.img1);
        // The cut-out card keeps the page's shape: 1250 / 880 is about 1.42, with 0.05 of slack.
        assertEquals(1250f / 880, (float) card.getWidth() / card.getHeight(), 0.05f);
        // the card image goes to the host only, not to the log or the console
        String part = ExampleHostActivity.img1.substring(5000, 5060);
        // A 60-character slice of the Base64 card image serves as its fingerprint; it must appear
        // in neither the captured console text nor any Robolectric log entry. The encoded image
        // must be at least 5060 characters long for the substring to succeed.
        assertFalse(printed.toString().contains(part));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(part));
        }
    }

    @Test
    public void cardCaptureChecksTheLicenceFirst() {
        // An unaccepted key fails with -93; a null key fails with -97, a different code for the
        // missing licence.
        ExampleRun.capture("any-key");
        assertEquals("-93", ExampleCaptureActivity.failed.getResponseCode());
        assertEquals("license is not valid", ExampleCaptureActivity.failed.getResponseMessage());
        ExampleRun.capture(null);
        assertEquals("-97", ExampleCaptureActivity.failed.getResponseCode());
        // a refused screen that is resumed all the same starts no camera
        Robolectric.buildActivity(ExampleCaptureActivity.class, new Intent().putExtra("license", "any-key")).setup();
        // setup runs create, start and resume; the code staying -93 shows the refused licence
        // still governs the resumed screen.
        assertEquals("-93", ExampleCaptureActivity.failed.getResponseCode());
    }

    @Test
    public void aTakenPictureGivesTheCutOutCardAndThePicture() {
        ExampleCaptureActivity screen = ExampleRun.capture("any-key");
        Camera camera = Camera.open(0);
        // The screen's size field is set from the shadow camera's picture size.
        screen.size = camera.getParameters().getPictureSize();
        // 856 / 540 is about 1.585, unlike the passport's 1.42, so the ratio check below shows the
        // card itself was cut out of the scene.
        BufferedImage id = TestImages.card(856, 540);
        TestImages.text(id, 60, 120, 40, false, "IDENTITY CARD", "OMAR HADDAD");
        // the camera's picture lies on its side: the sensor is turned 90 degrees
        Bitmap scene = ExampleRun.scene(TestImages.bitmap(id));
        android.graphics.Matrix turn = new android.graphics.Matrix();
        turn.postRotate(-90);
        Bitmap picture = Bitmap.createBitmap(scene, 0, 0, scene.getWidth(), scene.getHeight(), turn, true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // Orientation 90 matches the -90 turn above; a completed capture reports 101 with the
        // cut-out card at index 0 and the whole picture at index 1.
        screen.getCameraManagerCallback().onPictureTaken(null, 90, jpeg.toByteArray());
        assertEquals("101", ExampleCaptureActivity.completed.getResponseCode());
        Bitmap card = decode(ExampleCaptureActivity.completed.getImages()[0]);
        assertEquals(856f / 540, (float) card.getWidth() / card.getHeight(), 0.05f);
        assertTrue(decode(ExampleCaptureActivity.completed.getImages()[1]).getWidth() > 0);
    }

    @Test
    public void capturedImagesAreEncryptedWithTheCertificate() throws Exception {
        String image = android.util.Base64.encodeToString(new byte[100], android.util.Base64.NO_WRAP);
        EncryptUtils utils = new EncryptUtils(RuntimeEnvironment.getApplication());
        JSONObject packet = new JSONObject(utils.encryptImages(new JSONArray().put(image), "DEF_MRZ", "session-1", "true").getPayload());
        // the AES key and IV sealed with the certificate's 2048-bit RSA key, the image in AES blocks
        assertEquals(256, Base64.decode(packet.getString("a"), Base64.NO_WRAP).length);
        assertEquals(256, Base64.decode(packet.getString("b"), Base64.NO_WRAP).length);
        // Padding always adds 1 to 16 bytes, so the 100-byte image grows to (100 / 16 + 1) * 16 =
        // 112.
        assertEquals(112, Base64.decode(packet.getJSONArray("j").getString(0), Base64.NO_WRAP).length);
        assertEquals("session-1", packet.getString("f"));
        JSONObject plain = new JSONObject(utils.encryptImages(new JSONArray().put(image), "DEF_MRZ", "session-1", "false").getPayload());
        // With the flag "false" the image string lands in j unchanged.
        assertEquals(image, plain.getJSONArray("j").getString(0));
    }
}
