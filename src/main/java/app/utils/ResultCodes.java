/*
 * Named integer result codes; each constant equals the number in its name.
 */
package app.utils;

public class ResultCodes {

    public final static int CODE_1058 = 1058;

    public final static int CODE_1011 = 1011;

    public final static int CODE_1012 = 1012;

    public static final int CODE_28 = 28;

    public static final int CODE_25 = 25;
}
