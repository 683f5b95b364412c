/*
 * Applies a filter effect described by an EffectConfig to one clip or, when the config is enabled,
 * to every unmuted clip. applyFilter loads the effect file only for configs in group 0. It then
 * sets the effect's strength through applyEffectProperty, either as an id/value pair or as a
 * fraction. The value field is a snapshot taken at construction, and it is overwritten in the undo
 * operation, which re-applies previousConfig.
 */
package app.clip.edit;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.clip.model2.ClipModel;
import app.editor.effect2.StoryboardHelper;
import app.engine.queue.EngineResult;

public class EffectOperation extends EditOperation {
    private EffectConfig config;
    private int index;
    private EffectConfig previousConfig;
    /**
     * Snapshot of the config value: getMaxValue returns this field, while getValue reads the
     * config each time.
     */
    private int value;

    @Override
    public int getOpType() {
        return 5;
    }

    public EffectOperation(EditEngine editEngine, int index, EffectConfig config,
                           EffectConfig previousConfig) {
        super(editEngine);
        this.index = index;
        this.config = config;
        this.value = EffectConfig.getValue(config);
        this.previousConfig = previousConfig;
    }

    public String getLabel() {
        return this.config.getLabel();
    }

    public String getName() {
        return EffectConfig.getName(this.config);
    }

    public int getMaxValue() {
        return this.value;
    }

    public boolean isSingle() {
        return this.config.isEnabled();
    }

    public boolean isDefault() {
        return this.config.isDefault();
    }

    @Override
    public EngineResult createUndoWork() {
        // Without a previous config there is nothing to go back to, so null is returned.
        if (this.previousConfig != null) {
            EffectOperation effectOperation = new EffectOperation(getEngine(), this.index,
                    this.previousConfig, null);
            // The undo reports, through getMaxValue, the value of the config being undone rather
            // than the value of previousConfig.
            effectOperation.value = EffectConfig.getValue(this.config);
            return effectOperation;
        }
        return null;
    }

    @Override
    public boolean needsCopy() {
        // A copy is needed when the change can be undone or when it touches every clip.
        return this.previousConfig != null || this.config.isEnabled();
    }

    @Override
    public boolean needsStoryboard() {
        return this.config.isEnabled();
    }

    @Override
    public boolean doWork() {
        // Each unmuted clip's getTrackId() value is passed as the clip index. Per-clip failures
        // are ignored, and this branch always returns true.
        if (this.config.isEnabled()) {
            for (ClipModel clipModel : StoryboardHelper.getClipItems(getEngine().getStoryboard())) {
                if (!clipModel.isMuted()) {
                    applyFilter(clipModel.getTrackId(), EffectConfig.getName(this.config));
                }
            }
            return true;
        }
        return applyFilter(this.index, EffectConfig.getName(this.config));
    }

    @Override
    public int getClipIndex() {
        return this.index;
    }

    public EffectConfig getConfig() {
        return this.config;
    }

    public int getValue() {
        return EffectConfig.getValue(this.config);
    }

    private boolean applyFilter(int clipIndex, String effectPath) {
        EditEngine engine = getEngine();
        if (engine == null) {
            return false;
        }
        QStoryboard storyboard = getEngine().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if (clip == null) {
            return false;
        }
        // Group-0 configs first load the effect file through updateEffect and then set the
        // property; only updateEffect's return code decides the result.
        if (this.config.isDefault()) {
            int updateEffect = QEffectOps.updateEffect(storyboard, clipIndex, effectPath, true);
            applyEffectProperty(clip, EffectConfig.getMode(this.config),
                    EffectConfig.getValue(this.config));
            if (updateEffect == 0) {
                return true;
            }
            return false;
        }
        // Other groups only adjust the property of the effect already on the clip and always
        // report success.
        applyEffectProperty(clip, EffectConfig.getMode(this.config),
                EffectConfig.getValue(this.config));
        return true;
    }

    private void applyEffectProperty(QClip qClip, int mode, int value) {
        // Works only on the first type-2 effect; without one the call does nothing.
        QEffect typeOneEffect = ClipUtils.getTypeOneEffect(qClip, 2, 0);
        if (typeOneEffect == null) {
            return;
        }
        // A mode of 0 or more is written as property data with id mode through property 4129. A
        // mode of -1 or lower writes value / 100 as a float through 4164, so a value of 80 becomes
        // 0.8. The check reads the config's mode, which equals the mode argument in every call
        // here.
        if (EffectConfig.getMode(this.config) > -1) {
            QStyle.QEffectPropertyData qEffectPropertyData = new QStyle.QEffectPropertyData();
            qEffectPropertyData.mID = mode;
            qEffectPropertyData.mValue = value;
            typeOneEffect.setProperty(4129, qEffectPropertyData);
            return;
        }
        typeOneEffect.setProperty(4164, ((float) EffectConfig.getValue(this.config)) / 100.0f);
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    /**
     * Describes a filter choice: effect file name, strength value, property id (mode), display
     * label, group, and whether doWork applies it to all clips. Group 0 marks the configs whose
     * file is loaded by applyFilter.
     */
    public static class EffectConfig {
        public static final int TYPE_DISABLE = 0;
        public static final int TYPE_ENABLE = 1;
        private boolean enabled;

        private int group;
        private String label;
        private int mode;
        private String name;
        private int value;

        public EffectConfig(String name, int value, int mode, String label, int group, boolean enabled) {
            this.name = name;
            this.value = value;
            this.mode = mode;
            this.label = label;
            this.group = group;
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public static int getValue(EffectConfig effectConfig) {
            return effectConfig.value;
        }

        public static String getName(EffectConfig effectConfig) {
            return effectConfig.name;
        }

        public static int getMode(EffectConfig effectConfig) {
            return effectConfig.mode;
        }

        public String getLabel() {
            return this.label;
        }

        /**
         * Returns the same name as the static getName.
         */
        public String getPath() {
            return this.name;
        }

        public int getGroup() {
            return this.group;
        }

        /**
         * Returns the same value as getValue.
         */
        public int getWeight() {
            return this.value;
        }

        public boolean isDefault() {
            return this.group == 0;
        }
    }
}
