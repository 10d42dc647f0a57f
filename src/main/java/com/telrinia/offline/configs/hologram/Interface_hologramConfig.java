/*
 * Marker type for hologram configurations; it requires only Android Parcelable support.
 */
package com.telrinia.offline.configs.hologram;

import android.os.Parcelable;

public interface Interface_hologramConfig extends Parcelable {

}
