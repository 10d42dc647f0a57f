/*
 * Error message strings, each starting with its error code followed by an arrow and text.
 */
package com.telrinia.offline.constants.errors;

public class ErrorConstant {

    public static final String err0021_result_barcode_is_null_exception ="ERR0021 -> barcode is null";

    public static final String err0032_unable_parse_using_ocr ="ERR0032 -> Unable parse the document using OCR engine";
}
