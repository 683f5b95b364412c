/*
 * Thumbnail sizes and clip type codes; the large thumbnail size works out to 80 + 40 = 120.
 */
package audio.bgm;

public class ClipConstants {
    public static final int THUMB_WIDTH = 80;
    public static final int THUMB_HEIGHT = 80;
    public static final int THUMB_SIZE_LARGE = THUMB_WIDTH + 40;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;

}
