/*
 * Turns a tap on the preview into Camera.Area rectangles, where -1000 to 1000 spans the camera's
 * view on each axis. It then runs cancelAutoFocus, setFocusParameters and autoFocus on the
 * callback. onTouch returns false until init and setParameters have run. It stores a focus area
 * and a larger metering area, which getFocusAreas and getMeteringAreas return.
 */
package camera.focus;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import jallarix.utils.QRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Tap to focus: turns a touch on the preview into focus and metering areas (camera coordinates,
 * -1000 to 1000) and drives the camera through FocusStepCallback.
 */
public class FocusManager {

    /**
     * The camera steps of one focus request, in the order onTouch calls them.
     */
    public interface FocusStepCallback {
        void setFocusParameters();

        void autoFocus();

        void cancelAutoFocus();
    }

    /**
     * Side of the focus square in camera units, a tenth of the 2000-unit range. Metering uses 1.5
     * times this, which is 300.
     */
    private static final int AREA_SIZE = 200;

    private Camera.Parameters parameters;
    private FocusStepCallback callback;
    private boolean mirror;
    private int displayOrientation;
    private QRect workRect = new QRect();
    private QRect previewRect = new QRect();
    private List<Camera.Area> focusAreas;
    private List<Camera.Area> meteringAreas;

    public void setParameters(Camera.Parameters parameters) {
        this.parameters = parameters;
    }

    public void init(Context context, FocusStepCallback callback, boolean mirror, int displayOrientation) {
        this.callback = callback;
        this.mirror = mirror;
        this.displayOrientation = displayOrientation;
    }

    public void updateRects(QRect workRect, QRect previewRect) {
        this.workRect = workRect;
        this.previewRect = previewRect;
    }

    /**
     * Focuses at the touched point of the preview. Returns false when the camera supports no
     * focus areas or the preview has no size yet.
     */
    public boolean onTouch(int x, int y) {
        int width = previewRect.right - previewRect.left;
        int height = previewRect.bottom - previewRect.top;
        if (callback == null || parameters == null || width <= 0 || height <= 0
                || parameters.getMaxNumFocusAreas() <= 0) {
            return false;
        }
        // Example: a preview 1080 wide starting at 0, tapped at x 810, gives 810 * 2000 / 1080 =
        // 1500, and minus 1000 that is 500.
        int cx = (x - previewRect.left) * 2000 / width - 1000;
        int cy = (y - previewRect.top) * 2000 / height - 1000;
        // Undoes the display rotation: with 90, screen (cx, cy) becomes (cy, -cx).
        if (displayOrientation == 90 || displayOrientation == 270) {
            int t = cx;
            cx = displayOrientation == 90 ? cy : -cy;
            cy = displayOrientation == 90 ? -t : t;
        } else if (displayOrientation == 180) {
            cx = -cx;
            cy = -cy;
        }
        // Mirroring comes after rotation and flips only x.
        if (mirror) {
            cx = -cx;
        }
        focusAreas = areaAround(cx, cy, AREA_SIZE);
        meteringAreas = areaAround(cx, cy, AREA_SIZE * 3 / 2);
        // Any running focus is cancelled before the new areas are set and focus starts again.
        callback.cancelAutoFocus();
        callback.setFocusParameters();
        callback.autoFocus();
        return true;
    }

    public List<Camera.Area> getFocusAreas() {
        return focusAreas;
    }

    public List<Camera.Area> getMeteringAreas() {
        return meteringAreas;
    }

    private static List<Camera.Area> areaAround(int cx, int cy, int size) {
        // The square is placed first and its edges clamped afterwards, so near a border it shrinks
        // instead of moving. cx 950 with size 200 gives left 850, and right 1050 is clamped to
        // 1000.
        int left = clamp(cx - size / 2), top = clamp(cy - size / 2);
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(new Rect(left, top, clamp(left + size), clamp(top + size)), 1000));
        return areas;
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
