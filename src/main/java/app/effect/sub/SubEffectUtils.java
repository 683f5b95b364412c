/*
 * Static helpers keyed by storyboard, group id and index. Every lookup ends in
 * QEffectOps.getEffect, the loaders wrap each effect they find in a MaterialClip, and the int
 * writers return 1 when a storyboard, clip, effect or range is missing and otherwise the code of
 * the engine or EffectHelper call. Many public methods are plain aliases of one another, so
 * changing getEffectAt, isSubEffectGroup, loadClips, insertEffectCopy or applyText changes all of
 * their callers.
 */
package app.effect.sub;

import app.clip.effects.EffectHelper;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;

import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.concurrent.CopyOnWriteArrayList;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Effect group helpers of the editor: the effects (stickers, texts, collage clips, ...) of the
 * storyboard's data clip by group (track) and index, read into MaterialClips and written back:
 * time line range (4098), source trim (4108), layer (4100) and enabled flag (4210).
 */
public class SubEffectUtils {
    private static final int GROUP_MUSIC = 1;
    private static final int GROUP_DUB = 4;
    private static final int PROP_RANGE = 4098;
    private static final int PROP_LAYER = 4100;
    private static final int PROP_TRIM = 4108;
    private static final int PROP_ENABLED = 4210;

    /** Music and dub groups sit on the audio track; every other group is a video sub effect. */
    public static boolean isSubEffectGroup(int groupId) {
        // Any id other than 1 and 4 counts, including negative or unknown ids.
        return groupId != GROUP_MUSIC && groupId != GROUP_DUB;
    }

    public static boolean isSubEffectType(int groupId) {
        // Same answer as isSubEffectGroup, as is isSubEffectSupported below.
        return isSubEffectGroup(groupId);
    }

    public static boolean isSubEffectSupported(int groupId) {
        return isSubEffectGroup(groupId);
    }

    public static QEffect getEffectAt(QStoryboard storyboard, int groupId, int index) {
        // Every lookup in this class goes through here, and the callers below treat a null result
        // as a missing effect.
        return QEffectOps.getEffect(storyboard, groupId, index);
    }

    public static QEffect getSubEffect(QStoryboard storyboard, int groupId, int index) {
        // getSubEffect, getSubEffectAt, findSubEffect and getClipAt all return the same effect as
        // getEffectAt.
        return getEffectAt(storyboard, groupId, index);
    }

    public static QEffect getSubEffectAt(QStoryboard storyboard, int groupId, int index) {
        return getEffectAt(storyboard, groupId, index);
    }

    public static QEffect findSubEffect(QStoryboard storyboard, int groupId, int index) {
        return getEffectAt(storyboard, groupId, index);
    }

    public static QEffect getClipAt(QStoryboard storyboard, int groupId, int index) {
        return getEffectAt(storyboard, groupId, index);
    }

    /** The group's effects, in order, as MaterialClips (the size is the stream size they refer to). */
    public static CopyOnWriteArrayList<MaterialClip> loadClips(QStoryboard storyboard, int groupId, VeMSize size) {
        CopyOnWriteArrayList<MaterialClip> clips = new CopyOnWriteArrayList<>();
        // A group with no effects gives an empty list, never null.
        int count = QEffectOps.getEffectCount(storyboard, groupId);
        // Each clip keeps its engine index i, so a null effect leaves a gap instead of shifting
        // later clips down: if effect 1 of 3 is missing, the list holds indices 0 and 2.
        for (int i = 0; i < count; i++) {
            QEffect effect = getEffectAt(storyboard, groupId, i);
            if (effect != null) {
                clips.add(new MaterialClip(effect, groupId, i));
            }
        }
        return clips;
    }

    public static CopyOnWriteArrayList<MaterialClip> getEffectList(QStoryboard storyboard, int groupId, VeMSize size) {
        return loadClips(storyboard, groupId, size);
    }

    /** Adds an effect for the clip to the data clip; 0 or 1. */
    public static int addClipEffects(QStoryboard storyboard, MaterialClip clip, VeMSize size, VeMSize outputSize) {
        if (storyboard == null || clip == null) {
            return 1;
        }
        // The effect goes to the storyboard's data clip on the clip's own track, and the result of
        // EffectHelper.applyEffect is passed on unchanged.
        return EffectHelper.applyEffect(storyboard.getEngine(), storyboard.getDataClip(), clip.trackId, clip, size);
    }

    /** Puts a copied effect into the data clip with the clip's range, place and source; 0 or 1. */
    public static int insertEffectCopy(QStoryboard storyboard, QEffect effect, MaterialClip clip, VeMSize size, VeMSize outputSize) {
        QClip dataClip = storyboard == null ? null : storyboard.getDataClip();
        // The checks short-circuit, so insertEffect runs only when a data clip, an effect and a
        // clip are all present; a nonzero insert code is reported as 1 rather than passed on, and
        // the parameters are then not applied.
        if (dataClip == null || effect == null || clip == null || dataClip.insertEffect(effect) != 0) {
            return 1;
        }
        // Parameters are applied only after the insert succeeded, and their result is the method's
        // result.
        return EffectHelper.applyEffectParams(effect, clip, size);
    }

