/*
 * Scan-result container laid out like Response, but it holds OCR output as a Gson JsonObject and
 * can grow its code and message arrays one entry at a time through addResponseCode and
 * addResponseMessage. Setters store references as given, and faces are copied into a list. Parcel
 * support writes and reads the same six fields in the same order, so hologram, OCR, barcode-list
 * and ROI data come back null after a round trip.
 */
package com.telrinia.offline.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrinia.offline.models.barcodes.BarCodes;
import com.telrinia.offline.models.barcodes.Barcode;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.mrz.MrzModel_v2;
import com.telrinia.offline.models.mys.DataModel_hologram;
import com.telrinia.offline.models.roi.ROI;
import com.telrinia.offline.models.usa.dl.DataModel_AAMVA_DL;
import com.google.gson.JsonObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResponseSmart implements Parcelable {
    private String[] response_codes;
    private String[] response_messages;
    private MrzModel_v2 mrz;
    private Barcode barcode;
    private DataModel_hologram dataModel_hologram;
    /**
     * Free-form OCR result as a Gson tree; it is never written to the Parcel.
     */
    private JsonObject ocr;
    /**
     * Null until setHuman_faces or the Parcel constructor runs; getHuman_faces and toString both
     * need it set.
     */
    private List<Face> human_faces;
    private BarCodes[] bar_codes;
    private ROI[] roi;
    private ROI[] security_features;
    private ROI[] security_features_images;
    private String attempt_id;

    public ResponseSmart() {
    }

    public String[] getResponse_codes() {
        return response_codes;
    }

    public void setResponse_codes(String[] response_codes) {
        this.response_codes = response_codes;
    }

    public String[] getResponse_messages() {
        return response_messages;
    }

    public void setResponse_messages(String[] response_messages) {
        this.response_messages = response_messages;
    }

    public DataModel_hologram getDataModel_hologram() { return dataModel_hologram; }

    public void setDataModel_hologram(DataModel_hologram dataModel_hologram) { this.dataModel_hologram = dataModel_hologram; }

    public Barcode getBarcode() {
        return barcode;
    }

    public void setBarcode(Barcode barcode) {
        this.barcode = barcode;
    }

    public BarCodes[] getBar_codes() { return bar_codes; }

    public void setBar_codes(BarCodes[] bar_codes) {
        this.bar_codes = bar_codes;
    }

    /**
     * Appends by building a new array one longer than the current one, so arrays handed out
     * earlier keep their old contents; e.g. ["A","B"] plus "C" gives ["A","B","C"]. A null or
     * empty array is replaced by a one-element array holding the new code. Nothing here keeps the
     * code and message arrays the same length.
     */
    public void addResponseCode(String response_code){
        if (response_codes !=null && response_codes.length >0){
            int n = response_codes.length;
            // Array.newInstance takes the existing array's runtime component type, so the cast to
            // String[] holds for the String arrays stored in this field.
            String[] updated_response_code = (String[]) Array.newInstance(response_codes.getClass().getComponentType(), n+1);
            // Copies the n old entries to indexes 0 to n-1, then the new code to index n.
            System.arraycopy(response_codes,0,updated_response_code,0,n);
            String[] new_code = new String[]{response_code};
            System.arraycopy(new_code,0,updated_response_code,n,1);
            this.response_codes = updated_response_code.clone();
        }else {
            String[] new_code = new String[]{response_code};
            this.response_codes = new_code;
        }
    }

    /**
     * Works the same way as addResponseCode but on the message array; a null argument is stored as
     * a null entry rather than skipped.
     */
    public void addResponseMessage(String response_message){
        if (response_messages != null && response_messages.length >0){
            int n = response_messages.length;
            String[] updated_response_messages = (String[]) Array.newInstance(response_messages.getClass().getComponentType(), n+1);
            System.arraycopy(response_messages,0,updated_response_messages,0,n);
            String[] new_message = new String[]{response_message};
            System.arraycopy(new_message,0,updated_response_messages,n,1);
            this.response_messages = updated_response_messages.clone();
        }else {
            String[] new_message = new String[]{response_message};
            this.response_messages = new_message;
        }
    }



    /**
     * Alias of getResponse_codes: both names share the response_codes field, as the message pair
     * below shares response_messages.
     */
    public String[] getResponse_code() {
        return response_codes;
    }

    public void setResponse_code(String[] response_code) {
        this.response_codes = response_code;
    }

    public String[] getResponse_message() {
        return response_messages;
    }

    public void setResponse_message(String[] response_message) {
        this.response_messages = response_message;
    }

    public MrzModel_v2 getMrz() {
        return mrz;
    }

    public void setMrz(MrzModel_v2 mrz) {
        this.mrz = mrz;
    }

    public JsonObject getOcr() {
        return ocr;
    }

    public void setOcr(JsonObject ocr) {
        this.ocr = ocr;
    }

    public Face[] getHuman_faces() {
        // Requires faces to have been set; each call returns a new array copied from the list.
        return this.human_faces.toArray(new Face[this.human_faces.size()]);
    }

    public void setHuman_faces(Face[] human_faces) {
        // Copies into a new ArrayList, so later writes to the caller's array do not affect the
        // stored faces; a null array is rejected by Arrays.asList.
        this.human_faces = new ArrayList<Face>(Arrays.asList(human_faces));
    }

    public ROI[] getRoi() {
        return roi;
    }

    public void setRoi(ROI[] roi) {
        this.roi = roi;
    }

    public ROI[] getSecurity_features() {
        return security_features;
    }

    public void setSecurity_features(ROI[] security_features) {
        this.security_features = security_features;
    }

    public ROI[] getSecurity_features_images() {
        return security_features_images;
    }

    public void setSecurity_features_images(ROI[] security_features_images) {
        this.security_features_images = security_features_images;
    }

    public String getAttempt_id() {
        return attempt_id;
    }

    public void setAttempt_id(String attempt_id) {this.attempt_id = attempt_id;}

    @Override
    public String toString() {
        return "ResponseSmart{" +
                "response_codes=" + Arrays.toString(response_codes) +
                ", response_messages=" + Arrays.toString(response_messages) +
                ", mrz=" + mrz +
                ", barcode=" + barcode +
                ", ocr=" + ocr +
                ", human_faces=" + human_faces.toString() +
                ", bar_codes=" + Arrays.toString(bar_codes) +
                ", roi=" + Arrays.toString(roi) +
                ", security_features=" + Arrays.toString(security_features) +
                ", security_features_images=" + Arrays.toString(security_features_images) +
                ", dataModel_hologram" + dataModel_hologram +
                ", attempt_id='" + attempt_id + '\'' +
                '}';
    }

    /**
     * Factory Android uses to rebuild a ResponseSmart from a Parcel and to allocate arrays of
     * them.
     */
    public static final Creator<ResponseSmart> CREATOR = new Creator<ResponseSmart>() {
        @Override
        public ResponseSmart createFromParcel(Parcel in) {
            return new ResponseSmart(in);
        }

        @Override
        public ResponseSmart[] newArray(int size) {
            return new ResponseSmart[size];
        }
    };

    /**
     * Must read in the exact order writeToParcel writes, or every later field is misread.
     */
    protected ResponseSmart(Parcel in) {
        response_codes = in.createStringArray();
        response_messages = in.createStringArray();
        mrz = in.readParcelable(MrzModel_v2.class.getClassLoader());
        human_faces = new ArrayList<>();
        // The list is created first because readList appends into an existing list.
        in.readList(human_faces,Face.class.getClassLoader());
        attempt_id = in.readString();
        // The barcode is loaded through the DataModel_AAMVA_DL class loader, so the written
        // barcode type must be reachable from it.
        barcode = in.readParcelable(DataModel_AAMVA_DL.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only these six fields are written, in this order; ocr, dataModel_hologram, bar_codes and
        // the ROI arrays are not carried.
        parcel.writeStringArray(response_codes);
        parcel.writeStringArray(response_messages);
        parcel.writeParcelable(mrz, i);
        parcel.writeList(human_faces);
        parcel.writeString(attempt_id);
        parcel.writeParcelable(barcode,i);
    }
}
