package com.telrinia.offline.utils.commonCorrectors;

/**
 * Tidies values read by OCR before a data model stores them.
 */
public class Corrector {

    /**
     * A date read as dd/mm/yyyy keeps its digits with '/' between them; OCR often reads the
     * slashes as '1', spaces or other marks ("12105 12030"). The result holds digits and '/'
     * only, so it can be used as a pattern to cut the date out of the text.
     */
    public static String correctDate(String date) {
        if (date == null) return null;
        String digits = date.replaceAll("[^0-9\\/]", "");
        if (digits.length() == 10) {
            return digits.substring(0, 2) + "/" + digits.substring(3, 5) + "/" + digits.substring(6);
        }
        String only = digits.replaceAll("\\D", "");
        if (only.length() == 8) {
            return only.substring(0, 2) + "/" + only.substring(2, 4) + "/" + only.substring(4);
        }
        return digits;
    }

    /**
     * A name keeps its letters, hyphens and apostrophes, in single-spaced words.
     */
    public static String correctName(String name) {
        if (name == null) return null;
        return name.replaceAll("[^\\p{L}\\-' ]", " ").replaceAll("\\s+", " ").trim();
    }
}
