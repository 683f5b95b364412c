package com.selterel.garvotia.module.tool.editor.misc.ui;

/**
 * Editor of beats templates (EditorType 9). A beats project is built like a lyric template
 * project (the launcher only marks it with beatsMode), so it is edited the same way.
 */
public class TemplateBeatEditorFragment extends TemplateEditorFragment {
}
