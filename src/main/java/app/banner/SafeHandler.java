/*
 * Wraps an Android Handler so that queued work holds posted Runnables and the message Callback
 * only weakly. Each post wraps the Runnable in a WeakCallbackRunnable and links a CallbackNode
 * into a list anchored at callbackNodes. The node holds the Runnable strongly, which keeps it
 * alive until it runs or is removed, and then the node is unlinked. Messages pass straight to
 * CallbackHandler, which forwards them to a weakly held Callback. Every list edit goes through one
 * shared ReentrantLock.
 */
package app.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 对Handler的封装：
 * <p>
 * 1.回调链表的操作加锁，线程安全
 * 2.Callback 与 Runnable 以弱引用交给内部Handler
 */
public class SafeHandler {

    /**
     * One lock is shared by the sentinel and every node, so list edits from different threads are
     * serialized. It must be reentrant because findAndUnlink and removeCallbacksAndMessages call
     * unlink, which locks again, while they already hold it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Sentinel with a null runnable. Pending nodes hang off its previous chain, newest first, and
     * that chain is the strong path this class keeps to each pending Runnable.
     */
    @VisibleForTesting
    public final CallbackNode callbackNodes = new CallbackNode(lock, null);

    /**
     * Strong reference that keeps the Callback alive as long as this object lives, since
     * CallbackHandler holds it only weakly.
     */
    private final Handler.Callback callback;


