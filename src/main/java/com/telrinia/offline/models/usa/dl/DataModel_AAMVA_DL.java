/*
 * Holds a record of a person's names, mailing and residence addresses, physical description,
 * licence and permit codes, dates and indicators as seventy-five independent String fields, and
 * does no parsing or validation of its own. Values come in through the setters or by unparceling,
 * and go out through the getters, writeToParcel, toString and the three Barcode accessors at the
 * end. Parceling is positional, so the Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them, which is declaration order. A new instance has every field
 * null, and Parcel's string methods carry those nulls across unchanged. The Barcode accessors map
 * the generic document number, given name and surname onto the ID number, first name and last name
 * fields.
 */
package com.telrinia.offline.models.usa.dl;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrinia.offline.models.barcodes.Barcode;

/**
 * Implements Parcelable so an instance can be flattened into an Android Parcel, for example inside
 * a Bundle or Intent extra, and rebuilt on the other side. It implements Barcode so code that
 * works with several barcode models can ask for the document number and names without knowing this
 * concrete type.
 */
public class DataModel_AAMVA_DL implements Parcelable, Barcode {



    /**
     * Every field is a raw String, even dates, heights, weights and counts, so a value keeps
     * whatever layout the caller supplied and nothing here compares or converts it. Declaration
     * order is the order that the parcel reader, the parcel writer and toString all follow. A new
     * field has to be added to all three, plus a getter and setter, and it must sit in the same
     * relative position in the reader and the writer.
     */
    private String full_name ;
    private String last_name;
    private String first_name ;
    private String middle_name;
    /**
     * name_suffix and name_prefix are separate from suffix and prefix declared further down. No
     * method copies values between the two pairs, so a caller that fills one pair leaves the other
     * null.
     */
    private String name_suffix;
    private String name_prefix;
    /**
     * The mailing address fields are kept apart from the residence fields below, and neither set
     * falls back to the other when it is empty or null.
     */
    private String mailing_Street_Address1 ;
    private String mailing_Street_Address2 ;
    private String mailing_City ;
    private String mailing_Jurisdiction_Code ;
    private String mailing_Postal_Code ;
    private String residence_Street_Address1 ;
    private String residence_Street_Address2 ;
    private String residence_City ;
    private String residence_Jurisdiction_Code ;
    private String residence_Postal_Code ;
    /**
     * iD_Number is what getDocument_number returns through the Barcode interface, so leaving it
     * unset makes the document number null for generic callers as well.
     */
    private String  iD_Number;
    private String  license_Classification_Code;
    private String  license_Restriction_Code;
    private String  license_Endorsements_Code;
    /**
     * Height is stored once per unit with no conversion between them. For example, setting
     * height_in_CM to "180" leaves height_in_FT_IN null unless a caller sets it separately.
     */
    private String height_in_FT_IN ;
    private String height_in_CM ;
    /**
     * Weight works the same way: pounds and kilograms are independent strings.
     * physical_Description_Weight_Range is a third, unrelated weight field that neither of these
     * updates.
     */
    private String weight_in_LBS ;
    private String weight_in_KG ;
    private String eye_Color ;
    private String hair_Color ;
    private String  license_Expiration_Date;
    private String date_of_Birth ;
    private String sex ;
    private String  iD_Document_Issue_Date;
    private String issue_Timestamp;
    private String number_of_Duplicates ;
    private String medical_Indicator_Codes ;
    /**
     * organ_Donor and organ_Donor_Indicator further down are two separate fields. Each is
     * parcelled, printed and accessed on its own, and setting one does not affect the other.
     */
    private String organ_Donor ;
    private String non_Resident_Indicator ;
    private String unique_Customer_Identifier ;
    private String social_Security_Number ;
    private String virginia_Specific_Class ;
    private String virginia_Specific_Restrictions ;
    private String virginia_Specific_Endorsements ;
    private String physical_Description_Weight_Range ;
    private String document_Discriminator ;
    private String country_territory_of_issuance ;
    private String federal_Commercial_Vehicle_Codes ;
    private String place_of_birth ;
    private String audit_information ;
    private String inventory_Control_Number ;
    private String race_Ethnicity ;
    private String standard_vehicle_classification ;
    private String standard_endorsement_code ;
    private String standard_restriction_code ;
    private String jurisdiction_specific_vehicle_classification_description ;
    private String jurisdiction_specific ;
    private String jurisdiction_specific_restriction_code_description ;
    /**
     * suffix and prefix are distinct from name_suffix and name_prefix; see the note on those
     * fields.
     */
    private String suffix ;
    private String prefix ;
    private String compliance_Type ;
    private String card_Revision_Date ;
    private String hazMat_Endorsement_Expiry_Date ;
    private String limited_Duration_Document_Indicator ;
    private String family_Name_Truncation ;
    private String first_Names_Truncation ;
    private String middle_Names_Truncation ;
    /**
     * The under-age fields are stored as given. Nothing in this class compares them with the
     * current date or with date_of_Birth.
     */
    private String under_18_Until ;
    private String under_19_Until ;
    private String under_21_Until ;
    private String organ_Donor_Indicator ;
    private String veteran_Indicator ;
    private String permit_Classification_Code ;
    private String permit_Expiration_Date ;
    private String permit_Identifier;
    private String permit_IssueDate ;
    private String permit_Restriction_Code ;
    private String permit_Endorsement_Code ;
    private String court_Restriction_Code ;




