/*
 * Callbacks StickerSubtitleManager gets through setListener: engine access, template id lookup,
 * effect counts, and bubble and animated frame measurement.
 */
package app.bubble.api;

import jallarix.engine.QEngine;

public interface SubtitleEngineCallback {
    QEngine getEngine();

    long getTemplateTtid(String templateName);

    int getEffectCount();

    int getDefaultEffectCount();

    int[] measureBubble(String effectPath, String subtitle);

    int[] getAnimatedFrameSize(String templateId);

}
