package app.push.register;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.platform.mcenter.model.PushClientResponse;

import app.push.PushTokenClient;
import push.log.PushLog;
import push.util.PushPrefsHolder;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TokenReporter {

    public static final String TAGS_KEY = "tags";

    /**
     * Persisted copy of the last payload the server accepted. A new payload is skipped when its
     * JSON string matches this exactly.
     */
    private static final String LAST_TOKEN_KEY = "last_push_token_and_tags";

    public static final String REGISTER_PARAM_KEY = "registerParam";
    public static final String REGISTER_TYPE_KEY = "registerType";
    public static final String REGISTER_ID_KEY = "registerId";

    public static volatile PushParams lastParams;

    /**
     * Payload in flight or last sent. It is set before the request, so an identical call made
     * while one is pending is skipped. It is reset to "" on any failure so the same payload can be
     * retried.
     */
    public static volatile String lastReportedJson = "";

    /**
     * 上报 token 和 tags
     */
    public static void reportTokenAndTags(Context context, final PushParams params) {
        // A null params reports nothing. Otherwise a payload is built from every stored register
        // id plus params.tags and sent only if it differs from the last one.
        if (params == null) {
            return;
        }

        RegisterInfoRepository
                .load(context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(new Function<List<RegisterInfo>, JSONObject>() {
                    @Override
                    public JSONObject apply(List<RegisterInfo> registerInfos) throws Exception {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray paramArray = new JSONArray();

                        if (registerInfos != null) {
                            for (RegisterInfo registerInfo : registerInfos) {
                                JSONObject singleJson = new JSONObject();
                                // Entries with a null or empty id are left out, so a client that
                                // never produced an id adds nothing.
                                if (!TextUtils.isEmpty(registerInfo.registerId)) {
                                    singleJson.put(REGISTER_TYPE_KEY, registerInfo.registerType);
                                    singleJson.put(REGISTER_ID_KEY, registerInfo.registerId);
                                    paramArray.put(singleJson);
                                }
                            }
                        }
                        // Without at least one register id there is nothing to report.
                        if (paramArray.length() < 1) {
                            return null;
                        }
                        jsonObject.put(REGISTER_PARAM_KEY, paramArray);

                        if (params.tags != null && params.tags.size() > 0) {
                            try {
                                // This changes the caller's set, since PushParams keeps the set it
                                // was given.
                                if (params.tags.contains(null)) {
                                    params.tags.remove(null);
                                }
                            } catch (Throwable throwable) {
                                // ignore
                            }
                            // The JSONArray follows the LinkedHashSet's insertion order. Tags
                            // "a","b" and "b","a" give different strings and count as a change.
                            JSONArray tagsJson = new JSONArray();
                            for (String tag : params.tags) {
                                tagsJson.put(tag);
                            }
                            jsonObject.put(TAGS_KEY, tagsJson);
                        }
                        // Updated only when a payload was actually built.
                        lastParams = params;
                        return jsonObject;
                    }
                })
                .flatMap(new Function<JSONObject, ObservableSource<PushClientResponse>>() {
                    @Override
                    public ObservableSource<PushClientResponse> apply(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            return Observable.error(new Throwable("No Report and Tags Data"));
                        }
                        String reportJson = "";
                        String local = PushPrefsHolder.getPrefs().getString(LAST_TOKEN_KEY, "");
                        try {
                            reportJson = jsonObject.toString();
                            // The whole string is compared, so any change in types, ids or tags
                            // counts as new.
                            if (reportJson.equals(local) || reportJson.equals(lastReportedJson)) {
                                return Observable.error(new Throwable("had report same token and tag"));
                            }
                        } catch (Throwable throwable) {
                            // ignore
                        }

                        lastReportedJson = reportJson;
                        PushLog.logTrace("reportToken:" + reportJson);

                        return PushTokenClient.reportToken(jsonObject);
                    }
                })
                .subscribe(new Observer<PushClientResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PushClientResponse data) {
                        // Saved only when both success and data are true. Any other answer clears
                        // the in-memory guard so the same payload can be sent again.
                        if (data.success && data.data) {
                            PushPrefsHolder.getPrefs().setString(LAST_TOKEN_KEY, lastReportedJson);
                        } else {
                            lastReportedJson = "";
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Also reached by the two skip errors above. The persisted copy still
                        // blocks a repeat of an accepted payload.
                        lastReportedJson = "";
                        PushLog.logWarn(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
