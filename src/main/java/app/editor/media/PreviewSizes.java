/*
 * Preview dimension constants: an HD size of 1280x720 and two 640x480 sizes, one named fallback
 * and one VGA.
 */
package app.editor.media;

public class PreviewSizes {

    public static final int PREVIEW_HD_W = 1280;
    public static final int PREVIEW_HD_H = 720;
    public static final int PREVIEW_FALLBACK_W = 640;
    public static final int PREVIEW_FALLBACK_H = 480;

    public static final int PREVIEW_VGA_W = 640;
    public static final int PREVIEW_VGA_H = 480;
}
