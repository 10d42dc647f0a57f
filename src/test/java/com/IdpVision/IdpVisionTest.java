/*
 * Robolectric tests of IdpVision's three detectors on card images drawn by TestImages: text lines,
 * a face crop and a PDF417 barcode. Each test checks a drawn card against its expected output and
 * then the blank card. On the blank card, text detection must give an empty array and the face and
 * barcode detectors must give null.
 */
package com.IdpVision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.telrinia.testing.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;

@RunWith(RobolectricTestRunner.class)
public class IdpVisionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final IdpVision vision = new IdpVision();
    /**
     * A 600x380 card with nothing drawn on it, the negative case shared by all three tests.
     */
    private final Bitmap blank = TestImages.bitmap(TestImages.card(600, 380));

    @Test
    public void readsTextLinesTopToBottom() throws Exception {
        // Only the text test installs the OCR data before detecting.
        TestImages.installOcrData(context);
        BufferedImage card = TestImages.card(900, 300);
        TestImages.text(card, 480, 80, 36, false, "Nationality");
        // Nationality is drawn first but further right on the same line, so the expected RESIDENT
        // CARD Nationality shows that words on one line are joined left to right, whatever the
        // drawing order.
        TestImages.text(card, 40, 80, 36, false, "RESIDENT CARD", "Name: Omar Haddad");
        assertArrayEquals(new String[]{"RESIDENT CARD Nationality", "Name: Omar Haddad"},
                vision.detectTextFromImage(TestImages.bitmap(card), context));
        assertEquals(0, vision.detectTextFromImage(blank, context).length);
    }

    @Test
    public void cutsOutTheFace() {
        BufferedImage card = TestImages.card(900, 560);
        TestImages.face(card, 560, 120, 300, 300);
        Bitmap face = vision.detectFaceFromImage(TestImages.bitmap(card), context);
        assertNotNull(face);
        // The face is drawn 300 by 300, so the crop may be smaller than that but no larger, and
        // must be wider than 60 pixels.
        assertTrue(face.getWidth() > 60 && face.getWidth() <= 300 && face.getHeight() <= 300);
        assertNull(vision.detectFaceFromImage(blank, context));
    }

    @Test
    public void decodesTheAskedBarcode() {
        BufferedImage card = TestImages.card(900, 400);
        TestImages.barcode(card, BarcodeFormat.PDF_417, "@ANSI 636014080102DL00410288DLDAQD1234562", 50, 50, 800, 300);
        // The format is named by the lowercase string pdf417, and the decoded text must match the
        // encoded text exactly.
        assertEquals("@ANSI 636014080102DL00410288DLDAQD1234562", vision.detectBarcodeFromImage(TestImages.bitmap(card), context, "pdf417"));
        assertNull(vision.detectBarcodeFromImage(blank, context, "pdf417"));
    }
}
