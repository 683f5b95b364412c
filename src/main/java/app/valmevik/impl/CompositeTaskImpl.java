/*
 * Takes one composite job from local media to a finished server file, starting in the constructor.
 * The stages are optional image compression, upload of each media item through the manager's
 * importer, a make request, then periodic status queries until success, failure or timeout. Every
 * stage goes through setState, which updates the volatile state, notifies the listener and reports
 * an event through the manager's callback. Rx results are handled on the Android main thread, and
 * the polling subscription is kept so resume or a new poll can cancel it.
 */
package app.valmevik.impl;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import cloud.ralsavan.api.CompositeTask;
import cloud.ralsavan.api.MediaImporter;
import app.mobile.component.module.compress.ImageCompressor;
import app.valmevik.ValmeVikClient;

import com.google.gson.Gson;
import com.dordeno.mobile.component.valmevik.core.ValmeVikException;
import com.dordeno.mobile.component.valmevik.core.CompositeConfig;
import com.dordeno.mobile.component.valmevik.core.CompositeRequest;
import com.dordeno.mobile.component.valmevik.protocal.ICompositeListener;
import com.dordeno.mobile.component.valmevik.protocal.MediaType;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikMakeResponse;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CompositeTaskImpl implements CompositeTask {

    private Context context;
    private CompositeConfig config;
    private ICompositeListener listener;
    /**
     * Volatile because checkTimeout reads and writes it on the interval's timer thread, while the
     * observers change it on the main thread.
     */
    private volatile ICompositeListener.State state;

    /**
     * Current polling subscription, set in onSubscribe; it is disposed by resume and by
     * setProgress before a new poll, and nulled on timeout.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Make result; polling is refused until it is set, and queries use its business id.
     */
    private ValmeVikMakeResponse makeResponse;
    /**
     * Latest poll result; pause checks its code, and getName, remove and updateTitle read its data
     * after SUCCESS.
     */
    private ValmeVikQueryResponse queryResponse;

    /**
     * Work begins before the constructor returns: setState runs synchronously, so the listener
     * receives this task in COMPRESS or UPLOAD while it is still being constructed.
     */
    public CompositeTaskImpl(Context context, CompositeConfig config, @NonNull ICompositeListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        this.state = ICompositeListener.State.IDEL;
        // a threshold of -1 means the images are uploaded without compression
        if (config.getThreshold() != -1)
            compress();
        else
            upload();
    }

    /**
     * Uses the callback stored by ValmeVikManager.load; tasks are created only after load has run.
     */
    private void reportEvent(String action, Map<String, String> map) {
        ValmeVikManager.getInstance().getEventListener().onResult(action, map);
    }

    /**
     * Every transition reaches the event callback, even after stop has cleared the listener, as
     * the state's string under the update-state action.
     */
    private void setState(ICompositeListener.State state) {
        this.state = state;
        if (listener != null)
            listener.onStateChanged(this, state);
        reportEvent(CompositeCodes.ACTION_UPDATE_STATE, Collections.singletonMap("state", state.toString()));
        String message = "update state to " + state;
    }

    /**
     * Compression runs on an io thread and its result is handled on the main thread; only image
     * entries get a compressed copy.
     */
    private void compress() {
        setState(ICompositeListener.State.COMPRESS);
        Observable.just(config.getRequest().getLocalMedia())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(list -> compressImages(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<File>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(List<File> files) {
                        // The pairing expects one compressed file per image entry, in list order:
                        // for [image, video, image], files[0] goes to index 0 and files[1] to
                        // index 2.
                        List<CompositeRequest.Media> media = config.getRequest().getLocalMedia();
                        int fileIndex = 0;
                        for (int i = 0; i < media.size(); i++) {
                            if (media.get(i).getMediaType() == MediaType.IMAGE) {
                                media.get(i).setCompressUrl(Uri.fromFile(files.get(fileIndex++)));
                            }
                        }
                        upload();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After stop the listener is null, so a compression error is neither
                        // reported nor turned into FAILURE.
                        if (listener == null)
                            return;
                        listener.onTaskProgress(CompositeTaskImpl.this, CompositeCodes.UNKNOWN_ERROR_MESSAGE,
                                CompositeCodes.UNKNOWN_CODE, state, false);
                        setState(ICompositeListener.State.FAILURE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Gathers the raw paths of image entries only and compresses them with the configured
     * threshold and quality; an exception here reaches the observer's onError.
     */
    private List<File> compressImages(List list) throws Exception {
        List paths = new ArrayList();

        for (Object obj : list) {
            if ((((CompositeRequest.Media) obj).getMediaType()) == MediaType.IMAGE)
                paths.add(((CompositeRequest.Media) obj).getUri().getPath());
        }
        return ImageCompressor.with(context)
                .load(paths)
                .setThreshold(config.getThreshold())
                .setQuality(config.getQuality())
                .get();
    }

    /**
     * All imports start together inside one create, and each success emits true, so the subscriber
     * sees one emission per finished upload.
     */
    private void upload() {

        setState(ICompositeListener.State.UPLOAD);

        // Because observeOn comes before flatMap, the create lambda and its importMedia calls run
        // on the main thread, not on io.
        Observable.just(config.getRequest().getLocalMedia())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((medias) -> Observable.<Boolean>create((e) -> {
                    for (CompositeRequest.Media media : medias) {
                        // Uploads the compressed copy when compress set one, otherwise the
                        // original uri.
                        Uri uri = media.getCompressUrl() == null ? media.getUri() : media.getCompressUrl();
                        ValmeVikManager.getInstance().getUploader()
                                .importMedia(uri, media.getMediaType(), new MediaImporter.ImportListener() {
                                    @Override
                                    public void onImported(Uri importedUri, String url) {
                                        // Callbacks lock on the shared media list, and the
                                        // disposed check drops results that arrive after an
                                        // earlier error ended the stream.
                                        synchronized (medias) {
                                            if (!e.isDisposed()) {
                                                media.setRemoteUrl(url);
                                                e.onNext(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String message, int code) {
                                        synchronized (medias) {
                                            if (!e.isDisposed()) {
                                                e.onError(new ValmeVikException(code, message));
                                                e.onComplete();
                                            }
                                        }
                                    }
                                });
                    }
                }))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    // Each finished upload re-checks the whole request, so compose starts on the
                    // first emission for which isAllUploaded holds.
                    @Override
                    public void onNext(Boolean b) {
                        // check if all finished.
                        if (config.getRequest().isAllUploaded()) {
                            compose(false);
                            onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only importer errors carry a code and message for the listener; any
                        // other throwable skips the report and goes straight to FAILURE, even
                        // after stop.
                        if (e instanceof ValmeVikException) {
                            ValmeVikException exception = (ValmeVikException) e;
                            if (listener == null)
                                return;
                            listener.onTaskProgress(CompositeTaskImpl.this, exception.getMessage(),
                                    exception.getCode(), state, false);
                        }
                        setState(ICompositeListener.State.FAILURE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * COMPOSITE is set before the request is checked, so with no config or request the task stays
     * in COMPOSITE and nothing is sent. isForce is true only when called from pause.
     */
    private void compose(boolean isForce) {
        setState(ICompositeListener.State.COMPOSITE);
        if (config == null || config.getRequest() == null)
            return;
        ValmeVikClient.makeFile(config.getRequest().toValmeVikMakeRequest(isForce))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ValmeVikMakeResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(ValmeVikMakeResponse response) {
                        new Gson().toJson(response);
                        makeResponse = response;
                        // A successful make is kept in makeResponse and start begins polling;
                        // otherwise the server's message and code are reported and the task fails.
                        if (response.success) {
                            if (listener == null)
                                return;
                            start();
                        } else {
                            if (listener == null)
                                return;
                            listener.onTaskProgress(CompositeTaskImpl.this, response.message,
                                    response.code, state, false);
                            setState(ICompositeListener.State.FAILURE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener == null)
                            return;
                        listener.onTaskProgress(CompositeTaskImpl.this, CompositeCodes.UNKNOWN_ERROR_MESSAGE,
                                CompositeCodes.UNKNOWN_CODE, state, false);
                        setState(ICompositeListener.State.FAILURE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Acts only after a force-make failure. When the state is FAILURE_FORCEMAKE and the last poll
     * carried the force-make code, it resends the make request with the force flag, which on
     * success starts polling again; in any other state it does nothing.
     */
    @Override
    public void pause() {
        if (state == ICompositeListener.State.FAILURE_FORCEMAKE
                && queryResponse != null
                && CompositeCodes.FORCE_MAKE_CODE == queryResponse.code) {
            if (config == null || config.getRequest() == null)
                return;
            compose(true);
        }
    }

    /**
     * Cancels and forgets the current polling subscription if there is one; the state is left as
     * it was, so polling restarts only through start.
     */
    @Override
    public void resume() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void start() {
        setProgress(config.getQueryPeriod(), config.getQueryMaxCount());
    }

    @Override
    public void setProgress(int interval, int maxQueryCount) {
        // Without a make response there is no business id to query, so nothing happens.
        if (makeResponse == null) {
            return;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        // QUERY must be set before the interval starts, because checkTimeout ends the stream on
        // any tick where the state is not QUERY.
        setState(ICompositeListener.State.QUERY);
        // The interval emits ticks 0, 1, 2 and onward, the first one interval after subscribing.
        // With 2000 ms and a max of 5, queries go out from 2 to 10 s, and tick 5 at 12 s times
        // out.
        Observable.interval(interval, TimeUnit.MILLISECONDS)
                .takeWhile(tick -> checkTimeout(maxQueryCount, tick))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(tick -> queryStatus(tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ValmeVikQueryResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ValmeVikQueryResponse response) {
                        new Gson().toJson(response);
                        queryResponse = response;
                        // Success needs both the flag and code 200. The retry code changes
                        // nothing, so polling continues. Any other code fails the task, as
                        // FAILURE_FORCEMAKE for the force-make code so pause can retry. Leaving
                        // QUERY is what stops the next tick in checkTimeout.
                        if (response.success && response.code == CompositeCodes.SUCCESS_CODE) {
                            setState(ICompositeListener.State.SUCCESS);
                            if (listener == null)
                                return;
                            listener.onQueryResult(CompositeTaskImpl.this, response);
                        } else if (response.code != CompositeCodes.RETRY_CODE) {
                            boolean isForceMake = response.code == CompositeCodes.FORCE_MAKE_CODE ? true : false;
                            if (listener == null)
                                return;
                            listener.onTaskProgress(CompositeTaskImpl.this, response.message,
                                    response.code, state, isForceMake);
                            setState(isForceMake ? ICompositeListener.State.FAILURE_FORCEMAKE :
                                    ICompositeListener.State.FAILURE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener == null)
                            return;
                        listener.onTaskProgress(CompositeTaskImpl.this, CompositeCodes.UNKNOWN_ERROR_MESSAGE,
                                CompositeCodes.UNKNOWN_CODE, state, false);
                        setState(ICompositeListener.State.FAILURE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The second argument is true only for the final tick: with a max count of 5, that is tick 4.
     */
    private ObservableSource<ValmeVikQueryResponse> queryStatus(Long tick) throws Exception {
        return ValmeVikClient
                .queryResult(makeResponse.data.businessId, tick == config.getQueryMaxCount() - 1);
    }

    /**
     * This runs on the interval's computation thread, so a TIMEOUT set here reaches the listener
     * off the main thread. Returning false completes the stream by itself, so the stored handle is
     * just cleared.
     */
    private boolean checkTimeout(int maxQueryCount, Long tick) throws Exception {
        if (tick < maxQueryCount) {
            return state == ICompositeListener.State.QUERY ? true : false;
        }
        setState(ICompositeListener.State.TIMEOUT);
        disposable = null;
        return false;
    }

    @Override
    public void stop() {
        // Reports STOP to the listener one last time before detaching it; an active poll is not
        // cancelled here but ends at its next tick, since the state is no longer QUERY.
        setState(ICompositeListener.State.STOP);
        listener = null;
        ValmeVikManager.getInstance().removeTask(this);
    }

    @Override
    public String getTaskId() {
        return makeResponse != null && makeResponse.data != null ?
                makeResponse.data.taskId : null;
    }

    /**
     * Returns the make response's business id, the same id that polling queries, or null before it
     * exists.
     */
    @Override
    public String getUrl() {
        return makeResponse != null && makeResponse.data != null ?
                makeResponse.data.businessId : null;
    }

    @Override
    public String getName() {
        // Only a task that has succeeded with query data yields the file id; every other case
        // gives null.
        return state == ICompositeListener.State.SUCCESS ?
                queryResponse != null && queryResponse.data != null ?
                        queryResponse.data.fileId : null : null;
    }

    @Override
    public ICompositeListener.State getState() {
        return state;
    }

    @Override
    public Observable<BaseResponse> remove() {
        // Deletes the produced file by its file id. It returns null instead of an Observable
        // unless the task succeeded with data, so callers must check.
        if (state == ICompositeListener.State.SUCCESS
                && queryResponse != null && queryResponse.data != null) {
            return ValmeVikClient.deleteFile(getName());
        }
        return null;
    }

    @Override
    public Observable<BaseResponse> updateTitle(String title) {
        // Renames the produced file under the same condition as remove, returning null otherwise.
        if (state == ICompositeListener.State.SUCCESS
                && queryResponse != null && queryResponse.data != null) {
            return ValmeVikClient.updateTitle(getName(), title);
        }
        return null;
    }

}
