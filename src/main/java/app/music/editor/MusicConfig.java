/*
 * Holds default lower and upper duration bounds, 3000 and 10000, as shared constants.
 */
package app.music.editor;

public class MusicConfig {
    public static final int DEFAULT_MIN_DURATION = 3000;
    public static final int DEFAULT_MAX_DURATION = 10000;
}
