/*
 * Uploads a local file in two stages: a request to UploadService carrying the file's name, format,
 * checksum and size, then a transfer through an upload client chosen from the UploadFileEntity in
 * the response. Each public upload method builds a request flow, and subscribeUpload chains it
 * through UploadProgressFunction. That function, via ProgressEmitter, calls back into startUpload
 * with an emitter. Progress, errors and completion reach the listener on the Android main thread.
 * The shared fields cloudPath and uploadSession are overwritten by each upload, so cancel and the
 * completion callback refer to the latest one.
 */
package app.upload2;

import android.content.Context;

import app.api.UploadService;
import app.network.core.ServiceCache;
import app.device.util.Md5Utils;
import c.q.d.a.a.store.AppStoragePaths;
import app.utils.FileUtils;

import com.dordeno.dorritro.entity.UploadFileEntity;
import com.dordeno.dorritro.entity.UploadLogEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Main logic for file upload
 */
public class FileUploader {
    /**
     * ProgressEmitter sets this from the entity before the transfer starts, and onComplete passes
     * it to the listener.
     */
    public String cloudPath;
    public Context context;
    /**
     * May be null; every subscriber callback checks it before use.
     */
    private app.listener.Callback listener;
    /**
     * Replaced by each startUpload; cancel acts on whichever session it holds.
     */
    public UploadSessionHolder.UploadSession uploadSession;

    /**
     * Leaves context and listener null, so subscriber callbacks reach no listener and
     * createSession stores a null AppContext in the parameters.
     */
    public FileUploader() {
    }

