/*
 * Service contract for the tools framework: setting it up and deleting a project by its path. It
 * extends the router's base service type.
 */
package com.lorlavia.mobile.tools.service.tools;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * The tools framework: its set-up at start.
 */
public interface IToolsFrameworkService extends IBaseKeepProguardService {

    void deleteCurPrj(String prjPath);

    void initToolsFramework();
}
