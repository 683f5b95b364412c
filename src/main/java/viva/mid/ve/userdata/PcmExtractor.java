/*
 * Starts asynchronous extraction of left-channel float PCM for a time range of an audio file.
 * extractPcm derives a unit count from the engine's media info and wraps it in a turbo setting. It
 * builds the parameters around a PcmListener that shares the sample vector and the extractor, then
 * creates and starts the extractor. Results arrive later through PcmCallback on TaskExecutor.
 */
package viva.mid.ve.userdata;

import android.text.TextUtils;

import java.util.Vector;

import app.clip.effects.EngineHolder;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.base.pcm.QPCMEListener;
import jallarix.engine.base.pcm.QPCMEParam;
import jallarix.engine.base.pcm.QPCMETurboSetting;
import jallarix.engine.base.pcm.QPCMExtractor;

/**
 * PCM 提取工具。
 *
 * 对外暴露 [extractPcm] 入口：根据输入音频文件与时间区间，
 * 通过 [jallarix.engine.base.pcm.QPCMExtractor] 采集左声道 PCM 采样并回调。
 * 内部包含：
 * - 单位提取数量估算（[getExtractUnitCount]），由音频文件信息计算；
 * - QPCMEParam 构造（[createParam]）与加速设置（[createTurboSetting]）；
 * - 通过 TaskExecutor 投递数据回调与提取结束回调。
 */

public class PcmExtractor {
    public static void extractPcm(int startPos, int len, String audioFile, final PcmCallback callback) {
        // An empty path, or media info that cannot be read, returns without any callback, so the
        // caller hears nothing in those cases.
        if (TextUtils.isEmpty(audioFile)) {
            return;
        }

        int unitCount = getExtractUnitCount(audioFile);
        if (unitCount < 0) {
            return;
        }

        final Vector samples = new Vector<Float>();

        // The listener keeps a reference to this extractor so that FinishTask can stop it after
        // extraction ends.
        final QPCMExtractor extractor = new QPCMExtractor();
        final QPCMEParam param = createParam(startPos, len, audioFile, createTurboSetting(unitCount), new PcmListener(samples, callback, startPos, len, extractor));
        extractor.create(EngineHolder.getInstance().getEngine(), param);
        extractor.start();
    }

    private static int getExtractUnitCount(String audioFile) {
        QVideoInfo videoInfo = QUtils.getVideoInfo(EngineHolder.getInstance().getEngine(), audioFile);
        if (videoInfo == null) {
            return -1;
        }

        // Integer division, e.g. a value of 2000 at key 11 gives 50; the -1 above tells extractPcm
        // that media info was missing.
        return videoInfo.get(11) / 40;
    }

    private static QPCMETurboSetting createTurboSetting(int extractUnitCount) {
        QPCMETurboSetting setting = new QPCMETurboSetting();
        setting.extractUnit = extractUnitCount;
        setting.callOffBipolar = true;
        return setting;
    }

    private static QPCMEParam createParam(int startPos, int len, String audioFile, QPCMETurboSetting turboSetting, QPCMEListener listener) {
        QPCMEParam param = new QPCMEParam();
        param.audioFile = audioFile;
        param.dataType = 2;
        param.startPos = startPos;
        param.len = len;
        // Only the left channel is requested, and it is the only channel PcmListener reads.
        param.needLeft = true;
        param.needRight = false;
        param.turboSetting = turboSetting;
        param.listener = listener;
        return param;
    }

    public interface PcmCallback {
        void onData(int processedlen, Float[] samples);

        void onFinish(int startPos, int len);
    }
}
