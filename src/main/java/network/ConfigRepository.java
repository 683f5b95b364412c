/*
 * Starts configuration requests and routes their results. Model config and template info go
 * through CallExecutor to the caller's RetrofitCallback, while dialog and app content queries from
 * AppConfigApiProxy run on the RxJava IO scheduler and deliver on the Android main thread. Dialog
 * items are posted as an OnPopWindowEvent on the global event bus, and the first content item is
 * saved through PreferenceUtils. The Rx subscriptions keep no Disposable, so those requests cannot
 * be cancelled from here.
 */
package network;

import androidx.annotation.NonNull;

import app.config.api.AppConfigApiProxy;
import app.model.EventBusHelper;
import app.network.core.BaseService;
import app.network.core.ServiceCache;
import app.shared.core.android.utils.PreferenceUtils;

import com.dordeno.mobile.platform.support.api.model.AppContentResponse;
import com.dordeno.mobile.platform.support.api.model.AppDialogResponse;
import com.dordeno.dorritro.home.event.OnPopWindowEvent;
import com.dordeno.dorritro.model.AppModelConfig;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigRepository extends BaseService {

    public static void loadModelConfig(String model, final RetrofitCallback<AppModelConfig> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("modelCode", model);
        // getApi is resolved on each call, so the service instance comes from ServiceCache rather
        // than a field of this class.
        CallExecutor.create(getApi().fetchModelConfig(map), callback).execute();
    }

    /**
     * Uses the default service from ServiceCache, unlike OrderRepository, which asks for the third
     * service.
     */
    private static ConfigApi getApi() {
        return ServiceCache.getDefaultService(ConfigApi.class);
    }

    /**
     * The id is sent as its decimal text, e.g. 42 becomes "42".
     */
    public static void loadTemplateInfo(long videoID, RetrofitCallback<List<MaterialInfoBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", String.valueOf(videoID));
        CallExecutor.create(getApi().fetchTemplateInfo(map), callback).execute();
    }

    // dialog配置接口
    public static void  loadPopupDialogs(String language, String countryCode) {
        // Arguments go to queryDialog as (countryCode, language), the reverse of this method's own
        // parameter order.
        AppConfigApiProxy.queryDialog(countryCode, language)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppDialogResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(AppDialogResponse appDialogResponse) {
                        List<AppDialogResponse.Item> list = appDialogResponse.data;
                        // A null or empty list posts no event, so subscribers only ever receive a
                        // non-empty item list.
                        if (list == null || list.isEmpty())
                            return;
                        // onNext runs on the main thread because of observeOn, so event bus
                        // subscribers are called from there.
                        EventBusHelper.getGlobalBus().post(OnPopWindowEvent.newInstance(list));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; no event is posted and callers are not told.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void loadAppContent() {
        // Results are handled like the dialog query: fetched on the IO scheduler, handled on the
        // main thread.
        AppConfigApiProxy.queryContent(1, 0L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppContentResponse>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull AppContentResponse response) {
                        List<AppContentResponse.Item> list = response.data;
                        // A null or empty list returns before saving, so whatever content was
                        // stored earlier stays as it is.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        //支持多条数据，这里先只返回一条
                        String json = list.get(0).content;
                        PreferenceUtils.saveAppContent(json);
                    }

                    // Errors are dropped without logging, and the saved content is left unchanged.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
