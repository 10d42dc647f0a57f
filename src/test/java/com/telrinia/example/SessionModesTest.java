/*
 * Runs the example host through session variants: no session, auto-detect, client data to compare,
 * a manual crop, auto testing, early termination and hologram checks. start wraps a session built
 * by ExampleRun.session for a document type into an Intent, and codes reads the response codes
 * from the stored result. The @After method resets the static NativeSydeVio and ExampleRun
 * settings these tests change, so none of them carries into the next test.
 */
package com.telrinia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;

import com.SydeVio.NativeSydeVio;
import com.telrinia.testing.TestImages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The ways a host runs a session beside the plain build and scan. */
@RunWith(RobolectricTestRunner.class)
public class SessionModesTest {

    private static JSONArray codes() throws Exception {
        return new JSONObject(ExampleHostActivity.result).getJSONArray("response_codes");
    }

    private static Intent start(String docType) throws Exception {
        return new Intent().putExtra("session", ExampleRun.session(docType).toString());
    }

    @After
    public void hostSettingsOff() {
        NativeSydeVio.setClientInfoData(null);
        NativeSydeVio.setAutoTesting(false);
        NativeSydeVio.setOnlyHologram(false);
        // These are the values the other tests run with: -1 for stopAfterFrames and at most 400
        // frames.
        ExampleRun.stopAfterFrames = -1;
        ExampleRun.maxFrames = 400;
    }

    @Test
    public void onlineAutoDetectTakesAPictureAndCutsTheCard() throws Exception {
        // An Intent with no session extra still scans and stores a card of the page's 1.42 shape.
        ExampleRun.scan(new Intent(), new JSONObject(), ScanJobsTest.passport());
        assertEquals("200", codes().getString(0));
        Bitmap card = ScanJobsTest.decode(ExampleHostActivity.img1);
        assertEquals(1250f / 880, (float) card.getWidth() / card.getHeight(), 0.05f);

        ExampleRun.scan(start("AUTO_DET"), new JSONObject(), ScanJobsTest.passport());
        // Under an AUTO_DET session the host never builds and result stays null.
        assertFalse(ExampleHostActivity.built);
        assertNull(ExampleHostActivity.result);
    }

    @Test
    public void clientDataIsComparedWithWhatIsRead() throws Exception {
        // Only the surname is filled in per scan, so the first run matches the drawn page and the
        // second differs in that one field.
        String client = "{\"document_number\":\"X12345678\",\"given_name\":\"OMAR SAMIR\",\"dob\":\"1985 04 12\",\"surname\":\"%s\"}";
        ExampleRun.scan(start("DEF_MRZ").putExtra("clientInfo", String.format(client, "HADDAD")), new JSONObject(), ScanJobsTest.passport());
        // A match adds no code beyond the 200.
        assertEquals(1, codes().length());
        assertEquals("200", codes().getString(0));

        ExampleRun.scan(start("DEF_MRZ").putExtra("clientInfo", String.format(client, "HADID")), new JSONObject(), ScanJobsTest.passport());
        assertEquals("6002", codes().getString(1));
        // On a mismatch the second message is itself JSON naming the fields that differ, grouped
        // by source; here mrz lists just surname.
        JSONObject mismatch = new JSONObject(new JSONObject(ExampleHostActivity.result).getJSONArray("response_messages").getString(1));
        assertEquals("[\"surname\"]", mismatch.getJSONArray("mrz").toString());
    }

