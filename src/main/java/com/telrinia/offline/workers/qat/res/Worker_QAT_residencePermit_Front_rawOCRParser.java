/*
 * Pulls dates, an ID number, a nationality, a name, a blood group and passport and serial numbers
 * out of arrays of OCR text lines, and collects them in one data model. parse runs the front-side
 * steps and then one of two back-side sequences; each step scans the lines with regexes, writes
 * what it finds into the shared data_model, and returns the same array, some steps first blanking
 * the text they used. Order matters: the ID step relies on dates set by the date step.
 * verifyDataModel runs last to reorder the two dates against each other or today, trim the
 * passport number and drop a stray final letter from the name.
 */
package com.telrinia.offline.workers.qat.res;

import com.telrinia.offline.models.qat.DataModel_QAT_ResidencyPermitModel;
import com.telrinia.offline.utils.Utils_DataPredictor;
import com.telrinia.offline.utils.Utils_countryMatcher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds per-instance state, so one parser collects the results of one parse call into its own
 * model.
 */
public class Worker_QAT_residencePermit_Front_rawOCRParser {

    /**
     * Null when built with the no-argument constructor.
     */
    Logger log;

    /**
     * The single model every step writes into and parse returns; a second parse call on the same
     * instance starts from whatever fields the first call left set.
     */
    DataModel_QAT_ResidencyPermitModel data_model;

    /**
     * Selects the back-side path in parse: true reads issue date and blood group, false reads
     * passport expiry; both then read passport and serial numbers.
     */
    Boolean dateOfExp = false;



    public Worker_QAT_residencePermit_Front_rawOCRParser(Logger log) {
        this.log = log;
        this.data_model = new DataModel_QAT_ResidencyPermitModel();
    }

    public Worker_QAT_residencePermit_Front_rawOCRParser() {
        this.log = null;
        this.data_model = new DataModel_QAT_ResidencyPermitModel();
    }

    /**
     * Either array may be null and is then skipped; verifyDataModel runs even when both are null,
     * so the returned model may have no fields set.
     */
    public DataModel_QAT_ResidencyPermitModel parse(String front_text[], String back_text[]) {
        // Build the data model.
        if (front_text != null) {
            // Several steps scan only the first length_front entries, so this is taken once from
            // the unchanged array.
            int length_front = front_text.length;
            // Dates must come first: parseIDNumber removes the found date strings from each line
            // before hunting for digit runs.
            front_text = this.parseIssueAndExpiryDates(front_text, length_front);

            // Parse ID number
            front_text = this.parseIDNumber(front_text, length_front);

            // Parse nationality
            front_text = this.parseCountry(front_text, length_front);

            // Parse card holder's name
            front_text = this.parseName(front_text, length_front);
        }
        // The back-side steps write different fields from the front-side ones, except that date of
        // birth and expiry are only ever set from the front.
        if (back_text != null) {
            int length_back = back_text.length;
            if (this.dateOfExp == true) {
                back_text = this.parseDateofIssue(back_text, length_back);
                back_text = this.parseBloodGroup(back_text, length_back);
                back_text = this.parsePassportNumberAndSerial(back_text, length_back);
            } else {
                back_text = this.parsePassportExpiry(back_text, length_back);
                back_text = this.parsePassportNumberAndSerial(back_text, length_back);
            }
        }
        // Runs after both sides so the date and passport corrections see every field that was
        // found.
        this.verifyDataModel();
        return this.data_model;
    }

