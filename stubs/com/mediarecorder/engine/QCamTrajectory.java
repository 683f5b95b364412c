// Stand-in for the native camera recorder's doodle trajectory update.
package com.mediarecorder.engine;

import jallarix.utils.QRect;

public class QCamTrajectory {
    public static class QCamTrajectoryData {
        public boolean mIsUseTimePos;
        public int mUpdateMode;
        public QRect[] mRectRegionList;
        public float[] mRotationList;
    }

    public int mIndex;
    public QCamTrajectoryData mData;
}
