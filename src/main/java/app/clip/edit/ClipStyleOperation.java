/*
 * Applies a style effect described by an EffectSpec to one clip or to every clip of the
 * storyboard. For each clip, applyClipStyle reads the current property data, loads the effect file
 * named in fromSpec and reads the new property data. applyStyleValues then carries selected old
 * values into the new data before it is written back. toSpec only feeds isChanged and needsCopy,
 * and undo moves it into fromSpec; the last written property array and the secondary-layout flag
 * stay readable afterwards.
 */
package app.clip.edit;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.clip.model2.ClipModel;
import app.editor.effect2.StoryboardHelper;
import app.editor.constants.EditorLimits;
import app.engine.queue.EngineResult;
import clip.effect.ClipEffectUtils;
import viva.mid.ve.userdata.AlignUtil;
import viva.mid.ve.userdata.CollectionUtils;

import java.util.List;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class ClipStyleOperation extends EditOperation {
    private boolean applyAll;
    private int index;
    private boolean flipped;
    private EffectSpec fromSpec;
    private EffectSpec toSpec;
    /**
     * Holds the array written by the most recent applyClipStyle call; with applyAll that is the
     * last clip's data.
     */
    private QStyle.QEffectPropertyData[] propertyData;
    /**
     * Set by applyStyleValues: true when the effect type is 9 and the three-value layout was
     * written.
     */
    private boolean useSecondary;
    private boolean keepTiming;

    @Override
    public int getOpType() {
        return 17;
    }

    public ClipStyleOperation(EditEngine editEngine, int index, boolean flipped, EffectSpec fromSpec,
                              EffectSpec toSpec, boolean applyAll, boolean keepTiming) {
        super(editEngine);
        this.index = index;
        this.flipped = flipped;
        this.fromSpec = fromSpec;
        this.toSpec = toSpec;
        this.applyAll = applyAll;
        this.keepTiming = keepTiming;
    }

    /**
     * False when there is no target spec; otherwise the specs are compared with EffectSpec.equals,
     * so equal fields and equal values arrays count as unchanged.
     */
    public boolean isChanged() {
        if (this.toSpec != null) {
            return !this.fromSpec.equals(this.toSpec);
        }
        return false;
    }

    public boolean isSecondary() {
        return this.useSecondary;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo applies the target spec as the new source to the single clip at index, with no
        // further target, so it never spreads to all clips.
        return new ClipStyleOperation(getEngine(), this.index, this.flipped, this.toSpec, null,
                false, this.keepTiming);
    }

    @Override
    public boolean needsCopy() {
        return this.toSpec != null || this.applyAll;
    }

    @Override
    public boolean needsStoryboard() {
        return this.applyAll;
    }

    @Override
    public boolean doWork() {
        QStoryboard storyboard = getEngine().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        // Starts at -1 so that an invalid index or an empty storyboard yields false. With applyAll
        // each call overwrites the value, so only the last clip's result decides the return.
        int applyClipStyle = -1;
        List clipItems = StoryboardHelper.getClipItems(getEngine().getStoryboard());
        if (this.applyAll) {
            for (int i = 0; i < clipItems.size(); i++) {
                applyClipStyle = applyClipStyle(storyboard, (ClipModel) clipItems.get(i), i);
            }
        } else if (CollectionUtils.isValidIndex(clipItems, this.index)) {
            applyClipStyle = applyClipStyle(storyboard, (ClipModel) clipItems.get(this.index),
                    this.index);
        }
        return applyClipStyle == 0;
    }

    private int applyClipStyle(QStoryboard qStoryboard, ClipModel clipModel, int clipIndex) {
        // Null and muted models count as success (0) without touching the clip.
        if (clipModel == null || clipModel.isMuted()) {
            return 0;
        }
        QClip clip = QEffectOps.getClip(qStoryboard, clipIndex);
        // Captures the clip's current property data before the new file is applied, so the old
        // values can be copied over afterwards.
        QStyle.QEffectPropertyData[] effectPropertyData = ClipUtils.getEffectPropertyData(getEngine()
                .getStoryboard().getEngine(), clip, -10, ClipEffectUtils.getClipEffectId(clip));
        QEffectOps.applyFilePath(getEngine().getStoryboard().getEngine(), EffectSpec.getName(this.fromSpec), 0, true, clip, -10, EditorLimits.MID_RATIO);
        this.propertyData = ClipUtils.getEffectPropertyData(getEngine().getStoryboard()
                .getEngine(), clip, -10, EffectSpec.getTime(this.fromSpec));
        applyStyleValues(this.propertyData, effectPropertyData, ClipEffectUtils.getClipEffectType(clip,
                EffectSpec.getTime(this.fromSpec)), this.keepTiming);
        // Writes the merged data to the group-two effect; the return code, 0 on success, is passed
        // up to doWork.
        int applyEffectProperties = ClipUtils.applyEffectProperties(this.propertyData,
                ClipUtils.getGroupTwoEffect(clip, -10, 0));
        ClipUtils.updateBoolFlag(clip, Boolean.TRUE);
        return applyEffectProperties;
    }

    private void applyStyleValues(QStyle.QEffectPropertyData[] newData,
                                  QStyle.QEffectPropertyData[] oldData, int effectType, boolean keepTiming) {
        // Skipped entirely when either array is missing or the new one has fewer than five
        // entries, which leaves newData as read from the effect.
        if (newData != null && newData.length >= 5
                && oldData != null) {
            if (this.applyAll) {
                // Decodes slot 0 as value / 5000 - 10 and checks that it is within 0.04 of 1; for
                // example 55000 gives 11 - 10 = 1, which matches.
                boolean isApproximately = AlignUtil.isApproximately(
                        (((float) oldData[0].mValue) / 5000.0f) - 10.0f, 1.0f, 0.04f);
                // Keeps the clip's own slot 0 and 1 values unless timing should be kept and the
                // old value sits near 1; in that case both get 54500, which decodes to 0.9.
                if (!keepTiming || !isApproximately) {
                    newData[0].mValue = oldData[0].mValue;
                    newData[1].mValue = oldData[1].mValue;
                } else {
                    newData[0].mValue = 54500;
                    newData[1].mValue = 54500;
                }
            } else {
                // Encodes the spec's ratio the opposite way: a ratio of 1.0 becomes (1 + 10) *
                // 5000 = 55000, and a ratio of 0.5 becomes 52500.
                newData[0].mValue = (int) ((EffectSpec.getRatio(this.fromSpec) + 10.0f) * 5000.0f);
                newData[1].mValue = (int) ((EffectSpec.getRatio(this.fromSpec) + 10.0f) * 5000.0f);
            }
            // Slots 2 to 4 always keep the clip's previous values.
            newData[2].mValue = oldData[2].mValue;
            newData[3].mValue = oldData[3].mValue;
            newData[4].mValue = oldData[4].mValue;
            // For any effect type other than 9, slots 5 and 6 both take the spec's type and slot 7
            // is cleared.
            if (effectType != 9) {
                newData[5].mValue = EffectSpec.getType(this.fromSpec);
                newData[6].mValue = EffectSpec.getType(this.fromSpec);
                newData[7].mValue = 0;
                this.useSecondary = false;
                return;
            }
            // For type 9 the first three spec values are written three times, into slots 5-7, 8-10
            // and 13-15. Slot 12 is cleared and slot 11 is left alone, and the spec's values array
            // needs at least three entries.
            newData[5].mValue = EffectSpec.getValues(this.fromSpec)[0];
            newData[6].mValue = EffectSpec.getValues(this.fromSpec)[1];
            newData[7].mValue = EffectSpec.getValues(this.fromSpec)[2];
            newData[8].mValue = EffectSpec.getValues(this.fromSpec)[0];
            newData[9].mValue = EffectSpec.getValues(this.fromSpec)[1];
            newData[10].mValue = EffectSpec.getValues(this.fromSpec)[2];
            newData[13].mValue = EffectSpec.getValues(this.fromSpec)[0];
            newData[14].mValue = EffectSpec.getValues(this.fromSpec)[1];
            newData[15].mValue = EffectSpec.getValues(this.fromSpec)[2];
            newData[12].mValue = 0;
            this.useSecondary = true;
        }
    }

    @Override
    public int getClipIndex() {
        return this.index;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public boolean isApplyAll() {
        return this.applyAll;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    public QStyle.QEffectPropertyData[] getPropertyData() {
        return this.propertyData;
    }

    /**
     * Describes a style: the effect file name, a time that is passed where the clip effect id goes
     * in the first property read, the secondary values, a type and a ratio. The fields are read
     * through static accessors that take the spec.
     */
    public static class EffectSpec {
        private String name;
        private float ratio;
        private long time;
        private int type;
        private int[] values;

        public EffectSpec(String name, long time, int[] values, int type, float ratio) {
            this.name = name;
            this.time = time;
            this.values = values;
            this.type = type;
            this.ratio = ratio;
        }

        public static String getName(EffectSpec effectSpec) {
            return effectSpec.name;
        }

        public static long getTime(EffectSpec effectSpec) {
            return effectSpec.time;
        }

        public static float getRatio(EffectSpec effectSpec) {
            return effectSpec.ratio;
        }

        public static int getType(EffectSpec effectSpec) {
            return effectSpec.type;
        }

        public static int[] getValues(EffectSpec effectSpec) {
            return effectSpec.values;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Objects of another type fall back to Object.equals, which compares identity and so
            // gives false here.
            if (!(obj instanceof EffectSpec)) {
                return super.equals(obj);
            }
            EffectSpec effectSpec = (EffectSpec) obj;
            // Names are compared null-safely through TextUtils.equals. The ratio is compared with
            // exact float inequality, so ratios that differ only by rounding are treated as
            // different.
            if (time != effectSpec.time || !TextUtils.equals(name, effectSpec.name) || type != effectSpec.type || ratio != effectSpec.ratio) {
                return false;
            }
            // The same array, or two null arrays, counts as equal and a single null array does
            // not; otherwise the arrays must match element by element.
            if (values == effectSpec.values) {
                return true;
            }
            if (values == null || effectSpec.values == null) {
                return false;
            }
            if (values.length != effectSpec.values.length) {
                return false;
            }
            for (int i = 0; i < values.length; i++) {
                if (values[i] != effectSpec.values[i]) {
                    return false;
                }
            }
            return true;
        }
    }
}
