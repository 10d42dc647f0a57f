/*
 * Parcelable contract implemented by MrzModel1_v2 and MrzModel3_v2, exposing names and document
 * number.
 */
package com.telrinia.offline.models.mrz;

import android.os.Parcelable;

public interface MrzModel_v2 extends Parcelable{
	public String getGiven_name();
	public String getSurname();
	public String getDocument_number();
}
