/*
 * Hashes the text's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex digits,
 * high half of each byte first.
 */
package com.vc.utils.convertvalues;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of a text's UTF-8 bytes as hexadecimal digits.
 */
public final class Md5Helper {

    private Md5Helper() {
    }

    public static String getHexMd5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking after the shift undoes sign extension: byte 0xAB is -85, yet yields a
                // then b.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
