/*
 * Abstract base for a camera recorder: subclasses implement the lifecycle calls (prepare/release,
 * connect/disconnect, preview start/stop, record start/stop/pause/resume) and the config, font
 * finder, template adapter and duration hooks, each returning an int code. The base keeps the
 * shared public state those calls work on: status flags, output and effect paths, recording
 * parameters, preview objects, an event handler, orientation angles and a mirror flag. The three
 * offset/record orientation setters reduce their argument modulo 360 and keep it only if it is a
 * right angle. No call order is enforced here.
 */
package com.lorlavia.mobile.tools.service.camera;

import android.os.Handler;

public abstract class BaseMediaRecorder {
    /**
     * The four engine states are distinct bits (1, 2, 4, 8), so they can be ORed into one mask,
     * e.g. camera opened plus recording is 1 | 4 = 5.
     */
    public static final int ENGINE_STATE_CAM_OPENED = 0x1;
    public static final int ENGINE_STATE_PREVIEW_OPENED = 0x2;
    public static final int ENGINE_STATE_REC_RECORDING = 0x4;
    public static final int ENGINE_STATE_REC_PAUSED = 0x8;

    public boolean isConnected = false;
    public boolean isPreviewing = false;
    public boolean isRecordStarted = false;
    public boolean isRecordRunning = false;
    public int mMaxAmplitude = 0;

    /**
     * The two mode values are also distinct bits; setRecMode stores whatever mask it is given
     * without checking it.
     */
    public static final long RECORDER_MODE_ENABLE_AMPLITUDE = 1;
    public static final long RECORDER_MODE_ENABLE_SYSTEM_REC = 2;

    public static final String VIRTUAL_CAPTURE_PREX = "XY_Virtual_Capture://";
    public long mRecMode = 0;
    public String mEffectPath = null;
    public String mOutputPath = null;
    /**
     * Each recorder owns one parameters object, and getRecordingParameters2 hands out that same
     * reference, so callers change settings in place.
     */
    public RecordingParameters2 mRecordingParams2 = new RecordingParameters2();
    public Object mOriginalPreview = null;
    public Object mEffectPreview = null;
    public Handler mEventHandler = null;
    public int mDisplayOffsetDegrees = 0;
    public int mRecordOffsetDegrees = 0;
    public int mRecordDegrees = 0;
    /**
     * Device and layout orientation both start at 90 degrees, while the offset and record angles
     * start at 0.
     */
    public int mDeviceOrientation = 90;
    public int mLayoutOrientation = 90;
    public boolean mbHorzMirror = false;

    public boolean getDisplayHorzMirror() {
        return this.mbHorzMirror;
    }

    public int getDisplayOffsetOrientation() {
        return this.mDisplayOffsetDegrees;
    }

    public int getMaxAmplitude() {
        return this.mMaxAmplitude;
    }

    public long getRecMode() {
        return this.mRecMode;
    }

    /**
     * Ignores its argument and returns the value last accepted by setRecordOffsetOrientation.
     */
    public int getRecordOffsetOrientation(int nOffsetDegrees) {
        return this.mRecordOffsetDegrees;
    }

    public RecordingParameters2 getRecordingParameters2() {
        return this.mRecordingParams2;
    }

    /**
     * Returns whatever setOutputFile stored; null until it is called.
     */
    public String getmOutputPath() {
        return this.mOutputPath;
    }

    public abstract int prepare();

    public abstract int release();

    public abstract int connect(int cameraId);

    public abstract int disconnect();

    public abstract int setPreviewDisplay(Object originalPreview, Object effectPreview);

    public abstract int startPreview(boolean sync);

    public abstract int stopPreview(boolean sync);

    public abstract Object getCamera();

    public abstract int startRecording(boolean sync);

    public abstract int stopRecording(boolean sync);

    public abstract int resumeRecording(boolean sync);

    public abstract int pauseRecording(boolean sync);

    public void seEventHandler(Handler hEventHandler) {
        this.mEventHandler = hEventHandler;
    }

    /**
     * Stores the angle as given, without the modulo or right-angle check used by the other
     * orientation setters, and returns it unchanged.
     */
    public int setDeviceOrientation(int nDegrees) {
        this.mDeviceOrientation = nDegrees;

        return nDegrees;
    }

    public void setDisplayHorzMirror(boolean bMirror) {
        this.mbHorzMirror = bMirror;
    }

    public int setDisplayOffsetOrientation(int nOffsetDegrees) {
        // 450 gives 90 and is stored; 45 is rejected and the old value stays; -90 stays -90 under
        // Java's % and is also rejected. The method returns 0 either way, so a caller cannot tell
        // a rejection.
        int nAngle = nOffsetDegrees % 360;
        if ((nAngle == 0) || (nAngle == 90) || (nAngle == 180) || (nAngle == 270)) {
            this.mDisplayOffsetDegrees = nAngle;
        }
        return 0;
    }

    /**
     * Always returns 0 here, whatever mLayoutOrientation holds.
     */
    public int getPreviewLayoutOrientation() {
        return 0;
    }

    public void setLayoutOrientation(int layout) {
        // Only reduces modulo 360 and does not restrict to right angles, so 45 is stored as 45 and
        // -90 as -90.
        this.mLayoutOrientation = (layout % 360);
    }

    public abstract int getConfig(int configId);

    abstract public int setFontFinder(Object fontFinder);

    public abstract int setTemplateAdapter(Object templateAdapter);

    public int setOutputFile(String strOutputPath) {
        this.mOutputPath = strOutputPath;

        return 0;
    }

    public void setRecMode(long mode) {
        this.mRecMode = mode;
    }

    public int setRecordOffsetOrientation(int nOffsetDegrees) {
        // Same rule as the display offset: for example 630 becomes 270 and is stored, while 100
        // leaves the previous value.
        int nAngle = nOffsetDegrees % 360;
        if ((nAngle == 0) || (nAngle == 90) || (nAngle == 180) || (nAngle == 270)) {
            this.mRecordOffsetDegrees = nAngle;
        }
        return 0;
    }

    public int setRecordOrientation(int nOffsetDegrees) {
        // Same right-angle filter, applied to mRecordDegrees.
        int nAngle = nOffsetDegrees % 360;
        if ((nAngle == 0) || (nAngle == 90) || (nAngle == 180) || (nAngle == 270)) {
            this.mRecordDegrees = nAngle;
        }
        return 0;
    }

    public abstract int getRecordDuration();

    /**
     * Bundle of encoder and output settings read by the recorder; the constructor sets mono 16-bit
     * audio at 16000 Hz and fixed codec and file-type codes, while every other field starts at 0
     * or false.
     */
    public static class RecordingParameters2 {
        public int videoFPS;
        public int videoBitrates;
        public int audioChannel;
        public int audioSamplingRate;
        public int videoCodecType;
        public int audioCodecType;
        public int fileType;
        public int maxDuration;
        public int maxFileSize;
        public int mDeviceFrameW;
        public int mDeviceFrameH;
        public int outVideoWidth;
        public int outVideoHeight;
        public boolean isUseHWEnc;
        public int audioBitsPersample;

        public RecordingParameters2() {
            this.audioCodecType = 0;
            this.videoCodecType = 4;
            this.videoBitrates = 0;
            this.fileType = 2;
            this.audioChannel = 1;
            this.audioSamplingRate = 16000;

            this.audioBitsPersample = 16;
        }
    }
}
