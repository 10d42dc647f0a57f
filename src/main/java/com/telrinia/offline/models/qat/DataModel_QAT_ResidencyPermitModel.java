/*
 * Holds fields read from a residency permit and exposes some of them through the OcrModel
 * interface. Several setters normalise their input before storing it: the ID number keeps only
 * digits, while birth date, expiry, passport expiry and name pass through Corrector. Nationality,
 * passport number, serial number, blood group and issue date are stored as given. Through the
 * interface the document number is the ID number and the whole name is the given name.
 */
package com.telrinia.offline.models.qat;

import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.utils.commonCorrectors.Corrector;

public class DataModel_QAT_ResidencyPermitModel implements OcrModel {

    private String id_number;
    private String date_of_birth;
    private String expiry;
    private String nationality;
    private String name;
    private String passport_number;
    private String passport_expiry;
    private String serial_number;


    private String blood_group;
    private String issue_date;


    @Override
    public String toString() {
        return "DataModel_QAT_ResidencyPermitModel [id_number=" + id_number + ", date_of_birth="
                + date_of_birth + ", expiry=" + expiry + ", nationality=" + nationality
                + ", name=" + name + ", passport_number=" + passport_number
                + ", passport_expiry=" + passport_expiry + ", serial_number=" + serial_number
                + ", blood_group=" + blood_group + ", issue_date=" + issue_date + "]";
    }

    public String getId_number() {
        return id_number;
    }

    /**
     * Input must be non-null because replaceAll is called on it; e.g. "28-4 356 7890" is stored as
     * "2843567890", and input with no digits is stored as an empty string.
     */
    public void setId_number(String id_number) {
        // remove all non-digit characters from the id number
        id_number = id_number.replaceAll("\\D", "");
        this.id_number = id_number;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        // The stored value is whatever Corrector.correctDate returns, so getDate_of_birth can
        // differ from the raw OCR text passed in.
        date_of_birth = Corrector.correctDate(date_of_birth);
        this.date_of_birth = date_of_birth;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        expiry = Corrector.correctDate(expiry);
        this.expiry = expiry;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // getName and getGiven_name both return this corrected value, not the raw argument.
        name = Corrector.correctName(name);
        this.name = name;
    }

    public String getPassport_number() {
        return passport_number;
    }

    public void setPassport_number(String passport_number) {
        this.passport_number = passport_number;
    }

    public String getPassport_expiry() {
        return passport_expiry;
    }

    public void setPassport_expiry(String passport_expiry) {
        passport_expiry = Corrector.correctDate(passport_expiry);
        this.passport_expiry = passport_expiry;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    @Override
    public String get_unstructured_text() {
        // This model keeps no raw text, so callers get null here.
        return null;
    }

    @Override
    public String getDocument_number() {
        return id_number;
    }

    @Override
    public String getGiven_name() {
        return name;
    }

    @Override
    public String getSurname() {
        // The name is never split, so the surname is always an empty string and getGiven_name
        // carries the full name.
        return "";
    }


    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        // Unlike the other date setters, the issue date is stored without going through
        // Corrector.correctDate.
        this.issue_date = issue_date;
    }
}
