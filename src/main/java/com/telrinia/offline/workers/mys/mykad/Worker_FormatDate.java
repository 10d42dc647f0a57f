/*
 * Turns a six-character YYMMDD string, such as one read by OCR, into a date with a four-digit year
 * and spaces between the parts. formatDateFromYYMMDDPrev first maps look-alike letters to digits.
 * It then asks predictCenturyFromYYMMDDPrevDate for the century prefix, which compares the
 * two-digit year with the current year.
 */
package com.telrinia.offline.workers.mys.mykad;

import java.util.Calendar;

public class Worker_FormatDate {
	


	
	/**
	 * This method predicts the century to which the DOB belongs.
	 * @param date_str
	 * @return				century
	 */
	public static String predictCenturyFromYYMMDDPrevDate(String date_str) throws Exception 
	{
		String century = "";
		
		try
		{
			int year = Integer.valueOf(date_str.substring(0, 2));
			
			String str_yr = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
			// Assumes a four-digit current year and keeps its last two digits.
			int present_yy = Integer.valueOf(str_yr.substring(2, 4));
			
			// A year at or after the current two digits goes in the 1900s and an earlier one in
			// the 2000s: with current digits 30, input 85 gives 19 and 03 gives 20. A parse
			// failure or short input falls back to 19.
			if(year >= present_yy)
				century = "19";
			else
				century = "20";
		}
		catch(Exception exception)
		{
			century = "19";
		}
		
		return century;
	}
	/**
	 * This method formats a YYMMDD date as "CCYY MM DD" with the predicted century.
	 */
	public static String formatDateFromYYMMDDPrev(String date_str) throws Exception
	{
		try
		{
			String formatted_date    = "";
			// Cleanup runs before the century check, so the year digits and the output both use
			// the corrected characters.
			date_str = date_str.replace('B', '8');
			date_str = date_str.replace('T', '1');
			date_str = date_str.replace('I', '1');
			date_str = date_str.replace('l', '1');
			date_str = date_str.replace('|', '1');
			date_str = date_str.replace('o', '0');
			date_str = date_str.replace('O', '0');
			date_str = date_str.replace('L', '1');
			String century = predictCenturyFromYYMMDDPrevDate(date_str);
			// Only indexes 0 to 5 are read, with a space before indexes 2 and 4: 85O1l2 becomes
			// 850112, then 85 01 12, then 1985 01 12 once the prefix is added.
			for(int i=0; i < 6; i++)
			{
				if((i > 0) && (i % 2 == 0))
				{
					formatted_date = formatted_date.concat(" ");
					formatted_date = formatted_date.concat(String.valueOf(date_str.charAt(i)));
				}
				else
					formatted_date = formatted_date.concat(String.valueOf(date_str.charAt(i)));
			}
			
			formatted_date = century.concat(formatted_date);

			return formatted_date;
			
		}
		catch(Exception exception)
		{
			// Null input or fewer than six characters ends here with an empty string.
			return "";
		}
	}
}
