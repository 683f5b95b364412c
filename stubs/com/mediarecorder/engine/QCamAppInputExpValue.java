// Stand-in for the native camera recorder's app-given face expression value.
package com.mediarecorder.engine;

public class QCamAppInputExpValue {
    public int mExpType, mState;
}
