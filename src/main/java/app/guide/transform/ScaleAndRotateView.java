/*
 * Combines a BoxPlug outline with two BitmapHandlePlug handles into a scale-and-rotate control
 * that a host view drives. The handles are rotation at top-right and scale at bottom-right. The
 * host passes the layer's geometry to updateBox, calls draw to render and forwards touch events to
 * onTouchEvent. A down goes to the handles first and then to the box. The plug that accepts it
 * becomes activePlug and gets the later moves and the final up or cancel. Two-finger moves also
 * produce pinch scale and rotation directly from the pointer pair. All plug callbacks go through
 * one PlugListener into the ScaleRotateListener, with clicks mapped to onLocationChanged.
 */
package app.guide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import app.video.editor.tool.common.module.ModuleResource.Drawable2;

import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

/**
 * 缩放插件.<br>
 */
public class ScaleAndRotateView {

    private static final String TAG = "ScaleAndRotateView";
    private BoxPlug boxPlug;
    private BitmapHandlePlug rotatePlug;
    private BitmapHandlePlug scalePlug;

    /**
     * Handles keyed by their location. Only right_top and right_bottom are added, so lookups for
     * the other corners return null.
     */
    private ArrayMap<TouchPlug.ShowLocation, BitmapHandlePlug> plugs;
    /**
     * Distance between two fingers at the last pinch move. 0 means no reading yet, which
     * suppresses the first scale and rotation delta.
     */
    public double prevDistance;
    public double distance;
    public float prevAngle;
    public float angle;
    private TouchPlug.PlugListener plugListener;
    /**
     * The plug that accepted the current gesture's down. It receives moves and the closing event,
     * and is null between gestures.
     */
    private TouchPlug activePlug;
    private ScaleRotateListener listener;

    /**
     * The boolean on onMove receives the plug's done flag: true only on the final call of a drag.
     */
    public interface ScaleRotateListener {
        void onMove(float offsetX, float offsetY, boolean isClick);

        void onScale(float ratio, boolean doubleTouchDone);

        void onRotate(float degree, boolean doubleTouchDone);

        void onLocationChanged(TouchPlug.ShowLocation location);
    }

    public ScaleAndRotateView(Context context, ScaleRotateListener listener) {
        plugs = new ArrayMap<>();
        this.listener = listener;

        boxPlug = new BoxPlug(context);
        // Adapter that relays every plug callback to the outer listener and tolerates a null
        // listener.
        plugListener = new TouchPlug.PlugListener() {
            @Override
            public void onMove(float offsetX, float offsetY, boolean doubleTouchDone) {
                if (listener != null)
                    listener.onMove(offsetX, offsetY, doubleTouchDone);
            }

            @Override
            public void onScale(float ratio, boolean doubleTouchDone) {
                if (listener != null)
                    listener.onScale(ratio, doubleTouchDone);
            }

            @Override
            public void onRotate(float diff, boolean doubleTouchDone) {
                if (listener != null)
                    listener.onRotate(diff, doubleTouchDone);
            }

            @Override
            public void onClick(TouchPlug.ShowLocation location) {
                // A click from any plug is reported as a location change, naming the box or the
                // handle corner that was tapped.
                if (listener != null)
                    listener.onLocationChanged(location);
            }
        };
        boxPlug.setActionListener(plugListener);
        // If a resource fails to decode to a bitmap, the BitmapHandlePlug constructor throws
        // IllegalArgumentException.
        Bitmap rotateBmp = BitmapFactory.decodeResource(context.getResources(), Drawable2.vid_edit_fake_layer_rotate);
        Bitmap scaleBmp = BitmapFactory.decodeResource(context.getResources(), Drawable2.vid_edit_fake_layer_scale);

        rotatePlug = new BitmapHandlePlug(rotateBmp, TouchPlug.ShowLocation.right_top, TouchPlug.TouchType.Rotation);
        scalePlug = new BitmapHandlePlug(scaleBmp, TouchPlug.ShowLocation.right_bottom, TouchPlug.TouchType.Scale);
        rotatePlug.setActionListener(plugListener);
        scalePlug.setActionListener(plugListener);
        plugs.put(rotatePlug.location, rotatePlug);
        plugs.put(scalePlug.location, scalePlug);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0. It returns 0 unless exactly two
     * pointers are down.
     */
    private float angleBetween(MotionEvent event) {
        float result = 0;
        if (event.getPointerCount() == 2) {
            double v = event.getX(0) - event.getX(1);
            double v1 = event.getY(0) - event.getY(1);
            result = (float) Math.toDegrees(Math.atan2(v1, v));
        }
        return result;
    }

    /**
     * 额外同步plug.
     */
    private void syncPlugs() {
        // Copies each corner's coordinates into the matching handle's position, so it has to run
        // before every draw. The handle's center is set to the box's own center object, so later
        // setBox changes to the center are seen directly.
        BitmapHandlePlug leftTopPlug = plugs.get(TouchPlug.ShowLocation.left_top);
        if (leftTopPlug != null) {
            leftTopPlug.position.x = boxPlug.topLeft.x;
            leftTopPlug.position.y = boxPlug.topLeft.y;
            leftTopPlug.center = boxPlug.center;
        }


        BitmapHandlePlug rightPlug = plugs.get(TouchPlug.ShowLocation.right_top);
        if (rightPlug != null) {
            rightPlug.position.x = boxPlug.topRight.x;
            rightPlug.position.y = boxPlug.topRight.y;
            rightPlug.center = boxPlug.center;
        }
        BitmapHandlePlug leftBottomPlug = plugs.get(TouchPlug.ShowLocation.left_bottom);
        if (leftBottomPlug != null) {
            leftBottomPlug.position.x = boxPlug.bottomLeft.x;
            leftBottomPlug.position.y = boxPlug.bottomLeft.y;
            leftBottomPlug.center = boxPlug.center;
        }

        BitmapHandlePlug rightBottomPlug = plugs.get(TouchPlug.ShowLocation.right_bottom);
        if (rightBottomPlug != null) {
            rightBottomPlug.position.x = boxPlug.bottomRight.x;
            rightBottomPlug.position.y = boxPlug.bottomRight.y;
            rightBottomPlug.center = boxPlug.center;
        }
    }

    /**
     * Distance between the two pointers, or 0 unless exactly two are down.
     */
    private double distanceBetween(MotionEvent event) {
        double result = 0;
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            result = Math.sqrt(x * x + y * y);
        }
        return result;
    }

