/*
 * Inserts a copy of the clip at index directly after it. insertClip duplicates the clip, gives the
 * copy a new id through property 12348 and inserts it at index + 1, which is the position
 * getClipIndex reports. Undo is a ClipGroupOperation in insert mode aimed at that position.
 */
package app.clip.edit;

import java.util.ArrayList;
import java.util.List;

import app.clip.effects.ClipUtils;
import app.clip.effects.IdGenerator;
import app.clip.effects.QEffectOps;
import app.clip.model2.ClipModel;
import app.editor.effect2.StoryboardHelper;
import app.engine.queue.EngineResult;

import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class InsertClipOperation extends EditOperation {
    private int index;

    @Override
    public int getOpType() {
        return 6;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public InsertClipOperation(EditEngine editEngine, int index) {
        super(editEngine);
        this.index = index;
    }

    @Override
    public EngineResult createUndoWork() {
        ArrayList arrayList = new ArrayList<>(1);
        List<ClipModel> clipItems = StoryboardHelper.getClipItems(getEngine().getStoryboard());
        // Undo targets the copy's position, so index 2 gives 3. It takes the model found there
        // when the undo is created, and an empty list when the storyboard is too short.
        int i = this.index + 1;
        if (clipItems != null && clipItems.size() > i) {
            arrayList.add(clipItems.get(i));
        }
        return new ClipGroupOperation(getEngine(), i, arrayList, 0, ClipGroupOperation.MODE_INSERT);
    }

    @Override
    public boolean doWork() {
        return insertClip();
    }

    private boolean insertClip() {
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
        QClip duplicateClip = ClipUtils.duplicateClip(clip);
        if (duplicateClip == null) {
            return false;
        }
        // The copy gets a fresh id so it does not share the source clip's id; a failure here stops
        // before inserting.
        if (duplicateClip.setProperty(12348, IdGenerator.newClipId()) != 0) {
            return false;
        }
        int insertClip = QEffectOps.insertClip(storyboard, duplicateClip, this.index + 1);
        if (insertClip == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getClipIndex() {
        return this.index + 1;
    }
}
