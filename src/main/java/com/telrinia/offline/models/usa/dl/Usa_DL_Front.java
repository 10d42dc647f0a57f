/*
 * Wraps raw OCR text, returned both as the unstructured text and from toString, and null when the
 * no-argument constructor is used; the document number and name getters return null rather than
 * empty strings.
 */
package com.telrinia.offline.models.usa.dl;

import com.telrinia.offline.models.ocr.OcrModel;

public class Usa_DL_Front implements OcrModel
{
	private String raw_text;
	
	public Usa_DL_Front(String raw_text){
		this.raw_text = raw_text;
	}
	
	public Usa_DL_Front(){
		
	}

	@Override
	public String toString() {
		return raw_text;
	}

	public String getRaw_text() {
		return raw_text;
	}

	public void setRaw_text(String raw_text) {
		this.raw_text = raw_text;
	}

	@Override
	public String get_unstructured_text() {
		return raw_text;
	}

	@Override
	public String getDocument_number() {
		return null;
	}

	@Override
	public String getGiven_name() {
		return null;
	}

	@Override
	public String getSurname() {
		return null;
	} 
}
