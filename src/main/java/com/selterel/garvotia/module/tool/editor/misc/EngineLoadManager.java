/*
 * Reports whether the editor service says its engine SDK has loaded, through one shared instance.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

/**
 * Whether the editor's engine SDK has finished loading (IEditorService.syscLoadEngineSdk).
 */
public class EngineLoadManager {

    /**
     * Eager singleton, created when the class loads; it has no state of its own.
     */
    private static final EngineLoadManager INSTANCE = new EngineLoadManager();

    public static EngineLoadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looks up the service on every call instead of caching it, so the answer follows the current
     * engine state and is false whenever no IEditorService is registered.
     */
    public boolean isLoaded() {
        IEditorService service = ModuleServiceMgr.getService(IEditorService.class);
        return service != null && service.getEngineLoadState();
    }
}
