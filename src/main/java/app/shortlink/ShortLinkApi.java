package app.shortlink;

import com.dordeno.mobile.platform.link.model.ShortLinkResponse;

import g.c.z;

import m.c0;

import q.r.a_2;
import q.r.o_2;

public interface ShortLinkApi {
    /**
     * ShortLinkClient reuses these paths for ApiClient.create, signing and linkPaths, so changing
     * one changes all three.
     */
    String shortUrlPath = "/api/rest/drc/shortUrl";
    String longUrlPath = "/api/rest/drc/longUrl";

    //长链变短链接口
    @o_2(shortUrlPath)
    z<ShortLinkResponse> postShortUrl(@a_2 c0 body);

    //短链变长链接口
    @o_2(longUrlPath)
    z<ShortLinkResponse> postLongUrl(@a_2 c0 body);
}
