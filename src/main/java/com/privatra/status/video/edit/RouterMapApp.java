/*
 * Router map subclass whose onCreate override is empty and does not call super.
 */
package com.privatra.status.video.edit;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;

public class RouterMapApp extends AdvanceRouterMapXML
{
    @Override
    public void onCreate()
    {
    }
}
