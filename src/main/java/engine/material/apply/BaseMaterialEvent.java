/*
 * Gives every subclass work id 2, the same key MaterialPresenter uses to register and notify
 * listeners.
 */
package engine.material.apply;

import app.clip.edit.EditEngine;
import app.engine.queue.EngineResult;

/**
 * 素材事件的基类
 */
public abstract class BaseMaterialEvent extends EngineResult {
    public BaseMaterialEvent(EditEngine editorContext) {
        super(editorContext);
    }

    @Override
    public int getWorkId() {
        return 2;
    }
}
