/*
 * Holds integer codes whose names only repeat their values, so a name adds nothing beyond the
 * number. All values are distinct, and since javac inlines them, callers must be recompiled after
 * a change.
 */
package app.config4;

public class ErrorCodes {

    public static final int ERROR_CODE_6105 = 6105;
    public static final int ERROR_CODE_61009 = 61009;
    public static final int ERROR_CODE_61003 = 61003;
    public static final int ERROR_CODE_630000 = 630000;
    public static final int ERROR_CODE_902 = 902;
    public static final int ERROR_CODE_630001 = 630001;
    public static final int ERROR_CODE_630002 = 630002;
    public static final int ERROR_CODE_630003 = 630003;
    public static final int ERROR_CODE_62001 = 62001;
    public static final int ERROR_CODE_61008 = 61008;
    public static final int ERROR_CODE_630007 = 630007;
    public static final int ERROR_CODE_630006 = 630006;
    public static final int ERROR_CODE_630008 = 630008;
    public static final int ERROR_CODE_680001 = 680001;
}
