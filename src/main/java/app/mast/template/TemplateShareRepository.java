/*
 * Fetches template data from two server endpoints with RxJava. requestRelationTemplates builds a
 * JSON body and calls the relation endpoint on an IO thread. It converts each returned item into a
 * VidTemplate marked as suggested, then publishes the list, or null, through the shared static
 * templateLiveData. requestShareWord builds its own body, retries failed calls within a time
 * window and delivers results to the caller's observer on the main thread. Language and country
 * values come from stored settings and the SIM country code.
 */
package app.mast.template;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.core.base.context.AppContext;
import app.log.Logger;
import app.network.core.BaseService;
import app.http.ApiClient;
import app.http.QueryParams;
import app.http.RequestSigner;
import app.template.api.TemplateApi;
import app.utils.JsonUtils;

import com.selterel.garvotia.template.net.TemplateProxy.SpecificTemplateGroupResponseExt;
import com.dordeno.dorritro.entity.TemplateShareWordEntity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将包含有shareWord的模板接口提供给外部
 */

public class TemplateShareRepository extends BaseService {

    /**
     * Shared by every caller, it holds the latest relation result, or null after an empty response
     * or an error. postValue is needed because results arrive on an IO thread.
     */
    public static MutableLiveData<List<VidTemplate>> templateLiveData = new MutableLiveData<>();

    /**
     * Prefers the stored community selection, then falls back to the system language, which
     * defaults to en, and appends the SIM country code. For example, a stored language of hi with
     * country IN gives hi_IN.
     */
    private static String getCommunityLocale() {
        String lang = JsonUtils.getString("system_select_community", "");
        if (TextUtils.isEmpty(lang)) {
            lang = JsonUtils.getString("system_language", "en");
        }
        return lang + "_" + getCountryCode();
    }

    private static String getCountryCode() {
        return SimCardUtil.getCountryCode(AppContext.getContext());
    }

    /**
     * Has the same shape as getCommunityLocale but always uses the system language and ignores any
     * community selection.
     */
    @NotNull
    private static String getLangCountryCode() {
        return JsonUtils.getString("system_language", "en")
                + "_" + SimCardUtil.getCountryCode(AppContext.getContext());
    }

