/*
 * Stand-in for the native library EzDocScanner behind com.SydeVio.NativeSydeVio: a Robolectric
 * shadow of only the native methods the SDK calls, doing plain image work on the bytes it gets.
 * The licence check always refuses. The card is the large region that differs from the frame's
 * border; sharpness is the variance of the Laplacian. NativeSydeVio's own Java runs as it is.
 */
package com.telrinia.stubs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezscannersdk.ezDetect.ScanActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(NativeSydeVio.class)
public class ShadowNativeSydeVio {

    /** Init's answer: 3, "license is not valid". */
    private static final int LICENSE_NOT_VALID = 3;
    /** Frames whose card is less sharp than this count as blurred. */
    private static final int BLURRED = 100;

    // the card of the last detected frame, kept for GetCropedCard, as the library keeps it
    private static int[] keptCrop = new int[0];
    private static int keptWidth, keptHeight;

    @RealObject
    private NativeSydeVio real;

    @Implementation
    protected int Init(Context context, String license) {
        return LICENSE_NOT_VALID;
    }

    @Implementation
    protected int[] DocumentDetect_FrameProcessingOffline(int width, int height, int cropHeight, int cropWidth, int orientation, byte[] nv21, int mode) {
        return detectInFrame(width, height, orientation, nv21);
    }

    @Implementation
    protected int[] DocumentDetect_FrameProcessing(int width, int height, int cropHeight, int cropWidth, int orientation, byte[] nv21, int mode) {
        return detectInFrame(width, height, orientation, nv21);
    }

    @Implementation
    protected int[] GetCropedCard() {
        real.setHeightWidthFromNative(keptHeight, keptWidth);
        return keptCrop;
    }

    @Implementation
    protected int[] DocumentDetect_RGBProcessing(int width, int height, int cropHeight, int cropWidth, int orientation, byte[] jpeg, int mode) {
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        int uw = ImageOps.turnsSides(orientation) ? h : w, uh = ImageOps.turnsSides(orientation) ? w : h;
        int[] upright = new int[uw * uh];
        int[] grey = new int[uw * uh];
        for (int y = 0; y < uh; y++) {
            for (int x = 0; x < uw; x++) {
                upright[y * uw + x] = pixels[ImageOps.sensorIndex(x, y, w, h, orientation)];
                grey[y * uw + x] = ImageOps.luma(upright[y * uw + x]);
            }
        }
        // no card in the picture: the whole picture, upright
        int[] card = ImageOps.findCard(grey, uw, uh);
        if (card == null) card = new int[]{0, 0, uw, uh};
        int cw = card[2] - card[0], ch = card[3] - card[1];
        int[] crop = new int[cw * ch];
        for (int y = 0; y < ch; y++) {
            System.arraycopy(upright, (card[1] + y) * uw + card[0], crop, y * cw, cw);
        }
        real.setHeightWidthFromNative(ch, cw);
        ScanActivity.setHeightWidth(ch, cw);
        return crop;
    }

    @Implementation
    protected int DetectBlur(Bitmap bitmap) {
        return sharpness(bitmap);
    }

    @Implementation
    protected int FrameBlurDetection(int width, int height, Bitmap bitmap) {
        return sharpness(bitmap);
    }

    private static int sharpness(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) pixels[i] = ImageOps.luma(pixels[i]);
        return ImageOps.sharpness(pixels, w, h);
    }

    /**
     * int[1] when there is no card or it is blurred; else the corners in the upright frame
     * (left-top, right-top, right-bottom, left-bottom) and the card's mean brightness as its
     * quality score.
     */
    private static int[] detectInFrame(int width, int height, int orientation, byte[] nv21) {
        int uw = ImageOps.turnsSides(orientation) ? height : width, uh = ImageOps.turnsSides(orientation) ? width : height;
        int[] grey = new int[uw * uh];
        for (int y = 0; y < uh; y++) {
            for (int x = 0; x < uw; x++) {
                grey[y * uw + x] = nv21[ImageOps.sensorIndex(x, y, width, height, orientation)] & 0xff;
            }
        }
        int[] card = ImageOps.findCard(grey, uw, uh);
        if (card == null) return new int[1];
        int cw = card[2] - card[0], ch = card[3] - card[1];
        int[] cardGrey = new int[cw * ch];
        int[] crop = new int[cw * ch];
        long brightness = 0;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int index = ImageOps.sensorIndex(card[0] + x, card[1] + y, width, height, orientation);
                cardGrey[y * cw + x] = nv21[index] & 0xff;
                crop[y * cw + x] = ImageOps.nv21Pixel(nv21, width, height, index);
                brightness += cardGrey[y * cw + x];
            }
        }
        if (ImageOps.sharpness(cardGrey, cw, ch) < BLURRED) return new int[1];
        keptCrop = crop;
        keptWidth = cw;
        keptHeight = ch;
        int quality = (int) Math.max(2, brightness / crop.length);
        return new int[]{card[0], card[1], card[2], card[1], card[2], card[3], card[0], card[3], quality};
    }
}
