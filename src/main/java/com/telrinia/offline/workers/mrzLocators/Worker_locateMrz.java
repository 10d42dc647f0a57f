package com.telrinia.offline.workers.mrzLocators;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.utils.FormatMrzText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the voting state for one scan session; the Parcelable support carries no fields, so an
 * instance rebuilt from a Parcel starts with empty tallies and no accepted lines.
 */
public class Worker_locateMrz implements Parcelable {

    public Worker_locateMrz() {
    }

    protected Worker_locateMrz(Parcel in) {
    }

    public static final Creator<Worker_locateMrz> CREATOR = new Creator<Worker_locateMrz>() {
        @Override
        public Worker_locateMrz createFromParcel(Parcel in) {
            return new Worker_locateMrz(in);
        }

        @Override
        public Worker_locateMrz[] newArray(int size) {
            return new Worker_locateMrz[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the Parcel constructor, which reads nothing.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }


    /**
     * Running sum of every weight voted for each line, including the weight of readings that lose.
     */
    private int VotesCountLine1 = 0;
    private int VotesCountLine2 = 0;
    private int VotesCountLine3 = 0;

    /**
     * Each reading seen for line one mapped to its summed weight; keys are the exact cleaned
     * strings, so readings differing by one character vote separately.
     */
    private Map<String,Integer> line1Map = new HashMap<>();
    /**
     * True until line one is accepted; after that line1method ignores all input.
     */
    private Boolean line1ScanningFlag=true;
    private Map<String,Integer> line2Map = new HashMap<>();
    private Boolean line2ScanningFlag=true;
    private Map<String,Integer> line3Map = new HashMap<>();
    private Boolean line3ScanningFlag=true;

    /**
     * Per-line vote weight, set by the caller before each call; only indices 0, 1 and 2 are read
     * here. With the default 0 a reading adds nothing, so no line can ever be accepted.
     */
    public int[] mrzLineMatch = new int[10];
    /**
     * The tally is first examined once a line's total weight exceeds votingCount/2 = 2, and a
     * narrow lead is accepted once the total exceeds votingCount-1 = 3.
     */
    int votingCount = 4;
    /**
     * Number of lines accepted so far; newMrzTextType compares it with 3 or 2 to decide whether to
     * return.
     */
    int frontCounter=0;
    /**
     * Accepted readings by line position; the two-line path also stores its winners in slots 0 and
     * 1.
     */
    String[] threeLineMrz=new String[3];
    String[] twoLineMrz = new String[2];




    /**
     * Casts one vote for data as line one, weighted by mrzLineMatch[0]. When the line total passes
     * the threshold, the best reading is stored in threeLineMrz[0] if it leads enough; null data
     * is ignored.
     */
    public void line1method(String data)
    {

        try{
            int line1maxCount = 0;
            int line1secondMaxCount=0;
            String line1max = null;

            if(line1ScanningFlag==true && data!=null){
                String key = data; // The map key.
                if (!line1Map.containsKey(key))
                    line1Map.put(key, mrzLineMatch[0]);
                else
                    line1Map.put(key, line1Map.get(key) + mrzLineMatch[0] );

                if(mrzLineMatch[0]==6)
                {
                    System.out.println("Data From OCR : voting  line1 Match ");
                    EzLogUtility.Ezlog("line1 Match ", "Data From OCR : voting  ", EzLogUtility.EZ_LOG.EZDEBUG);
                }

                // Checked after the insert, so every call advances the shared progress count until
                // a fourth distinct reading has been seen.
                if(line1Map.size()<votingCount)
                {
                    processBarCount++;

                }

                // Because this total includes losing readings, it can pass the threshold before
                // any single reading has much weight.
                VotesCountLine1 = VotesCountLine1 + mrzLineMatch[0];
                if(VotesCountLine1 > (votingCount/2)) {
                    // Tracks the highest and second-highest weights. A key equal to the current
                    // maximum lands in the runner-up slot, so a tie never passes the acceptance
                    // test below. Example: weights 6 and 2 accept because (6+1)/2 = 3 > 2. Weights
                    // 6 and 3 fail that test but still accept once VotesCountLine1 reaches
                    // votingCount (4).
                    for (String name : line1Map.keySet()) {
                        if (line1maxCount < line1Map.get(name)) {
                            line1secondMaxCount = line1maxCount;
                            line1maxCount = line1Map.get(name);
                            line1max = name;
                        } else if (line1secondMaxCount < line1Map.get(name)) {
                            line1secondMaxCount = line1Map.get(name);
                        }
                    }
                    // Accept the most voted reading once it clearly leads the runner-up.
                    if(((line1maxCount+1)/2)>line1secondMaxCount ||
                            (line1maxCount>line1secondMaxCount && VotesCountLine1>(votingCount-1)))
                    {
                            // Acceptance advances progress once more, stores the winner and counts
                            // the line; clearing the flag makes this branch run at most once per
                            // instance.
                            processBarCount++;

                            threeLineMrz[0]=line1max;
                            line1ScanningFlag=false;
                            frontCounter=frontCounter+1;
                            System.out.println("Data From OCR : voting  line1 done ");
                            EzLogUtility.Ezlog("line1 done ", "Data From OCR : voting  ", EzLogUtility.EZ_LOG.EZDEBUG);
                    }
                }
                System.out.println("Data From OCR : voting "+data);
                EzLogUtility.Ezlog(data, "Data From OCR : voting  ", EzLogUtility.EZ_LOG.EZDEBUG);

            }

        }
        catch (Exception e)
        {
            // Any exception is logged and swallowed so the caller's frame loop continues; the
            // tally keeps whatever was added before the failure.
            System.out.println("Data From OCR : voting Error 400"+e);
            EzLogUtility.Ezlog(e.toString(), "Data From OCR : voting Error 400 ", EzLogUtility.EZ_LOG.EZERROR);

        }

    }

    /**
     * Static, so every instance shares one progress count, and the getter and setter below read
     * and write that shared value; nothing here resets it except setProcessBarCount.
     */
    static int processBarCount = 0;

    public int getProcessBarCount() {
        return processBarCount;
    }

    public void setProcessBarCount(int processBarCount) {
        Worker_locateMrz.processBarCount = processBarCount;
    }

    /**
     * Length bounds used by checkIfPairIsMrz: lines of 41 to 43 characters are padded with '<' to
     * 44, and a partner line is taken as it is when 41 to 49 characters long.
     */
    public static final int MRZ_MINIMUM_LENGTH_FOR_LINE = 40;
    public static final int MRZ_MAXIMUM_LENGTH_FOR_LINE = 50;
    public static final int MRZ_STANDARD_LENGTH = 44;

    /**
     * Same voting as line1method for line two, using weight mrzLineMatch[1], line2Map and slot
     * threeLineMrz[1]; both layouts in newMrzTextType call it.
     */
    public void line2method(String data)
    {

        try{
            int line2maxCount = 0;
            int line2secondMaxCount=0;
            String line2max = null;

            if(line2ScanningFlag==true && data!=null){
                String key = data; // The map key.
                if (!line2Map.containsKey(key))
                    line2Map.put(key, mrzLineMatch[1]);
                else
                    line2Map.put(key, line2Map.get(key) + mrzLineMatch[1] );

                if(mrzLineMatch[1]==6)
                {
                    System.out.println("Data From OCR : voting  line2 Match ");
                    EzLogUtility.Ezlog("line2 Match ", "Data From OCR : voting  ", EzLogUtility.EZ_LOG.EZDEBUG);
                }

                if(line2Map.size()<votingCount)
                {
                    processBarCount++;
                }

                VotesCountLine2 = VotesCountLine2 + mrzLineMatch[1];
                if(VotesCountLine2 > (votingCount/2)) {
                    for (String name : line2Map.keySet()) {
                        if (line2maxCount < line2Map.get(name)) {
                            line2secondMaxCount = line2maxCount;
                            line2maxCount = line2Map.get(name);
                            line2max = name;
                        } else if (line2secondMaxCount < line2Map.get(name)) {
                            line2secondMaxCount = line2Map.get(name);
                        }
                    }
                    // Example: readings weighted 4, 1 and 1 give maximum 4 and runner-up 1, and
                    // (4+1)/2 = 2 > 1 accepts; two readings tied at 2 never accept while they stay
                    // tied.
                    if(((line2maxCount+1)/2)>line2secondMaxCount ||
                            (line2maxCount>line2secondMaxCount && VotesCountLine2>(votingCount-1)))
                    {
                        processBarCount++;

                        threeLineMrz[1]=line2max;
                        line2ScanningFlag=false;
                        frontCounter=frontCounter+1;
                        System.out.println("Data From OCR : voting  line2 done ");
                        EzLogUtility.Ezlog("line2 done ", "Data From OCR : voting  ", EzLogUtility.EZ_LOG.EZDEBUG);

                    }
                }
                System.out.println("Data From OCR : voting "+data);
                EzLogUtility.Ezlog(data, "Data From OCR : voting  ", EzLogUtility.EZ_LOG.EZDEBUG);

            }

        }
        catch (Exception e)
        {
            System.out.println("Data From OCR : voting Error 400"+e);
            EzLogUtility.Ezlog(e.toString(), "Data From OCR : voting Error 400 ", EzLogUtility.EZ_LOG.EZERROR);

        }

    }

    /**
     * Same voting for line three with mrzLineMatch[2], line3Map and threeLineMrz[2]; only the
     * three-line path calls it.
     */
    public void line3method(String data)
    {

        try{
            int line3maxCount = 0;
            int line3secondMaxCount=0;
            String line3max = null;

            if(line3ScanningFlag==true && data!=null){
                String key = data; // The map key.
                if (!line3Map.containsKey(key))
                    line3Map.put(key, mrzLineMatch[2]);
                else
                    line3Map.put(key, line3Map.get(key) + mrzLineMatch[2] );
                if(mrzLineMatch[2]==6)
                {
                    System.out.println("Data From OCR : voting  line3 Match ");
                    EzLogUtility.Ezlog("line3 Match ", "Data From OCR : voting  ", EzLogUtility.EZ_LOG.EZDEBUG);
                }
                if(line3Map.size()<votingCount)
                {
                    processBarCount++;

                }

                VotesCountLine3 = VotesCountLine3 + mrzLineMatch[2];
                if(VotesCountLine3 > (votingCount/2)) {
                    for (String name : line3Map.keySet()) {
                        if (line3maxCount < line3Map.get(name)) {
                            line3secondMaxCount = line3maxCount;
                            line3maxCount = line3Map.get(name);
                            line3max = name;
                        } else if (line3secondMaxCount < line3Map.get(name)) {
                            line3secondMaxCount = line3Map.get(name);
                        }
                    }
                    if(((line3maxCount+1)/2)>line3secondMaxCount ||
                            (line3maxCount>line3secondMaxCount && VotesCountLine3>(votingCount-1)))
                    {
                        processBarCount++;

                        threeLineMrz[2]=line3max;
                        line3ScanningFlag=false;
                        frontCounter=frontCounter+1;
                        System.out.println("Data From OCR : voting  line3 done ");
                        EzLogUtility.Ezlog("line3 done ", "Data From OCR : voting  ", EzLogUtility.EZ_LOG.EZDEBUG);

                    }
                }
                System.out.println("Data From OCR : voting "+data);
                EzLogUtility.Ezlog(data, "Data From OCR : voting  ", EzLogUtility.EZ_LOG.EZDEBUG);

            }

        }
        catch (Exception e)
        {
            System.out.println("Data From OCR : voting Error 400 "+e);
            EzLogUtility.Ezlog(e.toString(), "Data From OCR : voting Error 400 ", EzLogUtility.EZ_LOG.EZERROR);
        }

    }


    /**
     * Takes the OCR lines of one frame, three for the 30-character layout or two for the
     * 44-character layout, and cleans them in place, so the caller's array changes. Each line that
     * fits its pattern is voted on whole, not just the matched part; the joined accepted lines are
     * returned once all are settled, otherwise null, as for any other array length.
     */
    public String newMrzTextType(String[] newMrz) {


        // No try covers this loop, so a null element throws out of the method. The last filter
        // removes lowercase letters rather than uppercasing them.
        for (int i = 0; i < newMrz.length; i++) {
            newMrz[i] = newMrz[i].trim();
            newMrz[i] = newMrz[i].replaceAll("\\n+", "\n");
            newMrz[i] = newMrz[i].replaceAll(" ", "");
            newMrz[i] = newMrz[i].replaceAll("«", "<<");
            newMrz[i] = newMrz[i].replaceAll("[^A-Z0-9\\<\\n]", "");
        }
        if (newMrz.length == 3) {
            // Follows the 30-character first line of the three-line layout: document code, issuing
            // state, nine-character document number, check digit and optional data; find accepts
            // the run anywhere in the line.
            String regex_line_one = "[A-Z]{1}[A-Z\\<]{1}[A-Z\\<]{3}[A-Z0-9\\<]{9}[0-9\\<]{1}[A-Z0-9\\<]{15}";
            Pattern pattern1;
            Matcher matcher1;

            pattern1 = Pattern.compile(regex_line_one);
            matcher1 = pattern1.matcher(newMrz[0]);
            if (matcher1.find()) {
                line1method(newMrz[0]);
            } else {
                System.out.println();
            }

            // Second line: birth date, check digit, sex, expiry date, check digit, nationality,
            // optional data and a final check digit, 30 characters in all.
            String regex_line_two = "[0-9]{6}[0-9]{1}[A-Z\\<]{1}[0-9]{6}[0-9]{1}[A-Z\\<]{3}[A-Z0-9\\<]{11}[0-9A-Z]{1}";
            Pattern pattern2;
            Matcher matcher2;
            pattern2 = Pattern.compile(regex_line_two);
            matcher2 = pattern2.matcher(newMrz[1]);
            if (matcher2.find()) {
                line2method(newMrz[1]);
            } else {
                System.out.println();
            }

            newMrz[2] = newMrz[2].replaceAll("0", "O");
            newMrz[2] = newMrz[2].replaceAll("1", "I");

            String regex_line_three = "[A-Z\\<]{30}";
            Pattern pattern3;
            Matcher matcher3;
            pattern3 = Pattern.compile(regex_line_three);
            matcher3 = pattern3.matcher(newMrz[2]);
            if (matcher3.find()) {
                line3method(newMrz[2]);
            } else {
                System.out.println();
            }
            // frontCounter reaches 3 only when all three lines are accepted; from then on every
            // three-line call returns the same joined result.
            if (frontCounter == 3) {

                return threeLineMrz[0] + "\n" + threeLineMrz[1] + "\n" + threeLineMrz[2];
            }
        }

        else if (newMrz.length == 2) {

            // Any run of 44 characters from the cleaned alphabet counts as a candidate first line
            // of the two-line layout.
            String regex_line_one = "([A-Z\\<0-9]{44})";
            Pattern pattern1;
            Matcher matcher1;
            pattern1 = Pattern.compile(regex_line_one);
            matcher1 = pattern1.matcher(newMrz[0]);
            if (matcher1.find())
            {
                line1method(newMrz[0]);
            } else {
                System.out.println();
            }

            try {
                // Positions 13–18 and 21–26 of a 44-character passport line 2 are the birth and
                // expiry dates, so only those pass through dateCorrection. The check digit and sex
                // at 19–20 and the tail 27–43 are copied as they are. A line shorter than 44
                // throws here, the exception is printed, and the line stays uncorrected.
                // Characters past 44 are dropped.
                newMrz[1] = newMrz[1].substring(0, 13) +
                        new FormatMrzText().dateCorrection(newMrz[1].substring(13, 19)) + newMrz[1].substring(19, 21) +
                        new FormatMrzText().dateCorrection(newMrz[1].substring(21, 27)) + newMrz[1].substring(27, 44);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Ten leading characters, a three-character nationality that also allows 0, 5 and '<',
            // birth date with check digit, a sex character, expiry date with check digit and
            // sixteen trailing characters, 44 in all.
            String regex_line_two = "(.{10}[A-Z05<]{3}[\\d]{7}[M|F|H|E][\\d]{7}.{16})";
            Pattern pattern2;
            Matcher matcher2;
            pattern2 = Pattern.compile(regex_line_two);
            matcher2 = pattern2.matcher(newMrz[1]);
            if (matcher2.find())
            {
                line2method(newMrz[1]);
            } else {
                System.out.println();
            }
            // Two accepted lines suffice here; slot 2 is ignored and the pair is joined with a
            // newline.
            if (frontCounter == 2) {
                return threeLineMrz[0] + "\n" + threeLineMrz[1];
            }
        }
        return null;
    }



    /**
     * Searches one OCR text block for a three-line, 30-character zone and returns its lines joined
     * by newlines, or null when none is found or anything throws.
     */
    public String inTextType1(String text) {


        try {

            text = text.trim();
            text = text.replaceAll("\\n+", "\n");
            text = text.replaceAll(" ", "");
            text = text.replaceAll("«", "<<");
            text = text.replaceAll("[^A-Z0-9\\<\\n]", "");

            String regex_line_one = "[A-Z]{1}[A-Z\\<]{1}[A-Z\\<]{3}[A-Z0-9\\<]{9}[0-9]{1}[A-Z0-9\\<]{15}";
            String regex_line_two = "[0-9]{6}[0-9]{1}[A-Z]{1}[0-9]{6}[0-9]{1}[A-Z]{3}[A-Z0-9\\<]{11}[0-9]{1}";
            String regex_line_three = "[A-Z\\<]{30}";
            // Placed between the line patterns; since .* stops at a newline, the gap can hold
            // newlines and other characters next to them, so the lines need not be adjacent within
            // the match.
            String intermediateCharsRegex = "[\\s\\n]*(?:.*)[\\s\\n]*";
            Pattern pattern = Pattern.compile(regex_line_one + intermediateCharsRegex + regex_line_two + intermediateCharsRegex + regex_line_three);
            Matcher matcher = pattern.matcher(text);


            String[] list;

            if (matcher.find()) {
                list = matcher.group().split("\n");
                // Each newline-separated piece of the match is cut to 30 characters, dropping
                // anything after a line; fewer than three pieces, or a piece shorter than 30,
                // throws and the catch returns null.
                return list[0].substring(0, 30) + "\n" + list[1].substring(0, 30) + "\n" + list[2].substring(0, 30);
            }

            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }



    /**
     * Looks for a two-line, 44-character zone in one OCR text block, trying three patterns in
     * order and returning the first hit as two lines joined by a newline, or null.
     */
    public String inTextType3(String text) {

        try {
            String[] lines = null;


            text = text.trim();
            text = text.replaceAll("\\n+", "\n");
            text = text.replaceAll(" ", "");
            text = text.replaceAll("«", "<<");
            text = text.replaceAll("[^A-Z0-9\\<\\n]", "");


            // Line one is any 44-character run with up to four stray characters on each side;
            // group 2 takes the newline and the following 44-character line, so no separator needs
            // adding.
            String regex = "(?:[A-Z\\<0-9]{0,4})([A-Z\\<0-9]{44})(?:[A-Z\\<0-9]{0,4})(\\n.{10}[A-Z05]{3}[\\dOSBD]{7}[M|F|H][\\dOSBD]{7}.{16})" ;
            Pattern pattern;
            Matcher matcher;
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(text);

            if ( matcher.find() ) {

                String lineOne = matcher.group(1);
                String lineTwo = matcher.group(2);

                // The first character is forced to P and, unless the second is '<' or C, a '<' is
                // inserted after it; keeping characters 1 to 42 holds the line at 44. Example:
                // PUTO... becomes P<UTO..., losing its final character.
                if(!lineOne.startsWith("P"))
                    lineOne = "P" + lineOne.substring(1);
                if( ( lineOne.charAt(1) != '<' ) && ( lineOne.charAt(1) != 'C' ) )
                    lineOne = lineOne.substring(0, 1) + "<" + lineOne.substring( 1, 43 );

                return lineOne + lineTwo;
            }

            // Fallback: a line starting with P< at any length, with the newline inside group 1,
            // then a 44-character second line on the next text line, possibly after other
            // characters.
            regex = "(?:.*)(P\\<[A-Z\\<0-9]+\\n)(?:.*)([A-Z0-9\\<]{10}[A-Z05]{3}[\\dOSB]{7}[M|F][\\dOSB]{7}[A-Z0-9\\<]{16})" ;
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(text);

            if ( matcher.find() ) {

                String lineOne = matcher.group(1);
                String lineTwo = matcher.group(2);

                // Group 1 always begins with P< here, so neither repair changes it, and line one
                // is returned at whatever length it was read.
                if(!lineOne.startsWith("P"))
                    lineOne = "P" + lineOne.substring(1);
                if( lineOne.charAt(1) != '<' )
                    lineOne = lineOne.substring(0, 1)  + "<" + lineOne.substring( 1, 43 );

                return lineOne + lineTwo;
            }

            // Like the first pattern, but requires one short line of at most ten characters
            // between the two zone lines and allows nothing after line one.
            regex = "(?:[A-Z\\<0-9]{0,4})([A-Z\\<0-9]{44})(?:\\n.{0,10})(\\n.{10}[A-Z05]{3}[\\dOSBD]{7}[M|F|H][\\dOSBD]{7}.{16})" ;
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(text);

            if ( matcher.find() ) {

                String lineOne = matcher.group(1);
                String lineTwo = matcher.group(2);
                if(!lineOne.startsWith("P"))
                    lineOne = "P" + lineOne.substring(1);
                if( lineOne.charAt(1) != '<' )
                {
                    lineOne = lineOne.substring(0, 1) + "<" + lineOne.substring(1, 43 );
                }
                return lineOne + lineTwo;
            }

            if (lines == null)
                return null;

            for (int i=lines.length-1; i>0; i--) {

                String lineOne = lines[i-1].replaceAll("[^A-Z0-9\\<\\«]", "");
                String lineTwo = lines[i].replaceAll("[^A-Z0-9\\<\\«]", "");
                lineOne = lineOne.replaceAll("«", "<<");
                lineTwo = lineTwo.replaceAll("«", "<<");

                String mrz = checkIfPairIsMrz(lineOne, lineTwo);
                if (( mrz != null ))
                    return correctExtractedMRZ( mrz );
            }

            return null;
        }
        catch (Exception e)
        {
            return null;
        }


    }


    /**
     * Decides whether two cleaned text lines form a 44-character pair, repairing length where it
     * can, and returns them joined by a newline or null. Checks run in order and the first that
     * fits wins.
     */
    private String checkIfPairIsMrz(String lineOne, String lineTwo) {

        if (lineOne.contains("<") && lineTwo.contains("<")) {
            // The padded values carry into the later checks even when this block does not return.
            if (lineOne.length() < MRZ_STANDARD_LENGTH && lineOne.length() > MRZ_MINIMUM_LENGTH_FOR_LINE) {
                int diff = MRZ_STANDARD_LENGTH - lineOne.length();

                for (int i=0; i<diff; i++) {
                    lineOne += "<";
                }
            }
            if (lineTwo.length() < MRZ_STANDARD_LENGTH && lineTwo.length() > MRZ_MINIMUM_LENGTH_FOR_LINE) {
                int diff = MRZ_STANDARD_LENGTH - lineTwo.length();

                for (int i=0; i<diff; i++) {
                    lineTwo += "<";
                }
            }
            if (lineOne.length() == MRZ_STANDARD_LENGTH && lineTwo.length() == MRZ_STANDARD_LENGTH)
                return lineOne + "\n" + lineTwo;

        }

        // When line one has '<', line two is accepted unchanged at any length from 41 to 49.
        if (lineOne.contains("<") && lineTwo.length() > MRZ_MINIMUM_LENGTH_FOR_LINE && lineTwo.length() < MRZ_MAXIMUM_LENGTH_FOR_LINE)
            return lineOne + "\n" + lineTwo;

        if (lineTwo.contains("<") && lineOne.length() > MRZ_MINIMUM_LENGTH_FOR_LINE && lineOne.length() < MRZ_MAXIMUM_LENGTH_FOR_LINE)
            return lineOne + "\n" + lineTwo;


        // A single text line of 80 to 100 characters is taken as both lines run together and split
        // at half its length; 88 splits 44 and 44, while 89 gives 44 and 45.
        if (lineOne.contains("<") && lineOne.length() >= 80 && lineOne.length() <= 100) {

            return lineOne.substring(0, lineOne.length()/2) + "\n" + lineOne.substring(lineOne.length() /2);
        }

        if (lineTwo.contains("<") && lineTwo.length() >= 80 && lineTwo.length() <= 100) {
            return lineTwo.substring(0, lineTwo.length()/2) + "\n" + lineTwo.substring(lineTwo.length() /2);
        }


        // Here line two is expected to hold both lines. Nationality, birth date with check digit
        // and sex sit at offsets 10 to 20 of the second line, so it starts ten characters before
        // the match; a match at 54 splits at 44. Each part shorter than 44 is padded with '<'.
        if (lineTwo.startsWith("P<"))
        {

            String regex = "[A-Z]{3}[\\d]{7}[MF]{1}";
            Pattern pattern;
            Matcher matcher;

            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(lineTwo);

            if ( matcher.find() ) {

                int start = matcher.start(0);

                // A match starting before offset 10 gives a negative index and throws out of this
                // method.
                lineOne = lineTwo.substring(0,start-10);

                lineTwo = lineTwo.substring(start-10);

                if (lineOne.length() < MRZ_STANDARD_LENGTH)
                {
                    int diff = MRZ_STANDARD_LENGTH - lineOne.length();

                    for (int i=0; i<diff; i++) {
                        lineOne += "<";
                    }
                }
                if (lineTwo.length() < MRZ_STANDARD_LENGTH)
                {
                    int diff = MRZ_STANDARD_LENGTH - lineTwo.length();

                    for (int i=0; i<diff; i++) {
                        lineTwo += "<";
                    }
                }
            }

            // Reached with or without a match; without one the two lines come back as they were
            // passed in.
            return lineOne + "\n" + lineTwo;
        }


        if (lineOne.length() >= 40 && lineTwo.length() >= 40)
        {
            return null;
        }

        return null;
    }


    /**
     * Reduces text to its last two lines, trims line two to a 44-character match, and drops
     * leading characters until the text starts with P. At least two lines are needed, or indexing
     * line two throws.
     */
    private String correctExtractedMRZ( String mrz )
    {
        String[] mrz_array = mrz.split("\n");
        if ( mrz_array.length > 2 )
        {
            mrz = mrz_array[mrz_array.length - 2] + "\n" + mrz_array[mrz_array.length - 1];
        }

        mrz_array = mrz.split("\n");
        if ( mrz_array[1].length() >= MRZ_STANDARD_LENGTH )
        {

            // group() is the whole 44-character match, not group 1, so the ten leading characters
            // stay and anything before or after them is dropped; without a match line two is left
            // as it was.
            String regex = ".{10}([A-Z]{3}\\d{7}[M|F]\\d{7}.{16})";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(mrz_array[1]);
            if (matcher.find()) {
                mrz_array[1] = matcher.group();
            }

            mrz = mrz_array[0] + "\n" + mrz_array[1];
        }

        int counter = 0;
        // counter stays 0, so each pass drops the first character; text with no P shrinks until
        // charAt throws.
        while ( mrz.charAt( counter ) != 'P' )
        {
            mrz = mrz.substring( counter + 1 );
        }

        return mrz;
    }

}
