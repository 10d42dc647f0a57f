/*
 * Makes random keys and IVs from one shared SecureRandom.
 */
package com.telrinia.ezscannersdk.sdk.Encrypter;

import java.security.SecureRandom;

/**
 * Random keys and IVs for DataEncrypter's AES encryption.
 */
public class AesCbcWithIntegrity {

    private static final int IV_LENGTH_BYTES = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A length of 0 gives an empty array; a negative length throws NegativeArraySizeException.
     */
    public static byte[] generateRandomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static byte[] generateIv() {
        // 16 bytes, the AES block size.
        return generateRandomBytes(IV_LENGTH_BYTES);
    }

    /**
     * Old Android releases seeded SecureRandom badly; the platforms this SDK runs on no longer
     * need a fix, so there is nothing to apply.
     */
    public static final class PrngFixes {
        public static void apply() {
        }
    }
}
