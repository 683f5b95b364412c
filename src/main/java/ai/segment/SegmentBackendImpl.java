/*
 * Implements SegBackend by forwarding each call unchanged to the matching QSegment native entry
 * point and returning its status code as-is. Handle creation is the one exception: it goes through
 * SegmentEngine.createHandle. Handles made through the backend therefore get the same choice
 * between custom and bundled model path, and the same retry on failure.
 */
package ai.segment;

import com.dordeno.mobile.component.segment.AISegCfg;
import com.dordeno.mobile.component.segment.QSegment;
import com.dordeno.mobile.component.segment._QEBaseClient;

public class SegmentBackendImpl implements SegBackend {

    @Override // ai.segment.SegBackend
    public long createHandle(AISegCfg segCfg) {
        // Routed through the engine instead of QSegment so the model path is chosen there. A
        // non-empty custom path is tried first, and the bundled path is used if that yields handle
        // 0.
        return SegmentEngine.createHandle(segCfg);
    }

    @Override // ai.segment.SegBackend
    public int getVideoFrameMask(long handle, long framePtr, int type, int value, boolean flag, long maskPtr) {
        return QSegment.XYAIGetVideoFrameMaskFromBuffer4C(handle, framePtr, type, value, flag, maskPtr);
    }

    @Override // ai.segment.SegBackend
    public int getMaskBoundaryPoints(long labelsPtr, int width, int height, long containerPtr, long pointsPtr) {
        return QSegment.XYAIGetMaskBoundaryPoints4C(labelsPtr, width, height, containerPtr, pointsPtr);
    }

    @Override // ai.segment.SegBackend
    public void releaseBoundaryPoints(long pointsPtr) {
        QSegment.XYAIReleaseBoundaryPoints4C(pointsPtr);
    }

    @Override // ai.segment.SegBackend
    public void releasePointsContainer(long containerPtr) {
        QSegment.XYAIReleasePointsContainer4C(containerPtr);
    }

    @Override // ai.segment.SegBackend
    public void releaseHandle(long handle) {
        QSegment.XYAIReleaseHandler(handle);
    }

    @Override // ai.segment.SegBackend
    public int connectComponentLabel(long framePtr, long labelsPtr, int i, long containerPtr) {
        return QSegment.XYAIConnectComponentLabel4C(framePtr, labelsPtr, i, containerPtr);
    }

    @Override // ai.segment.SegBackend
    public void releaseLabelContainer(long containerPtr) {
        QSegment.XYAIReleaseLabelContainer4C(containerPtr);
    }

    @Override // ai.segment.SegBackend
    public int getImageMask(long handle, long framePtr, int maskChannel, long maskPtr) {
        return QSegment.XYAIGetImageMaskFromBuffer4C(handle, framePtr, maskChannel, maskPtr);
    }

    @Override // ai.segment.SegBackend
    public int getMaxMaskBoundaryPoints(long framePtr, long pointsPtr) {
        return QSegment.XYAIGetMaxMaskBoundaryPoints4C(framePtr, pointsPtr);
    }

    /**
     * Returns the same value as ModuleInitializer.getVersion; both read it from _QEBaseClient.
     */
    public static int getVersion() {
        return _QEBaseClient.getVersion();
    }
}
