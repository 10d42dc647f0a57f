/*
 * End-to-end tests of the example host app's scan for three kinds of document: licences with a
 * PDF417 back, the Malaysian MyKad, and template documents whose fields a client_config JSON in
 * the session describes. Helpers draw fronts, barcode backs and QR cards with TestImages, scan
 * runs a session and parses ExampleHostActivity.result, and each test checks the fields, barcodes
 * and faces of the response. Client info data in NativeSydeVio is cleared after every test.
 */
package com.telrinia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.SydeVio.NativeSydeVio;
import com.google.zxing.BarcodeFormat;
import com.telrinia.offline.workers.mys.mykad.Worker_MysMykad;
import com.telrinia.testing.TestImages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;

/** US and Canadian licences, the Malaysian MyKad and a template (SMART_OCR) card, scanned as the example does. */
@RunWith(RobolectricTestRunner.class)
public class MoreDocumentScansTest {

    /**
     * A 1000x630 front with a 260x330 face at (60, 200) and the given lines drawn from (360, 250),
     * to the right of the face.
     */
    private static Bitmap front(String... lines) {
        BufferedImage card = TestImages.card(1000, 630);
        TestImages.face(card, 60, 200, 260, 330);
        TestImages.text(card, 360, 250, 30, false, lines);
        return TestImages.bitmap(card);
    }

    /**
     * A back that is nearly all barcode: an 880x380 PDF417 symbol at (60, 120) on a 1000x630 card.
     */
    private static Bitmap pdf417(String text) {
        BufferedImage card = TestImages.card(1000, 630);
        TestImages.barcode(card, BarcodeFormat.PDF_417, text, 60, 120, 880, 380);
        return TestImages.bitmap(card);
    }

    @After
    public void noClientData() {
        // Clears the client info data held by NativeSydeVio, so data given in one test does not
        // reach the next.
        NativeSydeVio.setClientInfoData(null);
    }

    /**
     * Unlike the scan helper in IdCardScansTest, this asserts nothing; each test checks what it
     * needs.
     */
    private static JSONObject scan(JSONObject session, Bitmap... sides) throws Exception {
        ExampleRun.scan(session, new JSONObject(), sides);
        return new JSONObject(ExampleHostActivity.result);
    }

    /**
     * Scans a licence front and a PDF417 back built from the same payload. It then checks the
     * common result: code 200, one barcode keyed pdf417 whose value equals the payload, a face,
     * and images for both sides.
     */
    private static void assertLicence(String docType, String aamva, Bitmap front) throws Exception {
        JSONObject result = scan(ExampleRun.session(docType), front, pdf417(aamva));
        assertEquals("200", result.getJSONArray("response_codes").getString(0));
        JSONObject barcode = result.getJSONArray("bar_codes").getJSONObject(0);
        assertEquals("pdf417", barcode.getString("key"));
        // The payload, line breaks and control characters included, must come back character for
        // character.
        assertEquals(aamva, barcode.getString("encoded_value"));
        assertNotNull(result.getJSONArray("human_faces").getJSONObject(0).getString("value"));
        assertNotNull(ExampleHostActivity.img1);
        assertNotNull(ExampleHostActivity.img2);
    }

    @Test
    public void usLicenceWithAStateCode() throws Exception {
        // The document type is given in lowercase here and in uppercase for the Canadian licence;
        // both must scan to code 200.
        assertLicence("usa_ca_dl_v2", "@\n\u001e\rANSI 636014080102DL00410120ZC01610010DLDAQD1234562\nDCSHADDAD\nDACOMAR\nDBB04121985\n",
                front("DL D1234562", "LN HADDAD", "FN OMAR", "DOB 04/12/1985"));
    }

    @Test
    public void canadianLicence() throws Exception {
        assertLicence("CAN_ON_DL", "@\n\u001e\rANSI 636012080002DL00410100ZO01410010DLDAQH12345678950412\nDCSHADDAD\nDACOMAR\n",
                front("H1234-56789-50412", "HADDAD, OMAR", "DOB 1985/04/12"));
    }

