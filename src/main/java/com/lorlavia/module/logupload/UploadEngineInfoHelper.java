/*
 * Builds and sends an engine problem report. reportEngineLog zips a project file together with the
 * day's log on an IO thread, then uploads the zip from the main thread with a new FileUploader.
 * When that upload succeeds, the remote path, the description and a JSON block of device and app
 * details are posted as feedback through LogUploader, and the local zip is deleted. Reports run
 * only while DevConfig.shouldReportEngine allows them, and DevConfig.resetLocalEngineTag is called
 * as each report starts.
 */
package com.lorlavia.module.logupload;

import android.content.Context;
import android.text.TextUtils;

import app.asset.AudioConfig;
import app.asset.ZipUtils;
import app.core.base.context.AppContext;
import app.utils.BuildConfig;
import app.common.DeviceUtils;
import app.common.upload.UploadCallback;
import app.upload.FileUploader;
import app.logupload.api.LogUploader;
import app.log.Logger;
import app.info.CommonInfo;

import com.google.gson.Gson;
import com.dordeno.dorritro.config.DevConfig;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadEngineInfoHelper {
    private static final String TAG = "UploadEngine";

    public static void reportZip(final String description, String zipFile) {
        uploadFileAndReport(description, zipFile);
    }

    public static void sendFeedback(String zipRemotePath, String description) {
        addFeedback(zipRemotePath, description);
    }

    /**
     * Values come from device and app helpers; if a put fails, the JSON built so far is still
     * returned as a string.
     */
    private static String collectDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        String deviceInfo;
        try {
            jsonObject.put("lang", CommonInfo.getLanguage());
            jsonObject.put("community", CommonInfo.getCommunity());
            jsonObject.put("channel", BuildConfig.CHANNEL);
            jsonObject.put("country", Locale.getDefault().getCountry());
            jsonObject.put("system", DeviceUtils.getOsVersion());
            jsonObject.put("brand", DeviceUtils.getBrand());
            jsonObject.put("model", DeviceUtils.getModel());
            jsonObject.put("network", DeviceUtils.getNetworkType(context));
            jsonObject.put("ip", DeviceUtils.getIpAddress(context));
            jsonObject.put("DeviceID", CommonInfo.getDeviceId());
            jsonObject.put("AppKey", CommonInfo.getAppKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deviceInfo = jsonObject.toString();
        return deviceInfo;
    }

    private static void addFeedback(final String imgPath, final String description) {
        Map<String, String> params = new HashMap<>();
        params.put("contact", DevConfig.getReporterName());
        if (!TextUtils.isEmpty(description)) {
            // A description longer than 2000 characters is cut to its first 2000; an empty or null
            // description leaves the key out.
            String desc = (description.length() > 2000 ? description.substring(0, 2000) : description);
            params.put("description", desc);
        }
        params.put("info", collectDeviceInfo(AppContext.getContext()));
        // The remote path is sent as a JSON array of strings with one element.
        params.put("image", new Gson().toJson(Collections.singletonList(imgPath)));
        LogUploader.uploadLog(params, new RetrofitCallback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity emptyEntity) {
                Logger.debug(TAG, " == addFeedback success ");
            }
        });
    }

    /**
     * A new FileUploader is made for each report, and only its success callback carries the chain
     * on.
     */
    private static void uploadFileAndReport(final String description, final String filePath) {
        new FileUploader(AppContext.getContext(), new UploadCallback() {

            @Override
            public void onUploadFailed(String failReason) {
                Logger.debug(TAG, " == onUploadFailed, failReason = " + failReason);
            }

            @Override
            public void onUploadProgress(int nPercent) {
                Logger.debug(TAG, "  onUploadProgress= " + nPercent);
            }

            @Override
            public void onUploadSuccess(final String remoteFilepath) {
                Logger.debug("XZip", " == success, remoteFilepath = " + remoteFilepath);
                // The local zip is deleted only after a successful upload, so a failed upload
                // leaves it on disk.
                sendFeedback(remoteFilepath, description);
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).uploadFile(filePath);
    }

    public static void reportEngineLog(final Date date, final String description, final String projectFiletPath) {
        Logger.debug(TAG, " call upload, description=" + description
                + " ,projectFiletPath=" + projectFiletPath);
        // When reporting is not allowed, nothing is zipped or sent.
        if (!DevConfig.shouldReportEngine()) {
            Logger.debug(TAG, " call upload, return ");
            return;
        }
        DevConfig.resetLocalEngineTag();
        // The name is taken from the given date to the minute, so two reports in the same minute
        // share one zip path.
        final String zipPath = AudioConfig.getRootPath()
                + "log" + File.separator
                + "mAst_" + (new SimpleDateFormat("yyyy_MM_dd_HH_mm")).format(date) + ".zip";
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<String> emitter) throws Exception {
                // Runs on an IO thread; a null or empty result from zipFiles, such as when an
                // input is over the size limit, goes to the error consumer below, which only logs
                // it.
                String zipFile = zipFiles(zipPath, projectFiletPath, LogUploadServiceImpl.toLogFilePath(date));
                if (TextUtils.isEmpty(zipFile)) {
                    emitter.onError(new NullPointerException("zipFiles returns NULL"));
                } else {
                    emitter.onNext(zipFile);
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String zipFilePath) throws Exception {
                        UploadEngineInfoHelper.reportZip(description, zipFilePath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Logger.info(TAG, "startZipFiles == onError" + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Writes every listed file into a new zip at fileName and returns that path, or returns null
     * on any failure.
     */
    public static String zipFiles(String fileName, String... args) {
        Logger.debug(TAG, "ZipFolder(String, String)");
        try {
            ZipOutputStream zipOut = null;
            if (args != null) {
                // Every input is checked before the output stream opens, so an oversized file
                // returns null without creating the zip; the limit is 10 * 1024 * 1024 =
                // 10,485,760 bytes.
                for (String arg : args) {
                    File logFile = new File(arg);
                    long fileSize = logFile.length();
                    if (fileSize > 10 * 1024 * 1024) {
                        Logger.debug(TAG, "zipFiles== File is to large Exception = " + fileSize);
                        return null;
                    }
                }
            }
            zipOut = new ZipOutputStream(new FileOutputStream(fileName));
            if (args != null) {
                for (String arg : args) {
                    File logFile = new File(arg);
                    // Each entry is added by its parent directory and its bare file name.
                    ZipUtils.addToZip(logFile.getParent() + File.separator, logFile.getName(), zipOut);
                }
            }
            // finish completes the archive before the stream is closed; an exception at any point
            // in this block returns null.
            zipOut.finish();
            zipOut.close();
        } catch (Exception e) {
            Logger.debug(TAG, "ZipFolder Exception");
            e.printStackTrace();
            return null;
        }
        return fileName;
    }
}
