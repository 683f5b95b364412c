/*
 * Declares the server steps of a video upload: registering a file, requesting upload info for a
 * video and its thumbnail, publishing metadata, posting a callback and obtaining a new video id.
 * UploadApiImpl implements all five.
 */
package app.upload;

import com.lorlavia.mobile.tools.service.upload.UploadParams;
import com.lorlavia.mobile.tools.service.upload.VideoPublishResponse;
import com.selterel.tool.upload.entity.RequestUploadResponse;
import com.dordeno.dorritro.entity.UploadFileEntity;

public interface UploadStrategy {
    UploadFileEntity createUploadFile(String puid, String format, String name, long duration);

    RequestUploadResponse requestUploadInfo(String id, String videoPath, String thumbPath, int videoWidth, int videoHeight);

    VideoPublishResponse publishVideo(String id, UploadParams uploadVideoInfo);

    boolean sendUploadCallback(String callbackBody, String callbackUrl);

    String initVideo(String videoPath, String thumbPath);
}
