/*
 * Client for ShortLinkApi. Each method puts one URL into a JSON body, logs it, creates the service
 * through ApiClient, signs the body with RequestSigner, and returns the call subscribed on the io
 * scheduler. Nothing is sent until the caller subscribes. Errors raised while building or signing
 * are logged and returned as Observable.error. linkPaths collects both endpoint paths in a public
 * set.
 */
package app.shortlink;

import app.http.ApiClient;
import app.http.RequestSigner;
import app.log.Logger;

import com.dordeno.mobile.platform.link.model.ShortLinkResponse;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashSet;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShortLinkClient {
    /**
     * Prefix for this class's log lines.
     */
    private static final String tag = "c";
    /**
     * Filled by the static block with the shorten and expand paths, so it holds two entries.
     */
    public final static HashSet<String> linkPaths = new HashSet<>(4);

    static {
        linkPaths.add(ShortLinkApi.shortUrlPath);
        linkPaths.add(ShortLinkApi.longUrlPath);
    }

    /**
     * 长链变短链
     */
    public static Observable<ShortLinkResponse> shortenUrl(String longUrl) {
        // Any failure while building or signing the request is caught here, logged, and passed to
        // Observable.error instead of being thrown to the caller.
        try {
            JSONObject content = new JSONObject();
            // Produces a body such as {"longUrl": <value>}; JSONObject.put declares JSONException,
            // which the catch below handles.
            content.put("longUrl", longUrl);
            Logger.d("DordeNoHttpCore", tag + "->" + ShortLinkApi.shortUrlPath + "->content=" + content);
            ShortLinkApi api = ApiClient.create(ShortLinkApi.class, ShortLinkApi.shortUrlPath);
            RequestBody body = RequestSigner.sign(ShortLinkApi.shortUrlPath, content);
            // subscribeOn moves the request to an io thread. The doOnNext consumer is empty, so
            // each response passes through unchanged.
            return api.postShortUrl(body).subscribeOn(Schedulers.io())
                    .doOnNext(new Consumer<ShortLinkResponse>() {
                        @Override
                        public void accept(ShortLinkResponse shortUrlResponse) throws Exception {
                        }
                    });
        } catch (Exception e) {
            Logger.w("DordeNoHttpCore", tag + "->" + ShortLinkApi.shortUrlPath + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 短链变长链
     */
    public static Observable<ShortLinkResponse> expandUrl(String shortUrl) {
        try {
            JSONObject content = new JSONObject();
            // Same steps as shortenUrl, but the body carries shortUrl and goes to the long-URL
            // path.
            content.put("shortUrl", shortUrl);
            Logger.d("DordeNoHttpCore", tag + "->" + ShortLinkApi.longUrlPath + "->content=" + content);
            ShortLinkApi api = ApiClient.create(ShortLinkApi.class, ShortLinkApi.longUrlPath);
            RequestBody body = RequestSigner.sign(ShortLinkApi.longUrlPath, content);
            return api.postLongUrl(body).subscribeOn(Schedulers.io())
                    .doOnNext(new Consumer<ShortLinkResponse>() {
                        @Override
                        public void accept(ShortLinkResponse shortLinkResponse) throws Exception {
                        }
                    });
        } catch (Exception e) {
            // Logged with the exception, then returned as a failed Observable, as in shortenUrl.
            Logger.w("DordeNoHttpCore", tag + "->" + ShortLinkApi.longUrlPath + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
