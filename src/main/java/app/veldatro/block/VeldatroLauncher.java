package app.veldatro.block;

import android.content.Context;

public class VeldatroLauncher {
    public static void init(Context context) {
        if(context == null){
            return;
        }
        // Only the application context is passed on, not the caller's own context.
        context = context.getApplicationContext();
        c.k.a.a.a_2.b(context, new VeldatroBlockHandler()).e();
    }

    public static void release(){
        c.k.a.a.a_2 launcher = c.k.a.a.a_2.a();
        // release does nothing when a_2.a() returns null.
        if(launcher != null) launcher.f();
    }
}
