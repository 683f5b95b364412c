/*
 * Route map for the video branch that, on creation, has every runnable ContextHolder passes to its
 * listener run on the shared executor from ThreadPoolTaskManagerKt.
 */
package com.dordeno.dorritro.video;

import c.s.f.util.ContextHolder;
import app.log.Logger;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;
import com.dordeno.dorritro.task.ThreadPoolTaskManagerKt;

public class RouterMapVideo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
        Logger.debug("AdvanceRouterMapXMLV2", "init RouterMapVideo");

        ContextHolder.getInstance().setListener(runnable -> {
            Logger.debug("AdvanceRouterMapXMLV2", " RouterMapVideo execute(runnable)");
            ThreadPoolTaskManagerKt.getExecutor().execute(runnable);
        });
    }
}
