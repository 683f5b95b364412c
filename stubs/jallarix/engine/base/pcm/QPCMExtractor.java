// Stand-in for the native video engine's PCM extractor. It decodes nothing: on start it
// reports, on its own thread, the requested length as one chunk of silence (zero samples, one
// per extract unit), then the end.
package jallarix.engine.base.pcm;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;

public class QPCMExtractor {
    private QPCMEParam param;
    private QEngine engine;
    private volatile boolean stopped;

    public int create(QEngine engine, QPCMEParam param) {
        if (param == null || param.audioFile == null || param.listener == null) return 2;
        this.engine = engine;
        this.param = param;
        return 0;
    }

    public int start() {
        if (param == null) return 1;
        stopped = false;
        final QPCMEParam p = param;
        new Thread(() -> {
            QVideoInfo info = QUtils.getVideoInfo(engine, p.audioFile);
            int total = p.len > 0 ? p.len : info == null ? 0 : Math.max(0, info.get(5) - p.startPos);
            int rate = info == null ? 0 : info.get(11), unit = p.turboSetting == null ? 0 : p.turboSetting.extractUnit;
            long perSecond = rate > 0 && unit > 0 ? rate / unit : 40;
            if (total > 0 && !stopped) {
                QPCMECallbackData chunk = data(p, 2, total);
                chunk.floatData = new QPCMEDataFloat();
                chunk.floatData.left = new float[(int) (total * perSecond / 1000)];
                p.listener.onCallback(chunk);
            }
            if (!stopped) p.listener.onCallback(data(p, 4, total));
        }, "QPCMExtractor").start();
        return 0;
    }

    public int stop() { stopped = true; return 0; }

    private static QPCMECallbackData data(QPCMEParam p, int status, int total) {
        QPCMECallbackData d = new QPCMECallbackData();
        d.status = status;
        d.dataType = p.dataType;
        d.totalDuration = total;
        d.processedlen = total;
        return d;
    }
}
