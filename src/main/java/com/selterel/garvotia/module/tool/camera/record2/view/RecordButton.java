/*
 * Draws a round record control as a stroked outer ring with a filled rounded shape inside, and
 * animates both between three states: Stop, Recording and Small. Each state change cancels any
 * running transition and sets state. It then either jumps straight to the target or runs one
 * shared 200 ms ValueAnimator, whose start snapshots the current sizes and whose updates blend
 * from that snapshot toward the new state's targets. OuterRing and InnerShape keep their sizes as
 * ratios of view width over density, and both centre vertically on the shared currentY, which
 * moves between two offsets from the bottom. Touches toggle recording and report to a
 * RecordListener, while setSmall changes only the look.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 录制button
 */
public class RecordButton extends View {

    private static final String TAG = "RecordButton";

    /**
     * Stop and Recording keep the button centred at normalY; Small moves it down to smallY with
     * smaller ring and shape targets.
     */
    public enum State {Stop, Recording, Small}

    public interface RecordListener {

        void onStart();

        /**
         * shortRecord is true when a press stops an ongoing recording, and false when the finger
         * lifts after holding for over 1000 ms while recording.
         */
        void onStop(boolean shortRecord);
    }

    /**
     * 当前状态
     */
    private State state;

    private RecordListener listener;

    private DisplayMetrics metrics;

    private Handler handler = new Handler();

    private OuterRing ring;

    private InnerShape innerShape;

    private ValueAnimator animator;

    /**
     * Targets for currentY, set on the first draw from the view height at 82 dp and 35 dp above
     * the bottom edge; both stay 0 until then.
     */
    private int normalY;
    private int smallY;
    /**
     * Vertical centre shared by ring and inner shape; previousY keeps its value from the start of
     * a transition so interpolateSizes can blend from it.
     */
    private float currentY;
    private float previousY;

    /**
     * When either flag is true, onTouchEvent consumes every event and does nothing with it.
     */
    private boolean touchLocked;

    private boolean touchBlocked;

    /**
     * Divisor for the size ratios, so a ratio of 160 equals the full view width.
     */
    private int density = 160;

    // 是否是第一次，用于计算初始位置
    private boolean firstDraw = true;

    /**
     * Time of the last accepted ACTION_DOWN, compared on ACTION_UP to tell a hold from a tap.
     */
    private long pressTime;

