/*
 * Routed service that reads a min/max record limit pair from remote config and checks whether a
 * video file can be edited with the engine from the app settings. It keeps no state, and its
 * release hook does nothing.
 */
package com.selterel.module_tools.impl;

import app.utils.BuildConfig;
import app.editor.media.AppEnvironment;
import audio.bgm.BgmUtil;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.remoteconfig.RemoteConfigManager;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.IModuleToolsService;

import org.json.JSONException;
import org.json.JSONObject;

@RouteNode(branch = @RouteBranch(name = "com.selterel.module_tools.MapRouterTools"), leafType = LeafType.SERVICE)
public class VivaToolsServiceImpl implements IModuleToolsService {

    private static final String TAG = "IModuleToolsService";
    @Override
    public int[] getRecordLimit() {
        StringBuilder stringBuilder = new StringBuilder();
        int recordLimitMin = 3000;
        int recordLimitMax = 15000;
        String recordLimitKey = "debug_record_limit_v_3_6_1";

        // Release builds read a different remote config key from debug builds.
        if (!BuildConfig.DEBUG) {
            recordLimitKey = "RELEASE_RECORD_LIMIT_V_3_6_1";
        }

        String value = RemoteConfigManager.getInstance().getString(recordLimitKey);
        stringBuilder.append("record limit: ");
        stringBuilder.append(value);

        // The value must be a JSON object with integer "min" and "max"; for example
        // {"min":5000,"max":20000} gives [5000, 20000]. If parsing fails, the defaults 3000 and
        // 15000 remain, but a "min" read before the failure is kept.
        try {
            JSONObject jsonObject = new JSONObject(value);
            recordLimitMin = jsonObject.getInt("min");
            recordLimitMax = jsonObject.getInt("max");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        stringBuilder.setLength(0);
        stringBuilder.append("record limit: ");
        stringBuilder.append("min:").append(recordLimitMin);
        stringBuilder.append("max").append(recordLimitMax);


        return new int[]{recordLimitMin, recordLimitMax};
    }

    @Override
    public boolean isVideoEditable(String videoFilePath) {
        // Editable only when the utility returns exactly 1 for this path and the engine taken from
        // the app settings.
        return BgmUtil.checkFileEditable(videoFilePath, AppEnvironment.getInstance().getSettings().getEngine()) == 1;
    }

    @Override
    public void onRelease() {

    }

}
