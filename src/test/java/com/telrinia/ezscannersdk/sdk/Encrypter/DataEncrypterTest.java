/*
 * Checks DataEncrypter and EncryptUtils on small JPEGs made by jpeg: the JSON from getJson
 * reflects only the latest encrypt call, encrypted fields have AES-padded or RSA-sized lengths,
 * and without a Context neither class yields a payload. field reads one Base64 field of that JSON
 * back into bytes.
 */
package com.telrinia.ezscannersdk.sdk.Encrypter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.telrinia.ezscannersdk.sdk.Models.EncryptedData;
import com.telrinia.ezscannersdk.sdk.Models.Response;
import com.telrinia.ezscannersdk.sdk2.utils.EncryptUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataEncrypterTest {

    static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Solid 64 x 40 images at quality 90 give two distinct, valid JPEG inputs.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static byte[] field(JSONObject json, String name) throws Exception {
        return Base64.decode(json.getString(name), Base64.NO_WRAP);
    }

    @Test
    public void getJsonReturnsTheDataLastEncrypted() throws Exception {
        byte[] front = jpeg(0xFF2060A0), back = jpeg(0xFFA06020);
        DataEncrypter encrypter = new DataEncrypter(RuntimeEnvironment.getApplication());
        encrypter.encryptData(front, back, null);
        JSONObject two = new JSONObject(encrypter.getJson());
        byte[] c = field(two, "c");
        // Padding adds 1 to 16 bytes: a 1000-byte JPEG would become (1000 / 16 + 1) * 16 = 1008
        // bytes.
        assertEquals((front.length / 16 + 1) * 16, c.length);
        // The ciphertext's leading bytes differ from the plain image.
        assertFalse(Arrays.equals(front, Arrays.copyOf(c, front.length)));
        assertEquals((back.length / 16 + 1) * 16, field(two, "d").length);
        // the AES key and IV sealed with the certificate's 2048-bit RSA key
        assertEquals(256, field(two, "a").length);
        assertEquals(256, field(two, "b").length);

        String image = Base64.encodeToString(front, Base64.NO_WRAP);
        encrypter.encryptDataArray(new String[]{image}, "{\"name\":\"OMAR\"}", new EncryptedData(), "nfc");
        JSONObject array = new JSONObject(encrypter.getJson());
        // The same front image yields the same padded length in j; after this call the earlier c
        // field is gone, since getJson returns only the latest packet.
        assertEquals(c.length, Base64.decode(array.getJSONArray("j").getString(0), Base64.NO_WRAP).length);
        assertEquals(16, field(array, "k").length);
        assertEquals(16, field(array, "l").length);
        assertFalse(array.has("c"));
    }

    @Test
    public void withoutACertificateNothingIsEncrypted() throws Exception {
        // The no-argument constructors get no Context; encryptData then returns null.
        assertNull(new DataEncrypter().encryptData(jpeg(0xFF2060A0), null));
        String image = Base64.encodeToString(jpeg(0xFF2060A0), Base64.NO_WRAP);
        JSONArray images = new JSONArray().put(image);
        // each packet form reports the failure as such, not as a payload
        for (Response failed : new Response[]{new EncryptUtils().encryptImages(images, "DEF_MRZ", "s", "true"),
                new EncryptUtils().encryptImages(images, "DEF_MRZ", "s", "true", "{}"),
                new EncryptUtils().encryptImages(images, "DEF_MRZ", "s", "true", "{}", "nfc")}) {
            // All three encryptImages overloads, with four, five and six arguments, report -97
            // with the NullPointerException in the message and no payload.
            assertEquals("-97", failed.getResponseCode());
            assertTrue(failed.getResponseMessage(), failed.getResponseMessage().contains("java.lang.NullPointerException"));
            assertNull(failed.getPayload());
        }
    }
}
