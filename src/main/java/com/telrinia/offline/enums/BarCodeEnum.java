/*
 * Lists barcode markers and formats as enum constants, each carrying a string value identical to
 * its constant name, so getValue() and name() return the same text for every constant.
 */
package com.telrinia.offline.enums;

public enum BarCodeEnum {
    qr_code_0("qr_code_0"),
    qr_code_1("qr_code_1"),
    qr_code_detected("qr_code_detected"),
    qr_code_1_detected("qr_code_1_detected"),
    pdf417_code_detected("pdf417_code_detected"),
    pdf417_code_0("pdf417_code_0"),
    oneD_code_detected("oneD_code_detected"),
    oneD_code_0("oneD_code_0"),
    FORMAT_CODE_39("FORMAT_CODE_39"),
    FORMAT_UNKNOWN("FORMAT_UNKNOWN"),
    FORMAT_ALL_FORMATS("FORMAT_ALL_FORMATS"),
    FORMAT_CODE_128("FORMAT_CODE_128"),
    FORMAT_CODE_93("FORMAT_CODE_93"),
    FORMAT_CODABAR("FORMAT_CODABAR"),
    FORMAT_DATA_MATRIX("FORMAT_DATA_MATRIX"),
    FORMAT_EAN_13("FORMAT_EAN_13"),
    FORMAT_EAN_8("FORMAT_EAN_8"),
    FORMAT_ITF("FORMAT_ITF"),
    FORMAT_QR_CODE("FORMAT_QR_CODE"),
    FORMAT_UPC_A("FORMAT_UPC_A"),
    FORMAT_UPC_E("FORMAT_UPC_E"),
    FORMAT_PDF417("FORMAT_PDF417"),
    FORMAT_AZTEC("FORMAT_AZTEC");

    /**
     * Set once by the constructor and never changed; it is the text other code reads through
     * getValue().
     */
    private final String value;

    BarCodeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
