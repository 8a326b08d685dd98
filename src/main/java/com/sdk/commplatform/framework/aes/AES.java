package com.sdk.commplatform.framework.aes;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) with the keys from AESKEY. Stored values are the hex text of the
 * ciphertext.
 */
public class AES {

    public static byte[] aes128encrypt(String content, SecretKeySpec key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An empty input decrypts to an empty result: it is what an unset stored value gives.
     */
    public static byte[] aes128decrypt(byte[] content, SecretKeySpec key) throws Exception {
        if (content.length == 0) {
            return content;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(content);
    }

    public static String aes128decryptString(byte[] content, SecretKeySpec key) throws Exception {
        return new String(aes128decrypt(content, key), StandardCharsets.UTF_8);
    }

    /**
     * Takes the hex text of the ciphertext.
     */
    public static String aes128decryptString(String hexContent, SecretKeySpec key) throws Exception {
        return aes128decryptString(hexToByte(hexContent), key);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] hexToByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
