package com.lorlavia.module.evrovia;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;

/**
 * Router registration hook for this module; nothing to set up on creation.
 */
public class RouterMetaInfo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }

}
