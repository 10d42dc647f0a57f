/*
 * Feeds hand-written OCR text and MRZ lines to the offline parsers and checks the fields they
 * extract. Several parsers keep what one parse step finds on the parser object, so a later parse
 * call, even with empty or null text, returns those fields in its model.
 */
package com.telrinia.offline.workers;

import static org.junit.Assert.assertEquals;

import com.telrinia.offline.constants.uae.Constants_UAE_visa;
import com.telrinia.offline.models.mrz.MrzModel3_v2;
import com.telrinia.offline.models.mys.DataModel_mys_mykad2;
import com.telrinia.offline.models.qat.DataModel_QAT_ResidencyPermitModel;
import com.telrinia.offline.models.uae.DataModel_UAE_Visa;
import com.telrinia.offline.utils.MrzTextToModel_type3;
import com.telrinia.offline.utils.Utils_countryMatcher;
import com.telrinia.offline.workers.are.visa.Worker_UAE_Visa_front_rawOCRParser;
import com.telrinia.offline.workers.mrzLocators.Worker_locateMrz;
import com.telrinia.offline.workers.mys.mykad.Worker_MYS_Mykad_Front_rawOcrParser;
import com.telrinia.offline.workers.qat.res.Worker_QAT_residencePermit_Front_rawOCRParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text rules the scans rest on: UAE visa professions, TD3 MRZ lines, Qatar dates, blood groups and countries. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    @Test
    public void visaProfessionFromTheLaterTablePicksNameAndSponsorAround() {
        // The UAE visa constants object is created before parsing; the test uses it no further.
        new Constants_UAE_visa();
        Worker_UAE_Visa_front_rawOCRParser parser = new Worker_UAE_Visa_front_rawOCRParser();
        String[] text = {"Entry Permit\nOMAR HADDAD\nENGINEER\nGULF TRADING LLC\nRESIDENCE"};
        // The grouped parse stores name, profession and sponsor on the parser; parseVision on
        // empty text returns them.
        parser.parseGroupedNameProfessionSponsor(text, 1);
        DataModel_UAE_Visa visa = parser.parseVision(new String[]{""});
        assertEquals("ENGINEER", visa.getProfession());
        assertEquals("OMAR HADDAD", visa.getName());
        assertEquals("GULF TRADING LLC", visa.getSponsor());
    }

    @Test
    public void visaWithThreeUpperCaseLinesTakesThemInOrderWhateverTheProfession() {
        Worker_UAE_Visa_front_rawOCRParser parser = new Worker_UAE_Visa_front_rawOCRParser();
        // The lower-case label lines are passed over, leaving three upper-case lines taken as
        // name, profession and sponsor in that order.
        parser.parseGroupedNameProfessionSponsor(new String[]{"Name\nOMAR HADDAD\nfalconer\nFALCON KEEPER\nsponsor\nAL AIN FARMS"}, 1);
        DataModel_UAE_Visa visa = parser.parseVision(new String[]{""});
        assertEquals("OMAR HADDAD", visa.getName());
        assertEquals("FALCON KEEPER", visa.getProfession());
        assertEquals("AL AIN FARMS", visa.getSponsor());
    }

    @Test
    public void td3LinesGiveThePassportFields() {
        // Line one gives the surname before << and the given names with < turned into spaces; line
        // two starts with the nine-character document number, its check digit, then the
        // nationality.
        MrzModel3_v2 mrz = (MrzModel3_v2) new MrzTextToModel_type3().parse(
                "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10");
        assertEquals("L898902C3", mrz.getPassport_number());
        assertEquals("ERIKSSON", mrz.getSurname());
        assertEquals("ANNA MARIA", mrz.getGiven_names());
        assertEquals("UTO", mrz.getNationality());
        assertEquals("F", String.valueOf(mrz.getSex()));
        // Six-digit dates come back with a four-digit year and spaces between the parts.
        assertEquals("1974 08 12", mrz.getDob());
        assertEquals("2012 04 15", mrz.getExpiration_date());
    }

    @Test
    public void qatarDatesStayUsableToCutThemOutOfTheIdLine() {
        DataModel_QAT_ResidencyPermitModel model = new DataModel_QAT_ResidencyPermitModel();
        model.setExpiry("O1/1O/2O3O");
        // Letters O read in place of zeros are turned into digits.
        assertEquals("01/10/2030", model.getExpiry());
        // the slashes read as 1: the stored date must still be found in the line it came from
        DataModel_QAT_ResidencyPermitModel read = new Worker_QAT_residencePermit_Front_rawOCRParser()
                .parse(new String[]{"Date of birth 1210511984 28435612345", "Date of expiry 01/10/2030"}, null);
        // With the misread birth date cut out of its line, the remaining eleven digits are the ID
        // number.
        assertEquals("28435612345", read.getId_number());
    }

    @Test
    public void qatarBloodGroupReadsAbWholeAndTheSingleLetterGroups() {
        // Worker_QatRes reads the back's blood group when the front showed "Date of expiry"
        Worker_QAT_residencePermit_Front_rawOCRParser parser = new Worker_QAT_residencePermit_Front_rawOCRParser();
        parser.parseBloodGroup(new String[]{"Blood Group AB+"}, 1);
        // AB+ is kept whole rather than cut to A or B; a fresh parser is used for O- so no earlier
        // group carries over.
        assertEquals("AB+", parser.parse(null, null).getBlood_group());
        parser = new Worker_QAT_residencePermit_Front_rawOCRParser();
        parser.parseBloodGroup(new String[]{"Blood Group O-"}, 1);
        assertEquals("O-", parser.parse(null, null).getBlood_group());
    }

    @Test
    public void countryIsTheWholeNameNotOneItHolds() {
        String[] countries = {"ROMANIA", "SOMALIA", "NIGERIA", "GUINEA-BISSAU", "PAPUA NEW GUINEA", "DOMINICAN REPUBLIC", "OMAN"};
        for (String country : countries) {
            // Each name holds a shorter country, such as OMAN inside ROMANIA and SOMALIA or GUINEA
            // inside GUINEA-BISSAU, yet the whole name must be returned; OMAN itself is checked
            // last.
            assertEquals(country, Utils_countryMatcher.findFirstUpperCaseCountryInString("Date of expiry 01/10/2030 Nationality " + country));
        }
    }

    @Test
    public void td1LinesAreFoundWithAFillerInTheDocumentCode() {
        String td1 = "I<UTOD231458907<<<<<<<<<<<<<<<\n7408122F1204159UTO<<<<<<<<<<<6\nERIKSSON<<ANNA<MARIA<<<<<<<<<<";
        // Three TD1 lines with < after the document code are returned unchanged.
        assertEquals(td1, new Worker_locateMrz().inTextType1(td1));
    }

    @Test
    public void qatarSinglePastDateStaysTheBirthDate() {
        DataModel_QAT_ResidencyPermitModel read = new Worker_QAT_residencePermit_Front_rawOCRParser()
                .parse(new String[]{"ID No 28440012345 Date of birth 12/04/1985"}, null);
        // A lone date in the past is kept as the birth date, not the expiry.
        assertEquals("12/04/1985", read.getDate_of_birth());
    }

    @Test
    public void visaLabelsLeadToNameAndSponsorAndEachValueIsTakenOnce() {
        DataModel_UAE_Visa visa = new Worker_UAE_Visa_front_rawOCRParser().parseVision(
                new String[]{"Name\nOMAR HADDAD\nSponsor\nGULF TRADING LLC\n"});
        // Values are trimmed before comparing, so surrounding whitespace is allowed.
        assertEquals("OMAR HADDAD", visa.getName().trim());
        assertEquals("GULF TRADING LLC", visa.getSponsor().trim());
        // the numbers stand in the second text: each is taken out once it is read
        visa = new Worker_UAE_Visa_front_rawOCRParser().parseVision(new String[]{"ENTRY PERMIT", "File 201/2023/1234567\nU.I.D. No 784123456"});
        assertEquals("201/2023/1234567", visa.getFile());
        assertEquals("784123456", visa.getUid());
    }

    @Test
    public void myKadPincodeRightAfterTheHouseLineIsNoStreet() {
        DataModel_mys_mykad2 kad = new Worker_MYS_Mykad_Front_rawOcrParser()
                .parse(new String[]{"OMAR BIN SAMIR\nNO 12 JALAN MERDEKA\n50450\nKUALA LUMPUR", ""});
        // The postcode directly after the house line leaves no street; the house line is kept
        // whole.
        assertEquals("NO 12 JALAN MERDEKA", kad.getHouseNo());
        assertEquals(null, kad.getStreet());
        assertEquals("50450", kad.getPincode());
    }
}
