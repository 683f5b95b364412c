/*
 * Base class for a debug plugin. Subclasses supply a key and a title and implement the init, start
 * and stop hooks that PluginManager calls. The icon and the support flag have defaults.
 */
package app.veldatro.plugin;

import android.content.Context;

import app.veldatro.R;
import app.veldatro.plugin.manager.PluginManager;

public abstract class Plugin {

    public abstract String getKey();

    public abstract String getTitle();

    public int getIcon(){
        return R.drawable.lorlavia_veldatro_def;
    }

    public boolean isSupported(){
        return true;
    }

    /**
     * Returns whatever context PluginManager currently holds, which is null until attachContext is
     * called.
     */
    public Context getContext(){
        return PluginManager.getInstance().getContext();
    }

    public abstract void onInit();

    public abstract void onStart();

    public abstract void onStop();
}
