/*
 * Asks the IEditorExportService found through ModuleServiceMgr whether an export or an upload is
 * running. Each call looks the service up again, and an unregistered service counts as not
 * running.
 */
package com.lib.common.android.utils;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IEditorExportService;

/**
 * Whether a video export or upload is running, as the export service reports it.
 */
public final class ExportStateUtils {

    private ExportStateUtils() {
    }

    public static boolean isExporting() {
        IEditorExportService service = ModuleServiceMgr.getService(IEditorExportService.class);
        return service != null && service.isExporting();
    }

    public static boolean isUploading() {
        IEditorExportService service = ModuleServiceMgr.getService(IEditorExportService.class);
        return service != null && service.isUploading();
    }
}
