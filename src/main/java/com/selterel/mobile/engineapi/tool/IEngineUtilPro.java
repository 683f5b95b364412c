package com.selterel.mobile.engineapi.tool;

import app.editor.engine.base.audio.EngineAudioExtractHelper;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

public interface IEngineUtilPro extends IBaseKeepProguardService {

    /**
     * Returns a new helper on every call.
     */
    EngineAudioExtractHelper newEngineAudioExtractHelper();
}
