/*
 * Extracts card fields from raw OCR text into one DataModel_mys_mykad2, which the parser creates
 * once and keeps for its lifetime. parse expects two text blocks: setAddress scans the first, line
 * by line, for name, house, street, pincode and state, and the second is searched for nationality,
 * religion and sex keywords. parseUid stands apart and is not called by parse. Values build up
 * across calls on the same instance, and the caller's arrays are changed in place.
 */
package com.telrinia.offline.workers.mys.mykad;

import com.telrinia.offline.models.mys.DataModel_mys_mykad2;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Worker_MYS_Mykad_Front_rawOcrParser {
	

	/*	
	parser for ocr engine
	 */
	

	DataModel_mys_mykad2 data_model;
	Logger log;
	
	public Worker_MYS_Mykad_Front_rawOcrParser(Logger log)
	{
		this.log = log;
		data_model = new DataModel_mys_mykad2();
	}
	public Worker_MYS_Mykad_Front_rawOcrParser()
	{
		log = null;
		data_model = new DataModel_mys_mykad2();
	}
	public DataModel_mys_mykad2 parse(String[] raw_text)
	{
		// Collapsing runs of newlines removes blank lines, so the indexes in setAddress count only
		// text lines; both entries of the caller's array are overwritten, and an array with fewer
		// than two entries throws.
		raw_text[0] = raw_text[0].replaceAll("\n+", "\n");
		raw_text[1] = raw_text[1].replaceAll("\n+", "\n");
		String[] lines = raw_text[0].split("\n");
		setAddress(lines);
		parseNationality(raw_text[1]);
		parseReligion(raw_text[1]);
		parseSex(raw_text[1]);
		return data_model;
	}

	public void setAddress(String[] lines)
	{       
		String regex_pin = "\\d{5}";
		
		String house_no = "\\d";
		String regex_name = "[A-Z\\ \\/\\-\\@\\\u00d4]{5,}";	
		Pattern pattern_pin = Pattern.compile(regex_pin);
		
		Pattern pattern_name = Pattern.compile(regex_name);
		
		Pattern pattern_houseNo = Pattern.compile(house_no);
		Boolean nameCheck = true;
		Boolean houseCheck = true;
		
		int saveIndexHouse=0,saveIndexPin=0;

		
		// Each trimmed line goes through the house, name, pincode and street checks in that order;
		// because the house check comes first, the line that ends name collection is not itself
		// added to the name.
		for(int i=0; i < lines.length; i++)
		{
			lines[i] = lines[i].trim();		
			Matcher matcher = pattern_houseNo.matcher(lines[i]);
			// The first line that starts with NO or LOT, holds any digit or contains a listed
			// place word becomes the house line; since any digit counts, a pincode line can be
			// picked when no earlier line qualifies.
			if(houseCheck && (lines[i].startsWith("NO ") || lines[i].startsWith("LOT ") || matcher.find() || lines[i].contains("JALAN ") || lines[i].contains("LORONG ") || lines[i].contains("TAMAN ")|| lines[i].contains("FELDA ") || lines[i].contains("KELAPA ") ||lines[i].contains("KAMPUNG ") || lines[i].contains("RUMAH ") || lines[i].contains("PERUMAHAN ") ) )
			{
				 saveIndexHouse = i;
				 houseCheck = false;
				 nameCheck  = false;
			}
			
			matcher = pattern_name.matcher(lines[i]);
			
			// Lines before the house line each add their first run of five or more capitals,
			// spaces, slashes, hyphens, at signs or Ô, joined by single spaces.
			if(matcher.find() && nameCheck)
			{
				String potential_name = matcher.group().trim();
				
				displayMessageDebug("Potential name -> "+potential_name);
				
				if(data_model.getName() != null)
					data_model.setName(data_model.getName() + " "+potential_name);
				else
					data_model.setName(potential_name);
			}
			matcher = pattern_pin.matcher(lines[i]);	
			// Every line with five digits in a row overwrites the pincode with the whole line and
			// the state with the following line, so the last such line wins.
			if(matcher.find())
			{
				saveIndexPin = i;
				data_model.setPincode(lines[i]);
				if(lines.length-1 > i)
				{
					data_model.setState(lines[i+1]);
				}
			}
			// lines between the house line and the pincode line form the street
			if(saveIndexHouse < saveIndexPin && !houseCheck && data_model.getHouseNo() == null)
			{
				String House = lines [saveIndexHouse];
				data_model.setHouseNo(House);
				// A pincode line straight after the house line leaves no street.
				String street = saveIndexHouse + 1 < saveIndexPin ? lines [saveIndexHouse + 1] : null;
				for(int j = saveIndexHouse+2;j<saveIndexPin;j++)
				{	
					street += " " + lines[j];
				}
				data_model.setStreet(street);
			
			}
			System.out.println("check "+saveIndexHouse +" "+saveIndexPin);
		}

	}

	public DataModel_mys_mykad2 parseUid(String[] lines)
	{
		try 
		{
			// Accepts twelve digits grouped 6-2-4 with each hyphen optional, such as
			// 123456-12-1234 or 123456121234; whitespace is stripped first, so digits with spaces
			// between them still match.
			String regex = "\\d{6}\\-{0,1}\\d{2}\\-{0,1}\\d{4}";
			Pattern pattern = Pattern.compile(regex);
			
			
			for(int i=0; i < lines.length; i++)
			{
				
				lines[i] = lines[i].replaceAll("\\s", "");

				Matcher matcher = pattern.matcher(lines[i]);
				// Only the first matching line is stored, and only when no uid is already set; any
				// exception returns null instead of the model.
				if(matcher.find() && data_model.getUid() == null )
				{
					data_model.setUid(matcher.group());
					break;
				}
				
			}
			return data_model;
		} 
		catch (Exception e) 
		{
			return null;
		}
	}

	private void parseNationality(String raw_text)
	{
	
		try 
		{
			
			// Searching for a middle fragment lets the keyword match even when OCR misreads the
			// first letters.
			if(!raw_text.contains("RGANEGA")) // WARGANEGARA
				return;
			else
				data_model.setNationality("WARGANEGARA");
		} 
		catch (Exception e) 
		{
			displayMessageError("ERR0032 -> Unable parse the document using OCR engine".replaceAll("%UNIQUE_ID%", "mykad UID"));
		}
	}

	private void parseReligion(String raw_text)
	{
		try 
		{
			if(!raw_text.contains("SLAM")&& !raw_text.contains("1SLAM")&& !raw_text.contains("1SLA")&& !raw_text.contains("ISLA")) // ISLAM 
				return;
			else
				data_model.setReligion("ISLAM");
		} 
		catch (Exception e) 
		{	
			displayMessageError("ERR0032 -> Unable parse the document using OCR engine".replaceAll("%UNIQUE_ID%", "mykad UID"));
		}
	}

	private void parseSex(String raw_text)
	{
		try 
		{
			// PEREMPUAN is tested first, and ELAK stands for LELAKI.
			if(raw_text.contains("EREMPUA"))  //PEREMPUAN
				data_model.setSex("PEREMPUAN");
			else if(raw_text.contains("ELAK")) //LELAKI
				data_model.setSex("LELAKI");
			else
				return;
		} catch (Exception e) 
		{
			displayMessageError("ERR0032 -> Unable parse the document using OCR engine".replaceAll("%UNIQUE_ID%", "mykad UID"));
		}
	}
	
	private void displayMessageDebug(String message)
	{
	}
	
	private void displayMessageError(String message)
	{
	}

}
