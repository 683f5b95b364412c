/*
 * Service interface whose one operation creates an AudioPcmExtractor helper.
 */
package com.selterel.mobile.engineapi.tool;

import app.audio.AudioPcmExtractor;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

public interface IEngineUtilPro extends IBaseKeepProguardService {

    AudioPcmExtractor newEngineAudioExtractHelper();
}
