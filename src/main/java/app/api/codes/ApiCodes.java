/*
 * Groups fixed string codes and a prefix as constants, with one shared instance and a private
 * constructor.
 */
package app.api.codes;

public class ApiCodes {
    public static final String CODE_FIRST = "640001";
    public static final String CODE_SECOND = "640002";
    public static final String CODE_THIRD = "640003";
    public static final String CODE_PREFIX = "660";
    public static ApiCodes INSTANCE = new ApiCodes();

    private ApiCodes() {
    }
}
