package app.engine.template.store;

/** The template store a template adapter can be given to share (TemplateAdapter.sharedManager). */
public class TemplateManager {
}
