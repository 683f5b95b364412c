package app.shortlink;

import app.http.ApiClient;
import app.http.RequestSigner;
import http.core.util.Logger;

import com.dordeno.mobile.platform.link.model.ShortLinkResponse;

import g.c.c1.b_2;
import g.c.v0.g_2;
import g.c.z;

import java.util.HashSet;

import m.c0;

import org.json.JSONObject;

public class ShortLinkClient {
    private static final String tag = "c";
    /**
     * Holds exactly the two short link paths, added once in the static block below; a capacity of
     * 4 fits them without growth.
     */
    public final static HashSet<String> linkPaths = new HashSet<>(4);

    static {
        linkPaths.add(ShortLinkApi.shortUrlPath);
        linkPaths.add(ShortLinkApi.longUrlPath);
    }

    /**
     * 长链变短链
     */
    public static z<ShortLinkResponse> shortenUrl(String longUrl) {
        // Any failure while building or signing the request is caught here, logged, and passed to
        // z.c2 instead of being thrown to the caller.
        try {
            JSONObject content = new JSONObject();
            content.put("longUrl", longUrl);
            Logger.d("DordeNoHttpCore", tag + "->" + ShortLinkApi.shortUrlPath + "->content=" + content);
            ShortLinkApi api = ApiClient.create(ShortLinkApi.class, ShortLinkApi.shortUrlPath);
            // The same path goes to ApiClient.create and to the signer, so the two must stay
            // identical.
            c0 body = RequestSigner.sign(ShortLinkApi.shortUrlPath, content);
            return api.postShortUrl(body).G5(b_2.d())
                    .V1(new g_2<ShortLinkResponse>() {
                        @Override
                        public void accept(ShortLinkResponse shortUrlResponse) throws Exception {
                        }
                    });
        } catch (Exception e) {
            Logger.w("DordeNoHttpCore", tag + "->" + ShortLinkApi.shortUrlPath + "->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }

    /**
     * 短链变长链
     */
    public static z<ShortLinkResponse> expandUrl(String shortUrl) {
        // Mirrors shortenUrl but uses the shortUrl key and the long URL path; keep both methods in
        // step.
        try {
            JSONObject content = new JSONObject();
            content.put("shortUrl", shortUrl);
            Logger.d("DordeNoHttpCore", tag + "->" + ShortLinkApi.longUrlPath + "->content=" + content);
            ShortLinkApi api = ApiClient.create(ShortLinkApi.class, ShortLinkApi.longUrlPath);
            c0 body = RequestSigner.sign(ShortLinkApi.longUrlPath, content);
            return api.postLongUrl(body).G5(b_2.d())
                    .V1(new g_2<ShortLinkResponse>() {
                        @Override
                        public void accept(ShortLinkResponse shortLinkResponse) throws Exception {
                        }
                    });
        } catch (Exception e) {
            Logger.w("DordeNoHttpCore", tag + "->" + ShortLinkApi.longUrlPath + "->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }
}
