/*
 * Answers "getSystemInfo" with the device brand, the model, the Android release, the fixed
 * platform "Android", the default locale and the display metrics of the application context. No
 * event parameters are read.
 */
package com.elnerex.mobile.h5core.plugin;

import android.os.Build;
import android.util.DisplayMetrics;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.env.H5Environment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** "getSystemInfo": brand, model, system version, language and screen size. */
public class H5SystemPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("getSystemInfo");
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        DisplayMetrics dm = H5Environment.getContext().getResources().getDisplayMetrics();
        JSONObject result = new JSONObject();
        result.put("brand", Build.BRAND);
        result.put("model", Build.MODEL);
        result.put("system", Build.VERSION.RELEASE);
        result.put("platform", "Android");
        // Locale.toString gives a form with an underscore, such as "en_US".
        result.put("language", Locale.getDefault().toString());
        // density is the scale from dp to pixels; 2.0 means one dp is two pixels.
        result.put("pixelRatio", dm.density);
        // Width and height are in pixels, as the application resources report them.
        result.put("screenWidth", dm.widthPixels);
        result.put("screenHeight", dm.heightPixels);
        event.sendBack(result);
        return true;
    }

    @Override
    public void onRelease() {
    }
}
