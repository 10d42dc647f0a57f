/*
 * Holds eight read flags for one OCR mode and lets the object cross a Parcel. Only readFace,
 * readFreeText and readFrontCard start true; readBackCard and the rest start false.
 */
package com.telrinia.offline.configs.ocr.uae;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrConfig_areVisa implements Parcelable {

    public boolean readBarcode=false;
    public boolean readFace=true;
    public boolean readFreeText=true;
    public boolean readMrz1Back=false;
    public boolean readFront=false;
    public boolean readBack=false;
    public boolean readFrontCard=true;
    public boolean readBackCard=false;

    public OcrConfig_areVisa() {
        super();
    }

    /**
     * Reads nothing from the parcel, so a rebuilt object has the initializer defaults.
     */
    protected OcrConfig_areVisa(Parcel in) {
    }

    public static final Creator<OcrConfig_areVisa> CREATOR = new Creator<OcrConfig_areVisa>() {
        @Override
        public OcrConfig_areVisa createFromParcel(Parcel in) {
            return new OcrConfig_areVisa(in);
        }

        @Override
        public OcrConfig_areVisa[] newArray(int size) {
            return new OcrConfig_areVisa[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields; any added write needs a read in the same order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
