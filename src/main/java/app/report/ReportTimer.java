/*
 * Drives periodic report callbacks with a day-long CountDownTimer that ticks every 30 seconds and
 * restarts itself when it finishes. A tick reports once at least 30 seconds have passed since the
 * last report. In the foreground that is enough, and in the background the tick must also wait an
 * interval that grows with sleepTimes.
 */
package app.report;

import android.os.CountDownTimer;

import app.log.Logger;

/**
 * desc: 上报时间控制器
 */
public class ReportTimer {
    public static final String TAG = "KakaReportTimer";
    public static final int TICK_INTERVAL_MS = 30 * 1000;
    public static final int BACKOFF_INTERVAL_MS = 5 * 60 * 1000;
    public static final int ONE_DAY_MS = 24 * 60 * 60 * 1000;
    /**
     * Background backoff step, from 1 to 24; any foreground report resets it to 1.
     */
    public int sleepTimes = 1;
    private long lastReportTime;
    private final ReportListener listener;

    public interface ReportListener {
        void onReport();
    }

    private final CountDownTimer timer = new CountDownTimer(ONE_DAY_MS, TICK_INTERVAL_MS) {
        @Override
        public void onTick(long millisUntilFinished) {
            long currentTime = System.currentTimeMillis();
            long tickInterval = currentTime - lastReportTime;
            // Keeps at least 30 seconds between reports, whatever the tick timing.
            if (tickInterval < TICK_INTERVAL_MS) {
                return;
            }

            if (ActivityTracker.isForeground()) {// 前台30秒轮询一次
                sleepTimes = 1;
                lastReportTime = currentTime;
                listener.onReport();
                Logger.log(TAG, "isForeground ,tickInterval=" + (tickInterval / 1000) + "s");
            } else {
                if (tickInterval >= getSleepInterval()) {
                    lastReportTime = currentTime;
                    listener.onReport();
                    Logger.log(TAG, "isBackground ,tickInterval=" + (tickInterval / 1000) + "s,mSleepTimes=" + sleepTimes);
                    // Capping at 24 limits the background interval to 24 × 5 minutes = 120
                    // minutes.
                    if (sleepTimes < 24) {
                        sleepTimes++;
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            restart();
        }
    };

    /**
     * 后台轮询规则： 第1次间隔30秒
     * 第2次间隔1分钟
     * 第3次间隔2分钟
     * 第4次间隔5分钟
     * 之后间隔为 sleepTimes * 5分钟
     */
    public int getSleepInterval() {
        // Example: steps 1 to 4 give 30 s, 60 s, 120 s and 300 s, and step 5 gives 25 minutes.
        // Reports only happen on 30-second ticks, so real gaps round up to a tick.
        if (sleepTimes == 1) {
            return TICK_INTERVAL_MS;
        }
        if (sleepTimes == 2) {
            return TICK_INTERVAL_MS * 2;
        }
        if (sleepTimes == 3) {
            return TICK_INTERVAL_MS * 4;
        }
        if (sleepTimes == 4) {
            return TICK_INTERVAL_MS * 10;
        }

        return sleepTimes * BACKOFF_INTERVAL_MS;
    }

    public ReportTimer(ReportListener listener) {
        // Starting from the current time delays the first report until at least one full interval
        // has passed.
        lastReportTime = System.currentTimeMillis();
        restart();
        this.listener = listener;
    }

    public void restart() {
        timer.cancel();
        timer.start();
    }
}
