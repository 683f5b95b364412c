/*
 * Extends AdvanceRouterMapXML with an onCreate override that does nothing.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;

public class ModuleToolFileexplorerRouterMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
