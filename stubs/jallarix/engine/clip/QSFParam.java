// Stand-in for the native video engine's single-frame parameter.
package jallarix.engine.clip;

public class QSFParam {
    public boolean isSingleFrame;
    public int timeStamp;
}
