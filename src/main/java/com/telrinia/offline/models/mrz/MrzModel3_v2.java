/*
 * Holds the same eleven fields in the same Parcel order as MrzModel1_v2, with extra aliases:
 * getPassport_number and setPassport_number read and write document_number, and getGiven_names and
 * setGiven_names share given_name with getGiven_name and setGiven_name. The two given-name setters
 * clean the input differently, so the stored value depends on which setter ran last. issuing_org
 * is stored as given here, without a 0-to-D rewrite.
 */
package com.telrinia.offline.models.mrz;

import android.os.Parcel;
import android.os.Parcelable;

public class MrzModel3_v2 implements Parcelable, MrzModel_v2 {

	private char ID;
	private char type;
	private String issuing_org;
	private String document_number;
	private String dob;
	private char sex;
	private String expiration_date;
	private String nationality;
	private String surname;
	private String given_name;
	private String personal_number;

	public MrzModel3_v2() {
	}

	protected MrzModel3_v2(Parcel in) {
		// Reads fields in the order writeToParcel writes them; the char fields come back from ints
		// through a cast.
		this.ID = (char) in.readInt();
		this.type = (char) in.readInt();
		this.issuing_org = in.readString();
		this.document_number = in.readString();
		this.dob = in.readString();
		this.sex = (char) in.readInt();
		this.expiration_date = in.readString();
		this.nationality = in.readString();
		this.surname = in.readString();
		this.given_name = in.readString();
		this.personal_number = in.readString();
	}

	public static final Creator<MrzModel3_v2> CREATOR = new Creator<MrzModel3_v2>() {
		@Override
		public MrzModel3_v2 createFromParcel(Parcel in) {
			return new MrzModel3_v2(in);
		}

		@Override
		public MrzModel3_v2[] newArray(int size) {
			return new MrzModel3_v2[size];
		}
	};


	public String getGiven_name() {
		return given_name;
	}

	public void setGiven_name(String given_name) {
		// Replaces only 0 with O, so "A0B1" is stored as "AOB1", whereas setGiven_names would
		// store "AOBI".
		given_name = given_name.replaceAll("0", "O");
		this.given_name = given_name;
	}

	public char getID() {
		return ID;
	}

	public void setID(char iD) {
		ID = iD;
	}

	public char getType() {
		return type;
	}

	public void setType(char type) {
		this.type = type;
	}

	public String getIssuing_org() {
		return issuing_org;
	}

	public void setIssuing_org(String issuing_org) {
		// Stored unchanged, unlike MrzModel1_v2, whose setter turns each 0 into D.
		this.issuing_org = issuing_org;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		// Replaces every 0 with O; a null argument throws NullPointerException.
		surname = surname.replaceAll("0", "O");
		this.surname = surname;
	}

	public String getGiven_names() {
		return given_name;
	}

	public void setGiven_names(String given_names) {
		// Four rewrites run in turn: 0 to O, 8 to B, 1 to I, 7 to T. Each output is a letter that
		// no later step touches, so the order does not change the result; "A0871" becomes "AOBTI".
		given_names = given_names.replaceAll("0", "O");
		given_names = given_names.replaceAll("8", "B");
		given_names = given_names.replaceAll("1", "I");
		given_names = given_names.replaceAll("7", "T");
		this.given_name = given_names;
	}

	public String getPassport_number() {
		return document_number;
	}

	/**
	 * Writes the same field that getDocument_number returns.
	 */
	public void setPassport_number(String passport_number) {
		this.document_number = passport_number;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		// Replaces every 0 with O, so "X0Y" is stored as "XOY".
		nationality = nationality.replaceAll("0", "O");
		this.nationality = nationality;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public char getSex() {
		return sex;
	}

	public void setSex(char sex) {
		this.sex = sex;
	}

	public String getExpiration_date() {
		return expiration_date;
	}

	public void setExpiration_date(String expiration_date) {
		this.expiration_date = expiration_date;
	}

	public String getPersonal_number() {
		return personal_number;
	}

	public void setPersonal_number(String personal_number) {
		this.personal_number = personal_number;
	}

	@Override
	public String toString() {
		// Labels document_number as passport_number in the output.
		return "MrzModel3 [ID=" + ID + ", type=" + type + ", issuing_org=" + issuing_org + ", surname=" + surname
				+ ", given_name=" + given_name + ", passport_number=" + document_number + ", nationality="
				+ nationality + ", dob=" + dob + ", sex=" + sex + ", expiration_date=" + expiration_date
				+ ", personal_number=" + personal_number + "]";
	}

	@Override
	public String getDocument_number() {
		// Delegates to getPassport_number, so both return document_number.
		return getPassport_number();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// This order must match the Parcel constructor field by field, with the char fields
		// written as ints.
		parcel.writeInt(ID);
		parcel.writeInt(type);
		parcel.writeString(issuing_org);
		parcel.writeString(document_number);
		parcel.writeString(dob);
		parcel.writeInt(sex);
		parcel.writeString(expiration_date);
		parcel.writeString(nationality);
		parcel.writeString(surname);
		parcel.writeString(given_name);
		parcel.writeString(personal_number);
	}
}
