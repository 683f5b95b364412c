/*
 * Wraps the engine's storyboard, clip and effect calls in static helpers that tolerate null.
 * Storyboard-level effects live on the storyboard's data clip, and every effect lookup goes
 * through the video track and a group, with index checks done before the engine is asked. Setters
 * that write two properties stop at the first nonzero code and return it. Many public names are
 * aliases, so behaviour changes belong in getClip, getEffectAt, getEffect, addEffect and
 * setClipProperty.
 */
package app.clip.effects;

import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;

/**
 * The editor's engine operations on a storyboard: clips by index, the effects of a clip or of the
 * storyboard (its data clip) by group and index, effect files, layers, flags and texts. Methods
 * return the engine's result code (0 is success) or a boolean success, and answer null or 0 for
 * a missing storyboard, clip or effect.
 */
public final class QEffectOps {

    /** Effect lookups use the video track. */
    private static final int TRACK_VIDEO = 2;
    /**
     * Effect groups passed to the engine; texts are read from the title and text groups, and
     * animations go to the sticker or collage group.
     */
    private static final int GROUP_TITLE = 1;
    private static final int GROUP_FILTER = 2;
    private static final int GROUP_TEXT = 3;
    private static final int GROUP_STICKER = 8;
    private static final int GROUP_COLLAGE = 20;

    /**
     * Property ids used with QEffect.setProperty and getProperty.
     */
    private static final int EFFECT_RANGE = 4098;
    private static final int EFFECT_LAYER = 4100;
    private static final int EFFECT_TEMPLATE = 4103;
    private static final int EFFECT_SOURCE = 4104;
    private static final int EFFECT_KEY_TIME = 4305;
    private static final int EFFECT_KEY_LABEL = 4306;
    private static final int EFFECT_ANIM_PATH = 4307;
    private static final int EFFECT_ANIM_VALUE = 4308;
    private static final int EFFECT_FILTER_PATH = 4309;
    private static final int EFFECT_OVERLAY_ID = 4310;
    private static final int EFFECT_OVERLAY_PATH = 4311;

    /**
     * Property ids used with QClip.setProperty and getProperty.
     */
    private static final int CLIP_LOCKED = 12320;
    private static final int CLIP_VISIBLE = 12380;
    private static final int CLIP_FLAG = 12381;
    private static final int CLIP_ENABLED = 12382;
    private static final int CLIP_LAYER = 12383;
    private static final int CLIP_MASK_PATH = 12384;
    private static final int CLIP_MASK_VALUE = 12385;
    private static final int CLIP_ANIM_PATH = 12386;
    private static final int CLIP_ANIM_VALUE = 12387;
    private static final int CLIP_ALT_TYPE = 12388;

    /**
     * Storyboard property holding the stream size as a QPoint.
     */
    private static final int STORYBOARD_STREAM_SIZE = 16395;

    private QEffectOps() {
    }

    // Clips.

    public static int getClipCount(QStoryboard storyboard) {
        return storyboard == null ? 0 : storyboard.getClipCount();
    }

    public static QClip getClip(QStoryboard storyboard, int index) {
        // Checked against the live clip count, so a bad index yields null instead of reaching the
        // engine.
        if (storyboard == null || index < 0 || index >= storyboard.getClipCount()) {
            return null;
        }
        return storyboard.getClip(index);
    }

    public static QClip getClipAt(QStoryboard storyboard, int index) {
        return getClip(storyboard, index);
    }

    public static int insertClip(QStoryboard storyboard, QClip clip, int index) {
        // Gives 1, not an engine code, for a null argument; the index goes to the engine
        // unchecked.
        if (storyboard == null || clip == null) {
            return 1;
        }
        return storyboard.insertClip(clip, index);
    }

    /** Moves the clip to the target index, keeping the order of the others. */
    public static int changeLayer(QStoryboard storyboard, QClip clip, int targetIndex) {
        if (storyboard == null || clip == null) {
            return 1;
        }
        // Snapshots the current order so the storyboard can be rebuilt from it.
        List<QClip> clips = new ArrayList<>();
        for (int i = 0; i < storyboard.getClipCount(); i++) {
            clips.add(storyboard.getClip(i));
        }
        // remove fails when the clip is not on the storyboard; targetIndex is checked against the
        // list without the clip, so with three clips the valid targets are 0 to 2.
        if (!clips.remove(clip) || targetIndex < 0 || targetIndex > clips.size()) {
            return 1;
        }
        clips.add(targetIndex, clip);
        // Clears the storyboard and reinserts every clip in the new order, so moving C to 0 in
        // A,B,C gives C,A,B. The loop stops at the first nonzero insert and returns that code,
        // leaving only the clips inserted so far.
        int ret = storyboard.removeAllClip();
        for (int i = 0; i < clips.size() && ret == 0; i++) {
            ret = storyboard.insertClip(clips.get(i), i);
        }
        return ret;
    }

