// Stand-in for the native video engine's transform parameters.
package jallarix.utils;

public class QTransformPara {
    public float mScaleX = 1f, mScaleY = 1f, mAngleZ, mShiftX, mShiftY;
    public float mRectL, mRectT, mRectR = 1f, mRectB = 1f;
    public int mClearR, mClearG, mClearB, mClearA;
}
