/*
 * Three accuracy levels, each holding a fixed integer that getAccuracy returns.
 */
package com.telrinia.offline.configs;

public enum Enum_accuracyLevel {

    low(5),
    medium(10),
    high(15);

    int accuracy;

    Enum_accuracyLevel(int accuracy){
        this.accuracy = accuracy;
    }

    public int getAccuracy() {
        return accuracy;
    }
}
