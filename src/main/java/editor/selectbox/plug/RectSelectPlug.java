/*
 * Draws the dashed outline of a rotated selection box and turns touches inside it into move or tap
 * callbacks. setBounds stores the box size, centre and rotation and computes the four rotated
 * corners; containsPoint tests against those corners, and draw reproduces the same shape by
 * rotating the canvas around the same centre. A down inside the box starts tracking, each move
 * sends its step offset through onMove, and up sends either onClick for a press that travelled at
 * most 20 units in total or a final onMove(0, 0, true).
 */
package editor.selectbox.plug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.video.module.tool.editor.ui.R;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.ObjectSelectBox;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

public class RectSelectPlug extends TouchPlug {

    private Paint strokePaint;

    public PointF center;
    /**
     * These corner objects are also the entries of corners, so setBounds updates the hit-test
     * polygon by writing into them in place.
     */
    public PointF topLeft;
    public PointF topRight;
    public PointF bottomLeft;
    public PointF bottomRight;

    private Paint fillPaint;
    private Bitmap texture;
    private Matrix matrix;
    private RectF rect;
    private float width;
    private float height;
    private float rotation;
    private float cornerRadius;

    private FakeObject fakeObject;
    private TouchPlug touchPlug;

    // Rotates point around center by angle (in degrees), in place.
    public static void rotatePoint(PointF point, PointF center, float angle) {
        // Converts to polar form around center, adds the angle and converts back: (110,100) about
        // (100,100) by 90 becomes (100,110). With y pointing down a positive angle turns clockwise
        // on screen, the same sense as Matrix.postRotate in draw, so the corners line up with the
        // outline.
        double curAngle = Math.toDegrees(Math.atan2(point.y - center.y, point.x - center.x));
        double radius = Math.sqrt(Math.pow(point.y - center.y, 2) + Math.pow(point.x - center.x, 2));
        double newAngle = curAngle + angle;
        point.y = (float) (Math.sin(Math.toRadians(newAngle)) * radius) + center.y;
        point.x = (float) (Math.cos(Math.toRadians(newAngle)) * radius) + center.x;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Reset each draw so only the current rotation applies; setMatrix replaces the canvas
        // transform rather than adding to it, and restore brings the previous one back.
        matrix.reset();
        matrix.postRotate(rotation, center.x, center.y);

        canvas.save();
        canvas.setMatrix(matrix);

        // The rectangle is laid out unrotated around center; the canvas rotation turns it to match
        // the corners.
        rect.left = center.x - width / 2;
        rect.top = center.y - height / 2;
        rect.right = center.x + width / 2;
        rect.bottom = center.y + height / 2;

        // Only the Subtitle and Sticker modes draw the outline; any other mode draws nothing.
        switch (iconMode) {
            case Subtitle:
            case Sticker:
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
                break;
            default:
                break;
        }

        canvas.restore();
    }

    /**
     * Defaults to Subtitle, so the outline shows until another mode is set.
     */
    private ObjectSelectBox.IconMode iconMode = ObjectSelectBox.IconMode.Subtitle;

    public void setIconMode(ObjectSelectBox.IconMode iconMode) {
        this.iconMode = iconMode;
    }

    /**
     * -1 in both coordinates means there is no previous touch point.
     */
    private float lastX = -1;
    private float lastY = -1;
    /**
     * Stays true from a down until the press has travelled more than 20, so at up it separates a
     * tap from a drag.
     */
    private boolean dragging = false;
    /**
     * Sum of absolute x and y steps since tracking began.
     */
    private int moveDistance = 0;

