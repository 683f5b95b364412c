/*
 * Holds three public integer kind codes, 0, 1 and 2, shared as constants.
 */
package app.clip.model2;

public class ClipConstants {
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_ZERO = 0;
}
