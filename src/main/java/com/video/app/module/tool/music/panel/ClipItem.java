/*
 * Declares the sheet view's display calls and, in Callback, the scan, search, skip and close
 * events the view reports back.
 */
package com.video.app.module.tool.music.panel;

/**
 * The local picker's sheet view (scan/search mode, selection refresh); Callback is the listener
 * its controller (MusicSelectController.getClassController) hands out.
 */
public interface ClipItem {

    void showScanning();

    void refreshSearchResults();

    void resetView();

    void hide();

    void updateSelection();

    /**
     * The events flow from the view to whoever implements Callback.
     */
    interface Callback {
        void onScanStart();

        void onScanFinished();

        void onSkipClick();

        void onSearchTextChanged(String newText);

        void onSearchReset();

        void onClickClose();

        void onBackFromSearch();
    }
}