    public RectSelectPlug(Context ctx) {
        location = ShowLocation.box;
        center = new PointF();
        topLeft = new PointF();
        topRight = new PointF();
        bottomLeft = new PointF();
        bottomRight = new PointF();
        fillPaint = new Paint();
        // The order follows the perimeter, which containsPoint needs because its edges join
        // neighbouring entries and wrap from the last back to the first.
        corners = new PointF[] {topLeft, topRight, bottomRight, bottomLeft};
        matrix = new Matrix();

        float strokeWidth = ctx.getResources().getDimension(R.dimen.image_object_stroke_width);
        cornerRadius = ctx.getResources().getDimension(R.dimen.image_object_round);

        float xuxian = ctx.getResources().getDimension(R.dimen.image_object_xu_xian);
        float jiange = ctx.getResources().getDimension(R.dimen.image_object_jian_ge);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // ARGB black with alpha 0x66, about 40 percent opaque.
        strokePaint.setColor(0x66000000);
        // The first dimension is the drawn dash length and the second the gap, starting with no
        // phase offset.
        PathEffect effects = new DashPathEffect(new float[] { xuxian, jiange }, 0);
        strokePaint.setPathEffect(effects);

        rect = new RectF();

        texture = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.lorlavia_edit_subtitle_shadow_n);
        fillPaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the box returns false and leaves the tracking state as it was.
                boolean ret = containsPoint(x, y);

                if (ret) {
                    lastX = x;
                    lastY = y;
                    moveDistance = 0;
                    dragging = true;
                }

                return ret;
            case MotionEvent.ACTION_MOVE:
                if (lastX != -1 && lastY != -1) {
                    float offsetX = x - lastX;
                    float offsetY = y - lastY;

                    if (actionListener != null) {
                        // Offsets are the step since the previous event, not since the down.
                        actionListener.onMove(offsetX, offsetY, false);
                    }
                    lastX = x;
                    lastY = y;

                    if (dragging) {
                        // Steps of (8,5) then (6,3) bring the total to 13 and then 22, past 20, so
                        // the press no longer counts as a tap.
                        moveDistance += Math.abs(offsetX) + Math.abs(offsetY);
                        if (moveDistance > 20) {
                            dragging = false;
                        }
                    }
                    return true;
                } else {
                    // no previous point yet: start tracking from here
                    lastX = x;
                    lastY = y;
                    moveDistance = 0;
                    dragging = true;
                    return true;
                }
            case MotionEvent.ACTION_UP:
                // Clearing the last point makes a later move that arrives without a down start
                // fresh instead of jumping from this gesture's end.
                lastX = -1;
                lastY = -1;

                // A tap reports a click on the box; a drag instead ends with a zero offset and the
                // end flag set.
                if (dragging) {
                    if (actionListener != null) {
                        actionListener.onClick(ShowLocation.box);
                    }
                } else {
                    if (actionListener != null) {
                        actionListener.onMove(0, 0, true);
                    }
                }
                return true;
        }
        return true;
    }

    private PointF[] corners;

    // Ray-casting test: whether (x, y) lies inside the rotated rectangle.
    public boolean containsPoint(float x, float y) {
        int i, j;
        boolean isIn = false;

        // j trails i and starts at the last corner, so each pass checks one edge and the first
        // edge closes the polygon. An edge counts when exactly one end lies above y, a half-open
        // test that also rules out dividing by a zero height, and its crossing with the horizontal
        // line through y lies left of x. An odd number of crossings means inside.
        for (i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            if ((corners[i].y < y && corners[j].y >= y
                    ||  corners[j].y < y && corners[i].y >= y)
                    &&  (corners[i].x + (y - corners[i].y) / (corners[j].y - corners[i].y) * (corners[j].x - corners[i].x) < x)) {
                isIn = !isIn;
            }
        }
        return isIn;
    }

    /**
     * Until this runs the size is zero and every corner sits at the origin, so containsPoint finds
     * nothing inside.
     */
    public void setBounds(float width, float height, float centerX, float centerY, float rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;

        center.x = centerX;
        center.y = centerY;

        // Corners are placed axis-aligned first and then each is turned about center; for 100x40
        // at (200,100) with rotation 0, topLeft is (150,80).
        float leftX = centerX - width / 2;
        float rightX = centerX + width / 2;
        float topY = centerY - height / 2;
        float bottomY = centerY + height / 2;

        topLeft.x = leftX;
        topLeft.y = topY;
        rotatePoint(topLeft, center, rotation);

        topRight.x = rightX;
        topRight.y = topY;
        rotatePoint(topRight, center, rotation);

        bottomLeft.x = leftX;
        bottomLeft.y = bottomY;
        rotatePoint(bottomLeft, center, rotation);

        bottomRight.x = rightX;
        bottomRight.y = bottomY;
        rotatePoint(bottomRight, center, rotation);
    }
}
