/*
 * Declares the camera manager's preview-state query, the provider through which a manager obtains
 * the beauty, filter and sticker APIs, and enums for preview and record state.
 */
package com.selterel.moblle.camera.api;

import app.camera.beauty.BeautyApi;
import camera.effect.TemplateEffect;

import com.selterel.moblle.camera.api.sticker.StickerAPI;

public interface ICameraMgr {

    PreviewState getPreviewState();

    /**
     * CameraProImpl implements this by calling its lazy getters, so each call may create and
     * register the API.
     */
    interface ApiProvider {
        BeautyApi getBeautyApi();
        TemplateEffect getFilterApi();
        StickerAPI getStickerApi();
    }

    public enum PreviewState {
        /**
         * 未启动
         */
        None,

        /**
         * 运行中
         */
        Ing
    }

    public enum RecordState {
        /**
         * 未启动
         */
        None,

        /**
         * 录制中
         */
        Ing,

        /**
         * 暂停中
         */
        Pausing
    }
}
