/*
 * Represents a template used by a project, resolving its id to a name through the template
 * callback registered with EngineManager.
 */
package c.s.i.d.w.effect.storyboard;

import app.engine.EditTemplateListener;
import app.engine.EngineManager;

public class TemplateItem extends ProjectItem {

    public long templateId = 0;

    public TemplateItem(long id) {
        templateId = id;
    }

    @Override
    public String getPath() {
        final EditTemplateListener listener = EngineManager.getInstance().getTemplateCallback();
        // With no registered callback, the path is empty.
        if (listener == null) {
            return "";
        }
        return listener.getTemplateNameById(templateId);
    }
}
