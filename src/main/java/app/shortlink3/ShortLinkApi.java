/*
 * Declares a single Retrofit POST that sends the request body and passes app_key and sign as query
 * parameters; the reply is a list of result items.
 */
package app.shortlink3;

import com.selterel.uclink.ShortRequestBody;
import com.selterel.uclink.ShortResponse;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShortLinkApi {
    /**
     * 获取短链接
     */
    @POST("/v2/short_url/shorten")
    retrofit2.Call<List<ShortResponse.ShortResponseItem>> shorten(@retrofit2.http.Body ShortRequestBody requestBody, @Query("app_key") String app_key, @Query("sign") String sign);
}
