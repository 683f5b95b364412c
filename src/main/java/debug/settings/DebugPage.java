/*
 * Base for debug settings pages: bind stores the context, the live config and its defaults in
 * public fields, then calls the subclass's buildView, so that method can read them.
 */
package debug.settings;

import android.content.Context;
import android.view.View;

import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;

public abstract class DebugPage implements View.OnClickListener {

    public MastConfig config;
    public MastConfig defaultConfig;
    public Context context;

    public View bind(Context context, MastConfig config, MastConfig defaultConfig) {
        this.config = config;
        this.defaultConfig = defaultConfig;
        this.context = context;
        return buildView();
    }

    public abstract View buildView();

    /**
     * Does nothing here; a page with a place for extra views overrides it.
     */
    public void addExtView(View view) {}
}
