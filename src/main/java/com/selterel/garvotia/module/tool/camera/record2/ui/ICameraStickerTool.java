/*
 * View contract for one sticker page: a grid of one group's stickers that its presenter fills,
 * redraws one cell at a time, marks as selected or applied, and shows or hides. The page can also
 * show tips, a creator line and a loading state, and it takes data either as a package list or as
 * a plain list.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import com.dordeno.dorritro.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

/**
 * One page of the camera sticker panel: a grid of the stickers of one group, driven by
 * StickerPresenter.
 */
public interface ICameraStickerTool {

    enum ViewState {
        Show, Gone
    }

    /**
     * Redraws the cell of this template, e.g. while it downloads.
     */
    void updateTemplate(VidTemplate template);

    void refresh();

    void showCreator(boolean visible, String name);

    void setStickerData(TemplatePackageList data);

    void showTips(String tips);

    /**
     * Called after a template has been applied, as distinct from setSelect, which only marks one.
     */
    void onTemplateApplied(VidTemplate template);

    void dismiss();

    /**
     * A true value shows the page's loading state, and false hides it.
     */
    void showLoading(boolean loading);

    ViewState getViewState();

    void setViewState(ViewState viewState);

    void setSelect(VidTemplate template);

    void setStickerIcon(VidTemplate template);

    void setStickerData(List<VidTemplate> stickers);
}
