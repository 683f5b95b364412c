/*
 * Immutable record of one key-frame sub item whose fields are fixed at construction; paired
 * getters return the same field under two names, and compareTo orders items by start alone, so
 * sorting a list puts them in time order.
 */
package app.clip.model;

/**
 * A media sub item of an effect: its sub item type (the index it is kept under), where it starts
 * and how long it lasts on the effect, and its file. Items sort by start.
 */
public class KeyFrameItem implements Comparable<KeyFrameItem> {
    private final int subType;
    private final int start;
    private final int length;
    private final String path;

    public KeyFrameItem(int subType, int start, int length, String path) {
        this.subType = subType;
        this.start = start;
        this.length = length;
        this.path = path;
    }

    public int getSubType() {
        return subType;
    }

    public int getIndex() {
        return subType;
    }

    public int getStart() {
        return start;
    }

    public int getStartTime() {
        return start;
    }

    public int getLength() {
        return length;
    }

    public int getDuration() {
        return length;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(KeyFrameItem o) {
        // Integer.compare avoids the overflow a subtraction could hit; two items with equal starts
        // compare as equal whatever their other fields.
        return Integer.compare(start, o.start);
    }
}
