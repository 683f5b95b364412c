/*
 * Turns touches on the camera view into gestures for a TouchListener, with the behavior chosen by
 * the current Mode. In Normal mode a one-finger touch starts as a click and may become a
 * horizontal slide between whole indices or, while the exposure indicator shows, a vertical
 * exposure drag; two fingers pinch to zoom. Doodle and FreezeClick modes record finger paths as
 * points scaled to 0..10000 and hand the growing list to the listener. One shared ValueAnimator
 * eases the fractional index onto a whole index after a slide or setIndex, reporting progress on
 * each frame. The inner ExposureIndicator draws a ring and a bar with an icon, fades in on showAt
 * and hides itself one second after the last activity.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewConfigurationCompat;

import app.utils.AspectRatioUtils;
import app.video.module.tool.camera.record.CameraResources;

import java.util.LinkedList;

public class CameraTouchView extends View {

    private static final String TAG = "CameraTouchView";
    /**
     * Minimum fling speed in dp per second; init multiplies it by screen density, so at density 3
     * a fling must exceed 1200 px/s.
     */
    private static final int FLING_VELOCITY_DP = 400;
    /**
     * Pixels a FreezeClick finger may move from its down point and still count as a tap rather
     * than a drag.
     */
    private static final int TOUCH_SLOP = 3;

    /**
     * Runs from 0 to 1 over 200 ms; each frame moves currentIndex linearly from animStartIndex
     * toward animEndIndex.
     */
    private ValueAnimator indexAnimator;

    private ExposureIndicator exposureIndicator = new ExposureIndicator();
    private TouchListener listener;

    /**
     * touch down 的时间
     */
    private long downTime;

    /**
     * 最后一次点击的时间，用来判断是否双击
     */
    private long lastClickTime;

    /**
     * Path of the current Doodle or FreezeClick gesture; each down makes a new list, and the same
     * list object goes to the listener on every change.
     */
    private LinkedList<Point> points;

    private float downX;
    private float downY;

    /**
     * Normal-mode gesture state; set on down, possibly changed by moves, and ACTION_UP acts on
     * whatever it holds then.
     */
    private State state;

    /**
     * True from the start of the fade-in until hide runs; only while it is true can a vertical
     * drag turn into an exposure change.
     */
    private boolean exposureShowing;

    private int minFlingVelocity;

    private int maxFlingVelocity;

    /**
     * Index the current slide started from, or -1 after setIndex; it decides how slide progress is
     * reported.
     */
    private float downIndex = -1;

    /**
     * Fractional position kept in [0, maxIndex] while sliding; the whole part is the index and the
     * fraction is how far toward the next one.
     */
    private float currentIndex = 0;

    private int maxIndex = 5;

    private float animStartIndex = 0;

    private float animEndIndex = 0;

    private Mode mode = Mode.Normal;

    /**
     * Previous move position; -1 means moves only record the position until one has been seen.
     */
    private float lastX = -1;
    private float lastY = -1;

    private float pressX = -1;
    private float pressY = -1;

    /**
     * Zoom percent kept in [1, 100] while pinching; setZoomValue stores a value without clamping.
     */
    private int zoomValue = 0;

    private int startZoomValueInt = 0;

    /**
     * Distance between the two fingers when the pinch started.
     */
    private float startSpan = -1;

    /**
     * Sums of absolute per-move deltas since down, so a path that wanders and returns to its start
     * still adds up.
     */
    private float totalDeltaX;
    private float totalDeltaY;

    /**
     * Scaled paging touch slop, compared with totalDeltaX and totalDeltaY to leave Click state.
     */
    private float touchSlop;

    private VelocityTracker velocityTracker;



    public CameraTouchView(Context context) {
        super(context);
        init();

    }

    public CameraTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public CameraTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * NONE or DRAG for the current FreezeClick gesture; reset on each down.
     */
    private int dragState = -1;

    /**
     * Records a doodle: down starts a new list, each move and up append one scaled point, and up
     * or cancel ends it. A point holds x*10000/width, so x = 540 on a 1080-wide view gives 5000.
     * Always returns true so the view keeps getting the rest of the gesture.
     */
    private boolean onDoodleTouch(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        int action = e.getActionMasked();
        // 坐标按 view 尺寸归一化到 [0, 10000]
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                points = new LinkedList<Point>();
                points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                if (listener != null) {
                    listener.onDoodleStart(points);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // Appends to the list made at down; the listener gets the whole path so far each
                // time.
                points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                if (listener != null) {
                    listener.onDoodleMove(points);
                }
                break;

            case MotionEvent.ACTION_UP:
                points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onDoodleEnd(points);
                }
                break;
        }
        return true;
    }

    /**
     * Tracks a FreezeClick gesture: a path is recorded only while listener.isFreezeEnabled() is
     * true, and on up the listener hears onFreezeEnd when the gesture stayed a tap.
     */
    private boolean onFreezeClickTouch(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragState = NONE;
                downX = x;
                downY = y;
                if (listener.isFreezeEnabled()) {
                    points = new LinkedList<Point>();
                    points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                    if (listener != null) {
                        listener.onFreezePathChanged(points);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (listener.isFreezeEnabled()) {
                    float newX = e.getX();
                    float newY = e.getY();
                    // Straight-line distance from the down point, not path length; a move 3 px
                    // right and 4 px down gives 5, over TOUCH_SLOP, and DRAG then stays set even
                    // if the finger comes back.
                    double distance = Math.sqrt(Math.pow(downX - newX, 2) + Math.pow(downY - newY, 2));
                    if (distance > TOUCH_SLOP) {
                        dragState = DRAG;
                    }
                    points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                    if (listener != null) {
                        listener.onFreezePathChanged(points);
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (listener.isFreezeEnabled()) {
                    points.add(new Point((int) (x * 10000f / getWidth()), (int) y * 10000 / getHeight()));
                }
                // onFreezeEnd is not tied to isFreezeEnabled; it fires for any gesture that never
                // left the slop.
                if (listener != null && dragState != DRAG) {
                    listener.onFreezeEnd();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // After up has added its last point, the full path is sent once more; cancel sends
                // the path as it stands.
                if (listener.isFreezeEnabled() && listener != null && points != null && points.size() > 0) {
                    listener.onFreezePathChanged(points);
                }
                break;
        }
        return true;
    }

    private static final int DRAG = 0x02;
    private static final int NONE = 0x00;

    /**
     * Euclidean distance worked out in double and narrowed to float; used for the pinch span.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        double d1 = x1 - x2;
        double d2 = y1 - y2;
        return (float) Math.sqrt(d1 * d1 + d2 * d2);
    }

    /**
     * Called from every constructor: reads the touch and fling thresholds and builds the index
     * animator and its listeners once for the life of the view.
     */
    private void init() {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        float density = getContext().getResources().getDisplayMetrics().density;
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration);
        minFlingVelocity = (int) (FLING_VELOCITY_DP * density);
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        indexAnimator = ValueAnimator.ofFloat(0f, 1f);
        indexAnimator.setDuration(200);
        // The target index is reported when settling begins, not when it ends, and is skipped when
        // a slide settles back on the index it started from; after setIndex downIndex is -1, so
        // any target is reported.
        indexAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                if (downIndex != animEndIndex && listener != null) {
                    listener.onIndexSettled((int) animEndIndex);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });

        indexAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Linear blend: start 1.3, end 2 and value 0.5 give currentIndex 1.65.
                currentIndex = animStartIndex + value * (animEndIndex - animStartIndex);
                if (listener != null) {
                    // After setIndex the progress is the raw animator fraction, with from and to
                    // the start and end truncated to int.
                    if (downIndex == -1) {
                        listener.onIndexSlide(value, (int) animStartIndex, (int) animEndIndex);
                    } else {
                        // While a slide settles, progress is the distance from downIndex and to is
                        // the neighbor on the side currentIndex lies: downIndex 2 and currentIndex
                        // 1.6 give progress 0.4, from 2, to 1.
                        int from = (int) downIndex;
                        float progress = Math.abs(currentIndex - downIndex);
                        int to = from;
                        if (currentIndex < downIndex) {
                            to = (int) (downIndex - 1);
                        } else if (currentIndex > downIndex) {
                            to = (int) (downIndex + 1);
                        }


                        listener.onIndexSlide(progress, from, to);
                    }
                }
            }
        });

    }

    /**
     * Normal-mode gesture machine: down picks Click or Zoom, or resumes Slide when a settle is
     * running; moves can turn Click into Slide or Exposure and update the active state; up
     * finishes it. The VelocityTracker is made on first use and fed every event so up can measure
     * a fling.
     */
    private boolean onNormalTouch(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        if (velocityTracker == null) {
            // Retrieve a new VelocityTracker object to watch the velocity of a motion.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);

        int action = e.getActionMasked();
        switch (action) {
            // A second finger going down also lands here, so the pointer count tells a one-finger
            // touch from a pinch.
            case MotionEvent.ACTION_POINTER_1_DOWN:
            case MotionEvent.ACTION_DOWN: {
                // Touching during a settle cancels it and slides from its target, so the page can
                // be grabbed mid-animation; lastX is still -1 here, so the first move only records
                // the position.
                if (indexAnimator.isRunning()) {
                    indexAnimator.cancel();
                    state = State.Slide;
                    downIndex = animEndIndex;
                    break;
                }

                if (e.getPointerCount() == 1) {
                    lastX = x;
                    lastY = y;
                    pressX = x;
                    pressY = y;
                    totalDeltaX = 0;
                    totalDeltaY = 0;
                    downTime = System.currentTimeMillis();
                    state = State.Click;
                } else if (e.getPointerCount() == 2) {
                    float zoomX = e.getX(0);
                    // Pinch baseline: later moves compare the span against this and add the change
                    // to startZoomValueInt.
                    startSpan = distance(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    startZoomValueInt = zoomValue;

                    downTime = System.currentTimeMillis();
                    state = State.Zoom;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Moves before a position is known only record it, so no delta is computed from a
                // stale point.
                if (lastX != -1 && lastY != -1) {
                    float deltaX = x - lastX;
                    float deltaY = y - lastY;

                    switch (state) {
                        case Slide: {
                            // Dragging one full view width moves one index, and dragging right
                            // lowers it: width 1000 and deltaX +250 take 2.0 to 1.75, then clamped
                            // to [0, maxIndex].
                            currentIndex = currentIndex - (deltaX / getWidth());
                            currentIndex = currentIndex < 0 ? 0 : currentIndex;
                            currentIndex = currentIndex > maxIndex ? maxIndex : currentIndex;
                            if (listener != null) {
                                int from = (int) downIndex;
                                float progress = Math.abs(currentIndex - downIndex);
                                int to = from;
                                if (currentIndex < downIndex) {
                                    to = (int) (downIndex - 1);
                                } else if (currentIndex > downIndex) {
                                    to = (int) (downIndex + 1);
                                }


                                listener.onIndexSlide(progress, from, to);
                            }
                            break;
                        }

                        case Click:
                            totalDeltaX = totalDeltaX + Math.abs(deltaX);
                            totalDeltaY = totalDeltaY + Math.abs(deltaY);

                            // While the indicator shows, vertical travel past slop wins and starts
                            // an exposure drag; otherwise horizontal travel past slop starts a
                            // slide, remembering the index it began from.
                            if (exposureShowing && totalDeltaY > touchSlop) {
                                state = State.Exposure;
                            } else if (totalDeltaX > touchSlop) {
                                state = State.Slide;
                                downIndex = currentIndex;
                            }
                            break;

                        case Exposure:
                            // Each move keeps the indicator up for another second; dragging down
                            // lowers the value by deltaY/10, so 100 px down takes 60 to 50, then
                            // clamped to [0, 100].
                            exposureIndicator.rescheduleHide();
                            exposureIndicator.decreaseExposureValue(deltaY / 10);
                            exposureIndicator.exposureValue = exposureIndicator.exposureValue > 100 ? 100 : exposureIndicator.exposureValue;
                            exposureIndicator.exposureValue = exposureIndicator.exposureValue < 0 ? 0 : exposureIndicator.exposureValue;
                            invalidate();
                            if (listener != null) {
                                listener.onExposureChanged(exposureIndicator.exposureValue, false);
                            }
                            break;
                        case Zoom:
                            if (e.getPointerCount() == 2) {
                                float currentSpan = distance(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                                // Span change as a share of width, times 80, is added to the
                                // starting percent: width 1000, start 20 and a span 500 px wider
                                // give 20 + 0.5*100*0.8 = 60, then clamped to [1, 100].
                                int yy = (int) (startZoomValueInt + ((currentSpan - startSpan) / getWidth()) * 100 * 0.8f);
                                zoomValue = yy < 1 ? 1 : yy;
                                zoomValue = zoomValue > 100 ? 100 : zoomValue;
                                if (listener != null) {
                                    listener.onZoomChanged(zoomValue, false);
                                }
                            }

                            break;
                    }
                }

                lastX = x;
                lastY = y;
            }
            break;

            case MotionEvent.ACTION_UP: {
                switch (state) {
                    case Click: {
                        // Time since the previous click's up; under 200 ms makes a double click.
                        // lastClickTime is updated either way, so a third quick tap also counts as
                        // a double click.
                        long interval = System.currentTimeMillis() - lastClickTime;
                        lastClickTime = System.currentTimeMillis();
                        if (interval < 200) {
                            if (listener != null) {
                                listener.onDoubleClick(x, y);
                            }
                        } else {
                            if (listener != null) {
                                listener.onSingleClick(x, y);
                            }
                        }
                        break;
                    }

                    case Slide: {
                        VelocityTracker velocityTracker1 = velocityTracker;

                        // Velocity is in px per second and capped at maxFlingVelocity; only the
                        // first pointer's x speed is used.
                        velocityTracker1.computeCurrentVelocity(1000, maxFlingVelocity);

                        int initialXVelocity = (int) VelocityTrackerCompat.getXVelocity(
                                velocityTracker1, e.getPointerId(0));

                        // A fling settles in its own direction: positive x speed (finger moving
                        // right, index falling) goes to the floor, negative to the ceiling, and
                        // none starts at the matching end of the range.
                        if (Math.abs(initialXVelocity) > minFlingVelocity) {
                            if (initialXVelocity > 0) {
                                if (currentIndex > 0) {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.floor(currentIndex);
                                    indexAnimator.start();
                                }

                            } else {
                                if (currentIndex < maxIndex) {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.ceil(currentIndex);
                                    indexAnimator.start();
                                }
                            }
                        } else {
                            // Without a fling, a drag of more than half an index finishes the
                            // move, otherwise it snaps back: from downIndex 2, 2.7 settles on 3
                            // and 2.3 settles on 2.
                            float deltaIndex = currentIndex - downIndex;
                            if (Math.abs(deltaIndex) > .5) {
                                if (deltaIndex < 0) {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.floor(currentIndex);
                                    indexAnimator.start();
                                } else {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.ceil(currentIndex);
                                    indexAnimator.start();
                                }
                            } else {
                                if (deltaIndex < 0) {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.ceil(currentIndex);
                                    indexAnimator.start();
                                } else {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.floor(currentIndex);
                                    indexAnimator.start();
                                }
                            }

                        }
                        break;
                    }
                    // Moves send exposure and zoom with settled false; lifting the finger sends
                    // the final value once with settled true.
                    case Exposure:

                        if (listener != null) {
                            listener.onExposureChanged(exposureIndicator.exposureValue, true);
                        }

                        break;

                    case Zoom:
                        if (listener != null) {
                            listener.onZoomChanged(zoomValue, true);
                        }
                        break;
                }

                // Marks the gesture over so later moves without a down are not turned into deltas.
                lastX = -1;
                lastY = -1;

            }
            break;
        }
        return true;
    }

    /**
     * Shows the indicator centered on the given view point.
     */
    public void showExposureAt(float x, float y) {
        exposureIndicator.showAt(x, y);
    }

    public void hideExposure() {
        exposureIndicator.hide();
    }

    /**
     * Draws only the exposure indicator; when hidden its paints are fully transparent, so nothing
     * shows.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        exposureIndicator.draw(canvas);
    }

    /**
     * Sends the event to the handler for the current mode; any mode without one, such as Click,
     * takes the event and does nothing. Always returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (mode) {
            case Normal:
                return onNormalTouch(e);

            case Doodle:
                return onDoodleTouch(e);

            case FreezeClick:
                return onFreezeClickTouch(e);
        }
        return true;
    }

    /**
     * The indicator clamps the value to [0, 100] and redraws.
     */
    public void setExposure(int exposure) {
        exposureIndicator.setExposure2(exposure);
    }

    /**
     * Animates from the current fractional position to toIndex; downIndex -1 makes each frame
     * report the raw fraction and makes the start always report the target. A running animation is
     * cancelled first so the new one starts from where the index is now.
     */
    public void setIndex(int toIndex) {
        downIndex = -1;
        animStartIndex = currentIndex;
        animEndIndex = toIndex;

        if (indexAnimator.isRunning()) {
            indexAnimator.cancel();
        }

        indexAnimator.start();

    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Upper bound for sliding and flinging.
     */
    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setZoomValue(int zoomValue) {
        this.zoomValue = zoomValue;
    }

    /**
     * Chosen by setMode; onTouchEvent picks a handler from it.
     */
    public enum Mode {
        Normal,
        Doodle,
        Click,
        FreezeClick,
    }

    /**
     * Stages of a Normal-mode gesture held in state.
     */
    public enum State {
        Click,
        Slide,
        Zoom,
        Exposure
    }

    /**
     * Receives every gesture this view finds; callbacks with a settled flag get false while the
     * finger moves and true once it lifts.
     */
    public interface TouchListener {
        void onSingleClick(float x, float y);

        void onDoubleClick(float x, float y);

        void onIndexSettled(int index);

        void onIndexSlide(float progress, int fromIndex, int toIndex);

        void onZoomChanged(int percent, boolean settled);

        /**
         * @param percent [0 - 100]
         */
        void onExposureChanged(float percent, boolean settled);

        /**
         * Asked on each FreezeClick event; while it returns false no path is recorded.
         */
        boolean isFreezeEnabled();

        /**
         * Gets the same list object each time, which keeps growing for the rest of the gesture.
         */
        void onFreezePathChanged(LinkedList<Point> points);

        void onFreezeEnd();

        void onDoodleStart(LinkedList<Point> points);

        void onDoodleMove(LinkedList<Point> points);

        void onDoodleEnd(LinkedList<Point> points);
    }

    /**
     * Draws the exposure control around a point: two rings, two bar segments and an icon between
     * them whose height follows exposureValue. Visibility is set through paint alpha together with
     * exposureShowing.
     */
    public class ExposureIndicator {

        private Bitmap icon;
        public ValueAnimator fadeAnimator;
        /**
         * Posts hideRunnable on the thread that built the view.
         */
        private Handler handler = new Handler();
        private int hideFlag = 0;

        /**
         * Removing the pending hide before posting means only the latest call counts, so hiding
         * happens 1000 ms after the last one.
         */
        private void rescheduleHide() {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 1000);
        }

        /**
         * Range 0 to 100; 50 puts the icon at the middle of the bar.
         */
        private float exposureValue = 50;
        private float indicatorX;

        private float indicatorY;
        private int barHeight;
        private int tipOffset;
        private int innerTargetSize;

        /**
         * 外框尺寸
         */
        private int outerSize;

        private int edgeMargin;

        private int innerSize;

        private Paint outerPaint;
        private Paint innerPaint;
        private Paint fillPaint;

        private int offsetX;
        private int gap;
        private int travelDistance;
        private int iconHeight;
        private int sizeStep;
        private RectF rect;
        private int iconWidth;

        /**
         * Sets up three white paints and turns the dp sizes into pixels; the fill starts fully
         * transparent.
         */
        private ExposureIndicator() {
            outerPaint = new Paint();
            outerPaint.setAntiAlias(true);
            outerPaint.setColor(Color.WHITE);
            outerPaint.setStyle(Paint.Style.STROKE);
            outerPaint.setStrokeWidth(3);

            innerPaint = new Paint();
            innerPaint.setAntiAlias(true);
            innerPaint.setColor(Color.WHITE);
            innerPaint.setStyle(Paint.Style.STROKE);
            innerPaint.setStrokeWidth(3);

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setAlpha(0);

            barHeight = AspectRatioUtils.dpToPx(getContext(), 100);
            edgeMargin = AspectRatioUtils.dpToPx(getContext(), 70);
            innerTargetSize = AspectRatioUtils.dpToPx(getContext(), 60);
            tipOffset = AspectRatioUtils.dpToPx(getContext(), 30);
            sizeStep = AspectRatioUtils.dpToPx(getContext(), 10);
            gap = AspectRatioUtils.dpToPx(getContext(), 2);
            offsetX = AspectRatioUtils.dpToPx(getContext(), 48);
            rect = new RectF();
        }

        /**
         * The icon is decoded on the first draw; travelDistance is half the bar minus half the
         * icon, so the icon stays on the bar. The bar sits to the right of the point unless the
         * point is within edgeMargin of the right edge. Icon center is indicatorY + (50 -
         * value)/50 * travelDistance: with a 300 px bar and 60 px icon, travel is 120, and value
         * 75 puts the icon 60 px above the point. The upper segment runs from the bar top to a gap
         * above the icon, the lower from a gap below it to the bar bottom.
         */
        public void draw(Canvas canvas) {
            if (icon == null) {
                icon = BitmapFactory.decodeResource(getResources(), CameraResources.drawable.vid_camera_exposure);
                if (icon != null && !icon.isRecycled()) {
                    iconWidth = icon.getWidth();
                    iconHeight = icon.getHeight();
                    travelDistance = barHeight / 2 - iconHeight / 2;
                }

            }
            // outerSize and innerSize are diameters set by the fade animation.
            canvas.drawCircle(indicatorX, indicatorY, outerSize / 2, outerPaint);
            canvas.drawCircle(indicatorX, indicatorY, innerSize / 2, innerPaint);
            boolean isRight = indicatorX <= getWidth() - edgeMargin;
            rect.left = isRight ? indicatorX + offsetX : indicatorX - offsetX - gap;
            rect.right = isRight ? indicatorX + offsetX + gap : indicatorX - offsetX;
            rect.top = indicatorY - barHeight / 2;
            rect.bottom = indicatorY + (50 - exposureValue) / 50 * travelDistance - iconHeight / 2 - gap;
            canvas.drawRoundRect(rect, gap / 2, gap / 2, fillPaint);

            rect.left = isRight ? indicatorX + offsetX : indicatorX - offsetX - gap;
            rect.right = isRight ? indicatorX + offsetX + gap : indicatorX - offsetX;
            rect.top = indicatorY + (50 - exposureValue) / 50 * travelDistance + iconHeight / 2 + gap;
            rect.bottom = indicatorY + barHeight / 2;
            canvas.drawRoundRect(rect, gap / 2, gap / 2, fillPaint);

            if (icon != null && !icon.isRecycled()) {
                canvas.drawBitmap(icon,
                        (isRight ? indicatorX + offsetX + gap / 2 : indicatorX - offsetX - gap / 2) - iconWidth / 2,
                        indicatorY + (50 - exposureValue) / 50 * travelDistance - iconHeight / 2,
                        fillPaint);
            }


        }

        /**
         * Clamps to [0, 100] and redraws.
         */
        public void setExposure2(float exposure) {
            exposureValue = exposure;
            exposureValue = exposureValue > 100 ? 100 : exposureValue;
            exposureValue = exposureValue < 0 ? 0 : exposureValue;
            invalidate();
        }

        /**
         * A new showAt cancels the previous fade, and that cancel reschedules the hide. Over 100
         * ms the value goes 0 to 100: the outer diameter shrinks from 100 dp by 30 dp to 70 dp,
         * the inner from 70 dp by 10 dp to 60 dp, and alphas rise, the outer ring only to 77 of
         * 255.
         */
        public void showAt(float x, float y) {
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }

            indicatorX = x;
            indicatorY = y;

            fadeAnimator = ValueAnimator.ofFloat(0, 100);
            fadeAnimator.setDuration(100);
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (value < 100) {

                        outerSize = (int) (barHeight - (tipOffset * value / 100));
                        innerSize = (int) (edgeMargin - ((sizeStep) * value / 100));
                        innerPaint.setAlpha((int) (value * 255f / 100f));
                        outerPaint.setAlpha((int) (value * 77f / 100f));
                        fillPaint.setAlpha((int) (value * 255f / 100f));
                    } else {
                        outerSize = edgeMargin;
                        innerSize = innerTargetSize;
                    }
                    invalidate();
                }
            });
            fadeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Resets to starting sizes with transparent paints and marks the indicator
                    // shown, so vertical drags can change exposure from this point on.
                    exposureShowing = true;
                    outerSize = barHeight;
                    innerSize = edgeMargin;
                    innerPaint.setAlpha(0);
                    outerPaint.setAlpha(0);
                    fillPaint.setAlpha(0);
                    invalidate();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once faded in, the indicator hides one second later unless exposure drags
                    // push it back.
                    rescheduleHide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    rescheduleHide();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            fadeAnimator.start();
        }

        /**
         * Posted by rescheduleHide so the indicator hides after a delay.
         */
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        /**
         * 立刻隐藏曝光指示
         */
        public void hide() {
            // Only the flag and alphas change; position and sizes stay as they were until the next
            // showAt.
            exposureShowing = false;
            innerPaint.setAlpha(0);
            outerPaint.setAlpha(0);
            fillPaint.setAlpha(0);
            invalidate();
        }

        /**
         * No clamping here; the exposure drag in onNormalTouch clamps right after calling this.
         */
        public void decreaseExposureValue(float delta) {
            exposureValue = exposureValue - delta;

        }
    }

}
