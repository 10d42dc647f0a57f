package com.telrinia.offline.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils_spellCorrector {

	public static String correctSpell(String spell) {

		// Only capitals are kept for the test, so spacing or punctuation doesn't block a match.
		// Unmatched input is returned unchanged, not stripped.
		String temp_spell = spell.replaceAll("[^A-Z]", "");
		if (temp_spell.contains("ESTOR")) {
			return "INVESTOR";
		} else if (temp_spell.contains("SENIORMANAGER")) {
			return "SENIOR MANAGER";
		}
		return spell;
	}

	/**
	 * 
	 * Checks whether sponsor is valid or not. If false is returned sponsor is invalid.
	 * 
	 */
	public static boolean correctSponsor(String sponsor) {
		/**
		 * Text holding these words is not a sponsor.
		 */
		String regex = "(UNITEDARABEMIRATES)|(DUBAI)";
		Pattern pattern = Pattern.compile(regex);
		// Only capitals are kept, so "UNITED ARAB EMIRATES" with spaces matches, but lowercase
		// "dubai" does not.
		Matcher matcher = pattern.matcher(sponsor.replaceAll("[^A-Z]", ""));
		if (matcher.find()) {
			return false;
		}

		return true;
	}

	/**
	 * 
	 * Checks whether name is valid or not. If false is returned name is invalid.
	 * 
	 */
	public static boolean correctName(String sponsor) {
		/**
		 * Text holding these words is not a name.
		 */
		String regex = "(UNITEDARABEMIRATES)|(DUBAI)|(RESIDENCE)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(sponsor.replaceAll("[^A-Z]", ""));
		if (matcher.find()) {
			return false;
		}

		return true;
	}

	/**
	 * 
	 * This method will predict the sponsor of card from partly read text.
	 * 
	 */
	public static String predictSponsorFromBrokenText(String sponsor) {
		// The check is case-sensitive.
		if (sponsor.contains("MIRATES")) {
			return "EMIRATES NDB BANK";
		}

		return sponsor;
	}

}
