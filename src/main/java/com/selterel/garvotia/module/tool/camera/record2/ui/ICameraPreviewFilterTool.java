/*
 * View contract for the filter strip and for swiping between filters on the preview. Two lists
 * travel together: the full list fills the strip, and the local list limits what a swipe can
 * reach. Swipe progress arrives with the filter index and lookup value it applies to, while
 * preview, select and refresh act on single templates.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;

import java.util.List;

/**
 * The filter strip of the camera preview and the swipe between filters on the preview itself.
 * The full list feeds the strip; the local (downloaded) list is what a swipe walks through.
 */
public interface ICameraPreviewFilterTool {

    enum ViewState {
        Show, Gone
    }

    void setProgress(float value);

    /**
     * Both lists are required and non-null; they are updated together so the strip and the swipe
     * order stay in step.
     */
    void updateTemplates(@NonNull List<VidTemplate> filter, @NonNull List<VidTemplate> localFilter);

    /**
     * Takes the progress together with the filter index and lookup value, so the view can blend
     * toward the filter being swiped in.
     */
    void setSlideProgress(float value, int filterIndex, int lookupValue);

    void previewTemplate(@NonNull VidTemplate filter);

    /**
     * Nullable, so passing null is how a caller clears the selection.
     */
    void selectTemplate(@Nullable VidTemplate filter);

    void refreshTemplate(@NonNull VidTemplate filter);

    void setTemplateList(@NonNull List<VidTemplate> filter, @NonNull List<VidTemplate> localFilter);

    ViewState getViewState();

    /**
     * Tells the tool how touches on the preview are being read, using CameraTouchView's modes.
     */
    void setTouchMode(@NonNull CameraTouchView.Mode mode);

    void setViewState(@NonNull ViewState viewState);
}
