/*
 * Downloads template media over HTTP into app storage and reports the local paths in one map
 * through DownloadCallback. downloadMediaAsync posts the work to TaskExecutor and chooses a
 * picture download or a video-with-cover download by MediaType. downloadByFileId first looks up
 * the URLs through FileDetailApi. Each download streams the response body to a file in 1024-byte
 * chunks on the calling thread, then fills the KEY_* entries with the file path, or with "" on an
 * I/O failure. Videos go to the cloud video directory and covers to the temp directory, and
 * getSaveDir picks a picture's directory.
 */
package c.s.c.a.download;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.task.TaskExecutor;
import c.s.c.a.network.FileDetailApi;
import app.utils.FileUtils;
import c.q.d.a.a.store.AppStoragePaths;
import app.asset.AppVersionUtils;
import app.core.base.context.AppContext;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dordeno.mobile.component.valmevik.protocal.MediaType;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking helpers that download remote media into app storage and report local paths through
 * DownloadCallback under the KEY_* keys.
 */
public class TemplateMediaDownloader {

    private static final String TAG = "CloudVideoDownloadHelper";

    /**
     * Keys of the map given to DownloadCallback. Each value is an absolute local path, or "" when
     * that file failed with an I/O error.
     */
    public static final String KEY_VIDEO_LOCAL_PATH = "video_local_path";
    public static final String KEY_PICTURE_LOCAL_PATH = "picture_local_path";
    public static final String KEY_COVER_LOCAL_PATH = "cover_local_path";

    /**
     * Performs network I/O on the calling thread and returns only after the callback has fired.
     */
    public static void downloadVideoWithCover(String videoUrl, String coverUrl,
            DownloadCallback videoCompleteListener) {
        downloadVideoAndCover(videoUrl, coverUrl, videoCompleteListener);
    }

    /**
     * Blocks like downloadVideoWithCover. drawWater only chooses the save directory through
     * getSaveDir.
     */
    public static void downloadPicture(String picUrl, boolean drawWater, DownloadCallback videoCompleteListener) {
        downloadPictureFile(picUrl, drawWater, videoCompleteListener);
    }

