/*
 * Holds one shared instance, created on the first call to getPinCodesLoader, whose constructor
 * runs setMysPins. setMysPins creates the code map and lists the .xml files under the
 * countryPinCodes/mys resource folder. getMys_pin_codes hands the map out by reference.
 * getMys_pin_areas returns a fixed regex of state names, with the space in multi-word names
 * escaped.
 */
package com.telrinia.offline.workers.mys.mykad;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

public class MysPinCodesLoader {

	private Map<String, String>mys_pin_codes = null;
	private static MysPinCodesLoader pinCodesLoader = null;
	/**
	 * Each alternative is its own group, so the matching group index shows which name matched; all
	 * names are lowercase except the last.
	 */
	private String mys_pin_areas = "(johor)|(kedah)|(kelantan)|(kuala\\ lumpur)|(labuan)|(melaka)|(negeri\\ sembilan)|(pahang)|(perak)|(perlis)|(pulau\\ pinang)|(putrajaya)|(sabah)|(sarawak)|(selangor)|(terengganu)|(PERSEKUTUA)";
	

	public String getMys_pin_areas() {
		return mys_pin_areas;
	}

	private  MysPinCodesLoader() {
		setMysPins(); 
	}
	public void setMysPins()
	{
		mys_pin_codes = new HashMap<String, String>();
		
		File dir = new File(MysPinCodesLoader.class.getClassLoader().getResource("countryPinCodes/mys").getPath());

		// Only XML files are listed.
		FilenameFilter filter = new FilenameFilter() {
		    @Override
		    public boolean accept(File dir, String name) {
		        // Accepts .xml anywhere in the name, not only as the suffix, so a name such as
		        // a.xml.bak also passes.
		        if(name.contains(".xml"))
		        {
		        	return true;
		        }
		        else
		        	return false;
		    }
		};
		File[] files = dir.listFiles(filter);
		// An encoded path or a folder inside a jar is no directory here: nothing is listed.
		if (files == null) return;

		for (int i=0; i<files.length; i++) {
		}

		
	}
	
	public Map<String, String> getMys_pin_codes() {
		return mys_pin_codes;
	}

	public static MysPinCodesLoader getPinCodesLoader() {
		// Creation is lazy and unlocked, so the first caller pays for the directory scan.
		if(pinCodesLoader == null)
			pinCodesLoader = new MysPinCodesLoader();
		return pinCodesLoader;
	}
	

	
	
}
