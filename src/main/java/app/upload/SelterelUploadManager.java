/*
 * Runs a video publish as a chain of RxJava stages: file checks, a puid from the strategy, a token
 * request for two files, parallel thumbnail and video uploads, publishing, and an optional audio
 * upload before final completion. Each server call goes through the UploadStrategy, and results
 * reach the ISelterelUploadCallback as tasks posted to the Android main thread. Stages share state
 * through mutable fields: puid, tokenResponse, publishResponse and audioToken carry results
 * forward, while errorCode, errorMessage and uploadFailed are written by upload listeners and read
 * by later subscribers. errorCode and errorMessage are reset only in the constructor, so a second
 * run on the same instance starts with the previous run's error state.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;

import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;
import app.upload3.AliyunUploadClient;
import app.upload3.UploadClient;
import app.upload3.UploadProgressListener;
import app.util.ErrorMessageHelper;
import app.utils.FileUtils;
import app.util.UpHostResolver;
import app.utils.BuildConfig;
import c.q.d.a.a.store.AppStoragePaths;
import app.core.base.context.AppContext;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.evrovia.INetDiagnoseService;
import com.lorlavia.mobile.tools.service.upload.ISelterelUploadCallback;
import com.lorlavia.mobile.tools.service.upload.UploadParams;
import com.lorlavia.mobile.tools.service.upload.VideoPublishResponse;
import com.selterel.tool.upload.entity.RequestUploadResponse;
import com.dordeno.dorritro.entity.UploadFileEntity;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import io.reactivex.BackpressureStrategy;

import java.util.HashMap;

/**
 * The constructor is private, so instances come from create(); the strategy must be set before
 * startVideo or startUpload runs.
 */
public class SelterelUploadManager {

    public static final String TAG = "SelterelUploadManager";
    public static final int ERROR_NONE = 0;
    public static final int ERROR_VIDEO_NOT_FOUND = 257;
    public static final int ERROR_THUMB_NOT_FOUND = 258;
    public static final int ERROR_NO_STRATEGY = 259;
    public static final int ERROR_AUDIO_FAILED = 260;
    public static final int ERROR_PUBLISH_FAILED = 261;
    public static final int ERROR_UPLOAD_FAILED = 262;

    /**
     * While this is still ERROR_NONE, the onError handlers replace errorMessage with the stack
     * trace of the thrown exception; once a stage sets a specific code, its message is kept and
     * reported instead.
     */
    public int errorCode = ERROR_NONE;
    /**
     * Compared only in the zip combiner of onTokenReceived, where a value equal to it from either
     * upload triggers an error notification.
     */
    public static final int ERROR_COMBINE_FAILED = -100;

    public String errorMessage;
    private final String defaultError = "Unknow error ...";

    public Context context;

    /**
     * Failed uploads complete their stream without a value instead of signalling onError, so
     * subscribers check this flag in onNext and onComplete; it is set in doFileUpload and cleared
     * at the start of onTokenReceived.
     */
    public boolean uploadFailed = false;

    /**
     * startVideo throws when this is null; initVideo, requestUploadInfo, publishVideo,
     * createUploadFile and sendUploadCallback are all called on it.
     */
    public UploadStrategy strategy;

    public UploadParams uploadParams;
    public ISelterelUploadCallback callback;

    public RequestUploadResponse tokenResponse;
    public VideoPublishResponse publishResponse;
    public UploadFileEntity audioToken;
    /**
     * Host reported by the last failed upload, cleared on a successful one; notifyError passes it
     * to network diagnosis only when the code is ERROR_UPLOAD_FAILED and it is non-empty.
     */
    private String traceHost = null;
    // 单个文件上传成功时发出的进度值
    public static final int PROGRESS_COMPLETE = Integer.MAX_VALUE;

    private SelterelUploadManager() {
        errorMessage = defaultError;
        uploadFailed = false;
        errorCode = ERROR_NONE;
    }

    public static SelterelUploadManager create(Context context) {
        SelterelUploadManager uploadManager = new SelterelUploadManager();
        uploadManager.context = context;
        return uploadManager;
    }

