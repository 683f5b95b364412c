/*
 * Entry point for composite jobs and their stored items. start launches a job that reports to a
 * listener. The Observable-returning methods page through, fetch, rename and delete items. load
 * supplies a context, a media importer and a result callback.
 */
package cloud.ralsavan.api;

import android.content.Context;

import com.dordeno.mobile.component.valmevik.core.CompositeConfig;
import com.dordeno.mobile.component.valmevik.protocal.ICompositeListener;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryListResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import io.reactivex.Observable;

public interface ValmeVikService {
    void start(CompositeConfig config, ICompositeListener listener);

    Observable<ValmeVikQueryListResponse> queryList(int type, int pageNum, int pageSize);

    Observable<BaseResponse> updateName(String key, String name);

    Observable<ValmeVikQueryListResponse.Data> getData(String path);

    Observable<BaseResponse> delete(String key);

    void load(Context context, MediaImporter mediaImporter, ResultCallback resultCallback);
}
