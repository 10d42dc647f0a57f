/*
 * Marker type for OCR configurations; it requires only Android Parcelable support.
 */
package com.telrinia.offline.configs.ocr;

import android.os.Parcelable;

public interface Interface_ocrConfig extends Parcelable {


}
