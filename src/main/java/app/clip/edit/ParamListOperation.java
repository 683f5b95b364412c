/*
 * Writes a list of effect parameters to one clip. For each entry doWork looks up the effect by
 * type and name: a found effect has its value set, and a missing one is added from the entry's
 * name. The first non-zero engine code stops the loop and returns false, leaving the earlier
 * entries applied.
 */
package app.clip.edit;

import java.util.List;

import app.clip.effects.ClipUtils;
import app.clip.effects.EngineHolder;
import app.clip.effects.QEffectOps;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

public class ParamListOperation extends EditOperation {
    private int index;
    private List<ParamEntry> params;
    private List<ParamEntry> previousParams;

    @Override
    public int getOpType() {
        return 26;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    public ParamListOperation(EditEngine editEngine, int index, List<ParamEntry> params,
                              List<ParamEntry> previousParams) {
        super(editEngine);
        this.index = index;
        this.params = params;
        this.previousParams = previousParams;
    }

    @Override
    public boolean needsCopy() {
        return true;
    }

    @Override
    public boolean doWork() {
        EditEngine engine = getEngine();
        if (engine == null) {
            return false;
        }
        QStoryboard storyboard = getEngine().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, this.index);
        if (clip == null) {
            return false;
        }
        // An empty list makes no changes and returns true.
        for (ParamEntry paramEntry : this.params) {
            QEffect findEffectByPath = ClipUtils.findEffectByPath(clip, paramEntry.type, paramEntry.name);
            if (findEffectByPath == null) {
                // Adds the missing effect, then goes on with the next entry.
                if (applyParam(paramEntry, clip) != 0) {
                    return false;
                }
                continue;
            }
            if (setEffectValue(findEffectByPath, paramEntry.id, paramEntry.value) != 0) {
                return false;
            }
        }
        return true;
    }

    private int applyParam(ParamEntry paramEntry, QClip qClip) {
        // Adds the effect file named in the entry with a value 5.0E-4 above what
        // getMaxTypeOneValue returns for that type, so 1.2 becomes 1.2005. The entry's own value
        // and id are not written in this call.
        return QEffectOps.addEffectValue(EngineHolder.getInstance().getEngine(), paramEntry.name,
                ClipUtils.getMaxTypeOneValue(qClip, paramEntry.type, 1.0f) + 5.0E-4f, true, qClip,
                paramEntry.type, 0);
    }

    private int setEffectValue(QEffect qEffect, int propertyId, int value) {
        // Same rule as in EffectOperation: an id of 0 or more writes an id/value pair through
        // 4129, and a negative id writes value / 100 through 4164, so 75 becomes 0.75.
        if (propertyId > -1) {
            QStyle.QEffectPropertyData qEffectPropertyData = new
                    QStyle.QEffectPropertyData();
            qEffectPropertyData.mID = propertyId;
            qEffectPropertyData.mValue = value;
            return qEffect.setProperty(4129, qEffectPropertyData);
        }
        return qEffect.setProperty(4164, ((float) value) / 100.0f);
    }

    @Override
    public int getClipIndex() {
        return this.index;
    }

    /**
     * One parameter: the effect path in name, the value to write, the property id (negative for
     * the fractional form) and the effect type used for the lookup.
     */
    public static class ParamEntry {
        public int id;
        public String name;
        public int type;
        public int value;

        public ParamEntry(String name, int value, int id, int type) {
            this.name = name;
            this.value = value;
            this.id = id;
            this.type = type;
        }

        public int getValue() {
            return this.value;
        }
    }
}
