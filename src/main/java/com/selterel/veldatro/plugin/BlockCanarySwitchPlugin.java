package com.selterel.veldatro.plugin;

import android.widget.Toast;

import app.module.veldatro.base.BasePlugin;
import app.module.veldatro.monitor.BlockCanaryHelper;

/**
 * Whatever its name, starting this plugin only stops BlockCanary; there is no path here that turns
 * it back on.
 */
public class BlockCanarySwitchPlugin extends BasePlugin {
    @Override
    public void onInit() {
    }

    @Override
    public String getKey() {
        return BlockCanarySwitchPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "BlockCanary";
    }

    @Override
    public void onStart() {
        BlockCanaryHelper.stop();
        Toast.makeText(getContext(), "BlockCanary Stop", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {

    }
}
