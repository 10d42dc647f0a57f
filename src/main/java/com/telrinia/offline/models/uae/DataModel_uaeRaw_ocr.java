/*
 * Wraps a single block of raw OCR text and exposes it through OcrModel as the unstructured text
 * and through toString; the no-argument constructor leaves it null. The structured getters return
 * empty strings, not null.
 */
package com.telrinia.offline.models.uae;

import com.telrinia.offline.models.ocr.OcrModel;

public class DataModel_uaeRaw_ocr implements OcrModel
{
	private String raw_text;
	
	public DataModel_uaeRaw_ocr(String raw_text){
		this.raw_text = raw_text;
	}
	
	public DataModel_uaeRaw_ocr(){
		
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
		return "";
	}

	@Override
	public String getGiven_name() {
		return "";
	}

	@Override
	public String getSurname() {
		return "";
	} 
}
