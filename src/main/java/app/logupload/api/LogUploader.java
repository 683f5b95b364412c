/*
 * Static entry points that build and start the two upload calls. uploadLog sends a caller-supplied
 * form map through the service from ServiceCache.getThirdService. uploadFile builds the
 * file-record form itself and sends it through the service from getDefaultService. Both report to
 * the given RetrofitCallback.
 */
package app.logupload.api;

import android.text.TextUtils;

import app.network.core.BaseService;
import app.network.core.ServiceCache;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;

import java.util.HashMap;
import java.util.Map;

public class LogUploader extends BaseService {

    /**
     * 上传日志参数到app-feedback
     *
     * @param logInfo  表单参数
     * @param callback 回调
     */
    public static void uploadLog(Map<String, String> logInfo, RetrofitCallback<EmptyEntity> callback) {
        CallExecutor.enqueue(getFeedbackService().submitFeedback(logInfo), callback).execute();
    }

    /**
     * 上传文件地址到file-record服务器
     *
     * @param fileUrl  文件地址
     * @param fileType 文件类型，为空时使用xlog
     * @param callback 回调
     */
    public static void uploadFile(String fileUrl, String fileType, RetrofitCallback<EmptyEntity> callback) {
        Map<String, String> fileParam = new HashMap<>();
        fileParam.put("fileUrl", fileUrl);
        // affectOfFile is always sent as the fixed string "10".
        fileParam.put("affectOfFile", "10");
        // fileTag is a small JSON object: an empty or null fileType gives {"type":"xlog"}, while
        // fileType "crash" gives {"type":"crash"}.
        if (TextUtils.isEmpty(fileType)) {
            fileParam.put("fileTag", "{\"type\":\"xlog\"}");
        } else {
            fileParam.put("fileTag", "{\"type\":\"" + fileType + "\"}");
        }
        CallExecutor.enqueue(getFileRecordService().submitFileRecord(fileParam), callback).execute();
    }

    /**
     * Both getters return LogUploadService, but from different ServiceCache lookups, so feedback
     * and file records go through separate service instances.
     */
    private static LogUploadService getFeedbackService() {
        return ServiceCache.getThirdService(LogUploadService.class);
    }

    private static LogUploadService getFileRecordService() {
        return ServiceCache.getDefaultService(LogUploadService.class);
    }
}
