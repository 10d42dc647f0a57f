/*
 * End-to-end tests that run the example host app's scan on drawn UAE and Qatar cards and check the
 * JSON it leaves in ExampleHostActivity.result. The card helper draws a face with a block of text
 * beside it. scan runs a session for a document type with one or two sides and asserts what every
 * successful scan must carry. Each test then checks the fields of its own document.
 */
package com.telrinia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.telrinia.testing.TestImages;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;

/** UAE resident ID, UAE visa and Qatar residence permit, scanned as the example host app does. */
@RunWith(RobolectricTestRunner.class)
public class IdCardScansTest {

    /**
     * With a 1000x630 card and faceX 60, the 250x320 face sits at (60, 210) and the text starts at
     * (360, 240), to the right of it.
     */
    private static Bitmap card(int width, int height, String[] lines, int faceX, boolean withFace) {
        BufferedImage card = TestImages.card(width, height);
        if (withFace) TestImages.face(card, faceX, height / 3, 250, 320);
        TestImages.text(card, faceX + 300, height / 3 + 30, 30, false, lines);
        return TestImages.bitmap(card);
    }

    /**
     * Asserts the common outcome (a first response code of 200, a value for the first face and a
     * first image) and leaves each caller to check its own fields.
     */
    private static JSONObject scan(String docType, Bitmap... sides) throws Exception {
        ExampleRun.scan(ExampleRun.session(docType), new JSONObject(), sides);
        JSONObject result = new JSONObject(ExampleHostActivity.result);
        assertEquals("200", result.getJSONArray("response_codes").getString(0));
        assertNotNull(result.getJSONArray("human_faces").getJSONObject(0).getString("value"));
        assertNotNull(ExampleHostActivity.img1);
        return result;
    }

    @Test
    public void uaeResidentIdFrontThenMrzBack() throws Exception {
        BufferedImage back = TestImages.card(1000, 630);
        // The three lines are a TD1 machine-readable zone, drawn with the flag set to true, unlike
        // the other texts.
        TestImages.text(back, 60, 500, 34, true, "ILARE78419851293456789<<<<<<<<",
                "8504124M2809159EGY<<<<<<<<<<<4", "HADDAD<<OMAR<SAMIR<<<<<<<<<<<<");
        JSONObject mrz = scan("ARE_RES", card(1000, 630, new String[]{"ID Number 784-1985-1234567-1", "Name: Omar Haddad"}, 60, true),
                TestImages.bitmap(back)).getJSONObject("mrz");
        // The document number is the nine characters after ILARE in the first MRZ line, not the
        // dashed ID number on the front.
        assertEquals("784198512", mrz.getString("document_number"));
        assertEquals("HADDAD", mrz.getString("surname"));
        // Taken from 850412 at the start of the second MRZ line and written year first;
        // nationality EGY follows the sex, expiry and check digits in that line.
        assertEquals("1985 04 12", mrz.getString("dob"));
        assertEquals("EGY", mrz.getString("nationality"));
        // A second side was given, so a second image must be set as well.
        assertNotNull(ExampleHostActivity.img2);
    }

    @Test
    public void uaeVisaPage() throws Exception {
        BufferedImage page = TestImages.card(1250, 880);
        TestImages.face(page, 160, 220, 240, 310);
        TestImages.text(page, 440, 230, 30, false, "U.I.D. No 784123456", "Passport No N1234567",
                "Issue Date 2023/01/15", "Expiry Date 2025/01/14", "Dubai");
        TestImages.text(page, 160, 620, 30, false, "OMAR SAMIR HADDAD", "ENGINEER", "GULF TRADING LLC");
        // The visa is one page, so scan gets one side.
        JSONObject visa = scan("ARE_VISA", TestImages.bitmap(page)).getJSONObject("ocr");
        assertEquals("784123456", visa.getString("uid"));
        assertEquals("N1234567", visa.getString("passport_number"));
        assertEquals("2023/01/15", visa.getString("issue_date"));
        assertEquals("2025/01/14", visa.getString("expiry_date"));
        // Drawn as Dubai but expected in uppercase, so the place of issue is uppercased on the way
        // out.
        assertEquals("DUBAI", visa.getString("place_of_issue"));
        assertEquals("OMAR SAMIR HADDAD", visa.getString("name"));
        assertEquals("ENGINEER", visa.getString("profession"));
        // Name, profession and sponsor come from the lower block, drawn apart from the upper one.
        assertEquals("GULF TRADING LLC", visa.getString("sponsor"));
    }

    @Test
    public void qatarResidencePermitFrontThenBarcodeBack() throws Exception {
        BufferedImage back = TestImages.card(1000, 630);
        // The back carries fields the front lacks (issue date, blood group, passport, serial)
        // beside a Code 39 barcode of the ID number.
        TestImages.text(back, 60, 80, 30, false, "Date of Issue 16/09/2023", "Blood Group O+", "Passport No N1234567", "Serial 00123456");
        TestImages.barcode(back, BarcodeFormat.CODE_39, "28440012345", 60, 430, 700, 140);
        JSONObject result = scan("QAT_RES", card(1000, 630, new String[]{"ID No 28440012345", "Date of birth 12/04/1985",
                "Date of expiry 15/09/2028", "Nationality JORDAN", "NAME: OMAR SAMIR HADDAD"}, 40, true), TestImages.bitmap(back));
        // Fields from both sides land in one ocr object; blood group, issue date and serial number
        // can only come from the back.
        JSONObject permit = result.getJSONObject("ocr");
        assertEquals("28440012345", permit.getString("id_number"));
        assertEquals("12/04/1985", permit.getString("date_of_birth"));
        assertEquals("15/09/2028", permit.getString("expiry"));
        assertEquals("JORDAN", permit.getString("nationality"));
        assertEquals("OMAR SAMIR HADDAD", permit.getString("name"));
        assertEquals("O+", permit.getString("blood_group"));
        assertEquals("16/09/2023", permit.getString("issue_date"));
        assertEquals("00123456", permit.getString("serial_number"));
        // The barcode holds the same ID as the front text.
        assertEquals("28440012345", result.getJSONArray("bar_codes").getJSONObject(0).getString("encoded_value"));
    }
}
