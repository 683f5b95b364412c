/*
 * Builds a TemplateComposite for one local JPEG and runs it against HomeTestSupport's stub server.
 * A listener records each state name and each failure, and keeps the final CompositeResult; the
 * test sleeps and idles the main looper until a result or a failure arrives. It then checks that
 * the COMPRESS, UPLOAD and COMPOSITE states all occurred, that the cover file is not empty, and
 * that the duration is 15000. The finally block resets the release template host and the debug
 * config, then stops the server.
 */
package app.valmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.mobile.cloud.template.composite.TemplateComposite;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.debugconfig.DebugConfig;
import app.remoteconfig.RemoteConfigManager;
import lib.video.cloud.template.core.model.CompositeResult;
import server.StubServer;

/**
 * Cloud composite (app/valmevik): a cloud template's photo is compressed and uploaded, the server
 * is asked to make the file, the task polls its result and the made file is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCompositeTest {

    @Test
    public void photoIsUploadedComposedAndDownloaded() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A blank 64x64 bitmap saved as JPEG at quality 90 gives the compress step a real
                // image file.
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // A synchronized list, because the listener may be called off the test thread while
            // the loop reads it.
            List<String> states = Collections.synchronizedList(new ArrayList<>());
            // A one-element array lets the callback hand the result to the test.
            CompositeResult[] result = new CompositeResult[1];
            TemplateComposite composite = new TemplateComposite.Builder()
                    .setTemplateCode("0x0500000000000101").setTemplateTitle("Golden Hour")
                    .setCountry("US").setLang("en").setFileType(0)
                    .setLocalImages(Collections.singletonList(photo.getAbsolutePath()))
                    .setLocalTexts(new ArrayList<>()).build();
            composite.setUploadListener(new TemplateComposite.CompositeUploadListener() {
                @Override public void onStateChanged(TemplateComposite.CompositeState state, String taskId, String taskUrl) {
                    states.add(state.name());
                }
                @Override public void onFailure(TemplateComposite.CompositeState state, String msg, int ret) {
                    // Failures are prefixed FAIL so the wait loop can stop early instead of
                    // running out its rounds.
                    states.add("FAIL " + ret + " " + msg);
                }
                @Override public void onResult(CompositeResult r) {
                    result[0] = r;
                }
            });
            composite.startComposite();
            // Up to 300 rounds of 50 ms, about 15 s.
            for (int i = 0; i < 300 && result[0] == null && !states.toString().contains("FAIL"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The state list is the message, so a failure shows how far the composite got.
            assertNotNull(states.toString(), result[0]);
            // containsAll ignores order and repeats, so other states may appear too.
            assertTrue(states.toString(), states.containsAll(java.util.Arrays.asList("COMPRESS", "UPLOAD", "COMPOSITE")));
            assertTrue(new File(result[0].getCoverPath()).length() > 0);
            // 15000 is the duration the stub server reports for the made file.
            assertEquals(15000, result[0].getDuration());
        } finally {
            // An empty string replaces the release template host the run used.
            RemoteConfigManager.getInstance().updateConfig(Collections.singletonMap("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", ""));
            DebugConfig.save(new MastConfig());
            DebugConfig.clear();
            server.stop();
        }
    }
}
