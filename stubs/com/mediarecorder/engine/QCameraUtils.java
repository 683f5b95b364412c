// Stand-in for the native camera recorder's factory.
package com.mediarecorder.engine;

public class QCameraUtils {
    public static QBaseCamEngine CreateCamEngine(int type, String licensePath) { return new QBaseCamEngine(); }
}
