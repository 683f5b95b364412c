/*
 * Thin helpers over the jallarix clip engine: reading the effects of a clip group, finding the
 * largest value of one effect property, setting an effect's time range or text payload, and
 * testing a template's subtype; also an integer rounding helper.
 */
package app.editor.common;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QUserData;
import jallarix.engine.storyboard.QStoryboard;

public class EffectUtils {
    private static final String TAG = "Editor_utils";

    /**
     * align the value up to the destAlign
     * for example
     * 1.alignUpToMultiple(90,10) return 90
     * 2.alignUpToMultiple(95,10) return 100
     * 3.alignUpToMultiple(99,10) return 100
     *
     */
    @SuppressWarnings("ConstantConditions")
    public static int alignUpToMultiple(int src, int destAlign) {
        int temp = src;
        // Adds half the step before integer division, so the result is the nearest multiple with
        // halves going up: 94 with step 10 becomes 99, then 90. A step of zero or less returns src
        // unchanged.
        if (destAlign > 0) {
            temp = (src + (destAlign / 2));
            temp = (temp / destAlign) * destAlign;
        }
        return temp;
    }

    public static QEffect getEffectByGroup(QClip clip, int group, int index) {
        QEffect ret = null;
        // A null clip gives null here and 0 from the count helper, so the loop in
        // maxEffectProperty simply does not run.
        if (null != clip) {
            ret = clip.getEffectByGroup(2, group, index);
        }
        return ret;
    }

    public static int getEffectCountByGroup(QClip clip, int group) {
        int ret = 0;
        if (null != clip) {
            ret = clip.getEffectCountByGroup(2, group);
        }
        return ret;
    }

    public static float maxEffectProperty(QClip clip, int group, float layerId) {
        // Starts from the given value, so with no effects in the group it comes back unchanged;
        // otherwise it is the largest of it and each effect's property 4100.
        float ret = layerId;
        int count = EffectUtils.getEffectCountByGroup(clip, group);
        QEffect effect;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                effect = EffectUtils.getEffectByGroup(clip, group, i);
                Float currentLayerId = null;
                // Each non-null effect must return a Float for property 4100, since the cast and
                // the unboxed comparison need one.
                if (effect != null && ((currentLayerId = (Float) effect.getProperty(4100)) > ret)) {
                    ret = currentLayerId;
                }
            }
        }
        return ret;
    }

    public static QEffect getStoryboardEffect(QStoryboard storyboard, int group, int index) {
        return getEffectByGroup(storyboard.getDataClip(), group, index);
    }

    public static boolean isTemplateSubTypeOne(long ltid) {
        int subtype = QStyle.QTemplateIDUtils.getTemplateSubType(ltid);
        if (subtype == 1) {
            return true;
        }
        return false;
    }

    public static int setEffectRange(QEffect effect, boolean isApplyEntireClip, int start, int duration) {
        // A whole-clip range is QRange(0, -1); otherwise start and duration are passed as given,
        // and the engine's status code is returned.
        return effect.setProperty(4098, isApplyEntireClip ? new QRange(0, -1) : new QRange(start, duration));
    }

    public static int setEffectText(boolean isApplyEntireClip, String strText, QEffect curEffect) {
        // Builds a buffer one byte longer than the text: a flag byte (1 for whole clip, 0
        // otherwise) then the text bytes in the platform default charset, so "ab" for the whole
        // clip becomes 1, 'a', 'b'; an empty string leaves only the flag.
        byte[] textByte = (strText).getBytes();
        QUserData data = new QUserData(textByte.length + 1);
        byte[] bytes = data.getUserData();
        if (data.getUserDataLength() > 0) {
            bytes[0] = (byte) (isApplyEntireClip ? 1 : 0);
            for (int i = 1; i < data.getUserDataLength(); i++) {
                bytes[i] = textByte[i - 1];
            }
        }
        return curEffect.setProperty(4101, data);
    }
}
