// Stand-in for the native video engine's extracted float samples.
package jallarix.engine.base.pcm;

public class QPCMEDataFloat {
    public float[] left;
    public float maxAbsLeft;
}
