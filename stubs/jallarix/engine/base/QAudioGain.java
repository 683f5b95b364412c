// Stand-in for the native video engine's audio gain curve (time positions and gains).
package jallarix.engine.base;

public class QAudioGain {
    public int[] timePos;
    public float[] gain;
}
