/*
 * A value type for a time span whose copying, ordering, equality and containment all work from its
 * two fields.
 */
package com.dordeno.jallarix.sdk.model;

/**
 * A time range in ms: a start position and a length. A negative length means the range runs
 * without end. Ranges order by their start.
 */
public class VeRange implements Comparable<VeRange> {

    private int mPosition;
    /**
     * Defaults to -1, so new VeRange() starts at 0 and runs without end.
     */
    private int mTimeLength = -1;

    public VeRange() {
    }

    public VeRange(int position, int timeLength) {
        mPosition = position;
        mTimeLength = timeLength;
    }

    /**
     * A null source leaves the defaults: position 0, length -1.
     */
    public VeRange(VeRange other) {
        if (other != null) {
            mPosition = other.mPosition;
            mTimeLength = other.mTimeLength;
        }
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

    /** The end of the range: start plus length. */
    public int getLimitValue() {
        // For an endless range this lies before the start; e.g. (1000, -1) gives 999.
        return mPosition + mTimeLength;
    }

    public boolean contains(int position) {
        // Both ends count: (1000, 500) contains 1000 and 1500 but not 1501. With a negative
        // length, every position from the start on is inside.
        return position >= mPosition && (mTimeLength < 0 || position <= getLimitValue());
    }

    @Override
    public int compareTo(VeRange o) {
        // Orders by start only, so two ranges with the same start but different lengths compare as
        // 0 yet are not equal.
        return Integer.compare(mPosition, o.mPosition);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VeRange)) {
            return false;
        }
        VeRange r = (VeRange) o;
        return mPosition == r.mPosition && mTimeLength == r.mTimeLength;
    }

    @Override
    public int hashCode() {
        return 31 * mPosition + mTimeLength;
    }

    @Override
    public String toString() {
        return "VeRange{" + mPosition + ", " + mTimeLength + "}";
    }
}
