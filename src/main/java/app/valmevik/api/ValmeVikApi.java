/*
 * Callers must run init before anything else. Until then the manager drops start, and the query,
 * rename and delete methods return null instead of an Observable.
 */
package app.valmevik.api;

import android.content.Context;

import androidx.annotation.NonNull;

import cloud.ralsavan.api.MediaImporter;
import cloud.ralsavan.api.ResultCallback;
import app.valmevik.impl.ValmeVikManager;

import com.dordeno.mobile.component.valmevik.core.CompositeConfig;
import com.dordeno.mobile.component.valmevik.protocal.ICompositeListener;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryListResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import io.reactivex.Observable;

/**
 * Static entry point that forwards every call to the single ValmeVikManager instance.
 */
public class ValmeVikApi {

    /**
     * Stores the application context of the given context, the uploader used for each media
     * import, and the callback that receives state events; a second call replaces all three.
     */
    public static void init(@NonNull Context context, @NonNull MediaImporter uploader, @NonNull ResultCallback listener) {
        ValmeVikManager.getInstance().load(context, uploader, listener);
    }

    /**
     * Creates a task that starts compressing or uploading at once; the caller gets no task back
     * here, only through listener callbacks.
     */
    public static void start(@NonNull CompositeConfig config, @NonNull ICompositeListener listener) {
        ValmeVikManager.getInstance().start(config, listener);
    }

    public static Observable<ValmeVikQueryListResponse> queryList(int offset, int pageSize, int type) {
        return ValmeVikManager.getInstance().queryList(offset, pageSize, type);
    }

    public static Observable<BaseResponse> updateName(@NonNull String id, @NonNull String title) {

        return ValmeVikManager.getInstance().updateName(id, title);
    }

    public static Observable<ValmeVikQueryListResponse.Data> queryData(String id) {
        return ValmeVikManager.getInstance().getData(id);
    }

    public static Observable<BaseResponse> delete(@NonNull String id) {
        return ValmeVikManager.getInstance().delete(id);

    }

}
