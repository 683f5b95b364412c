/*
 * Hashes a string with MD5 over its bytes in the platform default charset and renders the 16-byte
 * digest as 32 uppercase hex characters.
 */
package app.video.util;

import java.security.MessageDigest;

public class Md5Hex {
    /**
     * Any exception, including a NullPointerException for null input, yields null.
     */
    public static String md5(final String originalString) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            final byte[] data = originalString.getBytes();
            messageDigest.update(data, 0, data.length);
            return toHex(messageDigest.digest(), null);
        } catch (Exception e) {
            return null;
        }
    }

    //Create a hexadecimal String representation of the specified byte array
    public static String toHex(final byte[] data, final String separator) {
        // Two characters per byte. The loop stops one byte short so the separator goes only
        // between bytes, e.g. {0x1F, 0xA0} with ":" gives "1F:A0".
        final StringBuilder stringBuilder = new StringBuilder(data.length * 2);
        int i;
        for (i = 0; i < data.length - 1; ++i) {
            // Masking before the unsigned shift keeps the nibble in 0..15 despite sign extension:
            // byte 0xA0 (-96) & 0xF0 = 0xA0, and >>> 4 gives 10, which is 'A'.
            stringBuilder.append(HEX_DIGITS[(0xF0 & data[i]) >>> 4])
                    .append(HEX_DIGITS[0x0F & data[i]]);
            if (separator != null) {
                stringBuilder.append(separator);
            }
        }
        stringBuilder.append(HEX_DIGITS[(0xF0 & data[i]) >>> 4])
                .append(HEX_DIGITS[0x0F & data[i]]);
        return stringBuilder.toString();
    }

    //Set a list of characters to be used for hexadecimal representation
    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
