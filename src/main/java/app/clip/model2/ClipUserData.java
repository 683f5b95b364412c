/*
 * Holds one crop ratio mode for a clip; the no-argument constructor sets it to -1, and ClipModel
 * copies it into its VideoSpec.
 */
package app.clip.model2;

public class ClipUserData implements Cloneable {

    public int cropRatioMode;

    public ClipUserData() {
        this.cropRatioMode = -1;
    }

    public ClipUserData(int cropRatioMode) {
        this.cropRatioMode = cropRatioMode;
    }
}
