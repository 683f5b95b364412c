// Stand-in for the native video engine's media file info: get(2) stream type (6 video+audio, 4 video, 14 audio, 0 image),
// 3 width, 4 height, 5 duration ms, 6 audio track present, 9 rotation, 10 bitrate, 11 audio sample rate.
package jallarix.engine.base;

public class QVideoInfo {
    private final int[] v = new int[16];

    public QVideoInfo() { }

    /** A copy of from (none: all 0) with another duration; the storyboard's info is its first clip's with its own length. */
    public QVideoInfo(QVideoInfo from, int duration) {
        if (from != null) System.arraycopy(from.v, 0, v, 0, v.length);
        v[5] = duration;
    }

    public int get(int index) { return index >= 0 && index < v.length ? v[index] : 0; }
    void set(int index, int value) { v[index] = value; }
}
