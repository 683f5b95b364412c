/*
 * Starts and stops BlockCanary main-thread block monitoring, using VeldatroBlockHandler as its
 * context.
 */
package app.veldatro.block;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanary;

public class VeldatroLauncher {
    public static void init(Context context) {
        if(context == null){
            return;
        }
        // Passing the application context means the installed monitor is not tied to the lifetime
        // of an Activity or another caller context.
        context = context.getApplicationContext();
        BlockCanary.install(context, new VeldatroBlockHandler()).start();
    }

    public static void release(){
        BlockCanary launcher = BlockCanary.get();
        // release does nothing when BlockCanary.get() returns null.
        if(launcher != null) launcher.stop();
    }
}
