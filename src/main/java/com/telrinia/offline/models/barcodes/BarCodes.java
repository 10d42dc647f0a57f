/*
 * Pairs a key with an encoded barcode string, and toString prints at most the barcode's first 50
 * characters.
 */
package com.telrinia.offline.models.barcodes;

public class BarCodes {

	private String key;
	private String encoded_value;

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		// Calls length() on the barcode, so a barcode must be set before printing; a 60-character
		// barcode prints characters 0 to 49.
		if (encoded_value.length() <= 50) {
			return "BarCodes [key=" + key + ", barcode=" + encoded_value + "]";
		} else {
			return "BarCodes [key=" + key + ", barcode=" + encoded_value.substring(0, 50) + "]";
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getBarcode() {
		return encoded_value;
	}

	public void setBarcode(String barcode) {
		this.encoded_value = barcode;
	}

}