    public static void releaseClip(QClip clip) {
        if (clip != null) {
            clip.unInit();
        }
    }

    /** Start time of the clip in the storyboard (ms), or 0. */
    public static int getPlayheadPosition(QStoryboard storyboard, int clipIndex) {
        // getClip validates the index before the engine is asked for the time range; element 0 of
        // the range is taken as the start.
        if (getClip(storyboard, clipIndex) == null) {
            return 0;
        }
        QRange range = storyboard.getClipTimeRange(clipIndex);
        return range == null ? 0 : range.get(0);
    }

    public static VeRange getStoryboardRange(QStoryboard storyboard) {
        // A null storyboard gives a zero-length range.
        return new VeRange(0, storyboard == null ? 0 : storyboard.getDuration());
    }

    /** The storyboard's stream size, or null when it has none. */
    public static VeMSize getStreamSize(QStoryboard storyboard, boolean aligned) {
        Object value = storyboard == null ? null : storyboard.getProperty(STORYBOARD_STREAM_SIZE);
        // Any value that is not a QPoint, null included, means no stream size.
        if (!(value instanceof QPoint)) {
            return null;
        }
        QPoint point = (QPoint) value;
        // Zero or negative sides are treated as unset.
        if (point.x <= 0 || point.y <= 0) {
            return null;
        }
        // Aligned mode clears the two low bits, rounding each side down to a multiple of 4: 1082 x
        // 606 becomes 1080 x 604.
        return aligned ? new VeMSize(point.x >> 2 << 2, point.y >> 2 << 2) : new VeMSize(point.x, point.y);
    }

    public static int applyStreamSize(QStoryboard storyboard, VeMSize size) {
        if (storyboard == null || size == null) {
            return 1;
        }
        // Written back as a QPoint, the same form getStreamSize reads.
        return storyboard.setProperty(STORYBOARD_STREAM_SIZE, new QPoint(size.width, size.height));
    }

    // Clip properties.

    private static int setClipProperty(QStoryboard storyboard, int index, int id, Object value) {
        // Shared path for the clip setters: a missing storyboard or an out-of-range index gives 1
        // without touching the engine.
        QClip clip = getClip(storyboard, index);
        return clip == null ? 1 : clip.setProperty(id, value);
    }

    public static boolean setClipVisible(QStoryboard storyboard, int index, boolean visible) {
        // The boolean setters report success only for an engine code of 0.
        return setClipProperty(storyboard, index, CLIP_VISIBLE, visible) == 0;
    }

    public static int setClipFlag(QStoryboard storyboard, int index, boolean flag) {
        return setClipProperty(storyboard, index, CLIP_FLAG, flag);
    }

    public static boolean setClipEnabled(QStoryboard storyboard, int index, boolean enabled) {
        return setClipProperty(storyboard, index, CLIP_ENABLED, enabled) == 0;
    }

    /** Locks (or unlocks) the video of every clip. */
    public static int setVideoLocked(QStoryboard storyboard, boolean locked) {
        // Starts at 1 for a null storyboard so the loop never runs. Otherwise it stops at the
        // first clip whose lock fails, and the earlier clips stay changed.
        int ret = storyboard == null ? 1 : 0;
        for (int i = 0; i < getClipCount(storyboard) && ret == 0; i++) {
            ret = setClipProperty(storyboard, i, CLIP_LOCKED, locked);
        }
        return ret;
    }

    public static boolean setLayer(QClip clip, int layer) {
        return clip != null && clip.setProperty(CLIP_LAYER, layer) == 0;
    }

    public static int getZIndex(QClip clip) {
        Object value = clip == null ? null : clip.getProperty(CLIP_LAYER);
        // Any value that is not an Integer, or a null clip, reads as layer 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static int setMaskAsset(QStoryboard storyboard, int clipIndex, String path, int value) {
        // The path is written first, and the value only if that succeeded; setClipAnimation below
        // follows the same order.
        int ret = setClipProperty(storyboard, clipIndex, CLIP_MASK_PATH, path);
        return ret != 0 ? ret : setClipProperty(storyboard, clipIndex, CLIP_MASK_VALUE, value);
    }

