/*
 * Namespace class that only nests MaterialService; a query's result comes back through
 * RetrofitCallback as a list of MaterialInfoBean.
 */
package core.show.app.home.data.api;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean;

import java.util.List;

/**
 * The home's material queries.
 */
public final class MaterialApi {

    private MaterialApi() {
    }

    /** Looks up the materials of a user's published video. */
    public interface MaterialService {
        void queryMaterial(int puid, RetrofitCallback<List<MaterialInfoBean>> callback);
    }
}
