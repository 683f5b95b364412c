/*
 * Declares the engine-facing contract for subtitle and sticker editing. It offers a load step,
 * accessors for the transform, fake-object, factory, subtitle, data and sticker collaborators, and
 * a nested host type that adds a ThemeApi getter.
 */
package app.bubble.api;

import app.subtitle.engine.BubbleManager;
import app.subtitle.engine.FakeObjectController;
import app.subtitle.engine.FObjectFactory;
import app.subtitle.engine.StickerListener;
import app.subtitle.engine.SubtitleListener;
import app.subtitle.engine.TransformListener;
import app.theme.api.ThemeApi;
import engineapi.listener.EngineCallbacks;

public interface BubbleApi extends EngineCallbacks {
    void load();

    TransformListener getTransformListener();

    FakeObjectController getFakeObjectController();

    FObjectFactory getObjectFactory();

    SubtitleListener getSubtitleListener();

    BubbleManager getDataApi();

    StickerListener getStickerApi();

    interface BubbleHost extends EngineCallbacks.EngineContext {
        ThemeApi getBasicApi();
    }
}
