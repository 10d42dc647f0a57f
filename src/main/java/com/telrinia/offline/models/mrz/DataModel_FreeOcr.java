/*
 * Wraps a raw text string, which is also returned as the unstructured text, plus a separate
 * raw_mrz string that only setRaw_mrz fills. The document number and both name getters always
 * return null.
 */
package com.telrinia.offline.models.mrz;

import com.telrinia.offline.models.ocr.OcrModel;

public class DataModel_FreeOcr implements OcrModel {
    private String raw_text;
    private String raw_mrz;

    public DataModel_FreeOcr(String raw_text){
        this.raw_text = raw_text;
    }

    public DataModel_FreeOcr(){

    }
    @Override
    public String get_unstructured_text() {
        return raw_text;
    }

    public void setRaw_mrz(String raw_mrz) {
        this.raw_mrz = raw_mrz;
    }

    public String getRaw_mrz() {
        return raw_mrz;
    }

    public String getRaw_text() {
        return raw_text;
    }

    public void setRaw_text(String raw_text) {
        this.raw_text = raw_text;
    }

    @Override
    public String toString() {
        // Prints raw_text only; raw_mrz does not appear in the output.
        return "DataModel_FreeOcr [raw_text=" + raw_text + "]";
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
