/*
 * Declares a detector that takes a Bitmap and returns Recognition results, each with a label, a
 * confidence and a box; TFLiteObjectDetectionAPIModel is the implementation given here.
 */
package com.telrinia.offline.configs.hologram.tflite;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * A detector of hologram marks on a card frame.
 */
public interface Classifier {

    List<Recognition> recognizeImage(Bitmap bitmap);

    /**
     * One thing found: its label, how sure the model is (0..1), and where it is in the square
     * model input.
     */
    class Recognition {
        private final String title;
        private final Float confidence;
        private RectF location;

        public Recognition(String title, Float confidence, RectF location) {
            this.title = title;
            this.confidence = confidence;
            this.location = location;
        }

        public String getTitle() {
            return title;
        }

        public Float getConfidence() {
            return confidence;
        }

        /**
         * Returns a copy, so changing the returned box leaves the stored one alone; setLocation,
         * by contrast, keeps the caller's object itself.
         */
        public RectF getLocation() {
            return new RectF(location);
        }

        public void setLocation(RectF location) {
            this.location = location;
        }
    }
}
