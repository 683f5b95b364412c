/*
 * Carries the outcome of an export as plain settable fields: a success flag, thumbnail URL,
 * template code and title, an id, a subtype, a tcId, and a failure type and message. Instances
 * come only from create(), since the constructor is private, and hold false, 0 and null until the
 * producer sets them.
 */
package app.model;

/**
 * 导出结果
 *
 */

public class ExportResult
{
    private boolean exportSuccess;
    private String thumbUrl;
    private String templateCode;
    private String tcId;
    /**
     * Its values have no meaning defined in this class; it stays 0 unless setFailType is called.
     */
    private int failType;
    private String failMsg;
    /**
     * Stays 0 until setId is called, so a real id of 0 cannot be told apart from an unset one
     * here.
     */
    private long id;
    private String subType;
    private String templateTitle;

    private ExportResult()
    {
    }

    public static ExportResult create() {
        return new ExportResult();
    }

    /**
     * 导出是否成功
     * @return
     */
    public boolean isExportSuccess()
    {
        return exportSuccess;
    }

    /**
     * 获取缩略图URL
     * @return
     */
    public String getThumbUrl()
    {
        return thumbUrl;
    }

    /**
     * 获取模板编码
     * @return
     */
    public String getTemplateCode()
    {
        return templateCode;
    }

    /**
     * 获取失败类型
     * @return
     */
    public int getFailType()
    {
        return failType;
    }

    /**
     * 获取失败详情
     * @return
     */
    public String getFailMsg()
    {
        return failMsg;
    }

    public void setExportSuccess(boolean exportSuccess)
    {
        this.exportSuccess = exportSuccess;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }

    public void setTemplateCode(String templateCode)
    {
        this.templateCode = templateCode;
    }

    public void setFailType(int failType)
    {
        this.failType = failType;
    }

    public void setFailMsg(String failMsg)
    {
        this.failMsg = failMsg;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getSubType()
    {
        return subType;
    }

    public void setSubType(String subType)
    {
        this.subType = subType;
    }

    public String getTemplateTitle()
    {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle)
    {
        this.templateTitle = templateTitle;
    }

    public String getTcId() {
        return tcId;
    }

    public void setTcId(String tcId) {
        this.tcId = tcId;
    }
}
