/*
 * uniqueId and effectRange have getters only, while callers set groupType directly as a public
 * field.
 */
package app.video.sdk.editor.model.effect;

import com.dordeno.jallarix.sdk.model.VeRange;

/**
 * A storyboard effect as the editor keeps it: its id, time range and effect group.
 */
public class EffectItemModel {
    public int groupType;
    private String uniqueId;
    private VeRange effectRange;

    public String getUniqueId() {
        return uniqueId;
    }

    public VeRange getEffectRange() {
        return effectRange;
    }
}
