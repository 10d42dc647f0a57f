/*
 * Loads a TensorFlow Lite SSD detector from a label file and a model file, taken from assets or
 * from storage, into an Interpreter, then runs it on bitmaps. recognizeImage scales each bitmap to
 * the square input size and packs its RGB pixels as bytes or normalised floats according to
 * isQuantized. It then runs the interpreter into four output arrays and turns the first count
 * entries into Recognition objects. The labels, input size, quantized flag and interpreter are set
 * once by create and only read afterwards.
 */
package com.telrinia.offline.configs.hologram.tflite;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An SSD object detector run by TensorFlow Lite: a square image in, boxes, classes, scores and
 * their count out.
 */
public class TFLiteObjectDetectionAPIModel implements Classifier {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    // how many boxes the model gives out
    private static final int NUM_DETECTIONS = 10;
    // float models take pixels scaled to -1..1
    private static final float IMAGE_MEAN = 128.0f;
    private static final float IMAGE_STD = 128.0f;

    /**
     * Holds one entry per line of the label file, in order, blank lines included, so a class index
     * from the model indexes straight into this list.
     */
    private final List<String> labels = new ArrayList<String>();
    private int inputSize;
    private boolean isQuantized;
    private Interpreter interpreter;

    private TFLiteObjectDetectionAPIModel() {
    }

    /** A detector from the host app's assets; the label file may be given as file:///android_asset/NAME. */
    public static Classifier create(AssetManager assetManager, String modelFilename, String labelFilename,
                                    int inputSize, boolean isQuantized) throws IOException {
        String labelAsset = labelFilename.startsWith(ASSET_PREFIX) ? labelFilename.substring(ASSET_PREFIX.length()) : labelFilename;
        return create(assetManager.open(labelAsset), assetManager.open(modelFilename), inputSize, isQuantized);
    }

    /** A detector from a label file and a model file in the app's storage. */
    public static Classifier create(Context context, File labelFile, File modelFile,
                                    int inputSize, boolean isQuantized) throws IOException {
        return create(new FileInputStream(labelFile), new FileInputStream(modelFile), inputSize, isQuantized);
    }

    private static Classifier create(InputStream labelStream, InputStream modelStream,
                                     int inputSize, boolean isQuantized) throws IOException {
        TFLiteObjectDetectionAPIModel model = new TFLiteObjectDetectionAPIModel();
        BufferedReader reader = new BufferedReader(new InputStreamReader(labelStream, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming removes surrounding spaces, so a label file with padded lines still
                // gives bare names.
                model.labels.add(line.trim());
            }
        } finally {
            reader.close();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream and copying stops there; a zero-length read
            // would also stop it.
            while ((read = modelStream.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            modelStream.close();
        }
        // The Interpreter takes the model as a direct ByteBuffer in native byte order, so the
        // bytes are copied out of the heap array into one; rewind returns the position to 0 after
        // put.
        ByteBuffer modelBuffer = ByteBuffer.allocateDirect(bytes.size()).order(ByteOrder.nativeOrder());
        modelBuffer.put(bytes.toByteArray()).rewind();
        model.inputSize = inputSize;
        model.isQuantized = isQuantized;
        try {
            model.interpreter = new Interpreter(modelBuffer);
        } catch (RuntimeException e) {
            // Wrapping the interpreter's RuntimeException lets callers handle a bad model file
            // through the same IOException as an unreadable one.
            throw new IOException("model could not be loaded", e);
        }
        return model;
    }

    @Override
    public List<Recognition> recognizeImage(Bitmap bitmap) {
        // Scaling to inputSize by inputSize ignores the bitmap's aspect ratio, so a wide card is
        // squeezed, and boxes come back in this square's pixels.
        Bitmap square = Bitmap.createScaledBitmap(bitmap, inputSize, inputSize, true);
        int[] pixels = new int[inputSize * inputSize];
        square.getPixels(pixels, 0, inputSize, 0, 0, inputSize, inputSize);
        // Allows three channels per pixel, one byte each when quantized and four-byte floats
        // otherwise: an input size of 300 needs 270000 or 1080000 bytes.
        ByteBuffer input = ByteBuffer.allocateDirect(pixels.length * 3 * (isQuantized ? 1 : 4)).order(ByteOrder.nativeOrder());
        for (int pixel : pixels) {
            // Takes red, green and blue from the ARGB int and drops alpha.
            int[] channels = {(pixel >> 16) & 0xff, (pixel >> 8) & 0xff, pixel & 0xff};
            for (int channel : channels) {
                if (isQuantized) {
                    // The cast keeps the low eight bits, so 200 is stored as the unsigned byte
                    // 200.
                    input.put((byte) channel);
                } else {
                    // For example, 0 becomes -1.0, 128 becomes 0.0 and 255 becomes 0.9921875.
                    input.putFloat((channel - IMAGE_MEAN) / IMAGE_STD);
                }
            }
        }
        // Returns the position to 0 so the interpreter reads the buffer from its start.
        input.rewind();

        float[][][] locations = new float[1][NUM_DETECTIONS][4];
        float[][] classes = new float[1][NUM_DETECTIONS];
        float[][] scores = new float[1][NUM_DETECTIONS];
        float[] count = new float[1];
        Map<Integer, Object> outputs = new HashMap<Integer, Object>();
        // Output indexes 0 to 3 are the model's boxes, classes, scores and detection count, in
        // that order; the arrays are sized for NUM_DETECTIONS results.
        outputs.put(0, locations);
        outputs.put(1, classes);
        outputs.put(2, scores);
        outputs.put(3, count);
        interpreter.runForMultipleInputsOutputs(new Object[]{input}, outputs);

        List<Recognition> recognitions = new ArrayList<Recognition>();
        // The count arrives as a float and is capped at NUM_DETECTIONS so the loop stays inside
        // the arrays.
        int found = Math.min(NUM_DETECTIONS, (int) count[0]);
        // Every result up to the count is kept, whatever its score. For inputSize 300, a box of
        // 0.1, 0.2, 0.5, 0.6 becomes the RectF 60, 30, 180, 150.
        for (int i = 0; i < found; i++) {
            // boxes come as top, left, bottom, right fractions of the input
            RectF location = new RectF(locations[0][i][1] * inputSize, locations[0][i][0] * inputSize,
                    locations[0][i][3] * inputSize, locations[0][i][2] * inputSize);
            int labelIndex = (int) classes[0][i];
            // A class index outside the label list comes back as its number in text rather than
            // throwing.
            String title = labelIndex >= 0 && labelIndex < labels.size() ? labels.get(labelIndex) : String.valueOf(labelIndex);
            recognitions.add(new Recognition(title, scores[0][i], location));
        }
        return recognitions;
    }
}