    public RecordButton(Context context) {
        super(context);
        state = State.Stop;
        metrics = getResources().getDisplayMetrics();
        animator = ValueAnimator.ofFloat(0, 1f);
        // 设定200毫秒过渡
        animator.setDuration(200);

        // An animated value of exactly 0 only snapshots the start sizes; every later value blends
        // toward the current state's targets and redraws.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (Float) valueAnimator.getAnimatedValue();
                if (f == 0f) {
                    saveStartSize();
                } else {
                    interpolateSizes(f);
                    invalidate();
                }
            }
        });
        // Snapshotting on start also covers a restart after cancel, so a new transition begins
        // wherever the previous one stopped.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                saveStartSize();
            }
        });
        initComponents(context);
    }

    /**
     * Copies the current ring and shape ratios and currentY into their start fields; every blend
     * is measured from these, so this must run before the first nonzero step.
     */
    private void saveStartSize() {
        ring.saveStart();
        innerShape.saveStart();
        previousY = currentY;
    }

    /**
     * Same setup as the one-argument constructor; a change to one of the three constructors has to
     * be repeated in the other two.
     */
    public RecordButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        state = State.Stop;
        metrics = getResources().getDisplayMetrics();
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(200);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (Float) valueAnimator.getAnimatedValue();
                if (f == 0f) {
                    saveStartSize();
                } else {
                    interpolateSizes(f);
                    invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                saveStartSize();
            }
        });

        initComponents(context);
    }

    /**
     * Same setup as the other two constructors.
     */
    public RecordButton(Context context, AttributeSet attributeSet, int styleRes) {
        super(context, attributeSet, styleRes);

        state = State.Stop;
        metrics = getResources().getDisplayMetrics();
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(200);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (Float) valueAnimator.getAnimatedValue();
                if (f == 0f) {
                    saveStartSize();
                } else {
                    interpolateSizes(f);
                    invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                saveStartSize();
            }
        });
        initComponents(context);
    }

    /**
     * Both helpers need initPaint before any updateBounds call, because that is where their bounds
     * and Paint objects are created.
     */
    private void initComponents(Context context) {
        ring = new OuterRing();
        ring.initPaint();

        innerShape = new InnerShape();
        innerShape.initPaint();
    }

    /**
     * Linear blend where amount 0 gives start and 1 gives stop, e.g. lerp(120, 160, 0.5) = 140.
     */
    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    /**
     * currentY is updated before the helpers because their updateBounds reads it to place their
     * boxes.
     */
    private void interpolateSizes(float amount) {
        switch (state) {
            case Stop:
                currentY = lerp(previousY, normalY, amount);
                break;
            case Recording:
                currentY = lerp(previousY, normalY, amount);
                break;
            case Small:
                currentY = lerp(previousY, smallY, amount);
                break;
        }
        ring.interpolate(amount);
        innerShape.interpolate(amount);
    }

    /**
     * true shrinks from Stop or Recording, and false returns from Small to Stop; any other
     * combination does nothing, and no listener callback fires either way.
     */
    public void setSmall(boolean small) {
        if (small) {
            if (state == State.Stop || state == State.Recording) {
                switch (state) {
                    case Stop:
                        shrink(false);
                        break;
                    case Recording:
                        shrink(false);
                        break;
                    default:
                        break;
                }
            }
        } else {
            if (state == State.Small) {
                stopRecording(false);
            }
        }
    }

    /**
     * Cancelling first leaves the sizes at their mid-animation values, which saveStartSize then
     * uses as the new start. With noAnim the sizes and currentY jump straight to the new target.
     */
    public void startRecording(boolean noAnim) {
        if (animator.isRunning()) {
            animator.cancel();
        }

        state = State.Recording;
        if (noAnim) {
            // With amount 1 each lerp lands on the target, so the start values left over from
            // earlier do not matter here.
            interpolateSizes(1f);
            invalidate();
        } else {
            animator.start();
        }
    }

    /**
     * Same steps as startRecording, targeting the Small sizes and smallY.
     */
    public void shrink(boolean noAnim) {
        if (animator.isRunning()) {
            animator.cancel();
        }
        state = State.Small;
        if (noAnim) {
            interpolateSizes(1f);
            invalidate();
        } else {
            animator.start();
        }
    }

    /**
     * Same steps as startRecording, targeting the Stop sizes and normalY.
     */
    public void stopRecording(boolean noAnim) {
        if (animator.isRunning()) {
            animator.cancel();
        }
        state = State.Stop;
        if (noAnim) {
            interpolateSizes(1f);
            invalidate();
        } else {
            animator.start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The positions depend on getHeight, so they are set on the first draw, once the size is
        // known; later height changes do not move normalY or smallY.
        if (firstDraw) {
            firstDraw = false;
            normalY = (int) (getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82, metrics));
            smallY = (int) (getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, metrics));
            currentY = normalY;
            // Resets both helpers to the Stop sizes at normalY, whatever state was set before the
            // first draw.
            ring.resetToDefaults();
            innerShape.resetToDefaults();
        }
        // The ring is drawn first so the filled shape paints over it.
        ring.drawRing(canvas);
        innerShape.drawRound(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes pixel bounds from the current ratios for the new width.
        ring.updateBounds();
        innerShape.updateBounds();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (touchLocked || touchBlocked) {
            return true;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the ring's bounding box returns false, so the view does not get
                // the rest of that gesture.
                if (x < ring.bounds.left || x > ring.bounds.right || y < ring.bounds.top || y > ring.bounds.bottom) {
                    return false;
                }
                pressTime = System.currentTimeMillis();

                // A press in Stop or Small starts recording; a press while Recording stops it and
                // reports a short record.
                switch (state) {
                    case Stop:
                        startRecording(false);
                        if (listener != null) {
                            listener.onStart();
                        }
                        break;
                    case Recording:
                        stopRecording(false);
                        if (listener != null) {
                            listener.onStop(true);
                        }
                        break;
                    case Small:
                        startRecording(false);
                        if (listener != null) {
                            listener.onStart();
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap that starts recording leaves it running, and only a hold over 1000 ms
                // stops it on release; a press that stopped recording leaves state at Stop, so its
                // release does nothing.
                long time = System.currentTimeMillis();

                // 长按时抬手
                if (time - pressTime > 1000 && state == State.Recording) {
                    stopRecording(false);
                    if (listener != null) {
                        listener.onStop(false);
                    }
                }
                break;
        }

        return true;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Filled rounded shape inside the ring: sizeRatio sets its side, heightRatio its corner
     * rounding (both as width over density) and alpha its opacity.
     */
    public class InnerShape {

        public RectF bounds;
        private Paint paint;
        private float sizeRatio;
        private float heightRatio;
        private float alpha;
        private float startSize;
        private float startHeight;
        private float startAlpha;

        private float size;
        private float cornerRadius;

        /**
         * With the drawn radius at half the derived cornerRadius, heightRatio 98 against size 98
         * gives a circle, and 10 against 40 gives a rounded square.
         */
        private int stopHeight = 98;
        private int recordHeight = 10;
        private int smallHeight = 64;

        private int stopSize = 98;
        private int recordSize = 40;
        private int smallSize = 64;

        private float stopAlpha = 0.5f;
        private float recordAlpha = 1f;
        private float smallAlpha = 0.5f;

        private void updateBounds() {
            // At width 320, Stop gives a 196 px side with cornerRadius 196, drawn with radius 98
            // as a full circle; Recording gives an 80 px square with 10 px corners.
            cornerRadius = (getWidth() * heightRatio) / density;
            size = (getWidth() * sizeRatio) / density;
            bounds.left = (getWidth() - size) / 2f;
            bounds.right = (getWidth() + size) / 2f;
            // Centred horizontally in the view and vertically on the outer currentY.
            bounds.top = RecordButton.this.currentY - (size / 2f);
            bounds.bottom = RecordButton.this.currentY + (size / 2f);
            // An alpha of 0.5 becomes paint alpha 127.
            paint.setAlpha((int) (255 * alpha));
        }

        public void saveStart() {
            startSize = sizeRatio;
            startHeight = heightRatio;
            startAlpha = alpha;
        }

        public void drawRound(Canvas canvas) {
            canvas.drawRoundRect(bounds, cornerRadius / 2, cornerRadius / 2, paint);
        }

        public void initPaint() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(0xff00cc75);
            bounds = new RectF();
        }

        public void resetToDefaults() {
            heightRatio = stopHeight;
            sizeRatio = stopSize;
            alpha = stopAlpha;
            updateBounds();
        }

        /**
         * Blends from the values saved by saveStart toward the current state's targets, then
         * refreshes the bounds and the paint alpha.
         */
        private void interpolate(float amount) {
            switch (state) {
                case Stop:
                    sizeRatio = lerp(startSize, stopSize, amount);
                    heightRatio = lerp(startHeight, stopHeight, amount);
                    alpha = lerp(startAlpha, stopAlpha, amount);
                    break;
                case Recording:
                    sizeRatio = lerp(startSize, recordSize, amount);
                    heightRatio = lerp(startHeight, recordHeight, amount);
                    alpha = lerp(startAlpha, recordAlpha, amount);
                    break;
                case Small:
                    sizeRatio = lerp(startSize, smallSize, amount);
                    heightRatio = lerp(startHeight, smallHeight, amount);
                    alpha = lerp(startAlpha, smallAlpha, amount);
                    break;
            }
            updateBounds();
        }
    }

    /**
     * Stroked circle around the inner shape: widthRatio sets the stroke width and diameterRatio
     * the outer diameter, both scaled like InnerShape.
     */
    public class OuterRing {

        public RectF bounds;

        private Paint paint;

        private float widthRatio;
        private float diameterRatio;

        private float startWidthRatio;
        private float startDiameterRatio;

        private float diameter;
        private float radius;
        private float strokeWidth;

        private int stopWidth = 8;
        private int recordWidth = 8;
        private int smallWidth = 6;

        /**
         * At width 320 these give outer diameters of 240, 320 and 160 px.
         */
        private int stopDiameter = 120;
        private int recordDiameter = 160;
        private int smallDiameter = 80;

        /**
         * 计算圆周上的点
         *
         * @param position 传入一个 当前到x轴的角度 3点钟方向是0°
         * @return float{x, y} 坐标
         */
        private float[] computePoint(int position) {
            // Centres on the view's middle, not on currentY, and integer division truncates odd
            // sizes; because y grows downward, positive angles go clockwise.
            float x = getWidth() / 2;
            float y = getHeight() / 2;

            float[] result = new float[2];
            result[0] = x + ((float) Math.cos(position * (Math.PI / 180)) * radius);
            result[1] = y + ((float) Math.sin(position * (Math.PI / 180)) * radius);
            return result;
        }

        private void interpolate(float amount) {
            switch (state) {
                case Stop:
                    widthRatio = RecordButton.lerp(startWidthRatio, stopWidth, amount);
                    diameterRatio = RecordButton.lerp(startDiameterRatio, stopDiameter, amount);
                    break;
                case Recording:
                    widthRatio = RecordButton.lerp(startWidthRatio, recordWidth, amount);
                    diameterRatio = RecordButton.lerp(startDiameterRatio, recordDiameter, amount);
                    break;
                case Small:
                    widthRatio = RecordButton.lerp(startWidthRatio, smallWidth, amount);
                    diameterRatio = RecordButton.lerp(startDiameterRatio, smallDiameter, amount);
                    break;
            }
            updateBounds();
        }

        private void updateBounds() {
            // Example: at width 320 in Stop, the stroke is 16 px and the diameter 240 px.
            strokeWidth = (getWidth() * widthRatio) / density;
            diameter = (getWidth() * diameterRatio) / density;

            paint.setStrokeWidth(strokeWidth);

            // A stroke straddles its path, so insetting by half the stroke keeps its outer edge on
            // the diameter; in the example the box is 224 px wide.
            bounds.left = ((getWidth() - diameter) / 2f) + (strokeWidth / 2f);
            bounds.right = ((getWidth() + diameter) / 2f) - (strokeWidth / 2f);
            bounds.top = RecordButton.this.currentY - (diameter / 2f) + (strokeWidth / 2f);
            bounds.bottom = RecordButton.this.currentY + (diameter / 2f) - (strokeWidth / 2f);

            // Radius of the stroke's centre line, 112 px in the example; only computePoint reads
            // it.
            radius = (diameter - strokeWidth) / 2f;
        }

        public void saveStart() {
            startWidthRatio = widthRatio;
            startDiameterRatio = diameterRatio;
        }

        public void drawRing(Canvas canvas) {
            // A 360° sweep without the centre draws the full outline with the stroke paint.
            canvas.drawArc(bounds, 0f, 360f, false, paint);
        }

        public void initPaint() {
            bounds = new RectF();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff00cc75);
        }

        public void resetToDefaults() {
            diameterRatio = stopDiameter;
            widthRatio = stopWidth;
            updateBounds();
        }
    }
}
