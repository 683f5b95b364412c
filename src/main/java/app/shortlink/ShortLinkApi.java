/*
 * Retrofit interface for the link service. One POST shortens a long URL and the other expands a
 * short URL; both return a ShortLinkResponse.
 */
package app.shortlink;

import com.dordeno.mobile.platform.link.model.ShortLinkResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShortLinkApi {
    String shortUrlPath = "/api/rest/drc/shortUrl";
    String longUrlPath = "/api/rest/drc/longUrl";

    //长链变短链接口
    @POST(shortUrlPath)
    Observable<ShortLinkResponse> postShortUrl(@Body RequestBody body);

    //短链变长链接口
    @POST(longUrlPath)
    Observable<ShortLinkResponse> postLongUrl(@Body RequestBody body);
}