    /**
     * Checks run in sequence on the shared model: first the date-of-birth/expiry pairing, then the
     * passport suffix, then the name ending.
     */
    public void verifyDataModel() {
        if (this.data_model.getExpiry() != null && this.data_model.getDate_of_birth() != null) {
            // we have both dates, one of them maybe wrong, and chosen as the DOB
            // or we have chosen the right two dates, but they are flipped
            try {
                // Any exception from the comparison is swallowed, leaving both dates unchanged.
                int status = Utils_DataPredictor.whichDateIsLaterDDMMYYYY(this.data_model.getExpiry(), this.data_model.getDate_of_birth());
                // Statuses -1 and 0 keep the current order; any other value swaps the two fields.
                if (status != -1 && status != 0) {
                    // we flip so that date of birth becomes expiry and vice versa
                    String expiry_date = this.data_model.getExpiry();
                    this.data_model.setExpiry(this.data_model.getDate_of_birth());
                    this.data_model.setDate_of_birth(expiry_date);
                }

            } catch (Exception e) {
            }

        } else if (this.data_model.getExpiry() == null && this.data_model.getDate_of_birth() != null) {
            try {
                // Today is formatted in the same dd/MM/yyyy shape as the parsed dates so both can
                // go to the same comparison helper.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                String current_date = dateFormat.format(date);
                int status = Utils_DataPredictor.whichDateIsLaterDDMMYYYY(current_date, this.data_model.getDate_of_birth());
                // Only a date after today is an expiry. The moved field is set to "" rather than
                // null.
                if (status == 1) {
                    this.data_model.setExpiry(this.data_model.getDate_of_birth());
                    this.data_model.setDate_of_birth("");
                }
            } catch (Exception e) {
            }
        } else if (this.data_model.getDate_of_birth() == null && this.data_model.getExpiry() != null) {
            try {
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                String current_date = dateFormat.format(date);
                int status = Utils_DataPredictor.whichDateIsLaterDDMMYYYY(current_date, this.data_model.getExpiry());
                // Only status -1 moves the expiry into the date of birth, leaving an empty string
                // in expiry; other statuses keep it as expiry.
                if (status == -1) {
                    this.data_model.setDate_of_birth(this.data_model.getExpiry());
                    this.data_model.setExpiry("");
                }
            } catch (Exception e) {
            }
        }

        if (this.data_model != null && this.data_model.getPassport_number() != null) {
            // Drop the last two characters of a passport number ending in "X"
            if (this.data_model.getPassport_number().endsWith("X")) {
                // For example "AB1234X" (7 chars) becomes "AB123"; Math.max stops a one-character
                // "X" from giving a negative end index, so it becomes "".
                this.data_model.setPassport_number(this.data_model.getPassport_number().substring(0,
                        Math.max(0, this.data_model.getPassport_number().length() - 2)));
            }
        }

        // Checking Name and truncating a stray single letter at the end
        if (this.data_model != null && this.data_model.getName() != null) {
            String name = this.data_model.getName();

            try {

                // String.matches needs the whole name to fit, so the name must consist only of
                // capitals and whitespace and end in whitespace plus one capital.
                if (name.matches("[A-Z\\s]*\\s+[A-Z]")) {
                    name = name.trim();
                    // Cuts the final space and letter: "AAA BBB C" becomes "AAA BBB"; a name of
                    // just " A" trims to "A" and the substring throws.
                    name = name.substring(0, name.length() - 2);
                    this.data_model.setName(name);
                }

            } catch (Exception e) {
                // After that exception the trimmed name is stored instead of the cut one.
                this.data_model.setName(name);


            }
        }
    }


