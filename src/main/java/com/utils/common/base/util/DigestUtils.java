/*
 * Turns text into its MD5 digest as a lowercase hex string.
 */
package com.utils.common.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of text.
 */
public final class DigestUtils {

    private DigestUtils() {
    }

    /** The MD5 of the UTF-8 text as 32 lowercase hex digits; the same text always gives the same hash. */
    public static String hash(String text) {
        try {
            // A null text throws a NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives a value from 0 to 255, so each byte prints as exactly
                // two digits; for example, -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception for a missing MD5 provider is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