    public FileUploader(Context context, app.listener.Callback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Static entry that lets ProgressEmitter reach the private startUpload.
     */
    public static void uploadFile(FileUploader uploader, String localFilePath, UploadFileEntity fileEntity, FlowableEmitter<Integer> emitter) {
        uploader.startUpload(localFilePath, fileEntity, emitter);
    }

    private void subscribeUpload(Flowable<UploadFileEntity> flowable, final String localFilePath) {
        // flatMap turns each service response into a progress flow; the request and the transfer
        // run on the io scheduler, while the subscriber's callbacks run on the main thread.
        flowable
                .flatMap(new UploadProgressFunction(this, localFilePath))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.ResourceSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer progress) {
                        System.out.println("===== upload progress:" + progress);
                        if (listener != null) {
                            listener.onLevel(progress);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (null != listener) {
                            // The listener receives only the error's text, for example
                            // "java.lang.Throwable: unknown" when the client reports a failure.
                            listener.onText(t.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("===== upload onComplete!");
                        if (listener != null) {
                            // cloudPath was set when the progress flow was subscribed, so here it
                            // holds that entity's cloud path.
                            listener.onTag(cloudPath);
                        }
                    }
                });
    }

    private void startUpload(String localFilePath, UploadFileEntity uploadFileEntity, final FlowableEmitter<Integer> emitter) {
        // Runs inside Flowable.create on the io scheduler. It builds the session, bridges the
        // client's callbacks to the emitter, and then starts the transfer. Any throwable raised
        // along the way becomes onError on the emitter.
        try {
            uploadSession = createSession(context, uploadFileEntity);
            // The listener is attached before upload is called, so the client's first callback
            // already reaches the emitter.
            uploadSession.uploader.setListener(new app.upload3.UploadProgressListener() {
                @Override
                public void onProgress(Object userInfo, int nPercent) {
                    // The client's percent is passed on unchanged; the DROP strategy in
                    // UploadProgressFunction discards values the subscriber has not requested.
                    emitter.onNext(nPercent);
                }

                @Override
                public void onSuccess(Object userInfo, Object response) {
                    emitter.onComplete();
                }

                @Override
                public void onFailure(Object userInfo, Object response, String host) {
                    // The failure details are not forwarded; the error carries only the message
                    // "unknown".
                    emitter.onError(new Throwable("unknown"));
                }
            });
            if (uploadSession.uploader != null) {
                // Passes the session's parameter map and an empty map of extra values.
                uploadSession.uploader.upload(localFilePath, uploadSession.params, new HashMap<String, Object>());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            emitter.onError(ex);
        }
    }


    private Flowable<UploadFileEntity> buildMethodFlow(final String filePath) {
        // Follows the same chain as buildUploadFlow, with different parameter keys and a fixed
        // affectOfFile of 10. It calls uploadTemporaryFile, and the UploadLogEntity in the
        // response is converted with toUploadFileEntity.
        return ((Flowable) firstFlow(Observable.just(filePath)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        // A missing file removes the only item, so firstFlow gets an empty source
                        // and the flow errors without calling the service.
                        return FileUtils.isExist(filePath);
                    }
                })
                .map(new Function<String, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(String s) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        // Hashing happens during subscription, so it runs on the io scheduler
                        // rather than on the caller's thread.
                        String md5 = Md5Utils.md5OfFile(new File(filePath));
                        final int methods = 10;
                        params.put("affectOfFile", methods);
                        params.put("methodName", new File(filePath).getName());
                        params.put("methodStyle", FileUtils.getFormat(filePath));
                        params.put("methodMD5", md5);
                        // The value from FileUtils.getFileCount is sent as a string.
                        params.put("numberOfFile", String.valueOf(FileUtils.getFileCount(new File(filePath))));

                        return params;
                    }
                })
                .map(new Function<Map<String, Object>, Flowable<BaseDataWrapper<UploadLogEntity>>>() {
                    @Override
                    public Flowable<BaseDataWrapper<UploadLogEntity>> apply(Map<String, Object> stringObjectMap) throws Exception {
                        return ServiceCache
                                .getDefaultService(UploadService.class)
                                .uploadTemporaryFile(stringObjectMap);
                    }
                })
                ))
                .map(new Function<BaseDataWrapper<UploadLogEntity>, UploadFileEntity>() {
                    @Override
                    public UploadFileEntity apply(BaseDataWrapper<UploadLogEntity> uploadFileEntityBaseDataWrapper) throws Exception {
                        return uploadFileEntityBaseDataWrapper.getData().toUploadFileEntity();
                    }
                });
    }

    private Flowable<UploadFileEntity> buildFileFlow(final String filePath) {
        // Like buildUploadFlow, but with the type fixed at 5.
        return ((Flowable) firstFlow(Observable.just(filePath)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return FileUtils.isExist(filePath);
                    }
                })
                .map(new Function<String, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(String s) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        String md5 = Md5Utils.md5OfFile(new File(filePath));

                        final int mContentType = 5;

                        params.put("type", mContentType);
                        params.put("name", new File(filePath).getName());
                        params.put("format", FileUtils.getFormat(filePath));
                        params.put("md5", md5);
                        params.put("size", String.valueOf(FileUtils.getFileCount(new File(filePath))));

                        return params;
                    }
                })
                .map(new Function<Map<String, Object>, Flowable<BaseDataWrapper<UploadFileEntity>>>() {
                    @Override
                    public Flowable<BaseDataWrapper<UploadFileEntity>> apply(Map<String, Object> stringObjectMap) throws Exception {
                        return ServiceCache
                                .getDefaultService(UploadService.class)
                                .uploadFile(stringObjectMap);
                    }
                })
                ))
                .map(new Function<BaseDataWrapper<UploadFileEntity>, UploadFileEntity>() {
                    @Override
                    public UploadFileEntity apply(BaseDataWrapper<UploadFileEntity> uploadFileEntityBaseDataWrapper) throws Exception {
                        return uploadFileEntityBaseDataWrapper.getData();
                    }
                });
    }

    /**
     * Subscribes to the first request flow only when the result is subscribed; an empty source
     * becomes an error.
     */
    private static <T> Flowable<T> firstFlow(Observable<Flowable<T>> requests) {
        // firstOrError takes the first inner flow, or fails with NoSuchElementException when the
        // filter removed the file; flatMapPublisher then subscribes to that flow and forwards its
        // items.
        return requests.firstOrError().flatMapPublisher(new Function<Flowable<T>, Flowable<T>>() {
            @Override
            public Flowable<T> apply(Flowable<T> flow) throws Exception {
                return flow;
            }
        });
    }

    private UploadSessionHolder.UploadSession createSession(Context context, UploadFileEntity uploadFileEntity) {
        // When the entity is null, the returned session has a null uploader and null params;
        // otherwise the parameter map is filled from the entity.
        UploadSessionHolder.UploadSession session = new UploadSessionHolder.UploadSession();
        if (uploadFileEntity == null) {
            return session;
        }

        try {
            int serverType = uploadFileEntity.getServerType();
            Map<String, Object> params = new HashMap<>();
            params.put("AppContext", context);
            params.put("DestURL", uploadFileEntity.getCloudFilePath());
            params.put("UploadKey", uploadFileEntity.getFileSaveName());
            params.put("UploadToken", uploadFileEntity.getUpToken());
            params.put("UploadBucket", uploadFileEntity.getBucketName());
            params.put("NotifyURL", uploadFileEntity.getCallbackUrl());
            params.put("UpHost", uploadFileEntity.getUpHost());
            params.put("PersistancePath", AppStoragePaths.getAppPath());
            //region upload server info
            params.put("ServerType", uploadFileEntity.getServerType());
            params.put("ConfigID", uploadFileEntity.getConfigId());
            params.put("Region", uploadFileEntity.getRegion());

            app.upload3.UploadClient uploadClient = null;
            // Example: serverType 4 adds AccessID, AccessSecret and AccessTime and creates the
            // client, while serverType 1 stores params but leaves uploader null.
            if (serverType == 4 || serverType == 5) {
                params.put("AccessID", uploadFileEntity.getAccessKey());
                params.put("AccessSecret", uploadFileEntity.getAccessSecret());
                params.put("AccessTime", uploadFileEntity.getExpiry());
                uploadClient = new app.upload3.AliyunUploadClient();
            }
            // The cast holds because params was built as a HashMap above.
            session.params = (HashMap<String, Object>) params;
            session.uploader = uploadClient;

        } catch (Exception e) {
        }

        return session;
    }

    public void uploadDefault(String localFilePath) {
        // Sends TYPE_DEFAULT (99) as the type parameter.
        subscribeUpload(buildUploadFlow(localFilePath, UploadTypes.TYPE_DEFAULT), localFilePath);
    }

    public void uploadWithType(String localFilePath, int type) {
        subscribeUpload(buildUploadFlow(localFilePath, type), localFilePath);
    }

    public Flowable<UploadFileEntity> buildUploadFlow(final String filePath, final int typeCode) {
        // Nothing runs until the result is subscribed. Then the filter, the hashing and the
        // service call happen in order, and the response's data becomes the emitted
        // UploadFileEntity.
        return ((Flowable) firstFlow(Observable.just(filePath)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return FileUtils.isExist(filePath);
                    }
                })
                .map(new Function<String, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(String s) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        String md5 = Md5Utils.md5OfFile(new File(filePath));


                        // typeCode is sent unchanged; for example, UploadTypes.TYPE_A sends 9.
                        params.put("type", typeCode);
                        params.put("name", new File(filePath).getName());
                        params.put("format", FileUtils.getFormat(filePath));
                        params.put("md5", md5);
                        params.put("size", String.valueOf(FileUtils.getFileCount(new File(filePath))));

                        return params;
                    }
                })
                .map(new Function<Map<String, Object>, Flowable<BaseDataWrapper<UploadFileEntity>>>() {
                    @Override
                    public Flowable<BaseDataWrapper<UploadFileEntity>> apply(Map<String, Object> stringObjectMap) throws Exception {
                        return ServiceCache
                                .getDefaultService(UploadService.class)
                                .uploadFile(stringObjectMap);
                    }
                })
                ))
                .map(new Function<BaseDataWrapper<UploadFileEntity>, UploadFileEntity>() {
                    @Override
                    public UploadFileEntity apply(BaseDataWrapper<UploadFileEntity> uploadFileEntityBaseDataWrapper) throws Exception {
                        return uploadFileEntityBaseDataWrapper.getData();
                    }
                });
    }

    public void uploadMethodFile(final String localFilePath) {
        subscribeUpload(buildMethodFlow(localFilePath), localFilePath);
    }

    public void uploadFileWithInfo(final String localFilePath) {
        subscribeUpload(buildFileFlow(localFilePath), localFilePath);
    }

    public void cancel() {
        // Reaches only the client of the most recent session; before any upload, or when no client
        // was created, it does nothing.
        if (uploadSession != null && uploadSession.uploader != null) {
            uploadSession.uploader.cancel();
        }
    }
}
