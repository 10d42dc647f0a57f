/*
 * Cleans and repairs OCR text from the machine-readable zone of identity documents, then checks
 * it. cleanRawMrzData normalises the characters, the repair methods force each line to a fixed
 * width, and verifyMrzCheckDigit validates the second line of a two-line MRZ. The class also pulls
 * dates and sex values from free text and confirms client data across frames through a queue the
 * caller keeps. It also rotates camera bitmaps and force-finishes voting maps when a scan runs too
 * long. No fields are shared; all state lives in the caller's arguments.
 */
package com.telrinia.offline.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.telrinia.offline.workers.mrzLocators.Worker_locateMrz.MRZ_STANDARD_LENGTH;

public class SmartOcrHelper {

    /**
     * Rewrites each array element in place and returns the same array, so the caller's input is
     * changed as well.
     */
    public String[] cleanRawMrzData(String[] ocrData) {

        for (int i = 0; i < ocrData.length; i++) {
            ocrData[i] = ocrData[i].toUpperCase();
            // An MRZ has no spaces: OCR puts them between characters, so they go before the
            // filter below would turn them into '<'.
            ocrData[i] = ocrData[i].replaceAll(" ", "");
            // 1) replace spec char with <
            ocrData[i] = ocrData[i].replaceAll("[^A-Z0-9<]", "<");
            ocrData[i] = ocrData[i].trim();
            ocrData[i] = ocrData[i].replaceAll("\\n+", "\n");
            // An isolated character between two fillers is taken as noise, so "<K<" becomes "<<<".
            ocrData[i] = ocrData[i].replaceAll("\\<[A-Z0-9]\\<", "<<<");
            // Two characters between runs of three fillers are also noise: "<<<AB<<<" becomes
            // eight '<'.
            ocrData[i] = ocrData[i].replaceAll("<<<[A-Z0-9]{2}<<<", "<<<<<<<<");
            // Fix common misreads of the IND nationality code
            ocrData[i] = ocrData[i].replaceAll("1ND|IMD|IWD", "IND");
        }
        return ocrData;
    }


    /**
     * Works only on the first two elements, so the array needs at least two lines. Short lines are
     * padded with '<' and long ones cut to MRZ_STANDARD_LENGTH, so a line three short gets "<<<".
     */
    public String[] repairMrzTwoLines(String[] ocrData) {
        // Padding <
        for (int i = 0; i < 2; i++) {
            if (ocrData[i].length() < MRZ_STANDARD_LENGTH) {
                String appendString = "";
                for (int j = ocrData[i].length(); j < MRZ_STANDARD_LENGTH; j++) {
                    appendString = appendString + "<";
                }
                ocrData[i] = ocrData[i] + appendString;
            } else if (ocrData[i].length() > MRZ_STANDARD_LENGTH) {
                ocrData[i] = ocrData[i].substring(0, MRZ_STANDARD_LENGTH);
            }
        }

        return ocrData;
    }


    /**
     * Forces every line to 30 characters, padding with '<' or truncating, the line width used for
     * three-line MRZs.
     */
    public String[] repairMrzThreeLines(String[] ocrData) {
        // Padding <
        for (int i = 0; i < ocrData.length; i++) {

            if (ocrData[i].length() < 30) {
                String appendString = "";
                for (int j = ocrData[i].length(); j < 30; j++) {
                    appendString = appendString + "<";
                }
                ocrData[i] = ocrData[i] + appendString;
            } else if (ocrData[i].length() > 30) {
                ocrData[i] = ocrData[i].substring(0, 30);
            }
        }

        return ocrData;
    }


