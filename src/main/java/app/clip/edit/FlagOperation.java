/*
 * Toggles one of the two low bits of a clip's 12342 property, the bit being chosen by inverted,
 * and keeps the written value for getResult.
 */
package app.clip.edit;

import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class FlagOperation extends EditOperation {
    private int index;
    private boolean inverted;
    private int result;

    @Override
    public int getOpType() {
        return 13;
    }

    public FlagOperation(EditEngine editEngine, int index, boolean inverted) {
        super(editEngine);
        this.index = index;
        this.inverted = inverted;
    }

    @Override
    public EngineResult createUndoWork() {
        // Repeats the same toggle, which flips the chosen bit back.
        return new FlagOperation(getEngine(), this.index, this.inverted);
    }

    @Override
    public boolean doWork() {
        QStoryboard storyboard = getEngine().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, this.index);
        if (clip == null) {
            return false;
        }
        int intValue = (Integer) clip.getProperty(12342);
        int bit0 = intValue & 1;
        int bit1 = intValue & 2;
        // toggles bit 0 when inverted, otherwise bit 1; other bits are cleared
        if (this.inverted) {
            // Example: the value 3 has bit0 = 1 and bit1 = 2, so inverted gives 2 | 0 = 2 and
            // otherwise 0 | 1 = 1. The value 7 gives the same results because bit 2 is dropped.
            this.result = (bit1 | (~bit0 & 1)) | 0;
        } else {
            this.result = (~bit1 & 2) | bit0;
        }
        // Returns true only when the engine accepts the new value with 0.
        if (clip.setProperty(12342, Integer.valueOf(this.result)) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getClipIndex() {
        return this.index;
    }

    public int getResult() {
        return this.result;
    }

    public boolean isInverted() {
        return this.inverted;
    }
}
