/*
 * Immutable once built: index and clip are public finals, the identifier is read only through its
 * getter, and the constructor checks none of them for null.
 */
package app.editor.internal.data.model.clip;

import jallarix.engine.clip.QClip;

/**
 * A clip of a shared project, found by its identifier (the file name of its media).
 */
public class ClipInfo {
    public final int index;
    public final QClip clip;
    private final String identifier;

    public ClipInfo(int index, QClip clip, String identifier) {
        this.index = index;
        this.clip = clip;
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