    public void draw(@NonNull Canvas canvas) {
        // Syncing first keeps the handles on the current corners. The box is drawn before the
        // handles so the handle bitmaps sit on top.
        syncPlugs();
        boxPlug.draw(canvas);
        for (TouchPlug.ShowLocation location : TouchPlug.ShowLocation.values()) {
            BitmapHandlePlug touchPlug = plugs.get(location);
            if (touchPlug != null)
                touchPlug.draw(canvas);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean plugHit = false;
                // The loop does not stop at the first hit. Every handle sees the down, and if
                // several hit, the last one in enum order becomes active.
                for (TouchPlug.ShowLocation location : TouchPlug.ShowLocation.values()) {
                    BitmapHandlePlug touchPlug = plugs.get(location);
                    if (touchPlug != null && touchPlug.onTouch(event)) {
                        plugHit = true;
                        activePlug = touchPlug;
                    }
                }
                // The box is tried only when no handle claimed the down. The return value tells
                // the host whether this control takes the gesture.
                if (!plugHit) {
                    boolean boxHit = boxPlug.onTouch(event);
                    if (boxHit)
                        activePlug = boxPlug;
                    return boxHit;
                }
                return plugHit;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 2) {
                    distance = distanceBetween(event);
                    // Captured before prevDistance is overwritten, so the rotation step below
                    // checks the same previous reading as the scale step.
                    boolean hadReading = prevDistance > 0;
                    // Pinch scale is the ratio of successive finger distances. Going from 200 to
                    // 220 reports 1.1.
                    if (distance > 0 && prevDistance > 0) {
                        plugListener.onScale((float) (distance / prevDistance), false);
                    }
                    prevDistance = distance;
                    angle = angleBetween(event);
                    // A rotation delta is sent only when there are two readings, wrapped into
                    // -180..180.
                    if (hadReading && distance > 0) {
                        // For example, a previous angle of 170 and a current one of -175 give
                        // -345, which becomes +15.
                        float diff = angle - prevAngle;
                        if (diff > 180) diff -= 360;
                        else if (diff < -180) diff += 360;
                        plugListener.onRotate(diff, false);
                    }
                    prevAngle = angle;
                }
                // The active plug also gets the move, so a two-finger drag on the box can report
                // onMove alongside the pinch deltas.
                if (activePlug != null)
                    activePlug.onTouch(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A change in the finger set clears both baselines, so the next two-finger move
                // sets a new baseline instead of jumping.
                prevDistance = 0;
                prevAngle = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The active plug gets the closing event so it can send its done callbacks. Then
                // all gesture state is cleared for the next down.
                if (activePlug != null)
                    activePlug.onTouch(event);
                activePlug = null;
                distance = 0;
                prevDistance = 0;
                angle = 0;
                prevAngle = 0;
                break;
        }
        // Every action except ACTION_DOWN returns false, whether or not a plug handled it.
        return false;
    }

    /**
     * 同步Box数据.
     */
    public void updateBox(int width, int height, int centerX, int centerY, int rotateDegree) {
        // Integer geometry is widened to float. rotateDegree is in degrees, and the change shows
        // on the next draw through syncPlugs.
        boxPlug.setBox(width, height, centerX, centerY, rotateDegree);
    }
}
