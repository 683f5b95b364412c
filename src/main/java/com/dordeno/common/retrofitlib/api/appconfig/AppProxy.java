/*
 * Fetches the app configuration and retries failed attempts on a delayed background timer. Each
 * attempt's callback logs the map size as an analytics event and moves an abTagList entry into the
 * analytics common parameters. It stores the rest as JSON under "vcm_abtest_data", or removes that
 * entry when nothing is left or nothing arrived, then hands the map to the remote config manager
 * before notifying the caller. Errors, exceptions and the no-network case schedule another attempt
 * with the counter raised by one. The caller's callback hears only success and finish, never the
 * failures.
 */
package com.dordeno.common.retrofitlib.api.appconfig;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.remoteconfig.RemoteConfigManager;

import app.core.base.context.AppContext;
import app.utils.SpUtils;
import app.api.AppConfigService;
import app.apkinfo.Analytics;
import lib.module.net.proxy.BaseProxy;
import lib.module.net.proxy.ServiceFactory;

import com.google.gson.Gson;
import com.lorlavia.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * app 配置相关，配置接口有修改或增加请直接加在这里
 */
public class AppProxy extends BaseProxy {

    private static final String AB_TAG_LIST_KEY = "abTagList";

    public static void fetchConfigWithRetry(final Map params, final RetrofitCallback callback, final int retryTimes) {
        requestConfig(params, callback, retryTimes);
    }

    public static void fetchConfig(final Map<String, String> params, final RetrofitCallback<Map<String, Object>> callback) {
        // Starts at attempt 0; later attempts re-enter through fetchConfigWithRetry with the
        // raised counter.
        requestConfig(params, callback, 0);
    }

    private static void requestConfig(final Map<String, String> params, final RetrofitCallback<Map<String, Object>> callback, final int retryTimes) {
        Requester.request(getApi().getAppConfig(params), new RetrofitCallback<Map<String, Object>>() {

            @SuppressLint("CheckResult")
            private void retryLater() {
                // Retries are scheduled only for counters 0 through 5, so one call yields at most
                // the first attempt plus six retries.
                if (retryTimes > 5) {
                    return;
                }
                // Delay is 2000 + 1000·n² ms for counter n: 2 s after the first failure, then 3 s,
                // 6 s, and up to 27 s at n = 5. The subscription is not kept, so a scheduled retry
                // cannot be cancelled.
                io.reactivex.Observable.just(true).delay(2000 + retryTimes * 1000 * retryTimes, TimeUnit.MILLISECONDS).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        fetchConfigWithRetry(params, callback, retryTimes + 1);
                    }
                });
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                retryLater();
            }

            @Override
            public void onException(Throwable th) {
                super.onException(th);
                retryLater();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    // An exception thrown by the caller's onFinish is printed and swallowed rather
                    // than propagated.
                    try {
                        callback.onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                retryLater();
            }

            @Override
            public void onSuccess(final Map<String, Object> map) {
                // A null map is reported with the size text "null".
                String size = map == null ? "null" : map.size() + "";
                HashMap<String, String> uploadMap = new HashMap<>();
                uploadMap.put("size", size);

                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Dev_Appconfig_Size", uploadMap);
                if (map != null && !map.isEmpty()) {
                    if (map.containsKey(AB_TAG_LIST_KEY)) {
                        // The entry must be a String or the cast throws; it is removed so the
                        // stored JSON, the config manager and the caller never see it.
                        String abString = (String) map.get(AB_TAG_LIST_KEY);
                        map.remove(AB_TAG_LIST_KEY);
                        // Values of two characters or fewer, such as "[]", are not added to the
                        // common parameters.
                        if (!TextUtils.isEmpty(abString) && abString.length() > 2) {
                            Analytics.getInstance().addCommonParam(AB_TAG_LIST_KEY, abString);
                        }
                    }
                    if (!map.isEmpty()) {
                        final Gson gson = new Gson();
                        final String value = gson.toJson(map, HashMap.class);
                        SpUtils.putString(AppContext.getContext(), "vcm_abtest_data", value);
                    } else {
                        SpUtils.remove(AppContext.getContext(), "vcm_abtest_data");
                    }
                    // Receives the map even when removing abTagList has left it empty.
                    RemoteConfigManager.getInstance().updateConfig(map);
                } else {
                    SpUtils.remove(AppContext.getContext(), "vcm_abtest_data");
                }
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }
        }).execute();
    }

    private static AppConfigService getApi() {
        return ServiceFactory.create(AppConfigService.class);
    }
}
