package com.galdenix.android.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /**
     * Decrypts hex-encoded AES/ECB/PKCS5Padding cipher text with the key's UTF-8 bytes (16 bytes
     * for AES-128) and returns the UTF-8 plain text.
     */
    public static String decryptHex(String hexCipher, String key) throws Exception {
        byte[] data = new byte[hexCipher.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hexCipher.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
