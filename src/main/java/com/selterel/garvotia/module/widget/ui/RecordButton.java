/*
 * Draws a record control: a green stroked ring around a filled rounded square. The two shapes
 * morph between three states (Stop, Recording, Small), and taps are turned into recording
 * callbacks. Each state change sets `state`, then either jumps both shapes to their targets or
 * starts one shared 200 ms ValueAnimator. The animator's fraction blends from values captured when
 * the animation starts. OuterRing and InnerCircle read the view's `state`, `currentSize` and
 * `designSize`, and scale design units by getWidth()/designSize. Centers that depend on the view
 * height are set on the first onDraw, so the view must be laid out before it draws.
 */
package com.selterel.garvotia.module.widget.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RecordButton extends View {
    private static final String TAG = "RecordButton";
    private DisplayMetrics metrics;
    private RecordListener listener;
    private State state = State.Stop;

    private ValueAnimator animator;
    /**
     * Width of the view in design units: a shape size of 160 spans the full width. For example,
     * with a width of 480 px a ring size of 120 becomes 360 px.
     */
    private int designSize = 160;
    /**
     * Stays true until the first onDraw has derived `stopSize` and `smallSize` from the measured
     * height.
     */
    private boolean needsLayout = true;

    /**
     * Value of `currentSize` when the current animation began; it is the origin that updateSize
     * blends from.
     */
    private float startSize;

    /**
     * Vertical center, in pixels, shared by both shapes; their top and bottom bounds are placed
     * around it.
     */
    private float currentSize;

    /**
     * Pixel centers for the Small state and for Stop/Recording, computed in onDraw from the view
     * height.
     */
    private int smallSize;
    private int stopSize;
    /**
     * Wall-clock time of the last ACTION_DOWN that landed inside the ring; ACTION_UP compares
     * against it to detect a hold.
     */
    private long pressTime;

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public RecordButton(Context context) {
        super(context);


        // This single animator serves every state change, so each change cancels it before
        // starting it again.
        animator = ValueAnimator.ofFloat(0, 1);
        metrics = getResources().getDisplayMetrics();

        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The first frame reports 0. Values are recaptured there instead of drawn, so the
                // blend origin is whatever was on screen when the animation started.
                if (fraction == 0) {
                    captureStartSize();
                } else {
                    updateSize(fraction);
                    invalidate();
                }
            }
        });

        // Start values are also captured when the animation starts, so a restart after a cancel
        // midway continues from the partly blended shapes.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                captureStartSize();
            }

        });


        init(context);
    }


    /**
     * Linear blend: t = 0 gives a and t = 1 gives b. For example, lerp(120, 80, 0.5) = 100.
     */
    private float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    /**
     * Snapshots the ring, the inner shape and the center together, so all three blend from the
     * same moment.
     */
    private void captureStartSize() {
        outerRing.saveStartValues();
        innerCircle.saveStartValues();
        startSize = currentSize;
    }

    /**
     * Acts on the state at the moment of the press: from Stop or Small it begins recording and
     * reports onStart; from Recording it returns to Stop and reports onRecordingChanged(false).
     */
    private void dispatchState(State state) {
        // Receives the state as it was at the press, before startRecording or resetToStop replace
        // it.
        switch (state) {

            case Stop:
            case Small:
                startRecording(false);

                if (listener != null) {
                    listener.onStart();
                }
                break;
            case Recording:
                resetToStop(false);

                if (listener != null) {
                    listener.onRecordingChanged(false);
                }
                break;
        }
    }

    public interface RecordListener {
        void onRecordingChanged(boolean isRecording);

        void onStart();
    }


    /**
     * Repeats the animator setup of the one-argument constructor; layout inflation uses this form.
     */
    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = ValueAnimator.ofFloat(0, 1);
        metrics = getResources().getDisplayMetrics();

        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                if (fraction == 0) {
                    captureStartSize();
                } else {
                    updateSize(fraction);
                    invalidate();
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                captureStartSize();
            }

        });


        init(context);
    }


    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator = ValueAnimator.ofFloat(0, 1);
        metrics = getResources().getDisplayMetrics();

        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                if (fraction == 0) {
                    captureStartSize();
                } else {
                    updateSize(fraction);
                    invalidate();
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                captureStartSize();
            }

        });


        init(context);
    }

    private OuterRing outerRing;

    private InnerCircle innerCircle;

    /**
     * The shapes must exist with their Paint and RectF before onLayout or onDraw call updateBounds
     * on them.
     */
    private void init(Context context) {
        outerRing = new OuterRing();
        outerRing.init();

        innerCircle = new InnerCircle();
        innerCircle.init();




    }

    /**
     * Stop and Recording both move toward `stopSize`, and Small moves toward `smallSize`. Both
     * shapes are then blended with the same fraction.
     */
    private void updateSize(float scale) {

        switch (state) {
            case Stop:
                currentSize = lerp(startSize, stopSize, scale);
                break;
            case Small:
                currentSize = lerp(startSize, smallSize, scale);
                break;
            case Recording:
                currentSize = lerp(startSize, stopSize, scale);
                break;
        }

        outerRing.interpolate(scale);
        innerCircle.interpolate(scale);

    }

    /**
     * Shrinks from Stop or Recording. Un-shrinking always returns to Stop, not to Recording. Other
     * combinations do nothing, and no listener is notified.
     */
    public void setSmall(boolean isSmall) {

        if (!isSmall && state == State.Small) {
            resetToStop(false);
            return;
        }

        if (isSmall && (state == State.Stop || state == State.Recording)) {
            switch (state) {
                case Stop:
                case Recording:
                    shrinkToSmall(false);
                    break;
            }
        }


    }

    public enum State {
        Stop,

        Recording,

        Small
    }

    /**
     * With now = true the shapes take their Recording targets at once and no animation runs. In
     * either case the listener is not called from here.
     */
    public void startRecording(boolean now) {
        if (animator.isRunning()) {
            animator.cancel();
        }
        state = State.Recording;
        if (now) {
            outerRing.interpolate(1);
            innerCircle.interpolate(1);
            invalidate();
        } else {
            animator.start();
        }
    }

    public void shrinkToSmall(boolean now) {
        if (animator.isRunning()) {
            animator.cancel();
        }
        state = State.Small;
        if (now) {
            outerRing.interpolate(1);
            innerCircle.interpolate(1);
            invalidate();
        } else {
            animator.start();
        }
    }

    /**
     * Returns to Stop without notifying the listener; callers that need onRecordingChanged must
     * send it themselves.
     */
    public void resetToStop(boolean now) {
        if (animator.isRunning()) {
            animator.cancel();
        }
        state = State.Stop;
        if (now) {
            outerRing.interpolate(1);
            innerCircle.interpolate(1);
            invalidate();
        } else {
            animator.start();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // For example, with a height of 300 px at density 2, `stopSize` = 300 − 164 = 136 and
        // `smallSize` = 300 − 70 = 230, so the Small state sits lower in the view.
        if (needsLayout) {
            needsLayout = false;
            stopSize = (int) (getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82, metrics));
            smallSize = (int) (getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, metrics));
            currentSize = stopSize;
            outerRing.reset();
            innerCircle.reset();
        }

        outerRing.draw(canvas);
        innerCircle.draw(canvas);


    }

    /**
     * Bounds depend on getWidth(), so they are rebuilt whenever layout changes the size.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outerRing.updateBounds();
        innerCircle.updateBounds();
        invalidate();
    }

    /**
     * A press outside the ring returns false, so the rest of that gesture is not delivered here. A
     * press inside toggles the state and returns true to receive ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (x < outerRing.bounds.left || x > outerRing.bounds.right
                        || y < outerRing.bounds.top || y > outerRing.bounds.bottom
                ) {
                    return false;
                }
                pressTime = System.currentTimeMillis();
                dispatchState(state);
            // ACTION_DOWN falls through into this case and ends at its break.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                long now = System.currentTimeMillis();
                // Gives hold-to-record behavior: a tap from Stop starts recording, and releasing
                // after more than 1000 ms stops it. A quicker release leaves recording on until
                // the next tap.
                if (now - pressTime > 1000 && state == State.Recording) {
                    resetToStop(false);

                    if (listener != null) {
                        listener.onRecordingChanged(false);
                    }
                }
                break;
        }

        return true;
    }


    /**
     * Keeps the stroke width and diameter in design units, blends them per state, and converts
     * them to pixel bounds in updateBounds.
     */
    public class OuterRing {


        /**
         * Stroke targets: 6 in the Small state and 8 in Stop and Recording.
         */
        private static final int SMALL_STROKE = 6;
        private static final int DEFAULT_STROKE = 8;
        private float startStroke;
        private float startSize;

        private int stopStroke = DEFAULT_STROKE;
        /**
         * Target ring diameters per state, in design units.
         */
        private int stopSize = 120;
        private int recordingSize = 160;
        private int smallSize = 80;

        public RectF bounds;
        private Paint paint;
        private float radius;

        private void saveStartValues() {
            this.startStroke = strokeWidth;
            this.startSize = ringSize;
        }


        private float strokeWidth;

        private float ringSize;

        /**
         * Point on the ring's circle, measured from the view's center (not from `currentSize`)
         * using the radius from the last updateBounds. Angle 0 points right and 90 points down,
         * because screen y grows downward.
         */
        private float[] pointAt(int angle) {
            float[] points = new float[2];
            float px = 1.0f * getWidth() / 2.0f, py = 1.0f * getHeight() / 2.0f;
            px += (float) Math.cos(Math.toRadians(angle)) * radius;
            py += (float) Math.sin(Math.toRadians(angle)) * radius;
            points[0] = px;
            points[1] = py;
            return points;
        }

        /**
         * Target values come from the current `state`, and the start values come from the last
         * saveStartValues.
         */
        private void interpolate(float t) {


            switch (state) {
                case Small:
                    strokeWidth = lerp(startStroke, SMALL_STROKE, t);
                    ringSize = lerp(startSize, smallSize, t);
                    break;
                case Stop:
                    strokeWidth = lerp(startStroke, stopStroke, t);
                    ringSize = lerp(startSize, stopSize, t);
                    break;
                case Recording:
                    strokeWidth = lerp(startStroke, DEFAULT_STROKE, t);
                    ringSize = lerp(startSize, recordingSize, t);
                    break;
            }

            updateBounds();
        }

        private void updateBounds() {
            float realStroke = getWidth() * strokeWidth / designSize;
            float realSize = getWidth() * ringSize / designSize;
            paint.setStrokeWidth(realStroke);


            // Insets by half the stroke so that the stroked outer edge matches `realSize`. For
            // example, with width 320, stroke 8 becomes 16 px and size 120 becomes 240 px, giving
            // left = 40 + 8 = 48 and right = 280 − 8 = 272.
            bounds.left = (getWidth() - realSize) / 2 + realStroke / 2;
            bounds.right = (getWidth() + realSize) / 2 - realStroke / 2;

            bounds.top = currentSize - realSize / 2 + realStroke / 2;
            bounds.bottom = currentSize + realSize / 2 - realStroke / 2;


            // With the same numbers, radius = (240 − 16) / 2 = 112.
            radius = (realSize - realStroke) / 2;


        }

        public void draw(Canvas canvas) {
            // Draws a full 360° unfilled arc, which is a closed ring.
            canvas.drawArc(bounds, 0, 360, false, paint);
        }

        public void init() {
            bounds = new RectF();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF00CC75);
        }

        /**
         * Puts the ring at the Stop values; onDraw calls this once the centers are known.
         */
        public void reset() {
            ringSize = stopSize;
            strokeWidth = stopStroke;
            updateBounds();
        }

    }

    /**
     * Draws a filled rounded square. `widthScale` is its side, `cornerScale` its corner diameter,
     * and `alpha` its opacity. At Stop (98/98) and Small (64/64) the corner equals the side, so it
     * draws as a circle. At Recording (40/10) it becomes a small, opaque rounded square.
     */
    public class InnerCircle {


        private int stopCornerScale = 98;
        private int recordingCornerScale = 10;
        private int smallCornerScale = 64;

        /**
         * 停止状态的总宽
         */
        private int stopWidthScale = 98;

        /**
         * 录下状态的总宽
         */
        private int recordingWidthScale = 40;

        /**
         * 小型状态的总宽
         */
        private int smallWidthScale = 64;

        private float stopAlpha = 0.5f;
        private float recordingAlpha = 1.0f;
        private float smallAlpha = 0.5f;

        private float startWidthScale, startCornerScale, startAlpha;


        private void saveStartValues() {
            this.startWidthScale = widthScale;
            this.startCornerScale = cornerScale;
            this.startAlpha = alpha;
        }

        private float cornerScale;


        private float widthScale;

        private float alpha;
        public RectF bounds;
        private Paint paint;
        private float width;
        private float diameter;

        private void interpolate(float t) {
            switch (state) {
                case Small:
                    widthScale = lerp(startWidthScale, smallWidthScale, t);
                    cornerScale = lerp(startCornerScale, smallCornerScale, t);
                    alpha = lerp(startAlpha, smallAlpha, t);
                    break;
                case Stop:
                    widthScale = lerp(startWidthScale, stopWidthScale, t);
                    cornerScale = lerp(startCornerScale, stopCornerScale, t);
                    alpha = lerp(startAlpha, stopAlpha, t);
                    break;
                case Recording:
                    widthScale = lerp(startWidthScale, recordingWidthScale, t);
                    cornerScale = lerp(startCornerScale, recordingCornerScale, t);
                    alpha = lerp(startAlpha, recordingAlpha, t);
                    break;
            }
            updateBounds();
        }

        private void updateBounds() {
            // draw uses half of this as the corner radius; when it matches `width` the rectangle
            // renders as a circle.
            diameter = getWidth() * cornerScale / designSize;
            width = getWidth() * widthScale / designSize;

            bounds.left = (getWidth() - width) / 2;
            bounds.right = (getWidth() + width) / 2;


            // The shape is square: its height equals `width`, centered on `currentSize`.
            bounds.top = currentSize - width / 2;
            bounds.bottom = currentSize + width / 2;

            // Maps 0–1 to 0–255; for example, 0.5 gives 127.
            paint.setAlpha((int) (alpha * 255));
        }

        public void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, diameter / 2, diameter / 2, paint);
        }

        public void init() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(0xFF00CC75);

            bounds = new RectF();

        }

        public void reset() {
            cornerScale = stopCornerScale;
            widthScale = stopWidthScale;
            alpha = stopAlpha;
            updateBounds();
        }

    }


}
