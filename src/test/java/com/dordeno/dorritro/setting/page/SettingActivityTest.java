/*
 * Checks the settings page's navigation by clicking its rows and reading each started intent from
 * the Robolectric shadow, and checks that the clear-cache dialog does not survive recreation. The
 * first test reaches settings from the home's mine tab and builds SettingActivity from the
 * captured intent, so it gets the same extras as a real start.
 */
package com.dordeno.dorritro.setting.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dordeno.dorritro.dialog.VidAlertDialog;
import com.dordeno.dorritro.home.page.FragmentFeedback;
import com.dordeno.dorritro.home.page.MainActivity;
import com.elnerex.mobile.h5core.ui.H5Activity;

import lib.app.feature.setting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Settings: the home's "mine" tab opens the settings page, and its entries open their pages
 * (about, feedback, the policy web page, template language).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void homeOpensSettingsAndEntriesOpenTheirPages() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(com.privatra.status.video.edit.R.id.start_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops intents started while the home and its tab were set up, so the next one read is
        // the intent sent by the settings icon.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(com.dordeno.dorritro.personal.R.id.iv_setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // Each getNextStartedActivity call below takes the oldest intent not yet read, so each
        // row's check has to follow its own click in this order.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        ShadowActivity shadow = shadowOf(setting);
        setting.findViewById(R.id.layout_about_as).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        setting.findViewById(R.id.layout_feed_back).performClick();
        // The feedback row is checked through the extra that names the fragment class, not through
        // the intent's component.
        assertEquals(FragmentFeedback.class.getName(), shadow.getNextStartedActivity().getStringExtra("SIMPLE_FRAGMENT_NAME"));

        setting.findViewById(R.id.layout_privacy_policy).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        // The policy page's address travels in the extra "u" and has to equal the page's own
        // PAGE_URL_SECOND constant.
        assertEquals(SettingActivity.PAGE_URL_SECOND, web.getStringExtra("u"));

        setting.findViewById(R.id.layout_community).performClick();
        assertEquals(SettingLanguageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        setting.findViewById(R.id.img_back).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void clearCacheDialogIsNotRestoredWithDeadButtonsAfterRotation() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.layout_cache).performClick();
        // The dialog is looked up as the fragment in android.R.id.content, the container where the
        // cache row's click places it.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof VidAlertDialog);
        // The recreated page has no dialog whose buttons lost their listeners.
        controller.recreate();
        // Lets the recreated activity's pending main-looper work, such as fragment transactions,
        // run before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
