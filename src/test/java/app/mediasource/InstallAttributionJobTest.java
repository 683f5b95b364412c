/*
 * Waits for MediaSourceFacade to start working, then installs a Play Store referrer service that
 * answers with a percent-encoded share link, and expects the install to be attributed to Share. It
 * then builds the splash activity and the home activity the splash starts. It polls the stub
 * server's record of source reports until one carries gpRefer, which must equal the decoded
 * referrer. playStoreReferrer has to run before startInstallReferrer, because the bind resolves
 * only against what that method registers.
 */
package app.mediasource;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import app.network.core.RetrofitClient;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceGPReferer;
import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.privatra.status.video.edit.page.SplashActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Install attribution: the start sets up the attribution sources; a Play install referrer of a
 * share link attributes the install to Share, and the source report the home sends carries it to
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallAttributionJobTest {

    @Test
    public void playReferrerShareLinkIsAttributedAndReported() throws Exception {
        StubServer server = HomeTestSupport.serve();
        // Drops the default Retrofit client so the next one is built after serve() has run.
        RetrofitClient.clearDefaultClient();
        try {
            // Up to 100 idle rounds of 50 ms, about 5 s.
            for (int i = 0; i < 100 && !MediaSourceFacade.isWorking(); i++) {
                idle(50);
            }
            assertTrue(MediaSourceFacade.isWorking());

            Application app = RuntimeEnvironment.getApplication();
            // The referrer is URL-encoded: %3D is '=' and %26 is '&'. The final assertion expects
            // the report to carry the decoded text.
            playStoreReferrer(app, "mediaSource%3Dshare%26campaign%3DtemplateShare%26adset%3D42");
            MediaSourceGPReferer.startInstallReferrer(app);
            idle(200);
            // The assertion relies on the bind and answer completing within the 200 ms idle above.
            assertEquals(Attribution.Share, MediaSourceFacade.getAttribution());

            // The start: the launcher opens the home, which sends the source report.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle(50);
            // The intent the splash started is used to build MainActivity, as the launcher would.
            Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
            String referrer = null;
            for (int i = 0; i < 100 && referrer == null; i++) {
                idle(50);
                JSONArray posts = new JSONArray(get(server.baseUrl() + "/stub/posts?path=api/rest/drc/sourceReport"));
                for (int j = 0; j < posts.length(); j++) {
                    JSONObject post = posts.getJSONObject(j);
                    // Only posts that have a gpRefer field count; if a round holds several, the
                    // last one read is kept.
                    if (post.has("gpRefer")) {
                        referrer = post.getString("gpRefer");
                    }
                }
            }
            assertEquals("mediaSource=share&campaign=templateShare&adset=42", referrer);
        } finally {
            server.stop();
        }
    }

    /** Play's referrer service, answering the given referrer. */
    private static void playStoreReferrer(Application app, String referrer) {
        // The component the bind below answers for: the Play Store package and its referrer
        // service class.
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo play = new PackageInfo();
        play.packageName = service.getPackageName();
        play.versionCode = 80837300;
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = service.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(play);
        // Registering the service and an intent filter for the bind action lets the package
        // manager resolve a bind intent to this component.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding this component hands back this stub, whose c method answers every request with a
        // Bundle holding the given install_referrer string.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        });
    }

    /**
     * Reads the whole body of a GET to the stub as UTF-8.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
