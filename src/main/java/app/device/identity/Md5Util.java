/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 upper-case hex characters; any
 * exception yields null.
 */
package app.device.identity;

import java.security.MessageDigest;

public class Md5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String md5Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the hash depends
            // on that charset.
            byte[] bytes = input.getBytes();
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();
            return toHex(bytes, null);
        } catch (Exception e) {
        }
        return null;
    }

    private static String toHex(byte[] bytes, String splitSymbol) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        int i = 0;
        while (true) {
            // Stops before the last byte so a separator goes only between bytes; the last byte is
            // appended after the loop, which needs a non-empty array.
            if (i >= bytes.length - 1) {
                break;
            }
            // High nibble then low, e.g. byte -1 gives F then F.
            sb.append(HEX_DIGITS[(bytes[i] & 240) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 15]);
            if (splitSymbol != null) {
                sb.append(splitSymbol);
            }
            i++;
        }
        sb.append(HEX_DIGITS[(bytes[i] & 240) >>> 4]).append(HEX_DIGITS[bytes[i] & 15]);
        return sb.toString();
    }
}
