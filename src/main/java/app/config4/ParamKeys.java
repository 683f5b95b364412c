/*
 * Holds two camelCase string keys for callers to share by reference.
 */
package app.config4;

public class ParamKeys {
    public static final String KEEP_STATUS_KEY = "keepStatus";
    public static final String THUMB_IMAGE_SCALE_KEY = "thumbImageScale";
}
