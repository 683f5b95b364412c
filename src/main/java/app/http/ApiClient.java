/*
 * init stores the application context and NetworkConfig, setHostResolver installs the lookup from
 * path to host, and createService then builds Retrofit services from both. Every createService
 * overload and alias ends in the three-argument version. That version resolves the host,
 * normalises the base URL, and reuses the services and Retrofits cached in static maps under the
 * class lock. RequestSigner and QueryParams read the same config and resolver to sign requests.
 * getStorage needs init to have run with a non-null context.
 */
package app.http;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.hybrid.StringConverterFactory;

import net.jalvovia.monitor.EventListener;
import net.jalvovia.monitor.MonitoredOkHttp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The platform HTTP client: Retrofit services for the server paths the modules call. The base URL
 * of each path comes from the host resolver the app sets at start; one Retrofit is kept per base
 * URL and one service instance per base URL and interface.
 */
public final class ApiClient {

    /** Chooses the host and device values for a request path. */
    public interface HostResolver {
        /**
         * May return null, and getConfig then substitutes an empty HostConfig.
         */
        HostConfig resolve(String baseUrlName);
    }

    private static final ApiClient INSTANCE = new ApiClient();
    private static final int TIMEOUT_SECONDS = 15;

    private static Context context;
    private static NetworkConfig config = new NetworkConfig();
    private static HostResolver hostResolver;
    /**
     * Keyed by the base URL with its trailing slash, so all paths that resolve to the same host
     * share one OkHttp client and one Retrofit.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();
    /**
     * Keyed by base URL, then "|", then the interface's class name.
     */
    private static final Map<String, Object> services = new HashMap<>();
    private static Storage storage;

    private ApiClient() {
    }

    public static void init(Context ctx, NetworkConfig networkConfig) {
        // A null ctx stores null, and getStorage then has no context to open preferences with.
        context = ctx == null ? null : ctx.getApplicationContext();
        // A null config keeps the previous one, which starts as a default NetworkConfig.
        if (networkConfig != null) {
            config = networkConfig;
        }
    }

    /** Services already made keep their host; a new resolver applies to paths not asked yet. */
    public static void setHostResolver(HostResolver resolver) {
        hostResolver = resolver;
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public static NetworkConfig getConfig() {
        return config;
    }

    /** The host settings for one path; without a resolver the path has no host. */
    public HostConfig getConfig(String baseUrlName) {
        // An empty HostConfig has no route, so createService rejects that path.
        HostConfig hostConfig = hostResolver == null ? null : hostResolver.resolve(baseUrlName);
        return hostConfig == null ? new HostConfig() : hostConfig;
    }

    public static OkHttpClient.Builder createClientBuilder(EventListener listener, String deviceId) {
        return MonitoredOkHttp.createBuilder(listener, deviceId);
    }

    /**
     * getService, getServiceInstance, create and the two-argument createService all make this same
     * call, with caching on.
     */
    public static <T> T getService(Class<T> service, String path) {
        return createService(service, path, true);
    }

    public static <T> T getServiceInstance(Class<T> service, String path) {
        return createService(service, path, true);
    }

    public static <T> T create(Class<T> service, String path) {
        return createService(service, path, true);
    }

    public static <T> T createService(Class<T> service, String path) {
        return createService(service, path, true);
    }

    /**
     * @param cached false makes a new service instance (for full URLs given per call)
     */
    public static synchronized <T> T createService(Class<T> service, String path, boolean cached) {
        // Throws IllegalStateException when no base URL is found for the path, including when no
        // resolver has been set.
        HostConfig hostConfig = getInstance().getConfig(path);
        String baseUrl = hostConfig.getRoute() == null ? null : hostConfig.getRoute().getBaseUrl();
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalStateException("no host for " + path);
        }
        // Retrofit needs a base URL that ends in "/". A base ending in .../api becomes .../api/,
        // so both spellings also share one cache key.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        String key = baseUrl + "|" + service.getName();
        // With cached false the service map is neither read nor written, but the Retrofit for this
        // base URL is still reused.
        Object instance = cached ? services.get(key) : null;
        if (instance == null) {
            instance = retrofit(baseUrl, hostConfig).create(service);
            if (cached) {
                services.put(key, instance);
            }
        }
        // The cached object was created for this same interface, because the key includes its
        // name.
        return service.cast(instance);
    }

    /**
     * Runs only under createService's lock. The first HostConfig seen for a base URL fixes the
     * device id built into its client. Later paths with the same base URL reuse that client even
     * if their device id differs.
     */
    private static Retrofit retrofit(String baseUrl, HostConfig hostConfig) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient.Builder builder = createClientBuilder(config.listener, hostConfig.getDeviceId())
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // The log level is read when the client is built, so changing enableLog later does not
            // affect clients that already exist.
            logging.setLevel(config.enableLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(logging);
            retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(new StringConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Created lazily, once, under the class lock, and then kept for the life of the process.
     */
    public static synchronized Storage getStorage() {
        if (storage == null) {
            storage = new Storage(context.getSharedPreferences("api_client_storage", Context.MODE_PRIVATE));
        }
        return storage;
    }

    /** Responses kept by path between starts. */
    public static final class Storage {
        /**
         * get returns null for a missing key. put writes in the background through apply.
         */
        private final SharedPreferences prefs;

        Storage(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void put(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        public String get(String key) {
            return prefs.getString(key, null);
        }
    }
}
