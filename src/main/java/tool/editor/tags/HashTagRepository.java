/*
 * Sends hashtag search parameters as form fields to SearchApi's hashtag endpoint, using a
 * SearchApi instance taken from ServiceCache, and passes that Flowable and the callback to
 * CallExecutor to run.
 */
package tool.editor.tags;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;

import app.network.core.BaseService;
import app.network.core.ServiceCache;

import java.util.List;
import java.util.Map;

public class HashTagRepository extends BaseService {
    private static SearchApi getTagApi() {
        return ServiceCache.getDefaultService(SearchApi.class);
    }

    public static void loadHashTags(Map<String, String> map, RetrofitCallback<List<HashTagBean>> callback) {
        CallExecutor.create(getTagApi().searchHashTags(map), callback).execute();
    }
}
