/*
 * Turns a set of local image paths, optional per-image face centers and shared texts into a cloud
 * template composite job, runs it through ValmeVikManager and reports the outcome to one
 * CompositeUploadListener. The Builder collects the parameters, and the constructor turns each
 * image path into a file Uri media entry. startComposite builds the request and config and
 * registers an anonymous ICompositeListener that forwards mapped states, ends failures and
 * timeouts in onFailure, and starts an asynchronous download on a query result whose local paths
 * go to onResult. Each outcome also sends an analytics event with durations derived from
 * timestamps captured along the way.
 */
package com.dordeno.mobile.cloud.template.composite;

import android.net.Uri;

import com.dordeno.mobile.component.valmevik.core.CompositeConfig;
import com.dordeno.mobile.component.valmevik.core.CompositeRequest;
import com.dordeno.mobile.component.valmevik.protocal.ICompositeListener;
import com.dordeno.mobile.component.valmevik.protocal.MediaType;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryResponse;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;

import app.core.base.context.AppContext;
import app.valmevik.impl.ValmeVikManager;
import cloud.ralsavan.api.CompositeTask;
import c.s.c.a.download.TemplateMediaDownloader;
import lib.video.cloud.template.core.model.CompositeResult;
import app.apkinfo.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateComposite {
    private static final int BUFFER_SIZE = 1024;
    private String label;
    /**
     * Last component state recorded through setState; only onTaskProgress and onQueryResult write
     * it, and the timeout branch in onStateChanged reads it to skip a timeout once SUCCESS or
     * FAILURE was stored.
     */
    private ICompositeListener.State state = ICompositeListener.State.QUERY;
    private boolean forceMake;
    /**
     * A value of 1 selects video output both in the request and in the download; any other value
     * selects image.
     */
    private long fileType;
    private boolean needWater;
    private String country;
    private String lang;
    private String templateRule;
    private String templateExtend;
    private String templateCode;
    private String templateTitle;
    private String templateUrl;
    private List<CompositeRequest.Media> localMedia;
    private List<String> localTexts;
    private List<ImageFacePoint> facePoints;
    /**
     * Set when the component enters the COMPOSITE state; every timing calculation uses it as the
     * split point between upload time and export time.
     */
    public long compositeStartTime;

    /**
     * Only receiver of results; while null, callbacks still update state and compositeStartTime
     * but forward nothing and send no analytics event.
     */
    private CompositeUploadListener uploadListener;

    /**
     * Copies the builder's values and converts builder.localImages into localMedia in order;
     * localImages must be non-null because the loop iterates it directly, and each entry must be
     * non-null for new File to accept it.
     */
    public TemplateComposite(Builder builder) {
        this.needWater = builder.needWater;
        this.forceMake = builder.forceMake;
        this.fileType = builder.fileType;
        this.country = builder.country;
        this.lang = builder.lang;
        this.templateRule = builder.templateRule;
        this.templateExtend = builder.templateExtend;
        this.templateCode = builder.templateCode;
        this.templateTitle = builder.templateTitle;
        this.templateUrl = builder.templateUrl;
        this.localTexts = builder.localTexts;
        facePoints = builder.facePoints;
        localMedia = new ArrayList<>();
        for (String localImage : builder.localImages) {
            // Face centers are collected per image by exact string match against
            // ImageFacePoint.getImagePath, so one image can collect several centers or none.
            List<CompositeRequest.ImageFacePoint> mCoordinates = new ArrayList<>();
            //上传文件必须是UIR: file:///sdcard/xxx.mp4
            if (facePoints != null && facePoints.size() > 0) {
                for (ImageFacePoint facePoint : facePoints) {
                    if (localImage.equals(facePoint.getImagePath())) {
                        mCoordinates.add(new CompositeRequest.ImageFacePoint
                                (facePoint.getCenterX(), facePoint.getCenterY()));
                    }
                }
            }
            Uri uri = Uri.fromFile(new File(localImage));
            // Images with at least one matched center use the four-argument Media constructor and
            // the rest omit coordinates; every image receives the same full localTexts list as its
            // titles.
            localMedia.add(mCoordinates.size() > 0 ?
                    new CompositeRequest.Media(MediaType.IMAGE, uri, localTexts, mCoordinates) :
                    new CompositeRequest.Media(MediaType.IMAGE, uri, localTexts));
        }
    }

    public void startComposite() {
        // fileType 1 requests VIDEO and every other value requests IMAGE, so the default 0
        // requests IMAGE.
        CompositeRequest request = new CompositeRequest(forceMake, fileType == 1 ? MediaType.VIDEO : MediaType.IMAGE, country, lang, templateRule, templateExtend, templateCode, templateUrl, localMedia);
        // Resolves to the four-argument CompositeConfig constructor: query period 5000, at most 20
        // queries, threshold 1024, and the default quality 60.
        CompositeConfig config = new CompositeConfig(5000, 20, 1024, request);
        // Captured once per startComposite call and shared by all callbacks below as the origin
        // for total time.
        long startTime = System.currentTimeMillis();
        ValmeVikManager.getInstance().start(config, new ICompositeListener() {
            @Override
            public void onTaskProgress(CompositeTask task, String message, int code, State state, boolean canForceMake) {
                setState(state);
                if (uploadListener != null) {
                    long endTime = System.currentTimeMillis();
                    long totalTime = endTime - startTime;
                    long exportTime = endTime - compositeStartTime;
                    long uploadTime = totalTime - exportTime;
                    reportExportFail(uploadTime, exportTime, uploadTime + exportTime, message);
                    uploadListener.onFailure(CompositeState.FAIL, message, code);
                }
            }

            @Override
            public void onStateChanged(CompositeTask task, State state) {
                // Reset on every COMPOSITE notification, so a repeated COMPOSITE moves the split
                // point later.
                if (mapState(state) == CompositeState.COMPOSITE)
                    compositeStartTime = System.currentTimeMillis();
                if (uploadListener != null) {
                    // Forwarded for every state before the timeout check runs, so the listener
                    // gets the mapped state ahead of any onFailure.
                    uploadListener.onStateChanged(mapState(state), task.getTaskId(), task.getUrl());
                }

                // A timeout is reported only when no terminal SUCCESS or FAILURE state has been
                // recorded, so a late TIMEOUT after a result raises no second outcome. The
                // listener still sees the TIMEOUT through onStateChanged, where it maps to
                // TIMEOUT.
                if (TemplateComposite.this.state != State.SUCCESS && TemplateComposite.this.state != State.FAILURE && state == State.TIMEOUT && uploadListener != null) {
                    long endTime = System.currentTimeMillis();
                    long totalTime = endTime - startTime;
                    long exportTime = endTime - compositeStartTime;
                    long uploadTime = totalTime - exportTime;
                    reportExportFail(uploadTime, exportTime, uploadTime + exportTime, "timeout");
                    uploadListener.onFailure(CompositeState.TIMEOUT, "timeout", 10902002);
                }
            }

            @Override
            public void onQueryResult(CompositeTask task, final ValmeVikQueryResponse response) {
                //成功
                setState(State.SUCCESS);
                // Export time ends when the query result arrives; the download is timed separately
                // from downloadStartTime.
                long exportTime = System.currentTimeMillis() - compositeStartTime;
                long downloadStartTime = System.currentTimeMillis();
                // The download runs asynchronously with the same VIDEO or IMAGE choice as the
                // request and passes needWater through.
                TemplateMediaDownloader.downloadMediaAsync(response.data, fileType == 1 ? MediaType.VIDEO : MediaType.IMAGE, needWater, new TemplateMediaDownloader.DownloadCallback() {
                    @Override
                    public void onDownloadComplete(Map<String, String> filePairs) {
                        if (uploadListener != null) {
                            CompositeResult myResponse = new CompositeResult();
                            ValmeVikQueryResponse.Data data = response.data;
                            // Paths are looked up by fixed keys, and a key absent from filePairs
                            // leaves that path null.
                            myResponse.setCoverPath(filePairs.get("cover_local_path"));
                            myResponse.setVideoPath(filePairs.get("video_local_path"));
                            myResponse.setPicturePath(filePairs.get("picture_local_path"));
                            // data.duration must be a decimal integer string; otherwise
                            // Long.parseLong throws and onResult is not called.
                            myResponse.setDuration(Long.parseLong(data.duration));
                            uploadListener.onResult(myResponse);
                            long endTime = System.currentTimeMillis();
                            long totalTime = endTime - startTime;
                            long downloadTime = endTime - downloadStartTime;
                            // Upload time is what remains of the total after export and download;
                            // for example, total 20000, export 8000 and download 5000 leave 7000.
                            long uploadTime = totalTime - exportTime - downloadTime;
                            String filePath = filePairs.get("video_local_path");
                            int fileSize = 0;
                            try {
                                File file = new File(filePath);
                                // Bytes are reduced to whole mebibytes by integer division, so
                                // 5,500,000 bytes gives 5371 KiB and then 5; files under 1 MiB
                                // report 0.
                                fileSize = (int) (file.length() / 1024 / 1024);
                            } catch (Exception e) {
                                // size stays 0 when the file is unavailable
                            }
                            // The success event is sent only after onResult returns, so it is
                            // skipped if the listener throws.
                            reportExportSuccess(uploadTime, downloadTime, exportTime, totalTime, fileSize);
                        }

                    }
                });
            }
        });

    }

    /**
     * Replaces any earlier listener; callbacks read the field when they fire, so a listener set
     * after startComposite still receives later events.
     */
    public void setUploadListener(CompositeUploadListener listener) {
        this.uploadListener = listener;
    }

    /**
     * Callbacks arrive on whatever thread ValmeVikManager and TemplateMediaDownloader use.
     */
    public interface CompositeUploadListener {
        void onStateChanged(CompositeState state, String taskId, String taskUrl);

        /**
         * Called with FAIL and the component's message and code from a progress callback, or with
         * TIMEOUT, the message timeout and 10902002 from a timeout.
         */
        void onFailure(CompositeState state, String remsg, int ret);

        void onResult(CompositeResult note);
    }

    /**
     * Each fluent setter stores one value and returns this; fields left unset keep the Java
     * defaults false, 0 and null, and setLocalImages must be called before build because the
     * constructor iterates that list.
     */
    public static class Builder {
        private boolean needWater;
        private boolean forceMake;
        private long fileType;
        private String country;
        private String lang;
        private String templateRule;
        private String templateExtend;
        private String templateCode;
        private String templateTitle;//模板名称
        private String templateUrl;
        private List<String> localImages;
        private List<String> localTexts;
        private List<ImageFacePoint> facePoints;

        public Builder() {
        }


        public Builder setNeedWater(boolean needWater) {
            this.needWater = needWater;
            return this;
        }


        public Builder setForceMake(boolean forceMake) {
            this.forceMake = forceMake;
            return this;
        }


        public Builder setFileType(long fileType) {
            this.fileType = fileType;
            return this;
        }


        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }


        public Builder setLang(String lang) {
            this.lang = lang;
            return this;
        }


        public Builder setTemplateRule(String templateRule) {
            this.templateRule = templateRule;
            return this;
        }


        public Builder setTemplateExtend(String templateExtend) {
            this.templateExtend = templateExtend;
            return this;
        }


        public Builder setTemplateCode(String templateCode) {
            this.templateCode = templateCode;
            return this;
        }


        public Builder setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
            return this;
        }


        public Builder setTemplateUrl(String templateUrl) {
            this.templateUrl = templateUrl;
            return this;
        }


        public Builder setLocalImages(List<String> localImages) {
            this.localImages = localImages;
            return this;
        }


        public Builder setLocalTexts(List<String> localTexts) {
            this.localTexts = localTexts;
            return this;
        }


        public Builder setFacePoints(List<ImageFacePoint> facePoints) {
            this.facePoints = facePoints;
            return this;
        }

        public TemplateComposite build() {
            return new TemplateComposite(this);
        }
    }

    /**
     * mapState translates the component's states into these values, with the component's FAILURE
     * becoming FAIL.
     */
    public enum CompositeState {
        COMPRESS, //压缩中
        UPLOAD, //上传中
        COMPOSITE, //合成
        QUERY, //查询中
        SUCCESS, //成功
        FAIL,  //失败
        TIMEOUT;  //超时
    }

    public class FacePoint {
        private int coordinateX;
        private int coordinateY;


        public FacePoint(int coordinateX, int coordinateY) {
            this.coordinateX = coordinateX;
            this.coordinateY = coordinateY;
        }

    }

    /**
     * COMPRESS, UPLOAD, COMPOSITE, QUERY, SUCCESS, FAILURE and TIMEOUT map one to one. Every
     * other state maps to SUCCESS.
     */
    private CompositeState mapState(ICompositeListener.State state) {
        if (state == ICompositeListener.State.COMPRESS) {
            return CompositeState.COMPRESS;
        } else if (state == ICompositeListener.State.UPLOAD) {
            return CompositeState.UPLOAD;
        } else if (state == ICompositeListener.State.COMPOSITE) {
            return CompositeState.COMPOSITE;
        } else if (state == ICompositeListener.State.SUCCESS) {
            return CompositeState.SUCCESS;
        } else if (state == ICompositeListener.State.FAILURE) {
            return CompositeState.FAIL;
        } else if (state == ICompositeListener.State.QUERY) {
            return CompositeState.QUERY;
        } else if (state == ICompositeListener.State.TIMEOUT) {
            return CompositeState.TIMEOUT;
        } else
            return CompositeState.SUCCESS;
    }

    private void setState(ICompositeListener.State state) {
        this.state = state;
    }

    /**
     * duration_total is written in milliseconds, while duration_upload and duration_export are
     * whole seconds by integer division, so 4999 ms becomes 4.
     */
    private void reportExportFail(long upload_time, long exportTime, long totalTime, String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("duration_total", String.valueOf(totalTime));
        map.put("duration_upload", String.valueOf(upload_time / 1000));
        map.put("duration_export", String.valueOf(exportTime / 1000));
        map.put("error", msg);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Cloud_Template_Export_Fail", map);
    }

    /**
     * All durations are whole seconds by integer division, video_size is the whole megabyte count
     * with an M suffix, and template id and name come from the builder values.
     */
    private void reportExportSuccess(long upload_time, long downloadTime, long exportTime, long totalTime, int videoSize) {
        HashMap<String, String> map = new HashMap<>();
        map.put("template_id", templateCode);
        map.put("template_name", templateTitle);
        map.put("duration_total", String.valueOf(totalTime / 1000));
        map.put("duration_upload", String.valueOf(upload_time / 1000));
        map.put("duration_download", String.valueOf(downloadTime / 1000));
        map.put("duration_export", String.valueOf(exportTime / 1000));
        map.put("video_size", videoSize + "M");
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Cloud_Template_Export_Success", map);
    }

}
