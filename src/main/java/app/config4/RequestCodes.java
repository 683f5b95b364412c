/*
 * Holds int codes whose names repeat their values. All eight are distinct, so any two can be told
 * apart by comparison.
 */
package app.config4;

public class RequestCodes {

    public static final int CODE_50 = 50;
    public static final int CODE_1058 = 1058;
    public static final int CODE_1055 = 1055;
    public static final int CODE_1059 = 1059;
    public static final int CODE_1056 = 1056;
    public static final int CODE_1065 = 1065;
    public static final int CODE_1101 = 1101;
    public static final int CODE_1064 = 1064;

}
