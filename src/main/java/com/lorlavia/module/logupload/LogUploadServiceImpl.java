/*
 * Uploads one day's log file. A date, given directly or as yyyyMMdd text, maps to a path under the
 * audio root, and a file found there is sent through the single FileUploader built in the
 * constructor. When that upload succeeds, its callback records the remote path with LogUploader
 * and passes the tag stored by the latest upload call. Export errors go to UploadEngineInfoHelper,
 * which sends a separate zipped report.
 */
package com.lorlavia.module.logupload;

import app.asset.AudioConfig;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.core.base.context.AppContext;
import app.utils.FileUtils;
import app.common.upload.UploadCallback;
import app.upload.FileUploader;
import app.logupload.api.LogUploader;
import app.log.Logger;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RouteNode(branch = @RouteBranch(name  = "com.lorlavia.module.logupload.RouterMetaInfo")
        , leafType = LeafType.SERVICE)
public class LogUploadServiceImpl implements ILogUploadService {
    private static final String TAG = "LogUploadServiceImpl";

    /**
     *  上传文件帮助对象
     */
    private FileUploader mUploadFileHelper;
    /**
     * Each upload call writes this tag and the upload-success callback reads it later, so the tag
     * recorded is whichever one was set most recently when the callback runs.
     */
    private String mTag = null;

    private String getTag() {
        return mTag;
    }

    public LogUploadServiceImpl() {
        mUploadFileHelper = new FileUploader(AppContext.getContext(), new UploadCallback() {
            @Override
            public void onUploadFailed(String failReason) {
                Logger.error(TAG, "failed upload: " + failReason);
            }

            @Override
            public void onUploadProgress(int nPercent) {
                Logger.info(TAG, "onUploadProgress upload: " + nPercent);
            }

            @Override
            public void onUploadSuccess(final String remoteFilepath) {
                Logger.info(TAG, "success upload: " + remoteFilepath);
                // This is the second step: the file is already stored remotely, and this call
                // registers its remote path together with the tag.
                LogUploader.uploadFile(remoteFilepath, getTag(), new RetrofitCallback<EmptyEntity>() {
                    @Override
                    public void onSuccess(EmptyEntity emptyEntity) {
                        Logger.info(TAG, "success record: " + remoteFilepath);
                    }
                });
            }
        });
    }

    @Override
    public void onExportError(final String description, final String projectFiletPath) {
        UploadEngineInfoHelper.reportEngineLog(new Date(), description, projectFiletPath);
    }

    @Override
    public void upload(String dateStr) {
        upload(dateStr, null);
    }

    @Override
    public void upload(String dateStr, String tag) {
        // Expects eight digits: year, then month, then day; text that does not parse is logged and
        // nothing is uploaded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        try {
            upload(sdf.parse(dateStr), tag);
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.error(TAG, "date format illegal");
        }
    }

    @Override
    public void upload(Date date) {
        upload(date, null);
    }

    @Override
    public void upload(final Date date, String tag) {
        mTag = tag;
        // Each call gets its own single-thread executor; calling shutdown right after execute
        // still lets the queued task run, and then the thread ends.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(new Runnable() {
            @Override
            public void run() {
                String logPath = toLogFilePath(date);
                Logger.info(TAG, "logPath" + FileUtils.isFileExists(logPath));
                // If no log file exists for that day, only a message is logged.
                if (FileUtils.isFileExists(logPath)) {
                    mUploadFileHelper.upload(logPath);
                } else {
                    Logger.info(TAG, "not Log File!");
                }
            }
        });
        exec.shutdown();
    }

    public static String toLogFilePath(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1 below; a month index of 2 and a day of 5
        // become "03" and "05", and the name is mAst_ followed by year, month and day, then .xlog,
        // in the log folder.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        month = month + 1;
        String dStr = (day < 10) ? ("0" + day) : String.valueOf(day);
        String yStr = String.valueOf(year);
        String mStr = (month < 10) ? "0" + month : String.valueOf(month);
        return AudioConfig.getRootPath() + "log" + File.separator + "mAst_"
                + yStr + mStr + dStr + ".xlog";
    }
}
