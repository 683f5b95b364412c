/*
 * Builds string ids for clips and effects by joining a fixed prefix, the current time in
 * milliseconds and a value from RandomUtils.randomInt(11, 99).
 */
package app.clip.effects;

import viva.mid.ve.userdata.RandomUtils;

public class IdGenerator {
    public static final String CLIP_ID_PREFIX = "ClipID:";
    public static final String EFFECT_ID_PREFIX = "EffectID:";

    public static String newClipId() {
        return CLIP_ID_PREFIX + System.currentTimeMillis() + RandomUtils.randomInt(11, 99);
    }

    public static String newEffectId() {
        return EFFECT_ID_PREFIX + System.currentTimeMillis() + RandomUtils.randomInt(11, 99);
    }
}
