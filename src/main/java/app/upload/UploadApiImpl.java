/*
 * Implements UploadStrategy by building parameter maps and sending them through VideoService,
 * taken from ServiceCache for four calls and from ApiClient for the callback. Every call is
 * synchronous: RxJava blockingFirst waits for the first emitted response, and the callback uses a
 * blocking execute(), so the calling thread waits on the network. Results are unwrapped with
 * BaseDataWrapper.getData(). The class keeps no fields, so create() just returns a fresh instance.
 */
package app.upload;

import android.text.TextUtils;

import app.utils.FileUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.dorritro.entity.base.BaseDataWrapper;
import com.lorlavia.mobile.tools.service.upload.UploadParams;
import com.lorlavia.mobile.tools.service.upload.VideoPublishResponse;
import com.selterel.tool.upload.entity.RequestUploadResponse;
import com.dordeno.dorritro.entity.UploadFileEntity;
import com.selterel.tool.upload.entity.UploadFileInfo;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.util.Md5Utils;
import app.network.core.ServiceCache;
import video.tags.catalog.ApiClient;
import video.tags.catalog.VideoService;

public class UploadApiImpl implements UploadStrategy {

    public static UploadApiImpl create() {
        return new UploadApiImpl();
    }

    @Override
    public UploadFileEntity createUploadFile(String puid, String format, String name, long duration) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", puid);
        params.put("format",format);
        params.put("name",name);
        params.put("duration",duration);
        // blockingFirst rethrows a stream error on this thread, so a failed request surfaces as an
        // exception instead of a null return.
        BaseDataWrapper<UploadFileEntity> wrapper = ServiceCache.getDefaultService(VideoService.class)
                .requestAudioUpload(params).blockingFirst();
        return wrapper.getData();
    }

    @Override
    public RequestUploadResponse requestUploadInfo(String id, String videoPath, String thumbPath, int videoWidth, int videoHeight) {
        Map<String, Object> params = new HashMap<>();
        params.put("id",id);
        // The thumbnail entry gets type 4 and the video entry gets type 3. Both carry the video's
        // width and height, and each has its own name, format, MD5 and size taken from its file.
        UploadFileInfo thumbFile = UploadFileInfo.newInstance();
        String thumbMd5 = Md5Utils.md5OfFile(new File(thumbPath));
        thumbFile.setType(4);
        thumbFile.setName(new File(thumbPath).getName());
        thumbFile.setFormat(FileUtils.getFileFormat(thumbPath));
        thumbFile.setMd5(thumbMd5);
        thumbFile.setSize(FileUtils.getFileSize(new File(thumbPath)));
        thumbFile.setWidth(videoWidth);
        thumbFile.setHeight(videoHeight);

        UploadFileInfo videoFile = UploadFileInfo.newInstance();
        String videoMd5 = Md5Utils.md5OfFile(new File(videoPath));
        videoFile.setType(3);
        videoFile.setName(new File(videoPath).getName());
        videoFile.setFormat(FileUtils.getFileFormat(videoPath));
        videoFile.setMd5(videoMd5);
        videoFile.setSize(FileUtils.getFileSize(new File(videoPath)));
        videoFile.setWidth(videoWidth);
        videoFile.setHeight(videoHeight);

        // The files list holds the toJson() form of each entry, with the thumbnail placed before
        // the video.
        params.put("files", Arrays.asList(thumbFile.toJson(), videoFile.toJson()));
        BaseDataWrapper<RequestUploadResponse> wrapper = ServiceCache.getDefaultService(VideoService.class)
                .requestUpload(params).blockingFirst();
        return wrapper.getData();
    }

    @Override
    public VideoPublishResponse publishVideo(String videoID, UploadParams info) {
        Map<String, Object> params = new HashMap<>();
        params.put("id",videoID);
        // A missing title or description becomes an empty string, so those keys are always sent.
        // The optional keys below are added only when non-empty or positive; for example, mAudioId
        // 0 leaves out audioId.
        params.put("title", TextUtils.isEmpty(info.mVideoTitle) ? "" : info.mVideoTitle);
        params.put("description",  !TextUtils.isEmpty(info.mVideoDesc) ? info.mVideoDesc  : "");
        params.put("duration", info.mVideoDuration);
        params.put("width", info.mVideoWidth);
        params.put("height", info.mVideoHeight);
        params.put("videoType", info.mVideoType);
        params.put("privateState",info.privateState);
        if (!TextUtils.isEmpty(info.mHashTag)) {
            params.put("hashTag", info.mHashTag);
        }
        if (info.mAudioId > 0) {
            params.put("audioId", info.mAudioId);
        }
        if (info.mAudioType > 0) {
            params.put("audioType", info.mAudioType);
        }
        if(!TextUtils.isEmpty(info.templates)){
            params.put("template",info.templates);
        }
        if(!TextUtils.isEmpty(info.music)){
            params.put("music",info.music);
        }

        /**
         * 扩展字段参数
         */
        if (info.mPublishExtras != null) {
            // Extras are merged after the standard keys, so an extra named like title replaces it.
            // extInfo is written afterwards, so an extra cannot replace it this way.
            params.putAll(info.mPublishExtras);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(info.functions)) {
                jsonObject.put("function", info.functions);
            }
            // cover is always put, and function only when functions is non-empty. A JSONException
            // skips extInfo entirely, but the publish request is still sent.
            jsonObject.put("cover",info.userCustomCover);

            params.put("extInfo", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseDataWrapper<VideoPublishResponse> wrapper = ServiceCache.getDefaultService(VideoService.class).publishVideo(params).blockingFirst();

        return wrapper.getData();
    }

    @Override
    public boolean sendUploadCallback(String callbackBody, String callbackUrl) {
        try {
            // Success only means that execute() finished without an IOException. The response
            // itself is not examined.
            ApiClient.getService(VideoService.class).postUrl(callbackBody, callbackUrl).execute();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String initVideo(String videoPath, String thumbPath) {
        // The request carries an empty parameter map. The server returns the new id in the data
        // map.
        Map<String, Object> params = new HashMap<>();
        BaseDataWrapper<LinkedTreeMap> wrapper = ServiceCache.getDefaultService(VideoService.class)
                .callApi("video/initvideo", params).blockingFirst();
        Map<String, Double> map  = wrapper.getData();
        // Gson stores JSON numbers in a LinkedTreeMap as Double, so the id is read as a double and
        // truncated to int; for example, 4821.0 becomes "4821".
        double videoid = map.get("id");
        return ""+(int)videoid;
    }
}
