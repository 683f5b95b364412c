/*
 * Serves the debug tool module to the rest of the app through IVeldaTroService. It reads mock base
 * URLs from preferences, exposes the shared isNewPlay flag and starts MastBoxService, either
 * plainly or as a floating window. The RouteNode annotation registers it as a service leaf, so
 * callers reach it through the route layer.
 */
package com.selterel.veldatro;

import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.utils.SpUtils;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.log.Logger;
import app.module.veldatro.util.FloatWindowPermission;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.veldatro.IVeldaTroService;
import com.lorlavia.mobile.common.service.veldatro.MockBaseUrl;
import com.selterel.veldatro.service.MastBoxService;

import org.json.JSONException;
import org.json.JSONObject;

@RouteNode(branch = @RouteBranch(name = "com.selterel.veldatro.RouterVeldaTro"), leafType = LeafType.SERVICE)
public class VeldaTroService implements IVeldaTroService {

    /**
     * Static and mutable, so it is shared by every instance; PlayPlugin flips it in memory, and it
     * resets to true when the process starts again.
     */
    public static boolean isNewPlay = true;
    /**
     * Caches the parsed value once parsing has succeeded; null means "not parsed yet" or "nothing
     * usable stored".
     */
    private MockBaseUrl mMockBaseUrl = null;

    @Override
    public void onRelease() {
    }

    @Override
    public MockBaseUrl getMockBaseUrl() {
        // After a successful parse, later calls return the cached object without reading
        // preferences again, so a changed preference is not seen until the process restarts.
        if (mMockBaseUrl != null) {
            return mMockBaseUrl;
        }
        String result = SpUtils.getString(AppContext.getContext(), "VELDATRO_MOCK_BASE_URLS", "");
        // An empty or missing preference gives null and caches nothing, so the next call reads
        // preferences again.
        if (TextUtils.isEmpty(result)) {
            mMockBaseUrl = null;
            return null;
        } else {
            Logger.debug("VeldaTroService url = " + result);
            try {
                // The stored value must be a JSON object holding all four keys; if one is missing,
                // JSONObject.get throws JSONException, which lands in the catch below.
                JSONObject jsonObject = new JSONObject(result);
                mMockBaseUrl = new MockBaseUrl((String) jsonObject.get("BASE_URL"),
                        (String) jsonObject.get("T_BASE_URL"),
                        (String) jsonObject.get("S_BASE_URL"),
                        (String) jsonObject.get("M_BASE_URL"));
            } catch (JSONException e) {
                e.printStackTrace();
                // When parsing fails the cache is cleared, so the method returns null and tries to
                // parse again on the next call.
                mMockBaseUrl = null;
            }
        }
        return mMockBaseUrl;
    }

    @Override
    public boolean isNewPlay() {
        return isNewPlay;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void startVeldaTro(boolean isFloatingServer) {
        // A non-floating start needs no overlay permission, so the service starts at once.
        if (!isFloatingServer) {
            MastBoxService.Companion.start(AppContext.getContext(), false);
        } else {
            if (!FloatWindowPermission.INSTANCE.hasPermission(AppContext.getContext())) {
                // Without overlay permission this only asks for it and returns without starting;
                // the caller must invoke startVeldaTro again once permission is granted.
                FloatWindowPermission.INSTANCE.requestPermission(AppContext.getContext());
            } else {
                MastBoxService.Companion.start(AppContext.getContext(), true);
            }
        }
    }

    @Override
    public void onStop() {
    }

}
