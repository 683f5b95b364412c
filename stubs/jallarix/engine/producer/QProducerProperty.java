// Stand-in for the native video engine's producer (export) settings.
package jallarix.engine.producer;

import jallarix.engine.base.QRange;

public class QProducerProperty {
    final int muxerType, encoderType, frameFormat, fps, bitrate, encodeType, frameScale, quality;
    final long maxFileSize;
    final String file;
    final QRange range;
    final Object extra;
    public boolean bConstRateOpen;
    public int maxExpFps;

    public QProducerProperty(int muxerType, int encoderType, int frameFormat, int fps, int bitrate, long maxFileSize,
                             String file, int encodeType, QRange range, int frameScale, int quality, Object extra) {
        this.muxerType = muxerType; this.encoderType = encoderType; this.frameFormat = frameFormat; this.fps = fps;
        this.bitrate = bitrate; this.maxFileSize = maxFileSize; this.file = file; this.encodeType = encodeType;
        this.range = range; this.frameScale = frameScale; this.quality = quality; this.extra = extra;
    }
}
