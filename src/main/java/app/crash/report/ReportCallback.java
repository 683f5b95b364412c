package app.crash.report;

/**
 * Logging and event hooks, supplied through ReportSettings.setLogger.
 */
public interface ReportCallback {
    /**
     * 打印info信息
     *
     * @param message 信息
     */
    void logInfo(String message);

    /**
     * 打印warning信息
     *
     * @param message 信息
     */
    void logWarning(String message);

    /**
     * 打印error信息
     *
     * @param error 信息
     */
    void logError(Throwable error);

    /**
     * 打印异常
     *
     * @param exception 异常
     */
    void logException(Throwable exception);

    /**
     * 统计页面事件
     *
     * @param eventId    页面id
     * @param label      标签
     * @param hasAdditon 是否需要附加参数创建
     */
    void logEvent(String eventId, String label, boolean hasAdditon);

    /**
     * 日志上传完成
     *
     * @param identifier 文件标识
     * @param fileUrl    上传后的地址
     * @param isCrash    crash 或 anr
     */
    void onLogUploaded(String identifier, String fileUrl, boolean isCrash);
}
