package com.dordeno.mobile.component.segment;

import c.s.c.b.n.c_2;
import c.s.c.b.n.h_2;

/**
 * Holds the segment instance shared by the client modules.
 */
public class _QEBaseClient {

    private static volatile c_2 mSegment;

    public static c_2 getSegment() {
        // Checks both fields, because a reader may see isInit and mSegment in either state.
        if (!isInit || mSegment == null) {
            throw new IllegalStateException("sorry, Segment module should init first!");
        }
        return mSegment;
    }

    private static volatile boolean isInit;

    public static synchronized void init(c_2 segment) {
        if (isInit) {
            return;
        }
        // Runs before mSegment is assigned; with the synchronized guard it runs at most once.
        h_2.a();

        mSegment = segment;

        // Written last, so getSegment never returns before mSegment is set.
        isInit = true;
    }

    public static int getVersion() {
        return 2;
    }
}
