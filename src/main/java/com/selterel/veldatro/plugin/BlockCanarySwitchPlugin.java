/*
 * Adds a debug panel entry that shuts down the block monitor when tapped. Only onStart does
 * anything; it calls VeldatroLauncher.release and confirms with a toast.
 */
package com.selterel.veldatro.plugin;

import android.widget.Toast;

import app.veldatro.plugin.Plugin;
import app.veldatro.block.VeldatroLauncher;

public class BlockCanarySwitchPlugin extends Plugin {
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
        // This plugin has no path that starts the monitor again, so each later tap only releases
        // it once more.
        VeldatroLauncher.release();
        Toast.makeText(getContext(), "BlockCanary Stop", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {

    }
}
