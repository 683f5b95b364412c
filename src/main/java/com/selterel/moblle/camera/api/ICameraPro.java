/*
 * Declares the entry point to the camera feature APIs: init binds an activity, and each getter
 * returns one API. In CameraProImpl the basic, pip, preview and focus getters return null until
 * init has run.
 */
package com.selterel.moblle.camera.api;

import android.app.Activity;

import app.camera.presenter.CameraPresenter;
import app.camera.beauty.BeautyApi;
import camera.effect.TemplateEffect;
import camera.focus.FocusController;
import music.api.MusicAPI;
import pip.api.PipAPI;
import camera.preview.PreviewApi;
import app.module.camera.engine.api.record.RecordApi;

import com.dordeno.dorritro.router.IBaseKeepProguardService;
import com.selterel.moblle.camera.api.sticker.StickerAPI;

public interface ICameraPro extends IBaseKeepProguardService {

    void init(Activity activity);

    CameraPresenter getBasicApi();

    PipAPI getPipApi();

    BeautyApi getBeautyApi();

    TemplateEffect getFilterApi();

    camera.beauty.BeautyApi getShootApi();

    RecordApi getRecordApi();

    PreviewApi getPreviewApi();

    FocusController getFocusApi();

    MusicAPI getMusicApi();

    StickerAPI getStickerApi();
}
