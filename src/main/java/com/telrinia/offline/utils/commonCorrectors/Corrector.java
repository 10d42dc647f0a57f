/*
 * Static helpers that clean OCR strings: correctDate turns look-alike letters into digits and
 * strips everything else, and correctName keeps letters and tidies the spacing.
 */
package com.telrinia.offline.utils.commonCorrectors;

/**
 * Tidies values read by OCR before a data model stores them.
 */
public class Corrector {

    /**
     * Letters that OCR reads in place of digits (O, I, l, S, B, Z) become those digits, and
     * spaces go. Digits and separators stay as read, so the date still matches the text it came
     * from, with digits and separators only: parsers use it as a pattern to cut the date out of that
     * text.
     */
    public static String correctDate(String date) {
        if (date == null) return null;
        // Letters are replaced before the filter runs, which would otherwise delete them:
        // I5.O4.I985 becomes 15.04.1985, and lowercase o is mapped as well.
        return date.replace('O', '0').replace('o', '0').replace('I', '1').replace('l', '1')
                .replace('S', '5').replace('B', '8').replace('Z', '2').replaceAll("[^0-9\\/\\-.]", "");
    }

    /**
     * A name keeps its letters, hyphens and apostrophes, in single-spaced words.
     */
    public static String correctName(String name) {
        if (name == null) return null;
        // Other characters become spaces, which then collapse: HADDAD, OMAR 2 gives HADDAD OMAR,
        // and \p{L} keeps letters of any script.
        return name.replaceAll("[^\\p{L}\\-' ]", " ").replaceAll("\\s+", " ").trim();
    }
}
