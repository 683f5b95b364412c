// Stand-in for the native video engine's capture (take picture) parameters.
package jallarix.utils;

public class QCaptureParameters {
    public boolean bCaptureFlag;
    public boolean bWithoutEffects;
    public String stringCaptureFile;
}
