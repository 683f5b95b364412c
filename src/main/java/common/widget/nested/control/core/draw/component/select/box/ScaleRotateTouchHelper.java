/*
 * Combines a rectangle select plug and a bitmap handle plug into one touch target for moving,
 * rotating and scaling a selection. Both plugs report through one shared listener that forwards
 * each callback to the caller's listener; onClick is passed on as onLocationChanged.
 * handleTouchEvent picks a plug on the down event and routes the rest of the gesture to it.
 * updateBox must run whenever the box changes so the handle stays on the box's corner.
 */
package common.widget.nested.control.core.draw.component.select.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.selterel.garvotia.module.tool.editor.ModuleResource;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

import editor.selectbox.plug.BitmapSelectPlug;
import editor.selectbox.plug.RectSelectPlug;

/**
 * A rotatable selection box with a rotate-and-scale handle at its bottom right corner. Drags on
 * the box move it, drags on the handle rotate and scale it; the changes go to the listener.
 */
public class ScaleRotateTouchHelper {

    public interface OnTouchActionListener {
        void onMove(float dx, float dy, boolean end);

        void onScale(float itemWidth, boolean end);

        void onRotate(float rotateAngle, boolean end);

        void onLocationChanged(TouchPlug.ShowLocation location);
    }

    private final RectSelectPlug box;
    private final BitmapSelectPlug handle;
    /**
     * The plug that took the current gesture's down event; it is null between gestures.
     */
    private TouchPlug activePlug;

    public ScaleRotateTouchHelper(Context context, final OnTouchActionListener listener) {
        TouchPlug.PlugListener plugListener = new TouchPlug.PlugListener() {
            @Override
            public void onMove(float x, float y, boolean end) {
                listener.onMove(x, y, end);
            }

            @Override
            public void onScale(float scale, boolean end) {
                listener.onScale(scale, end);
            }

            @Override
            public void onRotate(float rotate, boolean end) {
                listener.onRotate(rotate, end);
            }

            @Override
            public void onClick(TouchPlug.ShowLocation location) {
                listener.onLocationChanged(location);
            }
        };
        box = new RectSelectPlug(context);
        box.setActionListener(plugListener);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ModuleResource.Drawable2.vid_edit_fake_layer_scale);
        handle = new BitmapSelectPlug(bitmap, TouchPlug.ShowLocation.right_bottom, TouchPlug.TouchType.Rotation_Scale);
        handle.setActionListener(plugListener);
    }

    /**
     * Places the box: its size, its centre and its rotation in degrees.
     */
    public void updateBox(float width, float height, float centerX, float centerY, float rotation) {
        box.setBounds(width, height, centerX, centerY, rotation);
        // Copied after setBounds, so the handle sits on the new bottom-right corner and rotates
        // and scales about the box centre.
        handle.center.x = box.bottomRight.x;
        handle.center.y = box.bottomRight.y;
        handle.pivot = box.center;
    }

    /**
     * True when a down event hits the handle or the box; the moves and the up that follow go to
     * the part that was hit.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested before the box, so a down where the two overlap starts a
                // rotate-and-scale rather than a move.
                if (handle.onTouch(event)) {
                    activePlug = handle;
                    return true;
                }
                if (box.onTouch(event)) {
                    activePlug = box;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Moves go to the plug that took the down event, even after the finger leaves that
                // plug; moves without a taken down event are refused.
                if (activePlug != null) {
                    activePlug.onTouch(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePlug != null) {
                    // The up or cancel event is delivered before activePlug is cleared, so that
                    // plug sees the end of its gesture.
                    activePlug.onTouch(event);
                    activePlug = null;
                    return true;
                }
                return false;
            // Other actions, such as a second pointer going down, are not handled and return
            // false.
            default:
                return false;
        }
    }

    public void draw(Canvas canvas) {
        box.draw(canvas);
        // The handle is drawn after the box, so it appears on top.
        handle.draw(canvas);
    }
}
