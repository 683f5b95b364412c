/*
 * Declares the Retrofit endpoints of the support service: one path constant per query and one
 * method per path. Each method POSTs a RequestBody that is already built and parses the reply into
 * its model type. AppConfigApiProxy passes the same constant both to ApiClient.createService and
 * to RequestSigner.buildBody, so changing a path here changes both where the call goes and what
 * the body builder receives. Each path starts with a slash, so Retrofit resolves it against the
 * host of the base URL and drops any path that the base URL has.
 */
package app.config.api;

import com.dordeno.mobile.platform.support.api.model.AlgoModelResponse;
import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;
import com.dordeno.mobile.platform.support.api.model.AppContentResponse;
import com.dordeno.mobile.platform.support.api.model.AppDialogResponse;
import com.dordeno.mobile.platform.support.api.model.AppInfoResponse;
import com.dordeno.mobile.platform.support.api.model.BannerConfig;
import com.dordeno.mobile.platform.support.api.model.HDConfigResponse;
import com.dordeno.mobile.platform.support.api.model.PageElementResp;

import brand.category.model.BrandCategoryResponse;

import io.reactivex.Single;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.POST;
import retrofit2.http.Body;

/**
 * API接口定义
 */
public interface AppConfigService {


    //获取短视频效果开关信息
    String EFFICACY_PATH = "/api/rest/support/efficacy/queryEfficacy";
    //获取banner
    String BANNER_PATH = "/api/rest/support/appConfig/queryBanner";
    //取品牌列表
    String BRAND_PATH = "/api/rest/support/appConfig/queryBrand";

    /**
     * 获取运营数据
     */
    String CONTENT_PATH = "/api/rest/support/content/release";

    /**
     * 获取页面配置信息
     */
    String PAGE_ELEMENT_PATH = "/api/rest/support/app_page_info/query_element";

    // 查询HD通道配置
    String HD_CONFIG_PATH = "/api/rest/support/appConfig/queryHdConfig";
    /**
     * 获取App 信息
     */
    String APP_INFO_PATH = "/api/rest/support/versionInfo/queryAppInfo";
    /**
     * 获取弹窗配置
     */
    String DIALOG_PATH = "/api/rest/support/appConfig/queryDialog";
    /**
     * 获取模型列表
     */
    String ALGO_MODEL_PATH = "/api/rest/support/algoModel/query";

    /**
     * Retrofit annotation values must be compile-time constants, which is why the paths are
     * declared as interface constants.
     */
    @POST(ALGO_MODEL_PATH)
    Observable<AlgoModelResponse> queryAlgoModel(@Body RequestBody body);

    // 品类

    /**
     * 查询品牌配置
     *
     * @param body 品类
     * @return 品类模型
     */
    @POST(BRAND_PATH)
    Observable<BrandCategoryResponse> queryBrand(@Body RequestBody body);

    /**
     * 查询指定国家APP配置
     *
     * @param body 国家信息
     * @return APP配置
     */
    @POST(EFFICACY_PATH)
    Observable<AppConfigResponse> queryEfficacy(@Body RequestBody body);

    /**
     * Every method takes the whole body as its only argument, so all request fields travel in the
     * JSON and none in the URL.
     */
    @POST(CONTENT_PATH)
    Observable<AppContentResponse> queryContent(@Body RequestBody body);

    @POST(APP_INFO_PATH)
    Observable<AppInfoResponse> queryAppInfo(@Body RequestBody body);

    /**
     * 查询服务端可配置元素
     *
     * @param body 国家信息
     * @return 配置信息
     */
    @POST(PAGE_ELEMENT_PATH)
    Single<PageElementResp> queryPageElement(@Body RequestBody body);
    //查询指定国家APP弹窗

    @POST(DIALOG_PATH)
    Observable<AppDialogResponse> queryDialog(@Body RequestBody body);

    //查询指定国家banner
    @POST(BANNER_PATH)
    Observable<BannerConfig> queryBanner(@Body RequestBody body);

    /**
     * queryPageElement is the only method here that returns Single, and the proxy's return types
     * must match each method.
     */
    @POST(HD_CONFIG_PATH)
    Observable<HDConfigResponse> queryHdConfig(@Body RequestBody body);

}
