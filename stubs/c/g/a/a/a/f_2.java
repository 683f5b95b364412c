// Stand-in for the TikTok open SDK (not served; named as the code calls it): TikTokOpenApiFactory.
package c.g.a.a.a;

import android.app.Activity;

import c.g.a.a.a.h.a_2;

public class f_2 {
    private static g_2 config;

    /** init(TikTokOpenConfig): keeps the client key. */
    public static boolean b(g_2 openConfig) {
        if (openConfig == null) {
            return false;
        }
        config = openConfig;
        return true;
    }

    /** create(Activity): the API of this stand-in, which finds no TikTok app. */
    public static a_2 a(Activity activity) {
        return new a_2(activity, config);
    }
}