    // Calculate Check Digit
    public Boolean verifyMrzCheckDigit(String passportMrzSecondLine) {

        // for mrz check
        char[] checkDigit = new char[5];
        String[] PassportFields = new String[5];

        // Checking the length first keeps every fixed offset below in range. The last two
        // characters are the personal-number check digit and the composite check digit.
        if (passportMrzSecondLine.length() != MRZ_STANDARD_LENGTH) {
            return false;
        }

        PassportFields[0] = passportMrzSecondLine.substring(0, 9);// passport
        PassportFields[1] = passportMrzSecondLine.substring(13, 19);// dob
        PassportFields[2] = passportMrzSecondLine.substring(21, 27);// Expiry
        // date
        PassportFields[3] = passportMrzSecondLine
                .substring(28, passportMrzSecondLine.length() - 2);// Personal
        // no.
        PassportFields[4] = passportMrzSecondLine.substring(0, 10)
                + passportMrzSecondLine.substring(13, 20)
                + passportMrzSecondLine.substring(21,
                passportMrzSecondLine.length() - 1);// complete
        // check
        // digit

        checkDigit[0] = passportMrzSecondLine.charAt(9);
        checkDigit[1] = passportMrzSecondLine.charAt(19);
        checkDigit[2] = passportMrzSecondLine.charAt(27);
        checkDigit[3] = passportMrzSecondLine
                .charAt(passportMrzSecondLine.length() - 2);
        checkDigit[4] = passportMrzSecondLine
                .charAt(passportMrzSecondLine.length() - 1);

        // Each character's value is multiplied by 7, 3, 1 repeating, and the sum mod 10 must equal
        // the check digit. For "AB<", 10*7 + 11*3 + 0*1 = 103, so the digit is 3.
        int[] weight = new int[3];
        weight[0] = 7;
        weight[1] = 3;
        weight[2] = 1;


        for (int i = 0; i < 5; i++) {

            int finalNumber = 0;
            int checkNum = 0;
            for (int j = 0; j < PassportFields[i].length(); j++) {
                int replacementNumber = 0;
                if (Character.isLetter(PassportFields[i].charAt(j))) {
                    // letters map to 10 upwards, starting at 'A'
                    replacementNumber = PassportFields[i].charAt(j) - 65 + 10;
                } else if (PassportFields[i].charAt(j) == '<') {
                    replacementNumber = 0;
                } else {
                    replacementNumber = Character
                            .getNumericValue(PassportFields[i].charAt(j));
                }
                finalNumber += replacementNumber * weight[j % 3];
            }

            // A filler '<' in a check-digit position counts as 0.
            if (checkDigit[i] == '<') {
                checkNum = 0;
            } else {
                checkNum = Character.getNumericValue(checkDigit[i]);
            }

            if (finalNumber % 10 != checkNum) {
                System.out.println("Data From OCR " + "check fail "
                        + PassportFields[i] + " Check Digit Found  :- "
                        + finalNumber % 10 + " : Expected " + checkDigit[i]);
                // Stops at the first failing field, so later fields are not checked or logged.
                return false;
            }
        }
        return true;
    }


    /**
     * keeps only the text lines that are long enough to be MRZ lines
     *
     * @param rawLines
     *            raw OCR text lines
     * @return the lines longer than 20 characters
     */
    public String[] possibleMrzLinesFromRawText(String[] rawLines) {

        // Removing less than 20 character Lines
        int MrzLineCount = 0;
        // Two passes: the first counts lines of more than 20 characters to size the array, and the
        // second copies them in their original order. A line of exactly 20 is dropped.
        for (int i = 0; i < rawLines.length; i++) {
            if (rawLines[i].length() > 20) {
                MrzLineCount++;
            }
        }
        String[] mrzLines = new String[MrzLineCount];
        int j = 0;
        for (int i = 0; i < rawLines.length; i++) {
            if (rawLines[i].length() > 20) {
                mrzLines[j] = rawLines[i];
                j += 1;
            }
        }

        return mrzLines;
    }

