/*
 * Gives edit operations access to the shared editing state: the engine, effect and clip helpers,
 * storyboard, timeline tracks, and the working and output sizes.
 */
package app.clip.edit;

import app.clip.effects.ClipFilter;
import app.clip.effects.EngineHolder;
import app.effect.action.TimelineTracks;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;

public interface EditEngine {
    QEngine getEngine();

    EngineHolder getEffectHelper();

    VeMSize getSize();

    VeMSize getOutputSize();

    QStoryboard getStoryboard();

    ClipFilter getClipHelper();

    TimelineTracks getSession();
}
