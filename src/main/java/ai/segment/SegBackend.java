/*
 * Native segmentation operations on raw pointers and handles, registered with _QEBaseClient during
 * init. The handles and containers these calls fill are freed through the matching release
 * methods.
 */
package ai.segment;

import com.dordeno.mobile.component.segment.AISegCfg;

public interface SegBackend {
    int connectComponentLabel(long framePtr, long labelsPtr, int i, long containerPtr);

    long createHandle(AISegCfg segCfg);

    int getImageMask(long handle, long framePtr, int maskChannel, long maskPtr);

    int getMaskBoundaryPoints(long labelsPtr, int width, int height, long containerPtr, long pointsPtr);

    int getMaxMaskBoundaryPoints(long framePtr, long pointsPtr);

    int getVideoFrameMask(long handle, long framePtr, int type, int value, boolean flag, long maskPtr);

    void releaseBoundaryPoints(long pointsPtr);

    void releaseHandle(long handle);

    void releaseLabelContainer(long containerPtr);

    void releasePointsContainer(long containerPtr);
}
