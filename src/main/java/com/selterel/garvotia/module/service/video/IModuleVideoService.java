/*
 * Routed video service whose one call takes an activity and a prepared intent to start template
 * video playback.
 */
package com.selterel.garvotia.module.service.video;

import android.app.Activity;
import android.content.Intent;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * Plays made template videos; the intent carries the video list and the index to start at.
 */
public interface IModuleVideoService extends IBaseKeepProguardService {

    void startTemplateVideo(Activity activity, Intent intent);
}
