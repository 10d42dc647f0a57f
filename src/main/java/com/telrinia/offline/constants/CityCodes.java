/*
 * Holds a lookup table from two-digit MY KAD code strings to the state or federal territory each
 * belongs to, filled once by a static initializer when the class loads. Callers read the public
 * map directly; nothing here validates or normalizes a key, so a lookup must pass exactly two
 * digit characters, and any code not listed gives null from get.
 */
package com.telrinia.offline.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Used only through its static map; it declares no instance members.
 */
public class CityCodes {
    /**
     * Keys are strings, not numbers, and several keys share one value, so the map cannot be
     * inverted into a state-to-code table without losing entries; for example 14, 54, 55, 56 and
     * 57 all give the Kuala Lumpur territory.
     */
    public static final Map<String, String> malay_my_kad_city_codes = new HashMap<>();

    static {

        // Dictionary of City Codes and their respective State for MY KAD
        malay_my_kad_city_codes.put("16", "Federal Territory of Putrajaya");
        // Labuan has two codes, 15 and 58, which are not adjacent, so a numeric range check could
        // not replace this table.
        malay_my_kad_city_codes.put("15", "Federal Territory of Labuan");
        malay_my_kad_city_codes.put("58", "Federal Territory of Labuan");
        malay_my_kad_city_codes.put("14", "Federal Territory of Kuala Lumpur");
        malay_my_kad_city_codes.put("54", "Federal Territory of Kuala Lumpur");
        malay_my_kad_city_codes.put("55", "Federal Territory of Kuala Lumpur");
        malay_my_kad_city_codes.put("56", "Federal Territory of Kuala Lumpur");
        malay_my_kad_city_codes.put("57", "Federal Territory of Kuala Lumpur");
        // State names are upper case while the federal territories use title case, so code
        // comparing values must match that casing exactly.
        malay_my_kad_city_codes.put("13", "SARAWAK");
        malay_my_kad_city_codes.put("51", "SARAWAK");
        malay_my_kad_city_codes.put("52", "SARAWAK");
        malay_my_kad_city_codes.put("53", "SARAWAK");
        malay_my_kad_city_codes.put("50", "SARAWAK");
        malay_my_kad_city_codes.put("12", "SABAH");
        malay_my_kad_city_codes.put("47", "SABAH");
        malay_my_kad_city_codes.put("48", "SABAH");
        malay_my_kad_city_codes.put("49", "SABAH");
        malay_my_kad_city_codes.put("11", "TERENGGANU");
        malay_my_kad_city_codes.put("45", "TERENGGANU");
        malay_my_kad_city_codes.put("46", "TERENGGANU");
        malay_my_kad_city_codes.put("10", "SELANGOR");
        malay_my_kad_city_codes.put("41", "SELANGOR");
        malay_my_kad_city_codes.put("42", "SELANGOR");
        malay_my_kad_city_codes.put("43", "SELANGOR");
        malay_my_kad_city_codes.put("44", "SELANGOR");
        // Codes below ten keep their leading zero: get("08") returns PERAK while get("8") returns
        // null.
        malay_my_kad_city_codes.put("08", "PERAK");
        malay_my_kad_city_codes.put("36", "PERAK");
        malay_my_kad_city_codes.put("37", "PERAK");
        malay_my_kad_city_codes.put("38", "PERAK");
        malay_my_kad_city_codes.put("39", "PERAK");
        malay_my_kad_city_codes.put("09", "PERLIS");
        malay_my_kad_city_codes.put("40", "PERLIS");
        malay_my_kad_city_codes.put("04", "MALACCA");
        malay_my_kad_city_codes.put("30", "MALACCA");
        malay_my_kad_city_codes.put("05", "NEGERI SEMBILAN");
        malay_my_kad_city_codes.put("31", "NEGERI SEMBILAN");
        malay_my_kad_city_codes.put("59", "NEGERI SEMBILAN");
        malay_my_kad_city_codes.put("06", "PAHANG");
        malay_my_kad_city_codes.put("32", "PAHANG");
        malay_my_kad_city_codes.put("33", "PAHANG");
        malay_my_kad_city_codes.put("07", "PENANG");
        malay_my_kad_city_codes.put("34", "PENANG");
        malay_my_kad_city_codes.put("35", "PENANG");
        malay_my_kad_city_codes.put("01", "JOHOR");
        malay_my_kad_city_codes.put("21", "JOHOR");
        malay_my_kad_city_codes.put("22", "JOHOR");
        malay_my_kad_city_codes.put("23", "JOHOR");
        malay_my_kad_city_codes.put("24", "JOHOR");
        malay_my_kad_city_codes.put("02", "KEDAH");
        malay_my_kad_city_codes.put("25", "KEDAH");
        malay_my_kad_city_codes.put("26", "KEDAH");
        malay_my_kad_city_codes.put("27", "KEDAH");
        malay_my_kad_city_codes.put("03", "KELANTAN");
        malay_my_kad_city_codes.put("28", "KELANTAN");
        malay_my_kad_city_codes.put("29", "KELANTAN");
    }
}
