/*
 * Fetches recommended video tags with a cache-then-network pattern, and hash tags straight from
 * the network. A JSON copy stored in shared preferences, keyed by model code and language area, is
 * delivered first. A network request then runs, and its result reaches the caller only if it
 * differs from that cached copy. A second callback writes each non-null response back under the
 * same key for the next call.
 */
package com.selterel.garvotia.module.tool.editor.misc.upload.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.base.context.AppContext;
import app.utils.SpUtils;
import app.api.TagService;
import lib.module.net.proxy.BaseProxy;
import lib.module.net.proxy.CommonParams;
import lib.module.net.proxy.ServiceFactory;

import com.google.gson.Gson;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;

import java.util.Map;

public class TagsProxy {

    private static final String TAG = "TagsProxy";
    public static final String MODEL_CODE_KEY = "modelcode";

    private static TagService getCacheService() {
        return ServiceFactory.create(TagService.class);
    }

    public static void fetchRecommendTags(Map<String, String> param, final RetrofitCallback<VideoTagRecommendEntity> retrofitCallback) {
        final String saveKey = buildCacheKey(param);
        // The caller's onSuccess may run twice: once here from the cache, then again with fresher
        // network data.
        String cache = SpUtils.getString(AppContext.getContext(),saveKey,"");
        final VideoTagRecommendEntity result;
        if (!TextUtils.isEmpty(cache)) {
            result = new Gson().fromJson(cache, VideoTagRecommendEntity.class);
            retrofitCallback.onSuccess(result);
        } else {
            result = null;
        }

        BaseProxy.Requester.request(getCacheService().getRecommendTags(param), new RetrofitCallback<VideoTagRecommendEntity>() {
            @Override
            public void onSuccess(VideoTagRecommendEntity data) {
                //如果网络返回的结果缓存相同，则不在回调处理。
                if (data == null && result == null){
                    return;
                }
                // Equality is judged by toString output; a null response is never forwarded,
                // whether or not a cached result was shown.
                if (data == null || (result != null && data.toString().equals(result.toString()))) {
                    return;
                }
                retrofitCallback.onSuccess(data);
            }

        }).addCallback(new RetrofitCallback<VideoTagRecommendEntity>() {
            @Override
            public void onSuccess(VideoTagRecommendEntity data) {
                // Stores the response even when it matched the cache, overwriting the key with the
                // same data.
                if (data != null) {
                    SpUtils.putString(AppContext.getContext(), saveKey, new Gson().toJson(data));
                }
            }
        }).execute();
    }

    @NonNull
    private static String buildCacheKey(Map<String, String> param) {
        StringBuilder builder = new StringBuilder("VIDEO_TAG_CACHE");
        if (param != null) {
            // A null map or missing key adds the text "null", so {"modelcode":"A1"} gives
            // "VIDEO_TAG_CACHEA1" followed by the language area.
            builder.append(param.get(MODEL_CODE_KEY));
        }
        builder.append(CommonParams.getLangArea());
        return builder.toString();
    }

    public static void fetchHashTags(Map<String, Object> maps, RetrofitCallback<HashTagBean> retrofitCallback) {
        // No caching here; the caller's callback gets the network result directly.
        BaseProxy.Requester.request(getCacheService().getHashTag(maps), retrofitCallback).execute();
    }
}
