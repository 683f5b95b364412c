/*
 * Wraps a caller's download listener and shows a progress dialog for the download. The constructor
 * builds the dialog and adds it to the activity right away. Progress callbacks update the dialog
 * and record when timing starts. Completion or failure closes the dialog, and completion also
 * shows a success toast with the caller's text and sends the elapsed time as a bucketed key-value
 * analytics event. Each callback is then passed on to the wrapped listener when one was given.
 */
package com.selterel.garvotia.tool.download.proxy;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.core.base.context.AppContext;
import app.log.Logger;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.garvotia.tool.download.CustomDownloadDialogFragment;

import java.util.HashMap;

public class DownloadVideoProxy implements IDownloadListener {

    private static final String TAG = DownloadVideoProxy.class.getName();
    private String downloadedStr;
    private CustomDownloadDialogFragment downloadDialog;
    private IDownloadListener iDownloadListener;
    /**
     * Wall-clock millis taken at the first progress callback, or at the latest one that reports 0;
     * 0 means not set yet.
     */
    private long startDownloadTime;

    public DownloadVideoProxy(FragmentActivity activity, IDownloadListener downloadListener, String cancelStr, String downloadedStr) {
        this.downloadedStr = downloadedStr;
        this.iDownloadListener = downloadListener;
        downloadDialog = new CustomDownloadDialogFragment();
        downloadDialog.setCancleStr(cancelStr);
        // The dialog gets the caller's listener directly, not this proxy.
        downloadDialog.setDialogDownloadListener(iDownloadListener);
        downloadDialog.setProgress(0);
        downloadDialog.setMax(100);
        FragmentTransaction transaction = activity
                .getSupportFragmentManager()
                .beginTransaction();
        transaction.add(downloadDialog, "CustomDownloadDialogFragment");
        // Allowing state loss avoids an exception when the activity has already saved its state,
        // but the added dialog may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    // 计算视频缓存时间
    private void analyVideoCacheTime(long cacheCost){
        // Buckets include their upper bound: 10000 ms gives "0 ~ 10s", 15000 ms gives "10 ~ 20s"
        // and 60001 ms gives "60s +". A cost of zero or less falls through to "unknow".
        HashMap<String, String> trackData = new HashMap<>();
        String time;
        if (cacheCost > 0 && cacheCost <= 10 * 1000) {
            time = "0 ~ 10s";
        } else if (cacheCost > 10 * 1000 && cacheCost <= 20 * 1000) {
            time = "10 ~ 20s";
        } else if (cacheCost > 20 * 1000 && cacheCost <= 30 * 1000) {
            time = "20 ~ 30s";
        } else if (cacheCost > 30 * 1000 && cacheCost <= 60 * 1000) {
            time = "30 ~ 60s";
        } else if (cacheCost > 60 * 1000) {
            time = "60s +";
        } else {
            time = "unknow";
        }
        trackData.put("VDcost", time);
        Logger.debug(TAG, "VDcost:" + time);
        // The event is dropped without notice when no behavior service is registered.
        XYUserBehaviorService userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        if (userBehaviorService != null) {
            userBehaviorService.onKVEvent(AppContext.getContext(), "Dev_Video_Download_Cost_V1_9_2", trackData);
        }
    }

    @Override
    public void onDownloadComplete(String fileID, String url, String filePath, long time) {
        // Cost runs from the start set by the progress callbacks, so it covers the time since the
        // last zero-progress update rather than since construction.
        analyVideoCacheTime(System.currentTimeMillis() - startDownloadTime);
        downloadDialog.dismissAllowingStateLoss();
        ToastUtils.show(AppContext.getContext(), downloadedStr, 0, ToastUtils.ToastType.SUCCESS);
        if (iDownloadListener != null) {
            iDownloadListener.onDownloadComplete(fileID, url, filePath, time);
        }
    }

    @Override
    public void onDownloadFailed(String fileID, int errorCode, String errMsg) {
        downloadDialog.dismissAllowingStateLoss();
        if (null != iDownloadListener) {
            iDownloadListener.onDownloadFailed(fileID, errorCode, errMsg);
        }
    }

    @Override
    public void onDownloadPause() {
        if (null != iDownloadListener) {
            iDownloadListener.onDownloadPause();
        }
    }

    @Override
    public void onDownloadProgress(String fileID, long progress) {
        // Restarts timing whenever a download reports 0 again, and also starts it when the first
        // callback already carries non-zero progress.
        if (progress == 0 || startDownloadTime == 0) {
            startDownloadTime = System.currentTimeMillis();
        }
        // Narrowed to int and shown against the max of 100 set in the constructor.
        downloadDialog.setProgress((int) progress);
        if (null != iDownloadListener) {
            iDownloadListener.onDownloadProgress(fileID, progress);
        }
    }
}