    /**
     * downloadPictureFile 下载图片
     *
     * @param picUrl
     */
    private static void downloadPictureFile(final String picUrl, boolean drawWater, final DownloadCallback videoCompleteListener) {
        // Each call builds a new map, so the map a callback receives is not reused by a later
        // download.
        final Map<String, String> map = new HashMap<>();
        // An empty URL reports a map holding only "result" = "fail", with no path keys.
        if (TextUtils.isEmpty(picUrl)) {
            map.put("result", "fail");
            if (videoCompleteListener != null) {
                videoCompleteListener.onDownloadComplete(map);
            }
            return;
        }
        // The file name is the text after the last slash, query string included: ".../a/b.jpg?x=1"
        // gives "b.jpg?x=1". A URL with no slash is used whole.
        String fileName = picUrl.substring(picUrl.lastIndexOf("/") + 1);
        // getSaveDir runs before the request, so the directory exists when the file is opened. A
        // file already there with this name is overwritten.
        final String modelItemPath = getSaveDir(drawWater) + File.separator + fileName;
        String destUrl = picUrl;
        // Each download builds its own client, so nothing is shared or reused between calls.
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(destUrl).build();
        InputStream is = null;
        try {
            // execute blocks until the response arrives, and the Firebase Performance wrapper
            // records the request's timing.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // A non-2xx status becomes an IOException, so it lands in the same catch as a network
            // failure and yields "" paths.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected HTTP status " + response.code());
            }
            is = response.body().byteStream();
            byte[] buffer = new byte[1024];
            int len;
            // The body is copied as it arrives, so a large file is never held in memory whole.
            // read returns -1 at the end of the body.
            OutputStream os = new FileOutputStream(modelItemPath);
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();

            // All three keys point at the same picture file, so a caller reading any key finds it.
            map.put(KEY_PICTURE_LOCAL_PATH, modelItemPath);
            map.put(KEY_VIDEO_LOCAL_PATH, modelItemPath);
            map.put(KEY_COVER_LOCAL_PATH, modelItemPath);
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the keys are set to "". On any other exception they are absent,
            // and the callback still fires.
            map.put(KEY_PICTURE_LOCAL_PATH, "");
            map.put(KEY_VIDEO_LOCAL_PATH, "");
            map.put(KEY_COVER_LOCAL_PATH, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (videoCompleteListener != null) {
            videoCompleteListener.onDownloadComplete(map);
        }
    }

    /**
     * Fetches the video and then the cover, one after the other on the calling thread with one
     * client. A failure in one only blanks its own key.
     */
    private static void downloadVideoAndCover(final String videoUrl, final String coverUrl, final DownloadCallback videoCompleteListener) {
        final Map<String, String> map = new HashMap<>();
        // Both URLs are required. If either is empty, neither file is downloaded.
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(coverUrl)) {
            map.put("result", "fail");
            if (videoCompleteListener != null) {
                videoCompleteListener.onDownloadComplete(map);
            }
            return;
        }
        // getFileNameFromUrl gives the local name, so a later download with the same name replaces
        // the earlier file.
        String fileName = AppVersionUtils.getFileNameFromUrl(videoUrl);
        final String modelItemPath = AppStoragePaths.getCloudVideoPath() + File.separator + fileName;
        String destUrl = videoUrl;
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(destUrl).build();
        InputStream is = null;
        try {
            // The directory is made before the file is opened, since FileOutputStream does not
            // create missing parent directories.
            File f = new File(AppStoragePaths.getCloudVideoPath());
            if (!f.exists()) {
                if (f.mkdirs()) {
                    f.createNewFile();
                }
            }
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected HTTP status " + response.code());
            }
            is = response.body().byteStream();
            byte[] buffer = new byte[1024];
            int len;
            OutputStream os = new FileOutputStream(modelItemPath);
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();

            // The video key is set before the scan broadcast, so a failure in the broadcast still
            // leaves the path in the map.
            map.put(KEY_VIDEO_LOCAL_PATH, modelItemPath);
            File videoFile = new File(modelItemPath);
            Uri localUri = Uri.fromFile(videoFile);
            // Asks the media scanner to index the new file so that gallery apps can list it.
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            localIntent.setData(localUri);
            // The broadcast goes through the context from AppContext, not through a context passed
            // in by the caller.
            AppContext.getContext().sendBroadcast(localIntent);
        } catch (IOException e) {
            e.printStackTrace();
            map.put(KEY_VIDEO_LOCAL_PATH, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cover is fetched even if the video failed, and it always goes to the temp directory.
        String coverName = AppVersionUtils.getFileNameFromUrl(coverUrl);
        final String coverPath = AppStoragePaths.getTempPathOfEnvironment() + File.separator + coverName;
        // The temp directory is made before the cover is written, for the same reason.
        File cf = new File(AppStoragePaths.getTempPathOfEnvironment());
        if (!cf.exists()) {
            FileUtils.createDirectory(AppStoragePaths.getTempPathOfEnvironment());
        }
        Request cRequest = new Request.Builder().url(coverUrl).build();

        // Only IOException is caught for the cover, so any other exception here propagates to the
        // caller and the callback does not fire.
        try {
            Response cResponse = FirebasePerfOkHttpClient.execute(client.newCall(cRequest));
            if (!cResponse.isSuccessful()) {
                cResponse.close();
                throw new IOException("Unexpected HTTP status " + cResponse.code());
            }
            is = cResponse.body().byteStream();
            byte[] buffer = new byte[1024];
            int len;
            OutputStream os = new FileOutputStream(coverPath);
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();
            map.put(KEY_COVER_LOCAL_PATH, coverPath);
        } catch (IOException e) {
            e.printStackTrace();
            map.put(KEY_COVER_LOCAL_PATH, "");
        }
        // The callback fires once, on this thread, with the video and cover results together.
        if (videoCompleteListener != null) {
            videoCompleteListener.onDownloadComplete(map);
        }
    }

    /**
     * Returns at once, and the download runs later through downloadMediaAsync.
     */
    public static void downloadMedia(final ValmeVikQueryResponse.Data videoData,
            MediaType fileType, final DownloadCallback videoCompleteListener) {
        // Without drawWater, a picture is saved in the cloud video directory.
        downloadMediaAsync(videoData, fileType, false, videoCompleteListener);
    }

    /**
     * Returns immediately after posting the work. A MediaType other than VIDEO or IMAGE does
     * nothing, and the callback never fires.
     */
    public static void downloadMediaAsync(final ValmeVikQueryResponse.Data videoData,
            MediaType fileType, final boolean drawWater, final DownloadCallback videoCompleteListener) {
        // videoData's URLs are read only when the runnable runs, so changes made to it before then
        // are seen.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (fileType == MediaType.VIDEO) {
                    downloadVideoWithCover(videoData.fileUrl, videoData.coverImageUrl, videoCompleteListener);
                } else if (fileType == MediaType.IMAGE) {
                    downloadPicture(videoData.fileUrl, drawWater, videoCompleteListener);
                }
            }
        });
    }

    /**
     * drawWater selects the temp directory, otherwise the cloud video directory. A failure to
     * create the directory is only logged, and the later write then fails.
     */
    private static String getSaveDir(boolean drawWater) {
        String path;
        if (drawWater) {
            path = AppStoragePaths.getTempPathOfEnvironment();
        } else {
            path = AppStoragePaths.getCloudVideoPath();
        }
        try {
            File dir = new File(path);
            // createDirectory runs only when the path is missing, so an existing directory is left
            // as it is.
            if (!dir.exists()) {
                FileUtils.createDirectory(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Looks up the file's URLs, then downloads them as a video with its cover. A lookup error or a
     * null response never reaches the callback.
     */
    public static void downloadByFileId(final String fileId, final DownloadCallback videoCompleteListener) {
        // Subscription and delivery both use Schedulers.single(), so onNext and its blocking
        // download run on that one shared thread, and later lookups wait behind it.
        FileDetailApi.queryFileDetail(fileId)
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe(new Observer<ValmeVikQueryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ValmeVikQueryResponse data) {
                        if (data != null) {
                            // The looked-up URLs take the same path as a VIDEO download, so an
                            // empty fileUrl or coverImageUrl reports "result" = "fail".
                            downloadVideoWithCover(data.data.fileUrl,
                                    data.data.coverImageUrl, videoCompleteListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The map may lack keys or hold "" for a file that failed, so check both.
     */
    public interface DownloadCallback {
        /**
         * Called on whatever thread ran the download. Nothing here switches to the main thread.
         */
        void onDownloadComplete(Map<String, String> pathMap);
    }
}