    public void setUploadCallback(ISelterelUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns this so it can be chained after create(); it must run before startVideo.
     */
    public SelterelUploadManager setUploadStrategy2(UploadStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    /**
     * Replaces any callback set through setUploadCallback; the strategy and file checks in
     * startVideo run on the caller's thread and can throw from here.
     */
    public void startUpload(UploadParams uploadParams, ISelterelUploadCallback callback) {
        this.uploadParams = uploadParams;
        this.callback = callback;
        startVideo();
    }

    /**
     * Written by the initVideo stage on an io thread and read later by publishVideo and
     * uploadAudio, so it holds a value only after that stage has run.
     */
    public String puid;

    /**
     * Requests an audio upload token on an io thread for the stored puid, keeps it in audioToken
     * and passes it to onAudioTokenReceived; onTokenReceived calls this only after publishing,
     * when audioPath is non-empty.
     */
    public void uploadAudio() {
        Flowable.just(puid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, UploadFileEntity>() {
                    @Override
                    public UploadFileEntity apply(String s) throws Exception {
                        Logger.debug(TAG, "================================= map3 ====== ");
                        notifyProgress("progress_section_Tag_request_audio_token", 0);

                        // The token is requested with the fixed "m4a" extension together with the
                        // audio name and duration from uploadParams.
                        audioToken = strategy.createUploadFile(s, "m4a", uploadParams.audioName, uploadParams.mAudioDuration);
                        notifyProgress("progress_section_Tag_request_audio_token", 100);
                        return audioToken;
                    }
                })
                .subscribeWith(new io.reactivex.subscribers.ResourceSubscriber<UploadFileEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(UploadFileEntity requestUploadResponse) {
                        onAudioTokenReceived(requestUploadResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Keeps a message set by an earlier stage; only an unset code lets the
                        // stack trace become the message.
                        if (errorCode == ERROR_NONE) {
                            errorMessage = ErrorMessageHelper.getStackTraceString(e);
                        }
                        notifyError(errorCode, errorMessage);
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    public void startVideo() {
        {
            // onUploadStart is invoked directly on the calling thread, unlike progress and error
            // callbacks, which are posted to the main thread.
            if (this.callback != null) {
                this.callback.onUploadStart();
            }
            Logger.verbose(TAG, "============ startVideo , mParams=" + uploadParams);
            notifyProgress("progress_section_Tag_check_file", 0);

            // Reports ERROR_NO_STRATEGY through the callback and then throws, so the caller gets
            // both the callback and the exception.
            if (strategy == null) {
                errorMessage = "UploadStrategy can not be NULL! ( Please call SelterelUploadManager#setUploadStrategy() first )";
                errorCode = ERROR_NO_STRATEGY;
                notifyError(errorCode, errorMessage);
                throw new NullPointerException(errorMessage);
            }

            // A missing video reports ERROR_VIDEO_NOT_FOUND and throws before any Rx stage is
            // subscribed.
            if (!FileUtils.exists(uploadParams.videoPath)) {
                errorCode = ERROR_VIDEO_NOT_FOUND;
                errorMessage = "File not found for " + uploadParams.videoPath + "!";
                notifyError(errorCode, errorMessage);
                throw new RuntimeException(errorMessage);
            }
            notifyProgress("progress_section_Tag_check_file", 50);

            // A missing thumbnail reports ERROR_THUMB_NOT_FOUND without throwing, so the chain
            // still starts; because errorCode stays set, later onError handlers report this
            // message rather than a stack trace.
            if (!FileUtils.exists(uploadParams.thumbPath)) {
                errorCode = ERROR_THUMB_NOT_FOUND;
                errorMessage = "File not found for " + uploadParams.thumbPath + "!";
                notifyError(errorCode, errorMessage);
            }
            notifyProgress("progress_section_Tag_check_file", 100);
            Logger.debug(TAG, "================================= start ====== ");

            // Stages run in order on an io thread: the path is swapped for thumbPath, initVideo
            // yields the puid, and requestUploadInfo turns the puid into the token response handed
            // to onNext.
            Flowable.just(uploadParams.videoPath).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            Logger.debug(TAG, "================================= map1 ====== ");

                            // The incoming path is discarded; the next stage reads both paths from
                            // uploadParams.
                            return uploadParams.thumbPath;
                        }
                    })
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            Logger.debug(TAG, "================================= map2 ====== ");
                            notifyProgress("progress_section_Tag_request_puid", 0);
                            // The result is stored in the field as well as passed on, because
                            // publishVideo and uploadAudio read puid later.
                            puid = strategy.initVideo(uploadParams.videoPath, uploadParams.thumbPath);
                            notifyProgress("progress_section_Tag_request_puid", 100);
                            return puid;
                        }
                    })
                    .map(new Function<String, RequestUploadResponse>() {
                        @Override
                        public RequestUploadResponse apply(String s) throws Exception {
                            Logger.debug(TAG, "================================= map3 ====== ");
                            notifyProgress("progress_section_Tag_request_token", 0);

                            // The response is expected to list two file tokens, the thumbnail at
                            // index 0 and the video at index 1, as onTokenReceived checks.
                            tokenResponse = strategy.requestUploadInfo(s, uploadParams.videoPath, uploadParams.thumbPath
                                    , uploadParams.mVideoWidth, uploadParams.mVideoHeight);
                            notifyProgress("progress_section_Tag_request_token", 100);
                            return tokenResponse;
                        }
                    })
                    .subscribeWith(new io.reactivex.subscribers.ResourceSubscriber<RequestUploadResponse>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            Logger.debug(TAG, "================================= onStart 1 ====== ");
                        }

                        @Override
                        public void onNext(RequestUploadResponse requestUploadResponse) {
                            Logger.debug(TAG, "================================= onNext requestUploadResponse ====== ");
                            // onTokenReceived throws when the token list does not hold exactly two
                            // entries; that exception does not set errorCode or errorMessage, so
                            // the error reported here carries whatever values they already hold.
                            try {
                                onTokenReceived(requestUploadResponse);
                            } catch (Throwable throwable) {

                                Logger.debug(TAG, "================================= onNext- Throwable ====== ");
                                Logger.debug(TAG, throwable.getLocalizedMessage() + "");

                                notifyError(errorCode, errorMessage);
                            }
                        }

                        @Override
                        public void onComplete() {
                            Logger.debug(TAG, "================================= onComplete ====== ");
                        }


                        @Override
                        public void onError(Throwable e) {
                            Logger.debug(TAG, "================================= onError ====== ");
                            e.printStackTrace();
                            if (errorCode == ERROR_NONE) {
                                errorMessage = ErrorMessageHelper.getStackTraceString(e);
                            }

                            notifyError(errorCode, errorMessage);
                        }

                    });
        }
    }

    /**
     * 上传视频和封面
     */
    private void onTokenReceived(final RequestUploadResponse response) {
        // Cleared before the two uploads start, so only failures from this run are seen
        // downstream.
        uploadFailed = false;

        // Precondition: a non-null response with exactly two file tokens; a list of one or three
        // fails here before any upload starts.
        if (response == null || response.getFiles() == null || response.getFiles().size() != 2) {
            throw new RuntimeException("Token Files is Incorrect! [ Must has two file token ]");
        }
        Logger.debug(TAG, "================================= onReceivedTokenData ====== ");
        final int section_thumb = 0;
        final int section_video = 1;
        // zip emits once both uploads have produced their value; if one completes empty after a
        // failure, zip completes without emitting, cancels the other upload and publishing is
        // skipped.
        createUploadObservable(response.getFiles().get(section_thumb), uploadParams.thumbPath, "progress_section_Tag_upload_thumb")
                .zipWith(createUploadObservable(response.getFiles().get(section_video), uploadParams.videoPath, "progress_section_Tag_upload_video")
                        , new io.reactivex.functions.BiFunction<Integer, Integer, Boolean>() {
                            @Override
                            public Boolean apply(Integer s, Integer s2) throws Exception {
                                if (s == ERROR_COMBINE_FAILED || s2 == ERROR_COMBINE_FAILED) {
                                    Logger.debug(TAG, "================================= zipWith onError ====== ");
                                    notifyError(errorCode, errorMessage);
                                }
                                // The next stage does not read this Boolean; it publishes whenever
                                // zip emits.
                                return s == PROGRESS_COMPLETE && s2 == PROGRESS_COMPLETE;
                            }
                        })
                .map(new Function<Boolean, VideoPublishResponse>() {
                    @Override
                    public VideoPublishResponse apply(Boolean b) throws Exception {
                        notifyProgress("progress_section_Tag_upload_push", 0);
                        // Publishing uses the puid from startVideo together with the same
                        // uploadParams.
                        VideoPublishResponse videoPublishResponse = strategy.publishVideo(puid, uploadParams);
                        notifyProgress("progress_section_Tag_upload_push", 100);
                        return videoPublishResponse;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.ResourceSubscriber<VideoPublishResponse>() {

                    @Override
                    public void onNext(VideoPublishResponse videoPublishResponse) {
                        // A failure flag set by either upload sends the error callback instead of
                        // completing.
                        if (uploadFailed) {
                            Logger.debug(TAG, "================================= " +
                                    "onNext onError ====== ");
                            notifyError(errorCode, errorMessage);
                        } else {
                            publishResponse = videoPublishResponse;
                            // With an audio file, final completion waits until the audio upload
                            // emits in onAudioTokenReceived; without one it completes now.
                            if (!TextUtils.isEmpty(uploadParams.audioPath)) {
                                uploadAudio();/*在uploadAudio中发布成功之后回调一次response*/
                            } else {
                                onPublishComplete(publishResponse);
                            }

                            // An empty thumbnail URL after publishing causes the thumbnail's
                            // upload callback to be sent once more, in the background and
                            // alongside the completion path.
                            if (videoPublishResponse != null
                                    && TextUtils.isEmpty(videoPublishResponse.getThumbUrl())
                                    && strategy != null) {
                                if (response.getFiles().get(section_thumb) != null) {
                                    final RequestUploadResponse finalResponse = response;
                                    notifyCallbackRetry(finalResponse);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug(TAG, "============ onReceivedTokenData onComplete ====== ");
                        // This is where a failed upload gets reported, since the zip then
                        // completes without ever calling onNext.
                        if (uploadFailed) {
                            Logger.debug(TAG, "================================= onError ====== ");
                            notifyError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (errorCode == ERROR_NONE) {
                            errorMessage = ErrorMessageHelper.getStackTraceString(e);
                        }
                        Logger.debug(TAG, "================================= onError ====== ");
                        notifyError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * 上传音频
     */
    private void onAudioTokenReceived(final UploadFileEntity uploadFileEntity) {
        // Precondition: a non-null token entity, otherwise this throws before any upload starts.
        if (uploadFileEntity == null) {
            throw new RuntimeException("Audio Token is Null!");
        }
        Logger.debug(TAG, "================================= onReceivedAudioTokenData ====== ");

        // Uploads the audio file with the same progress and upload-callback handling as the video
        // files; the single emitted value means the audio upload succeeded.
        createUploadObservable(uploadFileEntity,
                uploadParams.audioPath,
                "progress_section_Tag_upload_audio")
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer s) throws Exception {
                        return s == PROGRESS_COMPLETE;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.ResourceSubscriber<Boolean>() {

                    @Override
                    public void onError(Throwable e) {
                        if (errorCode == ERROR_NONE) {
                            errorMessage = ErrorMessageHelper.getStackTraceString(e);
                        }
                        Logger.debug(TAG, "================================= onError ====== ");
                        notifyError(errorCode, errorMessage);
                    }

                    @Override
                    public void onComplete() {
                        // A failed audio upload completes without a value, so the flag set in
                        // doFileUpload is reported here.
                        if (uploadFailed) {
                            Logger.debug(TAG, "================================= onError ====== ");
                            notifyError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onNext(Boolean var) {
                        // Completes with the publish response stored in onTokenReceived; the audio
                        // upload's result is not part of it.
                        onPublishComplete(publishResponse);
                    }
                });
    }

    /**
     * 上传完成回调
     */
    private void onPublishComplete(final VideoPublishResponse publishResponse) {
        // Precondition: publishResponse must be non-null, since its getters are called for logging
        // before the callback check.
        notifyProgress("progress_section_Tag_upload_all", 100);
        Logger.info(TAG, "================================= onUploadComplete ====== ");
        Logger.info(TAG, "================================= getId :" + publishResponse.getId());
        Logger.info(TAG, "================================= getUrl :" + publishResponse.getUrl());
        Logger.info(TAG, "================================= getFileUrl :" + publishResponse.getFileUrl());
        Logger.info(TAG, "================================= getThumbUrl :" + publishResponse.getThumbUrl());
        if (callback != null) {
            // Posts onAllComplete to the main thread; an exception thrown by the callback is
            // logged by the error consumer, and internal or debug builds also show a toast.
            Flowable.just(true).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            callback.onAllComplete(publishResponse);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.error(">>> onAllComplete 发生错误 ：" + throwable.getMessage());
                            throwable.printStackTrace();
                            if (BuildConfig.internal || BuildConfig.debug) {
                                ToastUtils.showTypedToast(AppContext.getContext(), "onAllComplete 发生错误，查看 log", 1, ToastUtils.ToastType.SUCCESS);
                            }
                        }
                    });
        }
    }

    /**
     * Parameters shadow the fields, so callers can report values other than the stored ones;
     * nothing, including the diagnosis below, runs when no callback is set.
     */
    private void notifyError(final int errorCode, final String errorMessage) {
        Logger.info(TAG, "================================= onUploadError ====== ");
        if (callback != null) {
            Flowable.just(true).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            callback.onUploadError(errorCode, errorMessage);
                        }
                    });
            /*诊断uphost代码*/
            INetDiagnoseService serviceNetDiagnose = ModuleServiceMgr.getService(INetDiagnoseService.class);
            // Route tracing runs on the calling thread and only when a diagnosis service is
            // registered, the code is ERROR_UPLOAD_FAILED and a host was recorded.
            if (null != serviceNetDiagnose && errorCode == ERROR_UPLOAD_FAILED && !TextUtils.isEmpty(traceHost))
                serviceNetDiagnose.traceRoute(traceHost);
        }
    }

    /**
     * Each call posts its own main-thread task with the key and value captured, so the callback
     * receives updates in the order they were posted.
     */
    private void notifyProgress(final String key, final int progress) {
        Logger.info(TAG, "================================= onUploadProgress " + progress);
        if (callback != null) {
            Flowable.just(true).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            callback.onUploadProgress(key, progress);
                        }
                    });
        }
    }

    /**
     * Uses the entry at index 0, the thumbnail, and sends its callback on an io thread; a failure
     * is only logged, and the request is not tied to any subscription.
     */
    private void notifyCallbackRetry(RequestUploadResponse requestUploadResponse) {
        Logger.debug(TAG, "============= map >>> videoPublishResponse.getThumbUrl is empty, TRY again ..ing ");
        final String body = requestUploadResponse.getFiles().get(0).getCallbackBody();
        final String url = requestUploadResponse.getFiles().get(0).getCallbackUrl();
        Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                strategy.sendUploadCallback(body, url);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.debug(TAG, "============= notifyCallbackRetry error: " + throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Used by flatMap to turn a file token into a stream of upload progress values for the file
     * path given at construction.
     */
    private class FileUploadFunction implements Function<UploadFileEntity, org.reactivestreams.Publisher<Integer>> {

        private final String filePath;

        FileUploadFunction(final String filePath) {
            this.filePath = filePath;
        }

        @Override
        public org.reactivestreams.Publisher<Integer> apply(final UploadFileEntity uploadFileEntity) throws Exception {
            // The BUFFER strategy queues progress values when the listener emits faster than
            // downstream consumes them.
            return Flowable.create(new FileUploadSource(uploadFileEntity), BackpressureStrategy.BUFFER);
        }

        private class FileUploadSource implements FlowableOnSubscribe<Integer> {
            private final UploadFileEntity entity;

            FileUploadSource(final UploadFileEntity entity) {
                this.entity = entity;
            }

            @Override
            public void subscribe(FlowableEmitter<Integer> e) throws Exception {
                Logger.debug(TAG, "================================= doFileUpload >>> " + filePath);
                // The emitter is handed to the upload listener, which emits progress and later
                // completes it from its success or failure callbacks.
                doFileUpload(filePath, entity, e);
            }
        }
    }

    /**
     * Example: progress values 10, 55 and 100 are each reported under progressTag and dropped;
     * PROGRESS_COMPLETE is reported as 100, passes the filter, and triggers the file's upload
     * callback, so the stream emits one value after success and none after failure.
     */
    private Flowable<Integer> createUploadObservable(final UploadFileEntity entity
            , final String filePath
            , final String progressTag) {

        return Flowable.just(entity).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new FileUploadFunction(filePath))
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        // Clamps PROGRESS_COMPLETE to 100 so the callback only sees percentages.
                        notifyProgress(progressTag, Math.min(integer, 100));
                        return integer == PROGRESS_COMPLETE;
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        Logger.debug(TAG, "============= map >>> " + filePath);
                        // Each file's callback is sent as soon as that file finishes, before the
                        // zip in onTokenReceived waits for the other file.
                        strategy.sendUploadCallback(entity.getCallbackBody(), entity.getCallbackUrl());
                        return integer;
                    }
                });
    }

    /**
     * Translates the upload listener into emitter events: progress values pass through, success
     * emits PROGRESS_COMPLETE and completes, and a failure completes without a value after setting
     * the error fields and uploadFailed.
     */
    private void doFileUpload(String file, UploadFileEntity fileEntity, final FlowableEmitter<Integer> e) {
        try {
            UploadRequest uploadRequest = buildUploadRequest(context, fileEntity);
            uploadRequest.uploader.setListener(new UploadProgressListener() {

                @Override
                public void onProgress(Object token, int uploadProgress) {
                    Logger.debug(TAG, "================================= nPercent " + uploadProgress);
                    // Raw progress values are forwarded unchanged; createUploadObservable clamps
                    // them when reporting.
                    e.onNext(uploadProgress);
                }

                @Override
                public void onSuccess(Object token, Object result) {
                    Logger.debug(TAG, "================================= onUploadSuccess ");
                    // A success leaves uploadFailed as is, so a failure of the parallel upload
                    // is still seen downstream.
                    traceHost = null;
                    e.onNext(PROGRESS_COMPLETE);
                    e.onComplete();
                }

                @Override
                public void onFailure(Object token, Object result, String host) {
                    Logger.debug(TAG, "================================= onUploadFailed ");
                    // The failure code marks this as an upload error, which lets notifyError trace
                    // the route to the recorded host.
                    errorCode = ERROR_UPLOAD_FAILED;
                    errorMessage = "Upload to aliyun failed! ";
                    if (result instanceof String) {
                        // Only a String result is appended to the message; other result types
                        // leave just the fixed prefix.
                        errorMessage += (String) result;
                    }
                    uploadFailed = true;
                    traceHost = host;
                    e.onComplete();
                }
            });
            if (uploadRequest.uploader != null) {
                // An empty map is passed as the third argument to upload.
                HashMap<String, Object> tmp_params = new HashMap<>();
                uploadRequest.uploader.upload(file, uploadRequest.requestParams, tmp_params);
            }
        } catch (Throwable e1) {
            // Any exception here is printed and treated as a failed upload: error fields are set
            // and the stream completes without a value.
            e1.printStackTrace();
            // This also covers the NullPointerException from setListener when buildUploadRequest
            // returned no uploader, which happens for a null entity, a server type other than 4 or
            // 5, or an exception while building.
            errorCode = ERROR_UPLOAD_FAILED;
            errorMessage = "Upload to aliyun failed! " + ErrorMessageHelper.getStackTraceString(e1);
            uploadFailed = true;
            e.onComplete();
        }
    }

    /**
     * Fills the parameter map from the token entity and picks a client by server type; only types
     * 4 and 5 get one, and any other type leaves the uploader null.
     */
    private UploadRequest buildUploadRequest(Context context, UploadFileEntity fileEntity) {

        UploadRequest ret = new UploadRequest();
        if (fileEntity == null) {
            return ret;
        }
        try {
            int uploadType = fileEntity.getServerType();
            UploadClient uploader = null;
            HashMap<String, Object> request_params = new HashMap<>();
            request_params.put("AppContext", context);
            request_params.put("DestURL", fileEntity.getCloudFilePath());
            request_params.put("UploadKey", fileEntity.getFileSaveName());
            request_params.put("UploadToken", fileEntity.getUpToken());
            request_params.put("UploadBucket", fileEntity.getBucketName());
            request_params.put("NotifyURL", fileEntity.getCallbackUrl());
            request_params.put("ServerType", fileEntity.getServerType());
            String upHost = fileEntity.getUpHost();
            // The remote config key depends on the debug build flag; a value of "OPEN", in any
            // letter case, makes the up host go through UpHostResolver.toHttp.
            String aliOpen = RemoteConfigManager.getInstance().getString(BuildConfig.debug ? "debug_aliyun_uphost_http_v_3_4_2" : "RELEASE_ALIYUN_UPHOST_HTTP_V_3_4_2");
            if ("OPEN".equalsIgnoreCase(aliOpen)) {
                upHost = UpHostResolver.toHttp(fileEntity.getUpHost());
            }
            request_params.put("UpHost", upHost);
            request_params.put("PersistancePath", AppStoragePaths.getAppPath());
            request_params.put("ConfigID", fileEntity.getConfigId());
            //region
            request_params.put("Region", fileEntity.getRegion());

            // Only these server types get access credentials and an upload client.
            if (uploadType == 4 || uploadType == 5) {
                request_params.put("AccessID", fileEntity.getAccessKey());
                request_params.put("AccessSecret", fileEntity.getAccessSecret());
                request_params.put("AccessTime", fileEntity.getExpiry());
                uploader = new AliyunUploadClient();
            }

            ret.requestParams = request_params;
            ret.uploader = uploader;

        } catch (Exception e) {
        }
        // After a swallowed exception the returned request may have both fields null, which
        // doFileUpload then handles as a failed upload.
        return ret;
    }

    /**
     * Holds the parameter map and the client selected by buildUploadRequest; both are null when no
     * client applies.
     */
    public static class UploadRequest {
        public HashMap<String, Object> requestParams;
        public UploadClient uploader;
    }

    /**
     * Sets the host used for route tracing on the given instance and returns the same host.
     */
    public static String setTraceHost(SelterelUploadManager selterelUploadManager,String host) {
        selterelUploadManager.traceHost = host;
        return host;
    }


    /**
     * Static forwarder to the private onTokenReceived, with the same two-file precondition; the
     * forwarders below likewise call the matching private methods on the given instance.
     */
    public static void dispatchTokenResponse(SelterelUploadManager selterelUploadManager,RequestUploadResponse requestUploadResponse) {
        selterelUploadManager.onTokenReceived(requestUploadResponse);
    }
    public static void reportError(SelterelUploadManager selterelUploadManager,int errorCode, String errorMessage) {
        selterelUploadManager.notifyError(errorCode, errorMessage);
    }
    public  static void reportProgress(SelterelUploadManager selterelUploadManager,String key, int progress) {
        selterelUploadManager.notifyProgress(key, progress);
    }
    public static void dispatchPublishResponse(SelterelUploadManager selterelUploadManager,VideoPublishResponse videoPublishResponse) {
        selterelUploadManager.onPublishComplete(videoPublishResponse);
    }
    public static void retryThumbCallback(SelterelUploadManager selterelUploadManager,RequestUploadResponse requestUploadResponse) {
        selterelUploadManager.notifyCallbackRetry(requestUploadResponse);
    }

    public static void handleAudioToken(SelterelUploadManager selterelUploadManager,UploadFileEntity requestUploadResponse) {
        selterelUploadManager.onAudioTokenReceived(requestUploadResponse);
    }

    /**
     * Runs doFileUpload on the given instance with a caller-supplied emitter, which then receives
     * progress values, PROGRESS_COMPLETE and completion.
     */
    public static void uploadFile(SelterelUploadManager selterelUploadManager, String file, UploadFileEntity fileEntity, final FlowableEmitter<Integer> e){
        selterelUploadManager.doFileUpload(file, fileEntity, e);
    }
}
