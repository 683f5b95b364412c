/*
 * Application-level init hook. init receives the Application and does no work.
 */
package app.veldatro.init;

import android.app.Application;

public class VeldatroAppInit {

    public static void init(Application application){
    }

}
