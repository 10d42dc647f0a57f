/*
 * Cleans fields read from machine-readable zone text. Dates arrive as six YYMMDD characters, and
 * correctDate swaps letters for the digits they resemble. A century is then chosen by comparing
 * the two-digit year with the current one, and the result is written as "CCYY MM DD". Past and
 * future variants differ only in that choice. The four formatting methods catch any exception and
 * return an empty string.
 */
package com.telrinia.offline.utils;

import java.util.Calendar;

public class FormatMrzText 
{
	/**
	 * A year at or after the current two-digit year goes to the 1900s, an earlier one to the
	 * 2000s: with present_yy 24, "30" gives "19" and "05" gives "20". Unparsable input falls back
	 * to "19".
	 */
	public String predictCenturyFromYYMMDDPrevDate(String date) throws Exception
	{
		try{ 
			int yy = Integer.valueOf(date.substring(0, 2));
			int present_yy = Integer.valueOf(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2, 4));
			
			if (yy >= present_yy){    					// year not before the current one: 1900s
				return "19";
			}
			else { 										// year before the current one: 2000s
				return "20";
			} 
		}catch(Exception e){
			return "19";
		} 
	}
	
	/**
	 * Future dates are always placed in the 2000s.
	 */
	public String predictCenturyFromYYMMDDFutDate(String date) throws Exception
	{
		return "20"; 
	}

	public String formatDateFromYYMMDDFut(String date)
	{
		try{
			String formatted_date = "";
			date  = correctDate(date);
			String century = predictCenturyFromYYMMDDFutDate(date);

			// Keeps the first six characters with a space before positions 2 and 4: "250131"
			// becomes "2025 01 31"; fewer than six characters throws and returns "".
			for(int i = 0; i < 6; i++)
			{
				if(i > 0 && i % 2 == 0)
				{
					formatted_date = formatted_date.concat(" ");
					formatted_date = formatted_date.concat(String.valueOf(date.charAt(i)));
				}
				else
				{
					formatted_date = formatted_date.concat(String.valueOf(date.charAt(i)));
				}
			}
			formatted_date = century.concat(formatted_date);
			return formatted_date;
		} 
		catch(Exception e)
		{
			return "";
		} 
	}
	
	public String formatDateFromYYMMDDPrev(String date)
	{
		try{
			String formatted_date = "";
			date  = correctDate(date);
			// Digits are not checked here, so a non-numeric year still gets "19" and is formatted.
			String century = predictCenturyFromYYMMDDPrevDate(date);

			for(int i = 0; i < 6; i++)
			{
				if(i > 0 && i % 2 == 0)
				{
					formatted_date = formatted_date.concat(" ");     //insert space
					formatted_date = formatted_date.concat(String.valueOf(date.charAt(i)));
				}
				else
				{
					formatted_date = formatted_date.concat(String.valueOf(date.charAt(i)));     // insert character
				}
			}
			formatted_date = century.concat(formatted_date);       // concatenating century
		
			return formatted_date;   
		}catch(Exception e){
			return "";
		}
	}
	
	/**
	 * If correctDate throws, as on null, prints the error and returns the input unchanged.
	 */
	public String dateCorrection(String date) throws Exception{
		try{
			date  = correctDate(date);
		}catch(Exception e){
			System.out.println("date correction fail in FormateMrzText.java file"+e);
		}
		
		return date;
	}
	
		public String formatDateFromYYMMDD(String date, String century2){
			
			try{
				
				String formatted_date = "";
				date  = correctDate(date);
				
				// Runs after correctDate, so mapped letters pass; any remaining non-digit rejects
				// the date.
				if(date.matches(".*[\\D]+.*")){    //returns true if it contains non-numeric characters 
			    	return "";
			    }
										
				Calendar cal = Calendar.getInstance();
				int year_today = Integer.valueOf(String.valueOf(cal.get(Calendar.YEAR)).substring(2));
				int year_in_date = Integer.valueOf(date.substring(0, 2));
				
				String century = "";
				// Only years before the current two-digit year go to the 2000s; the current year
				// itself gets "19".
				if(year_in_date >= 0 && year_in_date < year_today){     // check if date is appropriate 
					century = "20";
				}else{
					century = "19";
				}
				
				if(century.equals("") || century.length() == 0){    // if century is empty string make it 19 
			    	century = "19";
			    }
					
				for(int i = 0; i < 6; i++){ 
					if(i > 0 && i % 2 == 0){
						formatted_date = formatted_date.concat(" ");
						formatted_date = formatted_date.concat(String.valueOf(date.charAt(i)));
						
					}else{
						formatted_date = formatted_date.concat(String.valueOf(date.charAt(i)));
					}    
				}
				
				formatted_date = century.concat(formatted_date); 
				
				return formatted_date;
				
			}catch(Exception e){
				
				return "";
			} 
		}
		
		public String formatDateFromYYMMDDFutureDate(String date, String century2){
			
			try{
				
				String formatted_date = "";
				date  = correctDate(date);
				
				if(date.matches(".*[\\D]+.*")){    //returns true if it contains non-numeric characters 
			    	return "";
			    }
										
				Calendar cal = Calendar.getInstance();
				int year_today = Integer.valueOf(String.valueOf(cal.get(Calendar.YEAR)).substring(2));
				int year_in_date = Integer.valueOf(date.substring(0, 2));
				
				String century = "";
				// Only years more than ten past the current one go to the 1900s: with year_today
				// 24, 35 gives "1935" and 34 gives "2034".
				if(year_in_date >= 0 && year_in_date > year_today + 10){     // check if date is appropriate 
					century = "19";
				}else{
					century = "20";
				}
					
				for(int i = 0; i < 6; i++){ 
					if(i > 0 && i % 2 == 0){
						formatted_date = formatted_date.concat(" ");
						formatted_date = formatted_date.concat(String.valueOf(date.charAt(i)));
						
					}else{
						formatted_date = formatted_date.concat(String.valueOf(date.charAt(i)));
					}    
				}
				
				formatted_date = century.concat(formatted_date); 
				
				return formatted_date;
				
			}catch(Exception e){
				
				return "";
			}
		}
	
	/**
	 * 'E' maps to 'F' and 'H' to 'M', 'F' and 'M' are kept, and any other character gives a space.
	 */
	public char correctSexReading(char sex){
		
		if(sex == 'E'){
			return 'F';
		}else if(sex == 'F' || sex == 'M' || sex == 'H'){
			if(sex == 'H'){
				return'M';
			}else{
				return sex;
			}
		}
		
		return ' ';
	}

	public String correctSurname(String surname) {
		return surname;
	}
	
	public String correctNationality(String nat) throws Exception{
		return nat;
	}

	/**
	 * B becomes 8; T, I, l, L and | become 1; o and O become 0. A null date throws.
	 */
	public String correctDate(String date) 
	{	
		date = date.replace('B', '8');
		date = date.replace('T', '1');
		date = date.replace('I', '1');
	    date = date.replace('l', '1');
		date = date.replace('|', '1');
		date = date.replace('o', '0');
		date = date.replace('O', '0');
		date = date.replace('L', '1');
		
		return date;
	}

}
