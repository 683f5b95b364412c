/*
 * Adds an "HttpLog" panel entry with an icon but no behaviour: onStart is empty and isSupported
 * returns false.
 */
package com.selterel.veldatro.plugin;

import app.module.veldatro.R;
import app.veldatro.plugin.Plugin;

public class HttpLogPlugin extends Plugin {
    @Override
    public void onInit() {

    }

    @Override
    public String getKey() {
        return HttpLogPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "HttpLog";
    }


    @Override
    public void onStart() {

    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_veldatro_log;
    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
