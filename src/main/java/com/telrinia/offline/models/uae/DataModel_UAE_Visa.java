/*
 * Holds the fields read from a visa as public strings, each also reachable through a getter and
 * setter, and exposes them through the OcrModel interface. The interface getters map onto these
 * fields. The document number is the uid. Both the given name and the surname return the same
 * single name field, so callers reading either get the whole name. No unstructured text is kept,
 * so that interface method yields null. toString lists every field.
 */
package com.telrinia.offline.models.uae;

import com.telrinia.offline.models.ocr.OcrModel;

public class DataModel_UAE_Visa implements OcrModel 
{
	public String uid; 
	public String file;
	public String passport_number;
	public String name;
	public String profession;
	public String sponsor;
	public String expiry_date;
	public String issue_date;
	public String place_of_issue;

	
	@Override
	public String toString(){
		return "DataModel_UAE_Visa [uid=" + uid 
				+ ", file=" + file 
				+ ", passport_number=" + passport_number
				+ ", name=" + name
				+ ", profession=" + profession
				+ ", sponsor=" + sponsor
				+ ", expiry_date=" + expiry_date 
				+ ", issue_date=" + issue_date
				+ ", place_of_issue=" + place_of_issue + "]";
	}

	public String getPlace_of_issue() {
		return place_of_issue;
	}

	public void setPlace_of_issue(String place_of_issue) {
		this.place_of_issue = place_of_issue;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getPassport_number() {
		return passport_number;
	}

	public void setPassport_number(String passport_number) {
		this.passport_number = passport_number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getExpiry_date() {
		return expiry_date;
	}

	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}

	public String getIssue_date() {
		return issue_date;
	}

	public void setIssue_date(String issue_date) 
	{
		this.issue_date = issue_date;
	}

	@Override
	public String get_unstructured_text() {
		return null;
	}

	@Override
	public String getDocument_number() {
		// The interface's document number comes from uid, not from passport_number.
		return uid;
	}

	@Override
	public String getGiven_name() {
		return name; 
	}

	@Override
	public String getSurname() {
		// Same value as getGiven_name: the name is never split into parts.
		return name;
	}

}
