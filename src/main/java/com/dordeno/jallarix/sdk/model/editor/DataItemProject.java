/*
 * A mutable record of one project whose public fields are read and written directly. _id and
 * presetting_id start at -1 rather than 0, and every other field starts at 0, false or null.
 */
package com.dordeno.jallarix.sdk.model.editor;

/**
 * A project row as the editor uses it: its id, stream size (and the size it was created with),
 * preset, export address and state flags.
 */
public class DataItemProject {

    public long _id = -1;
    public int streamWidth;
    public int streamHeight;
    public int originalStreamtWidth;
    public int originalStreamtHeight;
    public long presetting_id = -1;
    public int resolution;
    public int fps;
    public String strPrjExportURL;
    public int iIsModified;
    public int iPrjClipCount;
    /** Length of the project's storyboard in ms. */
    public int iPrjDuration;
    public String strPrjThumbnail;
    public String strCreateTime;
    /** The project file. */
    public String strPrjURL;
    private boolean prjDelete;

    public void setPrjDelete(boolean prjDelete) {
        this.prjDelete = prjDelete;
    }
}
