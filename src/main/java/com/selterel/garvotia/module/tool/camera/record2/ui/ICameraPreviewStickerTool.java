/*
 * View contract for the face sticker panel, which is shown or closed as a whole. Data arrives
 * either as a flat template list or as a TemplatePackageList of pages. The panel also takes the
 * selected template, the sticker icon, tips, creator info, a blocking flag and a network error.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import com.dordeno.dorritro.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

/**
 * The face sticker panel of the camera preview: sticker pages, selection, tips and loading state.
 */
public interface ICameraPreviewStickerTool {

    enum ViewState {
        Show_Sticker, Close
    }

    void setViewState(ViewState state);

    ViewState getViewState();

    void setStickerData(List<VidTemplate> stickerTemplate);

    /**
     * Overload for grouped data, where each package becomes a page, as opposed to the flat list
     * above.
     */
    void setStickerData(TemplatePackageList templatePackageList);

    void setSelect(VidTemplate select);

    void setStickerIcon(VidTemplate icon);

    /**
     * Applies the template later rather than in this call.
     */
    void applyTemplateDelayed(VidTemplate info);

    void showTips(String tips);

    void hideTips();

    void setCreator(boolean isAddMode, String name);

    /**
     * A true value puts the panel into its blocking (loading) state, and false leaves it.
     */
    void setBlocking(boolean blocking);

    void showNetworkError();

    void dispatchTemplate(VidTemplate update);
}
