/*
 * Carries a video export update whose state lives in the progress integer: values above 100 mean
 * finished, -1 means error, -2 means cancelled (reported by isProjectOnly), and anything else is
 * plain progress. The static factories set that code together with error text or a VideoExportInfo
 * describing the video, while ExportVideoBuilder gathers every info field and feeds the public
 * constructor, which copies them into a new info. The flag separates the two success factories, 0
 * for createSuccess and 1 for createSuccessAlt, and the nested info translates between numeric
 * edit types and video type names.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频导出事件
 *
 */

public class ExportVideoEvent
{
  /**
   * Defaults to 0; only createSuccessAlt and a builder's setFlag give another value.
   */
  private int flag=0;
  private String errorMessage;
  private int progress;
  /**
   * Null for events from createProgress, createError and the no-argument constructor, so getInfo
   * callers must check for it.
   */
  private VideoExportInfo info;

  public ExportVideoEvent() {
  }

  /**
   *
   * @param filePath  导出文件地址
   * @param projectUrl 导出工程文件地址
   * @param title 发布后视频标题
   * @param videoDesc 发布后视频描述
   * @param duration 时长
   * @param width 宽
   * @param height 高
   * @param editType 编辑类型
   * @param needDoubleExport 是否需要二次导出
   * @param tagId 二次导出模板的id
   * @return
   */
  public static ExportVideoEvent createSuccess(String filePath, String projectUrl , String strCoverURL, String title, String videoDesc, String hashTag , long duration, int width, int height, int editType, boolean needDoubleExport, String tagId) {
    ExportVideoEvent event = new ExportVideoEvent();
    event.info = new VideoExportInfo();
    event.info.setExportUrl(filePath);
    event.info.setProjectUrl(projectUrl);
    event.info.setCoverUrl(strCoverURL);
    event.info.setTitle(title);
    event.info.setVideoDesc(videoDesc);
    event.info.setDuration(duration);
    event.info.setWidth(width);
    event.info.setHeight(height);
    // The integer edit type is stored as a name, for example 3 becomes shotting and any unmapped
    // value becomes unknow.
    event.info.setEditType(editType);
    event.info.setNeedDoubleExport(needDoubleExport);
    event.info.setTagId(tagId);
    event.info.setHashTag(hashTag);
    // 101 is the finished code: any value above 100 makes isFinished true, while 100 itself still
    // counts as progress.
    event.progress=101;
    event.flag=0;
    return event;
  }

  /**
   * 创建导出进度
   * @param progress
   * @return
   */
  public static ExportVideoEvent createProgress(int progress) {
    ExportVideoEvent event = new ExportVideoEvent();
    // No info and no error are set, so only getProgress is meaningful; passing -1, -2 or a value
    // over 100 would read as error, cancelled or finished.
    event.progress = progress;
    return event;
  }

  /**
   * 导出失败
   * @param errorMessage
   * @return
   */
  public static ExportVideoEvent createError(String errorMessage) {
    ExportVideoEvent event = new ExportVideoEvent();
    event.errorMessage = errorMessage;
    // -1 is the error code checked by isError; info stays null.
    event.progress=-1;
    return event;
  }
    /**
     * 创建发布结果
     *
     * @param projectUrl 工程地址
     * @param filePath 导出地址
     * @param strCoverURL 封面地址
     * @param title 标题
     * @param videoDesc 描述
     * @param duration 时长
     * @param width 宽
     * @param height 高
     * @param videoType 类型
     * @param tagId 标签ID
     * @return
     */
    public static ExportVideoEvent createSuccessAlt(String projectUrl, String filePath , String strCoverURL, String title, String videoDesc  , long duration, int width, int height,String videoType, String tagId) {
        // Differs from createSuccess: the project and file paths come in the opposite parameter
        // order, the type is a ready-made name rather than an edit type, and no hash tag or
        // double-export setting is given, so those stay null and false.
        ExportVideoEvent event = new ExportVideoEvent();
        event.info = new VideoExportInfo();
        event.info.setExportUrl(filePath);
        event.info.setCoverUrl(strCoverURL);
        event.info.setTitle(title);
        event.info.setVideoDesc(videoDesc);
        event.info.setDuration(duration);
        event.info.setWidth(width);
        event.info.setHeight(height);
        event.info.setTagId(tagId);
        // The static assign helpers write the info's fields directly and return the value they
        // were given, which is ignored here.
        VideoExportInfo.assignVideoType(event.info,videoType);
        VideoExportInfo.assignProjectUrl(event.info,projectUrl);
        event.progress=101;
        event.flag=1;
        return event;
    }

