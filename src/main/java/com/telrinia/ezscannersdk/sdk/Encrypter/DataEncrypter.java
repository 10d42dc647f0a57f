/*
 * Encrypts scanned images and optional text payloads with a hybrid scheme. Each call makes a fresh
 * AES-CBC key and IV, encrypts every item with them, then RSA-encrypts the key text and the IV
 * with the public key of an X.509 certificate read from the app's "base64" string resource. The
 * pieces go into an EncryptedData's lettered fields, all Base64 without line breaks, and the
 * latest successful result is kept so getJson can serialize it. Only the Context constructor loads
 * the certificate; without it every encrypt method ends in its catch block and returns null.
 */
package com.telrinia.ezscannersdk.sdk.Encrypter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.ezscannersdk.sdk.Models.EncryptedData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataEncrypter {


    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    private String certStr = "MIIDgTCCAmmgAwIBAgIEWLnvXjANBgkqhkiG9w0BAQ0FADBwMQswCQYDVQQGEwJVUzELMAkGA1UECBMCQ0ExEzARBgNVBAcTClN1bm55dmFsbGUxEzARBgNVBAoTClRlY2hub2xvZ3kxFDASBgNVBAsTC0VaTUNPTSBJbmMuMRQwEgYDVQQDEwtFWk1DT00gSW5jLjAgFw0xNDA5MTEwNTE5MjVaGA82ODg4MDMwMjA1MTkyNVowcDELMAkGA1UEBhMCVVMxCzAJBgNVBAgTAkNBMRMwEQYDVQQHEwpTdW5ueXZhbGxlMRMwEQYDVQQKEwpUZWNobm9sb2d5MRQwEgYDVQQLEwtFWk1DT00gSW5jLjEUMBIGA1UEAxMLRVpNQ09NIEluYy4wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCbKng0kna5kDIXOUAOEa1l+//bt8MZoSZ43IntkuhABsvVD1t+8As6zY47VD4LlEtGbko7fCru49zBXoxcIgn3ENcTFeQja9c2u9lVFl4dm4CuNrrv2JFHu2j3H5Gh+iD4WHWqi3qJ3L5pzRQZBOa9IDXXUUQTP2QNkg0eBNMpZCIW/4+0g6YKuBdYsyWphEKXcdN6f5k67RdK8YIY0l8DcYjymVg8JWizhfIbjdklZRfFcGwQlmYYDueX6bJrWq8ECLTwH0KEVtvY+JaXhVQuEGXdrvnwSYq/ljSKG/3XF3owgEa4UkljJVW50t5gzQp4kphyvoKIcfC/eg5JPD5nAgMBAAGjITAfMB0GA1UdDgQWBBQEsnGKtp84WTJZnQlicetp4JT/JTANBgkqhkiG9w0BAQ0FAAOCAQEAhDweI8kgV9Xeqi55PzZjT6naoGALMqtaPVbo/VGe6SNOkjOtkFJEB+O6llJlkoRaKzPodfraaPtdQmH38Ite02tk80WhiDP3sXKd2N/I/c+RqoWREW4j48+SYOuE82Dyq9aSrr1r3k9UfvS3YDsMNKBe0ntd8gR/ZtAE+zYNfhEvNKbqYBzl6qUqwLHNAw5rXoXnjVbcVWt3kR7/1/qwU/IGqbSdVSbenBpk55K3csnqPsXQvpNhASvsWbZw7ipSZin5Cd+8KS0OAIdYJQMFS6MGIt3uUjkjghuXUTIcuXxa0OH3XKBZ8dzx9pykKEIaAfdUy+gOdCnZ7muCKueKkw==";

    private String base64 = null;
    // reads the Base64 certificate from the app's "base64" string resource, if present
    public DataEncrypter(Context context) {
        // getIdentifier returns 0 when the package has no such string resource, so base64 stays
        // null and later encryption fails instead of failing here.
        int base64Id = context.getResources().getIdentifier("base64", "string", context.getPackageName());

        if (base64Id != 0) {
            base64 = context.getString(base64Id);

            EzLogUtility.Ezlog(base64,"Data From OCR Base64 read from the docScaSDKValues file in DataEncrrypter :", EzLogUtility.EZ_LOG.EZDEBUG);

        }

    }

    /**
     * Holds the most recent successful result for getJson. Each successful encrypt call overwrites
     * it; a failed call returns null and leaves the previous value in place.
     */
    private EncryptedData encryptedData;
    /**
     * Leaves base64 null, so on an instance built this way every encrypt method reaches
     * certEncrypt, gets its IllegalArgumentException through the catch block, and returns null.
     */
    public DataEncrypter() {

    }

    public String getJson()
    {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(encryptedData);
    }

    /**
     * Parses the certificate again on every call, RSA-encrypts the bytes in one PKCS#1 v1.5 block
     * and returns them Base64-encoded. Data too long for one block raises
     * IllegalBlockSizeException, which is printed and turned into a null return like every other
     * checked failure, so callers store null without failing. A missing certificate throws
     * instead, unchecked.
     */
    private String certEncrypt( byte[] data)
    {

        if(base64 == null)
        {
            throw new IllegalArgumentException("Encryption key (base64) not found");
        }

        try {
            byte [] certByte = Base64.decode(base64,Base64.NO_WRAP);
            InputStream is = new ByteArrayInputStream(certByte);
            // loading the cert

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(is);
            is.close();

            PublicKey pubKey = cert.getPublicKey();

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
                byte[] cipherData = cipher.doFinal(data);
                return Base64.encodeToString(cipherData,Base64.NO_WRAP);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as the byte overload, but the text is first encoded as UTF-8; for the
     * 32-character hex key this is 32 bytes.
     */
    private String certEncrypt( String text)
    {

        if(base64 == null)
        {
            throw new IllegalArgumentException("Encryption key (base64) not found");
        }

        try {
            byte [] certByte = Base64.decode(base64,Base64.NO_WRAP);
            InputStream is = new ByteArrayInputStream(certByte);

            // loading the cert

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(is);
            is.close();

            PublicKey pubKey = cert.getPublicKey();

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
                byte[] cipherData = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                return new String(Base64.encodeToString(cipherData,Base64.NO_WRAP));
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }
    


    // encrypts two images with one AES key; the key and IV are RSA-encrypted with the certificate
    public EncryptedData encryptData(byte [] image1,byte [] image2,EncryptedData encryptedData){
        // Applied before any random bytes are drawn, in every encrypt method.
        AesCbcWithIntegrity.PrngFixes.apply();
        try {


                byte[] keyBytes = AesCbcWithIntegrity.generateRandomBytes(16);
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < 16; i++) {
                    buf.append(String.format("%02x", keyBytes[i]));
                }
                // the hex text of the random bytes is used as the AES key
                String skey = buf.toString();

                // Each byte becomes two lowercase hex digits (0x0a gives "0a"), so 16 random bytes
                // give 32 ASCII characters and a 32-byte key, which AES accepts as a 256-bit key.
                // The trim changes nothing, since the text holds only hex digits.
                SecretKeySpec skeySpec = new SecretKeySpec(skey.trim().getBytes(StandardCharsets.UTF_8), "AES");
                Cipher aesCipherForEncryption = Cipher.getInstance("AES/CBC/PKCS5Padding");

                // CBC decryption needs this same IV, which is why it is sent RSA-encrypted in
                // field A.
                byte[] IV = AesCbcWithIntegrity.generateIv();
                // Initialized the cipher
                aesCipherForEncryption.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV));

                // doFinal resets the cipher to its initialized state, so the second image is
                // encrypted from scratch with the same key and IV, and each ciphertext decrypts on
                // its own.
                byte[] cipherImage1 = aesCipherForEncryption.doFinal(image1);
                byte[] cipherImage2 = aesCipherForEncryption.doFinal(image2);
                // The encryptedData argument is replaced here, so the caller's object is never
                // filled in; only the returned one holds the result.
                encryptedData = new EncryptedData();
                encryptedData.setC(Base64.encodeToString(cipherImage1,Base64.NO_WRAP));
                encryptedData.setD(Base64.encodeToString(cipherImage2,Base64.NO_WRAP));
                // B carries the RSA-encrypted hex key text and A the RSA-encrypted raw IV bytes.
                // Either is null if certEncrypt hit a checked exception, even though the method
                // still returns a result.
                encryptedData.setB(certEncrypt(skey));
                encryptedData.setA(certEncrypt(IV));

                // Assigns the field and returns the same object, which getJson then serializes.
                return this.encryptedData = encryptedData;

        }catch(Exception e){
            // Any failure ends here, including a null image or a missing certificate; the method
            // returns null and the stored result is left unchanged.
            Log.e("encryption error", e.toString());
            return null;
        }
    }

    // encrypts a single image
    public EncryptedData encryptData(byte [] image1, EncryptedData encryptedData){
        AesCbcWithIntegrity.PrngFixes.apply();
        try {


            byte[] keyBytes = AesCbcWithIntegrity.generateRandomBytes(16);
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < 16; i++) {
                buf.append(String.format("%02x", keyBytes[i]));
            }
            String skey = buf.toString();

            SecretKeySpec skeySpec = new SecretKeySpec(skey.trim().getBytes(StandardCharsets.UTF_8), "AES");
            Cipher aesCipherForEncryption = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] IV = AesCbcWithIntegrity.generateIv();
            // Initialized the cipher
            aesCipherForEncryption.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV));

            byte[] cipherImage1 = aesCipherForEncryption.doFinal(image1);
            // Only C is set; D stays at whatever a new EncryptedData holds by default.
            encryptedData = new EncryptedData();
            encryptedData.setC(Base64.encodeToString(cipherImage1,Base64.NO_WRAP));
            encryptedData.setB(certEncrypt(skey));
            encryptedData.setA(certEncrypt(IV));

            return this.encryptedData = encryptedData;

        }catch(Exception e){
            Log.e("encryption error", e.toString());
            return null;
        }
    }

    // encrypts Base64-encoded images, each decoded before encryption
    public EncryptedData encryptDataArray(String[] images,EncryptedData encryptedData){
        AesCbcWithIntegrity.PrngFixes.apply();
        try {


            byte[] keyBytes = AesCbcWithIntegrity.generateRandomBytes(16);
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < 16; i++) {
                buf.append(String.format("%02x", keyBytes[i]));
            }
            String skey = buf.toString();

            SecretKeySpec skeySpec = new SecretKeySpec(skey.trim().getBytes(StandardCharsets.UTF_8), "AES");
            Cipher aesCipherForEncryption = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] IV = AesCbcWithIntegrity.generateIv();
            // Initialized the cipher
            aesCipherForEncryption.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV));


            // Output keeps the input's order and length; an empty array gives an empty J while a
            // key and IV are still made and encrypted.
            String [] cipherImages = new String[images.length];
            for (int i =0; i<images.length; i++)
            {
                // Each element is Base64-decoded first; input that is not valid Base64 throws, and
                // the catch block turns that into a null result.
                byte [] cipher =  aesCipherForEncryption.doFinal(Base64.decode(images[i],Base64.NO_WRAP));
                cipherImages[i] =  Base64.encodeToString(cipher,Base64.NO_WRAP);
            }




            // Unlike encryptData, this fills in the caller's object. A null argument throws only
            // here, after every image has been encrypted, and the method returns null.
            encryptedData.setJ(cipherImages);
            encryptedData.setB(certEncrypt(skey));
            encryptedData.setA(certEncrypt(IV));

            return this.encryptedData = encryptedData;

        }catch(Exception e){
            Log.e("encryption error", e.toString());
            return null;
        }
    }

    /**
     * Same as the two-argument version, but also encrypts an optional offline payload's UTF-8
     * bytes with the same key and IV and stores it in K.
     */
    public EncryptedData encryptDataArray(String[] images, String offlinePayload , EncryptedData encryptedData){
        AesCbcWithIntegrity.PrngFixes.apply();
        try {


            byte[] keyBytes = AesCbcWithIntegrity.generateRandomBytes(16);
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < 16; i++) {
                buf.append(String.format("%02x", keyBytes[i]));
            }
            String skey = buf.toString();

            SecretKeySpec skeySpec = new SecretKeySpec(skey.trim().getBytes(StandardCharsets.UTF_8), "AES");
            Cipher aesCipherForEncryption = Cipher.getInstance("AES/CBC/PKCS5Padding");


            byte[] IV = AesCbcWithIntegrity.generateIv();
            // Initialized the cipher
            aesCipherForEncryption.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV));


            String [] cipherImages = new String[images.length];
            for (int i =0; i<images.length; i++)
            {
                byte [] cipher =  aesCipherForEncryption.doFinal(Base64.decode(images[i],Base64.NO_WRAP));
                cipherImages[i] =  Base64.encodeToString(cipher,Base64.NO_WRAP);
            }

            String cipheredOfflinePayload = "";
            if (offlinePayload != null) {
                cipheredOfflinePayload = Base64.encodeToString(aesCipherForEncryption.doFinal(offlinePayload.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }

            // When the payload is null the variable still holds the same "" literal, so this
            // reference check is false and K is left untouched; an encrypted payload gives a new
            // string and K is set.
            if (cipheredOfflinePayload != "") {
                encryptedData.setK(cipheredOfflinePayload);
            }
            encryptedData.setJ(cipherImages);
            encryptedData.setB(certEncrypt(skey));
            encryptedData.setA(certEncrypt(IV));

            return this.encryptedData = encryptedData;

        }catch(Exception e){
            Log.e("encryption error", e.toString());
            return null;
        }
    }

    /**
     * Extends the offline-payload version with an optional NFC payload, stored in L under the same
     * key and IV.
     */
    public EncryptedData encryptDataArray(String[] images, String offlinePayload , EncryptedData encryptedData,String nfcPayload){
        AesCbcWithIntegrity.PrngFixes.apply();
        try {


            byte[] keyBytes = AesCbcWithIntegrity.generateRandomBytes(16);
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < 16; i++) {
                buf.append(String.format("%02x", keyBytes[i]));
            }
            String skey = buf.toString();

            // Uses the platform default charset, which is UTF-8 on Android; the key text is only
            // hex digits, so the bytes match the UTF-8 form used by the other methods.
            SecretKeySpec skeySpec = new SecretKeySpec(skey.trim().getBytes(), "AES");
            Cipher aesCipherForEncryption = Cipher.getInstance("AES/CBC/PKCS5Padding");


            byte[] IV = AesCbcWithIntegrity.generateIv();
            // Initialized the cipher
            aesCipherForEncryption.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV));


            String [] cipherImages = new String[images.length];
            for (int i =0; i<images.length; i++)
            {
                byte [] cipher =  aesCipherForEncryption.doFinal(Base64.decode(images[i],Base64.NO_WRAP));
                cipherImages[i] =  Base64.encodeToString(cipher,Base64.NO_WRAP);
            }

            String cipheredOfflinePayload = "";
            if (offlinePayload != null) {
                cipheredOfflinePayload = Base64.encodeToString(aesCipherForEncryption.doFinal(offlinePayload.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }

            if (cipheredOfflinePayload != "") {
                encryptedData.setK(cipheredOfflinePayload);
            }

            String cipheredNFCPayload = "";
            if (nfcPayload != null) {
                // Encrypted after the images and the offline payload; since doFinal resets the
                // cipher, it still starts from the same IV.
                cipheredNFCPayload = Base64.encodeToString(aesCipherForEncryption.doFinal(nfcPayload.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }

            // Same reference check as for the offline payload: L is set only when an NFC payload
            // was given and encrypted.
            if (cipheredNFCPayload != "") {
                encryptedData.setL(cipheredNFCPayload);
            }

            // All optional fields are set before the key and IV are wrapped, so a failure in
            // certEncrypt still leaves J, K and L filled, with A or B null.
            encryptedData.setJ(cipherImages);
            encryptedData.setB(certEncrypt(skey));
            encryptedData.setA(certEncrypt(IV));

            return this.encryptedData = encryptedData;

        }catch(Exception e){
            Log.e("encryption error", e.toString());
            return null;
        }
    }


}
