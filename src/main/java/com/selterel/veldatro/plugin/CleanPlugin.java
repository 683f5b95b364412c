/*
 * Adds a "Clean" panel entry with an icon but no behaviour: onStart is empty and isSupported
 * returns false.
 */
package com.selterel.veldatro.plugin;

import app.module.veldatro.R;
import app.veldatro.plugin.Plugin;

public class CleanPlugin extends Plugin {
    @Override
    public void onInit() {

    }

    @Override
    public String getKey() {
        return CleanPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "Clean";
    }


    @Override
    public void onStart() {

    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_veldatro_clean;
    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
