/*
 * One public-field record per lyrics track. fontFile is static, so setting it for one track
 * changes it for every LyricsInfo.
 */
package app.video.sdk.editor.project.info;

import android.graphics.Rect;

/**
 * A lyrics track to show: the TRC file, colours, region and ranges; one font serves all lyrics.
 */
public class LyricsInfo {
    public static String fontFile;
    public String trcFile;
    public Rect region;
    public int bgColor;
    public int foreColor;
    public int length;
    public int destStart;
    public int srcStart;
}
