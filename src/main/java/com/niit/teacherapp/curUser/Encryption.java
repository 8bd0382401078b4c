package com.niit.teacherapp.curUser;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Deterministic encryption of stored passwords: the same key and value always give the same text,
 * so offline login can compare it in SQL.
 */
public class Encryption {

    /**
     * AES/ECB/PKCS5Padding with the first 16 bytes of SHA-256(key), as Base64 without line breaks.
     */
    public String encrypt(String key, String value) {
        try {
            byte[] keyHash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyHash, 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
