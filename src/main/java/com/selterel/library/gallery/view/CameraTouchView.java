/*
 * Turns touches on a view into GestureListener callbacks and draws an exposure indicator. In
 * Normal mode a touch starts as Click. It becomes Slide after horizontal travel past the paging
 * touch slop, Exposure after vertical travel while the overlay is showing, or Zoom when a second
 * finger lands. Sliding moves a fractional currentIndex within 0..maxIndex, and on release
 * indexAnimator snaps it to a whole index, reporting progress through onSlideChanged and the
 * target through onIndexChanged. Doodle mode collects strokes as normalized points, and onDraw
 * renders the state held by the single ExposureOverlay.
 */
package com.selterel.library.gallery.view;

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

import common.resources.gallery.camera.R;
import app.utils.AspectRatioUtils;

import java.util.LinkedList;

public class CameraTouchView extends View {

    /**
     * Fling speed threshold in dp per second. init multiplies it by the screen density into
     * minFlingDistance, which ACTION_UP compares with the tracker velocity in pixels per second.
     */
    private static final int SWIPE_THRESHOLD_DP = 400;
    private static final String LOG_TAG = CameraTouchView.class.getSimpleName();
    /**
     * Fractional page position. For example, 2.3 means 30% of the way from index 2 to index 3.
     */
    private float currentIndex = 0;
    /**
     * Index at which the current drag started. The value -1, set by setIndex, makes the update
     * listener report the animator's own start and end instead of the drag's neighbouring pair.
     */
    private float slideStartIndex = -1;
    private int maxIndex = 5;
    /**
     * Endpoints of indexAnimator; the update listener interpolates currentIndex between them.
     */
    private float animStartIndex = 0;
    private float animEndIndex = 0;
    /**
     * Holds the density-scaled fling speed threshold in px/s, despite the name.
     */
    private int minFlingDistance;
    private int maxFlingVelocity;
    private @Nullable
    GestureListener listener;
    private State state;
    private float verticalMove;
    private float horizontalMove;
    private float touchSlop;
    private ValueAnimator indexAnimator;
    /**
     * The value -1 means there is no previous position. ACTION_MOVE skips the delta while either
     * is -1 and then records the position, so the first move after a reset only primes them.
     */
    private float lastX = -1, lastY = -1;
    private long downTime;
    /**
     * Time of the previous Click release. The gap from it to the next release decides between tap
     * and long press.
     */
    private long lastClickTime;

    private Mode mode = Mode.Normal;

    /**
     * Finger spacing when a two-finger gesture starts. Together with startZoomValue it is the base
     * of the pinch formula.
     */
    private float startZoomDistance = -1;
    /**
     * Current zoom, clamped to 1..100 while pinching. setZoomValue can set it from outside without
     * clamping.
     */
    private int zoomValue = 0;
    private int startZoomValue = 0;