    /**
     * 取消
     * @return
     */
    public static ExportVideoEvent createCancel(String projectUrl) {
        ExportVideoEvent event = new ExportVideoEvent();
        event.info = new VideoExportInfo();
        // The given URL goes into the export URL field, so getExportUrl on this event's info
        // returns it while getProjectUrl stays null.
        event.info.setExportUrl(projectUrl);
        // -2 is the code that isProjectOnly reports.
        event.progress=-2;
        return event;
    }

    public String getErrorMessage() {
    return errorMessage;
  }

  public int getProgress() {
    return progress;
  }

  public boolean isFinished() {
    // True for the 101 set by the success factories and for any builder progress above 100.
    return progress>100;
  }
  public boolean isError() {
    return progress==-1;
  }
  public boolean isProjectOnly(){
      return progress==-2;
  }



  public VideoExportInfo getInfo() {
    return info;
  }

    public int getFlag() {
        return flag;
    }

  /**
   * 是否需要进行二次导出
   * @return
   */
  public boolean isNeedDoubleExport(){
    // Returns false rather than throwing when info is null.
    return info!=null&&info.needDoubleExport;
  }
  /**
   * 导出的视频信息
   */
  public static class VideoExportInfo
  {
    private String projectUrl;
    private String exportUrl;
    private String coverUrl;
    private String title;
    private String videoDesc;
    private long duration;
    private int width;
    private int height;
    private String hashTag;
    private String tagId;
    private String videoType;
    /**
     * Public, and also readable through isNeedDoubleExport on the outer event, which checks for a
     * missing info first.
     */
    public boolean needDoubleExport=false;
    private boolean useTheme;
    private int privateState;
    /**
     * Each list starts empty but is replaced by reference through its setter, so the info can
     * share a list object with whoever passed it in.
     */
    public List<Integer> atUserIds = new ArrayList<>();
    public List<String> atUserNames = new ArrayList<>();
    public List<Long> atVideoIds = new ArrayList<>();



    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public void setExportUrl(String exportUrl) {
      this.exportUrl = exportUrl;
    }