    /**
     * Leaves all seventy-five fields null. An instance built this way prints "null" for every
     * field in toString, and it parcels and unparcels back to all nulls.
     */
    public DataModel_AAMVA_DL() {

    }

    /**
     * Reached through CREATOR.createFromParcel. A Parcel holds no field names, so each readString
     * simply takes the next value in the stream. If the writer gained an extra write between
     * last_name and first_name with no matching read here, first_name would receive the new value
     * and every later field would shift by one. court_Restriction_Code would then hold what was
     * written for permit_Endorsement_Code, and the last written value would go unread.
     */
    protected DataModel_AAMVA_DL(Parcel in) {
        // The first read must match the first write in writeToParcel, which is full_name.
        full_name = in.readString();
        last_name = in.readString();
        first_name = in.readString();
        middle_name = in.readString();
        name_suffix = in.readString();
        name_prefix = in.readString();
        mailing_Street_Address1 = in.readString();
        mailing_Street_Address2 = in.readString();
        mailing_City = in.readString();
        mailing_Jurisdiction_Code = in.readString();
        mailing_Postal_Code = in.readString();
        residence_Street_Address1 = in.readString();
        residence_Street_Address2 = in.readString();
        residence_City = in.readString();
        residence_Jurisdiction_Code = in.readString();
        residence_Postal_Code = in.readString();
        iD_Number = in.readString();
        license_Classification_Code = in.readString();
        license_Restriction_Code = in.readString();
        license_Endorsements_Code = in.readString();
        height_in_FT_IN = in.readString();
        height_in_CM = in.readString();
        weight_in_LBS = in.readString();
        weight_in_KG = in.readString();
        eye_Color = in.readString();
        hair_Color = in.readString();
        license_Expiration_Date = in.readString();
        date_of_Birth = in.readString();
        sex = in.readString();
        iD_Document_Issue_Date = in.readString();
        issue_Timestamp = in.readString();
        number_of_Duplicates = in.readString();
        medical_Indicator_Codes = in.readString();
        organ_Donor = in.readString();
        non_Resident_Indicator = in.readString();
        unique_Customer_Identifier = in.readString();
        social_Security_Number = in.readString();
        virginia_Specific_Class = in.readString();
        virginia_Specific_Restrictions = in.readString();
        virginia_Specific_Endorsements = in.readString();
        physical_Description_Weight_Range = in.readString();
        document_Discriminator = in.readString();
        country_territory_of_issuance = in.readString();
        federal_Commercial_Vehicle_Codes = in.readString();
        place_of_birth = in.readString();
        audit_information = in.readString();
        inventory_Control_Number = in.readString();
        race_Ethnicity = in.readString();
        standard_vehicle_classification = in.readString();
        standard_endorsement_code = in.readString();
        standard_restriction_code = in.readString();
        jurisdiction_specific_vehicle_classification_description = in.readString();
        jurisdiction_specific = in.readString();
        jurisdiction_specific_restriction_code_description = in.readString();
        suffix = in.readString();
        prefix = in.readString();
        compliance_Type = in.readString();
        card_Revision_Date = in.readString();
        hazMat_Endorsement_Expiry_Date = in.readString();
        limited_Duration_Document_Indicator = in.readString();
        family_Name_Truncation = in.readString();
        first_Names_Truncation = in.readString();
        middle_Names_Truncation = in.readString();
        under_18_Until = in.readString();
        under_19_Until = in.readString();
        under_21_Until = in.readString();
        organ_Donor_Indicator = in.readString();
        veteran_Indicator = in.readString();
        permit_Classification_Code = in.readString();
        permit_Expiration_Date = in.readString();
        permit_Identifier = in.readString();
        permit_IssueDate = in.readString();
        permit_Restriction_Code = in.readString();
        permit_Endorsement_Code = in.readString();
        // court_Restriction_Code must stay the last read for as long as it is the last write in
        // writeToParcel.
        court_Restriction_Code = in.readString();
    }
    /**
     * The flags argument is ignored because only strings are written. Each field is written
     * exactly once in declaration order. Null fields are still written, as Parcel's null marker,
     * so no position is skipped and the reader stays aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(full_name);
        dest.writeString(last_name);
        dest.writeString(first_name);
        dest.writeString(middle_name);
        dest.writeString(name_suffix);
        dest.writeString(name_prefix);
        dest.writeString(mailing_Street_Address1);
        dest.writeString(mailing_Street_Address2);
        dest.writeString(mailing_City);
        dest.writeString(mailing_Jurisdiction_Code);
        dest.writeString(mailing_Postal_Code);
        dest.writeString(residence_Street_Address1);
        dest.writeString(residence_Street_Address2);
        dest.writeString(residence_City);
        dest.writeString(residence_Jurisdiction_Code);
        dest.writeString(residence_Postal_Code);
        dest.writeString(iD_Number);
        dest.writeString(license_Classification_Code);
        dest.writeString(license_Restriction_Code);
        dest.writeString(license_Endorsements_Code);
        dest.writeString(height_in_FT_IN);
        dest.writeString(height_in_CM);
        dest.writeString(weight_in_LBS);
        dest.writeString(weight_in_KG);
        dest.writeString(eye_Color);
        dest.writeString(hair_Color);
        dest.writeString(license_Expiration_Date);
        dest.writeString(date_of_Birth);
        dest.writeString(sex);
        dest.writeString(iD_Document_Issue_Date);
        dest.writeString(issue_Timestamp);
        dest.writeString(number_of_Duplicates);
        dest.writeString(medical_Indicator_Codes);
        dest.writeString(organ_Donor);
        dest.writeString(non_Resident_Indicator);
        dest.writeString(unique_Customer_Identifier);
        dest.writeString(social_Security_Number);
        dest.writeString(virginia_Specific_Class);
        dest.writeString(virginia_Specific_Restrictions);
        dest.writeString(virginia_Specific_Endorsements);
        dest.writeString(physical_Description_Weight_Range);
        dest.writeString(document_Discriminator);
        dest.writeString(country_territory_of_issuance);
        dest.writeString(federal_Commercial_Vehicle_Codes);
        dest.writeString(place_of_birth);
        dest.writeString(audit_information);
        dest.writeString(inventory_Control_Number);
        dest.writeString(race_Ethnicity);
        dest.writeString(standard_vehicle_classification);
        dest.writeString(standard_endorsement_code);
        dest.writeString(standard_restriction_code);
        dest.writeString(jurisdiction_specific_vehicle_classification_description);
        dest.writeString(jurisdiction_specific);
        dest.writeString(jurisdiction_specific_restriction_code_description);
        dest.writeString(suffix);
        dest.writeString(prefix);
        dest.writeString(compliance_Type);
        dest.writeString(card_Revision_Date);
        dest.writeString(hazMat_Endorsement_Expiry_Date);
        dest.writeString(limited_Duration_Document_Indicator);
        dest.writeString(family_Name_Truncation);
        dest.writeString(first_Names_Truncation);
        dest.writeString(middle_Names_Truncation);
        dest.writeString(under_18_Until);
        dest.writeString(under_19_Until);
        dest.writeString(under_21_Until);
        dest.writeString(organ_Donor_Indicator);
        dest.writeString(veteran_Indicator);
        dest.writeString(permit_Classification_Code);
        dest.writeString(permit_Expiration_Date);
        dest.writeString(permit_Identifier);
        dest.writeString(permit_IssueDate);
        dest.writeString(permit_Restriction_Code);
        dest.writeString(permit_Endorsement_Code);
        dest.writeString(court_Restriction_Code);
    }

    /**
     * Returns 0 because the parcelled content is only strings and holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this up by name when it rebuilds an instance from a Parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<DataModel_AAMVA_DL> CREATOR = new Creator<DataModel_AAMVA_DL>() {
        @Override
        public DataModel_AAMVA_DL createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which consumes exactly the
            // seventy-five strings that writeToParcel produced.
            return new DataModel_AAMVA_DL(in);
        }

        @Override
        public DataModel_AAMVA_DL[] newArray(int size) {
            // Returns an array of the requested length with every slot null. Parcel uses it when
            // it reads a typed array of these objects.
            return new DataModel_AAMVA_DL[size];
        }
    };

    /**
     * Builds one line of name=value pairs in declaration order, with the text "null" for unset
     * fields. The labels are typed literally, so renaming a field does not update its label here.
     */
    @Override
    public String toString() {
        return "DataModel_AAMVA_DL [full_name=" + this.full_name + ", last_name=" + this.last_name + ", first_name="
                + this.first_name + ", middle_name=" + this.middle_name + ", name_suffix="
                + this.name_suffix + ", name_prefix=" + this.name_prefix
                + ", mailing_Street_Address1=" + this.mailing_Street_Address1 + ", mailing_Street_Address2=" + this.mailing_Street_Address2
                + ", mailing_City=" + this.mailing_City + ", mailing_Jurisdiction_Code=" + this.mailing_Jurisdiction_Code + ", mailing_Postal_Code="+ this.mailing_Postal_Code
                + ", residence_Street_Address1=" + this.residence_Street_Address1
                + ", residence_Street_Address2=" + this.residence_Street_Address2
                + ", residence_City=" + this.residence_City
                + ", residence_Jurisdiction_Code=" + this.residence_Jurisdiction_Code +", residence_Postal_Code="+ this.residence_Postal_Code
                + ", iD_Number=" + this.iD_Number
                + ", license_Classification_Code=" + this.license_Classification_Code
                + ", license_Restriction_Code="+ this.license_Restriction_Code
                + ", license_Endorsements_Code=" + this.license_Endorsements_Code
                + ", height_in_FT_IN=" + this.height_in_FT_IN
                + ", height_in_CM="+ this.height_in_CM
                + ", weight_in_LBS=" + this.weight_in_LBS
                + ", weight_in_KG="+ this.weight_in_KG
                + ", eye_Color=" + this.eye_Color
                + ", hair_Color="+ this.hair_Color
                + ", license_Expiration_Date=" + this.license_Expiration_Date
                + ", date_of_Birth="+ this.date_of_Birth
                + ", sex=" + this.sex
                + ", iD_Document_Issue_Date=" + this.iD_Document_Issue_Date
                + ", issue_Timestamp=" + this.issue_Timestamp
                + ", number_of_Duplicates="+ this.number_of_Duplicates
                + ", medical_Indicator_Codes=" + this.medical_Indicator_Codes
                + ", organ_Donor=" + this.organ_Donor
                + ", non_Resident_Indicator=" + this.non_Resident_Indicator
                + ", unique_Customer_Identifier="+ this.unique_Customer_Identifier
                + ", social_Security_Number=" + this.social_Security_Number
                + ", virginia_Specific_Class=" + this.virginia_Specific_Class
                + ", virginia_Specific_Restrictions=" +this.virginia_Specific_Restrictions
                + ", virginia_Specific_Endorsements=" +this.virginia_Specific_Endorsements
                + ", physical_Description_Weight_Range=" + this.physical_Description_Weight_Range
                + ", document_Discriminator=" + this.document_Discriminator
                + ", country_territory_of_issuance=" + this.country_territory_of_issuance
                + ", federal_Commercial_Vehicle_Codes=" + this.federal_Commercial_Vehicle_Codes
                + ", place_of_birth=" + this.place_of_birth
                + ", audit_information=" + this.audit_information
                + ", inventory_Control_Number=" + this.inventory_Control_Number
                + ", race_Ethnicity=" + this.race_Ethnicity
                + ", standard_vehicle_classification=" + this.standard_vehicle_classification
                + ", standard_endorsement_code=" + this.standard_endorsement_code
                + ", standard_restriction_code=" + this.standard_restriction_code
                + ", jurisdiction_specific_vehicle_classification_description=" + this.jurisdiction_specific_vehicle_classification_description
                + ", jurisdiction_specific=" + this.jurisdiction_specific
                + ", jurisdiction_specific_restriction_code_description=" + this.jurisdiction_specific_restriction_code_description
                + ", suffix=" + this.suffix
                + ", prefix=" + this.prefix
                + ", compliance_Type=" + this.compliance_Type
                + ", card_Revision_Date=" + this.card_Revision_Date
                + ", hazMat_Endorsement_Expiry_Date=" + this.hazMat_Endorsement_Expiry_Date
                + ", limited_Duration_Document_Indicator=" + this.limited_Duration_Document_Indicator
                + ", family_Name_Truncation=" + this.family_Name_Truncation
                + ", first_Names_Truncation=" + this.first_Names_Truncation
                + ", middle_Names_Truncation=" + this.middle_Names_Truncation
                + ", under_18_Until=" + this.under_18_Until
                + ", under_19_Until=" + this.under_19_Until
                + ", under_21_Until=" + this.under_21_Until
                + ", organ_Donor_Indicator=" + this.organ_Donor_Indicator
                + ", veteran_Indicator=" + this.veteran_Indicator
                + ", permit_Classification_Code=" + this.permit_Classification_Code
                + ", permit_Expiration_Date=" + this.permit_Expiration_Date
                + ", permit_Identifier=" + this.permit_Identifier
                + ", permit_IssueDate=" + this.permit_IssueDate
                + ", permit_Restriction_Code=" + this.permit_Restriction_Code
                + ", permit_Endorsement_Code=" + this.permit_Endorsement_Code
                + ", court_Restriction_Code=" + this.court_Restriction_Code
                + "]";
    }

