/*
 * Plain holder for five strings read from an identity document; each setter stores its argument
 * unchanged and each getter returns it.
 */
package com.telrinia.offline.models.ocr;

public class OcrData {

    /**
     * All five start as null and stay null until their setters run.
     */
    private String  IdNo, DOB, Expiry, Nationality, name;

    public void setIdNo(String idNo) {
        IdNo = idNo;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setExpiry(String expiry) {
        Expiry = expiry;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getIdNo() {
        return IdNo;
    }

    public String getDOB() {
        return DOB;
    }

    public String getExpiry() {
        return Expiry;
    }

    public String getNationality() {
        return Nationality;
    }

    public String getName() {
        return name;
    }
}
