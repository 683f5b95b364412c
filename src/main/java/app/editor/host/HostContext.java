/*
 * Carries what EditorHostImpl.init needs: a source context, a tag, the panel host, the session
 * listener used as engine config, and an optional lifecycle.
 */
package app.editor.host;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import app.engine.editor.SessionListener;
import app.engine.view.PanelView;

public final class HostContext {
    public final Context       context;
    public final String        tag;
    public final PanelView     controllerHost;
    public final SessionListener engineConfig;
    /**
     * The only mutable field; when it is null, the controllers are not added as lifecycle
     * observers.
     */
    public Lifecycle           lifecycle;

    public HostContext(Context context, String tag, PanelView host, SessionListener config, Lifecycle lifecycle) {
        this.context = context;
        this.tag = tag;
        controllerHost = host;
        engineConfig = config;
        this.lifecycle = lifecycle;
    }
}
