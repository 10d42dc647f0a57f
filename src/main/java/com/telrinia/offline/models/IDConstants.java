/*
 * Collects document-type keys as public static final String constants, and no two constants share
 * a value. Because each value is a compile-time constant, Java copies it into any class that reads
 * it, so a changed value reaches a caller only after that caller is recompiled. Most values follow
 * an uppercase prefix-underscore-suffix pattern; exp is lowercase, and genericMrz through
 * genericMrzPassportWeb are the digit strings 0 to 5.
 */
package com.telrinia.offline.models;

/**
 * Every field is a constant expression, so each can serve as a case label in a switch on a String.
 */
public class IDConstants {
    /**
     * The only lowercase letter key; String.equals is case-sensitive, so "EXP" does not match it.
     */
    public static final String exp = "exp";
    /**
     * These are digit strings, not ints: Integer.valueOf(0).equals("0") is false, so a caller
     * holding a number must convert it to a String before comparing.
     */
    public static final String genericMrz = "0";
    public static final String genericMrz1 = "1";
    public static final String genericMrzPassport = "2";
    public static final String genericMrzWeb = "3";
    public static final String genericMrzWeb4 = "4";
    public static final String genericMrzPassportWeb = "5";
    /**
     * POL_ID is a prefix of POL_ID_OLD, POL_ID_2015 and their _WEB forms, so a
     * startsWith("POL_ID") test matches all five; only exact equals tells them apart.
     */
    public static final String polandIDMrz = "POL_ID";
    public static final String polandIdOld = "POL_ID_OLD";
    public static final String polandId2015 = "POL_ID_2015";
    public static final String polandPassport = "POL_PASSPORT";
    public static final String polandIDOldWebcam = "POL_ID_OLD_WEB";
    public static final String polandID2015Webcam = "POL_ID_2015_WEB";
    public static final String polandPassportWebcam = "POL_PASSPORT_WEB";
    /**
     * NORINV and NOR_INV are separate constants, so a check meant to accept either spelling must
     * test both.
     */
    public static final String norway_invoice = "NORINV";
    public static final String norway_invoice2 = "NOR_INV";
    public static final String uae_resident_ID = "ARE_RES";
    /**
     * ARE_PASS is a prefix of ARE_PASSPORT, so a prefix match on ARE_PASS also accepts this value.
     */
    public static final String uae_passport = "ARE_PASSPORT";
    public static final String uae_passport_2 = "ARE_PASS";
    public static final String uae_visa = "ARE_VISA";
    /**
     * GBR_INV is a prefix of GBR_INVOICE; the two are distinct keys under equals.
     */
    public static final String great_britian_invoice = "GBR_INVOICE";
    public static final String great_britian_invoice2 = "GBR_INV";
    public static final String gbr_res = "GBR_RES";
    public static final String uk_dl = "GBR_DL";
    public static final String malay_mykad = "MYS_MYKAD";
    public static final String malay_passport = "MYS_PASSPORT";
    public static final String malay_ipass = "MYS_IPASS";
    public static final String qatar_resident_id = "QAT_RES";
    public static final String qatar_driving_license = "QAT_DL";
    public static final String bel_id = "BEL_ID";
    public static final String bel_expat_id = "BEL_EXID";
    public static final String bel_res_id = "BEL_RES";
    /**
     * BEL alone is a prefix of BEL_ID, BEL_EXID and BEL_RES, so exact comparison is needed to keep
     * it apart from them.
     */
    public static final String bel = "BEL";
    public static final String malta_res = "MLT_RES";
    public static final String usa_cal_dl = "USA_CAL_DL";
    public static final String usa_dl = "USA_DL";
    public static final String ssn_card = "USA_SSN";
    public static final String ireland_invoice = "IRL_INV";
    /**
     * IRL_INV is a prefix of IRL_INVP60, so these two also differ only under exact matching.
     */
    public static final String ireland_tax_invoice = "IRL_INVP60";
    public static final String canada_driving_license = "CAN_DL";
    public static final String sudan_id = "SDN_ID";
    public static final String sudan_passport = "SDN_PASS";
    public static final String mru_id = "MUS_ID";
    public static final String rou_id = "ROU_ID";
    public static final String mex_voter_id = "MEX_VOT";
    public static final String chl_country_id = "CHL_ID";
    public static final String bhr_resident_id = "BHR_RES";
    public static final String hkg_id = "HKG_ID";
    public static final String bra_id = "BRA_ID";
    public static final String bra_dl = "BRA_DL";
    public static final String mng_citizen_ID = "MNG_ID";
    public static final String idn_resident_id = "IDN_RES";
    public static final String indonesia_dl = "IDN_DL";
    public static final String philippines_professional_driving_license = "PHL_PRODL";
    public static final String philippines_non_professional_driving_license = "PHL_NONPRODL";
    public static final String philippines_ssn = "PHL_SSN";
    public static final String philippines_ump_id = "PHL_UMPID";
    public static final String india_adhaar_card = "IND_ID";
    public static final String india_passport = "IND_PASS";
    public static final String india_pan = "IND_PAN";
    public static final String south_africa_id_paper = "ZAF_ID_PAPER";
    public static final String south_africa_id_card = "ZAF_ID_CARD";
    public static final String south_africa_dl = "ZAF_DL";
    public static final String australia_victoria_dl = "AUS_VIC_DL";
    public static final String australia_south_wales_dl = "AUS_NSW_DL";
    public static final String tanzania_id = "TZA_ID";
    public static final String tanzania_dl = "TZA_DL";
    public static final String tanzania_voter_id = "TZA_VOT";
    public static final String china_passport = "CHN_PASS";
    public static final String test_document = "TST_DOC";
    public static final String argentina_id = "ARG_ID";
    public static final String netherland_id = "NLD_ID";
    public static final String def_mrz = "DEF_MRZ";
    public static final String brunei_citizen_id = "BRN_ID";
    /**
     * BRN_RES is a prefix of BRN_RESTEMP on the next line.
     */
    public static final String brunei_id_purple = "BRN_RES";
    public static final String brunei_id_green = "BRN_RESTEMP";
    public static final String sweden_id = "SWE_ID";
    public static final String dnk_dl = "DNK_DL";
    public static final String dnk_res = "DNK_RES";
    public static final String dnk_hc = "DNK_HC";
    public static final String kwt_id = "KWT_ID";
    public static final String oman_id = "OMN_ID";
    public static final String egypt_id = "EGY_ID";
    public static final String turkey_id = "TUR_ID";

}
