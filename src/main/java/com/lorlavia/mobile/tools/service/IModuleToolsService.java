/*
 * Tools-module contract answering a record limit as an int array and an editability check for one
 * video file path.
 */
package com.lorlavia.mobile.tools.service;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * Opens the tool pages (gallery, editor, camera, music) for a flow.
 */
public interface IModuleToolsService extends IBaseKeepProguardService {

    int[] getRecordLimit();

    boolean isVideoEditable(String videoFilePath);
}
