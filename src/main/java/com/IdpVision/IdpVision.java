/*
 * Gives the SDK three image readers built on Tesseract, OpenCV and ZXing. detectTextFromImage
 * feeds the bitmap to one shared Tesseract engine as packed RGB bytes, collects each text line
 * with its box, then sorts the lines top to bottom. detectFaceFromImage runs a shared LBP cascade
 * on an equalised grey copy and crops around the biggest hit. detectBarcodeFromImage maps a format
 * name to ZXing formats and tries two binarisers in turn. Both shared engines are loaded lazily
 * under the class lock and then reused by every instance.
 */
package com.IdpVision;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's vision module: the text lines of a card image (Tesseract), the largest face on it
 * (OpenCV) and its barcodes (ZXing). Creating one is cheap; the OCR engine and the face
 * detector are loaded once and shared.
 */
public class IdpVision {

    /**
     * Asset path of the cascade; it is copied into the cache directory under its file name,
     * because CascadeClassifier loads from a file path.
     */
    private static final String FACE_CASCADE_ASSET = "facedetection/lbpcascade_frontalface_improved.xml";
    /**
     * Tesseract looks for this language's traineddata file inside the tessdata directory.
     */
    private static final String OCR_LANGUAGE = "eng";
    // room kept around a detected face, as a share of its size
    private static final double FACE_MARGIN = 0.3;

    // barcode types as callers name them, the first whose name the asked format contains wins
    private static final Map<String, List<BarcodeFormat>> BARCODE_FORMATS = new LinkedHashMap<String, List<BarcodeFormat>>();

    static {
        // Order matters because matching is by substring: a type such as PDF417_BARCODE lowercases
        // to pdf417_barcode and stops at pdf417.
        BARCODE_FORMATS.put("upc_ean", Arrays.asList(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13));
        BARCODE_FORMATS.put("upc_a", Collections.singletonList(BarcodeFormat.UPC_A));
        BARCODE_FORMATS.put("upc_e", Collections.singletonList(BarcodeFormat.UPC_E));
        BARCODE_FORMATS.put("ean_8", Collections.singletonList(BarcodeFormat.EAN_8));
        BARCODE_FORMATS.put("ean_13", Collections.singletonList(BarcodeFormat.EAN_13));
        BARCODE_FORMATS.put("pdf417", Collections.singletonList(BarcodeFormat.PDF_417));
        BARCODE_FORMATS.put("code_39", Collections.singletonList(BarcodeFormat.CODE_39));
        BARCODE_FORMATS.put("code_93", Collections.singletonList(BarcodeFormat.CODE_93));
        BARCODE_FORMATS.put("code_128", Collections.singletonList(BarcodeFormat.CODE_128));
        BARCODE_FORMATS.put("codabar", Collections.singletonList(BarcodeFormat.CODABAR));
        BARCODE_FORMATS.put("itf", Collections.singletonList(BarcodeFormat.ITF));
        BARCODE_FORMATS.put("qr_code", Collections.singletonList(BarcodeFormat.QR_CODE));
        BARCODE_FORMATS.put("data_matrix", Collections.singletonList(BarcodeFormat.DATA_MATRIX));
        BARCODE_FORMATS.put("aztec", Collections.singletonList(BarcodeFormat.AZTEC));
        BARCODE_FORMATS.put("maxicode", Collections.singletonList(BarcodeFormat.MAXICODE));
    }

    /**
     * Together with ocrDataPath this is shared by every instance. It is only touched inside the
     * IdpVision.class lock, the same monitor faceDetector's static synchronized method uses.
     */
    private static ITessAPI.TessBaseAPI ocrEngine;
    private static String ocrDataPath;
    private static CascadeClassifier faceDetector;