    @Test
    public void myKadFrontAndIcNumberBack() throws Exception {
        BufferedImage card = TestImages.card(1000, 630);
        // Unlike the other cards, the face is on the right and the text on the left, in two blocks
        // with smaller type.
        TestImages.face(card, 690, 120, 250, 300);
        TestImages.text(card, 40, 420, 24, false, "OMAR BIN SAMIR", "NO 12 JALAN MERDEKA", "TAMAN SERI", "50450", "KUALA LUMPUR");
        TestImages.text(card, 560, 475, 24, false, "WARGANEGARA", "ISLAM", "LELAKI");
        BufferedImage back = TestImages.card(1000, 630);
        // The back carries only the IC number, in large type.
        TestImages.text(back, 200, 470, 44, false, "850412-14-5678");
        JSONObject result = scan(ExampleRun.session("MYS_MYKAD"), TestImages.bitmap(card), TestImages.bitmap(back));
        assertEquals("200", result.getJSONArray("response_codes").getString(0));
        JSONObject kad = result.getJSONObject("ocr");
        assertEquals("OMAR BIN SAMIR", kad.getString("name"));
        // The five address lines are joined with single spaces, in drawing order.
        assertEquals("NO 12 JALAN MERDEKA TAMAN SERI 50450 KUALA LUMPUR", kad.getString("address"));
        assertEquals("850412-14-5678", kad.getString("uid"));
        assertEquals("LELAKI", kad.getString("sex"));
        assertEquals("WARGANEGARA", kad.getString("nationality"));
        assertEquals("ISLAM", kad.getString("religion"));
        // Derived from the 850412 at the start of the IC number rather than read from the card;
        // the place of birth is derived from the number as well.
        assertEquals("1985 04 12", kad.getString("dob"));
        assertEquals("Federal Territory of Kuala Lumpur", kad.getString("placeOfBirth"));

        // the client's address matches what is read: no mismatch, and the address stays the client's
        String address = "NO 12 JALAN MERDEKA TAMAN SERI 50450 KUALA LUMPUR";
        // This run passes an Intent carrying the session and a clientInfo JSON whose uid and
        // address equal what the card gives.
        ExampleRun.scan(new Intent().putExtra("session", ExampleRun.session("MYS_MYKAD").toString())
                .putExtra("clientInfo", "{\"uid\":\"850412-14-5678\",\"address\":\"" + address + "\"}"), new JSONObject(), TestImages.bitmap(card), TestImages.bitmap(back));
        result = new JSONObject(ExampleHostActivity.result);
        // Comparing the whole array as text checks that 200 is the only code, so any extra code
        // would fail here.
        assertEquals("[\"200\"]", result.getJSONArray("response_codes").toString());
        assertEquals(address, result.getJSONObject("ocr").getString("address"));
    }

    @Test
    public void myKadNumberGivesDateAndPlaceOfBirth() {
        Worker_MysMykad worker = new Worker_MysMykad();
        // The first six digits, 850412, become 1985 04 12.
        assertEquals("1985 04 12", worker.extractDOB("850412-14-5678"));
        assertEquals("Federal Territory of Kuala Lumpur", worker.extractPOB("850412-14-5678"));
        // Fewer than six digits give null rather than a partial date.
        assertNull(worker.extractDOB("85041"));
    }

    @Test
    public void templateCardWithAndWithoutAFaceLandmark() throws Exception {
        BufferedImage card = TestImages.card(1000, 630);
        TestImages.face(card, 60, 130, 220, 280);
        TestImages.text(card, 330, 170, 34, false, "OMAR HADDAD");
        TestImages.text(card, 330, 260, 34, false, "Document N1234567");
        TestImages.text(card, 330, 350, 26, false, "Issued in Testville");
        TestImages.barcode(card, BarcodeFormat.QR_CODE, "N1234567|HADDAD", 800, 180, 160, 160);
        // Page 1 of a template, with height and width equal to the card's 1000x630 so that
        // vertices are card pixels. Each cropHints entry names a field, its block type, an
        // optional regex and the box to read.
        String page = "{\"page_index\":\"1\",\"votes\":\"2\",\"timeout\":\"60\",\"height\":\"630\",\"width\":\"1000\",\"cropHints\":["
                + "{\"identifier\":\"full_name\",\"blockType\":\"free_text\",\"vertices\":{\"x\":320,\"y\":130,\"width\":450,\"height\":55}},"
                + "{\"identifier\":\"document_number\",\"blockType\":\"free_text\",\"regex\":\"[A-Z][0-9]{7}\",\"vertices\":{\"x\":320,\"y\":220,\"width\":450,\"height\":55}},"
                + "{\"identifier\":\"issue_text\",\"blockType\":\"raw_text\",\"vertices\":{\"x\":320,\"y\":315,\"width\":450,\"height\":50}},"
                + "{\"identifier\":\"card_qr\",\"blockType\":\"qr_code\",\"vertices\":{\"x\":780,\"y\":160,\"width\":200,\"height\":200}}]}";
        // A landmark entry whose human_face_main_0 box matches the face drawn at (60, 130) with
        // size 220x280.
        String face = ",\"landmark\":[{\"height\":\"630\",\"width\":\"1000\",\"cropHints\":[{\"identifier\":\"human_face_main_0\","
                + "\"vertices\":{\"x\":60,\"y\":130,\"width\":220,\"height\":280}}]}]";
        // The same card is scanned twice, first with the face landmark and then with none.
        for (String landmark : new String[]{face, ""}) {
            JSONObject result = scan(new JSONObject("{\"doc_type\":\"TST_ID\",\"client_config\":{\"ocr\":[" + page + "]" + landmark + "}}"),
                    TestImages.bitmap(card));
            assertEquals("200", result.getJSONArray("response_codes").getString(0));
            JSONObject fields = result.getJSONObject("ocr");
            assertEquals("OMAR HADDAD", fields.getString("full_name"));
            // The box reads Document N1234567, and the regex leaves only N1234567.
            assertEquals("N1234567", fields.getString("document_number"));
            // A raw_text block comes back under the key raw_text, not under its identifier
            // issue_text.
            assertEquals("Issued in Testville", fields.getString("raw_text"));
            assertEquals("N1234567|HADDAD", result.getJSONArray("bar_codes").getJSONObject(0).getString("encoded_value"));
            // human_faces is present exactly when a face landmark was given; the text and barcode
            // fields do not depend on it.
            assertEquals(landmark.isEmpty(), !result.has("human_faces"));
        }
    }

