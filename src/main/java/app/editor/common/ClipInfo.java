/*
 * Plain mutable record of one clip's identity, size, file paths, timing, text styling, layer and
 * group placement; a copy constructor duplicates part of it into a new instance.
 */
package app.editor.common;

public class ClipInfo {
    public boolean selected;
    /**
     * Starts at -1; most reference fields start null, while the four text fields below start as
     * empty strings.
     */
    public long clipId = -1;
    public String clipName = null;
    public String clipTitle = null;
    public String clipPath = null;
    public String clipDesc = null;
    public int clipWidth = 0;
    public int clipHeight = 0;

    public String thumbPath = null;

    public String audioPath = null;
    public String coverPath = null;
    public int startPos = 0;
    public int endPos = 0;
    public int trimStart = 0;
    public int trimEnd = 0;
    public int speed = 0;
    public String tag = null;
    public String author = null;
    public String source = null;
    public String textFont = "";
    public String textStyle = "";
    public String textColor = "";
    public String textExtra = "";
    
    public int layerIndex = 0;
    
    public String groupName = null;
    public String groupPath = null;
    public int groupStart = 0;
    public int groupEnd = 0;
    public boolean locked = false;

    public ClipInfo() {
    }

    /**
     * Assigns field by field, sharing the same String references, and item must be non-null;
     * selected, textColor, textExtra, layerIndex, the group fields and locked are not assigned and
     * keep their declared defaults in the new object.
     */
    public ClipInfo( ClipInfo item) {
        this.clipId = item.clipId;
        this.clipName = item.clipName;
        this.clipTitle = item.clipTitle;
        this.clipDesc = item.clipDesc;
        this.clipWidth = item.clipWidth;
        this.clipHeight = item.clipHeight;

        this.clipPath = item.clipPath;
        this.thumbPath = item.thumbPath;
        this.audioPath = item.audioPath;
        this.coverPath = item.coverPath;
        
        this.startPos = item.startPos;
        this.endPos = item.endPos;
        this.trimStart = item.trimStart;
        this.trimEnd = item.trimEnd;
        this.speed = item.speed;
        this.tag = item.tag;
        this.author = item.author;
        this.source = item.source;
        this.textFont = item.textFont;
        this.textStyle = item.textStyle;
        
    }
}
