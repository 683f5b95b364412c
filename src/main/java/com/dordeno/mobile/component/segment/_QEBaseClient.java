/*
 * Process-wide gate for the segmentation backend: init loads the native library and stores one
 * SegBackend, and getSegment throws IllegalStateException until then.
 */
package com.dordeno.mobile.component.segment;

import ai.segment.SegBackend;
import ai.segment.SegmentNativeLoader;

public class _QEBaseClient {

    private static volatile SegBackend mSegment;

    public static SegBackend getSegment() {
        if (!isInit || mSegment == null) {
            throw new IllegalStateException("sorry, Segment module should init first!");
        }
        return mSegment;
    }

    private static volatile boolean isInit;

    public static synchronized void init(SegBackend segment) {
        if (isInit) {
            return;
        }
        SegmentNativeLoader.loadNativeLib();

        mSegment = segment;

        // Set after mSegment, so a thread that reads isInit as true also sees the backend.
        isInit = true;
    }

    public static int getVersion() {
        return 2;
    }
}
