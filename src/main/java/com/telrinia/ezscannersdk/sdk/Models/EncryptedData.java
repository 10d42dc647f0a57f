/*
 * A field-only packet. Gson reads the fields by reflection, so the field names themselves become
 * the JSON keys, and renaming a field changes what is sent. Only setters exist, and any field
 * never set stays null.
 */
package com.telrinia.ezscannersdk.sdk.Models;

/**
 * The packet that DataEncrypter and EncryptUtils fill and Gson writes: short field names, as sent.
 */
public class EncryptedData {

    private String a; // the IV, encrypted with the certificate
    private String b; // the AES key, encrypted with the certificate
    private String c; // the first encrypted image
    private String d; // the second encrypted image
    private String e; // the document type
    private String f; // the session id
    private String[] j; // the images, encrypted or as given
    private String k; // the offline payload
    private String l; // the NFC payload

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setJ(String[] j) {
        this.j = j;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setL(String l) {
        this.l = l;
    }
}