    public final Looper getLooper() {
        return handler.getLooper();
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessagesWithObject(int what, Object object) {
        return handler.hasMessages(what, object);
    }


    public final boolean post(@NonNull Runnable r) {
        return handler.post(wrapRunnable(r));

    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);

    }

    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);

    }

    /**
     * Matches r by identity and removes every pending post of it. Each post wraps r anew, so each
     * wrapper is found and removed in turn.
     */
    public final void removeCallbacks(Runnable r) {
        WeakCallbackRunnable callbackRunnable;
        while ((callbackRunnable = callbackNodes.findAndUnlink(r)) != null) {
            handler.removeCallbacks(callbackRunnable);
        }
    }

    public final void removeCallbacksWithToken(Runnable r, Object token) {
        // Only the most recently posted match for r is unlinked, and its wrapper is removed only
        // if it was posted with this token. Earlier posts of r stay queued.
        WeakCallbackRunnable callbackRunnable = callbackNodes.findAndUnlink(r);
        if (callbackRunnable != null) {
            handler.removeCallbacks(callbackRunnable, token);
        }
    }

    public final void removeCallbacksAndMessages(Object token) {
        // A null token clears everything in the Handler, so the whole list is emptied to match.
        // Any other token leaves the list untouched.
        if (token == null) {
            lock.lock();
            try {
                // Unlinking sentinel.previous pulls the next older node into its place, so the
                // loop ends once the chain is empty.
                while (callbackNodes.previous != null) {
                    callbackNodes.previous.unlink();
                }
            } finally {
                lock.unlock();
            }
        }
        handler.removeCallbacksAndMessages(token);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessagesWithObject(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);

    }

    private WeakCallbackRunnable wrapRunnable(@NonNull Runnable r) {
        // Null fails fast with a NullPointerException before anything is linked.
        Objects.requireNonNull(r, "Runnable can't be null");
        CallbackNode next = new CallbackNode(lock, r);
        // The new node becomes the sentinel's previous, so a later search meets it first. The
        // returned wrapper is what the Handler actually queues.
        callbackNodes.insertAfter(next);
        return next.wrapper;

    }

    private final CallbackHandler handler;

    /**
     * Uses the calling thread's Looper, as the plain Handler constructor does. Every message is
     * dropped because there is no Callback.
     */
    public SafeHandler() {
        callback = null;
        handler = new CallbackHandler();
    }

    public SafeHandler(@NonNull Looper looper) {
        callback = null;
        handler = new CallbackHandler(looper);
    }

    /**
     * A null callback gives a WeakReference to null, so messages are dropped.
     */
    public SafeHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(looper, new WeakReference<>(callback));
    }


    /**
     * List entry that holds the posted Runnable strongly and owns the wrapper queued for it.
     */
    public static class CallbackNode {
        @NonNull
        public final Runnable runnable;
        @NonNull
        public final WeakCallbackRunnable wrapper;

        @NonNull
        public Lock lock;
        @Nullable
        public CallbackNode previous;
        @Nullable
        public CallbackNode next;

        /**
         * 插入到当前节点的上一个节点
         *
         * @param newPrevious 不可以为空
         */
        public void insertAfter(@NonNull CallbackNode newPrevious) {
            // With sentinel S whose previous is A, inserting B yields A <-> B <-> S with
            // S.previous == B. On an empty chain, B.previous stays null.
            lock.lock();
            try {

                CallbackNode currentPrevious = this.previous;
                if (currentPrevious != null) {
                    currentPrevious.next = newPrevious;
                }
                newPrevious.previous = currentPrevious;
                this.previous = newPrevious;
                newPrevious.next = this;
            } finally {
                lock.unlock();
            }
        }


        public CallbackNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The wrapper refers back to this node only weakly, so the queued wrapper does not
            // keep the node or its Runnable alive.
            wrapper = new WeakCallbackRunnable(new WeakReference<>(runnable),
                    new WeakReference<>(CallbackNode.this));
        }

        /**
         * Splices the two neighbours together and clears its own links. Calling it again on an
         * unlinked node changes nothing and still returns the wrapper, which callers pass to the
         * Handler's removal methods.
         */
        public WeakCallbackRunnable unlink() {
            lock.lock();
            try {
                CallbackNode curNext = this.next;
                CallbackNode curPrevious = this.previous;
                if (curNext != null) {
                    curNext.previous = curPrevious;
                }
                if (curPrevious != null) {
                    curPrevious.next = curNext;
                }
                this.next = null;
                this.previous = null;
            } finally {
                lock.unlock();
            }
            return wrapper;
        }

        @Nullable
        public WeakCallbackRunnable findAndUnlink(Runnable r) {
            CallbackNode runner;
            lock.lock();
            try {
                // Walks from newest to oldest along the previous links and matches by identity,
                // not equals.
                runner = this.previous;
                while (runner != null) {
                    if (runner.runnable == r) {
                        return runner.unlink();
                    }

                    runner = runner.previous;
                }
            } finally {
                lock.unlock();
            }

            return null;
        }
    }


    public static class WeakCallbackRunnable implements Runnable {


        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<CallbackNode> nodeRef;

        @Override
        public void run() {
            Runnable buffer = runnableRef.get();
            CallbackNode node = nodeRef.get();
            // The node is unlinked before the Runnable runs, so a removeCallbacks call made during
            // or after the run no longer finds this post.
            if (node != null) {
                node.unlink();
            }
            // If the Runnable has been collected, the post does nothing.
            if (buffer != null) {
                buffer.run();
            }
        }


        public WeakCallbackRunnable(WeakReference<Runnable> runnableRef, WeakReference<CallbackNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }


    }

    /**
     * Callback 保持弱引用
     */
    public static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;


        @Override
        public void handleMessage(@NonNull Message msg) {
            // The Callback is not passed to the Handler superclass, so every message arrives here.
            // With no reference, or once the Callback is collected, the message is dropped, and
            // the Callback's boolean result is ignored.
            if (callbackRef == null) {
                return;
            }
            Callback curCallback = callbackRef.get();
            if (curCallback == null) {
                return;
            }
            curCallback.handleMessage(msg);
        }

        public CallbackHandler() {
            this.callbackRef = null;
        }


        public CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }


        public CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }


        public CallbackHandler(Looper looper, WeakReference<Handler.Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

    }
}
