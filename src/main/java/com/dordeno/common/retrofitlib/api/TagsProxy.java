/*
 * Loads recommended video tags and hashtags through a service created anew on each call.
 * Recommended tags are served cache-first. Any JSON stored in shared preferences, under a key
 * built from the model code, app version and language area, is parsed and delivered at once, and
 * then a network request runs. The network result reaches the caller only when it differs from the
 * cached one, while a second callback writes every non-null response back under the same key.
 * Hashtag loading forwards the request and callback unchanged.
 */
package com.dordeno.common.retrofitlib.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.utils.SpUtils;
import app.api.TagService;
import app.core.base.context.AppContext;
import app.log.Logger;
import lib.module.net.proxy.BaseProxy;
import lib.module.net.proxy.CommonParams;
import lib.module.net.proxy.ServiceFactory;

import com.google.gson.Gson;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;

import java.util.Map;

/**
 * 标签相关, 标签接口有修改或增加请直接加在这里
 */
public class TagsProxy {

    private static TagService getService() {
        return ServiceFactory.create(TagService.class);
    }

    private static final String TAG = "TagsProxy";
    public static final String MODEL_CODE_KEY = "modelcode";

    public static void loadRecommendTags(Map<String, String> params, final RetrofitCallback<VideoTagRecommendEntity> callback) {

        // Computed once so the cache read here and the write in the second callback use the same
        // slot.
        final String saveKey = buildCacheKey(params);

        VideoTagRecommendEntity tagRecommendEntity = null;
        final String strResult = SpUtils.getString(AppContext.getContext(), saveKey, "");
        if (!TextUtils.isEmpty(strResult)) {
            Logger.debug(TAG, "strResult:" + strResult);
            tagRecommendEntity = (new Gson()).fromJson(strResult, VideoTagRecommendEntity.class);
            // The caller may get onSuccess twice: once here from the cache and again later if the
            // network result differs.
            callback.onSuccess(tagRecommendEntity);
            Logger.debug(TAG, "return cache ");
            Logger.debug(TAG, tagRecommendEntity.toString());
        }

        // Holds the cached entity, or null when nothing was stored, for comparison inside the
        // network callback.
        final VideoTagRecommendEntity result = tagRecommendEntity;

        BaseProxy.Requester.request(getService().getRecommendTags(params), new RetrofitCallback<VideoTagRecommendEntity>() {
            @Override
            public void onSuccess(VideoTagRecommendEntity videoTagRecommendEntity) {
                if (videoTagRecommendEntity == null && result == null) {
                    return;
                }
                // Equality is judged by toString, so a change that toString does not show counts
                // as unchanged and is not delivered.
                if (videoTagRecommendEntity != null &&
                        (result == null || !videoTagRecommendEntity.toString().equals(result.toString()))) {
                    Logger.debug(TAG, "videoTagRecommendEntity:" + videoTagRecommendEntity.toString());
                    callback.onSuccess(videoTagRecommendEntity);
                }
            }
        }).addCallback(new RetrofitCallback<VideoTagRecommendEntity>() {
            // Runs alongside the first callback and saves every non-null response, even one equal
            // to the cached copy.
            @Override
            public void onSuccess(VideoTagRecommendEntity videoTagRecommendEntity) {
                if (videoTagRecommendEntity != null) {
                    SpUtils.putString(AppContext.getContext(), saveKey, (new Gson()).toJson(videoTagRecommendEntity));
                }
            }
        }).execute();
    }

    public static void loadHashTags(Map<String, Object> params, RetrofitCallback<HashTagBean> callback) {
        BaseProxy.Requester.request(getService().getHashTag(params), callback).execute();
    }

    @NonNull
    private static String buildCacheKey(Map<String, String> params) {

        StringBuilder stringBuilder = new StringBuilder("VIDEO_TAG_CACHE");
        if (params != null) {
            // A map without a modelcode entry appends "null", and a null map appends nothing;
            // parts are joined with no separators, as VIDEO_TAG_CACHE + model code + app version +
            // language area.
            stringBuilder.append(params.get(MODEL_CODE_KEY));
        }

        stringBuilder.append(CommonParams.getAppVersion());
        stringBuilder.append(CommonParams.getLangArea());

        return stringBuilder.toString();
    }
}
