/*
 * Writes a message to logcat at debug or error level, split into pieces of at most 4000
 * characters.
 */
package com.telrinia.ezlogger;

import android.util.Log;

/**
 * The SDK's logger: writes a message under a tag at debug or error level. Long messages (Base64
 * images, whole responses) are written in pieces, as logcat cuts a line at about 4000 characters.
 */
public class EzLogUtility {

    public enum EZ_LOG { EZDEBUG, EZERROR }

    private static final int CHUNK = 4000;

    public static void Ezlog(String message, String tag, EZ_LOG level) {
        String text = String.valueOf(message);
        // The start == 0 test makes an empty message still log one empty piece; a null message
        // logs as "null". A message of 8500 characters is written as 4000, 4000 and 500.
        for (int start = 0; start < text.length() || start == 0; start += CHUNK) {
            String part = text.substring(start, Math.min(text.length(), start + CHUNK));
            if (level == EZ_LOG.EZERROR) {
                Log.e(String.valueOf(tag), part);
            } else {
                Log.d(String.valueOf(tag), part);
            }
        }
    }
}
