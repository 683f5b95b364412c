/*
 * Declares a theme API that exposes shared timeline state and per-clip info, plus a load step.
 */
package app.theme.api;

import engineapi.listener.EngineCallbacks;
import app.theme.data.ClipInfo;
import app.theme.data.TimelineProvider;

public interface ThemeApi extends EngineCallbacks {
    public static interface ThemeApiListener<T> extends EngineCallbacks.LoadCallback {
    }

    public TimelineProvider getBasicData();

    public ClipInfo getClipInfo();

    public void load();
}
