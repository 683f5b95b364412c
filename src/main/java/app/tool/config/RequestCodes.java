/*
 * Defines six consecutive integer request codes, 9990 through 9995, each a distinct compile-time
 * constant.
 */
package app.tool.config;

public class RequestCodes {
    public static final int REQUEST_CODE_A  = 9990;
    public static final int REQUEST_CODE_B  = 9991;
    public static final int REQUEST_CODE_C  = 9992;
    public static final int REQUEST_CODE_D  = 9993;
    public static final int REQUEST_CODE_E  = 9994;
    public static final int REQUEST_CODE_F  = 9995;
}