    /**
     * The image's text lines from top to bottom, or an empty array when it holds no text.
     * The language data is read from files/tessdata, where the controller copies it.
     */
    public String[] detectTextFromImage(Bitmap image, Context context) {
        // A null image gives an empty array, not null.
        if (image == null) return new String[0];
        List<int[]> boxes = new ArrayList<int[]>();
        final List<String> lines = new ArrayList<String>();
        // Setting the image, recognising and iterating all use state held in the single engine, so
        // the whole sequence is done under the lock.
        synchronized (IdpVision.class) {
            ITessAPI.TessBaseAPI engine = ocrEngine(context);
            TessAPI api = TessAPI.INSTANCE;
            // Three bytes per pixel with a row stride of 3 x width, matching rgbBytes' layout; for
            // example a 100-pixel-wide image has 300-byte rows.
            api.TessBaseAPISetImage(engine, rgbBytes(image), image.getWidth(), image.getHeight(), 3, 3 * image.getWidth());
            // A non-zero code means recognition failed, and the caller gets an empty array.
            if (api.TessBaseAPIRecognize(engine, null) != 0) return new String[0];
            ITessAPI.TessResultIterator iterator = api.TessBaseAPIGetIterator(engine);
            if (iterator == null) return new String[0];
            ITessAPI.TessPageIterator page = api.TessResultIteratorGetPageIterator(iterator);
            int level = ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE;
            IntBuffer left = IntBuffer.allocate(1), top = IntBuffer.allocate(1), right = IntBuffer.allocate(1), bottom = IntBuffer.allocate(1);
            do {
                Pointer text = api.TessResultIteratorGetUTF8Text(iterator, level);
                // In a do-while, continue jumps to the loop condition, so the iterator still
                // advances past a null or empty line.
                if (text == null) continue;
                String line = text.getString(0, "UTF-8").trim();
                // The native text is freed once it has been copied into a Java string.
                api.TessDeleteText(text);
                if (line.isEmpty()) continue;
                api.TessPageIteratorBoundingBox(page, level, left, top, right, bottom);
                // Each entry holds the top, the left and the line's original index, so the sorted
                // boxes can point back into lines.
                boxes.add(new int[]{top.get(0), left.get(0), lines.size()});
                lines.add(line);
            } while (api.TessResultIteratorNext(iterator, level) == ITessAPI.TRUE);
            api.TessResultIteratorDelete(iterator);
            // Clear drops the image and the results but keeps the loaded language data for the
            // next call.
            api.TessBaseAPIClear(engine);
        }
        // Tesseract reads block by block; callers want the lines in the order they stand
        Collections.sort(boxes, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                // Sorts by top, then by left. Lines at top 40 with left 300 and left 20 come out
                // as the left-20 one first, and a line at top 10 comes before both. Tops that
                // differ by even one pixel are ordered by top alone.
                return a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]);
            }
        });
        String[] sorted = new String[lines.size()];
        for (int i = 0; i < sorted.length; i++) {
            sorted[i] = lines.get(boxes.get(i)[2]);
        }
        return sorted;
    }

    /**
     * A new bitmap cut around the largest face, with some room around it, or null when there is
     * no face.
     */
    public Bitmap detectFaceFromImage(Bitmap image, Context context) {
        if (image == null) return null;
        // Throws IllegalStateException when the cascade cannot be loaded.
        CascadeClassifier detector = faceDetector(context);
        Mat rgba = new Mat();
        Mat grey = new Mat();
        MatOfRect faces = new MatOfRect();
        try {
            Utils.bitmapToMat(image, rgba);
            Imgproc.cvtColor(rgba, grey, Imgproc.COLOR_RGBA2GRAY);
            // Histogram equalisation evens out the contrast before detection.
            Imgproc.equalizeHist(grey, grey);
            // The smallest face searched for is 1/20 of the shorter side, but never under 24
            // pixels: 1250 x 880 gives 44, while 400 x 300 gives 24.
            int minSide = Math.max(24, Math.min(image.getWidth(), image.getHeight()) / 20);
            // Scale step 1.1, three neighbours needed and an empty maximum size, so there is no
            // upper limit.
            detector.detectMultiScale(grey, faces, 1.1, 3, 0, new Size(minSide, minSide), new Size());
            Rect largest = null;
            for (Rect face : faces.toArray()) {
                // Ties in area keep the first face found.
                if (largest == null || face.area() > largest.area()) largest = face;
            }
            if (largest == null) return null;
            // A 200 x 240 face at 100,50 gets margins of 60 and 72. That gives x = 40 and y = 0
            // (50 - 72, clamped at 0), right = 360 and bottom = 362, or the image height if that
            // is smaller.
            int marginX = (int) (largest.width * FACE_MARGIN);
            int marginY = (int) (largest.height * FACE_MARGIN);
            int x = Math.max(0, largest.x - marginX);
            int y = Math.max(0, largest.y - marginY);
            int right = Math.min(image.getWidth(), largest.x + largest.width + marginX);
            int bottom = Math.min(image.getHeight(), largest.y + largest.height + marginY);
            return Bitmap.createBitmap(image, x, y, right - x, bottom - y);
        } finally {
            // The native matrices are released on every exit, including the early null return and
            // exceptions.
            rgba.release();
            grey.release();
            faces.release();
        }
    }

    /**
     * The text of the barcode of the given type ("pdf417", "code_39", or a template block type
     * such as "qr_code" or "upc_ean"), or null when none is read. An unknown type tries all.
     */
    public String detectBarcodeFromImage(Bitmap image, Context context, String format) {
        if (image == null) return null;
        List<BarcodeFormat> formats = null;
        // A null format becomes an empty string, which contains no key, so every format is tried.
        String asked = format == null ? "" : format.toLowerCase();
        for (Map.Entry<String, List<BarcodeFormat>> entry : BARCODE_FORMATS.entrySet()) {
            if (asked.contains(entry.getKey())) {
                formats = entry.getValue();
                break;
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // POSSIBLE_FORMATS is set only when a key matched; without it, ZXing tries all the formats
        // it knows.
        if (formats != null) hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // The hybrid binariser is tried first; any ReaderException, such as not found, a
            // checksum error or a format error, leads to one retry with the global histogram
            // binariser.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (ReaderException notFound) {
                return null;
            }
        }
    }

    /**
     * Creates the engine on first use, and again when the context's files directory differs from
     * the one loaded. If Init3 fails, the new engine is deleted and the old one stays in place;
     * the old one is deleted only after the new one has loaded. Callers must hold the class lock.
     */
    private static ITessAPI.TessBaseAPI ocrEngine(Context context) {
        String dataPath = new File(context.getFilesDir(), "tessdata").getAbsolutePath();
        if (ocrEngine == null || !dataPath.equals(ocrDataPath)) {
            ITessAPI.TessBaseAPI engine = TessAPI.INSTANCE.TessBaseAPICreate();
            if (TessAPI.INSTANCE.TessBaseAPIInit3(engine, dataPath, OCR_LANGUAGE) != 0) {
                TessAPI.INSTANCE.TessBaseAPIDelete(engine);
                throw new IllegalStateException("OCR language data missing in " + dataPath);
            }
            if (ocrEngine != null) TessAPI.INSTANCE.TessBaseAPIDelete(ocrEngine);
            ocrEngine = engine;
            ocrDataPath = dataPath;
        }
        return ocrEngine;
    }

    /**
     * Loads the native library, copies the cascade asset and builds the classifier, once only;
     * later calls return it and ignore their context.
     */
    private static synchronized CascadeClassifier faceDetector(Context context) {
        if (faceDetector == null) {
            System.loadLibrary("opencv_java3");
            File cascade = new File(context.getCacheDir(), new File(FACE_CASCADE_ASSET).getName());
            try {
                InputStream in = context.getAssets().open(FACE_CASCADE_ASSET);
                OutputStream out = new FileOutputStream(cascade);
                byte[] buffer = new byte[8192];
                int read;
                // Copies in chunks of up to 8192 bytes until read reports the end of the stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException("face detector data missing", e);
            }
            CascadeClassifier detector = new CascadeClassifier(cascade.getAbsolutePath());
            // empty() is true when the cascade file did not load.
            if (detector.empty()) throw new IllegalStateException("face detector data unreadable");
            faceDetector = detector;
        }
        return faceDetector;
    }

    /**
     * Packs ARGB pixels into R, G, B bytes and drops alpha; the byte casts keep the low eight
     * bits, so 0xFF336699 becomes 0x33, 0x66, 0x99.
     */
    private static ByteBuffer rgbBytes(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length * 3);
        for (int pixel : pixels) {
            buffer.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel);
        }
        // flip sets the position back to 0 and the limit to the bytes written, so the native side
        // reads from the first pixel.
        buffer.flip();
        return buffer;
    }
}