    /**
     * Tries the seven date layouts in order, and the first that finds a match anywhere in the line
     * wins. So "DOB 12/05/1990" yields "12/05/1990". Returns null when none matches. The classes
     * ",-." are the character range from ',' to '.', which holds comma, hyphen and dot.
     */
    public String DOBRegexCheck(String singleLineDataFromVision) {
        String REGEX1 = "\\d{1,2}[\\s\\/,-.]+\\d{1,2}[\\s\\/,-.]+\\d{2,4}";
        String REGEX2 = "\\d{2,4}[\\s-\\/.]+\\d{1,2}[\\s-\\/.]+\\d{1,2}";
        // Month-name patterns accept '0' among the letters, because OCR often reads O as zero. The
        // replacements below turn "0CT" and "N0V" back into "OCT" and "NOV".
        String REGEX3 = "[0a-zA-Z]{3}[.\\s,-]+\\d{1,2}[\\s,-.]+\\d{2,4}";
        String REGEX4 = "[0a-zA-Z]{3}[.\\s,-]+\\d{2,4}[\\s,-.]+\\d{1,2}";
        String REGEX5 = "\\d{1,2}[\\s,-.]+[0a-zA-Z]{3}[.\\s,-]+\\d{2,4}";
        String REGEX6 = "\\d{1,2}[\\s,-.]+[0a-zA-Z]{3}\\/[0a-zA-Z]{3}[.\\s,-]+\\d{2,4}";
        String REGEX7 = "\\d{2,4}[\\s,-.]+[0a-zA-Z]{3}[.\\s,-]+\\d{1,2}";

        Pattern p1 = Pattern.compile(REGEX1);
        Matcher m1;
        m1 = p1.matcher(singleLineDataFromVision);

        Pattern p2 = Pattern.compile(REGEX2);
        Matcher m2;
        m2 = p2.matcher(singleLineDataFromVision);

        Pattern p3 = Pattern.compile(REGEX3);
        Matcher m3;
        m3 = p3.matcher(singleLineDataFromVision);

        Pattern p4 = Pattern.compile(REGEX4);
        Matcher m4;
        m4 = p4.matcher(singleLineDataFromVision);

        Pattern p5 = Pattern.compile(REGEX5);
        Matcher m5;
        m5 = p5.matcher(singleLineDataFromVision);

        Pattern p6 = Pattern.compile(REGEX6);
        Matcher m6;
        m6 = p6.matcher(singleLineDataFromVision);

        Pattern p7 = Pattern.compile(REGEX7);
        Matcher m7 = p7.matcher(singleLineDataFromVision);

        if (m1.find()) {
            singleLineDataFromVision = m1.group();
        } else if (m2.find()) {
            singleLineDataFromVision = m2.group();
        } else if (m3.find()) {
            singleLineDataFromVision = m3.group();
        } else if (m4.find()) {
            singleLineDataFromVision = m4.group();
        } else if (m5.find()) {
            singleLineDataFromVision = m5.group();
        } else if (m6.find()) {
            singleLineDataFromVision = m6.group();
        } else if (m7.find()) {
            singleLineDataFromVision = m7.group();
        } else {
            return null;
        }
        singleLineDataFromVision = singleLineDataFromVision.replaceAll("0CT",
                "OCT");
        singleLineDataFromVision = singleLineDataFromVision.replaceAll("N0V",
                "NOV");
        singleLineDataFromVision = singleLineDataFromVision.replaceAll("0ct",
                "oct");
        singleLineDataFromVision = singleLineDataFromVision.replaceAll("n0v",
                "nov");
        return singleLineDataFromVision;
    }

    /**
     * Full words are tried before single letters. For "Sex: F", no word matches, and the second
     * pattern returns "F". The letter pattern matches any M, F or H in the line, so "NAME" would
     * yield "M".
     */
    public String SexRegexCheck(String singleLineDataFromVision) {
        String REGEX1 = "Nam|N\u1eef|Male|MALE|FEMALE|Female|male|female|LAKI-LAKI|LELAKI|PEREMPUAN";
        String REGEX2 = "M|F|H";

        Pattern p1 = Pattern.compile(REGEX1);
        Matcher m1;
        m1 = p1.matcher(singleLineDataFromVision);

        Pattern p2 = Pattern.compile(REGEX2);
        Matcher m2;
        m2 = p2.matcher(singleLineDataFromVision);

        if (m1.find()) {
            singleLineDataFromVision = m1.group();
        } else if (m2.find()) {
            singleLineDataFromVision = m2.group();
        } else {
            return null;
        }
        return singleLineDataFromVision;
    }


