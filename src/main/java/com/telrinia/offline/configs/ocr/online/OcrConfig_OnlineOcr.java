/*
 * Holds eight read flags for one OCR mode and lets the object cross a Parcel. Only readBarcode
 * starts false; every other flag starts true.
 */
package com.telrinia.offline.configs.ocr.online;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrConfig_OnlineOcr implements Parcelable {

    public boolean readBarcode=false;
    public boolean readFace=true;
    public boolean readFreeText=true;
    public boolean readMrz1Back=true;
    public boolean readFront=true;
    public boolean readBack=true;
    public boolean readFrontCard=true;
    public boolean readBackCard=true;

    /**
     * Reads nothing, in step with writeToParcel, so the flags on the receiving side are the
     * field-initializer values.
     */
    protected OcrConfig_OnlineOcr(Parcel in) {
    }

    public OcrConfig_OnlineOcr() {
        super();

    }

    public static final Creator<OcrConfig_OnlineOcr> CREATOR = new Creator<OcrConfig_OnlineOcr>() {
        @Override
        public OcrConfig_OnlineOcr createFromParcel(Parcel in) {
            return new OcrConfig_OnlineOcr(in);
        }

        @Override
        public OcrConfig_OnlineOcr[] newArray(int size) {
            return new OcrConfig_OnlineOcr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields; to carry a flag, write it here and read it in the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
