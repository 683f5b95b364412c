/*
 * Draws a colour picker: a strip of COLORS cells along the bottom, a bitmap thumb that follows the
 * finger, and a teardrop indicator above the thumb. The three inner classes share the outer view's
 * width, height, selectedColor and listener. refresh lays them out; it must run before the first
 * draw, because the thumb draws the bitmap that its layout decodes. During a gesture, down and
 * move select the cell under x and report (color, false) on each change. Up reports the final
 * colour with true, and the thumb glides to the centre of its cell. Sizes scale from a
 * 720-unit-wide design through scaleToFrame.
 */
package com.selterel.garvotia.module.tool.sticker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import c.s.f.ui.TeardropDrawable;
import app.video.lite.module.tool.sticker.R;
import lib.module.media.music.tool.app.util.BitmapUtils;

import com.dordeno.dorritro.wiget.ALiuBaseView;

public class ColorSelectView extends ALiuBaseView {

    /**
     * Cell order on screen follows array order, and the cell width is the palette width divided by
     * the array length. Changing this array therefore moves every cell.
     */
    public static int[] COLORS = new int[]{0xFFFFFFFF, 0xFF21D4D8, 0xFF00B5C7, 0xFF1292B3, 0xFF0099D8, 0xFF00BEF2, 0xFF69CEF5, 0xFF68ADDF, 0xFF007CC2,
            0xFF0062B8, 0xFF2E49B2, 0xFF6666FF, 0xFF7749F5, 0xFF9621C1, 0xFFCC29B1, 0xFFF41484, 0xFFFF42A7,
            0xFFF074AC, 0xFFF28FBF, 0xFFF16C74, 0xFFEE3D42, 0xFFE01E36, 0xFFED342B, 0xFFFC532B, 0xFFF97F2D,
            0xFFCC6D1F, 0xFFA37121, 0xFFB28300, 0xFFDDB208, 0xFFF7DF00, 0xFFF4F47A, 0xFFB7D989, 0xFF7DC142,
            0xFF86A842, 0xFF17A53C, 0xFF2FB456, 0xFF00AB66, 0xFF0C9467, 0xFF009B7C, 0xFF00AD9B, 0xFF40E2C3,
            0xFFE3E4E5, 0xFFA8A8A8, 0xFF000000
    };

    private ColorPalette palette;
    private ColorIndicator indicator;
    private ColorThumb thumb;

    private ColorChangeListener listener;
    /**
     * Starts as COLORS[0]. It changes through setPaletteIndex while dragging, or through
     * ColorThumb.setColor.
     */
    private int selectedColor = 0xFFFFFFFF;

    public ColorSelectView(Context context) {
        super(context);
        initViews();
    }

    public ColorSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ColorSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Clamps the index into the array. The listener fires only when the colour really changes, so
     * moving inside one cell reports nothing.
     */
    private void setPaletteIndex(int index) {
        if (index <= 0) {
            index = 0;
        } else if (index >= COLORS.length) {
            index = COLORS.length - 1;
        }
        int color = COLORS[index];
        if (this.selectedColor != color) {
            this.selectedColor = color;
            if (listener != null) {
                listener.onColorChanged(color, false);
            }
        }
    }