    /**
     * One page with a single 240x240 qr_code box at (380, 190), which encloses the 200x200 code
     * that qrCard draws at (400, 210) with 20 pixels to spare on each side.
     */
    private static String qrPage(String index, String name) {
        return "{\"page_index\":\"" + index + "\",\"votes\":\"2\",\"timeout\":\"60\",\"height\":\"630\",\"width\":\"1000\",\"cropHints\":["
                + "{\"identifier\":\"" + name + "\",\"blockType\":\"qr_code\",\"vertices\":{\"x\":380,\"y\":190,\"width\":240,\"height\":240}}]}";
    }

    private static Bitmap qrCard(String text) {
        BufferedImage card = TestImages.card(1000, 630);
        TestImages.barcode(card, BarcodeFormat.QR_CODE, text, 400, 210, 200, 200);
        return TestImages.bitmap(card);
    }

    @Test
    public void templateOfTwoPagesGivesTheBarcodesOfBoth() throws Exception {
        // Two pages, with indexes 1 and 2, and two sides, each carrying its own QR code.
        JSONObject result = scan(new JSONObject("{\"doc_type\":\"TST_ID\",\"client_config\":{\"ocr\":["
                + qrPage("1", "front_qr") + "," + qrPage("2", "back_qr") + "]}}"), qrCard("FRONT-123"), qrCard("BACK-456"));
        JSONArray barcodes = result.getJSONArray("bar_codes");
        assertEquals(2, barcodes.length());
        String both = barcodes.getJSONObject(0).getString("encoded_value") + " " + barcodes.getJSONObject(1).getString("encoded_value");
        // Only the presence of both values is checked, so the order of bar_codes may vary; the
        // joined string serves as the failure message.
        assertTrue(both, both.contains("FRONT-123") && both.contains("BACK-456"));
    }

    @Test
    public void templateFieldAfterARejectedReadingIsStillRead() throws Exception {
        BufferedImage card = TestImages.card(1000, 630);
        TestImages.text(card, 330, 170, 34, false, "valid in Testville");
        TestImages.text(card, 330, 260, 34, false, "OMAR HADDAD");
        // A field template taking an identifier, an optional regex clause ending in a comma, and
        // the y of the box. With full_name, an empty string and 220, it gives a full_name field at
        // y 220 with no regex key.
        String field = "{\"identifier\":\"%s\",\"blockType\":\"free_text\",%s\"vertices\":{\"x\":320,\"y\":%d,\"width\":450,\"height\":55}}";
        // The page timeout is 6 here, against 60 in the other templates.
        String page = "{\"page_index\":\"1\",\"votes\":\"2\",\"timeout\":\"6\",\"height\":\"630\",\"width\":\"1000\",\"cropHints\":[%s]}";
        // a lowercase reading is no reading of its field: the field after it is read all the same
        String twoFields = String.format(page, String.format(field, "place", "\"regex\":\"[A-Z]+\",", 130) + ","
                + String.format(field, "full_name", "", 220));
        JSONObject result = scan(new JSONObject("{\"doc_type\":\"TST_ID\",\"client_config\":{\"ocr\":[" + twoFields + "]}}"),
                TestImages.bitmap(card));
        // Only full_name is asserted; nothing is checked about place.
        assertEquals("OMAR HADDAD", result.getJSONObject("ocr").getString("full_name"));
    }
}
