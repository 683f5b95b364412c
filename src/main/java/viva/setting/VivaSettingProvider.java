/*
 * Reads the saved JSON and parses it with a new Gson on each call. Nothing is cached, so later
 * changes to the preferences show up at once.
 */
package viva.setting;

import android.content.Context;

import com.dordeno.mobile.platform.viva_setting.VivaSettingModel;
import com.google.gson.Gson;

/**
 * Reads the debug settings, kept as JSON under "setting_model" in the "viva_setting" preferences.
 * Gives null when none are set or they cannot be read.
 */
public class VivaSettingProvider {

    public static VivaSettingModel getSettingModel(Context context) {
        if (context == null) {
            return null;
        }
        String json = context.getSharedPreferences("viva_setting", Context.MODE_PRIVATE).getString("setting_model", null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, VivaSettingModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
