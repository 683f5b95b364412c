/*
 * A RecyclerView that scrolls itself on a loop. startPolling sets both flags and posts the first
 * tick. PollRunnable scrolls 2 px and posts itself again while both flags are true. stopPolling
 * clears the polling flag and removes the pending tick, which ends the chain. A touch down pauses
 * scrolling; up, cancel or outside resumes it once startPolling has set autoResume, and no code in
 * this class clears that flag.
 */
package com.lorlavia.gppay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    /**
     * The runnable keeps only a weak reference, so a posted tick does not keep a detached view
     * alive.
     */
    public PollRunnable pollTask = new PollRunnable(this);
    /**
     * About one frame at 60 Hz; at 2 px per tick this gives roughly 125 px per second on each
     * axis.
     */
    private static final long POLL_INTERVAL_MS = 16;
    private boolean polling;
    private boolean autoResume;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isPolling(AutoPollRecyclerView view) {
        return view.polling;
    }

    public static boolean isAutoResume(AutoPollRecyclerView view) {
        return view.autoResume;
    }

    public void startPolling() {
        // Removing the pending tick first prevents two self-posting chains from running together,
        // which would double the scroll speed.
        if (polling) {
            stopPolling();
        }
        autoResume = true;
        polling = true;
        postDelayed(pollTask, POLL_INTERVAL_MS);
    }

    public void stopPolling() {
        polling = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Actions not listed, such as MOVE, leave the polling state as it is.
        int action = e.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (autoResume) {
                    startPolling();
                }
                break;
        }
        // Every event still goes to RecyclerView, so manual dragging works while scrolling is
        // paused.
        return super.onTouchEvent(e);
    }

    public static class PollRunnable implements Runnable {

        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PollRunnable(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            // Once the view has been collected, the chain stops because nothing posts again.
            if (view == null) {
                return;
            }
            if (isPolling(view) && isAutoResume(view)) {
                // RecyclerView ignores the axis its layout manager cannot scroll, so a vertical
                // list moves only 2 px down each tick.
                view.scrollBy(2, 2);
                view.postDelayed(view.pollTask, POLL_INTERVAL_MS);
            }
        }
    }


}
