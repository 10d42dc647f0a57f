/*
 * Holds the read flags for one OCR mode and lets the object cross a Parcel. readFace,
 * readFreeText, readFrontCard and readBackCard start true, and the other instance flags start
 * false. readHologram is class-wide rather than per object.
 */
package com.telrinia.offline.configs.ocr.mys;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrConfig_mysMykad implements Parcelable {

    public boolean readBarcode=false;
    public boolean readFace=true;
    public boolean readFreeText=true;
    public boolean readMrz1Back=false;
    public boolean readFront=false;
    public boolean readBack=false;
    public boolean readFrontCard=true;
    public boolean readBackCard=true;
    /**
     * Static, so one value is shared by every instance and by all code using this class, and it is
     * not part of any object's parceled state.
     */
    public static boolean readHologram=false;

    public OcrConfig_mysMykad() {
        super();
    }

    /**
     * Reads nothing from the parcel, so the receiver sees the initializer defaults for all
     * instance flags.
     */
    protected OcrConfig_mysMykad(Parcel in) {
    }

    public static final Creator<OcrConfig_mysMykad> CREATOR = new Creator<OcrConfig_mysMykad>() {
        @Override
        public OcrConfig_mysMykad createFromParcel(Parcel in) {
            return new OcrConfig_mysMykad(in);
        }

        @Override
        public OcrConfig_mysMykad[] newArray(int size) {
            return new OcrConfig_mysMykad[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
