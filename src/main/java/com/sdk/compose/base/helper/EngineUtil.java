/*
 * Static helpers that answer engine questions. The theme path is found through the template
 * service in the module service registry, and the size alignment is a fixed answer.
 */
package com.sdk.compose.base.helper;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

/**
 * Engine facts the size and storyboard helpers ask for: where a theme's file is and which
 * multiple video sizes are aligned to.
 */
public class EngineUtil {

    /** The file of the theme template with this id, or null when the template is not known. */
    public static String getThemePath(long themeId) {
        // When no template service is registered, the result is null, as it is for an unknown id.
        ITemplateService2 service = ModuleServiceMgr.getService(ITemplateService2.class);
        VidTemplate template = service != null ? service.getVidTemplateByTtidLong(themeId) : null;
        return template != null ? template.getFilePath() : null;
    }

    /** Sizes are aligned to multiples of 4, as the engine's import and export sizes are. */
    public static boolean useFourAlignment() {
        return true;
    }
}
