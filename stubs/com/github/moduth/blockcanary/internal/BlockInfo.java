// Stand-in for BlockCanary's BlockInfo (not served here): how long the main thread was blocked
// and where it was then.
package com.github.moduth.blockcanary.internal;

public class BlockInfo {
    public final long timeCost;
    public final StackTraceElement[] stack;

    public BlockInfo(long timeCost, StackTraceElement[] stack) {
        this.timeCost = timeCost;
        this.stack = stack;
    }
}
