/*
 * Models one edit on a session's storyboard that can be reversed. When needsCopy and
 * needsStoryboard hold, rebuildStoryboard saves a copy of the session state before doWork runs,
 * and execute or a later undo rebuild hands the saved copy to the host and keeps the state it
 * replaced, so repeated calls flip between states. Otherwise reversal uses the cached inverse from
 * createUndoWork.
 */
package app.engine.queue;

import app.clip.edit.EditEngine;
import app.clip.effects.EngineHolder;
import app.engine.task.StoryboardProvider;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import jallarix.engine.storyboard.QStoryboard;

public abstract class EngineResult {

    private EditEngine session;

    private EngineResult parent;
    private boolean done = false;

    /**
     * 是否是undo工作
     */
    private boolean undo = false;


    /**
     * 定制后的 storyboard, 或者是不需要定制等同于 clone
     */
    private QStoryboard storyboard = null;

    /**
     * 反执行时 backup storyboard
     */
    private QStoryboard backupStoryboard = null;

    private StoryboardProvider host = null;

    public EngineWorkerImpl.EngineWorkType workType = EngineWorkerImpl.EngineWorkType.normal;

    public boolean undoable;

    public EngineResult(EditEngine session) {
        this.session = session;
    }

    /**
     * clone storyboard 含有环境属性等
     */
    private QStoryboard cloneStoryboard(QStoryboard src) {
        // The copy is initialised against the session's engine; a null source yields an empty
        // storyboard that still gets the environment property.
        QStoryboard value = new QStoryboard();
        value.init(session.getEngine(), null);
        if (src != null) {
            src.duplicate(value);
        }

        // 设置环境属性
        value.setProperty(16405,
                EngineHolder.getInstance().getEnvironment());

        return value;
    }

    public EditEngine getSession() {
        return session;
    }

    /**
     * create undo work 存粹用来反
     */
    public abstract EngineResult createUndoWork();


    /**
     * 有效性检测
     *
     * @return true 有效 false 无效
     */
    public abstract boolean isValid();

    public final EngineResult getParent() {
        // Created once and cached; works for which needsCopy is false get no inverse and return
        // null.
        if (parent == null && needsCopy()) {
            parent = createUndoWork();
            if (parent != null) {
                parent.undo = true;
                parent.workType = EngineWorkerImpl.EngineWorkType.undo;
            }
        }
        return parent;
    }

    /**
     * 是否支持undo
     *
     * @return true 支持undo， 否则就不支持
     */
    public boolean supportsUndo() {
        return false;
    }

    /**
     * 是否是undo enable， 对于undo有效性检测
     *
     * @return true 有效 false 无效
     */
    public boolean isUndoEnabled() {
        return true;
    }


    /**
     * 是否需要 Storyboard
     *
     * @return true 需要 false 不需要
     */
    public boolean needsStoryboard() {
        return true;
    }

    /**
     * 判断是否可以 revert
     */
    public final boolean isRevertible() {
        // Revertible means the work supports undo itself without needing a storyboard copy;
        // WorkKey gives only such works a non-empty key.
        return supportsUndo() && !needsCopy();
    }

    /**
     * 是否是 undo 操作
     */
    public final boolean isUndo() {
        return undo;
    }

    /**
     * 需要复制
     */
    public abstract boolean needsCopy();


    public void release() {
        if (needsStoryboard() && storyboard != null) {
            // Errors from unInit are swallowed so that release still clears the references and
            // calls onRelease.
            try {
                storyboard.unInit();
            } catch (Throwable ex) {
            }
        }
        storyboard = null;
        host = null;
        onRelease();
    }

    public void releasePrevious() {
        if (backupStoryboard != null)
            backupStoryboard.unInit();

        backupStoryboard = null;
    }

    public abstract boolean needsRefresh();

    public abstract int getWorkId();

    public void onRelease() {
    }

    public final boolean rebuildStoryboard() {
        if (needsCopy()) {
            if (needsStoryboard()) {
                // Snapshot of the session state before this work runs; on a first run it becomes
                // the stored storyboard, on an undo it replaces the one just applied.
                QStoryboard undo = cloneStoryboard(session.getStoryboard());

                if (isUndo()) {
                    // An undo with no stored storyboard has nothing to restore and reports
                    // failure.
                    if (storyboard == null) {
                        done = false;
                        return done;
                    } else {

                        // The state being applied is kept as backup until releasePrevious frees
                        // it.
                        backupStoryboard = storyboard;

                        QStoryboard clone = cloneStoryboard(storyboard);
                        host.applyWithWork(clone, this);

                        storyboard = undo;

                        done = true;
                        return done;
                    }
                } else {
                    storyboard = undo;
                }
            }
        }
        done = doWork();
        return done;
    }

    public void setHost(StoryboardProvider host) {
        this.host = host;
    }

    public final boolean isDone() {
        return done;
    }

    /**
     * (1) 设置 Storyboard
     * (2) 执行 work
     *
     * @return true or false 是否执行成功
     */
    public abstract boolean doWork();

    public final boolean execute() {
        // Marks this work as undo so that a later rebuildStoryboard takes the swap branch rather
        // than taking a fresh snapshot.
        undo = true;

        if (needsStoryboard()) {
            if (storyboard == null) {
                done = false;
                return done;
            }
            // clone storyboard
            backupStoryboard = session.getStoryboard();

            QStoryboard undo = cloneStoryboard(session.getStoryboard());
            QStoryboard clone = cloneStoryboard(storyboard);

            host.applyWithWork(clone, this);

            storyboard = undo;
            done = true;
            return done;
        } else {
            parent = getParent();
            if (parent != null) {
                // The inverse work's result is recorded on both objects, so isDone agrees for
                // each.
                parent.done = done = parent.doWork();
                return done;
            } else {
                done = false;
                return done;
            }
        }
    }
}