    public static int applySubEffect(QStoryboard storyboard, QEffect effect, MaterialClip clip, VeMSize size, VeMSize outputSize) {
        return insertEffectCopy(storyboard, effect, clip, size, outputSize);
    }

    /** Writes the clip's range, place and source to its effect; 0 or 1. */
    public static int updateEffect(QStoryboard storyboard, MaterialClip clip, VeMSize size, VeMSize outputSize) {
        // The index comes from the clip itself, and mode is fixed at 0.
        return clip == null ? 1 : applyText(storyboard, clip, clip.getEffectIndex(), size, outputSize, 0);
    }

    /** Writes the clip's range, place and source to the effect at effectIndex of its group; 0 or 1. */
    public static int applyText(QStoryboard storyboard, MaterialClip clip, int effectIndex, VeMSize size, VeMSize outputSize, int mode) {
        // The group is the clip's trackId, but the effectIndex argument, not the clip's own index,
        // picks the effect.
        QEffect effect = clip == null ? null : getEffectAt(storyboard, clip.trackId, effectIndex);
        return effect == null ? 1 : EffectHelper.applyEffectParams(effect, clip, size);
    }

    /** Writes the base clip back to the effect at index, so its mask layer follows it again; 0 or 1. */
    public static int applyMaskLayer(QStoryboard storyboard, MaterialClip clip, int index, VeMSize size, VeMSize outputSize, int mode) {
        // Performs the same write as applyText, with the given index and mode.
        return applyText(storyboard, clip, index, size, outputSize, mode);
    }

    public static boolean setEffectEnabled(QStoryboard storyboard, int groupId, int index, boolean enabled) {
        QEffect effect = getEffectAt(storyboard, groupId, index);
        // False both when the effect is missing and when the engine rejects the value; the caller
        // cannot tell the two apart.
        return effect != null && effect.setProperty(PROP_ENABLED, enabled) == 0;
    }

    public static boolean setEffectLayer(QStoryboard storyboard, int groupId, int index, int layer) {
        QEffect effect = getEffectAt(storyboard, groupId, index);
        // The layer is passed as a float, so 3 goes in as 3.0f.
        return effect != null && effect.setProperty(PROP_LAYER, (float) layer) == 0;
    }

    /** Sets the effect's place on the time line; 0, 1 (no effect) or the engine's code. */
    public static int applyRangeToEffect(QStoryboard storyboard, int groupId, int index, VeRange range) {
        QEffect effect = getEffectAt(storyboard, groupId, index);
        if (effect == null || range == null) {
            return 1;
        }
        return effect.setProperty(PROP_RANGE, new QRange(range.getmPosition(), range.getmTimeLength()));
    }

    /** Sets the effect's place on the time line and the part of its source it plays. */
    public static int applyRangePair(QStoryboard storyboard, int groupId, int index, VeRange range, VeRange sourceRange) {
        int ret = applyRangeToEffect(storyboard, groupId, index, range);
        // A 0 here means the effect exists and its time line range was set; a null sourceRange
        // then stops after that step and reports success, so range [0,500) with no source range
        // returns 0.
        if (ret != 0 || sourceRange == null) {
            return ret;
        }
        return getEffectAt(storyboard, groupId, index).setProperty(PROP_TRIM,
                new QRange(sourceRange.getmPosition(), sourceRange.getmTimeLength()));
    }

    /** Like applyRangePair; with sourceOnly only the source part is written. */
    public static int applyRange(QStoryboard storyboard, int groupId, int index, VeRange range, VeRange sourceRange,
                                 boolean sourceOnly) {
        // With sourceOnly false, range and sourceRange both go through applyRangePair; with
        // sourceOnly true, range is not read at all.
        if (!sourceOnly) {
            return applyRangePair(storyboard, groupId, index, range, sourceRange);
        }
        QEffect effect = getEffectAt(storyboard, groupId, index);
        if (effect == null || sourceRange == null) {
            return 1;
        }
        return effect.setProperty(PROP_TRIM, new QRange(sourceRange.getmPosition(), sourceRange.getmTimeLength()));
    }

    /** Moves the start of the part of its source the effect plays, keeping its length. */
    public static boolean trimClipRange(QStoryboard storyboard, int groupId, int index, int start) {
        QEffect effect = getEffectAt(storyboard, groupId, index);
        if (effect == null) {
            return false;
        }
        Object trim = effect.getProperty(PROP_TRIM);
        int length = trim instanceof QRange ? ((QRange) trim).get(1) : -1;
        // False when the engine rejects the new range.
        return effect.setProperty(PROP_TRIM, new QRange(start, length)) == 0;
    }
}
