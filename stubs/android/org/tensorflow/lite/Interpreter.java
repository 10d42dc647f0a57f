/*
 * Stand-in for the TensorFlow Lite runtime (org.tensorflow.lite.Interpreter), which no registry
 * serves for this host. It takes the model bytes but has no engine to run them, so every run
 * reports no detections: the count output is set to 0 and the other outputs are left as given.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

public class Interpreter {

    private final ByteBuffer model;

    public Interpreter(ByteBuffer model) {
        if (model == null || model.capacity() == 0) {
            throw new IllegalArgumentException("empty model");
        }
        this.model = model;
    }

    /**
     * Unlike TensorFlow Lite, no model runs; only the last output's first float is zeroed.
     */
    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        Object count = outputs.get(outputs.size() - 1);
        if (count instanceof float[]) {
            ((float[]) count)[0] = 0;
        }
    }
}
