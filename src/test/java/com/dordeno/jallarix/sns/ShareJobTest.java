/*
 * Calls the share service from ModuleServiceMgr on a plain FragmentActivity and inspects what it
 * starts. The service works through a ShareFragment added under its simple class name. That
 * fragment starts the send intent for a result, and its onActivityResult turns the outcome into
 * callbacks and then removes itself. The first test feeds a result back into that fragment by
 * hand; the second only checks the intent built for a single video stream.
 */
package com.dordeno.jallarix.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.share.callback.ShareCallback;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share: the share service found through the service lookup sends the text to other apps through
 * the system send intent (sns type 47) and reports success when the share screen returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void textIsSentToOtherAppsAndSuccessReported() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Callbacks append here in the order they fire, so the final string fixes both which ones
        // ran and their order.
        final List<String> outcome = new ArrayList<>();
        ModuleServiceMgr.getService(ShareService.class).share(activity,
                new ShareParamsConfig().setmShareSnsType(47).setmShareContent("My birthday video https://share.example/v/1"),
                new ShareCallback() {
                    @Override
                    public void onShareSuccess(int channelId) {
                        outcome.add("success " + channelId);
                    }

                    @Override
                    public void onShareFailed(int errorCode, int channelId, String errorMessage) {
                        outcome.add("failed " + errorCode);
                    }

                    @Override
                    public void onShareCanceled(int channelId) {
                        outcome.add("canceled " + channelId);
                    }

                    @Override
                    public void onShareFinish(int channelId) {
                        outcome.add("finish " + channelId);
                    }
                });
        // Idling lets the fragment commit and start the send intent.
        shadowOf(Looper.getMainLooper()).idle();

        // The intent is started for a result, so the fragment can later be told how the send
        // ended.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("My birthday video https://share.example/v/1", sent.intent.getStringExtra(Intent.EXTRA_TEXT));

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getSimpleName());
        // Masking keeps the low 16 bits. A request made from a fragment through FragmentActivity
        // carries extra bits above them, and the fragment expects only its own code. RESULT_OK
        // leads to success and then finish, both with channel 47.
        dialog.onActivityResult(sent.requestCode & 0xffff, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success 47, finish 47]", outcome.toString());
        // Once it has reported, the fragment has removed itself from the manager.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getSimpleName()));
    }

    @Test
    public void oneVideoIsSentToOtherAppsAsASingleReadableStream() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File video = new File(activity.getCacheDir(), "made.mp4");
        // Passes whether the file is created now or was left from an earlier run.
        assertTrue(video.createNewFile() || video.isFile());
        ModuleServiceMgr.getService(ShareService.class).share(activity,
                new ShareParamsConfig().setmShareSnsType(47).setmShareContent("My video")
                        .addStream(new ShareStream(ShareStreamType.VIDEO, video.getAbsolutePath())),
                new ShareCallback() {
                    // No outcome is checked in this test, so the callbacks do nothing.
                    @Override public void onShareSuccess(int channelId) { }
                    @Override public void onShareFailed(int errorCode, int channelId, String errorMessage) { }
                    @Override public void onShareCanceled(int channelId) { }
                    @Override public void onShareFinish(int channelId) { }
                });
        shadowOf(Looper.getMainLooper()).idle();

        // A single send carries one stream uri that the receiving app may read.
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Object stream = sent.getExtras().get(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(stream), stream instanceof Uri);
        // The uri path ends with the file's name, so the stream points at the file that was
        // shared.
        assertTrue(((Uri) stream).getPath().endsWith("made.mp4"));
        // A non-zero result of the bit test means FLAG_GRANT_READ_URI_PERMISSION is among the
        // intent's flags.
        assertNotEquals(0, sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
