/*
 * Implements the download service on top of FileDownloader. Requests are routed to one of two
 * overloads: the two-argument overload saves under the app's download directory with a name
 * derived from the URL, and the four-argument overload saves to a caller-chosen path. Both
 * overloads report failure, progress, pause and completion to an IDownloadListener. Both record
 * each task in a map keyed by URL, so that completion can report the elapsed time since the task
 * was created. The config entry point adds the default filename and can wrap the listener in a
 * DownloadVideoProxy that supplies a dialog.
 */
package com.selterel.garvotia.tool.download;

import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.utils.common.base.util.DigestUtils;
import app.network.NetworkUtils;
import c.q.d.a.a.store.AppStoragePaths;
import com.utils.file.base.FileNameUtils;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.log.Logger;
import android.media.MediaScannerConnection;
import com.tools.mobile.common.base.R;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.selterel.garvotia.tool.download.proxy.DownloadVideoProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.core.base.context.AppContext;
import app.utils.FileUtils;

@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.tool.download.DownloadRouterMap"),
        leafType = LeafType.SERVICE
)
public class DownloadServiceImpl implements IDownloadService {
    private static final String TAG = "DownloadServiceImpl";

    private static final String FILE_PREFIX = "mAst_";
    private static final String FILE_SUFFIX_VIDEO = "mp4";


    /**
     * Keyed by URL, with at most one entry per URL; completion removes the entry to compute the
     * download duration.
     */
    private Map<String, DownloadListenerEntry> listenerMap = new HashMap<>();

    /**
     * 过滤zip、MP3等非视频
     */
    private boolean filterMediaScan(String path) {
        // The comparison is case-insensitive, so "Song.MP3" is also excluded from media scanning;
        // any other extension returns true.
        if (path.toLowerCase().endsWith(".vvc")
                || path.toLowerCase().endsWith(".zip")
                || path.toLowerCase().endsWith(".mp3")
                || path.toLowerCase().endsWith(".m4a")
                || (path.toLowerCase().endsWith(".lrc"))) {
            return false;
        }
        return true;
    }

