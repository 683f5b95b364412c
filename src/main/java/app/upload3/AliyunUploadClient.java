/*
 * Starts file uploads through UploadManager and passes its callbacks on to the listener inherited
 * from UploadClient. upload reads settings from the params map, builds an UploadTask for the ali
 * or the aws backend, and registers this object as the task's callback. After cancel, progress and
 * success are dropped, but failures still go through. Each instance keeps the key, host and
 * userData of its latest upload.
 */
package app.upload3;

import android.content.Context;

import app.log.Logger;
import app.sdk.component.cloud.upload.UploadManager;
import app.sdk.component.cloud.upload.UploadTask;
import app.sdk.component.cloud.upload.callback.UploadCallback;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class AliyunUploadClient extends UploadClient implements UploadCallback {
    private static final String TAG = "MidComponentFileUpload";

    private String uploadKey;
    /**
     * Cleared by each upload and set by cancel.
     */
    private boolean cancelled = false;
    /**
     * Host from the last buildTask, sent with every failure report, including failures thrown
     * while starting.
     */
    private String uploadHost;

    /**
     * Reads every setting by a cast from params; a missing or wrongly typed entry throws, and
     * upload catches that and reports it through onFailure.
     */
    private UploadTask.TaskConfig buildTask(String strFile, HashMap<String, Object> params) {

        String persistancePath = (String) params.get(KEY_PERSISTANCE_PATH);
        Context appContext = (Context) params.get(KEY_APP_CONTEXT);
        String uploadToken = (String) params.get(KEY_UPLOAD_TOKEN);
        String accessId = (String) params.get(KEY_ACCESS_ID);
        String secret = (String) params.get(KEY_ACCESS_SECRET);
        String expiration = (String) params.get(KEY_ACCESS_TIME);
        String destUrl = (String) params.get(KEY_DEST_URL);
        String uphost = (String) params.get(KEY_UP_HOST);
        String notifyUrl = (String) params.get(KEY_NOTIFY_URL);
        // Unboxing cast: the value must be present and an Integer, or this throws.
        int serverType = (int) params.get(KEY_SERVER_TYPE);
        String strBucket = (String) params.get(KEY_UPLOAD_BUCKET);
        String strKey = (String) params.get(KEY_UPLOAD_KEY);
        String strRegion = (String) params.get(KEY_REGION);
        uploadHost = uphost;

        // Any server type other than SERVER_ALI, SERVER_AWS included, selects "aws".
        UploadTask.TaskConfig taskParams = new UploadTask.TaskConfig(
                serverType == SERVER_ALI ? "ali" : "aws",
                parseExpirationTime(expiration),
                accessId,
                secret,
                uploadToken,
                uphost,
                strKey,
                strRegion,
                strBucket,
                destUrl);
        return taskParams;
    }

    @Override
    public void onUploadSuccess(String key, String url) {
        Logger.debug(TAG, "onUploadSuccess: key = " + key + ", url = " + url);
        if (cancelled) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("remoteName", key);
        map.put("remoteUrl", url);
        if (listener != null) {
            // The result is a JSON object with remoteName set to the key and remoteUrl set to the
            // URL.
            listener.onSuccess(userData, new JSONObject(map));
        }
    }

    @Override
    public void onUploadFailed(String key, int nErrorCode, String strErrMsg) {
        Logger.error(TAG, "onUploadFailed: " + " key = " + key + ", errorCode = " + nErrorCode + ", errormsg = " + strErrMsg);
        if (listener != null) {
            // Code and message are joined with no separator, e.g. 403 and "Forbidden" give
            // "403Forbidden".
            listener.onFailure(userData, nErrorCode + strErrMsg, uploadHost);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (uploadKey != null) {
            UploadManager.cancelUpload(uploadKey);
        }
    }

    @Override
    public int upload(String strFile, HashMap<String, Object> params, Object userData_) {
        try {
            cancelled = false;
            userData = userData_;

            uploadKey = (String) params.get(KEY_UPLOAD_KEY);
            // The value must be a boxed Long; an Integer throws ClassCastException, which the
            // catch below reports.
            long configID = (long) params.get(KEY_CONFIG_ID);

            UploadTask task = new UploadTask.Builder()
                    .setFilePath(strFile)
                    .setTaskConfig(buildTask(strFile, params))
                    .setConfigId(configID)
                    .setCallback(this)
                    .build();
            // Runs under uploadKey, and the progress and result come back through this object's
            // UploadCallback methods.
            UploadManager.startUpload(uploadKey, task);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(userData, String.valueOf(e), uploadHost);
            }
        }
        // Always returns 0. A failure to start is reported through the listener's onFailure.
        return 0;
    }

    /**
     * Reads a UTC timestamp of the form year-month-day, a literal T, then hours:minutes:seconds,
     * as epoch milliseconds. Text that fails to parse yields the OSS skewed current time plus 30
     * ms instead.
     */
    public long parseExpirationTime(String strExpiration) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expireD = simpleDateFormat.parse(strExpiration);

            return expireD.getTime();
        } catch (ParseException ex) {
            if (OSSLog.isEnableLog()) {
                ex.printStackTrace();
            }
            return DateUtil.getFixedSkewedTimeMillis() + 30;
        }
    }

    @Override
    public void onUploadProgress(String key, int nPercent) {
        Logger.debug(TAG, "onUploadProgress: " + " key = " + key + ", nPercent = " + nPercent);
        if (cancelled) {
            return;
        }
        if (listener != null) {
            listener.onProgress(userData, nPercent);
        }
    }
}
