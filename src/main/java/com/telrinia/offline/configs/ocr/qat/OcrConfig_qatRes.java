/*
 * Holds eight read flags for one OCR mode and lets the object cross a Parcel. readFreeText,
 * readMrz1Back and readFront start false. readBarcode starts true here, unlike most sibling
 * configurations.
 */
package com.telrinia.offline.configs.ocr.qat;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrConfig_qatRes implements Parcelable {

    public boolean readBarcode=true;
    public boolean readFace=true;
    public boolean readFreeText=false;
    public boolean readMrz1Back=false;
    public boolean readFront=false;
    public boolean readBack=true;
    public boolean readFrontCard=true;
    public boolean readBackCard=true;

    public OcrConfig_qatRes() {
        super();
    }

    /**
     * Consumes nothing, matching the empty writeToParcel, so an unparceled instance has only the
     * defaults.
     */
    protected OcrConfig_qatRes(Parcel in) {
    }

    public static final Creator<OcrConfig_qatRes> CREATOR = new Creator<OcrConfig_qatRes>() {
        @Override
        public OcrConfig_qatRes createFromParcel(Parcel in) {
            return new OcrConfig_qatRes(in);
        }

        @Override
        public OcrConfig_qatRes[] newArray(int size) {
            return new OcrConfig_qatRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so flag changes made before parceling are lost on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
