/*
 * Wraps one integer index, which is -1 unless a constructor value is given.
 */
package app.clip.model2;

public class EffectUserData implements Cloneable {
    public int index;

    public EffectUserData() {
        this.index = -1;
    }

    public EffectUserData(int index) {
        this.index = -1;
        this.index = index;
    }
}
