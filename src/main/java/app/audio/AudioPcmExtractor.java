/*
 * Pulls left-channel float PCM samples for a span of an audio file through the engine's PCM
 * extractor and hands growing snapshots to one registered listener on the Android main thread.
 * extractPcm divides getSampleRate's result by count to get the extraction unit, builds the turbo
 * setting and params, then creates and starts the extractor. Each engine callback appends its
 * samples to a vector owned by that extractPcm call. It can then trim or pad a copy to exactly
 * count entries and posts the copy. The listener field is shared by all runs and is read both on
 * the callback thread and on the main thread.
 */
package app.audio;

import android.text.TextUtils;

import app.editor.media.AppEnvironment;

import java.util.Vector;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.base.pcm.QPCMECallbackData;
import jallarix.engine.base.pcm.QPCMEDataFloat;
import jallarix.engine.base.pcm.QPCMEListener;
import jallarix.engine.base.pcm.QPCMEParam;
import jallarix.engine.base.pcm.QPCMETurboSetting;
import jallarix.engine.base.pcm.QPCMExtractor;

/**
 * 音频的波形数据
 *
 */
public class AudioPcmExtractor {
    /**
     * Set through setListener; while it is null, callbacks return before appending, so the samples
     * of those callbacks are lost for that run.
     */
    private PcmDataListener listener;

    /**
     * 获取音频波形数组
     *
     * @param startPos   起始点
     * @param len        长度
     * @param count      返回的数组长度
     * @param alignTotal 如果返回的数据低于count，末尾补全
     */
    public void extractPcm(int startPos, int len, final int count, final boolean alignTotal, String audioPath) {
        // A null or empty path returns without creating an extractor or calling the listener.
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        // The extraction unit is the truncated integer quotient, e.g. 44100 / 200 gives 220.
        int sampleRate = getSampleRate(audioPath);
        int extractUnit = sampleRate / count;

        // Returns silently, without notifying the listener, when the quotient is negative.
        if (extractUnit < 0) {
            return;
        }

        // Created fresh for each call and captured by the callback, so it accumulates every sample
        // from every callback of this extraction only.
        final Vector<Float> pcms = new Vector<>();
        // Final so the anonymous callback can stop it.
        final QPCMExtractor extractor = new QPCMExtractor();
        QPCMEParam param = createParam(startPos, len, audioPath, createTurboSetting(extractUnit),
                new QPCMEListener() {
                    @Override
                    public void onCallback(final QPCMECallbackData qpcmeCallbackData) {
                        if (qpcmeCallbackData == null || listener == null) {
                            return;
                        }

                        QPCMEDataFloat floatData = qpcmeCallbackData.floatData;
                        String log = "new status=" + qpcmeCallbackData.status + ",errCode=" + qpcmeCallbackData.errCode +
                                ",dataType=" + qpcmeCallbackData.dataType + ",processedlen=" + qpcmeCallbackData.processedlen +
                                ",totalDuration=" + qpcmeCallbackData.totalDuration + ",floatData=" + (floatData != null ? floatData.left.length : 0) +
                                ",floatData maxAbsLeft=" + (floatData != null ? floatData.maxAbsLeft : 0);

                        // Status 4 stops the extractor and returns before this callback's data is
                        // appended or delivered.
                        if (qpcmeCallbackData.status == 4) {
                            extractor.stop();
                            return;
                        }

                        if (floatData == null) {
                            return;
                        }

                        //将数据添加到集合
                        for (int i = 0; i < floatData.left.length; i++) {
                            // Only the left array is read, matching needLeft true and needRight
                            // false in createParam.
                            pcms.add(floatData.left[i]);
                        }

                        //提取长度不达标，异常
                        final Vector<Float> aligned = new Vector<>(pcms);
                        if (alignTotal) {
                            // The trim and pad compare the whole collected length with count and
                            // change only the copy handed to the listener, so pcms keeps every
                            // real sample.
                            if (aligned.size() > count) {
                                //末尾抛弃超出部分
                                while (aligned.size() > count) {
                                    // Removal is from the end, so the first count samples are
                                    // kept; e.g. 130 collected with count 100 drops the last 30.
                                    aligned.remove(aligned.size() - 1);
                                }
                            } else if (aligned.size() < count) {
                                //末尾补全
                                while (aligned.size() < count) {
                                    // Padding repeats the last collected value; e.g. 70 collected
                                    // with count 100 appends the 70th value 30 more times.
                                    aligned.add(aligned.get(aligned.size() - 1));
                                }
                            }
                        }

                        //回调给列表
                        final Float[] pcmsSnapshot = aligned.toArray(new Float[0]);

                        // The snapshot array is taken on the callback thread, so the posted
                        // runnable sees a fixed copy while later callbacks keep appending to pcms.
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked because setListener may clear the field between
                                // posting and running.
                                if (null != listener) {
                                    // Status and processedlen come from this same callback, so
                                    // each delivery pairs progress with the samples gathered up to
                                    // that point.
                                    listener.onDataReady(qpcmeCallbackData.status, qpcmeCallbackData.processedlen, pcmsSnapshot);
                                }
                            }
                        });
                    }
                });
        // The extractor is created with the app engine and the built params before start is
        // called.
        extractor.create(AppEnvironment.getInstance().getSettings().getEngine(), param);
        extractor.start();
    }

    /**
     * Returns -1 when the engine cannot read the file's info, otherwise the value stored at info
     * index 11.
     */
    private int getSampleRate(String audioPath) {
        QEngine engine = AppEnvironment.getInstance().getSettings().getEngine();
        QVideoInfo videoInfo = QUtils.getVideoInfo(engine, audioPath);
        if (null == videoInfo) {
            return -1;
        }
        return videoInfo.get(11);
    }

    /**
     * extractUnit is the quotient computed in extractPcm; callOffBipolar is always set to true.
     */
    private QPCMETurboSetting createTurboSetting(int extractUnit) {
        QPCMETurboSetting turboSetting = new QPCMETurboSetting();
        turboSetting.extractUnit = extractUnit;
        turboSetting.callOffBipolar = true;
        return turboSetting;
    }

    /**
     * Requests data type 2 for len from startPos, left channel only; attaching the callback here
     * is what lets the engine call back.
     */
    private QPCMEParam createParam(int startPos, int len, String audioPath, QPCMETurboSetting turboSetting, QPCMEListener callback) {
        QPCMEParam param = new QPCMEParam();
        param.audioFile = audioPath;
        param.dataType = 2;
        param.startPos = startPos;
        param.len = len;
        param.needLeft = true;
        param.needRight = false;
        param.turboSetting = turboSetting;
        param.listener = callback;
        return param;
    }

    /**
     * The single field is read at each callback, so replacing it also redirects extractions
     * already running.
     */
    public void setListener(PcmDataListener listener) {
        this.listener = listener;
    }

    /**
     * pcmData holds every sample collected so far in that extraction, trimmed or padded to count
     * when alignTotal was set.
     */
    public interface PcmDataListener {
        void onDataReady(int status, int processedLen, Float[] pcmData);
    }
}