    private void initViews() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.palette = new ColorPalette();
        this.indicator = new ColorIndicator();
        this.thumb = new ColorThumb();
    }

    @Override
    public void refresh() {
        // The palette goes first: its layout computes the cell sizes and places the thumb on the
        // currently selected colour.
        palette.layout();
        indicator.layout();
        thumb.layout();
    }

    public int getCurrentColor() {
        return selectedColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        palette.draw(canvas);
        indicator.draw(canvas);
        thumb.draw(canvas);
    }

    /**
     * 按下时只有点中调色板区域才拦截事件，按下之后的其余事件都会处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // isInside filters only ACTION_DOWN. Any other action counts as inside, so the rest of a
        // gesture is handled wherever the finger goes. The palette handles each event before the
        // thumb, so on up the final colour is reported before the snap animation starts.
        if (palette.isInside(event)) {
            palette.onTouch(event);
            thumb.onTouch(event);
            indicator.onTouch(event);
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Does not notify the listener.
     */
    public void setColor(int color) {
        thumb.setColor(color);
    }

    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public class ColorPalette {
        public Paint cellPaint;
        public Paint bgPaint;
        public float padding;

        public ColorPalette() {
            cellPaint = new Paint();
            cellPaint.setAntiAlias(true);

            bgPaint = new Paint();
            bgPaint.setColor(Color.WHITE);

            paletteRect = new RectF();
            cellRect = new RectF();
        }

        public int indexAt(float touchX) {
            // cellRect.right holds one cell's width. With width 720: margin 18, gap 2, cell width
            // (702-18-4)/44 ≈ 15.45. A touch at x=100 then gives (100-20)/15.45 ≈ 5.18, which
            // truncates to index 5.
            int index = (int) ((touchX - margin - cellGap) / (cellRect.right));
            if (index <= 0) {
                index = 0;
            } else if (index >= COLORS.length) {
                index = COLORS.length - 1;
            }

            return index;
        }

        public float colorCenterAt(float touchX) {
            // Gives the x of the centre of the cell under the touch, for example 20+5·15.45+7.73 ≈
            // 105.0 for x=100. The thumb uses it as its snap target.
            return margin + cellGap + indexAt(touchX) * cellRect.right + cellRect.right / 2;
        }

        public float centerXOf(int index) {
            return margin + cellGap + index * cellRect.right + cellRect.right / 2;
        }

        public boolean isInside(MotionEvent event) {
            // Screen y grows downward, so a down is accepted only at or below a line one margin
            // above the palette.
            return event.getActionMasked() != MotionEvent.ACTION_DOWN ||
                    event.getY() > (paletteRect.top - margin);
        }

        public void draw(Canvas canvas) {
            // bg
            canvas.drawRect(paletteRect, bgPaint);

            for (int i = 0; i < COLORS.length; i++) {
                cellPaint.setColor(COLORS[i]);
                // Cells sit edge to edge from cellRect.left, each cellRect.right wide.
                canvas.drawRect(cellRect.left + i * cellRect.right,
                        cellRect.top,
                        cellRect.left + (i + 1) * cellRect.right,
                        cellRect.bottom,
                        cellPaint);
            }
        }

        public float maxX;

        public void layout() {
            // margin and padding share one value. Together with maxX they bound the thumb's x,
            // from the palette's left edge to its right edge.
            margin = padding = scaleToFrame(18, width);
            maxX = width - padding;
            float paletteHeight = scaleToFrame(34, width);
            cellGap = scaleToFrame(2, width);

            paletteRect.left = margin;
            paletteRect.right = width - margin;

            // The palette hugs the bottom of the view. For width 720 and height h, it spans h-52
            // to h-18.
            paletteRect.top = height - margin - paletteHeight;
            paletteRect.bottom = height - margin;

            cellRect.left = paletteRect.left + cellGap;
            cellRect.top = paletteRect.top + cellGap;
            // This holds the width of a single cell, not a right edge; drawing and index math
            // multiply it by an index.
            cellRect.right = (paletteRect.right - paletteRect.left - 2 * cellGap) * 1.0f / COLORS.length;
            cellRect.bottom = paletteRect.bottom - cellGap;

            int index = -1;
            for (int i = 0; i < COLORS.length; i++) {
                if (COLORS[i] == selectedColor) {
                    index = i;
                    break;
                }
            }
            // If selectedColor is not in COLORS, the thumb keeps its old position.
            if (index == -1) {
                return;
            }

            thumb.centerX = centerXOf(index);

        }

        public float margin;
        public float cellGap;
        public RectF paletteRect;
        public RectF cellRect;

        public void onTouch(MotionEvent event) {
            float touchX = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    setPaletteIndex(indexAt(touchX));
                    break;
                // Only ACTION_UP reports changeFinished true; other actions, such as cancel,
                // report nothing here.
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onColorChanged(selectedColor, true);
                    }
                    break;
                default:
                    break;
            }
        }

        public void reset() {

        }
    }

    public class ColorIndicator {
        private TeardropDrawable helper;

        private boolean pressed;
        private float offsetY;

        public ColorIndicator() {
            helper = new TeardropDrawable();
        }

        public void draw(Canvas canvas) {
            // The teardrop is anchored at the thumb's x, offsetY above the top of the cells. It is
            // shown while the finger is down and during the snap animation.
            helper.moveTo(thumb.centerX, palette.cellRect.top - offsetY);

            if (pressed || thumb.animating) {
                helper.drawWithColor(canvas, selectedColor);
            }
        }

        public void layout() {
            float indicatorWidth = scaleToFrame(20, width);
            float indicatorHeight = scaleToFrame(48, width);

            offsetY = scaleToFrame(10, width);

            helper.setShape(indicatorWidth, indicatorHeight);
        }

        public void onTouch(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    pressed = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    break;
                default:
                    break;
            }
        }

        public void reset() {

        }
    }

    public class ColorThumb {
        public boolean animating;
        public float centerX;
        public float top;
        /**
         * Decoded at the thumb's scaled size in layout, and replaced on each layout.
         */
        public Bitmap bitmap;
        /**
         * This field shadows the outer view's width, which is why layout writes
         * ColorSelectView.this.width for the view size.
         */
        public float width;

        public ColorThumb() {

        }

        public void recycleBitmap() {
            BitmapUtils.recycleBitmap(bitmap);
        }

        public void draw(Canvas canvas) {
            // Centres the bitmap horizontally on centerX.
            canvas.drawBitmap(bitmap, centerX - width / 2, top, null);
        }

        public float startX;
        public float targetX;
        public ValueAnimator animator;

        public void layout() {
            float bottom = height - scaleToFrame(35, ColorSelectView.this.width);
            float thumbHeight = scaleToFrame(48, ColorSelectView.this.width);
            width = scaleToFrame(29, ColorSelectView.this.width);

            // The old bitmap is recycled before the new one is decoded, so repeated refreshes do
            // not pile up bitmaps.
            recycleBitmap();
            bitmap = BitmapUtils.decodeScaledBitmap(getResources(),
                    R.drawable.lorlavia_edit_subtitle_control_n,
                    (int) width, (int) thumbHeight);
            this.top = bottom - thumbHeight / 2;
        }

        public void onTouch(MotionEvent event) {
            float touchX = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // The finger takes over from any snap in progress. x is clamped to the
                    // palette's span, so the thumb never leaves the strip.
                    this.animating = false;
                    if (animator != null) {
                        animator.cancel();
                    }

                    if (touchX > palette.maxX) {
                        touchX = palette.maxX;
                    }
                    if (touchX < palette.padding) {
                        touchX = palette.padding;
                    }

                    this.centerX = touchX;

                    break;
                case MotionEvent.ACTION_UP:
                    // The thumb snaps from where the finger left it to the centre of the cell
                    // below that point. This is the same cell the palette reported.
                    this.startX = centerX;
                    this.targetX = palette.colorCenterAt(startX);

                    animateToTarget();

                    break;
                default:
                    break;
            }
        }

        /**
         * The animator is built once and reused: over 100 ms it moves centerX linearly from startX
         * to targetX, redrawing each frame. Its end callback clears animating and redraws.
         * cancel() before start() restarts a running glide from the current startX.
         */
        public void animateToTarget() {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(100);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float percent = (float) animation.getAnimatedValue();
                        centerX = startX + percent * (targetX - startX);
                        invalidate();
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        animating = false;
                        invalidate();
                    }
                });
            }

            animating = true;

            animator.cancel();
            animator.start();
        }

        /**
         * The thumb moves to the cell that matches targetColor and selectedColor is updated. An
         * unknown colour places the thumb on cell 0 but leaves selectedColor as it was.
         */
        public void setColor(int targetColor) {
            int index = 0;
            for (int i = 0; i < COLORS.length; i++) {
                if (targetColor == COLORS[i]) {
                    selectedColor = COLORS[i];
                    index = i;
                    break;
                }
            }

            centerX = palette.centerXOf(index);

            invalidate();
        }
    }

    /**
     * length is measured on a 720-wide design: scaleToFrame(18, 1080) = 27. A zero frame width
     * gives 0, so layout before measuring yields empty geometry.
     */
    public static float scaleToFrame(float length, float frameWidth) {
        if (frameWidth == 0) {
            return 0;
        }
        return length / 720f * frameWidth;
    }

    public interface ColorChangeListener {
        /**
         * changeFinished is false for changes during a drag and true once the finger lifts.
         */
        void onColorChanged(int color, boolean changeFinished);
    }
}
