/*
 * Holds one lyric line's text with its start and end times in milliseconds; rows compare by start
 * time, earliest first.
 */
package lrc;

public class LrcRow implements Comparable<LrcRow> {

    public LrcRow(String text, long start, long end) {
        this.text = text;
        this.start = start;
        this.end=end;
    }
    public String text;

   public  long start;

    public long end;
    @Override
    public int compareTo(LrcRow other) {
        return (int) (this.start - other.start);
    }
}
