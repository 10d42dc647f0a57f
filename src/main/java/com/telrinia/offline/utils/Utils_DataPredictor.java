/*
 * Static helpers that compare date strings by year, then month, then day, each parsed as an
 * integer from fixed positions. isDatePastYYYYMMDD compares one date with the current date from
 * Calendar. The three whichDateIsLater variants return 1 when the second date is later, -1 when
 * the first is later and 0 when they are equal. Malformed input throws a parsing or index
 * exception, which reaches the caller through the declared throws Exception.
 */
package com.telrinia.offline.utils;

import java.util.Calendar;

/**
 * 
 * Should only accept properly formatted inputs.
 *
 */
public class Utils_DataPredictor {

	/**
	 * 
	 * @param date
	 *            proper formatted date.
	 * @return returns true if parameter date is before the current date else returns false.
	 */
	public static boolean isDatePastYYYYMMDD(String date) throws Exception {
		// Expects a separated layout such as "2020-03-15": year at 0-3, month at 5-6, day from 8
		// to the end.
		String year = date.substring(0, 4);
		int year_int = Integer.valueOf(year);

		// check for year.
		int current_year = Calendar.getInstance().get(Calendar.YEAR);
		if (current_year > year_int) {
			return true;
		} else if (current_year == year_int) {

			// check for month.
			String month = date.substring(5, 7);
			int month_int = Integer.valueOf(month);
			// Calendar months are zero-based
			int current_month = Calendar.getInstance().get(Calendar.MONTH) + 1;

			if (current_month > month_int) {
				return true;
			} else if (current_month == month_int) {

				// check for day.
				String day = date.substring(8);
				int day_int = Integer.valueOf(day);
				int current_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

				if (current_day > day_int) {
					return true;
				} else {
					// A date equal to today is not treated as past. Example: on 2024-05-10,
					// "2024-05-09" gives 10 > 9 and returns true, while "2024-05-10" returns
					// false.
					return false;
				}

			} else {
				return false;
			}

		} else {
			return false;
		}

	}

	/**
	 * 
	 * @return 1 if date_second is later. If date_first is later return -1 else return 0
	 */
	public static int whichDateIsLater(String date_first, String date_second) throws Exception {

		// Uses the same separated layout as isDatePastYYYYMMDD; the day takes everything from
		// index 8, so any trailing text makes Integer.valueOf throw. Example: "2021-12-31" against
		// "2022-01-01" gives 2021 < 2022 and returns 1.
		String year_first = date_first.substring(0, 4);
		String year_second = date_second.substring(0, 4);

		int year_first_int = Integer.valueOf(year_first);
		int year_second_int = Integer.valueOf(year_second);

		if (year_first_int < year_second_int) {
			return 1;
		} else if (year_first_int > year_second_int) {
			return -1;
		}

		// check for month.
		String month_first = date_first.substring(5, 7);
		String month_second = date_second.substring(5, 7);

		int month_first_int = Integer.valueOf(month_first);
		int month_second_int = Integer.valueOf(month_second);

		if (month_first_int < month_second_int) {
			return 1;
		} else if (month_first_int > month_second_int) {
			return -1;
		}

		// check for day.
		String day_first = date_first.substring(8);
		String day_second = date_second.substring(8);

		int day_first_int = Integer.valueOf(day_first);
		int day_second_int = Integer.valueOf(day_second);

		if (day_first_int < day_second_int) {
			return 1;
		} else if (day_first_int > day_second_int) {
			return -1;
		}

		return 0;
	}

	/**
	 * 
	 * @return 1 if date_second is later. If date_first is later return -1 else return 0
	 */
	public static int whichDateIsLaterDDMMYYYY(String date_first, String date_second) throws Exception {

		// Separators are stripped first, so "05/03/2021" becomes "05032021"; day and month must be
		// two digits for the fixed positions below to line up.
		date_first = date_first.replaceAll("[^0-9]", "");
		date_second = date_second.replaceAll("[^0-9]", "");

		// The year is everything after the first four digits.
		String year_first = date_first.substring(4);
		String year_second = date_second.substring(4);

		int year_first_int = Integer.valueOf(year_first);
		int year_second_int = Integer.valueOf(year_second);

		if (year_first_int < year_second_int) {
			return 1;
		} else if (year_first_int > year_second_int) {
			return -1;
		}

		// check for month.
		String month_first = date_first.substring(2, 4);
		String month_second = date_second.substring(2, 4);

		int month_first_int = Integer.valueOf(month_first);
		int month_second_int = Integer.valueOf(month_second);

		if (month_first_int < month_second_int) {
			return 1;
		} else if (month_first_int > month_second_int) {
			return -1;
		}

		// check for day.
		String day_first = date_first.substring(0, 2);
		String day_second = date_second.substring(0, 2);

		int day_first_int = Integer.valueOf(day_first);
		int day_second_int = Integer.valueOf(day_second);

		// Example: "05/03/2021" against "04/03/2021" has equal years and months, then 5 > 4, so it
		// returns -1.
		if (day_first_int < day_second_int) {
			return 1;
		} else if (day_first_int > day_second_int) {
			return -1;
		}

		return 0;
	}

	/**
	 * 
	 * @return 1 if date_second is later. If date_first is later return -1 else return 0
	 */
	public static int whichDateIsLaterYYYYMMDD(String date_first, String date_second) throws Exception {

		// Stripping turns "2021/01/15" into "20210115", so the year is at 0-3, the month at 4-5
		// and the day from 6; month and day must be zero-padded.
		date_first = date_first.replaceAll("[^0-9]", "");
		date_second = date_second.replaceAll("[^0-9]", "");

		String year_first = date_first.substring(0, 4);
		String year_second = date_second.substring(0, 4);

		int year_first_int = Integer.valueOf(year_first);
		int year_second_int = Integer.valueOf(year_second);

		if (year_first_int < year_second_int) {
			return 1;
		} else if (year_first_int > year_second_int) {
			return -1;
		}

		// check for month.
		String month_first = date_first.substring(4, 6);
		String month_second = date_second.substring(4, 6);

		int month_first_int = Integer.valueOf(month_first);
		int month_second_int = Integer.valueOf(month_second);

		if (month_first_int < month_second_int) {
			return 1;
		} else if (month_first_int > month_second_int) {
			return -1;
		}

		// check for day.
		String day_first = date_first.substring(6);
		String day_second = date_second.substring(6);

		int day_first_int = Integer.valueOf(day_first);
		int day_second_int = Integer.valueOf(day_second);

		if (day_first_int < day_second_int) {
			return 1;
		} else if (day_first_int > day_second_int) {
			return -1;
		}

		// Reached only when year, month and day all match.
		return 0;
	}
}
