/*
 * Builds the form parameters for a mixed search from a search entity and gets the search service
 * from the shared service cache. It then passes the resulting Flowable to the call executor
 * together with the caller's callback.
 */
package search.remote;

import com.dordeno.dorritro.search.SearchEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.search.SearchMultiEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import app.network.core.CallExecutor;
import app.network.core.ServiceCache;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class SearchHelper {

    private static SearchApi getSearchApi() {
        SearchApi api =
                ServiceCache.getDefaultService(SearchApi.class);
        return api;
    }

    public static void searchMixed(SearchEntity entity, RetrofitCallback<SearchMultiEntity> callback) {
        // The map keys become the form field names the endpoint receives, spelled exactly as
        // written here, including the mixed-case istemplateGroup.
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", entity.keyword);
        params.put("pageindex", entity.pageindex);
        params.put("type", entity.type);
        params.put("istemplateGroup", entity.istemplateGroup);
        params.put("istheme", entity.istheme);
        Flowable<BaseDataWrapper<SearchMultiEntity>> call = getSearchApi().searchMixed(params);
        CallExecutor.Task.enqueue(call, callback).execute();
    }
}
