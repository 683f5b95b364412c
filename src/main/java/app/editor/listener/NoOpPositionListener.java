/*
 * PositionListener with empty bodies for both callbacks, usable as a placeholder or base class.
 */
package app.editor.listener;

import android.graphics.Point;

public class NoOpPositionListener implements PositionListener {

    @Override
    public void onPositionChanged(int progress, int duration, boolean seeking) {

    }

    @Override
    public void onPointChanged(int lastPoint, Point currentPoint) {

    }
}
