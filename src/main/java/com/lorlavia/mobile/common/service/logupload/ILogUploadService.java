/*
 * Contract for uploading logs by file path (optionally with a key) or by date (optionally with a
 * description), and for reporting export errors.
 */
package com.lorlavia.mobile.common.service.logupload;

import java.util.Date;

public interface ILogUploadService {

    void upload(String errorLogFilePath);

    void upload(String errorLogFilePath,String key);

    void upload(Date date);

    void upload(Date date, String desc);

    void onExportError(String code, String error);
}
