// Stand-in for the native video engine's stream open parameters.
package jallarix.engine.base;

import jallarix.utils.QSize;

public class QSessionStreamOpenParam {
    public int mDecoderUsageType, mResampleMode, mRotation, mFps;
    public QSize mFrameSize = new QSize();
    public QSize mRenderTargetSize = new QSize();
}
