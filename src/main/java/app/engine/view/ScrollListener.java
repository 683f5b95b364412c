/*
 * Receives scroll offsets with a flag, and position changes along with a touch point.
 */
package app.engine.view;

import android.graphics.Point;

public interface ScrollListener {
    void onScroll(int x, int y, boolean param);

    void onPositionChanged(int scrollX, Point touchPoint);
}
