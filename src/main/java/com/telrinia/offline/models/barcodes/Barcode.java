/*
 * Parcelable contract exposing a holder's given name, surname and document number.
 */
package com.telrinia.offline.models.barcodes;

import android.os.Parcelable;

public interface Barcode extends Parcelable{
	public String getGiven_name();
	public String getSurname();
	public String getDocument_number();
}
