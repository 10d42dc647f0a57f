/*
 * Keeps only a full name and exposes it through OcrModel as the given name; the document number,
 * surname and unstructured text getters return null, and toString prints the name.
 */
package com.telrinia.offline.models.uae;

import com.telrinia.offline.models.ocr.OcrModel;

public class ResidentIDModel implements OcrModel
{
	private String full_name;

	@Override
	public String toString() {
		return "ResidentIDModel [full_name=" + full_name + "]";
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	@Override
	public String get_unstructured_text() {
		return null;
	}

	@Override
	public String getDocument_number() {
		return null;
	}

	@Override
	public String getGiven_name() {
		return getFull_name(); 
	}

	@Override
	public String getSurname() {
		return null;
	}
}
