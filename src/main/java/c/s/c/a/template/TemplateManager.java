/*
 * Single shared manager whose init hands the application context, a new UploadProvider and a new
 * EventReporter to ValmeVikApi. Each call to init passes fresh provider and reporter objects.
 */
package c.s.c.a.template;

import app.composite.listener.EventReporter;
import c.s.c.a.upload.UploadProvider;
import app.valmevik.api.ValmeVikApi;
import app.core.base.context.AppContext;

public class TemplateManager {

    public static TemplateManager getInstance() {
        return TemplateManager.InstanceHolder.getInstance();
    }

    public void init() {
        ValmeVikApi.init(AppContext.getContext(), new UploadProvider(), new EventReporter());
    }

    /**
     * Because this holder class is loaded only on the first getInstance call, INSTANCE is created
     * lazily. Class initialisation makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static TemplateManager INSTANCE = new TemplateManager();

        private InstanceHolder() {
        }

        public static TemplateManager getInstance() {
            return INSTANCE;
        }
    }
}
