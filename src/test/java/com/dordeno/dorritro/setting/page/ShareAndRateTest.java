/*
 * Checks the share and rate entries of the settings page. The page is reached through settings(),
 * which replays the home's mine tab and settings icon and builds SettingActivity from the intent
 * they start. The share test first overrides one remote config value so it can assert the exact
 * text sent. The rating test drives the RatingDialog found as the latest dialog, then reads the
 * store intent started from the settings activity.
 */
package com.dordeno.dorritro.setting.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import app.remoteconfig.RemoteConfigManager;

import c.s.f.l.update.RatingDialog;

import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.wiget.StarView;

import lib.app.feature.setting.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings, reached from the home's "mine" tab: "recommend to friends" shares the app's link as
 * text; "rate us" shows the rating prompt, whose five stars send the user to the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndRateTest {

    /**
     * Each call builds a fresh home and settings page; clearing the home's started intents first
     * makes the settings intent the next one.
     */
    private static SettingActivity settings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(com.privatra.status.video.edit.R.id.start_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(com.dordeno.dorritro.personal.R.id.iv_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void shareAppSendsTheAppLink() {
        // Set before the page exists, so the share entry sends this exact value; it must come back
        // unchanged in EXTRA_TEXT.
        RemoteConfigManager.getInstance().updateConfig(Collections.singletonMap("RELEASE_APP_SHARE_URL_V2_1_0", "Get it: http://share.example/app"));
        SettingActivity setting = settings();
        setting.findViewById(R.id.layout_recommend_friend).performClick();

        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real send intent in EXTRA_INTENT, so the action, type and text are
        // checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Get it: http://share.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fiveStarRatingOpensTheStorePage() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.layout_rate_us).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog);
        assertTrue(dialog.isShowing());

        StarView stars = dialog.findViewById(app.client.module.home.R.id.starView);
        // starItems[4] is the fifth star, which gives a five-star rating before submit is pressed.
        stars.starItems[4].performClick();
        dialog.findViewById(app.client.module.home.R.id.viewSubmit).performClick();
        // A second of looper time lets any posted work from the submit run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent store = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + setting.getPackageName(), store.getDataString());
    }
}
