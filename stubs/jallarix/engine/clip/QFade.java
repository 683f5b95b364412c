// Stand-in for the native video engine's audio fade (index 0 duration, 1 start volume, 2 end volume).
package jallarix.engine.clip;

public class QFade {
    private final int[] v = new int[3];

    public QFade() { }
    public QFade(int duration, int startPercent, int endPercent) { v[0] = duration; v[1] = startPercent; v[2] = endPercent; }

    public void set(int index, int value) { v[index] = value; }
    public int get(int index) { return v[index]; }
}
