/*
 * Base for clip edit operations handed to the engine queue. It sets defaults that subclasses
 * override: always valid, no undo, no storyboard, refresh after work, work id 1, copy needed. Each
 * subclass must report its target clip index and its operation kind.
 */
package app.clip.edit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.engine.queue.EngineResult;

/**
 * <p> Clip编辑操作的基类
 */
public abstract class EditOperation extends EngineResult {

    public EditOperation(EditEngine engine) {
        super(engine);
    }

    /** The edit's session (getSession), as the operations name it. */
    public EditEngine getEngine() {
        return getSession();
    }

    /**
     * Same session as getEngine, under another name.
     */
    public EditEngine getContext() {
        return getSession();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Creates the operation that reverts this one.
     *
     * @return undo work; or null
     */
    @Override
    public EngineResult createUndoWork() {
        // Null means the operation cannot be undone; EffectCurveOp and TransitionOp return real
        // undo work.
        return null;
    }

    @Override
    public boolean needsStoryboard() {
        // ClipSplitOp always needs the storyboard, and TransitionOp needs it only in batch mode.
        return false;
    }

    @Override
    public boolean needsRefresh() {
        return true;
    }

    @Override
    public int getWorkId() {
        return 1;
    }

    @Override
    public boolean needsCopy() {
        // ClipTrimOp and TransitionBatchOp return false, and EffectCurveOp and TransitionOp decide
        // from their own fields.
        return true;
    }

    /**
     * 获得操作目标Clip的索引位置
     *
     * @return 操作目标的Clip索引
     */
    public abstract int getClipIndex();

    /**
     * 获得操作的类型
     *
     * @return 操作的类型
     */
    public abstract int getOpType();

    /**
     * Compile-time int constants for getOpType; in this code 4 marks a transition, 7 a split and
     * 10 a trim.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface OpKind {
        int KIND_0 = 0;
        int KIND_1 = 1;
        int KIND_2 = 2;
        int KIND_3 = 3;
        int KIND_4 = 4;
        int KIND_5 = 5;
        int KIND_6 = 6;
        int KIND_7 = 7;
        int KIND_8 = 8;
        int KIND_9 = 9;
        int KIND_10 = 10;
        int KIND_11 = 11;
        int KIND_12 = 12;
        int KIND_13 = 13;
        int KIND_14 = 14;
        int KIND_15 = 15;
        int KIND_17 = 17;
        int KIND_18 = 18;
        int KIND_19 = 19;
        int KIND_20 = 20;
        /**
         * 所有转场
         */
        int KIND_21 = 21;
        int KIND_22 = 22;
        int KIND_23 = 23;
        /**
         * 颜色曲线
         */
        int KIND_24 = 24;
        int KIND_25 = 25;
        int KIND_26 = 26;
        int KIND_27 = 27;
        int KIND_28 = 28;
        int KIND_29 = 29;
        int KIND_30 = 30;
        int KIND_31 = 31;
    }
}
