/*
 * Turns a long URL into a short one through a static, process-wide manager. init checks the config
 * and stores the app key, sign, base URL and optional cache, and shortenUrl refuses to run until
 * that has happened. Each request asks the cache first and, on a hit, answers at once on the
 * caller's thread. On a miss, an AsyncTask posts the URL through ShortLinkClient off the main
 * thread and reports back in onPostExecute. Every path that reaches the callback calls exactly one
 * of onResult, onError or onException, then onFinish.
 */
package app.shortlink3;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.callback3.ShortResponseCallback;

import com.selterel.uclink.ShortRequestBody;
import com.selterel.uclink.ShortResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class SLinkManager {
    /**
     * Optional; null turns off both the lookup before a request and the store after a successful
     * one.
     */
    private static ShortLinkCache cacheProxy;
    /**
     * Set only by storeConfig after all checks pass, so a failed init does not set it.
     */
    private static boolean initialized;
    private static final String DEFAULT_BASE_URL = "https://shortener.example";
    private static String appKey;
    private static String sign;


    public static String getAppKey() {

        return appKey;
    }

    public static String getSign() {
        return sign;
    }

    public static ShortLinkCache getCacheProxy() {
        return cacheProxy;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * A null base URL falls back to DEFAULT_BASE_URL, while an empty one reaches storeConfig and
     * is rejected there.
     */
    public static void init(Config config) {
        String baseUrl = Config.getBaseUrl(config);
        String appKey = Config.getAppKey(config);
        String sign = Config.getSign(config);
        if (null == baseUrl) {
            baseUrl = DEFAULT_BASE_URL;
        }
        storeConfig(baseUrl, appKey, sign, config.cacheProxy);
    }

    /**
     * Checks everything before assigning anything, so a thrown RuntimeException leaves the
     * previous values in place. URLUtil.isNetworkUrl accepts only http and https URLs.
     */
    private static void storeConfig(String baseUrl, String appKey, String sign, ShortLinkCache cacheProxy) {
        if (TextUtils.isEmpty(baseUrl)) throw new RuntimeException("baseUrl cannot be empty!");
        if (!URLUtil.isNetworkUrl(baseUrl))
            throw new RuntimeException("baseUrl is not a isNetworkUrl!");
        if (TextUtils.isEmpty(appKey)) throw new RuntimeException("key cannot be empty!");
        if (TextUtils.isEmpty(sign)) throw new RuntimeException("sign cannot be empty!");
        // ShortLinkClient reads this only when it first builds its Retrofit instance, so a later
        // init with another URL does not change where requests go.
        ShortLinkClient.baseUrl = baseUrl;
        SLinkManager.appKey = appKey;
        SLinkManager.sign = sign;
        SLinkManager.cacheProxy = cacheProxy;
        initialized = true;
    }

    /**
     * The network path delivers its result in onPostExecute, which AsyncTask runs on the main
     * thread.
     */
    public static void shortenUrl(@NonNull final String longUrl, @NonNull final ShortResponseCallback callback) {
        if (!initialized) throw new RuntimeException("VivaSLink has not be init!");

        if (cacheProxy != null) {
            String cacheShortUrl = cacheProxy.get(longUrl);
            // A null or empty cached value counts as a miss. On a hit, the first onResult argument
            // is true to mark a cached answer, and no request is made.
            if (!TextUtils.isEmpty(cacheShortUrl)) {
                callback.onResult(true, ShortResponse.ShortResponseItem.newSuccessInstance(longUrl, cacheShortUrl));
                callback.onFinish();
                return;
            }
        }

        // A new task is created for each call. The long URL is handed over through execute and
        // read back as longUrl[0].
        AsyncTask<String, Integer, Response<List<ShortResponse.ShortResponseItem>>> task = new AsyncTask<String, Integer, Response<List<ShortResponse.ShortResponseItem>>>() {

            @Override
            public Response<List<ShortResponse.ShortResponseItem>> doInBackground(String... longUrl) {
                // Stays null when execute throws IOException, and onPostExecute turns that into a
                // "response is NULL" exception.
                Response<List<ShortResponse.ShortResponseItem>> execute = null;
                try {
                    retrofit2.Call<List<ShortResponse.ShortResponseItem>> call = ShortLinkClient.getService()
                            .shorten(ShortRequestBody.newInstance(longUrl[0]), getAppKey(), getSign());
                    execute = call.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return execute;
            }


            @Override
            public void onPostExecute(final Response<List<ShortResponse.ShortResponseItem>> response) {
                super.onPostExecute(response);
                String.valueOf(response);
                if (response == null) {
                    callback.onException(new RuntimeException("response is NULL"));
                } else {
                    List<ShortResponse.ShortResponseItem> body = response.body();
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors also end up
                    // here as "response is EMPTY".
                    if (null == response.body() || body.size() == 0) {
                        callback.onException(new RuntimeException("response is EMPTY"));
                    } else {
                        // Only the first item is used, even if the server returns several.
                        ShortResponse.ShortResponseItem shortResponseItem = body.get(0);
                        if (shortResponseItem.getSuccess()) {
                            // The callback sees the result before the cache is written. longUrl
                            // here is the outer parameter, not the doInBackground varargs.
                            callback.onResult(false, shortResponseItem);
                            if (SLinkManager.getCacheProxy() != null) {
                                SLinkManager.getCacheProxy().put(longUrl, shortResponseItem.getUrl_short());
                            }
                        } else {
                            // A failed item goes whole to onError with its error code and message,
                            // and nothing is cached.
                            callback.onError(shortResponseItem.getError_code(), shortResponseItem.getError_mes(), shortResponseItem);
                        }
                    }
                }
                callback.onFinish();
            }

            @Override
            public void onCancelled(Response<List<ShortResponse.ShortResponseItem>> listResponse) {
                super.onCancelled(listResponse);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();

            }
        };
        task.execute(longUrl);
    }


    /**
     * Supplied by the caller: get is asked before every request, and put gets the short URL after
     * each successful network result.
     */
    public interface ShortLinkCache {
        void put(String longUrl, String shortUrl);

        String get(String longUrl);
    }

    /**
     * Built with create and setCacheProxy, then passed to init. The private constructor presets
     * the base URL to DEFAULT_BASE_URL.
     */
    public static class Config {
        private String baseUrl;
        private String sign;

        public ShortLinkCache cacheProxy;
        private String appKey;

        private Config() {
            this.baseUrl = DEFAULT_BASE_URL;
        }

        public static String getBaseUrl(Config config) {
            return config.baseUrl;
        }

        public static String getAppKey(Config config) {
            return config.appKey;
        }

        public static String getSign(Config config) {
            return config.sign;
        }

        /**
         * Stores key and sign as given; init is what checks them for emptiness.
         */
        public static Config create(String key, String sign) {
            Config config = new Config();
            config.appKey = key;
            config.sign = sign;
            return config;
        }

        public Config setCacheProxy(ShortLinkCache cacheProxy) {
            this.cacheProxy = cacheProxy;
            return this;
        }
    }
}
