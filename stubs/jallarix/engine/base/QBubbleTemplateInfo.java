// Stand-in for the native video engine's bubble (text) template info. The template is not
// read, so nothing is filled in (no regions, no default text).
package jallarix.engine.base;

import jallarix.utils.QRect;

public class QBubbleTemplateInfo {
    public int mTextEditableProp, mBubbleMinDuration, mBubbleBGFormat, mTextColor, mVersion;
    public boolean mBubbleIsAnimated;
    public String mTextDefaultString;
    public QRect mBubbleRegion, mTextRegion;
    public float mBubbleRotation, mShadowBlurRadius, mShadowXShift, mShadowYShift, mStrokeWPercent;
    public int mShadowColor, mStrokeColor, mTextAlignment;
}
