/*
 * Streams any input through MD5 in 8192-byte chunks, always closes the stream and returns the
 * 32-character lowercase hex digest.
 */
package com.telrinia.offline.FileToMD5;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 checksum of a model or label file, logged to tell which model a session used.
 */
public class ConvertFileToMD5 {

    public String fileToMD5(InputStream inputStream) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        } finally {
            inputStream.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps leading zeros and prints a negative byte as unsigned, so 0x0a gives 0a
            // and -1 gives ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
