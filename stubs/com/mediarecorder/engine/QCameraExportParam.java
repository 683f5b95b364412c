// Stand-in for the native camera recorder's recording (export) parameters.
package com.mediarecorder.engine;

import jallarix.utils.QRect;

public class QCameraExportParam {
    public int exportUnitCount, videoCodecType, audioCodecType, videoFPS, videoBitrates, fileType, maxDuration,
            maxFileSize, audioChannel, audioBPS, audioSamplingRate;
    public boolean isUseHWEnc, isWithEffect;
    public String inputAudioFile, exportFilePath;
    public QRect srcPickRect;
}
