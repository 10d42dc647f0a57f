/*
 * Holds the code, message, images and payload handed to the host. The images can be set only
 * through the three-argument constructor, and the payload only through setPayload, so a Response
 * made by that constructor has a null payload. The no-argument constructor leaves every field
 * null.
 */
package com.telrinia.ezscannersdk.sdk.Models;

/**
 * What the card capture and the encryption utilities hand to the host: a code, a message, and
 * either the Base64 images or an encrypted payload.
 */
public class Response {

    private String responseCode;
    private String responseMessage;
    private String[] images;
    private String payload;

    public Response() {
    }

    public Response(String responseCode, String responseMessage, String[] images) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.images = images;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String[] getImages() {
        return images;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
