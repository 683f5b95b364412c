/*
 * Callbacks for a template being chosen or cleared.
 */
package app.panel;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

public interface PanelListener {
    void onTemplateSelected(VidTemplate vidTemplate);

    void onTemplateCleared();
}
