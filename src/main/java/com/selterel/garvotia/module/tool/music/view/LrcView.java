/*
 * Draws time-stamped lyric lines as a centred vertical list, dims lines outside a selected time
 * range and shows playback progress inside the selection. setLrc lays the lines out at a fixed y
 * spacing, setProgress scrolls the current line to the vertical centre unless the view is in free
 * mode, and the two selection setters move the range and switch free mode on. onDraw makes two
 * passes over the same list: dim text plus the clip bounds of the selection, then bright and
 * progress-coloured text inside that clip. Dragging scrolls by hand and enters free mode, and a
 * short touch is reported to the listener as a click.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lrc.LrcRow;

public class LrcView extends View {
    /**
     * One laid-out lyric; startTime and endTime bound the span used to place the selection edges
     * and the progress point inside the line.
     */
    public static class LrcLine {
        public String text;
        public long startTime;
        public long endTime;

        // 在歌词列表中的Y坐标
        public float yOffset;
    }

    /**
     * Rebuilt by setLrc and emptied by reset; the draw passes and the scroll setters walk it in
     * order, so when several lines match a time the last one wins.
     */
    private ArrayList<LrcLine> lines;

    private Paint selectedPaint;
    private Paint inactivePaint;
    private Paint playedPaint;
    private Paint progressPaint;

    private Matrix gradientMatrix;

    private int extraSpacing;
    private int lineHeight;
    private int textSize;
    /**
     * Added to a line's centre y to get its text baseline; see initPaints for how it is derived.
     */
    private float baselineOffset;

    /**
     * Length of the selectable range; selectEnd starts here and returns here on reset, while
     * setMax alone does not move selectEnd.
     */
    private long maxTime = 30 * 1000;

    private long progressTime = 0;
    private long selectStart = 0;
    private long selectEnd = maxTime;

    private int lineGap;
    private int viewWidth;
    private int viewHeight;

    /**
     * Added to every line's yOffset when drawing; set by the scroll setters and by dragging.
     */
    private float scrollOffset;

    /**
     * While true, setProgress only stores the progress time and redraws, without scrolling.
     */
    private boolean freeMode;

    /**
     * -1 marks that no gesture is in progress; onTouchEvent returns to it on up or cancel.
     */
    private 	float lastX = -1;
    private float lastY = -1;

    /**
     * Absolute vertical travel of the current gesture, summed until it reaches the 20 px
     * threshold.
     */
    private float moveDistance = 0;

    private LrcClickListener listener;

    public interface LrcClickListener {
        void onClick();
    }

    /**
     * Clears the lyric lines too, so setLrc must run again before anything is drawn; maxTime is
     * kept.
     */
    public void reset() {
        progressTime = 0;
        selectStart = 0;
        selectEnd = maxTime;
        lines.clear();
        invalidate();
    }

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();

    }

    private void initPaints() {
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        // 选择了的文字的画笔
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(0xFFFFFFFF);

        // 未选择了的文字的画笔
        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setTextSize(textSize);
        inactivePaint.setTextAlign(Paint.Align.CENTER);
        inactivePaint.setColor(0x33ffffff);

        // 已经播放了（进度条覆盖到了）的文字画笔
        playedPaint = new Paint();
        playedPaint.setAntiAlias(true);
        playedPaint.setTextSize(textSize);
        playedPaint.setTextAlign(Paint.Align.CENTER);
        playedPaint.setColor(0xFFFFFFFF);

        // 进度条画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setTextSize(textSize);
        progressPaint.setTextAlign(Paint.Align.CENTER);
        // With both stop positions at 0 the shader has a hard colour step at local x 0 instead of
        // a ramp; onDraw moves that step to the progress point by translating gradientMatrix.
        LinearGradient shader = new LinearGradient(0, 0, 10,0, new int[]{0x33ffffff, 0xFFFFFFFF}, new float[]{0, 0}, Shader.TileMode.CLAMP);
        gradientMatrix = new Matrix();
        shader.setLocalMatrix(gradientMatrix);
        progressPaint.setShader(shader);

        Paint.FontMetrics fontMetrics = inactivePaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Ascent-to-descent height rounded up; it is the height one line takes and, together with
        // lineGap, the layout step in setLrc.
        lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Negating half the sum of top and bottom centres the glyph box on a given y; e.g. top -15
        // and bottom 4 give 5.5, so text centred at y 100 is drawn at baseline 105.5.
        baselineOffset = -top / 2 - bottom / 2;

        lineGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        lines = new ArrayList<>();

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (lines == null || lines.isEmpty()) {
            return;
        }

        float selectLineStart = 0;
        float selectLineEnd = 0;

        // 根据可见范围绘制非激活歌词
        for (LrcLine line : lines) {
            // Only lines whose band overlaps the view after scrolling are drawn, but the selection
            // bounds are still taken from every line.
            if (line.yOffset + scrollOffset < viewHeight && line.yOffset + scrollOffset + baselineOffset + lineHeight > 0) {
                canvas.drawText(line.text, viewWidth / 2, line.yOffset + scrollOffset + baselineOffset, inactivePaint);
            }
            if (selectStart >= line.startTime && selectStart <= line.endTime) {
                // Maps the fraction of the line's time span onto its height around its centre:
                // fraction 0 is half a line above yOffset, 1 half a line below; e.g. span 1000 to
                // 3000 with selectStart 2000 gives the centre itself.
                selectLineStart = line.yOffset + scrollOffset + (1.0f * (selectStart - line.startTime) / (line.endTime - line.startTime) - 0.5f) * lineHeight;
            }
            if (selectEnd > line.endTime) {
                // A line that ends before selectEnd moves the lower bound to its bottom edge, and
                // later lines overwrite earlier ones.
                selectLineEnd = line.yOffset + scrollOffset + 0.5f * lineHeight;
            }
            if (selectEnd >= line.startTime && selectEnd <= line.endTime) {
                selectLineEnd = line.yOffset + scrollOffset + (1.0f * (selectEnd - line.startTime) / (line.endTime - line.startTime) - 0.5f) * lineHeight;
            }
        }

        canvas.save();

        // If no line contains selectStart, that bound stays 0. If no line contains selectEnd, it
        // falls back to the bottom of the last line that ends before it.
        canvas.clipRect(0, selectLineStart, viewWidth, selectLineEnd);

        // 绘制激活了的
        for (LrcLine line : lines) {
            // Lines wholly outside the selected time are skipped; the rest are drawn in white, and
            // the clip cuts partial lines at the exact selection edges.
            if (line.endTime < selectStart || line.startTime > selectEnd) {
                continue;
            }
            canvas.drawText(line.text, viewWidth / 2, line.yOffset + scrollOffset + baselineOffset, selectedPaint);

            // Fully played lines get the played paint on top; lines not yet reached keep only the
            // selected paint.
            if (line.endTime < progressTime) {
                canvas.drawText(line.text, viewWidth / 2, line.yOffset + scrollOffset + baselineOffset, playedPaint);
                continue;
            }

            if (line.startTime > progressTime) {
                continue;
            }

            float textWidth = progressPaint.measureText(line.text);
            gradientMatrix.reset();
            // Text is centred, so its left edge is viewWidth/2 - textWidth/2, and adding the
            // played fraction of the width puts the colour step at the progress point; e.g. view
            // 400, text 100, a quarter played gives x 175.
            gradientMatrix.postTranslate(viewWidth / 2 - textWidth / 2 + textWidth * (1.0f * (progressTime - line.startTime) / (line.endTime - line.startTime)), 0);
            progressPaint.getShader().setLocalMatrix(gradientMatrix);

            canvas.drawText(line.text, viewWidth / 2, line.yOffset + scrollOffset + baselineOffset, progressPaint);

        }

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact size the view takes the screen size, capped by the parent's limit under
        // AT_MOST; UNSPECIFIED gets the full screen size.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = getResources().getDisplayMetrics().widthPixels;
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSize, MeasureSpec.getSize(widthMeasureSpec));
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = getResources().getDisplayMetrics().heightPixels;
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(heightSize, MeasureSpec.getSize(heightMeasureSpec));
            }
        }

        setMeasuredDimension(widthSize, heightSize);

        // Cached for onDraw, which centres text on viewWidth/2 and skips lines that fall outside
        // viewHeight.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN has no break and falls into ACTION_MOVE, so the down point is
                // handled as a zero-length move.
                if (lastX == -1 || lastY == -1) {
                    lastX = currentX;
                    lastY = currentY;
                    moveDistance = 0;
                }
            case MotionEvent.ACTION_MOVE:
                if (lastX == -1 || lastY == -1) {
                    lastX = currentX;
                    lastY = currentY;
                }
                // 移动距离未超过阈值时只累计，超过后滚动歌词
                float distanceY = currentY - lastY;
                // Movement below 20 px is only summed, so a tap does not scroll; e.g. three 8 px
                // steps reach 24, and only the fourth move scrolls, because the move that crosses
                // the threshold is not applied itself.
                if (moveDistance < 20) {
                    moveDistance += Math.abs(distanceY);
                } else {
                    // Dragging enters free mode, so later setProgress calls stop pulling the list
                    // back to the playing line.
                    freeMode = true;

                    scrollOffset += distanceY;
                    invalidate();
                }
                lastX = currentX;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = -1;
                lastY = -1;

                // 移动距离很小时视为点击
                if( moveDistance < 20 && listener != null) {
                    listener.onClick();
                }
                break;
        }

        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void setFreeMode(boolean mode) {
        freeMode = mode;
        if (!mode) {
            // Leaving free mode replays the stored progress, which scrolls the playing line back
            // to the centre.
            setProgress(progressTime);
        }
    }

    public void setMax(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setListener(LrcClickListener listener) {
        this.listener = listener;
    }

    // 设置播放进度，非自由模式时滚动到当前播放的歌词
    public void setProgress(long progressTime) {
        this.progressTime = progressTime;

        if (!freeMode) {
            for (LrcLine line : lines) {
                if (line.startTime <= progressTime && line.endTime >= progressTime) {
                    // Uses getHeight rather than the cached viewHeight, so the line's centre y
                    // lands at mid-height.
                    this.scrollOffset = this.getHeight() / 2 - line.yOffset;
                }
            }
        }
        invalidate();
    }

    // 设置开始时间，设置时间会强制成自由模式
    public void setSelectStart(long startTime, boolean follow) {
        this.selectStart = startTime;

        // Setting a bound always enters free mode, so playback progress no longer scrolls the list
        // until setFreeMode(false).
        freeMode = true;

        // 跟踪光标移动
        if (follow) {
            for (LrcLine line : lines) {
                if (line.startTime <= selectStart && line.endTime >= selectStart) {
                    // Centres the interpolated point of selectStart within its line, using the
                    // same mapping as onDraw, rather than the line's centre.
                    this.scrollOffset = this.getHeight() / 2 - (line.yOffset + (1.0f * (selectStart - line.startTime) / (line.endTime - line.startTime) - 0.5f) * lineHeight);
                }
            }
        }

        invalidate();
    }

    public void setSelectEnd(long endTime, boolean follow) {
        this.selectEnd = endTime;

        freeMode = true;
        if (follow) {
            for (LrcLine line : lines) {
                if (line.startTime <= endTime && line.endTime >= endTime) {
                    this.scrollOffset = this.getHeight() / 2 - (line.yOffset + (1.0f * (endTime - line.startTime) / (line.endTime - line.startTime) - 0.5f) * lineHeight);
                }
            }
        }

        invalidate();
    }

    public void setLrc(List<LrcRow> entries) {
        lines.clear();

        for (int i = 0; i < entries.size(); i++) {
            LrcRow entry = entries.get(i);
            LrcLine line = new LrcLine();
            line.text = entry.text;
            line.startTime = entry.start;
            line.endTime = entry.end;

            // Lines are spaced a fixed lineHeight + lineGap apart starting from 0, e.g. with 17
            // and 4 the third line (i 2) sits at 42; no redraw is requested here, so the new lines
            // appear on the next invalidate, such as from setProgress.
            line.yOffset = i * (lineHeight + lineGap);

            lines.add(line);
        }
    }
}
