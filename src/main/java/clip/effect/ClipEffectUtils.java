/*
 * Picks one of two fixed ids by comparing the path of one of a clip's effects with a bundled asset
 * path. It then maps an id, together with the clip's flag state, to an EffectType code.
 */
package clip.effect;

import app.clip.effects.ClipUtils;
import app.clip.effects.EffectUtils;

import jallarix.engine.clip.QClip;

public class ClipEffectUtils {

    // Picks the template id matching the clip's head effect template.
    public static long getClipEffectId(QClip clip) {
        if (EffectUtils.getEffectPath(ClipUtils.getGroupTwoEffect(clip, -10, 0)).equals("assets_android://jallarix/imageeffect/0x4B0000000000000D.xyt")) {
            return 5404319552844595213L;
        } else  {
            return 5404319552844595212L;
        }
    }

    public static int getClipEffectType(QClip clip, long id) {
        // This check runs first, so a flagged clip gets TYPE_EIGHT whatever id is passed.
        if (ClipUtils.isFlagDisabled(clip)) {
            return EffectType.TYPE_EIGHT;
        } else if (5404319552844595213L == id) {
            return EffectType.TYPE_EIGHT;
        } else if (5404319552844595212L == id) {
            return EffectType.TYPE_NINE;
        } else
            return EffectType.TYPE_NONE;
    }
}
