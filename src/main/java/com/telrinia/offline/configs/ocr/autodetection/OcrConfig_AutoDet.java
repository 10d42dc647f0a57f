/*
 * OCR configuration with no fields that can pass through a Parcel. Any instance, whether newly
 * built or unparceled, is equivalent to any other.
 */
package com.telrinia.offline.configs.ocr.autodetection;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrConfig_AutoDet implements Parcelable {



    /**
     * Reads nothing, in step with writeToParcel writing nothing.
     */
    protected OcrConfig_AutoDet(Parcel in) {
    }

    public OcrConfig_AutoDet() {
        super();

    }

    public static final Creator<OcrConfig_AutoDet> CREATOR = new Creator<OcrConfig_AutoDet>() {
        @Override
        public OcrConfig_AutoDet createFromParcel(Parcel in) {
            return new OcrConfig_AutoDet(in);
        }

        @Override
        public OcrConfig_AutoDet[] newArray(int size) {
            return new OcrConfig_AutoDet[size];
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
