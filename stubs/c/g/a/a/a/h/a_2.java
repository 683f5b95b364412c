// Stand-in for the TikTok open SDK (not served; named as the code calls it): TikTokOpenApi; TikTok is never installed here.
package c.g.a.a.a.h;

import android.app.Activity;
import android.util.Log;

import c.g.a.a.a.g_2;
import c.g.a.a.a.n.a_2.a_3;

public class a_2 {
    private final Activity activity;
    private final g_2 config;

    public a_2(Activity activity, g_2 config) {
        this.activity = activity;
        this.config = config;
    }

    /** share(Request): with no TikTok app to hand the request to, nothing is sent. */
    public boolean e(a_3 request) {
        // Refuses every request without reading it, whereas the SDK hands the request to an
        // installed TikTok app.
        Log.w("TikTokOpenApi", "share: TikTok is not installed");
        return false;
    }
}
