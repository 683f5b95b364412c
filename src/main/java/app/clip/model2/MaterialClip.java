package app.clip.model2;

import android.graphics.Rect;

import com.dordeno.jallarix.sdk.model.VeRange;

/**
 * A source file used on the time line: its id (the effect's 4302), its path, the media it shows, its place, the range taken
 * from it and where it is shown.
 */
public class MaterialClip {
    public Rect displayRect;
    private String uniqueId;
    private String filePath;
    private String sourcePath;
    private int index;
    private VeRange range;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public int getIndex() {
        return index;
    }

    public VeRange getRange() {
        return range;
    }
}
