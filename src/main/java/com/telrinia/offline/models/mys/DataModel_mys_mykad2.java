/*
 * Plain holder for what one parse of a MyKad frame yields. Unlike DataModel_mys_mykad, it keeps
 * the address in parts (house number, street, pincode, state) and has no date or place of birth.
 */
package com.telrinia.offline.models.mys;

/**
 * What the MyKad parser finds in one frame; a field it did not find stays null.
 */
public class DataModel_mys_mykad2 {

    private String name;
    private String houseNo;
    private String street;
    private String pincode;
    private String state;
    private String nationality;
    private String religion;
    private String sex;
    /**
     * The IC number as read, such as 850412-14-5678 in the tests; Worker_MysMykad derives the date
     * and place of birth from a number in this form.
     */
    private String uid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
