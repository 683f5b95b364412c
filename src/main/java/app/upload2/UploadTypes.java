/*
 * Type codes sent as the type parameter of upload requests.
 */
package app.upload2;

/**
 * Upload type codes
 */
public class UploadTypes {

    public static final int TYPE_A = 9;
    public static final int TYPE_B = 10;
    public static final int TYPE_C = 14;

    public static final int TYPE_DEFAULT = 99;
}
