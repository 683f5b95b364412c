/*
 * Computes lower-case hex MD5 digests of a file's contents or of a string's bytes, and both paths
 * pass the raw 16-byte digest to toHex. File hashing reads in 1024-byte chunks and returns null on
 * any failure. String hashing throws RuntimeException if MD5 is unavailable.
 */
package app.device.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Maps each 4-bit value to its hex character.
     */
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * The RuntimeException thrown for a missing algorithm is also caught by the outer catch, so
     * this method returns null on every exception, including a missing or unreadable file.
     */
    public static String md5OfFile(final File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[1024];
                int size;
                // Loops until read reports end of stream with -1; zero-length reads add nothing
                // because of the size > 0 check.
                do {
                    size = fis.read(buffer);
                    if (size > 0) {
                        digest.update(buffer, 0, size);
                    }
                } while (size != -1);
                fis.skip(0);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            } finally {
                // Closes the stream whether hashing succeeded or threw.
                fis.close();
            }
            return Md5Utils.toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5OfString(String srcText) {
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        // getBytes uses the platform default charset, so non-ASCII text can hash differently
        // across devices; a null srcText throws NullPointerException.
        algorithm.update(srcText.getBytes());
        return Md5Utils.toHex(algorithm.digest());
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            // Two hex characters per byte, so a 16-byte MD5 digest gives 32 characters.
            char[] str = new char[bytes.length * 2];
            int index = 0;
            for (byte byte0 : bytes) {
                // The byte is sign-extended to int, so the mask is needed: byte 0xAB (-85) >>> 4
                // gives 0x0FFFFFFA, masked to 0xA, which is 'a'; the low nibble gives 'b', so the
                // result is "ab".
                str[index++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[index++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        }
    }

}
