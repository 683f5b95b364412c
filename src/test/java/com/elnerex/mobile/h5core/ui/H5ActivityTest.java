/*
 * Drives the hybrid page path under Robolectric. The service queues an activity start on a plain
 * host, and the test builds that activity from the captured intent. It reads the WebView shadow
 * for the loaded url, then feeds JSON messages straight into the JavaScript interface object and
 * reads back the last script the page evaluated. Order matters: the set call must come before the
 * get so the get has text to return.
 */
package com.elnerex.mobile.h5core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page job: the hybrid service, found through the service lookup, opens the web container
 * on the page's url, and a call the page script makes through the bridge is taken by a plugin and
 * answered to the script's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    @Test
    public void startPageOpensContainerAndBridgeAnswersCalls() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("u", "https://pages.example/index.html");
        // The url travels in the Bundle under key "u". startPage must return true, and its visible
        // effect is an activity start queued on the host.
        assertTrue(ModuleServiceMgr.getService(IVidHybirdService.class).startPage(host, params));

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch the queued activity by itself, so it is built from the
        // captured intent; setup() runs it through create, start and resume before the WebView is
        // inspected.
        H5Activity page = Robolectric.buildActivity(H5Activity.class, next).setup().get();
        // The page's content view is cast to WebView, so the cast fails if the page hosts another
        // view type.
        ShadowWebView web = shadowOf((WebView) page.getPage().getContentView());
        assertEquals("https://pages.example/index.html", web.getLastLoadedUrl());

        // The page script's H5Bridge.call(action, param, callback) posts this message.
        H5PageImpl.Bridge bridge = (H5PageImpl.Bridge) web.getJavascriptInterface(H5PageImpl.BRIDGE_NAME);
        // Each message is one JSON object with action, param and callbackId. The set is posted
        // first so the following get can read the same text back.
        bridge.postMessage("{\"action\":\"setClipboard\",\"param\":{\"text\":\"#birthday\"},\"callbackId\":\"cb1\"}");
        bridge.postMessage("{\"action\":\"getClipboard\",\"param\":{},\"callbackId\":\"cb2\"}");
        // The shadow keeps only the last evaluated script, so this checks the get's answer:
        // callback id cb2 with the text the set stored, guarded by a window.H5Bridge check.
        assertEquals("window.H5Bridge&&H5Bridge._callback(\"cb2\",{\"text\":\"#birthday\"})", web.getLastEvaluatedJavascript());

        bridge.postMessage("{\"action\":\"noSuchAction\",\"param\":{},\"callbackId\":\"cb3\"}");
        // An unknown action is still answered on its own callback id, with error 1 and NOT_FOUND.
        // contains is used, and the full script is passed as the failure message.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"cb3\",{\"error\":1,\"errorMessage\":\"NOT_FOUND\"}"));
    }
}