    /**
     * Each getter and setter from here on reads or assigns its field directly, with no validation,
     * trimming or null check. Storing "" keeps an empty string that is distinct from null: it
     * parcels as an empty string and prints as nothing after the equals sign, while null prints as
     * "null".
     */
    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    /**
     * getSurname returns this value through the Barcode interface.
     */
    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * getGiven_name returns this value through the Barcode interface.
     */
    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getName_suffix() {
        return name_suffix;
    }

    public void setName_suffix(String name_suffix) {
        this.name_suffix = name_suffix;
    }

    public String getName_prefix() {
        return name_prefix;
    }

    public void setName_prefix(String name_prefix) {
        this.name_prefix = name_prefix;
    }

    public String getMailing_Street_Address1() {
        return mailing_Street_Address1;
    }

    public void setMailing_Street_Address1(String mailing_Street_Address1) {
        this.mailing_Street_Address1 = mailing_Street_Address1;
    }

    public String getMailing_Street_Address2() {
        return mailing_Street_Address2;
    }

    public void setMailing_Street_Address2(String mailing_Street_Address2) {
        this.mailing_Street_Address2 = mailing_Street_Address2;
    }

    public String getMailing_City() {
        return mailing_City;
    }

    public void setMailing_City(String mailing_City) {
        this.mailing_City = mailing_City;
    }