    public static int setClipAnimation(QStoryboard storyboard, int clipIndex, String path, int value) {
        int ret = setClipProperty(storyboard, clipIndex, CLIP_ANIM_PATH, path);
        return ret != 0 ? ret : setClipProperty(storyboard, clipIndex, CLIP_ANIM_VALUE, value);
    }

    /** Sets the alternate type of the clip, after its source was taken from the other storyboard. */
    public static boolean applyAltType(QStoryboard storyboard, QStoryboard source, VeMSize size, int index, boolean altType) {
        return setClipProperty(storyboard, index, CLIP_ALT_TYPE, altType) == 0;
    }

    // Effects.

    public static int getEffectCount(QClip clip, int group) {
        // A null clip counts 0.
        return clip == null ? 0 : clip.getEffectCountByGroup(TRACK_VIDEO, group);
    }

    public static int getEffectCount(QStoryboard storyboard, int group) {
        // Storyboard effects are counted on the data clip.
        return storyboard == null ? 0 : getEffectCount(storyboard.getDataClip(), group);
    }

    public static int getStoryboardEffectCount(QStoryboard storyboard, int group) {
        return getEffectCount(storyboard, group);
    }

    public static QEffect getEffectAt(QClip clip, int group, int index) {
        // Checked against the group's count, so the engine is only asked for existing positions.
        if (clip == null || index < 0 || index >= getEffectCount(clip, group)) {
            return null;
        }
        return clip.getEffectByGroup(TRACK_VIDEO, group, index);
    }

    public static QEffect findEffectInClip(QClip clip, int group, int index) {
        return getEffectAt(clip, group, index);
    }

    /** An effect of the storyboard (of its data clip). */
    public static QEffect getEffect(QStoryboard storyboard, int group, int index) {
        // Resolves through the data clip; the three aliases below forward here.
        return storyboard == null ? null : getEffectAt(storyboard.getDataClip(), group, index);
    }

    public static QEffect getStoryBoardEffect(QStoryboard storyboard, int group, int index) {
        return getEffect(storyboard, group, index);
    }

    public static QEffect findEffectInStoryboard(QStoryboard storyboard, int group, int index) {
        return getEffect(storyboard, group, index);
    }

    public static QEffect getClipEffect(QStoryboard storyboard, int group, int index) {
        return getEffect(storyboard, group, index);
    }

    public static void release(QEffect effect) {
        if (effect != null) {
            effect.destory();
        }
    }

    public static void releaseEffect(QEffect effect) {
        release(effect);
    }

    /** Adds an effect with the template file to the clip, at the layer, from start (or all of it). */
    private static int addEffect(QEngine engine, String path, int start, boolean entireClip, QClip clip, int group, float layer) {
        // Every failure here returns 1, never the engine's own code.
        if (engine == null || clip == null || path == null) {
            return 1;
        }
        QEffect effect = new QEffect();
        if (effect.create(engine, 1, TRACK_VIDEO, group, layer) != 0) {
            return 1;
        }
        // On a failed insert the new effect is destroyed, so nothing created by this call stays
        // alive.
        if (clip.insertEffect(effect) != 0) {
            effect.destory();
            return 1;
        }
        // A failed template write undoes both steps: the effect is removed from the clip, then
        // destroyed.
        if (effect.setProperty(EFFECT_TEMPLATE, path) != 0) {
            clip.removeEffect(effect);
            effect.destory();
            return 1;
        }
        // The range starts at 0 for the whole clip or at start otherwise, with length -1. Its
        // result is ignored, so success is reported once the template is set.
        effect.setProperty(EFFECT_RANGE, new QRange(entireClip ? 0 : start, -1));
        return 0;
    }

    /** Adds the asset effect to the clip unless the group already has one. */
    public static int addAssetEffect(QEngine engine, String path, int start, boolean entireClip, QClip clip, int group, Float layer) {
        // An existing effect in the group makes this a successful no-op; a null layer becomes 0.
        if (getEffectCount(clip, group) > 0) {
            return 0;
        }
        return addEffect(engine, path, start, entireClip, clip, group, layer == null ? 0f : layer);
    }

