/*
 * Service interface with one method that returns an EngineService.
 */
package com.selterel.mobile.engineapi.api;

import app.engine.service.EngineService;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

public interface IEngineService extends IBaseKeepProguardService {

    EngineService getCommonEngineService();

}
