/*
 * Exposes its two paths through getters only, and its layer id as a public float like the ids in
 * EffectDefaults.
 */
package app.video.sdk.editor.project.info;

/**
 * A text or sticker effect to add: the effect file, its style template and its layer.
 */
public class EffectDataModel {
    public float layerId;
    private String effectPath;
    private String templatePath;

    public String getEffectPath() {
        return effectPath;
    }

    public String getTemplatePath() {
        return templatePath;
    }
}
