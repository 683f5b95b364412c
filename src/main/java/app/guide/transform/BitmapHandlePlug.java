/*
 * Draws a bitmap handle centred on `position` and turns the touch gesture that starts on it into a
 * click, a scale ratio or a rotation delta, chosen by `touchType`. The inherited `actionListener`
 * receives the results. On ACTION_DOWN it hit-tests an area larger than the bitmap and returns
 * whether it claimed the gesture. Every later event is processed and accepted without a hit test.
 * Angles and distances are measured from `center`. `lastAngle` and `lastScale` hold the previous
 * reading within one gesture and use Float.MAX_VALUE as "no reading yet". They are reset on
 * ACTION_UP or ACTION_CANCEL.
 */
package app.guide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

/**
 * 带有位图的插件.<br>
 */
public class BitmapHandlePlug extends TouchPlug {
    public Bitmap bitmap;
    /**
     * The point the bitmap is drawn centred on, also used as the middle of the hit areas.
     */
    public PointF position = new PointF();
    /**
     * The pivot for angleFrom and distanceFrom. ScaleAndRotateView.syncPlugs replaces this
     * reference with the box's own center object.
     */
    public PointF center = new PointF();
    /**
     * Float.MAX_VALUE means no angle has been read yet in the current gesture, so the first move
     * only records a baseline.
     */
    private float lastAngle = Float.MAX_VALUE;
    private float lastScale = Float.MAX_VALUE;
    /**
     * Set on a hit ACTION_DOWN for a Click handle. Cleared when the finger strays too far, so
     * ACTION_UP reports a click only for a gesture that stayed near the handle.
     */
    private boolean clicked = false;

    /**
     * The constructor rejects a null or recycled bitmap with IllegalArgumentException. `location`
     * and `touchType` are inherited fields.
     */
    public BitmapHandlePlug(Bitmap bmp, ShowLocation location, TouchType type) {
        bitmap = bmp;
        if (!isBitmapValid(bmp))
            throw new IllegalArgumentException("must have bmp");
        this.location = location;
        this.touchType = type;
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }


    @Override
    public void draw(Canvas canvas) {
        if (isBitmapValid(bitmap)) {
            // Centres the bitmap on position. A 60×40 bitmap at (100,100) gets its top-left corner
            // at (70,80). The halves use integer division before being subtracted.
            canvas.drawBitmap(bitmap, position.x - (bitmap.getWidth() / 2), position.y - (bitmap.getHeight() / 2), null);
        }
    }


    @Override
    public boolean onTouch(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        boolean dealTouchEvent = false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down hit area reaches two thirds of the bitmap's width and height on each side
            // of position, with exclusive bounds. A 60-px-wide handle at x=100 accepts 60 < x <
            // 140, which is wider than the drawn image.
            dealTouchEvent = x < position.x + bitmap.getWidth() * 2.0F / 3.0F && x > position.x - bitmap.getWidth() * 2.0F / 3.0F
                    && y < position.y + bitmap.getHeight() * 2.0F / 3.0F && y > position.y - bitmap.getHeight() * 2.0F / 3.0F;
            if (dealTouchEvent) {
                if (touchType == TouchType.Click)
                    clicked = true;
                return true;
            }
            // A missed down returns false so the caller can offer the event to other targets.
            return false;
        } else {
            switch (touchType) {
                case Click:
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_MOVE:
                            // A pending click is cancelled only once the finger leaves a wider
                            // box, a full bitmap width or height on each side of position.
                            if (x > position.x + bitmap.getWidth() || x < position.x - bitmap.getWidth()
                                    || y > position.y + bitmap.getHeight() || y < position.y - bitmap.getHeight()) {
                                clicked = false;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (clicked) {
                                clicked = false;
                                if (actionListener != null)
                                    actionListener.onClick(location);
                            }
                            break;
                    }
                    break;
                case Scale:
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_MOVE:
                            // Reports an incremental ratio, not a cumulative one. If the distance
                            // from center goes from 100 to 120, onScale gets 1.2; a next reading
                            // of 90 gives 0.75.
                            float distance = distanceFrom(x, y);
                            if (lastScale == Float.MAX_VALUE)
                                lastScale = distance;
                            else {
                                float ratio = distance / lastScale;
                                if (actionListener != null)
                                    actionListener.onScale(ratio, false);
                                lastScale = distance;
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Clears the baseline so the next gesture starts fresh. The ratio 1
                            // with done=true marks the end without changing the scale further.
                            lastScale = Float.MAX_VALUE;
                            if (actionListener != null)
                                actionListener.onScale(1f, true);
                            break;
                    }
                    break;
                case Rotation:
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_MOVE:
                            float angle = angleFrom(x, y);
                            if (lastAngle == Float.MAX_VALUE)
                                lastAngle = angle;
                            else {
                                // The delta is the raw difference of two atan2 readings in
                                // degrees. Moving from 30° to 45° reports 15.
                                float offset = angle - lastAngle;
                                if (actionListener != null)
                                    actionListener.onRotate(offset, false);
                                lastAngle = angle;
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            lastAngle = Float.MAX_VALUE;
                            if (actionListener != null)
                                actionListener.onRotate(0, true);
                            break;
                    }
                    break;
                // Each move reports rotation first and then scale, each against its own baseline,
                // so one drag can rotate and resize together.
                case Rotation_Scale:
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_MOVE:
                            float angle = angleFrom(x, y);
                            if (lastAngle == Float.MAX_VALUE)
                                lastAngle = angle;
                            else {
                                float offset = angle - lastAngle;
                                if (actionListener != null)
                                    actionListener.onRotate(offset, false);
                                lastAngle = angle;
                            }
                            float distance = distanceFrom(x, y);
                            if (lastScale == Float.MAX_VALUE)
                                lastScale = distance;
                            else {
                                float ratio = distance / lastScale;
                                if (actionListener != null)
                                    actionListener.onScale(ratio, false);
                                lastScale = distance;
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Both baselines are cleared, and two done callbacks with neutral
                            // values (0 degrees, ratio 1) close the gesture.
                            lastAngle = Float.MAX_VALUE;
                            if (actionListener != null)
                                actionListener.onRotate(0, true);
                            lastScale = Float.MAX_VALUE;
                            if (actionListener != null)
                                actionListener.onScale(1f, true);
                            break;
                    }
                    break;
            }
        }
        // Every event other than ACTION_DOWN is claimed, whatever the touch type or action.
        return true;
    }

    /**
     * Gives the angle in degrees, in -180..180, of the point as seen from center. With y growing
     * downward, a point straight below center gives 90.
     */
    public float angleFrom(float x, float y) {
        double ax = x - center.x;
        double ay = y - center.y;
        return (float) Math.toDegrees(Math.atan2(ay, ax));
    }

    /**
     * Gives the Euclidean distance from center. A point 3 right and 4 below gives 5.
     */
    public float distanceFrom(float x, float y) {
        double xx = x - center.x;
        double yy = y - center.y;
        return (float) Math.sqrt(xx * xx + yy * yy);
    }

    public void setLocation(TouchPlug.ShowLocation location) {
        this.location = location;
    }
}
