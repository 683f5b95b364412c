package com.selterel.moblle.camera.api;

import android.app.Activity;

import app.camera.basic.BasicApi;
import app.camera.beauty.BeautyApi;
import app.camera.filter.FilterApi;
import app.camera.focus.FocusApi;
import app.camera.music.MusicApi;
import app.camera.pip.PipApi;
import camera.preview.PreviewApi;
import app.module.camera.engine.api.record.RecordApi;
import app.camera.shoot.ShootApi;

import com.dordeno.dorritro.router.IBaseKeepProguardService;
import com.selterel.moblle.camera.api.sticker.StickerAPI;

/**
 * Entry point for the camera feature. Call init before the basic, pip, preview and focus getters,
 * which return null until then.
 */
public interface ICameraPro extends IBaseKeepProguardService {

    /**
     * May be called more than once. Each call rebuilds the basic, preview, focus and pip APIs.
     */
    void init(Activity activity);

    BasicApi getBasicApi();

    PipApi getPipApi();

    BeautyApi getBeautyApi();

    FilterApi getFilterApi();

    ShootApi getShootApi();

    RecordApi getRecordApi();

    PreviewApi getPreviewApi();

    FocusApi getFocusApi();

    MusicApi getMusicApi();

    StickerAPI getStickerApi();
}
