/*
 * Callbacks for an export job: a progress position, a failure with a long code and a message, or a
 * finished ExportResultBean.
 */
package com.lorlavia.mobile.tools.service.editor;

/**
 * 导出生成回调监听
 */
public interface EditorExportListener {
    public void exportFailed(long errCode, String strMessage);
    public void exportFinished(ExportResultBean strOutput);
    public void exportProgress(int newPos);
}
