/*
 * Turns touch events on one view into pan, pinch-scale and two-finger rotation callbacks for a
 * VariedListener. The constructor installs a touch listener that routes every event through
 * handleTouch. handleTouch first feeds the GestureDetector, where scroll deltas accumulate into
 * shiftX and shiftY, and the ScaleGestureDetector, where factors multiply into a clamped scale. It
 * then tracks pointer actions itself to report rotation angles. The rotating and longPressed flags
 * are shared by these paths: panning is suppressed while rotating, and a long press before the
 * second finger lands blocks rotation until the gesture ends. setTransform lets the owner
 * overwrite the accumulated values.
 */
package widget.guide;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * TouchGestureController is a controller to handle all the touch gestures
 */
public class TouchGestureController
{
    private View view = null;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * True from a second finger landing until a finger lifts or the gesture ends; while true,
     * scroll deltas are ignored and moves report rotation.
     */
    private volatile boolean rotating = false;

    /**
     * Set by a long press and cleared on the final up or cancel; while set, a second finger does
     * not start rotation.
     */
    private boolean longPressed = false;

    /**
     * Angle in degrees of the line between the first two pointers, taken when an extra finger went
     * down.
     */
    private float startAngle = 0.0f;

    /**
     * Accumulated pinch scale, kept between 0.2 and 5.0 in magnitude by onScale.
     */
    private float scale = 1.0f;
    /**
     * Accumulated pan offsets in pixels, built from scroll deltas.
     */
    private float shiftX = 0f;
    private float shiftY = 0f;

    private static final String TAG = "b";

    private VariedListener variedListener;
    /**
     * Limits on the magnitude of the accumulated scale, not on a single pinch step.
     */
    private static final float MAX_SCALE_DELTA = 5.0f;
    private static final float MIN_SCALE_DELTA = 0.2f;

    /**
     * Replaces any touch listener already set on view; both detectors are built with the view's
     * context.
     */
    public TouchGestureController(View view)
    {
        this.view = view;
        view.setOnTouchListener(touchListener);
        gestureDetector = new GestureDetector(this.view.getContext(), new ScrollGestureListener());
        scaleDetector = new ScaleGestureDetector(this.view.getContext(), scaleListener);
    }

    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private ScrollGestureListener()
        {

        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            // Recorded so handleTouch will not begin rotating if a second finger lands later in
            // this gesture.
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if (rotating)
            {
                // no panning while a two-finger rotation is in progress
                return true;
            }
            // distanceX/Y are previous minus current position, so subtracting adds the finger's
            // movement: dragging 15 px right gives distanceX -15, and shiftX grows by 15.
            shiftX -= distanceX;
            shiftY -= distanceY;
            if (variedListener != null)
            {
                variedListener.onShift(shiftX, shiftY);
            }

            return true;
        }
    }

    public interface VariedListener
    {
        void onRotate(int angle);

        void onRotateEnd(int angle);

        /**
         * onScale passes the accumulated scale as both arguments.
         */
        void onScale2(float scaleCurrent, float scaleBase);

        void onShift(float offsetX, float offsetY);
    }

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
            new ScaleGestureDetector.SimpleOnScaleGestureListener()
            {

                @Override
                public boolean onScale(ScaleGestureDetector scaleGestureDetector)
                {
                    float delta = scaleGestureDetector.getScaleFactor();
                    // Factors multiply, e.g. 4.5 × 1.2 = 5.4, which the check below clamps to 5.0;
                    // likewise 0.25 × 0.5 = 0.125 is raised to 0.2.
                    scale *= delta;
                    if (Math.abs(scale) >= MAX_SCALE_DELTA)
                    {
                        if (scale > 0)
                        {
                            scale = MAX_SCALE_DELTA;
                        }
                        else
                        {
                            scale = -MAX_SCALE_DELTA;
                        }
                    }
                    if (Math.abs(scale) <= MIN_SCALE_DELTA)
                    {
                        if (scale > 0)
                        {
                            scale = MIN_SCALE_DELTA;
                        }
                        else
                        {
                            scale = -MIN_SCALE_DELTA;
                        }
                    }
                    if (variedListener != null)
                    {
                        variedListener.onScale2(scale, scale);
                    }
                    //缩放
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector)
                {
                    //缩放的时候
                    return true;
                }
            };

    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return handleTouch(event);
        }
    };

    /**
     * Measures the angle of the vector from pointer 0 to pointer 1 with atan2, in degrees from
     * -180 to 180.
     */
    private float computeAngle(MotionEvent event)
    {
        try
        {
            double delta_x = (event.getX(1) - event.getX(0));
            double delta_y = (event.getY(1) - event.getY(0));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }
        catch (IllegalArgumentException exception)
        {
            // MotionEvent.getX(1) throws IllegalArgumentException when the event holds fewer than
            // two pointers, so 0 is returned instead.
            return 0;
        }
    }

    /**
     * Public so the owner can also pass events in directly. It always returns true so the view
     * keeps receiving the rest of the gesture.
     */
    public boolean handleTouch(MotionEvent event)
    {
        // Both detectors see every event first, so scroll and pinch callbacks run before the
        // rotation bookkeeping below for the same event.
        if (gestureDetector != null)
        {
            gestureDetector.onTouchEvent(event);
        }
        if (scaleDetector != null)
        {
            scaleDetector.onTouchEvent(event);
        }
        // ACTION_MASK drops the pointer index bits, so any extra finger going down or up matches
        // POINTER_DOWN or POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Each extra finger resets the reference angle, which is always measured between
                // pointers 0 and 1.
                startAngle = computeAngle(event);
                if (!longPressed)
                {
                    rotating = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotating)
                {
                    float endAngle = computeAngle(event);
                    // Reported as rotation truncated to int plus 360. For example, a start of 30°
                    // and a current angle of 10° give 20 and onRotate(380). Since each angle lies
                    // in -180..180, the value falls roughly between 0 and 720.
                    final float rotation = startAngle - endAngle;
                    //直接旋转
                    if (variedListener != null)
                    {
                        //限定范围
                        variedListener.onRotate((int) (rotation) + 360);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (variedListener != null)
                {
                    // Computed on the pointer-up event, which still contains the lifting finger,
                    // and reported whether or not rotation had begun.
                    float endAngle = computeAngle(event);
                    final float rotation = startAngle - endAngle;
                    if (variedListener != null)
                    {
                        //限定范围
                        variedListener.onRotateEnd((int) (rotation) + 360);
                    }
                }
                // Any finger lifting ends rotation, even if two or more fingers remain down.
                if (rotating)
                {
                    rotating = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The last finger leaving, or a cancel, clears both flags so the next gesture
                // starts fresh.
                longPressed = false;
                rotating = false;
                break;
        }
        return true;
    }

    public void setVariedListener(VariedListener variedListener)
    {
        this.variedListener = variedListener;
    }

    /**
     * Overwrites the accumulated values, so later pans and pinches continue from them: after
     * setTransform(2, 10, 0), a pinch factor of 1.1 makes scale 2.2.
     */
    public void setTransform(float scale, float shiftX, float shiftY)
    {
        this.scale = scale;
        this.shiftX = shiftX;
        this.shiftY = shiftY;
    }
}