    /**
     * Builds "mAst_" plus the URL hash plus a dot and the URL's extension, with "mp4" passed as
     * the fallback extension. The same URL therefore always maps to the same file name.
     */
    private String generateVideoName(String url) {
        return FILE_PREFIX + DigestUtils.hash(url) + "." + FileNameUtils.getExtension(url, FILE_SUFFIX_VIDEO);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void downloadFile(DownloadFileParams config) {
        // A null config or a null or empty URL returns without any callback, unlike the other
        // overloads, which report failure code 1000.
        if (config == null
                || config.url == null
                || config.url.isEmpty()) {

            return;
        }

        String name = generateVideoName(config.url);
        // The dialog proxy is used only when the flag is set and an activity is given; otherwise
        // the caller's listener receives the events directly.
        if (config.isUseDefaultDialog && config.activity != null) {
            DownloadVideoProxy customDownloadDialogProxy =
                    new DownloadVideoProxy(
                            config.activity,
                            config.iDownloadListener,
                            config.cancelStr,
                            config.successStr);

            // The "/" is appended because the four-argument overload concatenates the path and the
            // file name directly.
            downloadFile(config.url, name, config.savePath + "/", customDownloadDialogProxy);
        } else {

            downloadFile(config.url, name, config.savePath + "/", config.iDownloadListener);
        }

    }

    @Override
    public void downloadFile(final String url, final IDownloadListener listener) {
        // Code 1000 marks an empty URL; the URL passed back may be null.
        if (TextUtils.isEmpty(url)) {
            if (null != listener) {
                listener.onDownloadFailed(url, 1000, "url is null");
            }
            return;
        }
        final String dir = AppStoragePaths.getDownloadFilesPath() + File.separator;
        final String filePath = dir + generateVideoName(url);
        // Because the name depends only on the URL, a file left by an earlier download counts as
        // done: the listener gets complete with a duration of 0, and nothing is downloaded.
        if (FileUtils.exists(filePath)) {
            // 文件已经存在
            if (null != listener) {
                listener.onDownloadComplete(url, url, filePath, 0L);
            }
            return;
        }
        // The no-network case is reported with code -1 and, in this overload, without a toast.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (null != listener) {
                listener.onDownloadFailed(url, -1, "not netWork");
            }
            return;
        }
        // The large-file listener reports byte counts as long values, so files over 2 GB are
        // counted correctly.
        com.liulishuo.filedownloader.BaseDownloadTask task =
                com.liulishuo.filedownloader.FileDownloader.getImpl()
                        .create(url)
                        .setPath(filePath)
                        .setListener(new FileDownloadLargeFileListener() {
                               @Override
                               public void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {

                               }

                               @Override
                               public void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                                   // Library errors are reported with code 0 and the exception's
                                   // message.
                                   if (null != listener) {
                                       listener.onDownloadFailed(url, 0, e.getMessage());
                                   }
                               }

                               @Override
                               public void completed(com.liulishuo.filedownloader.BaseDownloadTask baseDownloadTask) {
                                   Logger.debug(TAG, "download completed:" + baseDownloadTask.getUrl());
                                   // The library reporting completion is not enough on its own; a
                                   // missing file at the target path is reported as failure -1.
                                   if (FileUtils.exists(filePath)) {
                                       if (null != listener) {
                                           long downloadTime = 0;
                                           // Duration is the current time minus the entry's
                                           // creation time. Removing the entry here means a later
                                           // download of the same URL starts a new record.
                                           if (listenerMap != null && listenerMap.containsKey(url)) {
                                               downloadTime = listenerMap.remove(url).startTime;
                                           }
                                           listener.onDownloadComplete(url, url, filePath, System.currentTimeMillis() - downloadTime);
                                       }
                                   } else {
                                       if (null != listener) {
                                           listener.onDownloadFailed(url, -1, "not file");
                                       }
                                   }

                               }

                               @Override
                               public void progress(com.liulishuo.filedownloader.BaseDownloadTask task,
                                                long soFarBytes,
                                                long totalBytes
                               ) {
                                   Logger.debug(TAG, "download progress soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                                   if (null != listener) {
                                       // Converts bytes to a percentage in float before
                                       // truncating. For example, 512 of 2048 bytes gives 0.25 ×
                                       // 100, which becomes 25. With zero total bytes, float
                                       // division gives NaN or infinity instead of throwing.
                                       listener.onDownloadProgress(url, (long) ((soFarBytes / (float) totalBytes) * 100));
                                   }
                               }

                               @Override
                               public void pending(com.liulishuo.filedownloader.BaseDownloadTask task,
                                                long soFarBytes,
                                                long totalBytes
                               ) {
                                   if (null != listener) {
                                       // Pending uses the same percentage formula, so the listener
                                       // can show an early value before transfer begins.
                                       listener.onDownloadProgress(url, (long) ((soFarBytes / (float) totalBytes) * 100));
                                   }
                               }

                               @Override
                               public void paused(com.liulishuo.filedownloader.BaseDownloadTask task,
                                                long soFarBytes,
                                                long totalBytes
                               ) {
                                   Logger.debug(TAG, "download pause:" + task.getUrl());
                                   if (null != listener) {
                                       // A pause from the library maps to onDownloadPause, the
                                       // same callback the dialog's cancel button invokes.
                                       listener.onDownloadPause();
                                   }
                               }
                           }

                        );

        DownloadListenerEntry entry = new DownloadListenerEntry(listener, task);
        // A second request for the same URL replaces the earlier entry. The earlier task keeps its
        // own listener, but its completion time is then measured from the newer entry.
        if (listenerMap.get(url) != null) {
            listenerMap.remove(url);
        }
        listenerMap.put(url, entry);
        // The entry is stored before start so that a fast completion can already find its start
        // time.
        task.start();
    }

    /**
     * Pairs a listener and its task with the time the entry was created, which completion uses as
     * the start of the download.
     */
    public static class DownloadListenerEntry {
        public IDownloadListener listener;
        public com.liulishuo.filedownloader.BaseDownloadTask task;
        public long startTime;

        public DownloadListenerEntry(IDownloadListener listener, com.liulishuo.filedownloader.BaseDownloadTask task) {
            this.listener = listener;
            this.task = task;
            this.startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void downloadFile(final String url, final String fileName, final String savePath, final IDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (null != listener) {
                listener.onDownloadFailed(url, 1000, "url is null");
            }
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (null != listener) {
                listener.onDownloadFailed(url, -1, "not netWork");
            }
            // The toast text comes from the shared no-network string resource and is shown with
            // the NO_NETWORK toast type.
            ToastUtils.show(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips), 0, ToastUtils.ToastType.NO_NETWORK);
            return;
        }
        com.liulishuo.filedownloader.BaseDownloadTask task =
                com.liulishuo.filedownloader.FileDownloader.getImpl()
                        .create(url)
                        .setPath(savePath + fileName)
                        .setListener(new FileDownloadLargeFileListener() {
                               @Override
                               public void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {

                               }

                               @Override
                               public void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                                   if (null != listener) {
                                       listener.onDownloadFailed(url, 0, e.getMessage());
                                   }
                               }

                               @Override
                               public void completed(com.liulishuo.filedownloader.BaseDownloadTask baseDownloadTask) {
                                   Logger.debug(TAG, "download completed:" + baseDownloadTask.getUrl());
                                   String path = savePath + fileName;
                                   if (FileUtils.exists(path)) {
                                       // Only files that pass the extension filter are handed to
                                       // MediaScannerConnection; no callback or MIME types are
                                       // given, so the scanner infers the type itself.
                                       if (filterMediaScan(path)) {
                                           MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{path}, null, null);
                                       }
                                       if (null != listener) {
                                           long downloadTime = 0;
                                           if (listenerMap != null && listenerMap.containsKey(url)) {
                                               downloadTime = listenerMap.remove(url).startTime;
                                           }
                                           // Reports the same joined path that the task was given,
                                           // and the URL twice, matching the two-argument
                                           // overload.
                                           listener.onDownloadComplete(url, url, savePath + fileName, System.currentTimeMillis() - downloadTime);
                                       }
                                   } else {
                                       if (null != listener) {
                                           listener.onDownloadFailed(url, -1, "not file");
                                       }
                                   }

                               }

                               @Override
                               public void progress(com.liulishuo.filedownloader.BaseDownloadTask task,
                                                long soFarBytes,
                                                long totalBytes
                               ) {
                                   Logger.debug(TAG, "download progress soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                                   if (null != listener) {
                                       listener.onDownloadProgress(url, (long) ((soFarBytes / (float) totalBytes) * 100));
                                   }
                               }

                               @Override
                               public void pending(com.liulishuo.filedownloader.BaseDownloadTask task,
                                                long soFarBytes,
                                                long totalBytes
                               ) {
                                   if (null != listener) {
                                       listener.onDownloadProgress(url, (long) ((soFarBytes / (float) totalBytes) * 100));
                                   }
                               }

                               @Override
                               public void paused(com.liulishuo.filedownloader.BaseDownloadTask task,
                                                long soFarBytes,
                                                long totalBytes
                               ) {
                                   Logger.debug(TAG, "download pause:" + task.getUrl());
                                   if (null != listener) {
                                       listener.onDownloadPause();
                                   }
                               }
                           }

                        );
        // Same map bookkeeping as the other overload, because both share listenerMap keyed only by
        // URL.
        DownloadListenerEntry entry = new DownloadListenerEntry(listener, task);
        if (listenerMap.get(url) != null) {
            listenerMap.remove(url);
        }
        listenerMap.put(url, entry);
        task.start();
    }
}
