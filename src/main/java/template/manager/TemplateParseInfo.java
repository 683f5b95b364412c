/*
 * A mutable holder with public fields and no logic. Every field keeps its Java default of 0, false
 * or null until the parser sets it.
 */
package template.manager;

/**
 * What an XytInfoProvider reads out of one template file; XytManager copies it into an XytInfo.
 */
public class TemplateParseInfo {
    public long ttid;
    public int templateType;
    public String extraInfo;
    public String title;
    public int catagoryID;
    public int version;
    public int layoutFlag;
    public int streamWidth;
    public int streamHeight;
    public boolean needDownload;
    public int configureCount;
    /** The sub paster ids; stored as JSON text. */
    public long[] subPasterId;
}
