/*
 * Checks where scans look on a frame: Common_Helper's manual crop on a portrait frame, and
 * MrzDetector finding an MRZ block on a drawn page.
 */
package com.telrinia.offline.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.SydeVio.NativeSydeVio;
import com.telrinia.offline.utils.MrzDetector;
import com.telrinia.testing.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;

/** Where the scans look on a frame: the manual crop rectangle and the MRZ block. */
@RunWith(RobolectricTestRunner.class)
public class CardAreaRulesTest {

    @Test
    public void manualCropFitsAFrameTurnedAQuarter() {
        // a portrait frame (camera orientation 0) is turned to landscape before the crop
        NativeSydeVio.setWindowManagerWidth(1080);
        NativeSydeVio.setWindowManagerHeight(1920);
        Common_Helper helper = new Common_Helper();
        helper.viewwidth = 1080;
        helper.viewheight = 1920;
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The crop starts at (60, 622) and is 960 px wide; its height is 960 / 1.42 ≈ 676.06,
        // truncated to 676.
        Bitmap card = helper.cropGivenCoordinatesFromBitmap(frame, 0, 960, 60, 622, 1.42f);
        assertNotNull(card);
        assertEquals(960, card.getWidth());
        assertEquals(676, card.getHeight());
    }

    @Test
    public void mrzBlockIsFoundWhenItIsTheLastCandidate() {
        // OpenCV's native library must be loaded before any Mat is created.
        System.loadLibrary("opencv_java3");
        // one MRZ line low on the page, under half its width: only the two-line pass takes it
        BufferedImage page = TestImages.card(1000, 700);
        TestImages.text(page, 40, 610, 28, true, "P<GBRHADDAD<<OMAR<<<<<");
        Mat image = new Mat();
        Utils.bitmapToMat(TestImages.bitmap(page), image);
        Rect mrz = new MrzDetector().detectMrz(image);
        assertNotNull(mrz);
        // The text baseline is at y 610, so the block's centre must fall within 60 px of 600,
        // between 540 and 660.
        assertEquals(600, mrz.y + mrz.height / 2, 60);
    }
}
