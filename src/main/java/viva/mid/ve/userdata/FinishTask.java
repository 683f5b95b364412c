/*
 * Runnable that reports the listener's start position and length to its callback, if one is set,
 * and then stops the listener's extractor; the stop happens even when there is no callback.
 */
package viva.mid.ve.userdata;

/**
 * PCM 提取结束任务。
 *
 * - 回调 [PcmExtractor.PcmCallback.onFinish]；
 * - 停止 [QPCMExtractor]；
 */

public class FinishTask implements Runnable {
    private final PcmListener listener;

    public FinishTask(PcmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onFinish(listener.startPos, listener.len);
        }
        this.listener.extractor.stop();
    }
}
