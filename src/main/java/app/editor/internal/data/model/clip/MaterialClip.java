/*
 * Immutable once built: the effect is a public final, the identifier is read only through its
 * getter, and the constructor stores both without checking for null.
 */
package app.editor.internal.data.model.clip;

import jallarix.engine.clip.QEffect;

/**
 * A picture or video material (collage effect) of a shared project, found by its identifier (the
 * file name of its media).
 */
public class MaterialClip {
    public final QEffect effect;
    private final String identifier;

    public MaterialClip(QEffect effect, String identifier) {
        this.effect = effect;
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
