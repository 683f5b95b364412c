/*
 * Draws timed lyrics as centered, word-wrapped text that scrolls so the line playing at a given
 * time sits at the top of a gradient band. setLrc copies LrcRow entries into LyricLine objects and
 * flags a relayout. Wrapping, heights and offsets are then computed in onDraw, where the view
 * width is known. setDuration maps startPosition plus an elapsed time to a line index and either
 * jumps there or runs a 300 ms animation. onDraw reads the shared state this sets: scrollTarget,
 * scrollOffset, currentIndex and targetIndex.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import lrc.LrcRow;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AutoLrcView extends View {
    private int lineGap;
    private int paragraphGap;
    private int topPadding;
    private int horizontalPadding;

    private int lineHeight;
    private float baselineOffset;

    private RectF bounds = new RectF();

    private Paint fadePaint;

    private Paint activePaint;
    private Paint inactivePaint;
    private int textSize;

    private ArrayList<LyricLine> lines;

    private int startPosition;
    private boolean needsLayout;

    private boolean animating;

    /**
     * currentIndex is the settled line. targetIndex is the line being scrolled to, and during an
     * animation it already gets the active paint.
     */
    private int currentIndex = 0;
    private int targetIndex = 0;

    /**
     * scrollTarget is both the gradient band's height and the lower cutoff for drawing.
     * scrollOffset is added to every line's y so that the selected line's top lands at 0.
     */
    private float scrollTarget = 0;
    private float scrollOffset = 0;
    private ValueAnimator animator;

    public AutoLrcView(Context context) {
        this(context, null);
    }

    public AutoLrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Re-selects a line for a new start position using the loaded lyrics, without animation; with
     * no lyrics it only redraws.
     */
    public void setLrc(int startPosition) {
        this.startPosition = startPosition;
        if (lines.size() == 0) {
            invalidate();
        } else {
            setDuration(0, false);
        }
    }

    public void setLrc(int startPosition, List<LrcRow> lrcLines) {
        this.startPosition = startPosition;
        lines.clear();

        if (lrcLines != null) {
            for (int i = 0; i < lrcLines.size(); i++) {
                LrcRow lrcLine = lrcLines.get(i);
                LyricLine lyricLine = new LyricLine();
                lyricLine.text = lrcLine.text;
                lyricLine.startTime = lrcLine.start;
                lyricLine.endTime = lrcLine.end;
                lines.add(lyricLine);
            }
        }

        // Heights and offsets of the new lines are only valid after the next onDraw has run the
        // layout pass.
        needsLayout = true;
        if (lines.size() == 0) {
            invalidate();
        } else {
            setDuration(0, true);
        }
    }

    public void setDuration(int duration, boolean animate) {
        int target = -1;
        int time = startPosition + duration;

        // A total time of 0 picks the first line. Otherwise the loop does not stop early, so when
        // ranges touch or overlap the last match wins: with lines [0, 2000] and [2000, 4000], time
        // 2000 selects index 1.
        if (time == 0) {
            target = 0;
        } else {
            for (int i = 0; i < lines.size(); i++) {
                LyricLine line = lines.get(i);
                if (line.startTime <= time && line.endTime >= time) {
                    target = i;
                }
            }
        }

        // A time in a gap between lines or past the end leaves the selection and scroll as they
        // were.
        if (target == -1) {
            return;
        }

        if (target != targetIndex) {
            targetIndex = target;

            if (animate) {

                // The animator is built once and reused. Its listeners read currentIndex and
                // targetIndex on every frame, so later target changes need no new listeners.
                if (animator == null) {
                    animator = ValueAnimator.ofFloat(0, 1f);
                    animator.setDuration(300);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animating = false;
                            currentIndex = targetIndex;
                            invalidate();
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            animating = true;
                            invalidate();
                        }
                    });

                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedFraction = (float) animation.getAnimatedValue();

                            float startTarget = computeScrollForIndex(currentIndex);
                            float endTarget = computeScrollForIndex(targetIndex);
                            // Both values blend linearly between the positions for currentIndex
                            // and targetIndex; currentIndex only moves to targetIndex in
                            // onAnimationEnd.
                            scrollTarget = startTarget + (endTarget - startTarget) * animatedFraction;

                            float startOffset = computeLineYForIndex(currentIndex);
                            float endOffset = computeLineYForIndex(targetIndex);
                            scrollOffset = startOffset + (endOffset - startOffset) * animatedFraction;

                            invalidate();
                        }
                    });
                }

                if (animator.isRunning()) {
                    animator.cancel();
                }

                animator.start();
            } else {
                scrollTarget = computeScrollForIndex(target);
                scrollOffset = computeLineYForIndex(targetIndex);
                currentIndex = targetIndex;
                invalidate();
            }
        }
    }

    public void clearLyrics() {
        lines.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        System.currentTimeMillis();
        if (fadePaint == null) {
            fadePaint = new Paint();
            fadePaint.setAntiAlias(true);
            Shader shader = new LinearGradient(0, 0, getWidth(), 0, new int[]{
                    0x00000000,
                    0x4D000000,
                    0x00000000,
            }, new float[]{
                    0, 0.5f, 1,
            }, Shader.TileMode.CLAMP);
            fadePaint.setShader(shader);
        }

        // Maps a line's top (lineY) to its baseline: add the top padding, then half a line to
        // reach the middle, then baselineOffset to turn that middle into the baseline drawText
        // expects. The local named baselineOffset below is a running top offset, not this field.
        float offset = baselineOffset + lineHeight / 2 + topPadding;
        if (needsLayout) {
            needsLayout = false;
            float baselineOffset = 0;
            for (int i = 0; i < lines.size(); i++) {
                LyricLine lyricLine = lines.get(i);
                lyricLine.offsetY = baselineOffset;

                int width = getWidth() - horizontalPadding * 2;
                List<String> wrappedList = wrapText(lyricLine.text, width, activePaint);
                lyricLine.wrappedLines = wrappedList;

                int linesCount = wrappedList.size();

                // A lyric's height is its wrapped rows plus the gaps between them. With lineHeight
                // 40 px and lineGap 10 px, two rows give 2 * 40 + 10 = 90; with paragraphGap 25
                // the next lyric's offsetY grows by 115.
                lyricLine.height = (linesCount - 1) * lineGap + linesCount * lineHeight;

                baselineOffset += lyricLine.height + paragraphGap;
            }

            // scrollTarget depends on the heights just computed, so it is refreshed here;
            // scrollOffset keeps its value.
            scrollTarget = computeScrollForIndex(currentIndex);
        }

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = scrollTarget;
        canvas.drawRect(bounds, fadePaint);

        for (int i = 0; i < lines.size(); i++) {
            LyricLine lyricLine = lines.get(i);

            for (int j = 0; j < lyricLine.wrappedLines.size(); j++) {
                // 文字偏移 = 行offset + 行内换行offset + 行内换行个数 * 行间距 + 行内换行个数 * 行高度
                float lineY = lyricLine.offsetY + j * lineGap + j * lineHeight + scrollOffset;
                float y = lineY + offset;

                Paint paint;
                // While animating, the line being scrolled to is highlighted at once; otherwise
                // the settled line is.
                if (animating) {
                    paint = i == targetIndex ? activePaint : inactivePaint;
                } else {
                    paint = i == currentIndex ? activePaint : inactivePaint;
                }

                // only draw lines inside the visible band
                if (lineY >= -lineGap - lineHeight && lineY < scrollTarget) {
                    canvas.drawText(lyricLine.wrappedLines.get(j), getWidth() / 2, y, paint);
                }
            }
        }
    }

    /**
     * Band height for a lyric: its own height, plus the next lyric's height and paragraphGap if
     * there is one, plus two-thirds of lineHeight in integer math. With heights 40 and 90,
     * paragraphGap 25 and lineHeight 40 this gives 40 + 115 + 26 = 181. An index past the end is
     * clamped to the last lyric, and an empty list gives 0.
     */
    private float computeScrollForIndex(int index) {
        if (lines.isEmpty()) {
            return 0;
        }

        if (index > lines.size() - 1) {
            index = lines.size() - 1;
        }
        float result = lines.get(index).height;

        result += index + 1 < lines.size() ? lines.get(index + 1).height + paragraphGap : 0;
        result = result + lineHeight * 2 / 3;
        return result;
    }

    /**
     * The negated top offset of the lyric becomes scrollOffset, so that lyric is drawn at the top;
     * an index out of range gives 0.
     */
    private float computeLineYForIndex(int index) {
        if (lines != null) {
            if (index < 0 || index >= lines.size()) {
                return 0;
            } else {
                return -lines.get(index).offsetY;
            }
        } else {
            return 0;
        }
    }

    /**
     * Both paints share text size and centered alignment, so wrapping measured with activePaint
     * also fits inactive rows; the inactive paint differs only by alpha 153 of 255. lineHeight is
     * the rounded-up span from ascent to descent. baselineOffset is minus the midpoint of the top
     * and bottom metrics. The lines list that setLrc and clearLyrics use is also created here.
     */
    private void initPaints() {
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setTextSize(textSize);
        activePaint.setTextAlign(Paint.Align.CENTER);
        activePaint.setColor(0xFFFFFFFF);

        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setTextSize(textSize);
        inactivePaint.setTextAlign(Paint.Align.CENTER);
        inactivePaint.setColor(0xFFFFFFFF);
        inactivePaint.setAlpha(153);

        Paint.FontMetrics fontMetrics = activePaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        baselineOffset = -top / 2 - bottom / 2;

        topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        lineGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        paragraphGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        lines = new ArrayList<>();
    }

    /**
     * Takes one row at a time from the remaining text until nothing is left, so the result has at
     * least one entry; an empty string yields a single empty row.
     */
    public List<String> wrapText(String text, int displayWidth, Paint paint) {
        List<String> wrappedLyricLine = new LinkedList<>();

        boolean continueSplit = true;
        String[] lineStr = null;

        String currentSource = text;

        while (continueSplit) {
            lineStr = splitLineByWidth(currentSource, displayWidth, paint);
            wrappedLyricLine.add(lineStr[0]);
            if (lineStr[1].length() > 0) {
                currentSource = lineStr[1];
                continueSplit = true;
            } else {
                continueSplit = false;
            }
        }

        return wrappedLyricLine;
    }

    /**
     * Greedy split on single spaces: words go to the first part while it stays within displayWidth
     * when measured. Once one word overflows, every later word goes to the remainder in order. The
     * first word is always taken, so a word wider than displayWidth still gets its own row. Both
     * parts are trimmed of the space added after each word.
     */
    public static String[] splitLineByWidth(String line, int displayWidth, Paint paint) {
        String[] cStrRst = new String[2];
        String[] cStr = line.split(" ");
        StringBuffer cStrLeft = new StringBuffer();
        StringBuffer cStrRight = new StringBuffer();
        for (int i = 0; i < cStr.length; ++i) {
            // keep word order and always put at least one word on the line
            if (cStrRight.length() == 0
                    && (cStrLeft.length() == 0 || paint.measureText(cStrLeft.toString() + cStr[i]) <= displayWidth))
                cStrLeft.append(cStr[i]).append(" ");
            else
                cStrRight.append(cStr[i]).append(" ");
        }
        cStrRst[0] = cStrLeft.toString().trim();
        cStrRst[1] = cStrRight.toString().trim();
        return cStrRst;
    }

    /**
     * startTime and endTime keep the units of the LrcRow values they are copied from and are
     * compared with startPosition plus the setDuration argument. wrappedLines, offsetY and height
     * are filled in by the layout pass in onDraw.
     */
    public static class LyricLine {
        public String text;
        public long startTime;
        public long endTime;

        public List<String> wrappedLines;
        public float offsetY;
        public float height;
    }
}
