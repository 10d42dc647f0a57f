/*
 * Extracts a visa's file number, UID, passport number, issue and expiry dates, place of issue,
 * name, profession and sponsor from an array of OCR text blocks into one DataModel_UAE_Visa.
 * parseVision is the entry point: it cleans every block, then runs the field parsers in a fixed
 * order. Each parser stores its field on the shared data_model and cuts the matched text out of
 * the array, so later and looser patterns cannot claim the same characters. Entry 0 is treated as
 * the block holding place of issue, name, profession and sponsor. verifyDataModel then corrects
 * fields against the text as first read.
 */
package com.telrinia.offline.workers.are.visa;

import com.telrinia.offline.constants.uae.Constants_UAE_visa;
import com.telrinia.offline.models.uae.DataModel_UAE_Visa;
import com.telrinia.offline.utils.Utils_DataPredictor;
import com.telrinia.offline.utils.Utils_spellCorrector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Worker_UAE_Visa_front_rawOCRParser {


	/**
	 * Created once in the constructor and never cleared, so values from one parseVision call are
	 * still set during the next call on the same instance.
	 */
	DataModel_UAE_Visa data_model;
	/**
	 * Stays null until the more-than-three-lines branch of parseGroupedNameProfessionSponsor
	 * matches a profession regex. After that it holds that regex, and later calls on this instance
	 * test only it.
	 */
	String tempSponsor = null;
	/** The texts as read, with the "Name" and "Sponsor" labels that parseVision strips. */
	String[] labelled_text_array;
	
	public Worker_UAE_Visa_front_rawOCRParser()
	{
		data_model = new DataModel_UAE_Visa();
	}
	
	/**
	 * Needs a non-null array with at least one entry, because entry 0 is read directly. The
	 * caller's array entries are overwritten with cleaned text, while the two clones keep the text
	 * as read. File number runs before UID, and UID before passport number, because the looser
	 * later patterns would also match digit runs inside the earlier fields.
	 */
	public DataModel_UAE_Visa parseVision(String[] raw_text_array)
	{
		// Kept for verifyDataModel, which looks for characters that the cleaning below removed.
		String[] copy_raw_text_array = raw_text_array.clone();
		labelled_text_array = raw_text_array.clone();
		
		int raw_text_array_count = raw_text_array.length;
		for(int i=0; i<raw_text_array_count; i++)
		{
			raw_text_array[i] = removeKnownKeywords(raw_text_array[i]);
			
			// For example, "Name: JOHN" first loses the label to become ": JOHN", then this filter
			// leaves " JOHN".
			raw_text_array[i] = raw_text_array[i].replaceAll("[^a-zA-Z0-9\\s\\/\\.\\-]", "");
			// \s also matches newlines, so "A\n   \nB" collapses to "A\nB" and blank lines
			// disappear.
			raw_text_array[i] = raw_text_array[i].replaceAll("\\n\\s*", "\n");
			
		}
		
		/*
		 * UID
		 * file
		 * passport number
		 * issue date
		 * expiry date
		 * name 
		 * sponsor
		 * profession
		 */
		
		//parse file number
		raw_text_array = parseFileNumber(raw_text_array, raw_text_array_count);

		//parse uid
		raw_text_array= parseUid(raw_text_array, raw_text_array_count);
				
		//parse passport number
		raw_text_array = parsePassportNumber(raw_text_array, raw_text_array_count);
					
		//parse dates
		raw_text_array = parseIssueAndExpiryDates(raw_text_array, raw_text_array_count);
		
		// Runs before the uppercase filter on entry 0 because half of its checks look for
		// mixed-case spellings such as "Dubai".
		raw_text_array = parsePlaceOfIssue(raw_text_array, raw_text_array_count);
		
		//remove unused fields from profession
		raw_text_array[0] = raw_text_array[0].replaceAll("[^A-Z\\s0-9\\/\\.\\-]", "");

		//name profession and sponsor
		//parsing based on assumption of UAE visa where name comes first,
		//profession is in the middle and sponsor follows
		parseNameProfessionAndSponsor(raw_text_array, raw_text_array_count);
		
		//verify
		verifyDataModel(copy_raw_text_array);
		
		return data_model;
	}
	
	/**
	 * parseVision passes the uncleaned copy here, so these patterns see labels and punctuation
	 * that cleaning had stripped.
	 */
	public void verifyDataModel(String[] raw_text_array)
	{
		
	//verify name
		if(data_model.getName() != null && data_model.getFile() != null)
		{
			data_model.setName(data_model.getName().trim().replaceAll("[^A-Z\\s]", ""));
			
			
			// The stored name is used as a regex to find a longer uppercase run in the raw text.
			// For example, a stored "JOHN SMIT" with raw text "JOHN SMITH" gives "JOHN SMITH".
			Pattern pattern = Pattern.compile(data_model.getName() + "[A-Z]+");
			// The same extension for the file number: "201/2019/12345" becomes "201/2019/1234567"
			// if the raw text holds the longer form.
			Pattern pattern_file = Pattern.compile(data_model.getFile() + "[0-9]+");
			
			
			for (int i = 0; i < raw_text_array.length; i++) {
					
					String text = raw_text_array[i];
					
					Matcher matcher = pattern.matcher(text);

					
					// The loop stops at the first entry where either pattern matches, so at most
					// one of the two fields is extended, and the name wins within an entry.
					if (matcher.find()) 
					{
						
						data_model.setName(matcher.group());
						break;
					}
					else
					{
						matcher = pattern_file.matcher(text);
						
						if (matcher.find()) 
						{
							
							data_model.setFile(matcher.group());
							break;
						}
					}
					
			}
		}
		
	//verify sponsor
		if(data_model.getSponsor() != null)
		{
			// Only the core of the name is compared, after removing spaces and lowercase letters.
			// A reading such as "MIRATES NBD BANK" reduces to "MIRATESNBDBANK", contains it, and
			// is mapped to the full sponsor name.
			if(data_model.getSponsor().replaceAll("[^A-Z0-9]", "").contains("RATESNBDBAN"))
			{
				data_model.setSponsor("EMIRATES NBD BANK PJSC");
			}
			else 
			{
				data_model.setSponsor(data_model.getSponsor().trim().replaceAll("[^A-Z\\s0-9\\/\\.\\-]", ""));
			}
		}
	
		//swap the dates when they were read in the wrong order
		if(data_model.getExpiry_date() != null && data_model.getIssue_date()!= null)
		{
			// If the comparison throws, both dates stay as they were read.
			try{
				int status = Utils_DataPredictor.whichDateIsLater(data_model.getExpiry_date(), data_model.getIssue_date());
				// Any status other than -1 or 0 swaps the two stored dates.
				if(status != -1 && status != 0)
				{
					String expiry_date = data_model.getExpiry_date();
					data_model.setExpiry_date(data_model.getIssue_date());
					data_model.setIssue_date(expiry_date);
				}
			}catch(Exception e){}
		}
	}
	
	public String[] parseUid(String[] text_to_process, int length)
	{
		String[] regex = {"[0-9]{6,}", "[0-9I]{6,}"};

		for (int k = 0, regex_count = regex.length; k < regex_count; k++) 
		{
			Pattern pattern = Pattern.compile(regex[k]);
			
			for (int i = 0; i < length; i++) 
			{
				
					Matcher matcher = pattern.matcher(text_to_process[i]);
					
					while(matcher.find()) 
					{
						if(k == 1)
						{
							// For example, "78412I56" has no six-digit run but matches here and is
							// stored as "78412156".
							data_model.setUid(matcher.group().replaceAll("I", "1"));
						}
						else
						{
							data_model.setUid(matcher.group());
									
						}
						// Removes the text as matched, including any I, so the passport parser
						// cannot take these digits.
						return replaceKeywordInTextArray(matcher.group(), text_to_process,length);
							
					}
				}
		}
		
		return text_to_process;
	}
	
	/**
	 * Entry 0 is split into lines and rebuilt without the first line that names an emirate.
	 */
	public String[] parsePlaceOfIssue(String[] text_to_process, int length)
	{
		
		String[] arrOfStr = text_to_process[0].split("\n");
		text_to_process[0] = "\n";
		int i = 0;
		// Mixed-case spellings are checked before uppercase ones. The Dubai checks require lines
		// under 20 characters, so longer lines that merely mention it are kept. Partial spellings
		// such as "bu Dhab" still match when an edge letter is lost.
		for (i = 0; i < arrOfStr.length; i++) 
		{
			  //from known places
				if(arrOfStr[i].contains("Dubai") && arrOfStr[i].length() < 20)
				{
					data_model.setPlace_of_issue("DUBAI");
					break;
				}
				else if(arrOfStr[i].contains("bu Dhab"))
				{
					data_model.setPlace_of_issue("ABU DHABI");
					break;
				}
				else if(arrOfStr[i].contains("Ajman"))
				{
					data_model.setPlace_of_issue("AJMAN");
					break;
				}
				else if(arrOfStr[i].contains("Sharjah"))
				{
					data_model.setPlace_of_issue("SHARJAH");
					break;
				}
				else if(arrOfStr[i].contains("Fujairah"))
				{
					data_model.setPlace_of_issue("FUJAIRAH");
					break;
				}
				else if(arrOfStr[i].contains("as Al Khaimah"))
				{
					data_model.setPlace_of_issue("RAS AL KHAIMAH");
					break;
				}
				else if(arrOfStr[i].contains("mm Al Quwain"))
				{
					data_model.setPlace_of_issue("UMM AL QUWAIN");
					break;
				}
				else if(arrOfStr[i].contains("DUBAI") && arrOfStr[i].length() < 20)
				{
					data_model.setPlace_of_issue("DUBAI");
					break;
				}
				else if(arrOfStr[i].contains("DUBAT") && arrOfStr[i].length() < 20)
				{
					data_model.setPlace_of_issue("DUBAI");
					break;
				}
				else if(arrOfStr[i].contains("DOBAI") && arrOfStr[i].length() < 20)
				{
					data_model.setPlace_of_issue("DUBAI");
					break;
				}
				else if(arrOfStr[i].contains("DUBA") && arrOfStr[i].length() < 20)
				{
					// Catches any short line that keeps the first four letters of the name, such
					// as one missing its last letter.
					data_model.setPlace_of_issue("DUBAI");
					break;
				}
				else if(arrOfStr[i].contains("BU DHAB"))
				{
					data_model.setPlace_of_issue("ABU DHABI");
					break;
				}
				else if(arrOfStr[i].contains("AJMAN"))
				{
					data_model.setPlace_of_issue("AJMAN");
					break;
				}
				else if(arrOfStr[i].contains("SHARJAH"))
				{
					data_model.setPlace_of_issue("SHARJAH");
					break;
				}
				else if(arrOfStr[i].contains("FUJAIRAH"))
				{
					data_model.setPlace_of_issue("FUJAIRAH");
					break;
				}
				else if(arrOfStr[i].contains("AS AL KHAIMA"))
				{
					data_model.setPlace_of_issue("RAS AL KHAIMAH");
					break;
				}
				else if(arrOfStr[i].contains("MM AL QUWA"))
				{
					data_model.setPlace_of_issue("UMM AL QUWAIN");
					break;
				}
				
				// A matched line never reaches this append, because each match breaks first. So
				// only lines before the match are copied here.
				text_to_process[0] = text_to_process[0] + arrOfStr[i] + "\n";
			  
		}
		
		

		//add remaining text
		for (int j = i+1; j < arrOfStr.length; j++) 
		{
			// If no line matched, i equals the line count and nothing more is added.
			text_to_process[0] = text_to_process[0] + arrOfStr[j] + "\n";
		}
		
		return text_to_process;
	}
	
	/*
	 * parse file number
	 */
	public String[] parseFileNumber(String[] text_to_process, int length)
	{
		// The patterns go from strict to loose. The first needs slashes on one line, the second
		// allows newlines around the slashes, and the third also allows the slashes to be missing.
		String[] regex_priority_queue = {"\\d{3,}\\/\\d{4,}\\/\\d{5,}",
									"\\d{3,}\\n*\\/\\n*\\d{4,}\\n*\\/\\n*\\d{5,}",
									"\\d{3,}\\n*\\/*\\n*\\d{4,}\\n*\\/*\\n*\\d{5,}"};

		for (int k = 0, regex_count = regex_priority_queue.length; k < regex_count; k++) 
		{
			Pattern pattern = Pattern.compile(regex_priority_queue[k]);
			
			for (int i = 0; i < length; i++) 
			{
				
					Matcher matcher = pattern.matcher(text_to_process[i]);
					
					while(matcher.find()) 
					{
						// For example, "201\n/\n2019\n/\n1234567" matches the second pattern and
						// is stored as "201/2019/1234567".
						String temp = matcher.group().replaceAll("[^0-9\\/]", "");
						
						
						data_model.setFile(temp);
						return replaceKeywordInTextArray(matcher.group(), text_to_process,length);
						
					}
				}
		}
			
		
		return text_to_process;
	}
	
	/*
	 * parse passport number
	 */
	public String[] parsePassportNumber(String[] text_to_process, int length)
	{
		// The first pattern needs one or two leading letters, as in "AB1234567". The second takes
		// digits followed by a P plus lowercase letters. The third is the bare form, which would
		// match any remaining six-to-nine-digit run.
		String[] regex_list = {"[A-Z]{1,2}[0-9]{6,9}[A-Z]{0,1}",
				"([A-Z]{0,1}[0-9]{6,9}[A-Z]{0,1})(?:(\\s*P[a-z]*))",
				"[A-Z]{0,1}[0-9]{6,9}[A-Z]{0,1}"
				};
		for (int k = 0, regex_count = regex_list.length; k < regex_count; k++) 
		{
			Pattern pattern = Pattern.compile(regex_list[k]);
			
			for (int i = 0; i < length; i++) 
			{
				
					Matcher matcher = pattern.matcher(text_to_process[i]);
					
					while(matcher.find()) 
					{
						
						if(k==1)
						{
							// Group 1 leaves out the trailing P text, but the whole match, P text
							// included, is removed below.
							data_model.setPassport_number(matcher.group(1));
						}
						else if(k==0)
						{
							data_model.setPassport_number(matcher.group());
						}
						else
						{
							data_model.setPassport_number(matcher.group(0));
						}
						return replaceKeywordInTextArray(matcher.group(), text_to_process, length);
						
					}
				}
		}
			
		
		return text_to_process;
	}
	
	/*
	 * parse issue and expiry dates
	 * 
	 * patterns with a four-digit year are tried before the two-digit year pattern
	 */
	public String[] parseIssueAndExpiryDates(String[] text_to_process, int length)
	{
		
		// Patterns with a four-digit year, with or without spaces or newlines around the slashes,
		// are tried before the two-digit form.
		String[] regex_list = {"\\d{4}\\/\\d{2}\\/\\d{2}",
				"\\d{4}\\s*\\/\\s*\\d{2}\\s*\\/\\s*\\d{2}",
				"\\d{4}\n*\\/\n*\\d{2}\n*\\/\n*\\d{2}",
				"\\d{2}\n*\\/\n*\\d{2}\n*\\/\n*\\d{2}",
				};
		    
		for (int k = 0 , regex_count = regex_list.length; k < regex_count; k++) 
		{
				
			Pattern pattern = Pattern.compile(regex_list[k]);
			
			for (int i = 0; i < length; i++) 
			{
				
					Matcher matcher = pattern.matcher(text_to_process[i]);
						while(matcher.find()) 
						{
						
							String temp_date =	 matcher.group().replaceAll("[^0-9\\/]", "");
							if(k == 3)
							{
								// A two-digit year is assumed to be in the 2000s: "24/01/15"
								// becomes "2024/01/15".
								temp_date = "20" + temp_date;
							}
							
							try
							{
								// The first date found fills the issue date and the second fills
								// the expiry date. This follows text order, which is why
								// verifyDataModel may swap them.
								if(data_model.getIssue_date() == null)
								{
									data_model.setIssue_date(temp_date);
									// Removing each stored date stops the later, looser patterns
									// from matching the same date again as the expiry date.
									text_to_process = replaceKeywordInTextArray(matcher.group(), text_to_process, length);
								}
								else if(data_model.getExpiry_date() == null)
								{
									data_model.setExpiry_date(temp_date);
									text_to_process = replaceKeywordInTextArray(matcher.group(), text_to_process, length);
								}
								if(data_model.getIssue_date() != null && data_model.getExpiry_date() != null)
								{
									return text_to_process;
								}
								
							}
							catch(Exception e)
							{
								continue;
							}
						}				
					}
		}
			
		
		return text_to_process;
	}
	
	
	/**
	 * Works only on the lines of entry 0. A line counts as a field if, after keeping only
	 * uppercase letters, slashes, dots and hyphens, it has more than three characters or is
	 * exactly "ENG". Lines of digits alone never count.
	 */
	public boolean parseGroupedNameProfessionSponsor(String[] text_to_process, int length)
	{
		text_to_process[0] = text_to_process[0].replaceAll("\\n\\s*", "\n");
		String arrOfStr[] = text_to_process[0].split("\n");
		int countValidfield = 0;
		for (int j = 0; j < arrOfStr.length; j++) 
		{
			String tString = arrOfStr[j].replaceAll("[^A-Z\\/\\.\\-]", "") ;
			if(tString.length() > 3 || tString.matches("^ENG$"))
			{
				countValidfield++;
			} 
		}
		
		// Exactly three field lines are taken in order as name, profession and sponsor. For
		// example, "JOHN SMITH", "ENGINEER" and "ACME LLC" fill all three, and true ends the
		// parsing.
		if(countValidfield == 3)
		{
			countValidfield = 0;
			for (int j = 0; j < arrOfStr.length; j++) 
			{
				String tString = arrOfStr[j].replaceAll("[^A-Z\\/\\.\\-]", "") ;
				if(tString.length() > 3 || tString.matches("^ENG$"))
				{
					if(countValidfield == 0)
					{
						data_model.setName(arrOfStr[j]);
					}
					else if(countValidfield == 1)
					{
						data_model.setProfession(arrOfStr[j]);
					}
					else if(countValidfield == 2)
					{
						data_model.setSponsor(arrOfStr[j]);
					}
						
					countValidfield++;
				} 
				
				
			}
			return true;
		}
		else if(countValidfield > 3)
		{
			// With more than three lines, the regexes in Constants_UAE_visa are tried in list
			// order, skipping null entries. The first regex that matches any line decides the
			// profession.
			String professionList[] = Constants_UAE_visa.regexs;
			
			if(tempSponsor == null)
			{
			
				boolean profession_read = false;
				
				 for(int k = 0; k < professionList.length; k++)
				 {
					 if(professionList[k] == null) continue;
					 Pattern pattern = Pattern.compile(professionList[k]);
					 
					 int i =0;
					 for(i = 0;  i<arrOfStr.length ; ++i)
					 {
						 
						 Matcher matcher = pattern.matcher(arrOfStr[i]);
						 if(matcher.find())
						 {
							 // The profession is stored as the regex text itself, not as the line
							 // it matched.
							 data_model.setProfession(professionList[k]);
							 profession_read = true;
							 tempSponsor = professionList[k];
							 break;
						 }
					 }
					 
					 if(profession_read)
					 {
						 // The name is the nearest earlier line with more than three uppercase
						 // characters. The sponsor is the nearest later such line, found below.
						 for(int x = i-1;  x >= 0; --x)
						 {
							 if(arrOfStr[x].replaceAll("[^A-Z\\/\\.\\-]", "").length() > 3)
							 {
								 data_model.setName(arrOfStr[x]);
								 break;
							 }
						 }	
						 
						 for(int x = i+1;  x < arrOfStr.length; ++x)
						 {
							 if(arrOfStr[x].replaceAll("[^A-Z\\/\\.\\-]", "").length() > 3)
							 {
								 data_model.setSponsor(arrOfStr[x]);
								 break;
							 }
						 }	
						 
						 
						 break;
					 }
				 }
			}
			else
			{
			 
				boolean profession_read = false;
				 // Only the remembered regex is tried on later calls, with the same neighbour
				 // search for name and sponsor.
				 Pattern pattern = Pattern.compile(tempSponsor);
				 
				 int i =0;
				 for(i = 0;  i<arrOfStr.length ; ++i)
				 {
					 
					 Matcher matcher = pattern.matcher(arrOfStr[i]);
					 if(matcher.find())
					 {
						 data_model.setProfession(tempSponsor);
						 profession_read = true;
						 break;
					 }
				 }
				 
				 if(profession_read)
				 {
					 for(int x = i-1;  x >= 0; --x)
					 {
						 if(arrOfStr[x].replaceAll("[^A-Z\\/\\.\\-]", "").length() > 3)
						 {
							 data_model.setName(arrOfStr[x]);
							 break;
						 }
					 }	
					 
					 for(int x = i+1;  x < arrOfStr.length; ++x)
					 {
						 if(arrOfStr[x].replaceAll("[^A-Z\\/\\.\\-]", "").length() > 3)
						 {
							 data_model.setSponsor(arrOfStr[x]);
							 break;
						 }
					 }	
					 
				 }
			}
			
		}
		
		// The more-than-three branch also ends here with false, even when it set fields. The
		// caller then runs the label parsers, which replace name or sponsor whenever they find a
		// match.
		return false;
	}
	/*
	 * parse name 
	 */
	public String[] parseName(String[] text_to_process, int length)
	{
		// The first pattern wants uppercase text before the label "Name" or one of its
		// misreadings. The second wants the label first, with the name after it.
		String[] regex_list = {"([A-Z\\ ]+\\s*)((Name)|(Namne)|(Naate))",
				"((Name)|(Namne)|(Naate)|(Na)|(Nan))(\\s*[A-Z\\ ]*)"
				};
		for (int k = 0, regex_count = regex_list.length; k < regex_count; k++) 
		{
			Pattern pattern = Pattern.compile(regex_list[k]);
			
			for (int i = 0; i < length; i++) 
			{
				
					Matcher matcher = pattern.matcher(text_to_process[i]);
					
					if(matcher.find()) 
					{
						if(k == 0)
						{
							
							// name should always be followed by the label text
							if(matcher.group(1).trim().replaceAll("[a-z]", "").length() != 0)
							{
								String name = matcher.group(1);
								name = name.replaceAll("[^A-Z]", "");
							
								
								
								// Group 1 ends in \s*, so a name on the line above its label is
								// accepted, along with the trailing whitespace. verifyDataModel
								// trims that whitespace later.
								data_model.setName(matcher.group(1));
								// The name is removed from this entry as a regex first, and then
								// the whole match is removed from the first entry still holding
								// it.
								text_to_process[i] = text_to_process[i].replaceFirst(matcher.group(1), ""); 
								
								return replaceKeywordInTextArray(matcher.group(), text_to_process,length);
							}
						}
						else 	if(k == 1)
						{
							// here the label text comes first
							if(matcher.group(7).trim().replaceAll("[a-z]", "").length() != 0)
							{
								// Group 7 is the text after the label. Its leading \s* lets the
								// name sit on the next line.
								data_model.setName(matcher.group(7));
								text_to_process[i] = text_to_process[i].replaceFirst(matcher.group(7), ""); 
								
								return replaceKeywordInTextArray(matcher.group(), text_to_process,length);
							}
						}
						
					}
				}
		}
			
		
		return text_to_process;
	}
	
	public String[] parseSponsor(String[] text_to_process, int length)
	{
		// The first two patterns take uppercase text before "Sponsor", and the second allows other
		// text in between. The third takes mixed-case text after the label, ending in whitespace.
		// The fourth takes uppercase text after the label across lines and sends it to the spell
		// corrector.
		String[] regex_list = {"([A-Z\\ 0-9]*\\s*)(sponsor|Sponsor)",
				"([A-Z\\ 0-9]*\\s*)(.*\\s*)(sponsor|Sponsor)",
				"(Sponsor|sponsor)(\\s[A-Za-z\\ 0-9]*\\s)",
				"(?:Sponsor\\s*)(([A-Z\\s0-9]*))",
				};
		for (int k = 0, regex_count = regex_list.length; k < regex_count; k++) 
		{
			Pattern pattern = Pattern.compile(regex_list[k]);
			
			for (int i = 0; i < length; i++) 
			{
				
					Matcher matcher = pattern.matcher(text_to_process[i]);
					
					if(matcher.find()) 
					{
						if(k == 0)
						{
							// Sponsor text needs at least five characters once trimmed and
							// stripped of lowercase letters. For example, "ACME TRADING LLC
							// Sponsor" yields "ACME TRADING LLC ".
							if(matcher.group(1).trim().replaceAll("[a-z]", "").length() >= 5)
							{
								data_model.setSponsor(matcher.group(1));
								
								return replaceKeywordInTextArray(matcher.group(), text_to_process,length);
							}	
						}
						else 	if(k == 1)
						{
							
							if(matcher.group(1).trim().replaceAll("[a-z]", "").length() >= 5)
							{
								data_model.setSponsor(matcher.group(1));
								
								return replaceKeywordInTextArray(matcher.group(), text_to_process,length);
							}
							
						}
						else if( k == 2)
						{
							// Here lowercase letters are removed before trimming only for the
							// length test. The stored group keeps them.
							if(matcher.group(2).replaceAll("[a-z]", "").trim().length() >= 5)
							{
								data_model.setSponsor(matcher.group(2));
								
								return replaceKeywordInTextArray(matcher.group(), text_to_process,length);
							}
							
						}
						else if(k == 3)
						{
							if(matcher.group(1).trim().replaceAll("[a-z]", "").length() >= 5)
							{
								data_model.setSponsor( Utils_spellCorrector.predictSponsorFromBrokenText(matcher.group(1)));
								
								return replaceKeywordInTextArray(matcher.group(), text_to_process,length);
							}
						}
					}	
				}
			}
		return text_to_process;
	}
	
	public void parseNameProfessionAndSponsor(String[] text_to_process, int length)
	{
		if(parseGroupedNameProfessionSponsor(text_to_process, length))
		{
			return;
		}
		
		
		// The label parsers need the labels, which the keyword stripping removed.
		if (labelled_text_array != null) text_to_process = labelled_text_array;
		// parseName runs first and cuts its match out of the array, so parseSponsor sees the text
		// without it.
		text_to_process = parseName(text_to_process, length);
		text_to_process = parseSponsor(text_to_process, length);
		
	}
	
	
	
	/*
	 * this should be used always with precision
	 * it should not mess with things like sponsor
	 * as it is burden on parsing algo if it has kept sponsor name but remove part of it
	 * 
	 * e.g. A few of names were
	 * EMIRATES NBD BANK PJSC
	 * 
	 * here D should not be added to knownKeywords[]
	 * otherwise it would be MIRATES NB BANK PJSC and CANNOT be detected
	 */
	private final String[] knownKeywords = {"Place\\s*of\\s*Issue", "Accompanied\\s*by", "UNITED\\s*ARAB\\s*EMIRATES","UNITED\\s*ARAB\\s*E\\w*", 
			"RESIDENCE", "Passport\\s*No", "Profession", "Sponsor", "sponsor", "Expiry\\s*Date","Issue\\s*Date", 
			"issue\\s*Date", "Place\\s*of\\s*issue", "Residence\\s*Permit\\s*.*", "File", "Name", "VISA", "Sign", "Accompanied\\s*by",
			"DID\\s*No", "Date", "Passport", "No", "Na", "ULD", "UID", "DUNABA", "Fi", "Pa", "Pr", "Sp", "Is", "Da", "Pl", "Ne", "La", "Ja"
			
			};
	/**
	 * The keywords are joined into one alternation, such as "((A)|(B))" for two keywords, and it
	 * is rebuilt on every call. Alternation takes the first alternative that matches at a
	 * position, so longer phrases such as "Passport\s*No" are listed before fragments like "Pa".
	 */
	public String removeKnownKeywords(String raw_text)
	{
		String regex = "(";
		for(int i=0; i < knownKeywords.length; i++)
		{
			regex += "(" + knownKeywords[i] + ")" + "|";
		}
		//remove last OR
		regex = regex.substring(0, regex.length() - 1);
		regex = regex + ")";
		
		// Matching is case-sensitive, so the capital-plus-lowercase fragments do not cut into
		// uppercase data. "Residence\s*Permit\s*.*" removes the rest of its line, since a dot does
		// not match a newline.
		raw_text = raw_text.replaceAll(regex, "");
		
		return raw_text;
	}
	
	/**
	 * The keyword is used as a regex, not literal text, and only the first entry that holds it is
	 * changed: the loop breaks after the replaceFirst that removed it.
	 */
	private String[] replaceKeywordInTextArray(String keyword,String[] text_array,  int length )
	{
		// Only the first length entries are searched, and the array is changed in place and
		// returned as the same object.
		if(length == 0 || text_array == null || text_array.length == 0 || keyword == null || keyword.length() == 0)
		{
			return text_array;
		}
		
		for(int i=0; i<length; i++)
		{
			try
			{
						
				String before = text_array[i];
				text_array[i] = text_array[i].replaceFirst(keyword, "");
				if (!text_array[i].equals(before)) break;
			}
			catch(Exception e)
			{
				// An entry whose replacement throws, for example a null entry or a keyword that is
				// not a valid regex, is skipped, and the search moves to the next entry.
				continue;
			}
		}
		return text_array;
	}

}
