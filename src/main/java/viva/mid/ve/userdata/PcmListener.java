/*
 * Receives extraction callbacks from the engine and accumulates left-channel samples in the vector
 * it shares with PcmExtractor. After each callback it forwards a copy of everything collected so
 * far to the PcmCallback on TaskExecutor. When extraction completes, reaches the total or reports
 * an error, it also posts a FinishTask, which reads this listener's public fields.
 */
package viva.mid.ve.userdata;

import java.util.Vector;

import app.task.TaskExecutor;
import jallarix.engine.base.pcm.QPCMECallbackData;
import jallarix.engine.base.pcm.QPCMEDataFloat;
import jallarix.engine.base.pcm.QPCMEListener;
import jallarix.engine.base.pcm.QPCMExtractor;

/**
 * PCM 提取监听器。
 *
 * - 将引擎回调的左声道浮点采样追加到缓存 [samples]；
 * - 在完成状态（status 为 4）补齐预期长度（每秒 40 个采样）；
 * - 投递 [PcmExtractor.PcmCallback.onData]；当状态完成、进度到达总长或出错时投递结束任务 [FinishTask]。
 */

public final class PcmListener implements QPCMEListener {
    public final Vector samples;

    public final PcmExtractor.PcmCallback callback;

    public final int startPos;
    public final int len;
    public final QPCMExtractor extractor;

    public PcmListener(Vector samples, PcmExtractor.PcmCallback callback, int startPos, int len, QPCMExtractor extractor) {
        this.samples = samples;
        this.callback = callback;
        this.startPos = startPos;
        this.len = len;
        this.extractor = extractor;
    }

    @Override
    public void onCallback(final QPCMECallbackData callbackData) {
        if (callbackData == null) {
            return;
        }

        final QPCMEDataFloat floatData = callbackData.floatData;
        if (callbackData.status == 2) {
            if (floatData != null) {
                for (int i = 0; i < floatData.left.length; i++) {
                    samples.add(floatData.left[i]);
                }
            }
        } else if (callbackData.status == 4) {
            // Pads with zeros up to 40 samples per second of totalDuration. For example, 5000
            // gives 200, so 180 collected samples get 20 zeros; a longer vector is left as is.
            int allSample = callbackData.totalDuration * 40 / 1000;
            int size = samples.size();
            if (size < allSample) {
                for (int i = size; i < allSample; i++) {
                    samples.add(0F);
                }
            }
        }

        // Each post carries the full accumulated array, not just the new samples, and it is taken
        // now so that later additions don't change what this post delivers.
        final Float[] result = (Float[]) samples.toArray(new Float[]{});
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onData(callbackData.processedlen, result);
                }
            }
        });

        if (callbackData.status == 4 || callbackData.processedlen == callbackData.totalDuration || callbackData.errCode != 0) {
            TaskExecutor.getInstance().post(new FinishTask(this));
        }
    }
}
