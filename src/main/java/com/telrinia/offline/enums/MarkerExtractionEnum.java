/*
 * Keys for extracted document elements; page_of_document's value is page_NUMBER_document_ocr,
 * unlike the others, whose values equal their names. SaveFaceAndCardImage keys the face with
 * human_face_main_0.
 */
package com.telrinia.offline.enums;

public enum MarkerExtractionEnum {

    page_of_document("page_NUMBER_document_ocr"),
    human_face_main_0("human_face_main_0"),
    human_face_alt_0("human_face_alt_0"),
    signature_0("signature_0"),
    signature_0_detected("signature_0_detected"),
    fingerprint_0("fingerprint_0"),
    ovi_0("ovi_0"),
    ovi_1("ovi_1");

    private final String value;

    MarkerExtractionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
