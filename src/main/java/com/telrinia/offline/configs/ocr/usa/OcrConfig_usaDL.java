/*
 * OCR configuration holding eight per-instance read flags, a class-wide readHologram switch, and a
 * correctValueCounter seeded from the low accuracy level. Parceling carries only the counter:
 * writeToParcel writes it as one int, and CREATOR builds a fresh instance and restores the counter
 * through the setter. The boolean flags on the receiving side are therefore the field-initializer
 * values.
 */
package com.telrinia.offline.configs.ocr.usa;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrinia.offline.configs.Enum_accuracyLevel;
import com.telrinia.offline.configs.ocr.Interface_ocrConfig;

public class OcrConfig_usaDL implements Parcelable, Interface_ocrConfig {


    public boolean readBarcode = true;
    public boolean readFace = true;
    public boolean readFreeText = true;
    public boolean readMrz1Back = false;
    public boolean readFront = false;
    public boolean readBack = false;
    public boolean readFrontCard = true;
    public boolean readBackCard = true;
    /**
     * Static, so one value is shared by every instance and it is never written to a Parcel.
     */
    public static boolean readHologram = false;

    public int getCorrectValueCounter() {
        return correctValueCounter;
    }

    public void setCorrectValueCounter(int correctValueCounter) {
        this.correctValueCounter = correctValueCounter;
    }

    /**
     * The default comes from Enum_accuracyLevel.low; the setter applies no range check, so any int
     * is kept as given and round-trips through the parcel unchanged.
     */
    private int correctValueCounter = Enum_accuracyLevel.low.getAccuracy();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // must mirror what CREATOR reads back
        parcel.writeInt(correctValueCounter);
    }

    public static final Parcelable.Creator<OcrConfig_usaDL> CREATOR = new Parcelable.Creator<OcrConfig_usaDL>() {
        @Override
        public OcrConfig_usaDL createFromParcel(Parcel source) {
            // Constructing first resets every instance flag to its default; the single readInt
            // must match the single writeInt, so a counter of 3 written on one side comes back as
            // 3.
            OcrConfig_usaDL ocrConfig_genericPassport = new OcrConfig_usaDL();
            ocrConfig_genericPassport.setCorrectValueCounter(source.readInt());

            return ocrConfig_genericPassport;

        }

        @Override
        public OcrConfig_usaDL[] newArray(int size) {
            return new OcrConfig_usaDL[size];
        }
    };

}