    public String getMailing_Jurisdiction_Code() {
        return mailing_Jurisdiction_Code;
    }

    public void setMailing_Jurisdiction_Code(String mailing_Jurisdiction_Code) {
        this.mailing_Jurisdiction_Code = mailing_Jurisdiction_Code;
    }

    public String getMailing_Postal_Code() {
        return mailing_Postal_Code;
    }

    public void setMailing_Postal_Code(String mailing_Postal_Code) {
        this.mailing_Postal_Code = mailing_Postal_Code;
    }

    public String getResidence_Street_Address1() {
        return residence_Street_Address1;
    }

    public void setResidence_Street_Address1(String residence_Street_Address1) {
        this.residence_Street_Address1 = residence_Street_Address1;
    }

    public String getResidence_Street_Address2() {
        return residence_Street_Address2;
    }

    public void setResidence_Street_Address2(String residence_Street_Address2) {
        this.residence_Street_Address2 = residence_Street_Address2;
    }

    public String getResidence_City() {
        return residence_City;
    }

    public void setResidence_City(String residence_City) {
        this.residence_City = residence_City;
    }

    public String getResidence_Jurisdiction_Code() {
        return residence_Jurisdiction_Code;
    }

    public void setResidence_Jurisdiction_Code(String residence_Jurisdiction_Code) {
        this.residence_Jurisdiction_Code = residence_Jurisdiction_Code;
    }

