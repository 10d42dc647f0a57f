/*
 * Holds the read flags for one OCR mode and lets the object cross a Parcel. readBarcode,
 * readFreeText and readFront start false, and the other five flags start true.
 */
package com.telrinia.offline.configs.ocr.are;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrConfig_areRes implements Parcelable {

    public boolean readBarcode=false;
    public boolean readFace=true;
    public boolean readFreeText=false;
    public boolean readMrz1Back=true;
    public boolean readFront=false;
    public boolean readBack=true;
    public boolean readFrontCard=true;
    public boolean readBackCard=true;

    public OcrConfig_areRes() {
        super();
    }

    /**
     * Consumes nothing from the parcel, matching the empty writeToParcel; the receiver gets a
     * fresh object whose flags are the field-initializer values.
     */
    protected OcrConfig_areRes(Parcel in) {
    }

    public static final Creator<OcrConfig_areRes> CREATOR = new Creator<OcrConfig_areRes>() {
        @Override
        public OcrConfig_areRes createFromParcel(Parcel in) {
            return new OcrConfig_areRes(in);
        }

        @Override
        public OcrConfig_areRes[] newArray(int size) {
            return new OcrConfig_areRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so flag changes made on the sending side are not carried across; any
     * added write must be mirrored in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
