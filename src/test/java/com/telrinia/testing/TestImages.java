/*
 * Draws synthetic card images for the tests with Java 2D: card gives a blank page, text, face and
 * barcode paint onto it, and bitmap converts the finished BufferedImage into an Android Bitmap for
 * the SDK. Fonts and the face photo are read from fixed paths on disk, and any failure to read or
 * draw them is rethrown as IllegalStateException.
 */
package com.telrinia.testing;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/** Card images made for the tests: text in DejaVu fonts, a face photo, barcodes. */
public final class TestImages {

    public static final String FACE_PHOTO = "/usr/lib/python3/dist-packages/skimage/data/astronaut.png";
    private static final String FONTS = "/usr/share/fonts/truetype/dejavu/";

    private TestImages() {
    }

    /** A white card of the given size with a light grey frame. */
    public static BufferedImage card(int width, int height) {
        // The whole card is filled with the off-white (250, 250, 245); nothing else is drawn.
        BufferedImage card = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = card.createGraphics();
        g.setColor(new Color(250, 250, 245));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return card;
    }

    /** Draws lines of text, one under the other, from (x, y); mono selects DejaVu Sans Mono (MRZ). */
    public static void text(BufferedImage image, int x, int y, int size, boolean mono, String... lines) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        try {
            Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONTS + (mono ? "DejaVuSansMono.ttf" : "DejaVuSans-Bold.ttf")));
            g.setFont(font.deriveFont((float) size));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        g.setColor(Color.BLACK);
        for (int i = 0; i < lines.length; i++) {
            // Lines are spaced at 1.2 times the size in the mono font and 1.5 otherwise,
            // truncated: size 34 gives (int) 51.0 = 51 px, and size 44 mono gives (int) 52.8 = 52
            // px.
            g.drawString(lines[i], x, y + i * (int) (size * (mono ? 1.2 : 1.5)));
        }
        g.dispose();
    }

    /** Pastes a head-and-shoulders cut of the face photo, scaled to the given box. */
    public static void face(BufferedImage image, int x, int y, int width, int height) {
        try {
            // The source region from (110, 0) to (340, 300) of the photo is scaled to fill the box
            // from (x, y) to (x + width, y + height).
            image.createGraphics().drawImage(ImageIO.read(new File(FACE_PHOTO)), x, y, x + width, y + height, 110, 0, 340, 300, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws a barcode of the given format holding text into the given box. */
    public static void barcode(BufferedImage image, BarcodeFormat format, String text, int x, int y, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
            for (int i = 0; i < matrix.getWidth(); i++) {
                for (int j = 0; j < matrix.getHeight(); j++) {
                    // Each matrix cell becomes one black or white pixel; a matrix reaching past
                    // the image makes setRGB throw, which surfaces as IllegalStateException.
                    image.setRGB(x + i, y + j, matrix.get(i, j) ? 0x000000 : 0xffffff);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Bitmap bitmap(BufferedImage image) {
        // getRGB returns ARGB ints in the default colour model, with full alpha for these opaque
        // images, so they fit ARGB_8888 directly.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** What the controller's copyAssets does: the OCR language data into files/tessdata. */
    public static void installOcrData(Context context) throws Exception {
        File dir = new File(context.getFilesDir(), "tessdata");
        dir.mkdirs();
        try (InputStream in = context.getAssets().open("trainneddata/eng.traineddata")) {
            // REPLACE_EXISTING lets the copy run again over a file left by an earlier call; mkdirs
            // does nothing when the folder already exists.
            Files.copy(in, new File(dir, "eng.traineddata").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
