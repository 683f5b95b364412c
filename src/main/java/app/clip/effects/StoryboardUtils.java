/*
 * Static pass-throughs that read clip counts, clips, per-group effects and the stream size of a
 * storyboard, each handing its arguments unchanged to QEffectOps; the class only forwards calls
 * and keeps no state.
 */
package app.clip.effects;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Clip and effect lookups on a storyboard (see QEffectOps).
 */
public final class StoryboardUtils {

    private StoryboardUtils() {
    }

    public static int getClipCount(QStoryboard storyboard) {
        return QEffectOps.getClipCount(storyboard);
    }

    /**
     * Same call as getClipCount, so it counts clips and returns exactly the same number.
     */
    public static int getItemCount(QStoryboard storyboard) {
        return QEffectOps.getClipCount(storyboard);
    }

    public static QClip getClip(QStoryboard storyboard, int index) {
        return QEffectOps.getClip(storyboard, index);
    }

    /**
     * Same as getClip; both pass the index untouched to QEffectOps.getClip.
     */
    public static QClip getClipByIndex(QStoryboard storyboard, int index) {
        return QEffectOps.getClip(storyboard, index);
    }

    public static int getEffectCount(QClip clip, int group) {
        return QEffectOps.getEffectCount(clip, group);
    }

    public static QEffect getEffect(QClip clip, int group, int index) {
        return QEffectOps.getEffectAt(clip, group, index);
    }

    /** The storyboard's stream size (aligned to 4 when asked), or null. */
    public static VeMSize getStoryboardSize(QStoryboard storyboard, boolean aligned) {
        return QEffectOps.getStreamSize(storyboard, aligned);
    }
}