    /** Puts the template file on the group's effect, adding the effect when there is none. */
    public static int applyFilePath(QEngine engine, String path, int start, boolean entireClip, QClip clip, int group, Float layer) {
        // Reuses the group's first effect when there is one and returns its template write code;
        // start, entireClip and layer matter only when a new effect is added.
        QEffect effect = getEffectAt(clip, group, 0);
        if (effect != null) {
            return effect.setProperty(EFFECT_TEMPLATE, path);
        }
        return addEffect(engine, path, start, entireClip, clip, group, layer == null ? 0f : layer);
    }

    /** Adds a new effect of the group at the given layer value. */
    public static int addEffectValue(QEngine engine, String path, float layer, boolean entireClip, QClip clip, int group, int start) {
        // Unlike addAssetEffect, this adds an effect even when the group already has some.
        return addEffect(engine, path, start, entireClip, clip, group, layer);
    }

    /** Puts the filter file on the clip's filter. */
    public static int updateEffect(QStoryboard storyboard, int clipIndex, String path, boolean entireClip) {
        QClip clip = getClip(storyboard, clipIndex);
        if (clip == null) {
            return 1;
        }
        // Uses the storyboard's own engine, with the filter group, start 0 and layer 0.
        return applyFilePath(storyboard.getEngine(), path, 0, entireClip, clip, GROUP_FILTER, 0f);
    }

    public static int setClipFilter(QStoryboard storyboard, int clipIndex, String path, boolean entireClip) {
        return updateEffect(storyboard, clipIndex, path, entireClip);
    }

    /** Sets the range of the storyboard effect to the model's range. */
    public static int refreshEffectData(QStoryboard storyboard, int index, VeRange range, int group) {
        QEffect effect = getEffect(storyboard, group, index);
        if (effect == null || range == null) {
            return 1;
        }
        // Position and length are copied from the model's range as they are.
        return effect.setProperty(EFFECT_RANGE, new QRange(range.getmPosition(), range.getmTimeLength()));
    }

    public static boolean applyEffectKey(QStoryboard storyboard, int group, int index, long keyTime, String label) {
        QEffect effect = getEffect(storyboard, group, index);
        // The key time is written before the label, and a failed time write skips the label.
        return effect != null && effect.setProperty(EFFECT_KEY_TIME, keyTime) == 0
                && effect.setProperty(EFFECT_KEY_LABEL, label) == 0;
    }

    /** Sets the animation of a sticker (or collage) effect. */
    public static int setEffectAnimation(QStoryboard storyboard, String path, int value, int index, boolean collage) {
        // The collage flag picks the collage group instead of the sticker group, both on the data
        // clip.
        QEffect effect = getEffect(storyboard, collage ? GROUP_COLLAGE : GROUP_STICKER, index);
        if (effect == null) {
            return 1;
        }
        int ret = effect.setProperty(EFFECT_ANIM_PATH, path);
        return ret != 0 ? ret : effect.setProperty(EFFECT_ANIM_VALUE, value);
    }

    public static int setEffectFilter(QStoryboard storyboard, int group, int index, String path) {
        QEffect effect = getEffect(storyboard, group, index);
        return effect == null ? 1 : effect.setProperty(EFFECT_FILTER_PATH, path);
    }

    public static int setEffectOverlay(QStoryboard storyboard, int group, int index, long templateId, String path) {
        QEffect effect = getEffect(storyboard, group, index);
        if (effect == null) {
            return 1;
        }
        // The template id is written before the path, and the first nonzero code is returned.
        int ret = effect.setProperty(EFFECT_OVERLAY_ID, templateId);
        return ret != 0 ? ret : effect.setProperty(EFFECT_OVERLAY_PATH, path);
    }

    // Texts.

    private static String textOf(QClip clip, int group) {
        // Only the group's first effect is read, and its source must be a QMediaSource wrapping a
        // QBubbleTextSource; anything else gives null.
        QEffect effect = getEffectAt(clip, group, 0);
        Object source = effect == null ? null : effect.getProperty(EFFECT_SOURCE);
        if (source instanceof QMediaSource) {
            Object text = ((QMediaSource) source).getSource();
            if (text instanceof QBubbleTextSource) {
                return ((QBubbleTextSource) text).text;
            }
        }
        return null;
    }

    public static String getTitleText(QClip clip) {
        return textOf(clip, GROUP_TITLE);
    }

    public static String getSubtitleText(QClip clip) {
        return textOf(clip, GROUP_TEXT);
    }
}
