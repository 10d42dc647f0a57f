/*
 * OCR configuration with no fields that can pass through a Parcel. New and unparceled instances
 * are indistinguishable.
 */
package com.telrinia.offline.configs.ocr.hologram;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrConfig_Hologram implements Parcelable {



    /**
     * Reads nothing, keeping it aligned with the empty writeToParcel.
     */
    protected OcrConfig_Hologram(Parcel in) {
    }

    public OcrConfig_Hologram() {
        super();

    }

    public static final Creator<OcrConfig_Hologram> CREATOR = new Creator<OcrConfig_Hologram>() {
        @Override
        public OcrConfig_Hologram createFromParcel(Parcel in) {
            return new OcrConfig_Hologram(in);
        }

        @Override
        public OcrConfig_Hologram[] newArray(int size) {
            return new OcrConfig_Hologram[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the parcel for this type carries no payload.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
