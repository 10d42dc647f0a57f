/*
 * Holds one face crop as a key and a string value, and can be written to and read back from a
 * Parcel.
 */
package com.telrinia.offline.models.face;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One face crop in a response: its marker key (human_face_main_0) and the Base64 JPEG.
 */
public class Face implements Parcelable {

    private String key;
    private String value;

    public Face() {
    }

    /**
     * Reads the two strings in the order writeToParcel writes them; changing one order without the
     * other would swap key and value.
     */
    protected Face(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    /**
     * Required by Parcelable to rebuild Face objects, singly or as arrays, from a Parcel.
     */
    public static final Creator<Face> CREATOR = new Creator<Face>() {
        @Override
        public Face createFromParcel(Parcel in) {
            return new Face(in);
        }

        @Override
        public Face[] newArray(int size) {
            return new Face[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
