/*
 * Fetches template, creator and server-video data from a REST backend with RxJava and Retrofit,
 * and hands the results to callers as RetrofitCallback events, Observer events or a raw
 * Observable. Most public methods build a request JSON holding the country code, the locale from
 * getLocale and paging values. They pass it to a TemplateRequest helper, which turns it into a
 * query map or signed body for a TemplateService call, and then copy the Gson response models into
 * VidTemplate, TemplatePackage or TemplatePackageList beans. The group-list and package-list
 * loaders merge the network call with a read from TemplateCache and drop an emission equal to the
 * one just delivered. They write the delivered response back to the cache when it differs from
 * what is stored. The only state shared between calls lives in the JsonUtils cache stores named by
 * TemplateCache, and the thread that callbacks run on differs from method to method.
 */
package com.selterel.garvotia.template.net;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.core.base.context.AppContext;
import app.http.ApiClient;
import app.http.QueryParams;
import app.http.RequestSigner;
import template.api.TemplateRequests;
import app.log.Logger;
import app.network.core.BaseService;
import app.template.api.TemplateApi;
import app.utils.JsonUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import com.google.gson.annotations.SerializedName;
import com.privatra.jallarix.common.utils.XYUtils;
import com.dordeno.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.dordeno.mobile.platform.template.api.model.TemplateInfoListV3Response;
import com.dordeno.dorritro.entity.UCreator;
import com.dordeno.dorritro.entity.UCreatorListResponse;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.dordeno.wecycle.module.db.entity.TemplatePackage;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and no call keeps state outside the TemplateCache stores, so methods can
 * be called in any order.
 */
public class TemplateProxy extends BaseService {

    /**
     * Log tag for most Logger calls in this class, including those made from TemplateCache.
     */
    private static final String TAG = "TemplateProxy";

    /**
     * Builds the "<language>_<country>" value sent as "lang". The language comes from the
     * "system_select_community" setting, or from "system_language" (default "en") when that is
     * empty. For example, an empty first setting, "en" in the second and a country code of "US"
     * give "en_US".
     */
    private static String getLocale() {
        String currentContent = JsonUtils.getString("system_select_community", "");
        if (TextUtils.isEmpty(currentContent)) {
            currentContent = JsonUtils.getString("system_language", "en");
        }
        // getCountryCode is queried again on every call; nothing is cached here.
        return currentContent + "_" + getCountryCode();
    }

    /**
     * Country code read through SimCardUtil with the application context. Every request body here
     * takes its country field from this value, and getTemplateInfoList rewrites some codes
     * afterwards.
     */
    private static String getCountryCode() {
        return SimCardUtil.getCountryCode(AppContext.getContext());
    }

