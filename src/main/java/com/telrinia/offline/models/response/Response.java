/*
 * Gathers the results of one document scan so they can be passed around an Android app, including
 * through a Parcel. These results are response codes and messages, MRZ, barcode data, the hologram
 * result, an OCR model, detected faces, regions of interest and an attempt id. Setters store the
 * references they are given, except faces, which are copied into a list. Only the codes, messages,
 * MRZ, faces, attempt id and barcode are written to and read from a Parcel, so the other fields
 * come back null after a round trip.
 */
package com.telrinia.offline.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrinia.offline.models.barcodes.BarCodes;
import com.telrinia.offline.models.barcodes.Barcode;
import com.telrinia.offline.models.face.Face;
import com.telrinia.offline.models.mrz.MrzModel_v2;
import com.telrinia.offline.models.mys.DataModel_hologram;
import com.telrinia.offline.models.ocr.OcrModel;
import com.telrinia.offline.models.roi.ROI;
import com.telrinia.offline.models.usa.dl.DataModel_AAMVA_DL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Response implements Parcelable {
    private String[] response_codes;
    private String[] response_messages;
    private MrzModel_v2 mrz;
    private Barcode barcode;
    private com.telrinia.offline.models.mys.DataModel_hologram dataModel_hologram;
    private OcrModel ocr;
    /**
     * Kept as a list so writeList can carry it through a Parcel; it stays null until
     * setHuman_faces or the Parcel constructor runs.
     */
    private List<Face> human_faces;
    private BarCodes[] bar_codes;
    private ROI[] roi;
    private ROI[] security_features;
    private ROI[] security_features_images;
    private String attempt_id;

    public Response() {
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
     * Alias of getResponse_codes: both names read and write the same response_codes field, as do
     * the message pair below.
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

    public OcrModel getOcr() {
        return ocr;
    }

    public void setOcr(OcrModel ocr) {
        this.ocr = ocr;
    }

    public Face[] getHuman_faces() {
        // Requires faces to have been set, since the list starts null; each call returns a new
        // array copied from the list.
        return this.human_faces.toArray(new Face[this.human_faces.size()]);
    }

    public void setHuman_faces(Face[] human_faces) {
        // Copies the array into a new ArrayList, so later writes to the caller's array do not
        // change the stored faces; Arrays.asList does not accept a null array.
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
        return "Response{" +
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
     * Factory Android uses to rebuild a Response from a Parcel and to allocate arrays of them.
     */
    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field and misreads the parcel.
     */
    protected Response(Parcel in) {
        response_codes = in.createStringArray();
        response_messages = in.createStringArray();
        mrz = in.readParcelable(MrzModel_v2.class.getClassLoader());
        human_faces = new ArrayList<>();
        // The list must exist before readList, which appends the parcelled faces into it.
        in.readList(human_faces,Face.class.getClassLoader());
        attempt_id = in.readString();
        // Uses the DataModel_AAMVA_DL class loader, so whatever concrete Parcelable was written as
        // the barcode must be loadable through that loader.
        barcode = in.readParcelable(DataModel_AAMVA_DL.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only these six fields are written; dataModel_hologram, ocr, bar_codes and the three ROI
        // arrays are not carried.
        parcel.writeStringArray(response_codes);
        parcel.writeStringArray(response_messages);
        parcel.writeParcelable(mrz, i);
        parcel.writeList(human_faces);
        parcel.writeString(attempt_id);
        parcel.writeParcelable(barcode,i);
    }
}