    public static void requestRelationTemplates(String shareTemplateCode, String shareGroupCode) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("countryCode", getCountryCode());
            jsonObject.put("lang", getCommunityLocale());
            jsonObject.put("templateVersion", String.valueOf(327691));
            jsonObject.put("shareGroupCode", shareGroupCode);
            jsonObject.put("shareTemplateCode", shareTemplateCode);
            // Paging values are sent as strings, while ignoreMinCode is sent as a boolean.
            jsonObject.put("pageNum", "1");
            // Only the first page of six related templates is requested; this method has no way to
            // ask for later pages.
            jsonObject.put("pageSize", "6");
            jsonObject.put("ignoreMinCode", false);

        } catch (JSONException e) {
            // A JSONException is only printed, so the request still goes out with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }
        Observable<SpecificTemplateGroupResponseExt> observable;

        // Building the request can throw synchronously. Wrapping the exception in Observable.error
        // routes it to onError, so templateLiveData still receives null.
        try {
            observable = ApiClient
                    .create(TemplateApi.class, "/api/rest/tc/getRelationTemplate")
                    .getRelationTemplate(QueryParams.build("/api/rest/tc/getRelationTemplate", jsonObject, false))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            observable = Observable.error(e);
        }

        // Subscription and observation both stay on the IO thread, so the field-by-field mapping
        // runs off the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<SpecificTemplateGroupResponseExt>() {
                    // The Disposable is not kept, so this request cannot be cancelled from here.
                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NotNull SpecificTemplateGroupResponseExt middlewareEntity) {
                        // A null or empty dataList is treated like a failure: null is posted
                        // rather than an empty list.
                        if (middlewareEntity.dataList != null && middlewareEntity.dataList.size() > 0) {
                            List<VidTemplate> newTemplateList = new ArrayList<>();
                            for (SpecificTemplateGroupResponseExt.Data data : middlewareEntity.dataList) {
                                VidTemplate template = new VidTemplate();
                                // Every template converted here is flagged as a suggestion.
                                template.setSuggest(true);
                                template.setAppmaxcode(data.appmaxcode);
                                template.setAppmincode(data.appmincode);
                                template.setAudioFlag(data.audioFlag);
                                template.setAuthor(data.author);
                                template.setChannel(data.channel);
                                template.setDowncount(data.downcount);
                                template.setDownurl(data.downUrl);
                                template.setDuration(data.duration);
                                template.setEvent(data.event);
                                template.setExtraInfo(data.extraInfo);
                                template.setFileformat(data.fileformat);
                                template.setFilename(data.filename);
                                template.setFilesize(data.filesize);
                                template.setHeight(data.height);
                                template.setHotflag(data.hotFlag);
                                // Icon and title are taken from the template-level fields, and the
                                // same title value is stored both as title and as
                                // titleFromTemplate.
                                template.setIcon(data.iconFromTemplate);
                                template.setIntro(data.intro);
                                template.setLang(data.lang);
                                template.setLikecount(data.likecount);
                                template.setNewflag(data.newFlag);
                                template.setOrderno(data.orderNo);
                                template.setPoints(data.points);
                                template.setPreviewtype(data.previewtype);
                                template.setPreviewurl(data.previewurl);
                                template.setPublishtime(data.publishTime);
                                template.setRecommendflag(data.recommendFlag);
                                template.setScenecode(data.sceneCode);
                                template.setShowImg(data.showImg);
                                template.setSubtype(data.subTcid);
                                template.setTcid(data.tcid);
                                template.setTemplateExtend(data.templateExtend);
                                template.setTemplateImgLength(data.templateImgLength);
                                template.setTemplateTextLength(data.templateTextLength);
                                template.setTemplateCode(data.templateCode);
                                template.setTemplateRule(data.templateRule);
                                template.setTitle(data.titleFromTemplate);
                                template.setTitleFromTemplate(data.titleFromTemplate);
                                // templateCode is used as the ttid and, after hexToLong, as the
                                // numeric ttid, so both stay in step with the template code.
                                template.setTtid(data.templateCode);
                                template.setType(data.type);
                                template.setVer(data.version);
                                template.setWidth(data.width);
                                template.setTraceId(data.traceId);
                                template.setTtidLong(TemplateServiceUtils.hexToLong(data.templateCode));
                                template.setExtendFromTemplateInfoCountry(data.extendFromTemplateInfoCountry);


                                template.setCreatorAddress(data.creatorAddress);
                                template.setCreatorAvatarUrl(data.creatorAvatarUrl);
                                template.setCreatorBirthday(data.creatorBirthday);
                                template.setCreatorCountry(data.creatorCountry);
                                template.setCreatorExtendInfo(data.creatorExtendInfo);
                                template.setCreatorGender(data.creatorGender);
                                template.setCreatorId(data.creatorId);
                                template.setCreatorLanguage(data.creatorLanguage);
                                template.setCreatorName(data.creatorName);
                                template.setEventFromTemplateInfo(data.eventFromTemplateInfo);
                                newTemplateList.add(template);
                            }
                            // The whole list is posted once after the loop, so observers get one
                            // update per response.
                            templateLiveData.postValue(newTemplateList);
                        } else {
                            templateLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // Errors are not logged; observers see the same null as they do for an
                        // empty response.
                        templateLiveData.postValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void requestShareWord(String templateCode, String groupCode,
                                        Observer<MiddleBaseDataWrapper<TemplateShareWordEntity>> subscriber) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The country is fixed to IN here and in the lang suffix, whereas
            // requestRelationTemplates uses the SIM country.
            jsonObject.put("country", "IN");
            IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
            // When no settings service is registered, lang is left out of the body entirely.
            if (settingService != null) {
                jsonObject.put("lang", settingService.getCommunityLanguage(AppContext.getContext()) + "_IN");
            }
            // Empty or null codes are left out of the body rather than sent as empty strings.
            if (!TextUtils.isEmpty(templateCode)) {
                jsonObject.put("templateCode", templateCode);
            }
            if (!TextUtils.isEmpty(groupCode)) {
                jsonObject.put("groupCode", groupCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the method returns before subscribing, so the caller's observer gets
            // no onSubscribe, no result and no error.
            return;
        }
        Observable<MiddleBaseDataWrapper<TemplateShareWordEntity>> observable;
        try {
            // startTime is taken when the chain is built, just before the subscription below, and
            // the retry window is measured from it.
            final long startTime = System.currentTimeMillis();
            // Unlike the relation request, this body goes through RequestSigner.build.
            observable = ApiClient
                    .create(TemplateApi.class, "/api/rest/tc/getShareWord")
                    .getShareWord(RequestSigner.build("/api/rest/tc/getShareWord", jsonObject))
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                            // retry every 3 seconds for at most 10 seconds after the first request
                            return throwableObservable.delay(3, TimeUnit.SECONDS)
                                    .flatMap(new Function<Throwable, ObservableSource<Throwable>>() {
                                        @Override
                                        public ObservableSource<Throwable> apply(Throwable throwable) {
                                            // The check runs after the 3 s delay. With instant
                                            // failures, retries start near 3, 6 and 9 s; an error
                                            // at 9 s is checked at 12 s, so it is passed on to the
                                            // subscriber and no further retry is triggered.
                                            if (Math.abs(System.currentTimeMillis() - startTime) < 10000) {
                                                // Emitting the throwable tells retryWhen to
                                                // resubscribe, which sends the HTTP call again.
                                                return Observable.just(throwable);
                                            }
                                            // Emitting an error stops retrying and delivers this
                                            // failure to the subscriber's onError.
                                            return Observable.error(throwable);
                                        }
                                    });
                        }
                    });
        } catch (Exception e) {
            // A failure while building the call is logged and reaches the subscriber as onError,
            // with no retries, because the retry operator was never attached.
            Logger.error("MiddleProxy", e.getMessage());
            observable = Observable.error(e);
        }

        // This chain switches to the main thread, so the caller's observer callbacks can touch
        // views directly.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
