package app.shortlink3;

import com.selterel.uclink.ShortRequestBody;
import com.selterel.uclink.ShortResponse;

import java.util.List;

import q.r.o_2;
import q.r.t;

/**
 * SLinkManager reads only the first item of the returned list.
 */
public interface ShortLinkApi {
    /**
     * 获取短链接
     */
    @o_2("/v2/short_url/shorten")
    q.b_2<List<ShortResponse.ShortResponseItem>> shorten(@q.r.a_2 ShortRequestBody requestBody, @t("app_key") String app_key, @t("sign") String sign);
}
