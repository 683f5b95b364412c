/*
 * Declares an editing contract like BubbleApi, but with no sticker accessor and a
 * SubtitleObjectFactory in place of FObjectFactory. Its host type extends the engine context and
 * adds a ThemeApi getter.
 */
package app.bubble.api;

import app.subtitle.engine.BubbleManager;
import app.subtitle.engine.FakeObjectController;
import app.subtitle.engine.SubtitleListener;
import app.subtitle.engine.SubtitleObjectFactory;
import app.subtitle.engine.TransformListener;
import app.theme.api.ThemeApi;
import engineapi.listener.EngineCallbacks;

public interface BubbleEditApi extends EngineCallbacks {
    void load();

    TransformListener getTransformListener();

    FakeObjectController getFakeObjectController();

    SubtitleObjectFactory getSubtitleObjectFactory();

    SubtitleListener getSubtitleListener();

    BubbleManager getDataApi();

    interface BubbleEditHost extends EngineCallbacks.EngineContext {
        ThemeApi getBasicApi();
    }
}
