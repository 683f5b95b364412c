/*
 * Observer that receives position updates and changes of the current point.
 */
package app.editor.listener;

import android.graphics.Point;

public interface PositionListener extends EditorObserver {

    void onPositionChanged(int currentIndex, int progress, boolean fromUser);

    void onPointChanged(int lastPoint, Point currentPoint);
}