    @Test
    public void manualCropCutsTheGivenRectangle() throws Exception {
        // the driver lays the 960 px wide page in the middle of the 1080 x 1920 screen
        ExampleRun.scan(start("DEF_MRZ"), new JSONObject("{\"topLeft\":\"60,622\",\"width\":\"960\",\"aspectRatio\":\"1.42\"}"),
                ScanJobsTest.passport());
        // The crop from x 60 is 960 px wide and 960 / 1.42 ≈ 676 px tall, so its centre lies at y
        // 622 + 338 = 960, the middle of the 1920 px screen.
        assertEquals("200", codes().getString(0));
        assertEquals("X12345678", new JSONObject(ExampleHostActivity.result).getJSONObject("mrz").getString("document_number"));

        ExampleRun.scan(start("DEF_MRZ"), new JSONObject("{\"topLeft\":\"0,0\"}"), ScanJobsTest.passport());
        // A topLeft without width and aspectRatio is rejected with a toast, and manual mode stays
        // off.
        assertEquals("Manual Capture Parameters Are Wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(NativeSydeVio.getManualMode());
    }

    @Test
    public void autoTestingReadsTheHostsImagesInsteadOfTheCamera() throws Exception {
        // The frame given is a blank card with no text, so the surname read shows the scan came
        // from the host's test images, not this frame.
        ExampleRun.scan(start("DEF_MRZ").putExtra("user", "tester"), new JSONObject("{\"autoTesting\":\"true\"}"),
                TestImages.bitmap(TestImages.card(1000, 630)));
        assertEquals("200", codes().getString(0));
        assertEquals("HADDAD", new JSONObject(ExampleHostActivity.result).getJSONObject("mrz").getString("surname"));
    }

    @Test
    public void terminateScannerEndsTheScanWithAnEmptyResponse() throws Exception {
        ExampleRun.stopAfterFrames = 3;
        ExampleRun.scan(start("ARE_RES"), new JSONObject(), TestImages.bitmap(TestImages.card(1000, 630)));
        // With the scan cut off after three frames the host gets an empty JSON object, and the
        // kill flag is cleared afterwards.
        assertEquals("{}", ExampleHostActivity.result);
        assertFalse(NativeSydeVio.getKillApiFlag());
    }

    @Test
    public void hologramCheckWithoutAndWithAModel() throws Exception {
        Intent hologram = start("HOLO_DET").putExtra("hologram", true);
        ExampleRun.scan(hologram, new JSONObject("{\"hologramEnabled\":true}"), ScanJobsTest.passport());
        // With no model given, the hologram check reports 5007.
        assertEquals("5007", new JSONObject(ExampleHostActivity.result).getJSONObject("dataModel_hologram").getString("responseCode"));

        // the session's hologram settings name the labels the app lacks
        JSONObject session = ExampleRun.session("HOLO_DET");
        session.getJSONObject("client_config").put("hologram", new JSONObject("{\"threshold\":\"70\",\"min_passing_holograms\":\"1\","
                + "\"total_holograms\":\"1\",\"total_frames\":\"10\",\"mandatory_holograms\":[]}"));
        ExampleRun.scan(new Intent().putExtra("session", session.toString()).putExtra("hologram", true),
                new JSONObject("{\"hologramEnabled\":true}"), ScanJobsTest.passport());
        JSONObject labels = new JSONObject(ExampleHostActivity.result).getJSONObject("dataModel_hologram");
        assertEquals("5007", labels.getString("responseCode"));
        // The message, trailing space included, must match exactly.
        assertEquals("Labels folder not found ", labels.getString("resposseMessage"));

        // the runtime stand-in finds no hologram, so the check goes on until the user leaves
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        Files.write(new File(files, "hologram.txt").toPath(), "hologram_one\n".getBytes("UTF-8"));
        Files.write(new File(files, "hologram.tflite").toPath(), new byte[]{1, 2, 3, 4});
        // Capping the run at 20 frames ends the open-ended check; the host then holds no result
        // and an empty failure text.
        ExampleRun.maxFrames = 20;
        ExampleRun.scan(hologram, new JSONObject("{\"hologramEnabled\":true,\"modelPath\":\"hologram.tflite\",\"labelPath\":\"hologram.txt\"}"),
                ScanJobsTest.passport());
        assertNull(ExampleHostActivity.result);
        assertEquals("", ExampleHostActivity.failure);
    }
}
