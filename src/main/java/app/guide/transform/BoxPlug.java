/*
 * Keeps a selection box given by its size, center and rotation. It draws the box as a dashed,
 * rounded outline and turns touches inside it into move deltas or a tap. setBox stores the
 * geometry and recomputes the four rotated corner points in place. containsPoint tests against
 * those points, and draw rotates the unrotated bounds about the center. onTouch tracks the last
 * finger position between events: drags report per-event offsets and end with a done call, and a
 * gesture with little total travel reports a click on the box instead.
 */
package app.guide.transform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.video.editor.tool.common.module.ModuleResource.Dimen;

import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

/**
 * 四条线.<br>
 */
public class BoxPlug extends TouchPlug {

    private float width;
    private float height;
    public PointF center;
    /**
     * Corner points are changed in place by setBox, so holders of these references always see the
     * current geometry.
     */
    public PointF topLeft, topRight, bottomLeft, bottomRight;
    /**
     * Holds the same objects as the corner fields, in order around the outline (top-left,
     * top-right, bottom-right, bottom-left). containsPoint needs that order to walk the edges.
     */
    private PointF[] corners;
    /**
     * Rotation in degrees, applied about center both when drawing and when placing corners.
     */
    private float rotation;

    //---- 移动时的变量
    private float lastX = -1.0F;
    /**
     * -1 in lastX/lastY means no position is being tracked. It is set on ACTION_UP and at the
     * start.
     */
    private float lastY = -1.0F;
    private boolean tapping = false;
    /**
     * Manhattan distance moved since the down. Once it passes 20, the gesture is a drag and not a
     * tap.
     */
    private int moveDistance = 0;


    private Paint paint;
    private Matrix matrix;
    private float cornerRadius;
    /**
     * Reused on every draw to avoid allocating a rectangle per frame.
     */
    private RectF bounds;

    public BoxPlug(Context context) {
        location = TouchPlug.ShowLocation.box;
        center = new PointF();
        topLeft = new PointF();
        topRight = new PointF();
        bottomLeft = new PointF();
        bottomRight = new PointF();
        corners = new PointF[]{topLeft, topRight, bottomRight, bottomLeft};
        matrix = new Matrix();
        // Stroke width, corner radius, dash length and gap come from dimension resources, so they
        // scale with screen density.
        float lineWidth = context.getResources().getDimension(Dimen.image_object_stroke_width);
        cornerRadius = context.getResources().getDimension(Dimen.image_object_round);
        float xuXian=context.getResources().getDimension(Dimen.image_object_xu_xian);
        float jianGe=context.getResources().getDimension(Dimen.image_object_jian_ge);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(Color.WHITE);
        // The dash pattern alternates the xuXian length drawn and the jianGe length skipped,
        // starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{xuXian, jianGe},0));
        bounds = new RectF();
    }


    /**
     * Rotates the point in place about center by offsetAngle degrees. It converts to polar form,
     * adds the angle and converts back; the `cos` variable holds the radius. Rotating (10,0) about
     * (0,0) by 90 gives about (0,10), which is clockwise on a y-down screen.
     */
    public static void rotatePoint(PointF pointF, PointF center, float offsetAngle) {
        double r = Math.atan2(pointF.y - center.y, pointF.x - center.x);
        double cos = Math.sqrt(Math.pow(pointF.y - center.y, 2) + Math.pow(pointF.x - center.x, 2));
        pointF.y = (float) (Math.sin(Math.toRadians(Math.toDegrees(r) + offsetAngle)) * cos) + center.y;
        pointF.x = (float) (Math.cos(Math.toRadians(Math.toDegrees(r) + offsetAngle)) * cos) + center.x;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The box is drawn upright and rotated by the matrix about its center. save/restore keeps
        // that rotation from affecting later drawing on the canvas.
        matrix.reset();
        matrix.postRotate(rotation, center.x, center.y);
        canvas.save();
        canvas.setMatrix(matrix);
        bounds.left = center.x - width / 2;
        bounds.top = center.y - height / 2;
        bounds.right = center.x + width / 2;
        bounds.bottom = center.y + height / 2;
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        boolean result = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down is accepted only inside the rotated box outline; otherwise it returns
                // false and nothing is tracked.
                result = containsPoint(x, y);
                if (result) {
                    lastX = x;
                    lastY = y;
                    moveDistance = 0;
                    tapping = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If a move arrives with no tracked position, it only becomes the baseline and
                // sends no offset.
                if (lastX != -1 && lastY != -1) {
                    float offsetX = x - lastX;
                    float offsetY = y - lastY;
                    if (actionListener != null)
                        actionListener.onMove(offsetX, offsetY, false);
                    lastX = x;
                    lastY = y;
                    if (tapping) {
                        // Travel adds up across moves. Offsets (8,5) then (6,3) give 13 and then
                        // 22, which is over 20, so the gesture stops counting as a tap.
                        moveDistance += (Math.abs(offsetX) + Math.abs(offsetY));
                        if (moveDistance > 20)
                            tapping = false;
                    }
                } else {
                    lastX = x;
                    lastY = y;
                    moveDistance = 0;
                    tapping = true;
                }
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                // Clears tracking. A tap reports onClick for the box; a drag instead gets a final
                // zero onMove with done=true.
                lastX = -1;
                lastY = -1;
                if (tapping) {
                    if (actionListener != null)
                        actionListener.onClick(TouchPlug.ShowLocation.box);
                } else {
                    if (actionListener != null)
                        actionListener.onMove(0, 0, true);
                }

                result = true;
                break;
            // All other actions, such as pointer changes, are claimed without changing state.
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Even-odd ray test. For each edge that spans the point's y, it flips the result when the
     * edge's x at that height lies left of the point. The half-open y check skips horizontal
     * edges, avoiding a zero divisor. In an unrotated 100×50 box at (50,25), the point (50,25)
     * crosses only the left edge, so it is inside.
     */
    public boolean containsPoint(float x, float y) {
        boolean result = false;
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            if ((corners[i].y < y && corners[j].y >= y || corners[j].y < y && corners[i].y >= y) &&
                    (corners[i].x + (y - corners[i].y) / (corners[j].y - corners[i].y) * (corners[j].x - corners[i].x) < x)) {
                result = !result;
            }
        }
        return result;
    }

    /**
     * center is updated before the corners because rotatePoint reads it. Each corner is first
     * placed on the upright box and then rotated by rotateDegree.
     */
    public void setBox(float width, float height, float centerX, float centerY, float rotateDegree) {
        this.width = width;
        this.height = height;
        this.rotation = rotateDegree;
        center.x = centerX;
        center.y = centerY;
        topLeft.x = centerX - width / 2;
        topLeft.y = centerY - height / 2;
        rotatePoint(topLeft, center, rotateDegree);
        topRight.x = center.x + width / 2;
        topRight.y = center.y - height / 2;
        rotatePoint(topRight, center, rotateDegree);
        bottomLeft.x = center.x - width / 2;
        bottomLeft.y = center.y + height / 2;
        rotatePoint(bottomLeft, center, rotateDegree);
        bottomRight.x = center.x + width / 2;
        bottomRight.y = center.y + height / 2;
        rotatePoint(bottomRight, center, rotateDegree);
    }
}