    /**
     * The queue holds the character positions of clientData not yet confirmed, and the caller
     * keeps it between calls. Each call makes one pass over it: a position is removed when that
     * character matches and moved to the back when it doesn't. Positions confirmed in different
     * frames add up. For example, with client "AB": frame "AX" leaves [1] and returns false, then
     * frame "AB" empties the queue and returns true.
     */
    public Boolean isClientDataMatchWithDetectedData(String clientData, String detectedData, Queue<Integer> q) {

        if (clientData == null || detectedData == null) {
            return false;
        }

        // An empty queue means a fresh start, so it is seeded with every index. A queue emptied by
        // a full match is reseeded on the next call. An empty clientData leaves it empty and
        // returns true.
        if (q.size() == 0) {
            for (int i = 0; i < clientData.length(); i++) {
                q.add(i);
            }
        }

        int s = q.size();

        for (int i = 0; i < s; i++) {

            // detectedData must be at least as long as the largest pending index, or charAt
            // throws.
            if (clientData.charAt(q.peek()) == detectedData.charAt(q.peek())) {
                q.remove();
            } else {
                int temp = q.remove();
                q.add(temp);
            }

        }

        if (q.size() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Every element, the last included, is followed by "\n". A null array gives an empty builder.
     */
    public StringBuilder StringArrayToStringBuilder(String[] ocrData) {

        StringBuilder ocrDataStr = new StringBuilder();
        if (ocrData != null) {
            for (String s : ocrData) {
                ocrDataStr.append(s);
                ocrDataStr.append("\n");
            }
        }

        return ocrDataStr;
    }

    /**
     * Maps camera orientation to a rotation angle: 0 to 90, 90 to 0, 180 to -90, and any other
     * value, such as 270, to -180. It returns a bitmap made from the whole image through that
     * matrix with filtering on.
     */
    public Bitmap rotateBitmap(Bitmap fullImage, int cameraOrientation) {
        Matrix matrix = new Matrix();
        if (cameraOrientation == 0) {
            matrix.preRotate(90);
        } else if (cameraOrientation == 90) {
            matrix.preRotate(0);
        } else if (cameraOrientation == 180) {
            matrix.preRotate(-90);
        } else {
            matrix.preRotate(-180);
        }
        fullImage = Bitmap
                .createBitmap(fullImage, 0, 0, fullImage.getWidth(),
                        fullImage.getHeight(), matrix, true);

        return fullImage;
    }

    /**
     * VotesCount only sets how many slots are checked, so freeTextVotingDoneFlag and votingMap
     * must be at least that long. Returns true when any argument is null or no slot had to be
     * forced, and false as soon as one slot was forced.
     */
    public Boolean stopLookingForCorrectVoting(int[] VotesCount, Boolean[] freeTextVotingDoneFlag, int votingCount, Map<String, Integer>[] votingMap) {
        Boolean shouldTimeOut = true;

        if (VotesCount == null || freeTextVotingDoneFlag == null || votingMap == null) {
            return true;
        }

        for (int i = 0; i < VotesCount.length; i++) {

            // A slot with at least votingCount distinct candidates that is still undecided takes
            // the first key in its map's iteration order. That key's count is set to 5.
            if (votingMap[i].size() >= votingCount && !freeTextVotingDoneFlag[i]) {
                Map.Entry<String, Integer> entry = votingMap[i].entrySet().iterator().next();
                String key = entry.getKey();
                votingMap[i].put(key, 5);
                shouldTimeOut = false;
                System.out.println("Data From OCR : " + "Forcefully voting done with this key : " + key);
            }

        }
        return shouldTimeOut;
    }
}
