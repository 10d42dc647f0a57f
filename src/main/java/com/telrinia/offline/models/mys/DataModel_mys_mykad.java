/*
 * Holds the MyKad fields as plain strings and exposes some of them through the OcrModel getters.
 * The IC number is the document number and the whole name is the given name, while surname and
 * unstructured text are never filled.
 */
package com.telrinia.offline.models.mys;

import com.telrinia.offline.models.ocr.OcrModel;

/**
 * The fields read from a Malaysian MyKad; the date and place of birth come from the IC number.
 */
public class DataModel_mys_mykad implements OcrModel {

    private String name;
    private String nationality;
    private String sex;
    private String religion;
    private String address;
    private String uid;
    /**
     * Filled from the IC number rather than read off the card face; the tests expect the form 1985
     * 04 12, year first and space-separated.
     */
    private String dob;
    /**
     * Also derived from the IC number; the tests expect a full place name such as Federal
     * Territory of Kuala Lumpur.
     */
    private String placeOfBirth;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    @Override
    public String toString() {
        return "DataModel_mys_mykad [name=" + name + ", nationality=" + nationality + ", sex=" + sex
                + ", religion=" + religion + ", address=" + address + ", uid=" + uid + ", dob=" + dob
                + ", placeOfBirth=" + placeOfBirth + "]";
    }

    @Override
    public String get_unstructured_text() {
        // No raw text is kept for this card, so this is always null.
        return null;
    }

    @Override
    public String getDocument_number() {
        return uid;
    }

    @Override
    public String getGiven_name() {
        return name;
    }

    @Override
    public String getSurname() {
        // Names are not split, so the surname is always the empty string rather than null, and the
        // full name goes out as the given name.
        return "";
    }
}
