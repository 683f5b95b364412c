// Stand-in for the native video engine's PCM extraction parameters.
package jallarix.engine.base.pcm;

public class QPCMEParam {
    public String audioFile;
    public int dataType, startPos, len;
    public boolean needLeft, needRight;
    public QPCMETurboSetting turboSetting;
    public QPCMEListener listener;
}
