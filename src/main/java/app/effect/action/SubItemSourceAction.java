/*
 * Sets a sub item source on a clip effect from a SourceRef, which pairs a media id with a path;
 * the media id decides the sub item type and the path becomes the media source. The undo action
 * runs the same work with fallbackAction as its source and no fallback of its own. needsCopy is
 * always false, and getDataModel returns a clone of the clip or null if cloning fails.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

public class SubItemSourceAction extends BaseEffectOperation {

    /**
     * The static getters take the ref as an argument, so passing a null ref throws
     * NullPointerException.
     */
    public static class SourceRef {
        private long mediaId;
        private String path;

        public SourceRef(long mediaId, String path) {
            this.mediaId = mediaId;
            this.path = path;
        }

        public static long getMediaId(SourceRef sourceRef) {
            return sourceRef.mediaId;
        }

        public static String getPath(SourceRef sourceRef) {
            return sourceRef.path;
        }
    }

    private int index;
    private MaterialClip clipItem;
    private SourceRef sourceAction;
    private SourceRef fallbackAction;

    public SubItemSourceAction(EditEngine engine, int index, MaterialClip clipItem, SourceRef action, SourceRef fallbackAction) {
        super(engine);
        this.index = index;
        this.clipItem = clipItem;
        this.sourceAction = action;
        this.fallbackAction = fallbackAction;
    }

    @Override
    public int getTrackId() {
        return clipItem.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 10;
    }

    @Override
    public EngineResult createUndoWork() {
        return new SubItemSourceAction(getEditEngine(), index, clipItem, fallbackAction, null);
    }

    @Override
    public boolean needsCopy() {
        return false;
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }
        QEffect.QEffectSubItemSource source = new QEffect.QEffectSubItemSource();
        source.m_fLayerID = 0;
        // The subtype is derived from the media id, while layer 0, frame type 1 and effect mode 1
        // stay fixed.
        source.m_nEffctSubType = QEffect.getSubItemType(SourceRef.getMediaId(sourceAction));
        source.m_nFrameType = 1;
        source.m_mediaSource = new QMediaSource(0, false, SourceRef.getPath(sourceAction));
        source.m_nEffectMode = 1;
        // Succeeds only when the engine returns 0.
        return effect.setSubItemSource(source) == 0;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return clipItem.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
