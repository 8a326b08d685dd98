package com.sdk.commplatform.framework.aes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Test;

public class AESTest {

    @Test
    public void roundTripInTheFormSdkUtilsStores() throws Exception {
        String stored = AES.bytesToHex(AES.aes128encrypt("CurrentSdkStaticVersion=1.0", AESKEY.getKey3()));
        assertEquals("CurrentSdkStaticVersion=1.0",
                AES.aes128decryptString(AES.hexToByte(stored), AESKEY.getKey3()));
        assertEquals("CurrentSdkStaticVersion=1.0", AES.aes128decryptString(stored, AESKEY.getKey3()));
    }

    @Test
    public void emptyStoredValueDecryptsToEmpty() throws Exception {
        assertEquals("", AES.aes128decryptString(AES.hexToByte(""), AESKEY.getKey3()));
        assertEquals("", AES.aes128decryptString("", AESKEY.getKey3()));
    }

    @Test
    public void deriveKeyAgreesWithPbkdf2HmacSha1() throws Exception {
        String initKey = "initial-key-material";
        byte[] salt = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 32 bytes keeps 12 of the second block; 40 bytes keeps the whole second block.
        for (int length : new int[] {32, 40}) {
            byte[] expected = factory.generateSecret(
                    new PBEKeySpec(initKey.toCharArray(), salt, 3, length * 8)).getEncoded();
            byte[] key = initKey.getBytes(StandardCharsets.US_ASCII);
            assertArrayEquals(expected, DERIVEKEYGLY.execute(length, key, key.length, salt, salt.length, 3));
        }
    }
}
