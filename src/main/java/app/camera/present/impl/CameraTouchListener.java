/*
 * Turns gestures from the camera touch view into camera, filter and analytics calls. It holds no
 * state of its own. Every action goes through the handler's presenter fields, and the double-tap
 * swap throttle lives in PreviewEventHandler.
 */
package app.camera.present.impl;

import com.selterel.moblle.camera.api.sticker.StickerAPI;
import android.graphics.Point;

import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;

import java.util.LinkedList;
import java.util.List;

import app.shooting.analytics.ShootingAnalytics;

public class CameraTouchListener implements CameraTouchView.TouchListener {
    private final PreviewEventHandler handler;

    public CameraTouchListener(final PreviewEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSingleClick(float x, float y) {
        // If an open panel consumes the tap as a back press, the tap does not focus.
        if (handler.presenter.countDown.onBackPressed()) {
            return;
        }
        handler.presenter.previewView.setCurrentProgress(50);
        ShootingAnalytics.getInstance().reportShootingOperation("focus");
        // The exposure is first reset to the middle of its range (the slider above goes to 50),
        // then focusing starts at the new point.
        handler.presenter.camera.getFocusApi().resetExposure();
        handler.presenter.camera.getFocusApi().focusAt(x, y);
    }

    @Override
    public void onDoubleClick(float x, float y) {
        // Double taps share the 2000 ms throttle with the swap button, since get/setLastClickTime
        // read and write lastSwapTime; a double tap 1500 ms after a button swap is ignored.
        if (System.currentTimeMillis() - handler.getLastClickTime() > 2000) {
            handler.presenter.preview.swapCamera();
            handler.setLastClickTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onZoomChanged(int max, boolean move) {
        handler.presenter.camera.getFocusApi().setZoom(max);
    }

    @Override
    public void onExposureChanged(float ratio, boolean move) {
        // The ratio is truncated to an int, so 37.8 becomes 37; analytics fire only while the
        // slider moves.
        handler.presenter.camera.getFocusApi().setExposure((int) ratio);
        if (move) {
            ShootingAnalytics.getInstance().reportShootingOperation("exposure");
        }
    }

    @Override
    public void onDoodleStart(LinkedList<Point> current) {
        // Start, move and end each pass the whole current point list to the sticker API.
        handler.presenter.camera.getStickerApi().setDoodlePoints(current);
    }

    @Override
    public void onDoodleMove(LinkedList<Point> current) {
        handler.presenter.camera.getStickerApi().setDoodlePoints(current);
    }

    @Override
    public void onDoodleEnd(LinkedList<Point> current) {
        handler.presenter.camera.getStickerApi().setDoodlePoints(current);
    }

    @Override
    public void onIndexSettled(int index) {
        List<VidTemplate> filters = handler.presenter.filter.getVisibleTemplates();

        // Out-of-range indexes are dropped: with 3 visible filters, index 3 or -1 changes nothing
        // and reports nothing.
        if (index < 0 || index >= filters.size()) {
            return;
        }

        ShootingAnalytics.getInstance().reportShootingOperation("filter_select");
        VidTemplate filter = filters.get(index);
        handler.presenter.camera.getFilterApi().setTemplate(filter);

        // The camera filter is set even when the view is gone; only the filter tool selection
        // needs previewView.
        if (handler.presenter.previewView != null) {
            handler.presenter.previewView.getFilterTool().selectTemplate(filter);
        }
    }

    @Override
    public void onIndexSlide(float positionOffset, int currentIndex, int nextIndex) {
        handler.presenter.previewView.getFilterTool().setSlideProgress(positionOffset, currentIndex, nextIndex);
        String test = "test:" + positionOffset + " /start:" + currentIndex + " /end:" + nextIndex;

    }

    @Override
    public void onFreezePathChanged(LinkedList<Point> current) {
        handler.presenter.camera.getStickerApi().drawDoodle(current);
    }

    @Override
    public void onFreezeEnd() {
        handler.presenter.camera.getStickerApi().stop();
    }

    @Override
    public boolean isFreezeEnabled() {
        // Freeze gestures are enabled only while the sticker API's touch event is FreezeClick.
        return handler.presenter.camera.getStickerApi().getTouchEvent() == StickerAPI.TouchEvent.FreezeClick;
    }
}
