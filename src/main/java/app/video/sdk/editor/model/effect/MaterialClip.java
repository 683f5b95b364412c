package app.video.sdk.editor.model.effect;

import com.dordeno.jallarix.sdk.model.VeRange;

/**
 * A source file used on the time line: its path, its place and the range taken from it.
 */
public class MaterialClip {
    private String filePath;
    private int index;
    private VeRange range;

    public String getFilePath() {
        return filePath;
    }

    public int getIndex() {
        return index;
    }

    public VeRange getRange() {
        return range;
    }
}
