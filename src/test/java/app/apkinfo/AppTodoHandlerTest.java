package app.apkinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.core.base.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Todo codes (from push, scheme, install referrer and the web bridge) each start their action.
 * Only the application context is set up, as the app's start does first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppTodoHandlerTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void browserCodeOpensUrlWithAdvertisingIdFilledIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Code 680001 with the browser set to "system". The {GAID} placeholder in the URL is
        // replaced before the intent is sent.
        boolean handled = AppTodoHandler.dispatchTodo(activity, 680001,
                "{\"url\":\"https://example.com/offer?id={GAID}\",\"browser\":\"system\"}", null, "push");

        assertTrue(handled);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // No advertising id on this device, so the placeholder becomes "0".
        assertEquals("https://example.com/offer?id=0", opened.getDataString());
        // A null package means the VIEW intent is not pinned to one app, so the system picks which
        // browser handles it.
        assertNull(opened.getPackage());
    }

    @Test
    public void marketCodeOpensStoreOnlyUpToMaxVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A maxVersion of 2147483647 (Integer.MAX_VALUE) is at or above any version code, so the
        // store page opens for the given package.
        assertTrue(AppTodoHandler.dispatchTodo(activity, 61009,
                "{\"maxVersion\":\"2147483647\",\"package\":\"com.example.next\"}", null, "scheme"));
        assertEquals("market://details?id=com.example.next", shadowOf(activity).getNextStartedActivity().getDataString());

        // A maxVersion of -1 is below any version code. The call still returns true but starts
        // nothing.
        assertTrue(AppTodoHandler.dispatchTodo(activity, 61009,
                "{\"maxVersion\":\"-1\",\"package\":\"com.example.next\"}", null, "scheme"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownCodeDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(AppTodoHandler.dispatchTodo(activity, 12345, "{}", null, "h5"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