    /**
     * Created on the first Normal-mode event and fed every event after that, so ACTION_UP can read
     * the release speed.
     */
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
     * Reads the density-scaled thresholds and builds the one indexAnimator that every snap reuses.
     * Its value runs from 0 to 1 over 200 ms and is a proportion, not an index.
     */
    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        float density = getContext().getResources().getDisplayMetrics().density;
        // Paging touch slop is the distance a finger must travel before a Click turns into a Slide
        // or an Exposure.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        // For example, at density 3 this gives 1200 px/s.
        minFlingDistance = (int) (SWIPE_THRESHOLD_DP * density);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        indexAnimator = ValueAnimator.ofFloat(0, 1);
        indexAnimator.setDuration(200);
        indexAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Fires onIndexChanged once, at the start of the animation, with the target index.
                // It is skipped when a drag settles back onto the index it started from. After
                // setIndex the -1 start means it fires for any target of 0 or more.
                if (slideStartIndex != animEndIndex && listener != null) {
                    listener.onIndexChanged((int) animEndIndex);
                }
            }
        });
        indexAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float proportion = (float) valueAnimator.getAnimatedValue();
                // For example, start 2.3, end 3 and proportion 0.5 give 2.65.
                currentIndex = animStartIndex + (animEndIndex - animStartIndex) * proportion;

                if (listener != null) {
                    // For setIndex, the raw animator proportion and the start and end indexes are
                    // reported. During a drag, the distance from slideStartIndex is reported
                    // together with the neighbouring index in the direction of travel.
                    if (slideStartIndex == -1) {
                        listener.onSlideChanged(proportion, (int) animStartIndex, (int) animEndIndex);
                    } else {
                        int fromIndex = (int) slideStartIndex;
                        // For example, with slideStartIndex 2, a currentIndex of 2.65 gives
                        // proportion 0.65 from 2 to 3, and 1.8 gives 0.2 from 2 to 1.
                        float proportionValue = Math.abs(currentIndex - slideStartIndex);

                        int toIndex;
                        if (currentIndex < slideStartIndex) {
                            toIndex = (int) (slideStartIndex - 1);
                        } else {
                            if (currentIndex > slideStartIndex) {
                                toIndex = (int) (slideStartIndex + 1);
                            } else {
                                // 相等的情况
                                toIndex = fromIndex;
                            }
                        }

                        listener.onSlideChanged(proportionValue, fromIndex, toIndex);
                    }
                }
            }
        });
    }

    /**
     * Runs the Click, Slide, Zoom and Exposure state machine for Normal mode and consumes every
     * event.
     */
    private boolean normalTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // 记录滑动轨迹，用于计算抬手时的速度
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A touch during a snap stops the animation and continues as a Slide measured from
                // the snap's target index, while currentIndex stays where the animation stopped.
                if (indexAnimator.isRunning()) {
                    indexAnimator.cancel();
                    state = State.Slide;
                    slideStartIndex = animEndIndex;
                } else if (event.getPointerCount() == 1) {
                    lastX = x;
                    lastY = y;
                    downX = x;
                    downY = y;
                    horizontalMove = 0;
                    verticalMove = 0;
                    downTime = System.currentTimeMillis();
                    state = State.Click;
                } else if (event.getPointerCount() == 2) {
                    x = event.getX(0);
                    startZoomDistance = distance(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    startZoomValue = zoomValue;
                    downTime = System.currentTimeMillis();
                    state = State.Zoom;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastX != -1 && lastY != -1) {

                    float deltaX = x - lastX;
                    float deltaY = y - lastY;

                    switch (state) {
                        case Click:
                            horizontalMove += Math.abs(deltaX);
                            verticalMove += Math.abs(deltaY);
                            // A vertical drag turns into Exposure only while the overlay is
                            // showing. Otherwise horizontal travel past touchSlop starts a Slide
                            // anchored at the current index. The two totals grow separately, so a
                            // diagonal drag can trip either one.
                            if (exposing && verticalMove > touchSlop) {
                                // 曝光状态中，并且Y轴滑动超过阈值
                                state = State.Exposure;
                            } else if (horizontalMove > touchSlop) {
                                state = State.Slide;
                                slideStartIndex = currentIndex;
                            }
                            break;
                        case Slide:
                            // Dragging one full view width to the left advances one index, and
                            // dragging to the right lowers it. For example, with a width of 1080,
                            // a deltaX of -108 adds 0.1.
                            currentIndex -= deltaX / getWidth();
                            currentIndex = currentIndex < 0 ? 0 : currentIndex;
                            currentIndex = currentIndex > maxIndex ? maxIndex : currentIndex;

                            if (listener != null) {
                                int fromIndex = (int) slideStartIndex;
                                float proportionValue = Math.abs(currentIndex - slideStartIndex);

                                int toIndex;
                                if (currentIndex < slideStartIndex) {
                                    toIndex = (int) (slideStartIndex - 1);
                                } else {
                                    if (currentIndex > slideStartIndex) {
                                        toIndex = (int) (slideStartIndex + 1);
                                    } else {
                                        // 相等的情况
                                        toIndex = fromIndex;
                                    }
                                }

                                listener.onSlideChanged(proportionValue, fromIndex, toIndex);
                            }
                            break;
                        case Zoom:
                            if (event.getPointerCount() == 2) {
                                float distance = distance(event.getX(0), event.getY(0),
                                        event.getX(1), event.getY(1));

                                // The change in spacing is taken as a fraction of the view width
                                // and scaled to 80 points per width. For example, start value 30
                                // plus half a width of spreading gives 30 + 0.5 * 100 * 0.8 = 70.
                                float zoom = startZoomValue + (distance - startZoomDistance) / getWidth() * 100 * 0.8f;
                                zoomValue = (int) zoom;

                                zoomValue = zoomValue < 1 ? 1 : zoomValue;
                                zoomValue = zoomValue > 100 ? 100 : zoomValue;

                                if (listener != null) {
                                    listener.onZoomChanged(zoomValue, false);
                                }
                            }
                            break;
                        case Exposure:
                            // Each move keeps the overlay up for another second. Dragging up
                            // (negative deltaY) raises the value by 1 for every 10 px, clamped to
                            // 0..100.
                            exposureOverlay.restartHideTimer();
                            exposureOverlay.exposureValue -= deltaY / 10;
                            exposureOverlay.exposureValue = exposureOverlay.exposureValue > 100 ? 100 : exposureOverlay.exposureValue;
                            exposureOverlay.exposureValue = exposureOverlay.exposureValue < 0 ? 0 : exposureOverlay.exposureValue;
                            invalidate();
                            if (listener != null) {
                                listener.onExposureChanged(exposureOverlay.exposureValue, false);
                            }
                            break;
                        default:
                            break;
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                switch (state) {
                    // Reached only when no movement passed the slop. The interval since the
                    // previous such release decides: under 200 ms means a tap, anything longer
                    // means a long press.
                    case Click:// 根据与上次点击的间隔区分
                        long d = System.currentTimeMillis() - lastClickTime;
                        lastClickTime = System.currentTimeMillis();
                        if (d < 200) {
                            if (listener != null)
                                listener.onTap(x, y);
                        } else {
                            if (listener != null)
                                listener.onLongPress(x, y);
                        }
                        break;
                    case Slide:
                        final VelocityTracker tracker = velocityTracker;
                        // Velocity in px/s, capped at maxFlingVelocity and read for the first
                        // pointer.
                        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int xVelocity = (int) VelocityTrackerCompat.getXVelocity(tracker, event.getPointerId(0));

                        // Fast release: a rightward (positive) velocity snaps down to the floor
                        // index and a leftward one snaps up to the ceiling. At 0 or maxIndex in
                        // that direction nothing animates.
                        if (Math.abs(xVelocity) > minFlingDistance) {
                            // 快滑
                            if (xVelocity > 0) {
                                if (currentIndex > 0) {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.floor(currentIndex);
                                    indexAnimator.start();
                                }
                            } else {
                                if (currentIndex < maxIndex) {
                                    // 快滑
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.ceil(currentIndex);
                                    indexAnimator.start();
                                }
                            }
                        } else {
                            // 慢滑
                            float d2 = currentIndex - slideStartIndex;
                            if (Math.abs(d2) > 0.5f) {
                                if (d2 < 0) {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.floor(currentIndex);
                                    indexAnimator.start();
                                } else {
                                    animStartIndex = currentIndex;
                                    animEndIndex = (float) Math.ceil(currentIndex);
                                    indexAnimator.start();
                                }
                            } else {
                                // 未超过一半，回到原位置
                                if (d2 < 0) {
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
                    case Zoom:
                        if (listener != null) {
                            listener.onZoomChanged(zoomValue, true);
                        }
                        break;
                    case Exposure:
                        if (listener != null) {
                            listener.onExposureChanged(exposureOverlay.exposureValue, true);
                        }
                        break;
                }
                // Reset so that the first move of the next gesture only primes lastX and lastY.
                lastX = -1;
                lastY = -1;
            default:
                break;
        }
        return true;
    }

    private @Nullable LinkedList<Point> doodlePoints;
    /**
     * Records the stroke as points scaled to 0..10000 of the view width and height; for example, x
     * 540 on a width of 1080 becomes 5000. The same list instance grows with each event and is
     * passed to every callback.
     */
    private boolean doodleTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                doodlePoints = new LinkedList<>();
                doodlePoints.add(new Point(
                        (int) (x * 10000 / getWidth()),
                        (int) y * 10000 / getHeight()));
                if (listener != null) {
                    listener.onDoodleStart(doodlePoints);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                doodlePoints.add(new Point(
                        (int) (x * 10000 / getWidth()),
                        (int) y * 10000 / getHeight()));
                if (listener != null) {
                    listener.onDoodleMove(doodlePoints);
                }
                break;
            case MotionEvent.ACTION_UP:
                doodlePoints.add(new Point(
                        (int) (x * 10000 / getWidth()),
                        (int) y * 10000 / getHeight()));
                // 抬手时补上最后一个点，取消时不补
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onDoodleEnd(doodlePoints);
                }
                break;
        }

        return true;
    }

    private float downX = -1;
    private float downY = -1;

    /**
     * Euclidean distance, computed in double and narrowed to float.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn on every frame. Its visibility comes from the paints' alpha, which
        // hide() sets to 0.
        exposureOverlay.drawOverlay(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any mode other than Normal and Doodle consumes the event without handling it.
        switch (mode) {
            case Normal:
                return normalTouchEvent(event);
            case Doodle:
                return doodleTouchEvent(event);
        }
        return true;
    }

    public void setListener(@Nullable GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Animates from the current fractional position to toIndex. The -1 start switches the update
     * listener to raw-proportion reporting. A running snap is cancelled first, so the new
     * animation begins wherever the old one stopped.
     */
    public void setIndex(int toIndex) {
        slideStartIndex = -1;
        animStartIndex = currentIndex;
        animEndIndex = toIndex;
        if (indexAnimator.isRunning()) {
            indexAnimator.cancel();
        }
        indexAnimator.start();
    }

    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    public void setExposure(int exposure) {
        // The overlay clamps the value to 0..100 and redraws without telling the listener.
        exposureOverlay.applyExposure(exposure);
    }

    public void setZoomValue(int zoomValue) {
        // Becomes the base for the next pinch; no clamping is done here.
        this.zoomValue = zoomValue;
    }

    public enum Mode {
        Normal, // 正常滑动模式
        Doodle, // 涂鸦模式
        Click,
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public interface GestureListener {
        void onIndexChanged(int index);
        void onTap(float x, float y);
        void onLongPress(float x, float y);
        void onSlideChanged(float proportion, int fromIndex, int toIndex);
        void onExposureChanged(float value, boolean finished);
        void onZoomChanged(int value, boolean finished);
        void onDoodleStart(LinkedList<Point> penPoints);
        void onDoodleMove(LinkedList<Point> penPoints);
        void onDoodleEnd(LinkedList<Point> penPoints);
    }

    /**
     * True from the start of the fade-in until hide(). Only while it is true can a vertical drag
     * enter Exposure.
     */
    private boolean exposing = false;

    public void showExposure(float x, float y) {
        // Restarts the fade-in centred on (x, y). The overlay then hides one second after the fade
        // ends unless an exposure drag keeps re-arming the timer.
        exposureOverlay.showAt(x, y);
    }


    public void hideExposure() {
        exposureOverlay.hide();
    }

    public enum State {
        Click,
        Slide,
        Zoom,
        Exposure,
    }

    /**
     * 曝光的淡入淡出
     */
    public class ExposureOverlay {

        /**
         * 曝光条总长度，也是外圈的起始直径
         */
        private int barLength;
        /**
         * 距右边缘的阈值，也是内圈的起始直径
         */
        private int edgeMargin;
        /**
         * 内圈直径
         */
        private int innerDiameter;
        /**
         * 外圈直径
         */
        private int outerDiameter;
        /**
         * 内圈的最终直径
         */
        private int sideDistance;
        /**
         * 外圈缩小的幅度
         */
        private int gapSize;
        /**
         * 内圈缩小的幅度
         */
        private int tickSize;
        /**
         * 图标随曝光值上下移动的最大偏移
         */
        private int barOffset;
        private int extraOffset = 0;
        /**
         * 图标的大小
         */
        private int iconWidth;
        private int iconHeight;
        private int barWidth;
        private int offsetFromCenter;
        /**
         * Centre of the rings and anchor of the bar, set by showAt.
         */
        private float centerX;
        private float centerY;
        /**
         * 曝光值
         */
        private float exposureValue = 50;
        /**
         * Handler on the creating thread's looper. It runs hideRunnable when the hide timer
         * lapses.
         */
        private Handler handler = new Handler();
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        /**
         * Clamps to 0..100 and redraws without calling the listener.
         */
        public void applyExposure(float value) {
            exposureValue = value;
            exposureValue = exposureValue > 100 ? 100 : exposureValue;
            exposureValue = exposureValue < 0 ? 0 : exposureValue;
            invalidate();
        }

        /**
         * Removing the pending callback before posting keeps only one hide queued, so the overlay
         * hides 1000 ms after the last call.
         */
        private void restartHideTimer() {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 1000);
        }

        private Bitmap iconBitmap;

        /**
         * Sets up the paints and converts the dp geometry once. It runs while CameraTouchView
         * initializes its fields, after the super constructor, so getContext() is already
         * available.
         */
        private ExposureOverlay() {
            outerRingPaint.setAntiAlias(true);
            outerRingPaint.setColor(Color.WHITE);
            outerRingPaint.setStyle(Paint.Style.STROKE);
            outerRingPaint.setStrokeWidth(3);

            innerRingPaint = new Paint();
            innerRingPaint.setAntiAlias(true);
            innerRingPaint.setColor(Color.WHITE);
            innerRingPaint.setStyle(Paint.Style.STROKE);
            innerRingPaint.setStrokeWidth(3);

            barPaint = new Paint();
            barPaint.setAntiAlias(true);
            barPaint.setColor(Color.WHITE);
            barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The bar starts out invisible; its alpha is raised only by the fade animation.
            barPaint.setAlpha(0);

            barLength = AspectRatioUtils.dpToPx(getContext(), 100);
            edgeMargin = AspectRatioUtils.dpToPx(getContext(), 70);
            sideDistance = AspectRatioUtils.dpToPx(getContext(), 60);
            gapSize = AspectRatioUtils.dpToPx(getContext(), 30);
            tickSize = AspectRatioUtils.dpToPx(getContext(), 10);
            barWidth = AspectRatioUtils.dpToPx(getContext(), 2);
            offsetFromCenter = AspectRatioUtils.dpToPx(getContext(), 48);

            barRect = new RectF();
        }

        private Paint innerRingPaint;
        private Paint outerRingPaint = new Paint();
        private Paint barPaint;
        private RectF barRect;

        /**
         * 开始动画显示
         *
         * @param x
         * @param y
         */
        public void showAt(float x, float y) {
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            centerX = x;
            centerY = y;
            // The value runs linearly from 0 to 100 over 100 ms and is used as a percentage.
            fadeAnimator = ValueAnimator.ofFloat(0, 100);
            fadeAnimator.setDuration(100);
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float v = (float) valueAnimator.getAnimatedValue();
                    if (v < 100) {
                        // While fading in, the rings shrink by gapSize and tickSize. At v 50 the
                        // outer ring is 100 - 15 = 85 dp. The final frame sets 70 dp and 60 dp,
                        // which equal 100 - 30 and 70 - 10. The outer ring's alpha peaks at 77 out
                        // of 255.
                        outerDiameter = (int) (barLength - gapSize * v / 100);
                        innerDiameter = (int) (edgeMargin - tickSize * v / 100);
                        innerRingPaint.setAlpha((int) (255 * v / 100));
                        outerRingPaint.setAlpha((int) (77 * v / 100));
                        barPaint.setAlpha((int) (255 * v / 100));
                    } else {
                        outerDiameter = edgeMargin;
                        innerDiameter = sideDistance;
                    }

                    invalidate();
                }
            });

            fadeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Marks the overlay as showing and resets the rings to their start size, fully
                    // transparent, before the first frame.
                    exposing = true;
                    outerDiameter = barLength;
                    innerDiameter = edgeMargin;
                    innerRingPaint.setAlpha(0);
                    outerRingPaint.setAlpha(0);
                    barPaint.setAlpha(0);
                    invalidate();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Both end and cancel arm the one-second hide timer.
                    restartHideTimer();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    restartHideTimer();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            fadeAnimator.start();
        }

        public void hide() {
            exposing = false;
            innerRingPaint.setAlpha(0);
            outerRingPaint.setAlpha(0);
            barPaint.setAlpha(0);
            invalidate();
        }

        public ValueAnimator fadeAnimator;

        /**
         * Decodes the icon on the first draw and derives barOffset, the icon's largest vertical
         * travel: half the bar length minus half the icon height.
         */
        public void drawOverlay(Canvas canvas) {
            if (iconBitmap == null) {
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vid_camera_exposure);

                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    iconWidth = iconBitmap.getWidth();
                    iconHeight = iconBitmap.getHeight();
                    barOffset = barLength / 2 - iconHeight / 2;
                }
            }
            canvas.drawCircle(centerX, centerY, outerDiameter / 2, outerRingPaint);
            canvas.drawCircle(centerX, centerY, innerDiameter / 2, innerRingPaint);

            // Within edgeMargin of the right edge the bar goes to the left of the rings. Otherwise
            // it goes to the right, in which case `left` is true.
            boolean left = centerX > (getWidth() - edgeMargin) ? false : true;

            barRect.left = left ? (centerX + offsetFromCenter) : (centerX - offsetFromCenter - barWidth);
            barRect.right = left ? (centerX + offsetFromCenter + barWidth) : (centerX - offsetFromCenter);
            barRect.top = centerY - barLength / 2;
            // The bar is split around the icon, whose centre sits at centerY + barOffset * (50 -
            // value) / 50. A value of 50 centres it, 100 raises it by barOffset and 0 lowers it by
            // barOffset. Each segment stops barWidth short of the icon.
            barRect.bottom = centerY + barOffset * ((50 - exposureValue) / 50) - iconHeight / 2 - barWidth;
            canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, barPaint);

            barRect.left = left ? (centerX + offsetFromCenter) : (centerX - offsetFromCenter - barWidth);
            barRect.right = left ? (centerX + offsetFromCenter + barWidth) : (centerX - offsetFromCenter);
            barRect.top = centerY + barOffset * ((50 - exposureValue) / 50) + iconHeight / 2 + barWidth;
            barRect.bottom = centerY + barLength / 2;
            canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, barPaint);


            // The icon is drawn with barPaint, so it fades in and out together with the bar.
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                canvas.drawBitmap(iconBitmap,
                        (left ? (centerX + offsetFromCenter + barWidth / 2) : (centerX - offsetFromCenter - barWidth / 2)) - iconWidth / 2,
                        centerY + barOffset * ((50 - exposureValue) / 50) - iconHeight / 2, barPaint);
            }
        }
    }

    /**
     * Created together with the view; all exposure drawing and state go through this one instance.
     */
    private ExposureOverlay exposureOverlay = new ExposureOverlay();

}
