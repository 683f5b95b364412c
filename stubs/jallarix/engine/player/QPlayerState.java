// Stand-in for the native video engine's player state: get(0) status (1 ready, 2 playing,
// 3 paused, 4 stopped), 1 current time, 2 duration (ms), 3 error code.
package jallarix.engine.player;

public class QPlayerState {
    private final int[] v;

    QPlayerState(int status, int time, int duration, int error) { v = new int[]{status, time, duration, error}; }

    public int get(int index) { return index >= 0 && index < v.length ? v[index] : 0; }
}