    public String getResidence_Postal_Code() {
        return residence_Postal_Code;
    }

    public void setResidence_Postal_Code(String residence_Postal_Code) {
        this.residence_Postal_Code = residence_Postal_Code;
    }

    /**
     * getDocument_number calls this getter, so changing how it returns its value also changes what
     * Barcode callers see as the document number.
     */
    public String getiD_Number() {
        return iD_Number;
    }

    public void setiD_Number(String iD_Number) {
        this.iD_Number = iD_Number;
    }

    public String getLicense_Classification_Code() {
        return license_Classification_Code;
    }

    public void setLicense_Classification_Code(String license_Classification_Code) {
        this.license_Classification_Code = license_Classification_Code;
    }

    public String getLicense_Restriction_Code() {
        return license_Restriction_Code;
    }

    public void setLicense_Restriction_Code(String license_Restriction_Code) {
        this.license_Restriction_Code = license_Restriction_Code;
    }

    public String getLicense_Endorsements_Code() {
        return license_Endorsements_Code;
    }

    public void setLicense_Endorsements_Code(String license_Endorsements_Code) {
        this.license_Endorsements_Code = license_Endorsements_Code;
    }

    /**
     * Returns only the feet-and-inches string. It is not derived from height_in_CM when unset.
     */
    public String getHeight_in_FT_IN() {
        return height_in_FT_IN;
    }

