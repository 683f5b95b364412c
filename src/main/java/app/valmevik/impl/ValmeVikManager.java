/*
 * Process-wide holder of the context, media importer and event callback given to load, plus the
 * list of live tasks. Before load, every service call is ignored: start creates nothing, and the
 * query, rename and delete calls return null. After load, start builds a CompositeTaskImpl, which
 * begins work in its constructor and reads the importer and callback back through getInstance. A
 * stopped task removes itself via removeTask.
 */
package app.valmevik.impl;

import android.content.Context;

import cloud.ralsavan.api.ValmeVikService;
import cloud.ralsavan.api.CompositeTask;
import cloud.ralsavan.api.MediaImporter;
import cloud.ralsavan.api.ResultCallback;
import app.valmevik.ValmeVikClient;

import com.dordeno.mobile.component.valmevik.core.CompositeConfig;
import com.dordeno.mobile.component.valmevik.protocal.ICompositeListener;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryListResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ValmeVikManager implements ValmeVikService {

    public static String TAG = "ValmeVik";

    private ValmeVikManager() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ValmeVikManager INSTANCE = new ValmeVikManager();

    public static ValmeVikManager getInstance() {
        return INSTANCE;
    }

    private boolean initialized = false;
    /**
     * Copy-on-write list, so start and removeTask may change it without outside locking.
     */
    private List<CompositeTask> tasks = new CopyOnWriteArrayList<>();

    private Context context;
    private MediaImporter uploader;
    private ResultCallback eventListener;

    @Override
    public void start(CompositeConfig config, ICompositeListener listener) {
        if (!initialized)
            return;
        tasks.add(new CompositeTaskImpl(context, config, listener));
    }

    @Override
    public Observable<ValmeVikQueryListResponse> queryList(int offset, int pageSize, int type) {
        if (!initialized)
            return null;

        return ValmeVikClient.queryList(offset, pageSize, type);
    }

    @Override
    public Observable<ValmeVikQueryListResponse.Data> getData(String id) {
        if (!initialized)
            return null;

        return ValmeVikClient.queryDetail(id);
    }

    @Override
    public Observable<BaseResponse> updateName(String id, String name) {
        if (!initialized)
            return null;

        return ValmeVikClient.updateTitle(id, name);
    }

    @Override
    public Observable<BaseResponse> delete(String id) {
        if (!initialized)
            return null;

        return ValmeVikClient.deleteFile(id);
    }

    @Override
    public void load(Context context, MediaImporter uploader, ResultCallback listener) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held by the singleton.
        this.context = context.getApplicationContext();
        this.uploader = uploader;
        this.eventListener = listener;
        // Set last, after the importer and callback are in place, since tasks created by start use
        // both at once.
        initialized = true;
    }

    public MediaImporter getUploader() {
        return uploader;
    }

    public ResultCallback getEventListener() {
        return eventListener;
    }

    public void removeTask(CompositeTask task) {
        tasks.remove(task);
    }
}
