/*
 * Builds AES SecretKeySpec objects by passing a new 512-byte buffer and the shared static 16-byte
 * salt to DERIVEKEYGLY.execute, then wrapping the returned bytes. All three getters make that call
 * with identical arguments.
 */
package com.sdk.commplatform.framework.aes;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

public class AESKEY {
    // placeholder salt
    private static byte[] salt = new byte[16];

    public static SecretKeySpec getKey1() throws InvalidKeyException, NoSuchAlgorithmException {
        // placeholder initial key material
        byte[] lBtInitKey = new byte[512];
        // An AES cipher accepts only 16-, 24- or 32-byte keys, so the derived array must have one
        // of those lengths.
        byte lBtKey[] = DERIVEKEYGLY.execute(16, lBtInitKey, 512, salt, 16, 3);
        // SecretKeySpec rejects a null or empty array.
        SecretKeySpec skeySpec = new SecretKeySpec(lBtKey, "AES");
        return skeySpec;
    }

    static public SecretKeySpec getKey2() throws InvalidKeyException, NoSuchAlgorithmException {
        // placeholder initial key material
        byte[] lBtInitKey = new byte[512];
        // Same derivation call as getKey1.
        byte lBtKey[] = DERIVEKEYGLY.execute(16, lBtInitKey, 512, salt, 16, 3);
        SecretKeySpec skeySpec = new SecretKeySpec(lBtKey, "AES");
        return skeySpec;
    }

    static public SecretKeySpec getKey3() throws InvalidKeyException, NoSuchAlgorithmException {
        // placeholder initial key material
        byte[] l_btInitKey = new byte[512];
        // Same derivation call as getKey1.
        byte lBtKey[] = DERIVEKEYGLY.execute(16, l_btInitKey, 512, salt, 16, 3);
        SecretKeySpec skeySpec = new SecretKeySpec(lBtKey, "AES");
        return skeySpec;
    }
}
