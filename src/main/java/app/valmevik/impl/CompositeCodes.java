/*
 * Server result codes, a fallback code and message for errors without a server answer, and the
 * action names under which task events are reported.
 */
package app.valmevik.impl;

public class CompositeCodes {
    public static int SUCCESS_CODE = 200;
    public static int FORCE_MAKE_CODE = 10902003;
    public static int RETRY_CODE = 10902002;

    public static int UNKNOWN_CODE = -1;
    public static String UNKNOWN_ERROR_MESSAGE = "unknown error.";

    public static String ACTION_UPDATE_STATE = "cloud_comp_update_state";
    public static String ACTION_UPDATE_SUCCESS = "cloud_comp_update_success";
    public static String ACTION_ERROR = "cloud_comp_error";
}