    /**
     * When all patterns aren't available the only pattern available is dd/mm/yyyy
     */
    public String[] parsePassportExpiry(String[] text_to_process, int length) {
        // Two digits, separator, two digits, separator, four digits; the separator may be "/" or a
        // "1", and spaces may sit around each separator.
        String[] regex_list = {
                "\\d{2}\\s*[\\/1]\\s*\\d{2}\\s*[\\/1]\\s*\\d{4}",



        };
        // The labelled block lets the first usable match leave all three loops at once.
        story:
        {
            int regex_count = regex_list.length;
            for (int k = 0; k < regex_count; k++) {
                Pattern pattern = Pattern.compile(regex_list[k]);
                for (int i = 0; i < length; i++) {
                    Matcher matcher = pattern.matcher(text_to_process[i]);
                    while (matcher.find()) {
                        String temp_date = matcher.group();
                        // Keeps digits and slashes only, so "01 / 02 / 2030" becomes "01/02/2030".
                        temp_date = temp_date.replaceAll("[^0-9\\/]", "");
                        try {
                            this.data_model.setPassport_expiry(temp_date);
                            // The matched text is used as a regex here; its digits, slashes and
                            // spaces are all literal, so the first occurrence is blanked from the
                            // line.
                            text_to_process[i] = text_to_process[i].replaceFirst(matcher.group(), "");
                            break story;
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return text_to_process;
    }

    /**
     * When all patterns aren't available the only pattern available is dd/mm/yyyy
     */
    public String[] parseDateofIssue(String[] text_to_process, int length) {
        // Same scan as parsePassportExpiry, but the first date found becomes the issue date and is
        // blanked from its line.
        String[] regex_list = {
                "\\d{2}\\s*[\\/1]\\s*\\d{2}\\s*[\\/1]\\s*\\d{4}",

        };
        story:
        {
            int regex_count = regex_list.length;
            for (int k = 0; k < regex_count; k++) {
                Pattern pattern = Pattern.compile(regex_list[k]);
                for (int i = 0; i < length; i++) {
                    Matcher matcher = pattern.matcher(text_to_process[i]);
                    while (matcher.find()) {
                        String temp_date = matcher.group();
                        temp_date = temp_date.replaceAll("[^0-9\\/]", "");
                        try {
                            this.data_model.setIssue_date(temp_date);
                            text_to_process[i] = text_to_process[i].replaceFirst(matcher.group(), "");
                            break story;
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return text_to_process;


    }

    /**
     * Looks for Blood Group
     */
    public String[] parseBloodGroup(String[] text_to_process, int length) {
        // One of AB, A, B or O followed by exactly one sign; surrounding whitespace is part of the
        // match.
        String[] regex_list = {
                "\\s*((?:AB|A|B|O)[+-]{1})\\s*",

        };
        story:
        {
            int regex_count = regex_list.length;
            for (int k = 0; k < regex_count; k++) {
                Pattern pattern = Pattern.compile(regex_list[k]);
                for (int i = 0; i < length; i++) {
                    Matcher matcher = pattern.matcher(text_to_process[i]);
                    while (matcher.find()) {
                        String temp_date = matcher.group();
                        // The bracket is a character class keeping A, B, O, +, -, parentheses and
                        // bars, so it only strips the spaces: " O- " becomes "O-".
                        temp_date = temp_date.replaceAll("[^(A|B|+\\-|AB|O)]", "");
                        try {
                            this.data_model.setBlood_group(temp_date);
                            text_to_process[i] = text_to_process[i].replaceFirst(matcher.group(), "");
                            break story;
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return text_to_process;


    }


    /**
     * Extract the passport number and serial number.
     */
    public String[] parsePassportNumberAndSerial(String[] text_to_process, int length) {
        // Runs of five or more capitals, digits or spaces; spaces are in the class, so two runs on
        // one line must be split by some other character.
        String[] regex = {
                "[A-Z0-9\\ ]{5,}",
        };
        for (int j = 0; j < regex.length; j++) {
            Pattern pattern = Pattern.compile(regex[j]);
            // Scans the whole array, not just the first length entries.
            for (int i = 0; i < text_to_process.length; i++) {
                Matcher matcher = pattern.matcher(text_to_process[i]);
                List<String> long_serials = new ArrayList<String>();
                while (matcher.find()) {
                    long_serials.add(matcher.group());
                }
                // For "P1234567 / 98765432101" the runs stripped of spaces are "P1234567" (8) and
                // "98765432101" (11), so the longer becomes the serial and the shorter the
                // passport number.
                if (long_serials.size() >= 2) {
                    String s1 = long_serials.get(0);
                    String s2 = long_serials.get(1);
                    s1 = s1.replaceAll("[^A-Z0-9]", "");
                    s2 = s2.replaceAll("[^A-Z0-9]", "");
                    // On equal lengths the second run becomes the serial and the first the
                    // passport number.
                    if (s1.length() > s2.length()) {
                        this.data_model.setSerial_number(s1);
                        this.data_model.setPassport_number(s2);
                    } else {
                        this.data_model.setSerial_number(s2);
                        this.data_model.setPassport_number(s1);
                    }
                    // The first line with two runs ends the search; nothing is blanked from the
                    // text.
                    return text_to_process;
                } else if (long_serials.size() == 1) {
                    String s1 = long_serials.get(0);
                    if (s1.length() < 10) {
                        this.data_model.setPassport_number(s1);
                    } else {
                        this.data_model.setSerial_number(s1);
                    }
                }
            }
        }

        return text_to_process;
    }

    /**
     * Extract the nationality
     */
    public String[] parseCountry(String[] text_to_process, int length) {
        // Run through every line looking for Nationality.
        for (int i = 0; i < text_to_process.length; i++) {
            // See if there exist a country.
            String country = Utils_countryMatcher.findFirstUpperCaseCountryInString(text_to_process[i]);
            // Only the first line holding a country counts; blanking it keeps the country out of
            // the text parseName scans afterwards.
            if (country != null && country.length() > 0) {
                // Then we found it, and lets markit as the nationality.
                this.data_model.setNationality(country);
                // Then remove it.
                text_to_process[i] = text_to_process[i].replaceFirst(country, "");
                return text_to_process;
            }
        }
        return text_to_process;
    }

    /**
     * Credential holder's name
     */
    public String[] parseName(String[] text_to_process, int length) {
        // Patterns are tried in list order across all lines, so a plain NAME label wins over the
        // looser variants; "N.{3}" accepts any N plus three characters before the colon but then
        // needs whitespace.
        String[] regex_list = {
                "(?:NAME[\\:\\;])(.*)",
                "(?:NAMO[\\:\\;])(.*)",
                "(?:AME[\\:\\;])(.*)",
                "(?:NAME[\\.\\,])(.*)",
                "(?:N.{3}[\\:\\;])\\s+(.*)",
                "(?:NCIMO[\\:\\;])(.*)",

        };
        int regex_count = regex_list.length;
        for (int k = 0; k < regex_count; k++) {
            Pattern pattern = Pattern.compile(regex_list[k]);
            for (int i = 0; i < length; i++) {
                // An entry may itself contain newlines, so each sub-line is matched separately.
                String[] subStrings = text_to_process[i].split("\n");
                for (int j = 0; j < subStrings.length; j++) {
                    Matcher matcher = pattern.matcher(subStrings[j]);
                    while (matcher.find()) {
                        // Everything after the label is kept, minus anything but capitals and
                        // spaces: "NAME: AAA BBB 12" gives " AAA BBB ", with the edge spaces still
                        // there.
                        this.data_model.setName(matcher.group(1).replaceAll("[^A-Z\\ ]", ""));
                        return text_to_process;
                    }
                }
            }
        }
        // No labelled name found: fall back to the longest upper-case run
        String regex = "[A-Z\\s]{1,}";
        Pattern pattern = Pattern.compile(regex);
        int longest = 0;
        String name = "";
        // Each sub-line is first reduced to capitals and whitespace, so a non-empty one is a
        // single match, and this picks the sub-line with the most such characters; ties keep the
        // earlier one.
        for (int i = 0; i < length; i++) {
            String[] subStrings = text_to_process[i].split("\n");
            for (int j = 0; j < subStrings.length; j++) {
                subStrings[j] = subStrings[j].replaceAll("[^A-Z\\s]", "");
                Matcher matcher = pattern.matcher(subStrings[j]);
                while (matcher.find()) {
                    if (matcher.group().length() > longest) {
                        longest = matcher.group().length();
                        name = matcher.group();
                    }
                }
            }
        }
        // Set even when nothing matched, so the name becomes "" and overwrites any earlier value.
        this.data_model.setName(name);
        if (text_to_process != null) return text_to_process;
        return text_to_process;
    }


    /**
     * Extract the ID number.
     */
    public String[] parseIDNumber(String[] text_to_process, int length) {
        // Six or more consecutive digits.
        String[] regex_list = {

                "\\d{6,}",
        };
        int regex_count = regex_list.length;
        for (int k = 0; k < regex_count; k++) {
            Pattern pattern = Pattern.compile(regex_list[k]);
            for (int i = 0; i < length; i++) {
                String temp = text_to_process[i];
                // Removing spaces joins digit groups, so "284 1234 5678" becomes one run
                // "28412345678".
                temp = temp.replaceAll("\\ ", "");
                // Date strings are only removed from this copy; a date whose separators were read
                // as "1" would otherwise look like a long digit run.
                if (this.data_model.getDate_of_birth() != null)
                    temp = temp.replaceFirst(this.data_model.getDate_of_birth(), "");
                if (this.data_model.getExpiry() != null)
                    temp = temp.replaceFirst(this.data_model.getExpiry(), "");
                Matcher matcher = pattern.matcher(temp);
                while (matcher.find()) {
                    // The first run on the first line that has one is the ID number; the text is
                    // not changed.
                    this.data_model.setId_number(matcher.group());
                    if (text_to_process != null) return text_to_process;
                }
            }
        }
        return text_to_process;
    }


    /**
     * Extract the date of birth and the expiry date.
     *
     * @return text_to_process
     */
    public String[] parseIssueAndExpiryDates(String[] text_to_process, int length) {
        // Allows spaces between every digit as well as around the "/" or "1" separators.
        String[] regex_list = {
                "\\d{1}\\s*\\d{1}\\s*[\\/1]\\s*\\d\\s*\\d\\s*[\\/1]\\s*\\d\\s*\\d\\s*\\d\\s*\\d",

        };
        story:
        {
            int regex_count = regex_list.length;
            for (int k = 0; k < regex_count; k++) {
                Pattern pattern = Pattern.compile(regex_list[k]);
                for (int i = 0; i < length; i++) {
                    Matcher matcher = pattern.matcher(text_to_process[i]);
                    while (matcher.find()) {
                        String temp_date = matcher.group();
                        temp_date = temp_date.replaceAll("[^0-9\\/]", "");
                        // After stripping, the match is always ten characters, so isValidDate can
                        // read day, month and year at fixed positions; an invalid date is skipped
                        // and the search goes on in the same line.
                        if (isValidDate(temp_date) == false) continue;
                        try {
                            // The first valid date becomes the date of birth and the second the
                            // expiry; with only one found, just the date of birth is set and
                            // verifyDataModel may move it.
                            if (this.data_model.getDate_of_birth() == null) {
                                this.data_model.setDate_of_birth(temp_date);
                            } else if (this.data_model.getExpiry() == null) {
                                this.data_model.setExpiry(temp_date);
                            }
                            if (this.data_model.getDate_of_birth() != null &&
                                    this.data_model.getExpiry() != null &&
                                    text_to_process != null) {
                                // Both dates are set, so scanning stops; these dates stay in the
                                // text.
                                break story;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return text_to_process;

    }

    /**
     * Reads positions 0-1, 3-4 and 6 onward, so the characters at 2 and 5 are never checked and
     * either separator passes; "31/12/2030" is valid, "12/13/2020" is not, "00" passes as day or
     * month, and years above 2050 fail. A shorter string throws StringIndexOutOfBoundsException
     * and non-digits throw NumberFormatException.
     */
    public boolean isValidDate(String date) {

        if (Integer.valueOf(date.substring(0, 2)) < 0 || Integer.valueOf(date.substring(0, 2)) > 31) {
            return false;
        }

        if (Integer.valueOf(date.substring(3, 5)) < 0 || Integer.valueOf(date.substring(3, 5)) > 12) {
            return false;
        }

        if (Integer.valueOf(date.substring(6)) < 0 || Integer.valueOf(date.substring(6)) > 2050) {
            return false;
        }
        return true;
    }
}