    public void setHeight_in_FT_IN(String height_in_FT_IN) {
        this.height_in_FT_IN = height_in_FT_IN;
    }

    /**
     * Returns only the centimetre string. It is not derived from height_in_FT_IN when unset.
     */
    public String getHeight_in_CM() {
        return height_in_CM;
    }

    public void setHeight_in_CM(String height_in_CM) {
        this.height_in_CM = height_in_CM;
    }

    /**
     * Returns only the pound string. It is not derived from weight_in_KG when unset.
     */
    public String getWeight_in_LBS() {
        return weight_in_LBS;
    }

    public void setWeight_in_LBS(String weight_in_LBS) {
        this.weight_in_LBS = weight_in_LBS;
    }

    public String getWeight_in_KG() {
        return weight_in_KG;
    }

    public void setWeight_in_KG(String weight_in_KG) {
        this.weight_in_KG = weight_in_KG;
    }

    public String getEye_Color() {
        return eye_Color;
    }

    public void setEye_Color(String eye_Color) {
        this.eye_Color = eye_Color;
    }

    public String getHair_Color() {
        return hair_Color;
    }

    public void setHair_Color(String hair_Color) {
        this.hair_Color = hair_Color;
    }

    public String getLicense_Expiration_Date() {
        return license_Expiration_Date;
    }

    public void setLicense_Expiration_Date(String license_Expiration_Date) {
        this.license_Expiration_Date = license_Expiration_Date;
    }

    public String getDate_of_Birth() {
        return date_of_Birth;
    }

