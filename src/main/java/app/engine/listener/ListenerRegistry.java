/*
 * Keeps three separate lists of work listeners, one per kind (start, undo, finish), and broadcasts
 * an EngineResult to every listener of the kind named. The kind argument selects both the list and
 * the cast applied to the listener, so register and unregister expect a listener implementing the
 * interface that matches the kind. Copy-on-write lists let notify iterate a snapshot while
 * listeners are added or removed.
 */
package app.engine.listener;

import androidx.annotation.IntDef;

import app.engine.queue.EngineResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {

    /**
     * Source-retained int constants checked only by lint; values outside 0..2 still compile and
     * are ignored by every method here.
     */
    @IntDef({ListenerKind.START, ListenerKind.UNDO, ListenerKind.FINISH})
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListenerKind {
        int START = 0;
        int UNDO = 1;
        int FINISH = 2;
    }

    private CopyOnWriteArrayList<UndoListener> undoListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<StartListener> startListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<FinishListener> finishListeners = new CopyOnWriteArrayList<>();

    /**
     * 注册监听器
     *
     * @param param    监听器种类
     * @param listener 监听器
     */
    public <T extends EngineWorkListener> void register(@ListenerKind int param, T listener) {
        switch (param) {
            case ListenerKind.START: {
                // Casting by kind means a listener of the wrong interface, for example a
                // FinishListener passed with START, throws ClassCastException here.
                StartListener start = (StartListener) listener;
                // The contains check, based on equals, keeps a listener from being registered
                // twice, so it is notified once per notify call.
                if (!startListeners.contains(start)) {
                    startListeners.add(start);
                }
                break;
            }
            case ListenerKind.UNDO: {
                UndoListener undo = (UndoListener) listener;
                if (!undoListeners.contains(undo)) {
                    undoListeners.add(undo);
                }
                break;
            }
            case ListenerKind.FINISH: {
                FinishListener finish = (FinishListener) listener;
                if (!finishListeners.contains(finish)) {
                    finishListeners.add(finish);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 通知
     *
     * @param listenerKind 监听器种类
     * @param result       工作结果
     */
    public void notify(@ListenerKind int listenerKind, EngineResult result) {
        switch (listenerKind) {
            case ListenerKind.START: {
                // Iterates the snapshot taken when the loop starts, so a listener that unregisters
                // itself during onWork does not cause a ConcurrentModificationException; an
                // exception from one listener stops the rest.
                for (StartListener listener : startListeners) {
                    listener.onWork(result);
                }

                break;
            }
            case ListenerKind.UNDO: {
                for (UndoListener listener : undoListeners) {
                    listener.onWork(result);
                }
                break;
            }
            case ListenerKind.FINISH: {
                for (FinishListener listener : finishListeners) {
                    listener.onWork(result);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 解除注册监听器
     *
     * @param listenerKind 监听器种类
     * @param listener     监听器
     */
    public boolean unregister(@ListenerKind int listenerKind, EngineWorkListener listener) {
        switch (listenerKind) {
            case ListenerKind.START: {
                StartListener startListener = (StartListener) listener;
                return startListeners.remove(startListener);
            }
            case ListenerKind.UNDO: {
                UndoListener undoListener = (UndoListener) listener;
                return undoListeners.remove(undoListener);
            }
            case ListenerKind.FINISH: {
                FinishListener finishListener = (FinishListener) listener;
                return finishListeners.remove(finishListener);
            }
            default:
                break;
        }
        // Reached only for an unknown kind; removing an unregistered listener returns false from
        // the matching case instead.
        return false;
    }
}
