/*
 * Hologram configuration with no state of its own. It can still be sent through a Parcel wherever
 * an Interface_hologramConfig is expected.
 */
package com.telrinia.offline.configs.hologram.generic;

import android.os.Parcel;

import com.telrinia.offline.configs.hologram.Interface_hologramConfig;

public class HologramConfig_generic implements Interface_hologramConfig {

    public static final Creator<HologramConfig_generic> CREATOR = new Creator<HologramConfig_generic>() {
        @Override
        public HologramConfig_generic createFromParcel(Parcel in) {
            // Reads nothing from the parcel, in step with writeToParcel writing nothing, so every
            // rebuilt copy is an equivalent empty instance.
            return new HologramConfig_generic();
        }

        @Override
        public HologramConfig_generic[] newArray(int size) {
            return new HologramConfig_generic[size];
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
