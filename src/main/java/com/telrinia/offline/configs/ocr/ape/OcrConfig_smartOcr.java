/*
 * Holds the read flags for one OCR mode as eight public booleans set by field initializers, and
 * lets the object cross a Parcel. Only readBarcode starts false; callers may change any flag
 * directly on an instance.
 */
package com.telrinia.offline.configs.ocr.ape;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrConfig_smartOcr implements Parcelable {

    public boolean readBarcode=false;
    public boolean readFace=true;
    public boolean readFreeText=true;
    public boolean readMrz1Back=true;
    public boolean readFront=true;
    public boolean readBack=true;
    public boolean readFrontCard=true;
    public boolean readBackCard=true;

    /**
     * Reads nothing from the parcel, in step with writeToParcel, so an instance rebuilt from a
     * Parcel has the initializer defaults rather than the sender's flag values.
     */
    protected OcrConfig_smartOcr(Parcel in) {
    }

    public OcrConfig_smartOcr() {
        super();

    }

    public static final Creator<OcrConfig_smartOcr> CREATOR = new Creator<OcrConfig_smartOcr>() {
        @Override
        public OcrConfig_smartOcr createFromParcel(Parcel in) {
            return new OcrConfig_smartOcr(in);
        }

        @Override
        public OcrConfig_smartOcr[] newArray(int size) {
            return new OcrConfig_smartOcr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields, so any flag meant to survive parceling needs a write here and a read in
     * the same order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
