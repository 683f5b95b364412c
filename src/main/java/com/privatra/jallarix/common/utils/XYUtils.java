/*
 * Hashes any text to a 32-character lowercase hex MD5 string for use as a cache key; toCacheKey
 * only forwards to encodeKey.
 */
package com.privatra.jallarix.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns long request descriptions into short, file-safe cache keys (MD5 hex).
 */
public final class XYUtils {

    private XYUtils() {
    }

    public static String encodeKey(String text) {
        try {
            // UTF-8 is fixed so the same text gives the same key whatever the device's default
            // charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x writes every byte as two hex digits, negative bytes included, so 16 digest
                // bytes give 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the key is the decimal String.hashCode, which is shorter and can start
            // with a minus sign.
            return String.valueOf(text.hashCode());
        }
    }

    public static String toCacheKey(String text) {
        return encodeKey(text);
    }
}
