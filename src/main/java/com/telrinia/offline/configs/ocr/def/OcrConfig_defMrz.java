/*
 * Holds seven read flags for one OCR mode and lets the object cross a Parcel. This class has no
 * readBack field, unlike most of its siblings. readBarcode and readFreeText start false, and the
 * rest start true.
 */
package com.telrinia.offline.configs.ocr.def;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrConfig_defMrz implements Parcelable {

    public boolean readBarcode=false;
    public boolean readFace=true;
    public boolean readFreeText=false;
    public boolean readMrz1Back=true;
    public boolean readFront=true;
    public boolean readFrontCard=true;
    public boolean readBackCard=true;

    public OcrConfig_defMrz() {
        super();
    }

    /**
     * Takes nothing from the parcel, so an unparceled object has the initializer defaults
     * regardless of what the sender had set.
     */
    protected OcrConfig_defMrz(Parcel in) {
    }

    public static final Creator<OcrConfig_defMrz> CREATOR = new Creator<OcrConfig_defMrz>() {
        @Override
        public OcrConfig_defMrz createFromParcel(Parcel in) {
            return new OcrConfig_defMrz(in);
        }

        @Override
        public OcrConfig_defMrz[] newArray(int size) {
            return new OcrConfig_defMrz[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields; reads and writes must be added as a matching ordered pair to carry any
     * flag.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
