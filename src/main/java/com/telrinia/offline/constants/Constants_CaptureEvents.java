/*
 * Names the capture events that scanning code reports, as string constants; SaveFaceAndCardImage
 * passes the literal strings detectFaceBlur and readFace to eventCaptured, matching two of these
 * values.
 */
package com.telrinia.offline.constants;

public class Constants_CaptureEvents {

    public static final String cameraInitComplete = "cameraInitComplete";
    public static final String startingScan = "startingScan";
    public static final String readBarcode = "readBarcode";
    public static final String readFace="readFace";
    public static final String readFreeText="readFreeText";
    public static final String readText="readText";
    public static final String readMrzBack1="readMrzBack1";
    public static final String readFront = "readFront";
    public static final String readBack = "readBack";
    /**
     * The value differs from the field name, so receivers see hologramStatusCallback, not
     * readHologram.
     */
    public static final String readHologram = "hologramStatusCallback";
    public static final String hologramDetectionComplete = "hologramDetectionComplete";
    public static final String detectBlur = "detectBlur";
    public static final String progress = "progress";
    public static final String hologramDetectionError="hologramDetectionError";
    public static final String detectFaceBlur="detectFaceBlur";
}
