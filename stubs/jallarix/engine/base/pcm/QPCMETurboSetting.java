// Stand-in for the native video engine's PCM extraction speed settings.
package jallarix.engine.base.pcm;

public class QPCMETurboSetting {
    public int extractUnit;
    public boolean callOffBipolar;
}
