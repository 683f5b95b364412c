/*
 * Engine producer error info, extended with audio, video decode and video process codes and a user
 * data string, kept for logging export failures.
 */
package project.export;

import jallarix.engine.producer.QProducer;

public class ExportErrModel extends QProducer.QProducerErrInfo {
    public int audioErr;
    public int videoDecErr;
    public int videoProcErr;
    public String stateUserData;

    /**
     * Copies only the inherited producer fields. audioErr, videoDecErr, videoProcErr and
     * stateUserData keep their current values and must be set separately.
     */
    public void copyFrom(QProducer.QProducerErrInfo info) {
        this.mAPrcErr = info.mAPrcErr;
        this.mbTransition = info.mbTransition;
        this.mClipIndex = info.mClipIndex;
        this.mErrTime = info.mErrTime;
        this.mHWException = info.mHWException;
        this.mLeftClipIndex = info.mLeftClipIndex;
        this.mRightClipIndex = info.mRightClipIndex;
        this.mVDecErr = info.mVDecErr;
        this.mVPrcErr = info.mVPrcErr;
    }

    /**
     * This text is what ProjectExportManager.onFailed appends after "engineinfo:" when a previous
     * error model is held.
     */
    @Override
    public String toString() {
        return "ExportErrModel{" +
                "audioErr=" + audioErr +
                ", videoDecErr=" + videoDecErr +
                ", videoProcErr=" + videoProcErr +
                ", mErrTime=" + mErrTime +
                ", mAPrcErr=" + mAPrcErr +
                ", mVDecErr=" + mVDecErr +
                ", mVPrcErr=" + mVPrcErr +
                ", mbTransition=" + mbTransition +
                ", mLeftClipIndex=" + mLeftClipIndex +
                ", mRightClipIndex=" + mRightClipIndex +
                ", mClipIndex=" + mClipIndex +
                ", mHWException=" + mHWException +
                ", stateUserData='" + stateUserData + '\'' +
                '}';
    }
}
