/*
 * Draws a bitmap centred on a point and turns touches that start on it into click, rotate or scale
 * callbacks for the inherited actionListener. The caller places the icon by writing center and
 * sets pivot, the point that angles and distances are measured from. The touch type fixed at
 * construction picks which gesture later events feed. A down event near center claims the gesture,
 * each move then reports a change relative to the previous move, and up (or cancel for the rotate
 * and scale types) sends a final callback with its end flag set.
 */
package editor.selectbox.plug;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

public class BitmapSelectPlug extends TouchPlug {

    /**
     * Both drawing and the down hit test work around this point.
     */
    public PointF center = new PointF();
    /**
     * Reference point for angleTo and distanceTo, so rotation and scale are measured around it
     * rather than around center.
     */
    public PointF pivot = new PointF();
    public Bitmap bitmap;

    /**
     * Float.MAX_VALUE means no move has been sampled since the last gesture ended, so the first
     * move only records a baseline instead of reporting a jump from a stale value.
     */
    private float lastAngle = Float.MAX_VALUE;
    private float lastScale = Float.MAX_VALUE;
    /**
     * Set by a down inside the icon for the Click type; a far move clears it, and up fires onClick
     * only while it is still set.
     */
    private boolean clicked = false;

    public static boolean isBitmapValid(Bitmap p) {
        return p != null && !p.isRecycled();
    }

    /**
     * Rejects a null or recycled bitmap up front, since onTouch reads its width and height.
     */
    public BitmapSelectPlug(Bitmap p, ShowLocation loc, TouchType t) {
        bitmap = p;

        if (!isBitmapValid(bitmap)){
            throw new IllegalArgumentException("must have bmp");
        }

        location = loc;
        touchType = t;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isBitmapValid(bitmap)) {
            // Offsets by half the size so the bitmap's middle sits on center; the halving is
            // integer division, so a width of 91 shifts left by 45.
            canvas.drawBitmap(bitmap, center.x - bitmap.getWidth() / 2, center.y - bitmap.getHeight() / 2, null);
        }
    }

    public void setShowLocation(ShowLocation loc) {location = loc;}

    /**
     * Degrees from -180 to 180, measured from pivot with y growing downward as on screen; a point
     * directly right of pivot gives 0.
     */
    public float angleTo(float x, float y) {
        double angle = Math.atan2(y - pivot.y, x - pivot.x);
        return (float) Math.toDegrees(angle);
    }

    public float distanceTo(float x, float y) {
        double dx = x - pivot.x;
        double dy = y - pivot.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // The hit zone reaches two thirds of the bitmap size each way from center, beyond the
        // drawn half size: for a 90x60 bitmap at (100,100), x must lie strictly between 40 and 160
        // and y between 60 and 140. Returning false declines the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (x < center.x + bitmap.getWidth() * 2f / 3 && x > center.x - bitmap.getWidth() * 2f / 3
                    && y < center.y + bitmap.getHeight() * 2f / 3 && y > center.y - bitmap.getHeight() * 2f / 3) {
                if (touchType == TouchType.Click) {
                    clicked = true;
                }
                return true;

            } else {
                return false;
            }
        }

        // Every event other than a down reaches this dispatch and ends by returning true, whatever
        // the touch type.
        switch (touchType) {
            case Click:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        if (clicked) {
                            clicked = false;
                            if (actionListener != null) {
                                actionListener.onClick(location);
                            }
                        }
                        break;
                    // For the 90x60 example the click survives while x stays within 10..190 and y
                    // within 40..160, a wider box than the down hit zone.
                    case MotionEvent.ACTION_MOVE:
                        // moving well outside the icon cancels the click
                        if (x > center.x + bitmap.getWidth() || x < center.x - bitmap.getWidth() ||
                                y > center.y + bitmap.getHeight() || y < center.y - bitmap.getHeight()) {
                            clicked = false;
                        }
                        break;
                }
                break;
            case Rotation:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Reset before the callback so the next gesture starts from a fresh
                        // baseline; onRotate(0, true) adds no turn and only marks the end.
                        lastAngle = Float.MAX_VALUE;
                        if (actionListener != null) {
                            actionListener.onRotate(0, true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float angle = angleTo(x, y);
                        if (lastAngle == Float.MAX_VALUE) {
                            lastAngle = angle;
                        } else {
                            // Change since the previous move, not since the down: going from 30 to
                            // 45 degrees reports 15.
                            float offset = angle - lastAngle;
                            if (actionListener != null) {
                                actionListener.onRotate(offset, false);
                            }
                            lastAngle = angle;
                        }
                        break;
                }
                break;
            case Rotation_Scale:
                // One finger's angle and distance from pivot drive both paths, so a single move
                // can emit both onRotate and onScale.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastAngle = Float.MAX_VALUE;
                        if (actionListener != null) {
                            actionListener.onRotate(0, true);
                        }
                        lastScale = Float.MAX_VALUE;
                        if (actionListener != null) {
                            actionListener.onScale(1.0f, true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float angle = angleTo(x, y);
                        if (lastAngle == Float.MAX_VALUE) {
                            lastAngle = angle;
                        } else {
                            float offset = angle - lastAngle;
                            if (actionListener != null) {
                                actionListener.onRotate(offset, false);
                            }
                            lastAngle = angle;
                        }

                        float distance = distanceTo(x, y);
                        if (lastScale == Float.MAX_VALUE) {
                            lastScale = distance;
                        } else {
                            // Ratio of successive distances, so factors multiply: going from 50 to
                            // 60 gives 1.2, and the product over a gesture equals the last
                            // distance over the first.
                            float scale = distance / lastScale;
                            if (actionListener != null) {
                                actionListener.onScale(scale, false);
                            }
                            lastScale = distance;
                        }
                        break;
                }
                break;
            case Scale:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastScale = Float.MAX_VALUE;
                        if (actionListener != null) {
                            // 1.0 is the neutral factor, sent only to carry the end flag.
                            actionListener.onScale(1.0f, true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float distance = distanceTo(x, y);
                        if (lastScale == Float.MAX_VALUE) {
                            lastScale = distance;
                        } else {
                            float scale = distance / lastScale;
                            if (actionListener != null) {
                                actionListener.onScale(scale, false);
                            }
                            lastScale = distance;
                        }
                        break;
                }
                break;
        }
        return true;
    }
}