    public void setDate_of_Birth(String date_of_Birth) {
        this.date_of_Birth = date_of_Birth;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getiD_Document_Issue_Date() {
        return iD_Document_Issue_Date;
    }

    public void setiD_Document_Issue_Date(String iD_Document_Issue_Date) {
        this.iD_Document_Issue_Date = iD_Document_Issue_Date;
    }

    public String getIssue_Timestamp() {
        return issue_Timestamp;
    }

    public void setIssue_Timestamp(String issue_Timestamp) {
        this.issue_Timestamp = issue_Timestamp;
    }

    public String getNumber_of_Duplicates() {
        return number_of_Duplicates;
    }

    public void setNumber_of_Duplicates(String number_of_Duplicates) {
        this.number_of_Duplicates = number_of_Duplicates;
    }

    public String getMedical_Indicator_Codes() {
        return medical_Indicator_Codes;
    }

    public void setMedical_Indicator_Codes(String medical_Indicator_Codes) {
        this.medical_Indicator_Codes = medical_Indicator_Codes;
    }

    public String getOrgan_Donor() {
        return organ_Donor;
    }

    public void setOrgan_Donor(String organ_Donor) {
        this.organ_Donor = organ_Donor;
    }

    public String getNon_Resident_Indicator() {
        return non_Resident_Indicator;
    }

    public void setNon_Resident_Indicator(String non_Resident_Indicator) {
        this.non_Resident_Indicator = non_Resident_Indicator;
    }

    public String getUnique_Customer_Identifier() {
        return unique_Customer_Identifier;
    }

    public void setUnique_Customer_Identifier(String unique_Customer_Identifier) {
        this.unique_Customer_Identifier = unique_Customer_Identifier;
    }

    public String getSocial_Security_Number() {
        return social_Security_Number;
    }

    public void setSocial_Security_Number(String social_Security_Number) {
        this.social_Security_Number = social_Security_Number;
    }

    public String getVirginia_Specific_Class() {
        return virginia_Specific_Class;
    }

    public void setVirginia_Specific_Class(String virginia_Specific_Class) {
        this.virginia_Specific_Class = virginia_Specific_Class;
    }

    public String getVirginia_Specific_Restrictions() {
        return virginia_Specific_Restrictions;
    }

    public void setVirginia_Specific_Restrictions(String virginia_Specific_Restrictions) {
        this.virginia_Specific_Restrictions = virginia_Specific_Restrictions;
    }

    public String getVirginia_Specific_Endorsements() {
        return virginia_Specific_Endorsements;
    }

    public void setVirginia_Specific_Endorsements(String virginia_Specific_Endorsements) {
        this.virginia_Specific_Endorsements = virginia_Specific_Endorsements;
    }

    public String getPhysical_Description_Weight_Range() {
        return physical_Description_Weight_Range;
    }

    public void setPhysical_Description_Weight_Range(String physical_Description_Weight_Range) {
        this.physical_Description_Weight_Range = physical_Description_Weight_Range;
    }

    public String getDocument_Discriminator() {
        return document_Discriminator;
    }

    public void setDocument_Discriminator(String document_Discriminator) {
        this.document_Discriminator = document_Discriminator;
    }

    public String getCountry_territory_of_issuance() {
        return country_territory_of_issuance;
    }

    public void setCountry_territory_of_issuance(String country_territory_of_issuance) {
        this.country_territory_of_issuance = country_territory_of_issuance;
    }

    public String getFederal_Commercial_Vehicle_Codes() {
        return federal_Commercial_Vehicle_Codes;
    }

    public void setFederal_Commercial_Vehicle_Codes(String federal_Commercial_Vehicle_Codes) {
        this.federal_Commercial_Vehicle_Codes = federal_Commercial_Vehicle_Codes;
    }

    public String getPlace_of_birth() {
        return place_of_birth;
    }

    public void setPlace_of_birth(String place_of_birth) {
        this.place_of_birth = place_of_birth;
    }

    public String getAudit_information() {
        return audit_information;
    }

    public void setAudit_information(String audit_information) {
        this.audit_information = audit_information;
    }

    public String getInventory_Control_Number() {
        return inventory_Control_Number;
    }

    public void setInventory_Control_Number(String inventory_Control_Number) {
        this.inventory_Control_Number = inventory_Control_Number;
    }

    public String getRace_Ethnicity() {
        return race_Ethnicity;
    }

    public void setRace_Ethnicity(String race_Ethnicity) {
        this.race_Ethnicity = race_Ethnicity;
    }

    public String getStandard_vehicle_classification() {
        return standard_vehicle_classification;
    }

    public void setStandard_vehicle_classification(String standard_vehicle_classification) {
        this.standard_vehicle_classification = standard_vehicle_classification;
    }

    public String getStandard_endorsement_code() {
        return standard_endorsement_code;
    }

    public void setStandard_endorsement_code(String standard_endorsement_code) {
        this.standard_endorsement_code = standard_endorsement_code;
    }

    public String getStandard_restriction_code() {
        return standard_restriction_code;
    }

    public void setStandard_restriction_code(String standard_restriction_code) {
        this.standard_restriction_code = standard_restriction_code;
    }

    public String getJurisdiction_specific_vehicle_classification_description() {
        return jurisdiction_specific_vehicle_classification_description;
    }

    public void setJurisdiction_specific_vehicle_classification_description(String jurisdiction_specific_vehicle_classification_description) {
        this.jurisdiction_specific_vehicle_classification_description = jurisdiction_specific_vehicle_classification_description;
    }

    public String getJurisdiction_specific() {
        return jurisdiction_specific;
    }

    public void setJurisdiction_specific(String jurisdiction_specific) {
        this.jurisdiction_specific = jurisdiction_specific;
    }

    public String getJurisdiction_specific_restriction_code_description() {
        return jurisdiction_specific_restriction_code_description;
    }

    public void setJurisdiction_specific_restriction_code_description(String jurisdiction_specific_restriction_code_description) {
        this.jurisdiction_specific_restriction_code_description = jurisdiction_specific_restriction_code_description;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getCompliance_Type() {
        return compliance_Type;
    }

    public void setCompliance_Type(String compliance_Type) {
        this.compliance_Type = compliance_Type;
    }

    public String getCard_Revision_Date() {
        return card_Revision_Date;
    }

    public void setCard_Revision_Date(String card_Revision_Date) {
        this.card_Revision_Date = card_Revision_Date;
    }

    public String getHazMat_Endorsement_Expiry_Date() {
        return hazMat_Endorsement_Expiry_Date;
    }

    public void setHazMat_Endorsement_Expiry_Date(String hazMat_Endorsement_Expiry_Date) {
        this.hazMat_Endorsement_Expiry_Date = hazMat_Endorsement_Expiry_Date;
    }

    public String getLimited_Duration_Document_Indicator() {
        return limited_Duration_Document_Indicator;
    }

    public void setLimited_Duration_Document_Indicator(String limited_Duration_Document_Indicator) {
        this.limited_Duration_Document_Indicator = limited_Duration_Document_Indicator;
    }

    public String getFamily_Name_Truncation() {
        return family_Name_Truncation;
    }

    public void setFamily_Name_Truncation(String family_Name_Truncation) {
        this.family_Name_Truncation = family_Name_Truncation;
    }

    public String getFirst_Names_Truncation() {
        return first_Names_Truncation;
    }

    public void setFirst_Names_Truncation(String first_Names_Truncation) {
        this.first_Names_Truncation = first_Names_Truncation;
    }

    public String getMiddle_Names_Truncation() {
        return middle_Names_Truncation;
    }

    public void setMiddle_Names_Truncation(String middle_Names_Truncation) {
        this.middle_Names_Truncation = middle_Names_Truncation;
    }

    public String getUnder_18_Until() {
        return under_18_Until;
    }

    public void setUnder_18_Until(String under_18_Until) {
        this.under_18_Until = under_18_Until;
    }

    public String getUnder_19_Until() {
        return under_19_Until;
    }

    public void setUnder_19_Until(String under_19_Until) {
        this.under_19_Until = under_19_Until;
    }

    public String getUnder_21_Until() {
        return under_21_Until;
    }

    public void setUnder_21_Until(String under_21_Until) {
        this.under_21_Until = under_21_Until;
    }

    public String getOrgan_Donor_Indicator() {
        return organ_Donor_Indicator;
    }

    public void setOrgan_Donor_Indicator(String organ_Donor_Indicator) {
        this.organ_Donor_Indicator = organ_Donor_Indicator;
    }

    public String getVeteran_Indicator() {
        return veteran_Indicator;
    }

    public void setVeteran_Indicator(String veteran_Indicator) {
        this.veteran_Indicator = veteran_Indicator;
    }

    public String getPermit_Classification_Code() {
        return permit_Classification_Code;
    }

    public void setPermit_Classification_Code(String permit_Classification_Code) {
        this.permit_Classification_Code = permit_Classification_Code;
    }

    public String getPermit_Expiration_Date() {
        return permit_Expiration_Date;
    }

    public void setPermit_Expiration_Date(String permit_Expiration_Date) {
        this.permit_Expiration_Date = permit_Expiration_Date;
    }

    public String getPermit_Identifier() {
        return permit_Identifier;
    }

    public void setPermit_Identifier(String permit_Identifier) {
        this.permit_Identifier = permit_Identifier;
    }

    public String getPermit_IssueDate() {
        return permit_IssueDate;
    }

    public void setPermit_IssueDate(String permit_IssueDate) {
        this.permit_IssueDate = permit_IssueDate;
    }

    public String getPermit_Restriction_Code() {
        return permit_Restriction_Code;
    }

    public void setPermit_Restriction_Code(String permit_Restriction_Code) {
        this.permit_Restriction_Code = permit_Restriction_Code;
    }

    public String getPermit_Endorsement_Code() {
        return permit_Endorsement_Code;
    }

    public void setPermit_Endorsement_Code(String permit_Endorsement_Code) {
        this.permit_Endorsement_Code = permit_Endorsement_Code;
    }

    public String getCourt_Restriction_Code() {
        return court_Restriction_Code;
    }

    public void setCourt_Restriction_Code(String court_Restriction_Code) {
        this.court_Restriction_Code = court_Restriction_Code;
    }

    /**
     * Maps the Barcode document number onto iD_Number through its getter, and returns null if no
     * ID number was set.
     */
    @Override
    public String getDocument_number() {
        return getiD_Number();
    }

    /**
     * Maps the Barcode given name onto first_name only. middle_name, name_prefix and full_name are
     * not combined in, so a record that sets only full_name yields a null given name.
     */
    @Override
    public String getGiven_name() {
        return getFirst_name();
    }

    /**
     * Maps the Barcode surname onto last_name. It is not split out of full_name, and it returns
     * null when last_name was never set.
     */
    @Override
    public String getSurname() {
        return getLast_name();
    }
}
