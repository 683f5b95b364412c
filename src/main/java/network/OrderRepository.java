/*
 * Sends feedback, order configuration and hot template requests. Feedback runs through
 * CallExecutor with a RetrofitCallback; the other two build a signed request body, retry failures
 * for a limited time window, and deliver to the caller's Observer on the Android main thread after
 * running on the IO scheduler. Any exception while building or signing a request is turned into an
 * error stream, so the observer is still reached through onError.
 */
package network;

import app.http.ApiClient;
import app.http.RequestSigner;
import app.log.Logger;
import app.network.core.BaseService;
import app.network.core.ServiceCache;

import com.dordeno.dorritro.entity.HotTemplateBean;
import com.dordeno.dorritro.entity.TemplateOrderResponse;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OrderRepository extends BaseService {
    public static void submitFeedback(Map<String, String> params,
                                      RetrofitCallback<EmptyEntity> callback) {
        // This is the only request that uses getApi; the other two build their service through
        // ApiClient.createService.
        Flowable<BaseDataWrapper<EmptyEntity>> call = getApi().submitFeedback(params);
        CallExecutor.create(call, callback).execute();
    }

    public static void loadTemplateOrder(JSONObject params, Observer<MiddleBaseDataWrapper<TemplateOrderResponse>> observer) {
        Observable<MiddleBaseDataWrapper<TemplateOrderResponse>> fetch;
        try {
            // startTime is fixed once, when the stream is built, so the retry window counts from
            // this call and not from each resubscription.
            final long startTime = System.currentTimeMillis();
            // RequestSigner.sign runs once here, so every retry resends the same signed body.
            fetch = ApiClient.createService(OrderApi.class, OrderApi.ORDER_CONFIG_PATH)
                    .fetchOrderConfig(RequestSigner.sign(OrderApi.ORDER_CONFIG_PATH, params))
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                            //delay as the repeat interval
                            return throwableObservable.delay(3, TimeUnit.SECONDS).flatMap(new Function<Throwable, ObservableSource<Throwable>>() {
                                // The time check runs after the 3 s delay, so an error at 2 s is
                                // checked at 5 s and retried, while an error at 7.5 s is checked
                                // at 10.5 s and reaches the observer.
                                @Override
                                public ObservableSource<Throwable> apply(Throwable throwable) {
                                    // Retries only while under 10 s have passed since startTime: an
                                    // error at 9.9 s is retried, one at 10 s goes to observer. Math.abs counts
                                    // a clock set back by its size too.
                                    boolean leesThan10Millis = Math.abs(System.currentTimeMillis() - startTime) < 10 * 1000;
                                    return leesThan10Millis ? Observable.just(throwable) : Observable.<Throwable>error(throwable);
                                }
                            });
                        }
                    });

        } catch (Exception e) {
            Logger.error("MiddleProxy", e.getMessage());
            // Turning the exception into Observable.error lets the shared subscribe step below
            // deliver it to the observer as onError on the main thread.
            fetch = Observable.error(e);
        }
        // The observer gets onSubscribe, results and errors on the main thread; network work and
        // the retry delays happen on the IO scheduler.
        fetch.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    private static OrderApi getApi() {
        // Uses ServiceCache's third service, unlike ConfigRepository's default service.
        return ServiceCache.getThirdService(OrderApi.class);
    }

    public static void loadHotTemplates(String groupCode, int topN, Observer<MiddleBaseDataWrapper<List<HotTemplateBean>>> observer) {
        // Parameters come from TemplateOrderCache, which for new users may add template and region
        // fields before signing.
        JSONObject params = TemplateOrderCache.buildHotTemplateParams(groupCode, topN);
        Observable<MiddleBaseDataWrapper<List<HotTemplateBean>>> fetch;
        try {
            final long startTime = System.currentTimeMillis();
            fetch = ApiClient.createService(OrderApi.class, OrderApi.HOT_TEMPLATE_PATH)
                    .fetchHotTemplates(RequestSigner.sign(OrderApi.HOT_TEMPLATE_PATH, params))
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                            //delay as the repeat interval
                            return throwableObservable
                                    .delay(3, TimeUnit.SECONDS)
                                    .flatMap(new Function<Throwable, ObservableSource<Throwable>>() {
                                               @Override
                                               public ObservableSource<Throwable> apply(Throwable throwable) {
                                                   // Same window as for the order config: the elapsed
                                                   // time is measured after the 3 s delay and must stay
                                                   // under 10,000 ms for the request to be retried.
                                                   boolean leesThan10Millis = Math.abs(System.currentTimeMillis() - startTime) < 10 * 1000;
                                                   return leesThan10Millis ? Observable.just(throwable) : Observable.<Throwable>error(throwable);
                                               }
                                           }
                                    );
                        }
                    });

        } catch (Exception e) {
            // Failures while creating or signing the request are logged under the same tag as
            // order config failures.
            Logger.error("MiddleProxy", e.getMessage());
            fetch = Observable.error(e);
        }
        fetch.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

}
