/*
 * Common read access to OCR results across document-specific models.
 */
package com.telrinia.offline.models.ocr;

public interface OcrModel {
    String toString();

    String get_unstructured_text();

    String getDocument_number();

    String getGiven_name();

    String getSurname();
}
