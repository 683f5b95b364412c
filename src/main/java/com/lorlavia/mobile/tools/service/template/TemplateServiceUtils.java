/*
 * Converts template ids between long and the "0x"-prefixed 16-digit hex text form, and checks that
 * form's shape.
 */
package com.lorlavia.mobile.tools.service.template;

public class TemplateServiceUtils {
    /**
     * Every 'x' is stripped after lowercasing, so "0x0A" becomes "0a", which gives 10. A null
     * argument throws NullPointerException. Sixteen digits starting 8–f exceed Long.MAX_VALUE, so
     * parseLong throws NumberFormatException.
     */
    public static Long hexToLong(String hexstr) {
        String str = hexstr.toLowerCase().replace("x", "");
        return Long.parseLong(str, 16);
    }

    public static boolean isGoodTtidHex(String templateTtidHex) {
        // "0x" plus 16 digits is 18 characters. Only the prefix and length are checked, not the
        // digits.
        return templateTtidHex != null && templateTtidHex.startsWith("0x") && templateTtidHex.length() == 18;
    }

    /**
     * toHexString drops leading zeros and treats negatives as unsigned. Fifteen digits get one
     * zero pad, and sixteen are kept. Anything shorter, e.g. 0x1234, gives "0xffffffffffffffff".
     */
    public static String longToHex(long ttid) {
        String ttidhex = Long.toHexString(ttid).toUpperCase();
        if (ttidhex.length() == 15) {
            ttidhex = "0x0" + ttidhex;
        } else if (ttidhex.length() == 16) {
            ttidhex = "0x" + ttidhex;
        } else {
            ttidhex = "0xffffffffffffffff";
        }
        return ttidhex;
    }
}
