/*
 * Router map named by the personal service's route annotation; creating it adds nothing.
 */
package com.dordeno.dorritro.personal;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;

public class RouterMapPersonal extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
