/*
 * Declares the Retrofit GET for the subtitle text library and runs it through the shared call
 * executor. The callback is typed to the list of classes, not to the envelope.
 */
package com.selterel.garvotia.module.tool.sticker.api;

import app.network.core.BaseService;
import app.network.core.ServiceCache;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.tool.sticker.model.SubtitleTextInfo;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

/**
 * Requests the subtitle text library; the headers pick its language.
 */
public class SubtitleApi {

    /**
     * Retrofit builds the implementation of this interface, which is obtained through
     * ServiceCache.getDefaultService.
     */
    interface SubtitleService {
        @GET("/api/rest/support/subtitle/texts")
        Flowable<BaseDataWrapper<List<SubtitleTextInfo>>> getSubtitleTexts(@HeaderMap Map<String, String> headers);
    }

    public static void getSubtitleTexts(Map<String, String> headers, RetrofitCallback<List<SubtitleTextInfo>> callback) {
        // Nothing is returned; the result arrives only through the callback once execute() has
        // started the request.
        BaseService.CallExecutor.create(ServiceCache.getDefaultService(SubtitleService.class).getSubtitleTexts(headers), callback).execute();
    }
}
