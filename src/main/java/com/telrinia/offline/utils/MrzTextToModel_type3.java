/*
 * Builds a two-line machine-readable-zone reading into an MrzModel3_v2 by reading fixed character
 * positions. parse splits the text on newlines and hands line one to parseLineOne (ID, type,
 * issuing org, surname and given names) and line two to parseLineTwo (passport number,
 * nationality, dates, sex, personal number). Only after both lines are read does verifyModel swap
 * digits for look-alike letters in the name, nationality and issuing fields. All three steps write
 * into the single mrzModel3 field, which each parse call replaces.
 */
package com.telrinia.offline.utils;

import com.telrinia.offline.models.mrz.MrzModel3_v2;
import com.telrinia.offline.models.mrz.MrzModel_v2;

/*
 * This class will convert MRZ text to Model.
 */
public class MrzTextToModel_type3 {

	// helper for formatting MRZ fields
	FormatMrzText			formatMrzText			= new FormatMrzText();

	/**
	 * Model being filled by the current parse call; a new one is created on every call, so results
	 * from an earlier call are never mixed in.
	 */
	private MrzModel3_v2	mrzModel3;

	public MrzModel_v2 parse(String mrzCode) {

		// Returns null on any exception from splitting, line one or verification; line-two
		// failures are swallowed inside parseLineTwo, so a partly filled model can still come
		// back.
		try {
			mrzModel3 = new MrzModel3_v2();
			// Input with fewer than two lines makes lines[1] throw, so parse returns null.
			String[] lines = mrzCode.split("\n");
			parseLineOne(lines[0]);
			parseLineTwo(lines[1]);
			verifyModel();
		} catch (Exception e) {
			return null;
		}
		return mrzModel3;
	}

	/**
	 * Must run after both lines are parsed, because nationality is only set by parseLineTwo; each
	 * field is corrected only when non-null.
	 */
	private void verifyModel() {
		if (mrzModel3 != null) {

			if (mrzModel3.getGiven_name() != null) {
				String given_name = mrzModel3.getGiven_name();
				given_name = correctAlphabeticString(given_name);

				mrzModel3.setGiven_name(given_name);
			}

			if (mrzModel3.getGiven_names() != null) {
				String given_name = mrzModel3.getGiven_names();
				given_name = correctAlphabeticString(given_name);

				mrzModel3.setGiven_names(given_name);
			}

			if (mrzModel3.getSurname() != null) {
				String given_name = mrzModel3.getSurname();
				given_name = correctAlphabeticString(given_name);

				mrzModel3.setSurname(given_name);
			}

			if (mrzModel3.getNationality() != null) {
				String given_name = mrzModel3.getNationality();
				given_name = correctAlphabeticString(given_name);

				mrzModel3.setNationality(given_name);
			}

			if (mrzModel3.getIssuing_org() != null) {
				String given_name = mrzModel3.getIssuing_org();
				given_name = correctAlphabeticString(given_name);

				mrzModel3.setIssuing_org(given_name);
			}

		}
	}

	/**
	 * Replaces each digit with its look-alike letter, e.g. "J0HN5" becomes "JOHNS"; a null
	 * argument throws, which is why verifyModel checks for null first.
	 */
	public String correctAlphabeticString(String given_name) {

		if (given_name.contains("6")) {
			given_name = given_name.replaceAll("6", "G");
		}
		if (given_name.contains("8")) {
			given_name = given_name.replaceAll("8", "B");
		}
		if (given_name.contains("0")) {
			given_name = given_name.replaceAll("0", "O");
		}
		if (given_name.contains("1")) {
			given_name = given_name.replaceAll("1", "I");
		}
		if (given_name.contains("7")) {
			given_name = given_name.replaceAll("7", "T");
		}
		if (given_name.contains("2")) {
			given_name = given_name.replaceAll("2", "Z");
		}
		if (given_name.contains("5")) {
			given_name = given_name.replaceAll("5", "S");
		}

		return given_name;
	}

	/**
	 * Columns read are 0-8, 10-12, 13-18, 20, 21-26 and 28-41; an exception such as a line shorter
	 * than 42 characters stops the remaining fields silently while earlier ones stay set.
	 */
	private void parseLineTwo(String line) {

		try {
			// passport no.
			mrzModel3.setPassport_number(line.substring(0, 9).replaceAll("<", ""));

			/**
			 * Country code.
			 */
			mrzModel3.setNationality(formatMrzText.correctNationality(line.substring(10, 13).replaceAll("<", "")));

			/**
			 * Date of birth
			 */
			mrzModel3.setDob(formatMrzText.formatDateFromYYMMDD(line.substring(13, 19), "19"));

			/**
			 * Gender
			 */
			mrzModel3.setSex(formatMrzText.correctSexReading(line.charAt(20)));

			/**
			 * Expiration date
			 */
			mrzModel3.setExpiration_date(formatMrzText.formatDateFromYYMMDDFutureDate(line.substring(21, 27), "20"));

			/**
			 * Personal number
			 */
			String personal_number = line.substring(28, 42);
			// Example: "AB<<<12<<<<<<<" becomes "AB   12       ", then collapses to "AB 12 "; a
			// field of only '<' becomes "".
			personal_number = personal_number.replaceAll("<", " ");
			if ((personal_number.replaceAll(" ", "")).length() == 0) {
				personal_number = "";
			} else {
				personal_number = personal_number.replaceAll(" +", " ");
			}

			mrzModel3.setPersonal_number(personal_number);
		} catch (Exception e) {

		}
	}

	/**
	 * Not wrapped in a try, so a line too short for the reads below throws and parse returns null.
	 */
	private void parseLineOne(String line) {

		/**
		 * Char one is always ID.
		 */
		mrzModel3.setID(line.charAt(0));

		/**
		 * Char two is type.
		 */
		if (line.charAt(1) != '<') {
			// A '<' in this position leaves the type unset.
			mrzModel3.setType(line.charAt(1));
		}

		/**
		 * Issuing org.
		 */
		mrzModel3.setIssuing_org(line.substring(2, 5).replaceAll("<", ""));

		/**
		 * Surname, then given names separated by '<'.
		 */

		String temp = "";
		boolean read_surname = false;
		// Example: "DOE<<JOHN<PAUL<<<" gives surname "DOE" and given names "JOHN PAUL"; if no "<<"
		// is ever found, the surname stays unset and all text goes to given names.
		for (int i = 5; i < 44; i++) {

			// read surname
			if (read_surname != true) {
				// "<<" ends the surname
				if (line.charAt(i) == '<' && line.charAt(i + 1) == '<') {
					mrzModel3.setSurname(formatMrzText.correctSurname(temp));
					temp = "";
					read_surname = true;
					// Skips the second '<' of the separator so it is not read as part of the given
					// names.
					i++;// skip
				} else {
					temp += line.charAt(i);
				}
			} else {
				if (line.charAt(i) == '<' && line.charAt(i + 1) == '<') {
					break;
				}

				if (line.charAt(i) == '<') {
					temp += " ";
				} else {
					temp += line.charAt(i);
				}
			}

		}

		try {
			mrzModel3.setGiven_names(temp);
		} catch (Exception e) {

		}

		try {
			// Any exception, such as from a null value, is ignored so the surname step below still
			// runs.
			mrzModel3.setGiven_name(mrzModel3.getGiven_name().replaceAll("<", " "));

		} catch (Exception e) {

		}
		try {
			// The surname is null when no "<<" was found; the resulting exception is ignored.
			mrzModel3.setSurname(mrzModel3.getSurname().replaceAll("<", " "));
		} catch (Exception e) {

		}

	}
}