    /**
     * 根据  creatorId  获取用户信息
     */
    public static void getCreatorInfo(String creatorId, RetrofitCallback<UCreator> cb) {
        // The body asks for one user: "uidList" is a one-element array holding creatorId, and
        // "isVcm" is false. A JSONException is only printed, and the request still goes out with
        // whatever keys were set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isVcm", false);
            jsonObject.put("uidList", new JSONArray(Collections.singletonList(creatorId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on an io thread and every callback is delivered on the Android main
        // thread. The Disposable from onSubscribe is not kept, so nothing here can cancel the
        // request once it starts.
        TemplateRequest.requestUserInfoList(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UCreatorListResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UCreatorListResponse response) {
                // With a null cb the response is dropped and nothing else happens.
                if (cb != null) {
                    // A failed response forwards the server's code and message. A successful one
                    // with a missing or empty user list reports code 0. Otherwise only the first
                    // entry of the list is delivered, even if the server returned more.
                    if (response.isSuccess()) {
                        if (response.getData() == null || response.getData().getUserDetailInfoModelList() == null || response.getData().getUserDetailInfoModelList().isEmpty()) {
                            cb.onError(0, "UCreatorListResponse response.getUserDetailInfoModelList().isEmpty ERROR!!!");
                        } else {
                            cb.onSuccess(response.getData().getUserDetailInfoModelList().get(0));
                        }
                    } else {
                        cb.onError(response.getCode(), response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (cb != null) {
                    // Transport and parse failures arrive here with the fixed code 123 and the
                    // throwable's text. RxJava ends the stream with onError instead of onComplete,
                    // so cb.onFinish is not called on this path.
                    cb.onError(123, e.toString());
                }
            }

            @Override
            public void onComplete() {
                if (cb != null) {
                    // Runs after onNext on normal completion, so callers see onSuccess or the
                    // coded onError first and onFinish last.
                    cb.onFinish();
                }
            }
        });
    }

    /**
     * Language setting (default "en") with the fixed suffix "_IN", for example "en_IN". Unlike
     * getLocale, it ignores "system_select_community" and the SIM country.
     */
    private static String getIndiaLocale() {
        return JsonUtils.getString("system_language", "en") + "_IN";
    }


    public static void getTemplate(String ttid, String lang, String tcid, String subTcid, final RetrofitCallback<VidTemplate> cb) {
        // Looks up a single template by its code (ttid) and category ids. The body also carries
        // country, locale and a fixed template version string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("countryCode", getCountryCode());
            jsonObject.put("lang", getLocale());
            // The version goes out as a string here and in getCreatorTemplates, but as an integer
            // in getTemplateInfoList.
            jsonObject.put("templateVersion", String.valueOf(327691));
            jsonObject.put("templateCode", ttid);
            jsonObject.put("tcid", tcid);
            jsonObject.put("subTcid", subTcid);
        } catch (JSONException e) {
            // A failure while filling the body is logged, and the request is still sent with the
            // keys set so far.
            Logger.error(TAG, "[getTemplate] error set request param", e);
        }
        // Only exceptions thrown synchronously while subscribing reach the catch below, and cb
        // hears nothing about them.
        try {
            // No observeOn is applied, so cb runs on the thread where the request emits (the
            // helper subscribes on Schedulers.io()), not on the main thread. Callers that touch
            // views must switch threads themselves.
            TemplateRequest.requestSpecificTemplateInfo(jsonObject).subscribe(new Observer<TemplateProxy.SpecificTemplateInfoResponseExt>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(SpecificTemplateInfoResponseExt specificTemplateInfoResponse) {
                    // A response whose data is null produces no onSuccess, yet onComplete still
                    // calls cb.onFinish. The caller then sees only onFinish.
                    if (cb != null && specificTemplateInfoResponse.data != null) {
                        VidTemplate vidTemplate = new VidTemplate();
                        // titleFromTemplate is used when it is non-empty, otherwise the plain
                        // title. For example, titleFromTemplate "" with title "Party" gives
                        // "Party".
                        if (TextUtils.isEmpty(specificTemplateInfoResponse.data.titleFromTemplate)) {
                            vidTemplate.setTitle(specificTemplateInfoResponse.data.title);
                        } else {
                            vidTemplate.setTitle(specificTemplateInfoResponse.data.titleFromTemplate);
                        }
                        vidTemplate.setDownurl(specificTemplateInfoResponse.data.downUrl);
                        vidTemplate.setId(specificTemplateInfoResponse.data.templateId);
                        // The template code fills three fields: ttid here, templateCode, and the
                        // numeric ttidLong produced by TemplateServiceUtils.hexToLong.
                        vidTemplate.setTtid(specificTemplateInfoResponse.data.templateCode);
                        vidTemplate.setTcid(specificTemplateInfoResponse.data.tcid);
                        vidTemplate.setPreviewurl(specificTemplateInfoResponse.data.previewurl);
                        vidTemplate.setAppmaxcode(specificTemplateInfoResponse.data.appmaxcode);
                        vidTemplate.setAppmincode(specificTemplateInfoResponse.data.appmincode);
                        vidTemplate.setDuration(specificTemplateInfoResponse.data.duration);
                        // The server's subTcid is stored as the subtype.
                        vidTemplate.setSubtype(specificTemplateInfoResponse.data.subTcid);
                        vidTemplate.setTemplateExtend(specificTemplateInfoResponse.data.templateExtend);
                        vidTemplate.setTemplateRule(specificTemplateInfoResponse.data.templateRule);
                        vidTemplate.setTemplateCode(specificTemplateInfoResponse.data.templateCode);
                        vidTemplate.setTtidLong(TemplateServiceUtils.hexToLong(specificTemplateInfoResponse.data.templateCode));
                        vidTemplate.setLang(specificTemplateInfoResponse.data.lang);
                        vidTemplate.setEvent(specificTemplateInfoResponse.data.event);

                        vidTemplate.setExtraInfo(specificTemplateInfoResponse.data.extraInfo);
                        vidTemplate.setTemplateImgLength(specificTemplateInfoResponse.data.templateImgLength);
                        vidTemplate.setTitleFromTemplate(specificTemplateInfoResponse.data.titleFromTemplate);
                        // The intro is taken only from introFromTemplate; the response's plain
                        // intro field is not copied.
                        vidTemplate.setIntro(specificTemplateInfoResponse.data.introFromTemplate);

                        cb.onSuccess(vidTemplate);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (cb != null) {
                        // Errors here carry code -1 and the throwable's message, while the other
                        // callback-based methods use 123 and the full toString text.
                        cb.onError(-1, e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    if (cb != null) {
                        cb.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            String errMsg = "TemplateProxy->api/rest/tc/getSpecificTemplateInfo->e=" + e.getMessage();
        }
    }

    /**
     * Starts a server-side video build from a template and a list of image URLs. The observer
     * receives the raw response, or the failure, on the main thread.
     */
    public static void makeServerVideo(long ttid, int vcmTemplateVersionNumber, String[] arrImg, Observer<MakeServerVideoMediResponse> observerStatus) {

        JSONObject jsonObject = new JSONObject();
        try {

            // The body has the shape
            // {"theme":{"templateCode":<code>,"version":N},"userInputDatas":[...]}.
            // TemplateServiceUtils.longToHex turns the numeric ttid back into the template code
            // string.
            JSONObject MakeServerVideoParamTheme = new JSONObject();
            MakeServerVideoParamTheme.put("templateCode", TemplateServiceUtils.longToHex(ttid));
            // The version number is sent as an integer, unlike the string template version used by
            // the lookup methods.
            MakeServerVideoParamTheme.put("version", vcmTemplateVersionNumber);

            jsonObject.put("theme", MakeServerVideoParamTheme);

            JSONArray MakeServerVideoInputDataArray = new JSONArray();

            // One {"url": ...} object is added per image, in array order. For example,
            // {"a.jpg","b.jpg"} yields [{"url":"a.jpg"},{"url":"b.jpg"}]. arrImg must not be null,
            // and an empty array sends an empty list.
            for (String imageUrl : arrImg) {
                JSONObject url = new JSONObject();
                url.put("url", imageUrl);
                MakeServerVideoInputDataArray.put(url);
            }
            jsonObject.put("userInputDatas", MakeServerVideoInputDataArray);


        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the method returns before anything subscribes, so observerStatus
            // gets no event at all, not even onError.
            return;
        }

        Observable<MakeServerVideoMediResponse> observable;
        try {
            // RequestSigner.signBody signs the body for the path before the call. The retry
            // predicate returns false for every throwable, so a failure goes straight to the
            // observer with no second attempt.
            observable = ApiClient.create(TemplateApi.class, "/api/rest/videopost/makeVideo")
                    .makeVideo(RequestSigner.signBody("/api/rest/videopost/makeVideo", jsonObject))
                    .retry(new Predicate<Throwable>() {
                        @Override
                        public boolean test(Throwable throwable) throws Exception {
                            return false;
                        }
                    });
        } catch (Exception e) {
            Logger.error("PushClientApiProxy", e.getMessage());
            // If building the call throws, the exception is wrapped in Observable.error.
            // observerStatus still receives it through onError, and the caller never has to catch
            // it.
            observable = Observable.error(e);
        }

        // Subscribing starts the request. The observer gets onSubscribe, then the response
        // followed by onComplete or just onError, with delivery on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerStatus);
    }

    /**
     * Asks the server about a build job identified by taskId. It uses the same body signing,
     * no-retry rule, error wrapping and threading as makeServerVideo, and sends {"taskId":
     * taskId}.
     */
    public static void queryServerVideo(long taskId, Observer<QueryServerVideoMediResponse> observer) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
            // As in makeServerVideo, a JSON failure returns without notifying the observer.
            return;
        }

        Observable<QueryServerVideoMediResponse> observable;
        try {
            observable = ApiClient.create(TemplateApi.class, "/api/rest/videopost/makeVideo")
                    .queryResult(RequestSigner.signBody("/api/rest/videopost/makeVideo", jsonObject))
                    .retry(new Predicate<Throwable>() {
                        @Override
                        public boolean test(Throwable throwable) throws Exception {
                            return false;
                        }
                    });
        } catch (Exception e) {
            Logger.error("PushClientApiProxy", e.getMessage());
            observable = Observable.error(e);
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Pages through one creator's templates. pageNum and pageSize are sent as the given strings,
     * and applyPagination, applyTopRule and ignoreMinCode are always true. cbCount receives the
     * server's total count and cb receives the mapped page, both on the main thread.
     */
    public static void getCreatorTemplates(String pagesize, String startIndexNew, String currVersion, String creatorId, final RetrofitCallback<TemplatePackage> cb, final RetrofitCallback<Integer> cbCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("countryCode", getCountryCode());
            jsonObject.put("lang", getLocale());
            jsonObject.put("templateVersion", String.valueOf(327691));
            jsonObject.put("applyPagination", true);
            jsonObject.put("applyTopRule", true);
            jsonObject.put("pageNum", startIndexNew);
            jsonObject.put("pageSize", pagesize);
            jsonObject.put("ignoreMinCode", true);
            jsonObject.put("creatorId", creatorId);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request goes out with the keys already set.
            e.printStackTrace();
        }

        // The response uses the same model as the group listings, so the row copy below matches
        // the one in getTemplatePackages.
        TemplateRequest.requestCreatorTemplateList(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SpecificTemplateGroupResponseExt>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SpecificTemplateGroupResponseExt response) {
                // cbCount is called only inside this check, so with a null cb no count is reported
                // either.
                if (cb != null) {
                    List<TemplatePackage.TemplatelistBean> list = new ArrayList<>();
                    if (cbCount != null) {
                        // The count is reported before the list, and even when dataList is null.
                        // In that case cb gets no onSuccess, only onFinish on completion.
                        cbCount.onSuccess(response.count);
                    }

                    if (response.dataList == null) {

                        return;
                    }

                    // Each server row becomes one TemplatelistBean, in server order. The copy
                    // takes the template-level variants for icon, title and intro, stores
                    // templateCode as both ttid and templateCode, and turns the integer size into
                    // a string, so 2048 becomes "2048".
                    for (SpecificTemplateGroupResponseExt.Data d : response.dataList) {
                        TemplatePackage.TemplatelistBean templatelistBean = new TemplatePackage.TemplatelistBean();
                        templatelistBean.setOrderno(d.orderNo);
                        templatelistBean.setAppmincode(d.appmincode);
                        templatelistBean.setAppmaxcode(d.appmaxcode);
                        templatelistBean.setAppmincodeFromTemplate(d.appmincodeFromTemplate);
                        templatelistBean.setAppmaxcodeFromTemplate(d.appmaxcodeFromTemplate);
                        templatelistBean.setIcon(d.iconFromTemplate);
                        templatelistBean.setSubTcid(d.subTcid);
                        templatelistBean.setShowImage(d.showImg);
                        templatelistBean.setTitle(d.titleFromTemplate);
                        templatelistBean.setTemplateImgLength(d.templateImgLength);
                        templatelistBean.setTemplateExtend(d.templateExtend);
                        templatelistBean.setTemplateurl(d.downUrl);
                        templatelistBean.setPoints(d.points);
                        templatelistBean.setDuration(d.duration);
                        templatelistBean.setAudioFlag(d.audioFlag);
                        templatelistBean.setIntro(d.introFromTemplate);
                        templatelistBean.setTemplateTextLength(d.templateTextLength);
                        templatelistBean.setPreviewtype(d.previewtype);

                        templatelistBean.setLang(d.lang);
                        templatelistBean.setEvent(d.event);

                        templatelistBean.setHeight(d.height);
                        // The server's version number goes into the bean's ver field.
                        templatelistBean.setVer(d.version);
                        templatelistBean.setPreviewurl(d.previewurl);
                        templatelistBean.setScenecode(d.sceneCode);
                        templatelistBean.setAuthor(d.author);
                        templatelistBean.setTtid(d.templateCode);

                        templatelistBean.setLikecount(d.likecount);
                        templatelistBean.setSize(String.valueOf(d.size));
                        templatelistBean.setPublishtime(d.publishTime);
                        templatelistBean.setWidth(d.width);
                        templatelistBean.setTcid(d.tcid);

                        templatelistBean.setEventFromTemplateInfo(d.eventFromTemplateInfo);
                        templatelistBean.setTemplateCode(d.templateCode);
                        templatelistBean.setTemplateRule(d.templateRule);
                        templatelistBean.setTitleFromTemplate(d.titleFromTemplate);
                        templatelistBean.setNewFlag(d.newFlag);
                        templatelistBean.setHotFlag(d.hotFlag);
                        templatelistBean.setRecommendFlag(d.recommendFlag);

                        templatelistBean.setExtendFromTemplateInfoCountry(d.extendFromTemplateInfoCountry);

                        // Creator fields are copied one to one, so each bean carries the profile
                        // data the server attached to its row.
                        templatelistBean.setCreatorAddress(d.creatorAddress);
                        templatelistBean.setCreatorAvatarUrl(d.creatorAvatarUrl);
                        templatelistBean.setCreatorBirthday(d.creatorBirthday);
                        templatelistBean.setCreatorCountry(d.creatorCountry);
                        templatelistBean.setCreatorExtendInfo(d.creatorExtendInfo);
                        templatelistBean.setCreatorGender(d.creatorGender);
                        templatelistBean.setCreatorId(d.creatorId);
                        templatelistBean.setCreatorLanguage(d.creatorLanguage);
                        templatelistBean.setCreatorName(d.creatorName);
                        templatelistBean.setTraceId(d.traceId);

                        list.add(templatelistBean);
                    }

                    // A page whose dataList is empty still yields onSuccess, with an empty
                    // template list.
                    TemplatePackage templatePackage = new TemplatePackage();
                    templatePackage.setTemplatelist(list);

                    cb.onSuccess(templatePackage);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (cb != null) {
                    // Failures use the fixed code 123, and onFinish does not follow them.
                    cb.onError(123, e.toString());
                }
            }

            @Override
            public void onComplete() {
                if (cb != null) {
                    cb.onFinish();
                }
            }
        });
    }

    /**
     * Returns the request as an Observable without subscribing or choosing threads, so the caller
     * decides both. The raw Map keeps value types: tcid, subTcid and templateVersion go out as
     * integers, while pageSize and pageNum go out as the given strings.
     */
    public static Observable<TemplateInfoListV3Response> getTemplateInfoList(int tcId, int subTcId, String num, String startIndex, String currVersion) {
        Map content = new HashMap();
        content.put("countryCode", getCountryCode());
        content.put("lang", getLocale());
        content.put("tcid", tcId);
        content.put("pageSize", num);
        content.put("pageNum", startIndex);
        // A subTcId of -1 means the subTcid key is left out entirely rather than sent.
        if (subTcId != -1) {
            content.put("subTcid", subTcId);
        }
        content.put("templateVersion", 327691);
        // The key was put above, so this branch runs on every call. Only the first matching
        // pattern in the chain is replaced, for all its occurrences. For example, "hie" becomes
        // "hi" and "tae" becomes "ta", while a code matching none of the patterns is put back
        // unchanged.
        if (content.containsKey("countryCode")) {
            String countryCode = content.get("countryCode").toString();
            if (countryCode.contains("hie")) {
                content.put("countryCode", countryCode.replace("hie", "hi"));
            } else if (countryCode.contains("tee")) {
                content.put("countryCode", countryCode.replace("tee", "te"));
            } else if (countryCode.contains("tae")) {
                content.put("countryCode", countryCode.replace("tae", "ta"));
            } else if (countryCode.contains("mle")) {
                content.put("countryCode", countryCode.replace("mle", "ml"));
            } else {
                content.put("countryCode", countryCode);
            }
        }
        // new JSONObject(content) builds the body from the map entries, and
        // TemplateRequests.getTemplateInfoListV3 turns it into the network Observable.
        return TemplateRequests.getTemplateInfoListV3(new JSONObject(content));
    }

    /**
     * Loads one page of a template group and reports it to cb on the main thread, serving a cached
     * copy alongside the network result. sdkversion is sent as the template version and groupCode
     * as the long value under "groupCodes".
     */
    public static void getTemplatePackages(final long groupCode, String pagesize, String startIndexNew, String sdkversion, String currVersion, final RetrofitCallback<TemplatePackage> cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("countryCode", getCountryCode());
            jsonObject.put("lang", getLocale());
            jsonObject.put("groupCodes", groupCode);
            jsonObject.put("templateVersion", sdkversion);
            jsonObject.put("applyPagination", true);
            jsonObject.put("applyTopRule", true);
            jsonObject.put("pageNum", startIndexNew);
            jsonObject.put("pageSize", pagesize);
            jsonObject.put("ignoreMinCode", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // params is the exact request JSON and serves as both the cache lookup key and the save
        // key. Any change to the body above therefore changes which cache entry is read and
        // written.
        final JSONObject params = jsonObject;
        // mergeWith subscribes to the network request and the cache read together and forwards
        // items from both. Either may arrive first, so cb can get onSuccess twice, then onFinish
        // once both sides have completed. A network error ends the merged stream with onError even
        // when a cached item was already delivered.
        TemplateRequest.requestSpecificTemplateGroup(jsonObject)
                .mergeWith(Observable.create(new ObservableOnSubscribe<SpecificTemplateGroupResponseExt>() {
                    @Override
                    public void subscribe(ObservableEmitter<SpecificTemplateGroupResponseExt> e) throws Exception {
                        // The cache is read with the update time "-1", which only matches a page
                        // saved with "-1". If the stored time for this group is anything else,
                        // getSpecificTemplateCache clears the group's cached pages and nothing is
                        // emitted.
                        SpecificTemplateGroupResponseExt data = TemplateCache.getSpecificTemplateCache(params, String.valueOf(groupCode), "-1");
                        if (data != null) {
                            e.onNext(data);
                        }
                        // onComplete is always sent, so the merged stream can finish as soon as
                        // the network side does.
                        e.onComplete();
                    }
                }))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SpecificTemplateGroupResponseExt>() {
            // The last response delivered to cb by this subscription. It is used to drop a later
            // emission equal to it, such as a network result matching the cached one.
            public SpecificTemplateGroupResponseExt lastResponse;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SpecificTemplateGroupResponseExt response) {
                if (cb != null) {
                    List<TemplatePackage.TemplatelistBean> list = new ArrayList<>();

                    // A response without dataList is ignored: no onSuccess, no lastResponse update
                    // and no cache write.
                    if (response.dataList == null) {

                        return;
                    }
                    // isSameSpecificGroup returns false while lastResponse is still null, so the
                    // first emission always gets through. A later one that is equal field by field
                    // is dropped.
                    if (TemplateCache.isSameSpecificGroup(lastResponse, response)) {

                        return;
                    }

                    // This is the same row-to-bean copy as in getCreatorTemplates and
                    // getTemplatePackagesCached. A field added to one copy has to be added to the
                    // others for the beans to stay alike.
                    for (SpecificTemplateGroupResponseExt.Data d : response.dataList) {
                        TemplatePackage.TemplatelistBean templatelistBean = new TemplatePackage.TemplatelistBean();
                        templatelistBean.setOrderno(d.orderNo);
                        templatelistBean.setAppmincode(d.appmincode);
                        templatelistBean.setAppmaxcode(d.appmaxcode);
                        templatelistBean.setAppmincodeFromTemplate(d.appmincodeFromTemplate);
                        templatelistBean.setAppmaxcodeFromTemplate(d.appmaxcodeFromTemplate);
                        templatelistBean.setIcon(d.iconFromTemplate);
                        templatelistBean.setSubTcid(d.subTcid);
                        templatelistBean.setShowImage(d.showImg);
                        templatelistBean.setTitle(d.titleFromTemplate);
                        templatelistBean.setTemplateImgLength(d.templateImgLength);
                        templatelistBean.setTemplateExtend(d.templateExtend);
                        templatelistBean.setTemplateurl(d.downUrl);
                        templatelistBean.setPoints(d.points);
                        templatelistBean.setDuration(d.duration);
                        templatelistBean.setAudioFlag(d.audioFlag);
                        templatelistBean.setIntro(d.introFromTemplate);
                        templatelistBean.setTemplateTextLength(d.templateTextLength);
                        templatelistBean.setPreviewtype(d.previewtype);

                        templatelistBean.setLang(d.lang);
                        templatelistBean.setEvent(d.event);

                        templatelistBean.setHeight(d.height);
                        templatelistBean.setVer(d.version);
                        templatelistBean.setPreviewurl(d.previewurl);
                        templatelistBean.setScenecode(d.sceneCode);
                        templatelistBean.setAuthor(d.author);
                        templatelistBean.setTtid(d.templateCode);

                        templatelistBean.setLikecount(d.likecount);
                        templatelistBean.setSize(String.valueOf(d.size));
                        templatelistBean.setPublishtime(d.publishTime);
                        templatelistBean.setWidth(d.width);
                        templatelistBean.setTcid(d.tcid);

                        templatelistBean.setEventFromTemplateInfo(d.eventFromTemplateInfo);
                        templatelistBean.setTemplateCode(d.templateCode);
                        templatelistBean.setTemplateRule(d.templateRule);
                        templatelistBean.setTitleFromTemplate(d.titleFromTemplate);
                        templatelistBean.setNewFlag(d.newFlag);
                        templatelistBean.setHotFlag(d.hotFlag);
                        templatelistBean.setRecommendFlag(d.recommendFlag);

                        templatelistBean.setExtendFromTemplateInfoCountry(d.extendFromTemplateInfoCountry);

                        templatelistBean.setCreatorAddress(d.creatorAddress);
                        templatelistBean.setCreatorAvatarUrl(d.creatorAvatarUrl);
                        templatelistBean.setCreatorBirthday(d.creatorBirthday);
                        templatelistBean.setCreatorCountry(d.creatorCountry);
                        templatelistBean.setCreatorExtendInfo(d.creatorExtendInfo);
                        templatelistBean.setCreatorGender(d.creatorGender);
                        templatelistBean.setCreatorId(d.creatorId);
                        templatelistBean.setCreatorLanguage(d.creatorLanguage);
                        templatelistBean.setCreatorName(d.creatorName);
                        templatelistBean.setTraceId(d.traceId);

                        list.add(templatelistBean);
                    }

                    TemplatePackage templatePackage = new TemplatePackage();
                    templatePackage.setTemplatelist(list);

                    cb.onSuccess(templatePackage);
                    // This is recorded after delivery, so the next emission is compared with what
                    // the caller actually received.
                    lastResponse = response;

                    // The stored copy is re-read and overwritten only when it differs, so a
                    // cache-sourced emission, which equals the stored copy, causes no write. If
                    // the stored time is not "-1", the read itself clears the group's pages, and
                    // the save below then stores this response and resets the time to "-1".
                    SpecificTemplateGroupResponseExt currentCacheData = TemplateCache.getSpecificTemplateCache(params, String.valueOf(groupCode), "-1");
                    if (!TemplateCache.isSameSpecificGroup(response, currentCacheData)) {
                        TemplateCache.saveSpecificTemplateCache(params, String.valueOf(groupCode), "-1", response);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                if (cb != null) {
                    // Any error, from the network or from the cache read inside the merge, reaches
                    // cb as code 123.
                    cb.onError(123, e.toString());
                }
            }

            @Override
            public void onComplete() {
                if (cb != null) {
                    cb.onFinish();
                }
            }
        });
    }

    /**
     * A variant of getTemplatePackages whose cache use is chosen by the caller. doCache false
     * means network only; otherwise lastPackageUpdateTime selects cache-only, or network merged
     * with cache. Results are delivered on an io thread, not the main thread.
     */
    public static void getTemplatePackagesCached(final long groupCode, boolean doCache, final String lastPackageUpdateTime, String pagesize, String startIndexNew, String sdkversion, String currVersion, int topType, boolean templateSortEnable, String templateCode, int sortSize, int tagSize, final RetrofitCallback<TemplatePackage> cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("countryCode", getCountryCode());
            jsonObject.put("lang", getLocale());
            jsonObject.put("groupCodes", groupCode);
            jsonObject.put("templateVersion", sdkversion);
            jsonObject.put("applyPagination", true);
            jsonObject.put("applyTopRule", true);
            jsonObject.put("pageNum", startIndexNew);
            jsonObject.put("pageSize", pagesize);
            jsonObject.put("ignoreMinCode", true);
            jsonObject.put("limit", false);

            // The ranking options go into a nested object. For example, topType 3 and sortSize 5
            // produce "specialQueryParam":{"topNum":3,...,"classTopNum":5,...} alongside the UV
            // sort flag, templateCode and tagsTopNum.
            JSONObject specialQueryParamJsonObject = new JSONObject();
            specialQueryParamJsonObject.put("topNum", topType);
            specialQueryParamJsonObject.put("enableTemplateUVSort", templateSortEnable);
            specialQueryParamJsonObject.put("templateCode", templateCode);
            specialQueryParamJsonObject.put("classTopNum", sortSize);
            specialQueryParamJsonObject.put("tagsTopNum", tagSize);
            jsonObject.put("specialQueryParam", specialQueryParamJsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<SpecificTemplateGroupResponseExt> observable;
        Logger.debug(TAG, "requestTemplate content= " + jsonObject.toString());
        final JSONObject params = jsonObject;
        // With doCache false nothing is read from the cache, yet onNext below still saves the
        // response under lastPackageUpdateTime.
        if (!doCache) {
            Logger.debug(TAG, "requestTemplate 不能用 cache 。。。 ");
            observable = TemplateRequest.requestSpecificTemplateGroup(jsonObject);
        } else {
            Logger.debug(TAG, "requestTemplate lastPackageUpdateTime= " + lastPackageUpdateTime);

            SpecificTemplateGroupResponseExt specificTemplateGroupResponseExt = null;
            // An empty time skips the read, which leaves the result null and selects the merged
            // path below.
            if (!TextUtils.isEmpty(lastPackageUpdateTime)) {
                specificTemplateGroupResponseExt = TemplateCache.getSpecificTemplateCache(params, String.valueOf(groupCode), lastPackageUpdateTime);

            }

            // A time of "-1" always takes the network-plus-cache path, even when a cached copy
            // exists. Any other time takes it only when the read above found nothing, either
            // because the stored time changed or because there is no entry for this exact request.
            // A hit with any other time becomes a cache-only stream and makes no network call.
            if ("-1".equals(lastPackageUpdateTime) || specificTemplateGroupResponseExt == null) {
                // 移动端本地缓存失效，走带本地缓存的线上请求
                Logger.debug(TAG, "requestTemplate mergeWith 逻辑，会走到线上 >>>");
                observable = TemplateRequest.requestSpecificTemplateGroup(jsonObject)
                        .mergeWith(Observable.create(new ObservableOnSubscribe<SpecificTemplateGroupResponseExt>() {
                            @Override
                            public void subscribe(ObservableEmitter<SpecificTemplateGroupResponseExt> e) throws Exception {
                                // Inside the merge the cache is read again with the same time.
                                // With an empty time this returns null and clears the group's
                                // cached pages, so only the network item arrives.
                                SpecificTemplateGroupResponseExt data = TemplateCache.getSpecificTemplateCache(params, String.valueOf(groupCode), lastPackageUpdateTime);
                                if (data != null) {
                                    e.onNext(data);
                                }
                                e.onComplete();
                            }
                        }));

            } else {
                // 移动端本地缓存有效，直接从本地拿缓存
                Logger.debug(TAG, "requestTemplate 只用缓存 >>>");
                // The single cached response is emitted and the stream completes, giving cb one
                // onSuccess followed by onFinish.
                observable = Observable.just(specificTemplateGroupResponseExt);
            }
        }

        // Both subscribeOn and observeOn use Schedulers.io(), so cb runs off the main thread.
        // Callers that update views must post to the main thread themselves.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<SpecificTemplateGroupResponseExt>() {
                    // The last response delivered by this subscription. It drops a network result
                    // identical to the cached one already handed over.
                    public SpecificTemplateGroupResponseExt lastResponse;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SpecificTemplateGroupResponseExt response) {
                        if (cb != null) {
                            List<TemplatePackage.TemplatelistBean> list = new ArrayList<>();

                            if (response.dataList == null) {

                                return;
                            }
                            // The first emission always passes because lastResponse starts out
                            // null. After that, an equal emission is skipped without a cache
                            // write.
                            if (TemplateCache.isSameSpecificGroup(lastResponse, response)) {

                                return;
                            }

                            // This is the same row copy as in the other two loaders, and it must
                            // be kept in step with them.
                            for (SpecificTemplateGroupResponseExt.Data d : response.dataList) {
                                TemplatePackage.TemplatelistBean templatelistBean = new TemplatePackage.TemplatelistBean();
                                templatelistBean.setOrderno(d.orderNo);
                                templatelistBean.setAppmincode(d.appmincode);
                                templatelistBean.setAppmaxcode(d.appmaxcode);
                                templatelistBean.setAppmincodeFromTemplate(d.appmincodeFromTemplate);
                                templatelistBean.setAppmaxcodeFromTemplate(d.appmaxcodeFromTemplate);
                                templatelistBean.setIcon(d.iconFromTemplate);
                                templatelistBean.setSubTcid(d.subTcid);
                                templatelistBean.setShowImage(d.showImg);
                                templatelistBean.setTitle(d.titleFromTemplate);
                                templatelistBean.setTemplateImgLength(d.templateImgLength);
                                templatelistBean.setTemplateExtend(d.templateExtend);
                                templatelistBean.setTemplateurl(d.downUrl);
                                templatelistBean.setPoints(d.points);
                                templatelistBean.setDuration(d.duration);
                                templatelistBean.setAudioFlag(d.audioFlag);
                                templatelistBean.setIntro(d.introFromTemplate);
                                templatelistBean.setTemplateTextLength(d.templateTextLength);
                                templatelistBean.setPreviewtype(d.previewtype);

                                templatelistBean.setLang(d.lang);
                                templatelistBean.setEvent(d.event);

                                templatelistBean.setHeight(d.height);
                                templatelistBean.setVer(d.version);
                                templatelistBean.setPreviewurl(d.previewurl);
                                templatelistBean.setScenecode(d.sceneCode);
                                templatelistBean.setAuthor(d.author);
                                templatelistBean.setTtid(d.templateCode);

                                templatelistBean.setLikecount(d.likecount);
                                templatelistBean.setSize(String.valueOf(d.size));
                                templatelistBean.setPublishtime(d.publishTime);
                                templatelistBean.setWidth(d.width);
                                templatelistBean.setTcid(d.tcid);

                                templatelistBean.setEventFromTemplateInfo(d.eventFromTemplateInfo);
                                templatelistBean.setTemplateCode(d.templateCode);
                                templatelistBean.setTemplateRule(d.templateRule);
                                templatelistBean.setTitleFromTemplate(d.titleFromTemplate);
                                templatelistBean.setNewFlag(d.newFlag);
                                templatelistBean.setHotFlag(d.hotFlag);
                                templatelistBean.setRecommendFlag(d.recommendFlag);

                                templatelistBean.setExtendFromTemplateInfoCountry(d.extendFromTemplateInfoCountry);

                                templatelistBean.setCreatorAddress(d.creatorAddress);
                                templatelistBean.setCreatorAvatarUrl(d.creatorAvatarUrl);
                                templatelistBean.setCreatorBirthday(d.creatorBirthday);
                                templatelistBean.setCreatorCountry(d.creatorCountry);
                                templatelistBean.setCreatorExtendInfo(d.creatorExtendInfo);
                                templatelistBean.setCreatorGender(d.creatorGender);
                                templatelistBean.setCreatorId(d.creatorId);
                                templatelistBean.setCreatorLanguage(d.creatorLanguage);
                                templatelistBean.setCreatorName(d.creatorName);
                                templatelistBean.setTraceId(d.traceId);

                                list.add(templatelistBean);
                            }

                            TemplatePackage templatePackage = new TemplatePackage();
                            templatePackage.setTemplatelist(list);

                            cb.onSuccess(templatePackage);
                            lastResponse = response;

                            // The re-read uses the caller's lastPackageUpdateTime. In the
                            // cache-only path the stored copy equals the emitted one, so nothing
                            // is written. A new network result is saved with that time, which
                            // becomes the group's stored time.
                            SpecificTemplateGroupResponseExt currentCacheData = TemplateCache.getSpecificTemplateCache(params, String.valueOf(groupCode), lastPackageUpdateTime);
                            if (!TemplateCache.isSameSpecificGroup(response, currentCacheData)) {
                                TemplateCache.saveSpecificTemplateCache(params, String.valueOf(groupCode), lastPackageUpdateTime, response);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (cb != null) {
                            cb.onError(123, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (cb != null) {
                            cb.onFinish();
                        }
                    }
                });
    }

    /**
     * Loads the group list for the given params and reports it to cb on an io thread, merging the
     * network call with the single stored group list. The params map becomes both the request body
     * and the cache key.
     */
    public static void getTemplateGroups(Map<String, Object> params, final RetrofitCallback<TemplatePackageList> cb) {
        JSONObject jsonObject = new JSONObject(params);
        // This is the same object as jsonObject. It is the key for the cache check and the cache
        // write after delivery.
        final JSONObject finalJsonObject = jsonObject;
        ((TemplateRequests) null).getTemplateGroupListV2(jsonObject)
                .mergeWith(Observable.create(new ObservableOnSubscribe<TemplateGroupListResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<TemplateGroupListResponse> e) throws Exception {
                        // getGroupCache returns the stored list only when the stored request
                        // string equals this request's string, so a list cached for other params
                        // is not emitted.
                        TemplateGroupListResponse data = TemplateCache.getGroupCache(jsonObject);
                        if (data != null) {
                            e.onNext(data);
                        }
                        e.onComplete();
                    }
                }))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<TemplateGroupListResponse>() {
            // The last list delivered to cb. It drops a second emission equal to it, such as a
            // network list matching the cached one.
            public TemplateGroupListResponse lastResponse;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(TemplateGroupListResponse response) {
                if (cb != null) {
                    List<TemplatePackageList.TemplateGroupListBean> list = new ArrayList<>();

                    // A null response is skipped entirely and is neither recorded nor cached.
                    if (response == null) {

                        return;
                    }
                    // An emission equal to the last delivered list is dropped, so matching cached
                    // and network lists reach cb only once.
                    if (TemplateCache.isSameGroupList(lastResponse, response)) {
                        return;
                    }

                    // A list without dataList still counts as a result. cb gets an empty
                    // TemplatePackageList, and the response is recorded and cached like any other.
                    if (response.dataList == null) {
                        TemplatePackageList templatePackageList = new TemplatePackageList();
                        templatePackageList.setTemplateGroupListBeanList(list);

                        cb.onSuccess(templatePackageList);
                    } else {
                        for (TemplateGroupListResponse.Data d : response.dataList) {
                            TemplatePackageList.TemplateGroupListBean templateGroupListBean = new TemplatePackageList.TemplateGroupListBean();
                            // The expire time is stored as the String.valueOf text of the server
                            // value.
                            templateGroupListBean.setExpiretime(String.valueOf(d.expiretime));
                            templateGroupListBean.setNewcount(d.newcount);
                            templateGroupListBean.setOrderno(d.orderNo);
                            templateGroupListBean.setIcon(d.icon);
                            templateGroupListBean.setBanner(d.banner);
                            templateGroupListBean.setTitle(d.title);
                            templateGroupListBean.setGroupcode(d.groupCode);
                            templateGroupListBean.setSize(d.size);
                            // The publish time comes from the "packageModifyTime" key of the
                            // extend JSON string, so extend {"packageModifyTime":"42"} gives "42".
                            // A missing key, unparsable extend text or a null extend gives "0",
                            // and an empty value leaves the publish time unset.
                            if (d.extend != null) {
                                try {
                                    // This local shadows the request JSON inside the loop. The
                                    // cache calls below use finalJsonObject instead.
                                    JSONObject jsonObject = new JSONObject(d.extend);
                                    String packageModifyTime = jsonObject.getString("packageModifyTime");
                                    if (!TextUtils.isEmpty(packageModifyTime)) {
                                        templateGroupListBean.setPublishtime(packageModifyTime);
                                    }
                                } catch (JSONException e) {
                                    templateGroupListBean.setPublishtime("0");
                                }
                            } else {
                                templateGroupListBean.setPublishtime("0");
                            }

                            templateGroupListBean.setIntro(d.intro);
                            templateGroupListBean.setLang(d.lang);
                            templateGroupListBean.setEvent(d.event);
                            list.add(templateGroupListBean);
                        }
                        TemplatePackageList templatePackageList = new TemplatePackageList();
                        templatePackageList.setTemplateGroupListBeanList(list);

                        cb.onSuccess(templatePackageList);
                    }
                    // The list is recorded whether it came with rows or without, so an equal
                    // follow-up emission is dropped in both cases.
                    lastResponse = response;
                    // Only a list that differs from the stored one is written, replacing the
                    // single stored group list and its key with this request's.
                    TemplateGroupListResponse currentCacheData = TemplateCache.getGroupCache(finalJsonObject);
                    if (!TemplateCache.isSameGroupList(response, currentCacheData)) {
                        TemplateCache.saveGroupCache(finalJsonObject, response);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (cb != null) {
                    cb.onError(123, e.toString());
                }
            }

            @Override
            public void onComplete() {
                if (cb != null) {
                    cb.onFinish();
                }
            }
        });
    }

    /**
     * Searches templates by keyword, requesting page pageNo (1 is the first). The country is sent
     * under "country", not "countryCode". Results are delivered on the main thread.
     */
    public static void searchTemplates(String input, int pageNo, int pageSize, final RetrofitCallback<SearchTemplateRespExt> cb) {
        // "model" is sent as an empty string. A JSONException is only printed, and the request
        // goes out with the keys already set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("country", getCountryCode());
            jsonObject.put("lang", getLocale());
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("keyword", input);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("model", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "searchTemplates content= " + jsonObject.toString());
        // Each response is passed to cb unchanged, with no mapping, deduplication or cache use.
        TemplateRequest.requestSearchTemplate(jsonObject)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchTemplateRespExt>() {
                    public SearchTemplateRespExt lastResponse;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SearchTemplateRespExt response) {
                        if (cb != null) {
                            cb.onSuccess(response);
                            lastResponse = response;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (cb != null) {
                            // Failures use the fixed code 123, and onFinish does not follow them.
                            cb.onError(123, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (cb != null) {
                            cb.onFinish();
                        }
                    }
                });
    }


    /**
     * Each builder turns a request JSON into a Retrofit call on TemplateService. Each logs the
     * path and content and subscribes on Schedulers.io(). Any exception thrown while building the
     * call becomes Observable.error, so callers always get an Observable and see failures through
     * onError.
     */
    public static class TemplateRequest extends TemplateRequests {
        /**
         * Only this builder sends the JSON as a POST body made by RequestSigner.buildBody; the
         * others flatten it into a query map with QueryParams.toQueryMap.
         */
        public static Observable<UCreatorListResponse> requestUserInfoList(@NonNull JSONObject content) {
            Logger.debug("DordeNoHttpCore", "TemplateProxy->" + TemplateService.USER_INFO_LIST_PATH + "->content=" + content);
            Observable<UCreatorListResponse> observable;
            try {
                // ApiClient.create receives the service interface together with the path of the
                // endpoint being called.
                observable = ApiClient.create(TemplateService.class, TemplateService.USER_INFO_LIST_PATH)
                        .fetchUserInfoList(RequestSigner.buildBody(TemplateService.USER_INFO_LIST_PATH, content, false))
                        .subscribeOn(Schedulers.io());
            } catch (Exception e) {
                String errMsg = "TemplateProxy->" + TemplateService.USER_INFO_LIST_PATH + "->e=" + e.getMessage();
                Logger.warn("DordeNoHttpCore", errMsg, e);
                // Returning an error Observable keeps getCreatorInfo's single code path: the
                // failure arrives in onError with code 123.
                observable = Observable.error(e);
            }
            return observable;
        }

        /**
         * GET request for one creator's templates; the response is read with the group model.
         */
        public static Observable<SpecificTemplateGroupResponseExt> requestCreatorTemplateList(@NonNull JSONObject content) {
            Logger.debug("DordeNoHttpCore", "TemplateProxy->" + TemplateService.CREATOR_TEMPLATE_LIST_PATH + "->content=" + content);
            Observable<SpecificTemplateGroupResponseExt> observable;
            try {
                observable = ApiClient.create(TemplateService.class, TemplateService.CREATOR_TEMPLATE_LIST_PATH)
                        .fetchCreatorTemplateList(QueryParams.toQueryMap(TemplateService.CREATOR_TEMPLATE_LIST_PATH, content, false))
                        .subscribeOn(Schedulers.io());
            } catch (Exception e) {
                String errMsg = "TemplateProxy->" + TemplateService.CREATOR_TEMPLATE_LIST_PATH + "->e=" + e.getMessage();
                Logger.warn("DordeNoHttpCore", errMsg, e);
                observable = Observable.error(e);
            }
            return observable;
        }

        /**
         * Shared by both package loaders. The path here has no leading slash, unlike the creator
         * and search paths.
         */
        public static Observable<SpecificTemplateGroupResponseExt> requestSpecificTemplateGroup(@NonNull JSONObject content) {
            Logger.debug("DordeNoHttpCore", "TemplateProxy->api/rest/tc/getSpecificTemplateGroupV2->content=" + content);
            Observable<SpecificTemplateGroupResponseExt> observable;
            try {
                observable = ApiClient.create(TemplateService.class, "api/rest/tc/getSpecificTemplateGroupV2")
                        .fetchSpecificTemplateGroup(QueryParams.toQueryMap("api/rest/tc/getSpecificTemplateGroupV2", content, false))
                        .subscribeOn(Schedulers.io());
            } catch (Exception e) {
                String errMsg = "TemplateProxy->api/rest/tc/getSpecificTemplateGroupV2->e=" + e.getMessage();
                Logger.warn("DordeNoHttpCore", errMsg, e);
                observable = Observable.error(e);
            }
            return observable;
        }

        /**
         * Used by getTemplate to fetch one template's details as a GET query.
         */
        public static Observable<SpecificTemplateInfoResponseExt> requestSpecificTemplateInfo(@NonNull JSONObject content) {
            Logger.debug("DordeNoHttpCore", "TemplateProxy->api/rest/tc/getSpecificTemplateInfoV2->content=" + content);
            Observable<SpecificTemplateInfoResponseExt> observable;
            try {
                observable = ApiClient.create(TemplateService.class, "api/rest/tc/getSpecificTemplateInfoV2")
                        .fetchSpecificTemplateInfo(QueryParams.toQueryMap("api/rest/tc/getSpecificTemplateInfoV2", content, false))
                        .subscribeOn(Schedulers.io());
            } catch (Exception e) {
                String errMsg = "TemplateProxy->api/rest/tc/getSpecificTemplateInfoV2->e=" + e.getMessage();
                Logger.warn("DordeNoHttpCore", errMsg, e);
                observable = Observable.error(e);
            }
            return observable;
        }

        /**
         * Used by searchTemplates. The content is flattened into query parameters like the other
         * GET builders.
         */
        public static Observable<SearchTemplateRespExt> requestSearchTemplate(JSONObject content) {
            Logger.debug("DordeNoHttpCore", "TemplateProxy->" + TemplateService.SEARCH_TEMPLATE_PATH + "->content=" + content);
            Observable<SearchTemplateRespExt> observable;
            try {
                observable = ApiClient.create(TemplateService.class, TemplateService.SEARCH_TEMPLATE_PATH)
                        .fetchSearchTemplate(QueryParams.toQueryMap(TemplateService.SEARCH_TEMPLATE_PATH, content, false))
                        .subscribeOn(Schedulers.io());
            } catch (Exception e) {
                String errMsg = "TemplateProxy->" + TemplateService.SEARCH_TEMPLATE_PATH + "->e=" + e.getMessage();
                Logger.warn("DordeNoHttpCore", errMsg, e);
                observable = Observable.error(e);
            }
            return observable;
        }
    }


    /**
     * Retrofit resolves a path that begins with "/" from the host root, and a path without it
     * relative to the base URL's own path.
     */
    public interface TemplateService {
        String CREATOR_TEMPLATE_LIST_PATH = "/api/rest/tc/getCreatorTemplateList";
        String USER_INFO_LIST_PATH = "/api/rest/ucenter/v2/infoList";
        String SEARCH_TEMPLATE_PATH = "/api/rest/tc/searchTemplate";

        /**
         * POST with a prebuilt body; the GET methods below send every map entry as a query
         * parameter.
         */
        @POST(USER_INFO_LIST_PATH)
        Observable<UCreatorListResponse> fetchUserInfoList(@Body RequestBody data);

        @GET("api/rest/tc/getSpecificTemplateGroupV2")
        Observable<SpecificTemplateGroupResponseExt> fetchSpecificTemplateGroup(@QueryMap Map<String, Object> content);

        @GET("api/rest/tc/getSpecificTemplateInfoV2")
        Observable<SpecificTemplateInfoResponseExt> fetchSpecificTemplateInfo(@QueryMap Map<String, Object> content);

        @GET(SEARCH_TEMPLATE_PATH)
        Observable<SearchTemplateRespExt> fetchSearchTemplate(@QueryMap Map<String, Object> content);

        @GET(CREATOR_TEMPLATE_LIST_PATH)
        Observable<SpecificTemplateGroupResponseExt> fetchCreatorTemplateList(@QueryMap Map<String, Object> content);
    }


    /**
     * Gson model for the single-template response; getTemplate copies a subset of Data into a
     * VidTemplate.
     */
    public static class SpecificTemplateInfoResponseExt {

        /**
         * This is null when the response has no "data" object, and getTemplate then emits no
         * onSuccess.
         */
        @SerializedName("data")
        public Data data;

        @Keep
        public class Data {

            @SerializedName("managerId")
            public long managerId;
            @SerializedName("state")
            public int state;
            @SerializedName("templateId")
            public int templateId;
            @SerializedName("templateCode")
            public String templateCode;
            @SerializedName("tmplId")
            public int tmplId;
            @SerializedName("tcid")
            public String tcid;
            @SerializedName("subTcid")
            public String subTcid;
            @SerializedName("eventno")
            public int eventno;
            @SerializedName("eventchildno")
            public int eventchildno;
            @SerializedName("templateRule")
            public String templateRule;
            @SerializedName("templateExtend")
            public String templateExtend;
            @SerializedName("orderNo")
            public int orderNo;
            @SerializedName("icon")
            public String icon;
            @SerializedName("title")
            public String title;
            @SerializedName("titleFromTemplate")
            public String titleFromTemplate;
            @SerializedName("intro")
            public String intro;
            @SerializedName("introFromTemplate")
            public String introFromTemplate;
            @SerializedName("lang")
            public String lang;
            @SerializedName("event")
            public String event;
            @SerializedName("publishTime")
            public long publishTime;
            @SerializedName("previewtype")
            public int previewtype;
            @SerializedName("previewurl")
            public String previewurl;
            @SerializedName("showImg")
            public String showImg;
            @SerializedName("sceneCode")
            public int sceneCode;
            @SerializedName("fileformat")
            public String fileformat;
            @SerializedName("filesize")
            public int filesize;
            @SerializedName("filename")
            public String filename;
            @SerializedName("duration")
            public String duration;
            @SerializedName("downcount")
            public String downcount;
            @SerializedName("likecount")
            public int likecount;
            @SerializedName("points")
            public int points;
            @SerializedName("virUrl")
            public String virUrl;
            @SerializedName("virFlag")
            public int virFlag;
            @SerializedName("productId")
            public int productId;
            @SerializedName("channel")
            public String channel;
            @SerializedName("platform")
            public int platform;
            @SerializedName("extend")
            public String extend;
            @SerializedName("templateCountryId")
            public int templateCountryId;
            @SerializedName("countryCode")
            public String countryCode;
            @SerializedName("type")
            public int type;
            @SerializedName("version")
            public int version;
            @SerializedName("downUrl")
            public String downUrl;
            @SerializedName("author")
            public String author;
            @SerializedName("audioFlag")
            public int audioFlag;
            @SerializedName("newFlag")
            public int newFlag;
            @SerializedName("recommendFlag")
            public int recommendFlag;
            @SerializedName("hotFlag")
            public int hotFlag;
            @SerializedName("appmincode")
            public String appmincode;
            @SerializedName("appmaxcode")
            public String appmaxcode;
            @SerializedName("templateImgLength")
            public int templateImgLength;
            @SerializedName("extraInfo")
            public String extraInfo;

        }
    }


    /**
     * Gson model shared by the group and creator template loaders, and compared field by field in
     * TemplateCache.isSameSpecificGroup. A field added here but not to that comparison will not
     * count as a change.
     */
    public static class SpecificTemplateGroupResponseExt {

        /**
         * JSON "data" maps to dataList. It is null when missing, and the loaders then deliver no
         * list.
         */
        @SerializedName("data")
        public List<Data> dataList;

        /**
         * Total count, reported by getCreatorTemplates through cbCount. isSameSpecificGroup does
         * not compare it.
         */
        @SerializedName("count")
        public int count;


        @Keep
        public class Data {

            @SerializedName("groupCode")
            public String groupCode;
            @SerializedName("orderNo")
            public int orderNo;
            @SerializedName("orderNoFromInfo")
            public int orderNoFromInfo;
            @SerializedName("icon")
            public String icon;
            @SerializedName("appmincode")
            public String appmincode;
            @SerializedName("appmaxcode")
            public String appmaxcode;
            @SerializedName("channel")
            public String channel;
            @SerializedName("platform")
            public int platform;
            @SerializedName("publishType")
            public String publishType;
            @SerializedName("publishTime")
            public long publishTime;
            @SerializedName("expireTime")
            public long expireTime;
            @SerializedName("newcount")
            public int newcount;
            @SerializedName("banner")
            public String banner;
            @SerializedName("size")
            public int size;
            @SerializedName("state")
            public int state;
            @SerializedName("countryCode")
            public String countryCode;
            @SerializedName("lang")
            public String lang;
            @SerializedName("title")
            public String title;
            @SerializedName("intro")
            public String intro;
            @SerializedName("model")
            public String model;
            @SerializedName("productId")
            public int productId;
            @SerializedName("event")
            public String event;
            @SerializedName("templateType")
            public int templateType;
            @SerializedName("templateCode")
            public String templateCode;
            @SerializedName("templateCountryId")
            public int templateCountryId;
            @SerializedName("version")
            public int version;
            @SerializedName("type")
            public int type;
            @SerializedName("isShow")
            public int isShow;
            @SerializedName("tcid")
            public String tcid;
            @SerializedName("subTcid")
            public String subTcid;
            @SerializedName("sceneCode")
            public int sceneCode;
            @SerializedName("orderNoFromTemplate")
            public int orderNoFromTemplate;
            @SerializedName("iconFromTemplate")
            public String iconFromTemplate;
            @SerializedName("showImg")
            public String showImg;
            @SerializedName("previewurl")
            public String previewurl;
            @SerializedName("previewtype")
            public int previewtype;
            @SerializedName("filesize")
            public int filesize;
            @SerializedName("filename")
            public String filename;
            @SerializedName("fileformat")
            public String fileformat;
            @SerializedName("duration")
            public String duration;
            @SerializedName("author")
            public String author;
            @SerializedName("extraInfo")
            public String extraInfo;
            @SerializedName("likecount")
            public int likecount;
            @SerializedName("points")
            public int points;
            @SerializedName("virUrl")
            public String virUrl;
            @SerializedName("virFlag")
            public int virFlag;
            @SerializedName("downUrl")
            public String downUrl;
            @SerializedName("width")
            public int width;
            @SerializedName("height")
            public int height;
            @SerializedName("audioFlag")
            public int audioFlag;
            @SerializedName("templateExtend")
            public String templateExtend;
            @SerializedName("templateImgLength")
            public int templateImgLength;
            @SerializedName("templateTextLength")
            public int templateTextLength;
            @SerializedName("auid")
            public int auid;
            @SerializedName("newFlag")
            public int newFlag;
            @SerializedName("recommendFlag")
            public int recommendFlag;
            @SerializedName("hotFlag")
            public int hotFlag;
            @SerializedName("stateFromTemplate")
            public int stateFromTemplate;
            @SerializedName("appmincodeFromTemplate")
            public String appmincodeFromTemplate;
            @SerializedName("appmaxcodeFromTemplate")
            public String appmaxcodeFromTemplate;
            @SerializedName("downcount")
            public int downcount;
            @SerializedName("publishTimeFromTemplate")
            public long publishTimeFromTemplate;
            @SerializedName("expireTimeFromTemplate")
            public long expireTimeFromTemplate;
            @SerializedName("titleFromTemplate")
            public String titleFromTemplate;
            @SerializedName("introFromTemplate")
            public String introFromTemplate;
            @SerializedName("eventFromTemplateInfo")
            public String eventFromTemplateInfo;
            @SerializedName("modelFromTemplate")
            public String modelFromTemplate;
            @SerializedName("extendFromTemplateInfoCountry")
            public String extendFromTemplateInfoCountry;
            @SerializedName("templateRule")
            public String templateRule;
            @SerializedName("wordInfo")
            public String wordInfo;
            @SerializedName("price")
            public int price;
            @SerializedName("imageInfo")
            public String imageInfo;
            /**
             * This field is read from the JSON key "number", and isSameSpecificGroup compares it
             * as a List.
             */
            @SerializedName("number")
            public List<Integer> tagId;
            @SerializedName("singleTemplateOrderNo")
            public String singleTemplateOrderNo;
            @SerializedName("extend")
            public String extend;
            @SerializedName("showEditFlag")
            public int showEditFlag;

            @SerializedName("creatorAddress")
            public String creatorAddress;

            @SerializedName("creatorAvatarUrl")
            public String creatorAvatarUrl;

            @SerializedName("creatorBirthday")
            public String creatorBirthday;

            @SerializedName("creatorCountry")
            public String creatorCountry;

            @SerializedName("creatorExtendInfo")
            public String creatorExtendInfo;

            @SerializedName("creatorGender")
            public int creatorGender;

            @SerializedName("creatorId")
            public String creatorId;

            @SerializedName("creatorLanguage")
            public String creatorLanguage;

            @SerializedName("creatorName")
            public String creatorName;

            @SerializedName("traceId")
            public String traceId;

            @SerializedName("flagForGroup")
            public int flagForGroup;

        }
    }

    /**
     * Keeps the last group list and per-group template pages in JsonUtils cache stores. The group
     * store holds one request string and one response, so each save replaces the previous pair.
     * The specific store holds one update time per group id. A second store, named
     * specificCacheName plus the id, holds pages keyed by XYUtils.toCacheKey of "TEMPLATE_" plus
     * the request JSON.
     */
    public static class TemplateCache {
        /**
         * Store names and keys are public and non-final. Changing one points every reader and
         * writer in this class at a different store.
         */
        public static String groupCacheName = "GROUP_TEMPLATE_CACHE_V5";
        public static String specificCacheName = "SPECIFIC_GROUP_CACHE_V5";

        /**
         * Prefix for the per-group update time, with the group id appended: group 12 uses
         * "SPECIFIC_GROUP_UPDATE_TIME_V512".
         */
        public static String specificUpdateTimeKey = "SPECIFIC_GROUP_UPDATE_TIME_V5";

        /**
         * Private so that only the static methods are used.
         */
        private TemplateCache() {
        }

        /**
         * Equality check used for deduplication and to skip cache writes. A null argument or a
         * null dataList on either side gives false, so two null lists are never the same. Rows are
         * compared pairwise in order, so the same rows in another order count as different, and
         * count is not compared.
         */
        public static boolean isSameSpecificGroup(SpecificTemplateGroupResponseExt dataOld, SpecificTemplateGroupResponseExt dataCurrent) {

            if (dataOld == null || dataCurrent == null) {
                return false;
            }

            if (dataOld.dataList == null || dataCurrent.dataList == null) {
                return false;
            }
            // The size check comes before the loop so the indexed get on the second list cannot
            // run past its end.
            if (dataOld.dataList.size() != dataCurrent.dataList.size()) {
                return false;
            }

            // Objects.equals boxes the primitive fields, so ints and longs compare by value.
            // Strings and the tagId list compare with equals, where null equals only null.
            for (int i = 0; i < dataOld.dataList.size(); i++) {
                SpecificTemplateGroupResponseExt.Data dataA = dataOld.dataList.get(i);
                SpecificTemplateGroupResponseExt.Data dataB = dataCurrent.dataList.get(i);
                if (!Objects.equals(dataA.groupCode, dataB.groupCode)) {

                    return false;
                }
                if (!Objects.equals(dataA.orderNo, dataB.orderNo)) {

                    return false;
                }
                if (!Objects.equals(dataA.orderNoFromInfo, dataB.orderNoFromInfo)) {

                    return false;
                }
                if (!Objects.equals(dataA.icon, dataB.icon)) {
                    return false;
                }
                if (!Objects.equals(dataA.appmincode, dataB.appmincode)) {
                    return false;
                }
                if (!Objects.equals(dataA.appmaxcode, dataB.appmaxcode)) {
                    return false;
                }
                if (!Objects.equals(dataA.channel, dataB.channel)) {
                    return false;
                }
                if (!Objects.equals(dataA.platform, dataB.platform)) {
                    return false;
                }
                if (!Objects.equals(dataA.publishType, dataB.publishType)) {
                    return false;
                }
                if (!Objects.equals(dataA.publishTime, dataB.publishTime)) {
                    return false;
                }
                if (!Objects.equals(dataA.expireTime, dataB.expireTime)) {
                    return false;
                }
                if (!Objects.equals(dataA.newcount, dataB.newcount)) {
                    return false;
                }
                if (!Objects.equals(dataA.banner, dataB.banner)) {
                    return false;
                }
                if (!Objects.equals(dataA.size, dataB.size)) {
                    return false;
                }
                if (!Objects.equals(dataA.state, dataB.state)) {
                    return false;
                }
                if (!Objects.equals(dataA.countryCode, dataB.countryCode)) {
                    return false;
                }
                if (!Objects.equals(dataA.lang, dataB.lang)) {
                    return false;
                }
                if (!Objects.equals(dataA.title, dataB.title)) {
                    return false;
                }
                if (!Objects.equals(dataA.intro, dataB.intro)) {
                    return false;
                }
                if (!Objects.equals(dataA.model, dataB.model)) {
                    return false;
                }
                if (!Objects.equals(dataA.productId, dataB.productId)) {
                    return false;
                }
                if (!Objects.equals(dataA.event, dataB.event)) {
                    return false;
                }
                if (!Objects.equals(dataA.templateType, dataB.templateType)) {
                    return false;
                }
                if (!Objects.equals(dataA.templateCode, dataB.templateCode)) {
                    return false;
                }
                if (!Objects.equals(dataA.templateCountryId, dataB.templateCountryId)) {
                    return false;
                }
                if (!Objects.equals(dataA.version, dataB.version)) {
                    return false;
                }
                if (!Objects.equals(dataA.type, dataB.type)) {
                    return false;
                }
                if (!Objects.equals(dataA.isShow, dataB.isShow)) {
                    return false;
                }
                if (!Objects.equals(dataA.tcid, dataB.tcid)) {
                    return false;
                }
                if (!Objects.equals(dataA.subTcid, dataB.subTcid)) {
                    return false;
                }
                if (!Objects.equals(dataA.sceneCode, dataB.sceneCode)) {
                    return false;
                }
                if (!Objects.equals(dataA.orderNoFromTemplate, dataB.orderNoFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.iconFromTemplate, dataB.iconFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.showImg, dataB.showImg)) {
                    return false;
                }
                if (!Objects.equals(dataA.previewurl, dataB.previewurl)) {
                    return false;
                }
                if (!Objects.equals(dataA.previewtype, dataB.previewtype)) {
                    return false;
                }
                if (!Objects.equals(dataA.filesize, dataB.filesize)) {
                    return false;
                }
                if (!Objects.equals(dataA.filename, dataB.filename)) {
                    return false;
                }
                if (!Objects.equals(dataA.fileformat, dataB.fileformat)) {
                    return false;
                }
                if (!Objects.equals(dataA.duration, dataB.duration)) {
                    return false;
                }
                if (!Objects.equals(dataA.author, dataB.author)) {
                    return false;
                }
                if (!Objects.equals(dataA.extraInfo, dataB.extraInfo)) {
                    return false;
                }
                if (!Objects.equals(dataA.likecount, dataB.likecount)) {
                    return false;
                }
                if (!Objects.equals(dataA.points, dataB.points)) {
                    return false;
                }
                if (!Objects.equals(dataA.virUrl, dataB.virUrl)) {
                    return false;
                }
                if (!Objects.equals(dataA.virFlag, dataB.virFlag)) {
                    return false;
                }
                if (!Objects.equals(dataA.downUrl, dataB.downUrl)) {
                    return false;
                }
                if (!Objects.equals(dataA.width, dataB.width)) {
                    return false;
                }
                if (!Objects.equals(dataA.height, dataB.height)) {
                    return false;
                }
                if (!Objects.equals(dataA.audioFlag, dataB.audioFlag)) {
                    return false;
                }
                if (!Objects.equals(dataA.templateExtend, dataB.templateExtend)) {
                    return false;
                }
                if (!Objects.equals(dataA.templateImgLength, dataB.templateImgLength)) {
                    return false;
                }
                if (!Objects.equals(dataA.templateTextLength, dataB.templateTextLength)) {
                    return false;
                }
                if (!Objects.equals(dataA.auid, dataB.auid)) {
                    return false;
                }
                if (!Objects.equals(dataA.newFlag, dataB.newFlag)) {
                    return false;
                }
                if (!Objects.equals(dataA.recommendFlag, dataB.recommendFlag)) {
                    return false;
                }
                if (!Objects.equals(dataA.hotFlag, dataB.hotFlag)) {
                    return false;
                }
                if (!Objects.equals(dataA.stateFromTemplate, dataB.stateFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.appmincodeFromTemplate, dataB.appmincodeFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.appmaxcodeFromTemplate, dataB.appmaxcodeFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.downcount, dataB.downcount)) {
                    return false;
                }
                if (!Objects.equals(dataA.publishTimeFromTemplate, dataB.publishTimeFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.expireTimeFromTemplate, dataB.expireTimeFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.titleFromTemplate, dataB.titleFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.introFromTemplate, dataB.introFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.eventFromTemplateInfo, dataB.eventFromTemplateInfo)) {
                    return false;
                }
                if (!Objects.equals(dataA.modelFromTemplate, dataB.modelFromTemplate)) {
                    return false;
                }
                if (!Objects.equals(dataA.extendFromTemplateInfoCountry, dataB.extendFromTemplateInfoCountry)) {
                    return false;
                }
                if (!Objects.equals(dataA.templateRule, dataB.templateRule)) {
                    return false;
                }
                if (!Objects.equals(dataA.wordInfo, dataB.wordInfo)) {
                    return false;
                }
                if (!Objects.equals(dataA.imageInfo, dataB.imageInfo)) {
                    return false;
                }
                if (!Objects.equals(dataA.price, dataB.price)) {
                    return false;
                }
                if (!Objects.equals(dataA.tagId, dataB.tagId)) {
                    return false;
                }
                if (!Objects.equals(dataA.singleTemplateOrderNo, dataB.singleTemplateOrderNo)) {
                    return false;
                }
                if (!Objects.equals(dataA.extend, dataB.extend)) {
                    return false;
                }
                if (!Objects.equals(dataA.showEditFlag, dataB.showEditFlag)) {
                    return false;
                }
                if (!Objects.equals(dataA.creatorAddress, dataB.creatorAddress)) {
                    return false;
                }
                if (!Objects.equals(dataA.creatorAvatarUrl, dataB.creatorAvatarUrl)) {
                    return false;
                }
                if (!Objects.equals(dataA.creatorBirthday, dataB.creatorBirthday)) {
                    return false;
                }
                if (!Objects.equals(dataA.creatorCountry, dataB.creatorCountry)) {
                    return false;
                }
                if (!Objects.equals(dataA.creatorExtendInfo, dataB.creatorExtendInfo)) {
                    return false;
                }
                if (!Objects.equals(dataA.creatorGender, dataB.creatorGender)) {
                    return false;
                }
                if (!Objects.equals(dataA.creatorId, dataB.creatorId)) {
                    return false;
                }
                if (!Objects.equals(dataA.creatorLanguage, dataB.creatorLanguage)) {
                    return false;
                }
                if (!Objects.equals(dataA.creatorName, dataB.creatorName)) {
                    return false;
                }
                if (!Objects.equals(dataA.traceId, dataB.traceId)) {
                    return false;
                }
                if (!Objects.equals(dataA.flagForGroup, dataB.flagForGroup)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Group-list counterpart of isSameSpecificGroup. Null inputs or a null dataList give
         * false, count and size must match, and rows are compared in order over the listed fields
         * only.
         */
        public static boolean isSameGroupList(TemplateGroupListResponse dataOld, TemplateGroupListResponse dataCurrent) {

            if (dataOld == null || dataCurrent == null) {
                return false;
            }

            if (dataOld.dataList == null || dataCurrent.dataList == null) {
                return false;
            }

            // Unlike the template-page check, the group list's count is part of equality, so a
            // changed count alone counts as a new list.
            if (dataOld.count != dataCurrent.count) {
                return false;
            }

            if (dataOld.dataList.size() != dataCurrent.dataList.size()) {
                return false;
            }

            for (int i = 0; i < dataOld.dataList.size(); i++) {
                TemplateGroupListResponse.Data dataA = dataOld.dataList.get(i);
                TemplateGroupListResponse.Data dataB = dataCurrent.dataList.get(i);
                if (!Objects.equals(dataA.appmaxcode, dataB.appmaxcode)) {
                    return false;
                }
                if (!Objects.equals(dataA.appmincode, dataB.appmincode)) {
                    return false;
                }
                if (!Objects.equals(dataA.banner, dataB.banner)) {
                    return false;
                }
                if (!Objects.equals(dataA.channel, dataB.channel)) {
                    return false;
                }
                if (!Objects.equals(dataA.event, dataB.event)) {
                    return false;
                }
                if (!Objects.equals(dataA.expiretime, dataB.expiretime)) {
                    return false;
                }
                if (!Objects.equals(dataA.extend, dataB.extend)) {
                    return false;
                }
                if (!Objects.equals(dataA.groupCode, dataB.groupCode)) {
                    return false;
                }
                if (!Objects.equals(dataA.icon, dataB.icon)) {
                    return false;
                }
                if (!Objects.equals(dataA.intro, dataB.intro)) {
                    return false;
                }
                if (!Objects.equals(dataA.lang, dataB.lang)) {
                    return false;
                }
                if (!Objects.equals(dataA.model, dataB.model)) {
                    return false;
                }
                if (!Objects.equals(dataA.newcount, dataB.newcount)) {
                    return false;
                }
                if (!Objects.equals(dataA.orderNo, dataB.orderNo)) {
                    return false;
                }
                if (!Objects.equals(dataA.platform, dataB.platform)) {
                    return false;
                }
                if (!Objects.equals(dataA.publishTime, dataB.publishTime)) {
                    return false;
                }
                if (!Objects.equals(dataA.publishType, dataB.publishType)) {
                    return false;
                }
                if (!Objects.equals(dataA.showEditFlag, dataB.showEditFlag)) {
                    return false;
                }
                if (!Objects.equals(dataA.size, dataB.size)) {
                    return false;
                }
                if (!Objects.equals(dataA.state, dataB.state)) {
                    return false;
                }
                if (!Objects.equals(dataA.title, dataB.title)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Returns the stored group list only when the request JSON text equals the stored
         * "GROUP_KEY" text. Because the whole string is compared, any textual difference,
         * including key order, misses.
         */
        public static TemplateGroupListResponse getGroupCache(JSONObject jsonObject) {
            String data = jsonObject == null ? "" : jsonObject.toString();
            Logger.debug(TAG, "getGroupCache 获取包列表，key=" + jsonObject.toString());

            // An empty request string never matches, even if the stored key is empty too.
            if (!TextUtils.isEmpty(data) && data.equals(JsonUtils.getCacheString(groupCacheName, "GROUP_KEY", ""))) {
                Logger.debug(TAG, "getGroupCache 获取包列表，正常返回");
                return JsonUtils.getCacheObject(groupCacheName, "GROUP_DATA_VALUE", TemplateGroupListResponse.class);
            }
            Logger.debug(TAG, "getGroupCache 获取包列表，返回了一个寂寞");
            return null;
        }

        /**
         * A hit needs a non-empty lastPackageUpdateTime equal to the time stored for ttid. The
         * page is then looked up under this exact request's key, so another page of the same group
         * can still return null. For example, after a save with "7", a read with "7" finds the
         * entry, while a read with "8" or "" clears the group and returns null.
         */
        public static SpecificTemplateGroupResponseExt getSpecificTemplateCache(JSONObject jsonObject, String ttid, String lastPackageUpdateTime) {

            Logger.debug(TAG, "getSpecificTemplateCache 获取包素材列表，ttid=" + ttid + ", time=" + lastPackageUpdateTime + " key=" + jsonObject);
            if (!TextUtils.isEmpty(lastPackageUpdateTime) && lastPackageUpdateTime.equals(JsonUtils.getCacheString(specificCacheName, specificUpdateTimeKey + ttid, ""))) {
                Logger.debug(TAG, "getSpecificTemplateCache 获取包素材列表，return value, key=" + XYUtils.toCacheKey("TEMPLATE_" + jsonObject.toString()));
                // The per-group store is named specificCacheName plus the id, such as
                // "SPECIFIC_GROUP_CACHE_V512" for group 12.
                return JsonUtils.getCacheObject(specificCacheName + ttid, XYUtils.toCacheKey("TEMPLATE_" + jsonObject.toString()), SpecificTemplateGroupResponseExt.class);
            } else {
                // On a miss every cached page of this group id is removed. The stored update time
                // itself stays, so a later read with that old time matches again but finds no
                // pages.
                JsonUtils.removeCache(specificCacheName + ttid);
                Logger.debug(TAG, "getSpecificTemplateCache 获取包素材列表，clearByID= " + (specificCacheName + ttid));

                return null;
            }
        }


        /**
         * Overwrites the single group entry. The request key and the data are written as two
         * separate entries, key first.
         */
        public static void saveGroupCache(JSONObject jsonObject, TemplateGroupListResponse data) {

            Logger.debug(TAG, "saveGroupCache 保存包列表，key=" + jsonObject.toString());

            JsonUtils.putCacheString(groupCacheName, "GROUP_KEY", jsonObject.toString());
            JsonUtils.putCacheObject(groupCacheName, "GROUP_DATA_VALUE", data);
        }

        /**
         * Records lastPackageUpdateTime as the group's current time, then stores the page under
         * its request key. Pages saved with the same time coexist, and the next read with a
         * different time clears them all.
         */
        public static void saveSpecificTemplateCache(JSONObject jsonObject, String ttid, String lastPackageUpdateTime, SpecificTemplateGroupResponseExt data) {
            Logger.debug(TAG, "saveSpecificTemplateCache 保存包素材列表，ttid=" + ttid + ", time=" + lastPackageUpdateTime + " key=" + jsonObject);

            JsonUtils.putCacheString(specificCacheName, specificUpdateTimeKey + ttid, lastPackageUpdateTime);
            JsonUtils.putCacheObject(specificCacheName + ttid, XYUtils.toCacheKey("TEMPLATE_" + jsonObject.toString()), data);
        }
    }
}
