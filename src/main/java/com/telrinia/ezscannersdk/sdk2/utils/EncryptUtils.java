/*
 * Builds one JSON payload from a JSON array of image strings, a document type and a session id.
 * When encryption is requested, the images and any offline or NFC payload go through DataEncrypter
 * into an EncryptedData object; otherwise they are stored on it as given. Gson then serialises
 * that object into a Response. The three encryptImages overloads follow the same steps and differ
 * only in how many extra payloads they carry. The Context from the constructor is used only to
 * build the DataEncrypter, so an instance made with the no-argument constructor hands it a null
 * context.
 */
package com.telrinia.ezscannersdk.sdk2.utils;

import android.content.Context;

import com.telrinia.ezscannersdk.sdk.Encrypter.DataEncrypter;
import com.telrinia.ezscannersdk.sdk.Models.EncryptedData;
import com.telrinia.ezscannersdk.sdk.Models.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;

public class EncryptUtils {


    /**
     * Null when the no-argument constructor is used; read only in the encryption branches.
     */
    private Context context;

    //constructor
    public EncryptUtils(Context context)
    {
         this.context = context;
    }

    public EncryptUtils()
    {

    }

    /**
     * Exceptions raised inside are not rethrown: the catch returns a Response with code -97, the
     * error in its message and no payload, so callers get a Response on both success and failure.
     */
    public Response encryptImages(JSONArray jsonArray_of_images, String docType, String sessionID, String isEncryption) throws Exception{

        try
        {
            //Converting jsonArray to string array
            String[] images = new String[jsonArray_of_images.length()];
            // Elements are read in index order, so the images array keeps the JSON order; a null
            // jsonArray_of_images throws here and comes back as the error response.
            for (int i=0;i<jsonArray_of_images.length();i++)
                images[i] = jsonArray_of_images.getString(i);


            EncryptedData encryptedData = new EncryptedData();
            DataEncrypter encrypter = null;

            boolean isEncrypt = false;

            // Only the text "true", in any letter case, turns encryption on; "1" or "yes" leave
            // the images as given. A null isEncryption throws inside the try and ends up as an
            // error response.
            if(isEncryption.equalsIgnoreCase("true")){
                isEncrypt = true;
            }

            if(isEncrypt){
                encrypter = new DataEncrypter(context);
                // encryptedData is passed in for DataEncrypter to fill; this branch sets nothing
                // on it directly.
                encrypter.encryptDataArray(images, encryptedData);
            }
            else{
                encryptedData.setJ(images);
            }


            // Set after either branch, so type and session id go into the payload as given and
            // replace anything the encrypter put in these two fields.
            encryptedData.setE(docType);
            encryptedData.setF(sessionID);
            Response response = new Response();

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            response.setPayload(gson.toJson(encryptedData));

            return response;
        }
        catch (Exception e){
            e.printStackTrace();
            Response response = new Response();
            response.setResponseCode("-97");
            // No separator is added, so a NullPointerException gives a message beginning
            // "Technical errorjava.lang.NullPointerException".
            response.setResponseMessage("Technical error" + e.toString());
            return response;
        }

    }

    /**
     * Same steps as the four-argument form, with offlinePayload encrypted alongside the images or
     * stored as given through setK. Though declared to throw Exception, every Exception is caught
     * below and turned into a -97 Response.
     */
    public  Response encryptImages(JSONArray jsonArray_of_images, String docType, String sessionID, String isEncryption, String offlinePayload) throws Exception{

        try
        {
            //Converting jsonArray to string array
            String[] images = new String[jsonArray_of_images.length()];
            for (int i=0;i<jsonArray_of_images.length();i++)
                images[i] = jsonArray_of_images.getString(i);


            EncryptedData encryptedData = new EncryptedData();
            DataEncrypter encrypter = null;

            boolean isEncrypt = false;

            if(isEncryption.equalsIgnoreCase("true")){
                isEncrypt = true;
            }

            if(isEncrypt){
                encrypter = new DataEncrypter(context);
                encrypter.encryptDataArray(images, offlinePayload, encryptedData);
            }
            else{
                encryptedData.setJ(images);
                encryptedData.setK(offlinePayload);
            }


            encryptedData.setE(docType);
            encryptedData.setF(sessionID);
            Response response = new Response();

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            response.setPayload(gson.toJson(encryptedData));

            return response;
        }
        catch (Exception e){
            e.printStackTrace();
            Response response = new Response();
            response.setResponseCode("-97");
            response.setResponseMessage("Technical error" + e.toString());
            return response;
        }

    }

    /**
     * Adds nfcPayload to the offline form; here encryptDataArray takes encryptedData before
     * nfcPayload, whereas in the other two calls the target object comes last.
     */
    public  Response encryptImages(JSONArray jsonArray_of_images, String docType, String sessionID, String isEncryption, String offlinePayload, String nfcPayload) throws Exception{

        try
        {
            //Converting jsonArray to string array
            String[] images = new String[jsonArray_of_images.length()];
            for (int i=0;i<jsonArray_of_images.length();i++)
                images[i] = jsonArray_of_images.getString(i);


            EncryptedData encryptedData = new EncryptedData();
            DataEncrypter encrypter = null;

            boolean isEncrypt = false;

            if(isEncryption.equalsIgnoreCase("true")){
                isEncrypt = true;
            }

            if(isEncrypt){
                encrypter = new DataEncrypter(context);
                encrypter.encryptDataArray(images, offlinePayload, encryptedData, nfcPayload);
            }
            else{
                encryptedData.setJ(images);
                encryptedData.setK(offlinePayload);
                // Without encryption the NFC payload is kept as given in L, next to the offline
                // payload in K.
                encryptedData.setL(nfcPayload);
            }


            encryptedData.setE(docType);
            encryptedData.setF(sessionID);
            Response response = new Response();

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            response.setPayload(gson.toJson(encryptedData));

            return response;
        }
        catch (Exception e){
            e.printStackTrace();
            Response response = new Response();
            response.setResponseCode("-97");
            response.setResponseMessage("Technical error" + e.toString());
            return response;
        }

    }

}
