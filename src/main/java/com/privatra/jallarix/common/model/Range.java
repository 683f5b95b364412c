/*
 * Tests whether a millisecond time falls inside a window given by a start and a length, where a
 * negative length leaves the window open at the end.
 */
package com.privatra.jallarix.common.model;

/**
 * A time range in ms: a start position and a length. A negative length means the range runs
 * without end.
 */
public class Range {

    private int mPosition;
    /**
     * Starts at -1, so a range built with the no-argument constructor has no end.
     */
    private int mTimeLength = -1;

    public Range() {
    }

    public Range(int position, int timeLength) {
        mPosition = position;
        mTimeLength = timeLength;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    public int getmTimeLength() {
        return mTimeLength;
    }

    public void setmTimeLength(int timeLength) {
        mTimeLength = timeLength;
    }

    /** Whether the time lies in the range, from its start up to its end. */
    public boolean contains2(int time) {
        // Both ends count. For position 1000 and length 500, times 1000 to 1500 match and 999 and
        // 1501 do not; with length -1, every time from 1000 on matches.
        return time >= mPosition && (mTimeLength < 0 || time <= mPosition + mTimeLength);
    }

    @Override
    public String toString() {
        return "Range{" + mPosition + ", " + mTimeLength + "}";
    }
}
