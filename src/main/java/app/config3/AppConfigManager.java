/*
 * Keeps the last successful efficacy config in memory and as JSON in ApiClient storage, and
 * refreshes it on request. scheduleRefresh stores the listener, then on an io thread reports
 * STATUS_CACHED once if a config is available, before requestConfig fetches a fresh one. The
 * refreshing flag drops overlapping fetches. A successful reply is cached and then reported as
 * STATUS_UPDATED. reset cancels an in-flight fetch and clears the flags and the memory copy, but
 * not the stored copy.
 */
package app.config3;

import app.config.api.AppConfigApiProxy;

import app.http.ApiClient;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;

import io.reactivex.Observer;
import io.reactivex.functions.Function;

import app.log.Logger;

/**
 * 获取APP配置信息
 */
public class AppConfigManager {

    public static final String LOG_TAG = "AppConfig:";

    /**
     * Used only as the storage key, and it has the same string as AppConfigService.EFFICACY_PATH.
     */
    private static final String EFFICACY_PATH = "/api/rest/support/efficacy/queryEfficacy";

    private volatile AppConfigResponse cachedResponse;
    private volatile boolean refreshing = false;
    private volatile boolean ready = false;

    /**
     * Each scheduleRefresh call replaces this field, so only the most recent listener gets
     * callbacks.
     */
    private ConfigListener listener;

    private volatile io.reactivex.disposables.Disposable disposable;

    private static volatile AppConfigManager instance;

    private AppConfigManager() {

    }

    /**
     * Double-checked locking, with instance volatile so other threads never see a half-built
     * object.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    private void requestConfig(String targetCountry, String appLanguage, int deliveryType, String detailDelivery,
                               boolean isNewUser) {

        Logger.debug(LOG_TAG, " refreshAppConfig isWorking = " + refreshing);
        // A call made while a fetch is running returns at once, and its parameters are dropped.
        if (refreshing) {
            return;
        }
        refreshing = true;
        AppConfigApiProxy.queryEfficacy(targetCountry, appLanguage, deliveryType, detailDelivery, isNewUser)
                .map(new Function<AppConfigResponse, Boolean>() {
                    @Override
                    public Boolean apply(AppConfigResponse appConfigResponse) throws Exception {
                        // A reply whose success is false is neither cached nor reported, and the
                        // stream just ends.
                        if (appConfigResponse.success) {
                            Logger.debug(LOG_TAG, " efficacyList = " + appConfigResponse.data.efficacyList);
                            Logger.debug(LOG_TAG, " abTagList = " + appConfigResponse.data.abTagList);
                            cacheResponse(appConfigResponse);
                        }
                        return appConfigResponse.success;
                    }
                }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Boolean isSuccess) {
                // Cleared in both onNext and onError so that the next refresh can start, and reset
                // clears it as well because disposing stops both callbacks.
                refreshing = false;
                Logger.debug(LOG_TAG, " onNext success " + isSuccess);
                if (isSuccess) {
                    if (listener != null) {
                        listener.onStatusChanged(ConfigListener.STATUS_UPDATED);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshing = false;
                Logger.warn(LOG_TAG, " onError  ", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void cacheResponse(AppConfigResponse appConfigResponse) {
        cachedResponse = appConfigResponse;
        // The stored JSON is what lets getConfig restore the config after a restart or a reset.
        ApiClient.getStorage().put(EFFICACY_PATH, new Gson().toJson(appConfigResponse));
    }

    public AppConfigResponse getConfig() {
        // Storage is read only when memory is empty, and an unparsable stored value is ignored,
        // leaving the result null.
        if (cachedResponse == null) {
            try {
                cachedResponse = new Gson().fromJson(ApiClient.getStorage().get(EFFICACY_PATH), AppConfigResponse.class);
            } catch (Exception e) {
                // 缓存格式不对时忽略
            }
        }
        return cachedResponse;
    }

    public void scheduleRefresh(String targetCountry, String appLanguage, int deliveryType, String detailDelivery,
                                boolean isNewUser, ConfigListener listener) {

        this.listener = listener;

        // Running on the io scheduler keeps the storage read in getConfig off the caller's thread,
        // and it also means listener callbacks arrive on io threads.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {

                //如果之前没有返回，则在这里回调
                if (getConfig() != null && AppConfigManager.this.listener != null && !ready) {
                    ready = true;
                    AppConfigManager.this.listener.onStatusChanged(ConfigListener.STATUS_CACHED);
                }

                requestConfig(targetCountry, appLanguage, deliveryType, detailDelivery, isNewUser);
            }
        });
    }

    public void reset() {

        // Disposing stops a late reply from being cached or reported after the reset.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        refreshing = false;

        cachedResponse = null;

        ready = false;
    }
}
