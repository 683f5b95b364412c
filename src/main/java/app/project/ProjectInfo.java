/*
 * Plain mutable record of one project's metadata, file paths and media figures, with public fields
 * and no behavior.
 */
package app.project;

public class ProjectInfo {
    /**
     * Starts at -1 while the other numeric fields start at 0, so an unassigned id differs from a
     * zero value.
     */
    public long projectId = -1L;      // 工程Id
    public String title = null;          // 工程名称
    public String path = null;            // 工程文件路径
    public int duration = 0;              // 工程时长
    public int width = 0;
    public int height = 0;
    public long createTime = 0;           // 创建时间
    public String coverPath = null;       // 封面图片路径
    public String thumbPath = null;       // 缩略图片路径
    public String author = null;          // 工程的作者
    public String description = null;     // 工程的描述

    public int frameRate = 0;
    public int bitRate = 0;
    public int clipCount = 0;
    public int trackCount = 0;
    public long fileSize = 0;

    public String musicPath = null;
    public String fontPath = null;
    public String filterPath = null;
    public String effectPath = null;
    public String extraPath = null;
}
