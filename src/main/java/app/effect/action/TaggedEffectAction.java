/*
 * Checks that a clip still sits at its index on its track with the same non-empty name. Where the
 * track supports sub effects, it also requires some effect on that track whose property 4302
 * equals that name. On success it keeps the sub effect found by SubEffectUtils in a field, which
 * releaseEffect passes to QEffectOps.release and then clears. The undo action is a CropAction,
 * needsRefresh is false and needsStoryboard is true.
 */
package app.effect.action;

import android.text.TextUtils;

import java.util.List;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.effect.sub.SubEffectUtils;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

public class TaggedEffectAction extends BaseEffectOperation {

    private int index;
    private MaterialClip clipItem;
    private boolean flag;
    private int layer;

    /**
     * Set by doWork and cleared only by releaseEffect; a failed lookup in doWork stores null.
     */
    private QEffect effect;

    public TaggedEffectAction(EditEngine engine, int index, MaterialClip clipItem, int layer) {
        super(engine);
        this.index = index;
        this.clipItem = clipItem;
        this.layer = layer;
    }

    /**
     * Scans every effect on the track and compares its property 4302, as a string, with the tag. A
     * missing storyboard or a count of zero or less gives false, and the tag must be non-null
     * because equals is called on it.
     */
    private boolean hasTaggedEffect(String tag) {
        QStoryboard storyboard = getEditEngine().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        int count = QEffectOps.getEffectCount(getEditEngine().getStoryboard(), getTrackId());
        if (count <= 0) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), i);
            if (effect != null && tag.equals((String) effect.getProperty(4302))) {
                return true;
            }
        }
        return false;
    }

    public int getLayer() {
        return layer;
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     * Calling this again after a release does nothing, because the field is already null.
     */
    public void releaseEffect(){
        if(effect != null){
            QEffectOps.release(effect);
            effect = null;
        }

    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    @BaseEffectOperation.LayerIdAnnotation
    public int getTrackId() {
        return clipItem.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 1;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo is a CropAction built with -1 and true for the same index and clip.
        return new CropAction(getEditEngine(), index, clipItem, -1, true);
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public boolean doWork() {
        TimelineTracks session = getEditEngine().getSession();
        if (session == null) {
            return false;
        }
        List<MaterialClip> clipList = session.getClipList(clipItem.trackId);
        if (clipList == null) {
            return false;
        }
        int count = clipList.size();
        // With three clips on the track, only indices 0 to 2 pass this range check.
        if (index < 0 || index >= count) {
            return false;
        }
        if (clipList.get(index) == null) {
            return false;
        }
        String name = clipItem.getName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // The clip found at index must have the same name as clipItem, so a different clip at that
        // position makes doWork fail.
        if (!name.equals(clipList.get(index).getName())) {
            return false;
        }
        // The tag check applies only to tracks that SubEffectUtils reports as supported; on other
        // tracks it is skipped.
        if (SubEffectUtils.isSubEffectSupported(getTrackId()) && !hasTaggedEffect(name)) {
            return false;
        }
        // The result depends only on whether a sub effect was found, and the found effect is kept
        // for a later releaseEffect.
        effect = SubEffectUtils.findSubEffect(getEditEngine().getStoryboard(), clipItem.trackId, index);
        return effect != null;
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
