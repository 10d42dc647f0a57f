/*
 * Parses three-line machine-readable zone text into an MrzModel1_v2 by fixed character positions.
 * parse normalises the text and runs the line parsers in order, each writing into one static
 * model, so concurrent calls would share it. Each parser swallows its own exceptions, so a bad
 * line leaves fields unset and the partly filled model is still returned.
 */
package com.telrinia.offline.utils;

import com.telrinia.offline.models.mrz.MrzModel1_v2;

public class MrzTextToModel_type1 
{
	private static MrzModel1_v2 mrzModel1;

	public static MrzModel1_v2 parse(String mrzCode)
	{
		try
		{ 
			mrzModel1 = new MrzModel1_v2();
			mrzCode = mrzCode.replaceAll("\n+", "\n");
			mrzCode = mrzCode.replaceAll(" ", "");
			// A leading newline survives the collapse and makes a fourth, empty line, so parse
			// returns null; a trailing one is dropped by split.
			mrzCode = mrzCode.replaceAll("\\\u304f","<");

			String lines[] = mrzCode.split("\n");

			if(lines.length != 3) 
			{
				return null; 
			}

			// Line one sets the personal number first; line two replaces it only with a longer run
			// of digits.
			parseLineOne(lines[0]);
			parseLineTwo(lines[1]);
			parseLineThree(lines[2]);

			return mrzModel1;
		}
		catch(Exception e)
		{
			return null;
		}

	}

	private static void parseLineThree(String line)
	{
		try{ 
			int length = line.length();
			boolean read_surname = false;   // to check surname , given name
			String temp = "";
			for(int i = 0; i < length; i++)   // iterate over length of the line
			{
				if(!read_surname)   // surname , given name
				{ 
					// check for surname break 
					if (i != length - 1 && line.charAt(i) == '<' && line.charAt(i+1) == '<') 
					{												//-- "<<" divides surname from given names
						// Text before the first "<<" is the surname, with single '<' as spaces:
						// "DOE<<JOHN<PAUL<<<" gives "DOE" and "JOHN PAUL". Without any "<<" the
						// whole line becomes the given name.
						read_surname = true;

						i++;
						mrzModel1.setSurname(new FormatMrzText().correctSurname(temp));
						temp = "";
					}
					else if(line.charAt(i) == '<')// break between words (written here as white space)
					{
						temp += " ";
					}
					else
					{	
						temp += line.charAt(i);
					}
				}
				else
				{
					//check for given names break
					if (i != length - 1 && line.charAt(i) == '<' && line.charAt(i+1) == '<') 
					{
						break;
					} 
					else if(line.charAt(i) == '<')// break between words (written here as white space)
					{
						temp += " ";
					}
					else
					{	
						temp += line.charAt(i);
					}	
				}
			}
			mrzModel1.setGiven_name(temp);					
		}catch(Exception e){


		}
	}

	private static void parseLineTwo(String line)
	{
		try{

			FormatMrzText formatMrzText = new FormatMrzText();
			// Positions 0-5 hold the birth date, 7 the sex, 8-13 the expiry, 15-17 the nationality
			// and 18-28 the personal number; 6 and 14 are skipped. A short line stops at the first
			// failing substring, keeping the fields already set.
			mrzModel1.setDob(formatMrzText.formatDateFromYYMMDDPrev(line.substring(0, 6)));
			mrzModel1.setSex(formatMrzText.correctSexReading(line.charAt(7)));
			mrzModel1.setExpiration_date(formatMrzText.formatDateFromYYMMDDFut(line.substring(8, 14)));

			/*
			 * setting nationality
			 */
			mrzModel1.setNationality(formatMrzText.correctNationality(line.substring(15, 18).replaceAll("<", "")));	
			String nationality=mrzModel1.getNationality();
			// Digits in the letter code become letters: 1 to I, 0 to D.
			nationality=nationality.replaceAll("1","I");
			nationality=nationality.replaceAll("0","D");
			mrzModel1.setNationality(nationality);

			if(mrzModel1.getPersonal_number() == null || mrzModel1.getPersonal_number().length() == 0){
				mrzModel1.setPersonal_number(line.substring(18, 29).replaceAll("[\\W\\D]", ""));
			}else{
				String personalNumber = line.substring(18, 29).replaceAll("[\\W\\D]", "");
				if(personalNumber.length() > mrzModel1.getPersonal_number().length()){
					mrzModel1.setPersonal_number(line.substring(18, 29).replaceAll("[\\W\\D]", ""));
				}
			}
		}catch(Exception e){

		}
	}

	private static void parseLineOne(String line)
	{
		try{
			// Position 0 is the ID, 1 the type unless it is '<', 2-4 the issuing organisation,
			// 5-13 the document number, and the digits from 15 on the personal number.
			mrzModel1.setID(line.charAt(0));

			// setting document type :
			if(line.charAt(1) != '<')   
			{
				mrzModel1.setType(line.charAt(1));
			}


			/*
			 * setting issuing organization code 
			 */
			mrzModel1.setIssuing_org(line.substring(2, 5).replace("<", ""));

			/*
			 * setting document number
			 */
			mrzModel1.setDocument_number(line.substring(5, 14).replace("<", ""));
			/*
			 * setting personal number
			 */
			mrzModel1.setPersonal_number(line.substring(15).replaceAll("[\\W\\D]", ""));
		}
		catch(Exception e){

		}
	}

}
