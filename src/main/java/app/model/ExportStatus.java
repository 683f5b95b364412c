/*
 * Describes one state of the export at a given URL through a private type code: 0 progress, 1
 * success, 2 error, 3 cancelled. Each static factory sets the URL and one code, and each is-method
 * compares against a single code, so exactly one of them is true for any instance.
 */
package app.model;

/**
 * 导出状态
 *
 */

public class ExportStatus {

    private int type;
    /**
     * Only createProgress sets this and progressSectionTag; the other states leave 0 and null.
     * Both fields are public, so callers can change them afterwards.
     */
    public int progress;
    public String progressSectionTag;
    private String videoExportUrl;

    private ExportStatus(){



    }

    /**
     * 错误
     * @return
     */
    public static ExportStatus createError(String videoExportUrl){
        ExportStatus status=new ExportStatus();
        status.videoExportUrl=videoExportUrl;
        status.type=2;
        return status;
    }

    /**
     * 进度
     * @return
     */
    public static ExportStatus createProgress(String videoExportUrl, String progressSessionTag,int progress){
        ExportStatus status=new ExportStatus();
        status.videoExportUrl=videoExportUrl;
        status.type=0;
        status.progress=progress;
        status.progressSectionTag=progressSessionTag;
        return status;
    }

    /**
     * 成功
     * @return
     */
    public static ExportStatus createSuccess(String videoExportUrl){
        ExportStatus status=new ExportStatus();
        status.videoExportUrl=videoExportUrl;
        status.type=1;
        return status;
    }

    public static ExportStatus createCancel(String videoExportUrl){
        ExportStatus status = new ExportStatus();
        status.videoExportUrl = videoExportUrl;
        status.type = 3;
        return status;
    }



    public boolean isProgress(){
        return type==0;
    }

    public boolean isSuccess(){
        return type==1;
    }

    public boolean isError(){
        return type==2;
    }

    public boolean isCancelled(){return type==3;}

    public int getProgress() {
        return progress;
    }

    public String getProgressSectionTag() {
        return progressSectionTag;
    }

    public String getVideoExportUrl() {
        return videoExportUrl;
    }
}
