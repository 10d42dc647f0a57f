/*
 * Stores eleven document fields, three of them single chars, and moves them through a Parcel in
 * one fixed order, with each char written as an int and cast back on read. Several setters replace
 * the digit 0 with a letter before storing: D for issuing_org, and O for nationality, surname and
 * given_name. The Parcel constructor and the other setters store values unchanged, so a parcel
 * round trip keeps exactly what was stored.
 */
package com.telrinia.offline.models.mrz;

import android.os.Parcel;
import android.os.Parcelable;

public class MrzModel1_v2 implements Parcelable, MrzModel_v2 {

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

	public MrzModel1_v2() {

	}

	protected MrzModel1_v2(Parcel in) {
		// Reads fields in the same order writeToParcel writes them; each int written from a char
		// fits in 16 bits, so the cast back to char loses nothing.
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

	public static final Creator<MrzModel1_v2> CREATOR = new Creator<MrzModel1_v2>() {
		@Override
		public MrzModel1_v2 createFromParcel(Parcel in) {
			return new MrzModel1_v2(in);
		}

		@Override
		public MrzModel1_v2[] newArray(int size) {
			return new MrzModel1_v2[size];
		}
	};

	@Override
	public String toString() {
		return "MrzModel1 [ID=" + ID + ", type=" + type + ", issuing_org=" + issuing_org + ", document_number="
				+ document_number + ", dob=" + dob + ", sex=" + sex + ", expiration_date=" + expiration_date
				+ ", nationality=" + nationality + ", surname=" + surname + ", given_name=" + given_name
				+ ", personal_number=" + personal_number + "]";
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
		// Replaces every 0 with D, so "A0C" is stored as "ADC"; a null argument throws
		// NullPointerException here, while the unmodified setters accept null.
		issuing_org = issuing_org.replaceAll("0", "D");
		this.issuing_org = issuing_org;
	}

	public String getDocument_number() {
		return document_number;
	}

	public void setDocument_number(String document_number) {
		this.document_number = document_number;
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

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		// Replaces every 0 with O, so "X0Y" becomes "XOY"; a null argument throws
		// NullPointerException.
		nationality = nationality.replaceAll("0", "O");
		this.nationality = nationality;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		// Same 0-to-O rewrite, so a surname containing a real digit 0 cannot pass through this
		// setter unchanged.
		surname = surname.replaceAll("0", "O");
		this.surname = surname;
	}

	public String getGiven_name() {
		return given_name;
	}

	public void setGiven_name(String given_name) {
		// Same 0-to-O rewrite as surname; other digits such as 1 or 8 are kept as they are.
		given_name = given_name.replaceAll("0", "O");
		this.given_name = given_name;
	}

	public String getPersonal_number() {
		return personal_number;
	}

	public void setPersonal_number(String personal_number) {
		this.personal_number = personal_number;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// writeInt stores each char's numeric value, and this order must mirror the Parcel
		// constructor.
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
