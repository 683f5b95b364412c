package com.selterel.veldatro.plugin;

import android.widget.Toast;

import app.veldatro.plugin.Plugin;

import com.selterel.veldatro.VeldaTroService;

/**
 * Flips the static VeldaTroService.isNewPlay flag. The change lives only in memory and is lost when
 * the process dies.
 */
public class PlayPlugin extends Plugin {

    @Override
    public void onInit() {

    }

    @Override
    public String getKey() {
        return PlayPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "PlayAB";
    }

    @Override
    public void onStart() {
        VeldaTroService.isNewPlay = !VeldaTroService.isNewPlay;
        // Concatenation has no space, so the toast reads like "play is newtrue".
        Toast.makeText(getContext(), "play is new" + (VeldaTroService.isNewPlay), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {

    }
}
