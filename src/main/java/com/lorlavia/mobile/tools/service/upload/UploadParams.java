/*
 * Plain holder with public mutable fields and no constructor logic. Every field starts as null, 0
 * or false until a caller sets it, and callers read the fields directly because there are no
 * getters.
 */
package com.lorlavia.mobile.tools.service.upload;

import java.util.Map;

/**
 * What a video is uploaded and published with: files, size and length, audio, texts, privacy,
 * the materials used, and extra publish parameters.
 */
public class UploadParams {

    public String videoPath;
    public String thumbPath;
    public String userCustomCover;
    public int mVideoWidth;
    public int mVideoHeight;
    public long mVideoDuration;
    public String mVideoType;
    public String mVideoTitle;
    public String mVideoDesc;
    public String mHashTag;
    public int privateState;
    public String audioPath;
    public String audioName;
    public long mAudioDuration;
    public long mAudioId;
    public int mAudioType;
    public String templates;
    public String music;
    public String functions;
    /**
     * Null until assigned, so readers must allow for a missing map.
     */
    public Map<String, String> mPublishExtras;
}
