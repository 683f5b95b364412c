/*
 * Base class for one push channel's registration: subclasses supply the channel id, the
 * registration call and tag filling, and may override the empty lifecycle hooks. start posts a
 * tick to a Handler on the main looper every 45 s. Each tick runs doRegister until three attempts
 * have been made, then marks the task stopped and reports through PushManager.notifyResult. A
 * token arriving through setToken reports at once and cancels pending ticks, and destroy cancels
 * them the same way.
 */
package push.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.push.register.PushManager;

import java.util.LinkedHashSet;

public abstract class KeepAliveTask {
    private static final int MSG_TICK = 1;
    private static final int MSG_STOP = 2;
    /**
     * Stays null until setToken is called or the retries run out, in which case "" is stored
     * instead.
     */
    public volatile String token;
    public boolean active = false;
    /**
     * Set to false only in tick's final branch, after the last retry.
     */
    public volatile boolean running = true;
    private HeartbeatHandler handler;
    /**
     * Counts the doRegister calls made by tick; the fourth tick sees 3 and ends the cycle.
     */
    private int retryCount = 0;
    private static final int INTERVAL_MS = 45000;

    public abstract int getChannelId();

    public abstract String getRegId(Context context);

    public abstract boolean isAvailable(Context context);

    public void onInit(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onStats(int first, int second, int third, int fourth, int fifth) {
    }

    public void onNotify(Context context, String text) {
    }

    public void onReport(Context context, int first, int second, int third, int fourth) {
    }

    public abstract void fillTags(Context context, String text, LinkedHashSet<String> tags);

    public void onActivityPause(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    // Retries registration up to three times, 45 s apart, then reports the result and stops.
    private void tick() {
        try {
            if (retryCount < 3) {
                doRegister();
                retryCount++;
                // Removing any queued tick before posting a new one keeps at most one tick
                // pending.
                Handler current = this.handler;
                if (current != null) {
                    current.removeMessages(MSG_TICK);
                    this.handler.sendEmptyMessageDelayed(MSG_TICK, INTERVAL_MS);
                }
                return;
            }
            // Timeline: start at 0 s, registrations at 45, 90 and 135 s, and this end branch at
            // 180 s.
            running = false;
            if (token == null) {
                token = "";
            }
            PushManager.getInstance().notifyResult(getChannelId());
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        } catch (Throwable ignored) {
        }
    }

    public class HeartbeatHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // MSG_STOP removes pending ticks and detaches the handler, so later tick, setToken and
            // destroy calls no longer reach it. Other message codes are ignored.
            if (what != KeepAliveTask.MSG_TICK) {
                if (what == KeepAliveTask.MSG_STOP && KeepAliveTask.this.handler != null) {
                    KeepAliveTask.this.handler.removeMessages(KeepAliveTask.MSG_TICK);
                    KeepAliveTask.this.handler = null;
                }
                return;
            }
            KeepAliveTask.this.tick();
        }

        private HeartbeatHandler(Looper looper) {
            super(looper);
        }
    }

    public void start(Context context) {
        // Uses the application context's main looper, so ticks run on the main thread whichever
        // thread calls start. The first tick runs 45 s later, not immediately.
        this.handler = new HeartbeatHandler(context.getApplicationContext().getMainLooper());
        this.handler.sendEmptyMessageDelayed(MSG_TICK, INTERVAL_MS);
    }

    public abstract void doRegister();

    /**
     * Reports the result for this channel right away. The stop is queued as a message, so it takes
     * effect on the main looper after any tick already being handled.
     */
    public void setToken(final String s) {
        token = s;
        PushManager.getInstance().notifyResult(getChannelId());
        if (handler != null) {
            handler.removeMessages(MSG_TICK);
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    /** Stops the registration ticks. */
    public void destroy(Context context) {
        if (handler != null) {
            handler.removeMessages(MSG_TICK);
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    /**
     * Always returns false.
     */
    @Deprecated
    public boolean checkActivity(Activity activity) {
        return false;
    }
}
