/*
 * Holds the result of a hologram check on a document in plain fields filled through setters, and
 * renders them as text with toString and as an org.json object with toJson. No setter checks or
 * derives another field, so each caller decides which fields get filled. The response code and
 * message pair sit beside the detection fields but are left out of both toString and toJson, so
 * they are reachable only through their own getters.
 */
package com.telrinia.offline.models.mys;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataModel_hologram {

    /**
     * Boxed Float, so it stays null until set; toJson then omits the key instead of writing a
     * number.
     */
    private Float     threshold_required;
    /**
     * Primitive, like the two int counts, so it defaults to false or 0 and toJson always emits it
     * even if its setter never ran.
     */
    private boolean   hologram_detection;
    private Float     threshold_found;
    private int       frames_processed;
    private String    mandatory_holograms_to_detect;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    private String    responseCode =  null;
    public String getResposseMessage() {
        return resposseMessage;
    }

    public void setResposseMessage(String resposseMessage) {
        this.resposseMessage = resposseMessage;
    }

    private String    resposseMessage =  null;



    private int       holograms_found;
    private String    frames_to_process;
    private String   face_from_hologramImage;
    private JSONArray hologram_images;

    private JSONObject categories_found;

    public Float getThreshold_required() {
        return threshold_required;
    }

    public void setThreshold_required(Float threshold_required) {
        this.threshold_required = threshold_required;
    }

    public Float getThreshold_found() {
        return threshold_found;
    }

    public void setThreshold_found(Float threshold_found) {
        this.threshold_found = threshold_found;
    }

    public int getFrames_processed() {
        return frames_processed;
    }

    public void setFrames_processed(int frames_processed) {
        this.frames_processed = frames_processed;
    }

    public String getMandatory_holograms_to_detect() {
        return mandatory_holograms_to_detect;
    }

    public void setMandatory_holograms_to_detect(String mandatory_holograms_to_detect) {
        this.mandatory_holograms_to_detect = mandatory_holograms_to_detect;
    }

    public int getHolograms_found() {
        return holograms_found;
    }

    public void setHolograms_found(int holograms_found) {
        this.holograms_found = holograms_found;
    }

    public String getFrames_to_process() {
        return frames_to_process;
    }

    public void setFrames_to_process(String frames_to_process) {
        this.frames_to_process = frames_to_process;
    }

    public String getFace_from_hologramImage() {
        return face_from_hologramImage;
    }

    public void setFace_from_hologramImage(String face_from_hologramImage) {
        this.face_from_hologramImage = face_from_hologramImage;
    }

    public JSONArray getHologram_images() {
        return hologram_images;
    }

    public void setHologram_images(JSONArray hologram_images) {
        this.hologram_images = hologram_images;
    }

    public JSONObject getCategoriesFound() {
        return categories_found;
    }

    public void setCategories_found(JSONObject categories_found) {
        this.categories_found = categories_found;
    }

    public boolean getHologramDetectionResult() {
        return hologram_detection;
    }

    public void setHologramDetectionResult(boolean hologram_detection) {
        this.hologram_detection = hologram_detection;
    }


    @Override
    public String toString() {
        // Most values are wrapped in single quotes, and hologram_images is placed in a one-element
        // array before Arrays.toString, so it prints inside brackets, e.g. [null] when it was
        // never set.
        return "DataModel_hologram{" +
                "threshold_required=" + threshold_required +
                ", hologram_detection=" + hologram_detection +
                ", threshold_found=" + threshold_found +
                ", frames_processed=" + frames_processed +
                ", mandatory_holograms_to_detect='" + mandatory_holograms_to_detect + '\'' +
                ", categories_found='" + categories_found +'\''+
                ", holograms_found='" + holograms_found + '\'' +
                ", frames_to_process='" + frames_to_process + '\'' +
                ", face_from_hologramImage='" + face_from_hologramImage + '\'' +
                ", hologram_images=" + Arrays.toString(new JSONArray[]{hologram_images}) +
                '}';
    }

    public JSONObject toJson(){
        // A new JSONObject is built on every call, so the result never reflects later setter
        // calls.
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key when its value is null, so unset String, Float, JSONObject
            // and JSONArray fields are absent from the result rather than present as null.
            json.put("face_from_hologramImage",face_from_hologramImage);
            json.put("threshold_found",threshold_found);
            json.put("frames_processed",frames_processed);
            json.put("mandatory_holograms_to_detect",mandatory_holograms_to_detect);
            json.put("holograms_found",holograms_found);
            json.put("hologram_detection",hologram_detection);
            json.put("frames_to_process",frames_to_process);
            json.put("threshold_required",threshold_required);
            json.put("categories_found",categories_found);
            // The stored JSONArray and the categories JSONObject go in by reference, so later
            // changes to them also show in the returned object.
            json.put("hologram_images",hologram_images);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException, which org.json raises for a NaN or infinite number such as a
            // threshold, makes this return null, so callers must check the result before using it.
            return null;
        }

    }

}