    public void setCoverUrl(String strCoverURL) {
        this.coverUrl = strCoverURL;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setVideoDesc(String videoDesc) {
      this.videoDesc = videoDesc;
    }

    public void setDuration(long duration) {
      this.duration = duration;
    }

    public void setWidth(int width) {
      this.width = width;
    }

    public void setHeight(int height) {
      this.height = height;
    }

    public void setVideoType(String videoType) {
      this.videoType = videoType;
    }

    public void setNeedDoubleExport(boolean needDoubleExport) {
      this.needDoubleExport = needDoubleExport;
    }

    public void setEditType(int editType) {
      // This and setVideoType write the same field, so whichever runs last decides the type.
      this.videoType=toVideoTypeName(editType);
    }


    public static String assignProjectUrl(VideoExportInfo exportInfo,String url){
        exportInfo.projectUrl=url;
        return url;
    }

    public static String assignVideoType(VideoExportInfo exportVideoEvent,String videoType){
        exportVideoEvent.videoType=videoType;
        return videoType;
    }

    /**
     * 将编辑类型转换为视频类型名称
     * @param editType
     * @return
     */
    public String toVideoTypeName(int editType){
      // Codes 1 to 5 map to fixed names, with 4 and 3 listed out of order; any other number gives
      // unknow.
      switch (editType){
        case 1:
          return "clip";
        case 2:
          return  "lyric";
        case 4:
          return "whatsapp";
        case 3:
          return "shotting";
        case 5:
          return "h5temp";
        default:return  "unknow";
      }
    }

    public long getDuration() {
      return duration;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    public String getVideoType() {
        return videoType;
    }

    public int getEditType(){
      // Inverse of toVideoTypeName: a known name returns its code and any other name, including
      // unknow, returns 0, so setEditType(7) reads back as 0. videoType must not be null, since a
      // switch on a null String throws NullPointerException.
      switch (videoType){
        case "clip":
          return 1;
        case "lyric":
          return 2;
        case "whatsapp":
          return 4;
        case "shotting":
          return 3;
        case "h5temp":
          return 5;
        default:return  0;
      }
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public String getExportUrl() {
      return exportUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
      return title;
    }

    public String getVideoDesc() {
      return videoDesc;
    }

    public boolean isNeedDoubleExport() {
      return needDoubleExport;
    }

    public String getHashTag() {
      return hashTag;
    }

    public String getTagId() {
      return tagId;
    }

    public void setHashTag(String hashTag) {
      this.hashTag = hashTag;
    }

    public void setTagId(String tagId) {
      this.tagId = tagId;
    }

      public boolean isUseTheme() {
          return useTheme;
      }

      public void setUseTheme(boolean useTheme) {
          this.useTheme = useTheme;
      }

      public int getPrivateState() {
          return privateState;
      }

      public void setPrivateState(int privateState) {
          this.privateState = privateState;
      }

      public List<Integer> getAtUserIds() {
          return atUserIds;
      }

      public List<String> getAtUserNames() {
          return atUserNames;
      }

      public List<Long> getAtVideoIds() {
          return atVideoIds;
      }

      public void setAtUserIds(List<Integer> atUserId) {
          this.atUserIds = atUserId;
      }

      public void setAtUserNames(List<String> atUsername) {
          this.atUserNames = atUsername;
      }

      public void setAtVideoIds(List<Long> atVideoId) {
          this.atVideoIds = atVideoId;
      }

      @Override
    public String toString() {
      // Lists most fields but not the three mention lists.
      return "VideoExportInfo{" +
              "projectUrl='" + projectUrl + '\'' +
              ", exportUrl='" + exportUrl + '\'' +
              ", strCoverURL='" + coverUrl + '\'' +
              ", title='" + title + '\'' +
              ", videoDesc='" + videoDesc + '\'' +
              ", duration=" + duration +
              ", width=" + width +
              ", height=" + height +
              ", videoType='" + videoType + '\'' +
              ", needDoubleExport=" + needDoubleExport +
              ", tagId='" + tagId + '\'' +
              ", hashTag='" + hashTag + '\'' +
              ",isUseTheme=" + useTheme +
              "' privateState=" + privateState + '\'' +
              '}';
    }
  }

  /**
   * Copies every builder field into a new info; progress and flag are copied as given, so the
   * caller chooses the state code, while errorMessage stays null.
   */
  public ExportVideoEvent(ExportVideoBuilder builder) {
    this.info= new VideoExportInfo();
    this.info.setExportUrl(builder.exportUrl);
    this.info.setProjectUrl(builder.projectUrl);
    this.info.setCoverUrl(builder.coverUrl);
    this.info.setTitle(builder.title);
    this.info.setVideoDesc(builder.videoDesc);
    this.info.setDuration(builder.duration);
    this.info.setWidth(builder.width);
    this.info.setHeight(builder.height);
    // The default editType of -1 means use the builder's videoType name; any other value is
    // converted through setEditType, so an editType of 2 wins over a videoType of clip and stores
    // lyric.
    if (builder.editType == -1) {
      this.info.setVideoType(builder.videoType);
    } else {
      this.info.setEditType(builder.editType);
    }
    this.info.setNeedDoubleExport(builder.needDoubleExport);
    this.info.setTagId(builder.tagId);
    this.info.setHashTag(builder.hashTag);
    this.info.setUseTheme(builder.useTheme);

    // The builder's lists are handed over by reference, so later additions to those list objects
    // are seen by both the builder and this event's info.
    this.info.setAtUserIds(builder.atUserIds);
    this.info.setAtUserNames(builder.atUserNames);
    this.info.setAtVideoIds(builder.atVideoIds);
    this.progress= builder.progress;
    this.flag = builder.flag;
  }

  /**
   * Public fields and setters that return this allow chained calls ending in build; each build
   * creates a new event, and events built from one builder share its mention lists.
   */
  public static final class ExportVideoBuilder {
    public  String projectUrl;
    public String exportUrl;
    public  String coverUrl;
    public  String title;
    public String videoDesc;
    public long duration;
    public int width;
    public int height;
    public String videoType;
    /**
     * -1 marks that no edit type was chosen, so the constructor falls back to videoType.
     */
    public  int editType=-1;
    public boolean needDoubleExport=false;
    public  String tagId;
    public  String hashTag;
    public  boolean useTheme;
    /**
     * Defaults to 0, which the outer event reads as progress, not finished; set 101 or more for a
     * finished event.
     */
    public int progress;
    public int flag;
    public List<Integer> atUserIds = new ArrayList<>();
    public List<String> atUserNames = new ArrayList<>();
    public List<Long> atVideoIds = new ArrayList<>();

    public ExportVideoBuilder() {
    }

    public ExportVideoBuilder setAtUserNames(List<String> atUserNames) {
        this.atUserNames = atUserNames;
        return this;
    }

    public ExportVideoBuilder setAtUserIds(List<Integer> atUserIds) {
        this.atUserIds = atUserIds;
        return this;
    }

    public ExportVideoBuilder setAtVideoIds(List<Long> atVideoIds) {
        this.atVideoIds = atVideoIds;
        return this;
    }

    public ExportVideoEvent build() {
      return new ExportVideoEvent(this);
    }

    public ExportVideoBuilder setDuration(long duration) {
      this.duration = duration;
      return this;
    }

    public ExportVideoBuilder setEditType(int editType) {
      this.editType = editType;
      return this;
    }

    public ExportVideoBuilder setExportUrl(String exportUrl) {
      this.exportUrl = exportUrl;
      return this;
    }

    public ExportVideoBuilder setFlag(int flag) {
      this.flag = flag;
      return this;
    }

    public ExportVideoBuilder setHashTag(String hashTag) {
      this.hashTag = hashTag;
      return this;
    }

    public ExportVideoBuilder setHeight(int height) {
      this.height = height;
      return this;
    }

    public ExportVideoBuilder setNeedDoubleExport(boolean needDoubleExport) {
      this.needDoubleExport = needDoubleExport;
      return this;
    }

    public ExportVideoBuilder setProgress(int progress) {
      this.progress = progress;
      return this;
    }

    public ExportVideoBuilder setProjectUrl(String projectUrl) {
      this.projectUrl = projectUrl;
      return this;
    }

    public ExportVideoBuilder setCoverUrl(String strCoverURL) {
      this.coverUrl = strCoverURL;
      return this;
    }

    public ExportVideoBuilder setTagId(String tagId) {
      this.tagId = tagId;
      return this;
    }

    public ExportVideoBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public ExportVideoBuilder setUseTheme(boolean isUseTheme) {
      this.useTheme = isUseTheme;
      return this;
    }

    public ExportVideoBuilder setVideoDesc(String videoDesc) {
      this.videoDesc = videoDesc;
      return this;
    }

    public ExportVideoBuilder setVideoType(String videoType) {
      this.videoType = videoType;
      return this;
    }

    public ExportVideoBuilder setWidth(int width) {
      this.width = width;
      return this;
    }
  }

  @Override
  public String toString() {
    // Includes the nested info's own toString, or null when info is missing.
    return "ExportVideoEvent{" +
            "progress=" + progress +
            ", errorMessage='" + errorMessage + '\'' +
            ", info=" + info +
            ", flag=" + flag +
            '}';
  }
}
