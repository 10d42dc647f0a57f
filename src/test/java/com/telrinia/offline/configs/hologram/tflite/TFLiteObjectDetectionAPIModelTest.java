/*
 * Loads the hologram detector through TFLiteObjectDetectionAPIModel.create from files in app
 * storage and from assets, checking that a frame runs through a created detector and that a
 * missing model surfaces as an IOException.
 */
package com.telrinia.offline.configs.hologram.tflite;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TFLiteObjectDetectionAPIModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsLabelsAndModelFromStorageAndRunsOnAFrame() throws Exception {
        File labels = new File(context.getFilesDir(), "hologram.txt");
        File model = new File(context.getFilesDir(), "hologram.tflite");
        // The labels file holds three lines, the first being ???; the model file is a short byte
        // array written by hand.
        Files.write(labels.toPath(), "???\nhologram_one\nhologram_two\n".getBytes("UTF-8"));
        Files.write(model.toPath(), new byte[]{0x1c, 0, 0, 0, 'T', 'F', 'L', '3'});
        // 300 and false are passed to create as given; the result is then used only through the
        // Classifier interface.
        Classifier detector = TFLiteObjectDetectionAPIModel.create(context, labels, model, 300, false);
        // the runtime stand-in has no engine: the frame goes through and nothing is found
        assertTrue(detector.recognizeImage(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)).isEmpty());
    }

    @Test
    public void aMissingModelFileIsAnIOException() throws Exception {
        File labels = new File(context.getFilesDir(), "hologram.txt");
        Files.write(labels.toPath(), "hologram_one\n".getBytes("UTF-8"));
        try {
            // A model path that was never written fails with IOException rather than returning a
            // detector.
            TFLiteObjectDetectionAPIModel.create(context, labels, new File(context.getFilesDir(), "none.tflite"), 300, false);
            fail("created without a model");
        } catch (IOException expected) {
        }
        try {
            // The asset-based overload fails the same way when the assets hold no such model.
            TFLiteObjectDetectionAPIModel.create(context.getAssets(), "hologramdetection.tflite", "file:///android_asset/hologramdetection.txt", 300, false);
            fail("created without a model");
        } catch (IOException expected) {
        }
    }
}
