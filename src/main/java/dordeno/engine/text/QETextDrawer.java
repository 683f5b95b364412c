/*
 * Splits a string into glyph units, lays them out line by line in visual order, and draws them
 * onto a bitmap and canvas that this object owns. The usual order of calls is: setSize creates the
 * surface, setFont and setText set the face and string, doMeasure builds mGlyphsInfo and
 * mLinesInfo, setGlyphInfo places each glyph, and then drawGlyphs, drawFillStroke, drawGlyphAt or
 * drawGlyphPathAt render. Glyphs that the custom face has no outline for fall back to the default
 * face, or are drawn as emoji. mPaint is shared and changed by most methods (typeface, size,
 * style, colour, mask filter), so each draw runs with whatever the previous call left on it.
 */
package dordeno.engine.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.text.Bidi;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import static java.lang.Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
import static java.lang.Math.abs;

public class QETextDrawer {

    /**
     * Source string that every code range indexes into; replaced by setText.
     */
    public String mTextStr = "";
    /**
     * Path of the loaded custom font, or empty when the default face is in use; doMeasure copies
     * it into each glyph's font field.
     */
    public String mFontPath = "";

    public TextPaint mPaint;

    public Typeface mCustomType;
    public Typeface mDefaultType;

    /**
     * Word ranges filled by splitWord; an empty split keeps the previous array.
     */
    public QERange[] mWordRanges = new QERange[0];
    /**
     * One slot per glyph, each holding an Object[] of float[] contours packed as x, y, tanX, tanY
     * per point, built lazily by fetchPathAt.
     */
    public Object[] mPathCache = new Object[0];
    /**
     * Built by doMeasure in visual order, line after line; QELineInfo.range indexes into this
     * array.
     */
    public QEGlyphInfo[] mGlyphsInfo = new QEGlyphInfo[0];
    public QELineInfo[] mLinesInfo = new QELineInfo[0];


    public Bitmap mBitmap;
    public Canvas mCanvas;

    /**
     * Bit flags compared against QEGlyphInfo.type with a bitwise AND, so TGE_ALL selects both
     * kinds.
     */
    public final int TGE_TEXT = 1;
    public final int TGE_EMOJI = 2;
    public final int TGE_ALL = TGE_TEXT | TGE_EMOJI;

    public final int MAX_TEXTURE_WIDTH = 4096;
    /**
     * Set by setText to 1 when the text holds any Arabic-letter code point, otherwise 0.
     */
    public int mStringRight2Left = 0;

    public static class QSize {
        public float x = 0.0f;
        public float y = 0.0f;

        public QSize(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public QSize() {
        }
    }

    public static class QERect {
        public float l = 0;
        public float r = 0;
        public float t = 0;
        public float b = 0;

        public QERect(float l, float t, float r, float b) {
            setValues(l, t, r, b);
        }

        public QERect() {
        }

        public void setValues(float l, float t, float r, float b) {
            this.l = l;
            this.r = r;
            this.t = t;
            this.b = b;
        }

        public float width() {
            return r - l;
        }

        public float height() {
            return b - t;
        }
    }

    /**
     * Measured data for one glyph unit: texRect is its advance box in layout coordinates, pathPad
     * holds the ink bounds as offsets from that box, font is the custom font path or empty for the
     * default face, and shiftX and shiftY are the draw origin set by setGlyphInfo.
     */
    public static class QEGlyphInfo {
        public QERect texRect = new QERect();
        public QERect pathPad = new QERect();
        public QERange codeRange = new QERange(0, 0);
        public float ascent = 0;
        public float descent = 0;
        public float shiftX = 0;
        public float shiftY = 0;
        public int type = 1;
        /**
         * drawGlyphs skips any glyph whose repeat is above zero.
         */
        public int repeat = 0;
        public String font;
        public String text;
    }

    /**
     * range gives the first glyph index and the glyph count of the line within mGlyphsInfo;
     * texRect spans from x 0 to the line's end x, and one line height from the top of the line.
     */
    public static class QELineInfo {
        public QERect texRect = new QERect();
        public QERange range = new QERange(0, 0);
        public float ascent = 0;
    }

    /**
     * One sample taken along a glyph outline, with its position and its unit tangent as returned
     * by PathMeasure.getPosTan.
     */
    public class PathPoint {
        public float pos[] = new float[2];
        public float tan[] = new float[2];
    }

    public static class QERange {
        public int begin = 0;
        public int length = 0;

        public QERange(int begin, int len) {
            this.begin = begin;
            this.length = len;
        }
    }

    public static void debugBitmap(Bitmap bmp, String tag) {
        if (false == bmp.isRecycled()) bmp.recycle();
    }

    /**
     * Anti-aliased, subpixel text at a size of 20, with the default face serving as both the
     * custom and the default typeface until setFont is called.
     */
    public QETextDrawer() {
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        mDefaultType = createFaceByStyle(Typeface.DEFAULT, 0);
        mCustomType = mDefaultType;
        mPaint.setTextSize(20.0f);
        mPaint.setTypeface(mDefaultType);
    }

    /**
     * Drops the paint, faces and canvas and recycles the owned bitmap; any drawing or measuring
     * call made after this fails on the null paint or canvas.
     */
    public void clear() {
        mPaint = null;
        mCustomType = null;
        mDefaultType = null;
        mCanvas = null;
        if (null != mBitmap) {
            if (false == mBitmap.isRecycled()) mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void finalize() {
        clear();
    }

    /**
     * Style 0 returns the base face unchanged; for other styles, if Typeface.create returns null,
     * the base face is used.
     */
    public Typeface createFaceByStyle(Typeface baseFace, int style) {

        if (0 == style) return baseFace;

        Typeface ret = Typeface.create(baseFace, style);
        if (null != ret) return ret;
        else return baseFace;
    }

    /**
     * Paired with loadState as canvas save and restore; both return -1 when setSize has not yet
     * created a canvas.
     */
    public int saveState() {
        if (null == mCanvas) return -1;
        mCanvas.save();
        return 0;
    }

    public int loadState() {
        if (null == mCanvas) return -1;
        mCanvas.restore();
        return 0;
    }

    /**
     * An empty path, or a file that fails to load, selects the styled default face and clears
     * mFontPath, so glyphs measured later record an empty font. The default face is restyled in
     * every case, so both faces share the style.
     */
    public int setFont(String fontPath, int style) {
        if (null == fontPath || fontPath.length() == 0) {
            mCustomType = createFaceByStyle(Typeface.DEFAULT, style);
            mFontPath = "";
        } else {
            String debug = "load font:" + fontPath;
            try {
                Typeface tf = Typeface.createFromFile(new File(fontPath));
                mCustomType = createFaceByStyle(tf, style);
                mFontPath = fontPath;
            } catch (Exception e) {
                e.getMessage();
                mCustomType = createFaceByStyle(Typeface.DEFAULT, style);
                mFontPath = "";
            }
        }
        mDefaultType = createFaceByStyle(Typeface.DEFAULT, style);
        mPaint.setTypeface(mCustomType);
        return 0;
    }

    /**
     * Returns -1 for non-positive sizes or when creating the bitmap throws. A bitmap of the same
     * size is kept and cleared to transparent; otherwise the old one is recycled and a new
     * ARGB_8888 bitmap with its canvas replaces it.
     */
    public int setSize(int w, int h) {
        if (w <= 0 || h <= 0) {
            return -1;
        }

        if ((mBitmap != null) && (mBitmap.getWidth() == w) && (mBitmap.getHeight() == h) && (mCanvas != null)) {
            drawColor(Color.TRANSPARENT);
            return 0;
        }
        try {
            if (null != mBitmap) {
                mCanvas = null;
                if (false == mBitmap.isRecycled()) mBitmap.recycle();
                mBitmap = null;
            }
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            return 0;
        } catch (Exception e) {
            String debug = e.getMessage();
        }
        return -1;
    }

    /**
     * Only stores the string and size and updates the Arabic flag; glyph data stays stale until
     * doMeasure runs.
     */
    public int setText(String text, float size) {
        mTextStr = text;
        mPaint.setTextSize(size);
        mStringRight2Left = isR2LArabic(text);
        return 0;
    }

    public int splitWord(String text) {
        ArrayList<QERange> wordRanges = getUnitRange(text, 1, 0);
        int numRanges = wordRanges.size();
        if (0 == numRanges) return 0;
        mWordRanges = new QERange[numRanges];
        wordRanges.toArray(mWordRanges);
        return 0;
    }

    /**
     * Text that needs bidi handling is split run by run, and each run's embedding level is passed
     * as the unit type: level 0 runs split into characters and higher levels into words. Text that
     * needs no bidi uses the given type. Offsets are shifted by start so that they index into the
     * full string.
     */
    public ArrayList<QERange> getLineRange(String origStr, int type, int start) {
        ArrayList<QERange> retList = new ArrayList<QERange>();
        char chars[] = origStr.toCharArray();
        int length = origStr.length();
        boolean bidi = Bidi.requiresBidi(chars, 0, length);
        if (true == bidi) {
            Bidi bidiRet = new Bidi(origStr, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            int nRuns = bidiRet.getRunCount();
            for (int i = 0; i < nRuns; ++i) {
                int runStart = bidiRet.getRunStart(i);
                int runLimit = bidiRet.getRunLimit(i);

                // the run level selects character (0) or word splitting
                int runDir = bidiRet.getRunLevel(i);
                String runText = origStr.substring(runStart, runLimit);
                ArrayList<QERange> runRanges = getUnitRange(runText, runDir, start + runStart);
                retList.addAll(runRanges);
            }
        } else {
            ArrayList<QERange> rangeList = getUnitRange(origStr, type, start);
            retList.addAll(rangeList);
        }
        return retList;
    }

    /**
     * Type 0 splits into user-perceived characters and any other type into words. Each range is
     * stored with begin shifted by start; for "ab" with start 5 the character split gives (5,1)
     * and (6,1). An empty string gives no ranges.
     */
    public ArrayList<QERange> getUnitRange(String origStr, int type, int start) {
        BreakIterator breakIterator = null;
        if (0 == type) breakIterator = BreakIterator.getCharacterInstance();
        else breakIterator = BreakIterator.getWordInstance();
        ArrayList<QERange> retList = new ArrayList<QERange>();
        breakIterator.setText(origStr);
        int beg = breakIterator.first();
        int end = breakIterator.next();

        // BreakIterator.DONE is -1 and ends the walk.
        while (-1 != end) {
            QERange range = new QERange(beg + start, end - beg);
            retList.add(range);
            beg = end;
            end = breakIterator.next();
        }
        return retList;
    }

    public int fetchPathAt(int index) {
        if (index < 0 || index >= mGlyphsInfo.length) return -1;
        // The cache is discarded on every measurement, and here again whenever the glyph count
        // changes, so stale entries from an earlier measurement cannot be read.
        if (mPathCache.length != mGlyphsInfo.length) mPathCache = new Object[mGlyphsInfo.length];

        // Spacing, in path units, between samples taken along each contour.
        final float mergeRamda = 2.0f;

        QEGlyphInfo char_info = mGlyphsInfo[index];
        if (null == char_info) return -1;
        QERange codeRange = char_info.codeRange;
        int codeBegin = codeRange.begin;
        int codeEnd = codeBegin + codeRange.length;

        Path glyphPath = new Path();
        // Uses the same face that doMeasure chose for this glyph, so the outline matches the
        // measured box.
        mPaint.setTypeface(char_info.font.length() > 0 ? mCustomType : mDefaultType);
        mPaint.getTextPath(mTextStr, codeBegin, codeEnd, 0, 0, glyphPath);

        PathMeasure pathMeasure = new PathMeasure(glyphPath, false);
        LinkedList<LinkedList<PathPoint>> allContours = new LinkedList<LinkedList<PathPoint>>();
        // PathMeasure starts on the first contour, so a do-while covers it before nextContour
        // advances; an empty path still yields one empty contour.
        do {
            LinkedList<PathPoint> contour = new LinkedList<PathPoint>();
            float len = pathMeasure.getLength();
            PathPoint lastPointer = null;
            PathPoint firstPointer = null;
            // Samples every 2 units of arc length, so a contour 10 units long gives samples at 0,
            // 2, 4, 6 and 8.
            for (float i = 0.0f; i < len; i += mergeRamda) {
                PathPoint curPointer = new PathPoint();
                pathMeasure.getPosTan(i, curPointer.pos, curPointer.tan);
                // collinear samples replace the last stored point instead of adding a new one
                if (null != firstPointer && null != lastPointer && true == onOneLine(firstPointer, lastPointer, curPointer)) {
                    contour.getLast().pos = curPointer.pos;
                    contour.getLast().tan = curPointer.tan;
                } else {
                    contour.add(curPointer);
                }
                // The collinearity test compares the two previous samples with the current one,
                // not the stored points, so a straight edge collapses into one stored point that
                // keeps moving forward.
                firstPointer = lastPointer;
                lastPointer = curPointer;
            }
            allContours.add(contour);
        } while (true == pathMeasure.nextContour());

        Object[] contourList = allContours.toArray();
        Object[] glyphPtrCache = new Object[contourList.length];
        mPathCache[index] = glyphPtrCache;
        for (int cIdx = 0; cIdx < contourList.length; ++cIdx) {
            LinkedList<PathPoint> onePList = (LinkedList<PathPoint>) contourList[cIdx];
            float[] glyphPtr = new float[onePList.size() * 4];
            int idxPtr = 0;
            for (PathPoint curPointer : onePList) {
                glyphPtr[idxPtr * 4 + 0] = curPointer.pos[0];
                glyphPtr[idxPtr * 4 + 1] = curPointer.pos[1];
                glyphPtr[idxPtr * 4 + 2] = curPointer.tan[0];
                glyphPtr[idxPtr * 4 + 3] = curPointer.tan[1];
                idxPtr++;
            }
            glyphPtrCache[cIdx] = glyphPtr;
        }
        return 0;
    }

    /**
     * option is not read; the glyph is later drawn with its baseline origin at (x, y).
     */
    public int setGlyphInfo(int index, float x, float y, int option) {
        if (index < 0 || index >= mGlyphsInfo.length) return -1;
        mGlyphsInfo[index].shiftX = x;
        mGlyphsInfo[index].shiftY = y;
        return 0;
    }

    /**
     * True when the paint's current typeface produces a non-empty outline for the range; the
     * result depends on which typeface is set on the paint.
     */
    public boolean pathCheck(TextPaint paint, String text, int subBeg, int subEnd) {
        Path glyphPath = new Path();
        paint.getTextPath(text, subBeg, subEnd, 0, 0, glyphPath);
        return false == glyphPath.isEmpty();
    }

    /**
     * Lays out mTextStr at the given size with the custom face. For each line it splits units,
     * merges ligature units, reorders them visually, and gives each glyph an advance box whose x
     * runs on from the previous glyph. It then resets the path cache. Returns 0 without touching
     * the glyph data when the text is empty.
     */
    public int doMeasure(float size) {
        if (nullEmpty(mTextStr)) return 0;

        mPaint.setTextSize(size);
        mPaint.setTypeface(mCustomType);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float lineGap = fontMetrics.leading;
        float lineAscent = fontMetrics.top;
        float lineDescent = fontMetrics.bottom;
        // Font metric top is negative, so with top -20, bottom 5 and leading 0 a line is 25 tall
        // and lines stack at y 0, 25, 50.
        float lineHeight = abs(lineAscent) + abs(lineDescent) + abs(lineGap);

        float glyphAscent = abs(lineAscent);
        float glyphDescent = abs(lineGap + lineDescent);

        // The 100000-pixel width keeps the layout from wrapping any shorter line, so line breaks
        // follow the text's own breaks.
        StaticLayout layout = new StaticLayout(mTextStr, mPaint, 100000, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int numLines = layout.getLineCount();
        mLinesInfo = new QELineInfo[numLines];
        for (int i = 0; i < numLines; ++i) mLinesInfo[i] = new QELineInfo();

        float baseY = 0.0f;
        ArrayList<QEGlyphInfo> measureGlyphs = new ArrayList<QEGlyphInfo>();
        for (int lineIdx = 0; lineIdx < numLines; ++lineIdx) {
            int lineBaseX = 0;
            float baseX = 0.0f;
            int lineStart = layout.getLineStart(lineIdx);
            int lineEnd = layout.getLineEnd(lineIdx);
            // Type 0 asks for character units when the line needs no bidi handling; runs that do
            // need it are split by their levels.
            ArrayList<QERange> lineUnitRanges = getLineRange(mTextStr.substring(lineStart, lineEnd), 0, lineStart);
            int alignFlag = layout.getParagraphDirection(lineIdx);

            mergeLiagtureGlyph(mPaint, mTextStr, lineUnitRanges);

            // A paragraph direction of -1 is right-to-left; the units are reordered by their bidi
            // levels within that direction so that x advances left to right across the line in
            // visual order.
            if (!lineUnitRanges.isEmpty()) {
                Bidi lineBidi = new Bidi(mTextStr.substring(lineStart, lineEnd), -1 == alignFlag ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT);
                byte[] unitLevels = new byte[lineUnitRanges.size()];
                // Each unit takes the bidi level of its first character, measured from the line
                // start, so whole units move together: in a left-to-right line, two Arabic words
                // at level 1 swap order while level-0 characters keep theirs.
                for (int u = 0; u < unitLevels.length; ++u) unitLevels[u] = (byte) lineBidi.getLevelAt(lineUnitRanges.get(u).begin - lineStart);
                QERange[] visualUnits = lineUnitRanges.toArray(new QERange[0]);
                Bidi.reorderVisually(unitLevels, 0, visualUnits, 0, visualUnits.length);
                lineUnitRanges.clear();
                Collections.addAll(lineUnitRanges, visualUnits);
            }
            for (int r = 0; r < lineUnitRanges.size(); ++r) {
                QEGlyphInfo glyphInfo = new QEGlyphInfo();
                QERange glyphRange = lineUnitRanges.get(r);
                glyphInfo.codeRange = glyphRange;
                glyphInfo.ascent = glyphAscent;
                glyphInfo.descent = glyphDescent;
                measureGlyphs.add(glyphInfo);
            }
            QELineInfo lineInfo = mLinesInfo[lineIdx];
            // The line's glyphs are the last ones appended, so range.begin is the list size minus
            // this line's unit count.
            lineInfo.range = new QERange(measureGlyphs.size() - lineUnitRanges.size(), lineUnitRanges.size());
            lineInfo.ascent = glyphAscent;
            lineInfo.texRect.l = lineBaseX;
            // A fresh line's texRect.r is 0, so x starts at lineBaseX; the line's right edge is
            // set from baseX after the glyph loop.
            baseX = lineBaseX + lineInfo.texRect.r;
            lineInfo.texRect.r = lineBaseX;
            lineInfo.texRect.t = baseY;
            baseY = baseY + lineHeight;
            lineInfo.texRect.b = baseY;


            for (int r = 0; r < lineUnitRanges.size(); ++r) {
                QEGlyphInfo glyphInfo = measureGlyphs.get(measureGlyphs.size() - lineUnitRanges.size() + r);
                QERange glyphRange = glyphInfo.codeRange;
                QERect glyphTextRect = new QERect(baseX, lineInfo.texRect.t, baseX, baseY);
                int codeBegin = glyphRange.begin;
                int codeEnd = codeBegin + glyphRange.length;
                // glyphs without an outline in the custom font fall back to the default face
                boolean isTextGlyph = pathCheck(mPaint, mTextStr, codeBegin, codeEnd);
                if (false == isTextGlyph) {
                    mPaint.setTypeface(mDefaultType);
                    glyphInfo.font = "";
                } else {
                    glyphInfo.font = mFontPath;
                }
                glyphInfo.text = mTextStr.substring(codeBegin, codeEnd);
                // Checked again with whichever face is now set: a unit that has no outline in the
                // default face either is classed as emoji.
                glyphInfo.type = pathCheck(mPaint, mTextStr, codeBegin, codeEnd) ? TGE_TEXT : TGE_EMOJI;

                Rect glyphRect = new Rect();
                float glyphLen = mPaint.measureText(mTextStr, codeBegin, codeEnd);
                mPaint.getTextBounds(mTextStr, codeBegin, codeEnd, glyphRect);
                if (false == isTextGlyph) mPaint.setTypeface(mCustomType);

                // A newline does not advance x. It is dropped from the line's glyph range, from
                // the front when the line is right-to-left and from the end otherwise,
                // unless it is the line's only unit.
                if (mTextStr.substring(glyphRange.begin, glyphRange.begin + glyphRange.length).contentEquals("\n") &&
                        lineInfo.range.length > 1) {
                    lineInfo.texRect.r = lineInfo.texRect.r - glyphLen;
                    if (-1 == alignFlag) ++lineInfo.range.begin;
                    --lineInfo.range.length;
                } else {
                    baseX = baseX + glyphLen;
                }

                glyphTextRect.r = baseX;
                if (true == isTextGlyph) {
                    glyphInfo.texRect = glyphTextRect;
                    glyphInfo.pathPad.l = glyphRect.left;
                    // pathPad holds the ink bounds relative to the advance box: with bounds top
                    // -15 and metrics top -20, t is 5, meaning the ink starts 5 below the line
                    // top; r is the ink's right edge minus the advance width.
                    glyphInfo.pathPad.r = glyphRect.right - glyphInfo.texRect.width();
                    glyphInfo.pathPad.t = glyphRect.top - fontMetrics.top;
                    glyphInfo.pathPad.b = glyphRect.bottom - (fontMetrics.bottom + fontMetrics.leading);
                } else {
                    glyphInfo.texRect = glyphTextRect;
                    glyphInfo.pathPad.l = glyphRect.left;
                    glyphInfo.pathPad.r = glyphRect.right - glyphInfo.texRect.width();
                    glyphInfo.pathPad.t = glyphRect.top - fontMetrics.top;
                    glyphInfo.pathPad.b = glyphRect.bottom - (fontMetrics.bottom + fontMetrics.leading);
                }

            }
            lineInfo.texRect.r = baseX;
        }
        mGlyphsInfo = new QEGlyphInfo[measureGlyphs.size()];
        measureGlyphs.toArray(mGlyphsInfo);
        // Any earlier outlines belong to the previous glyph set, so every slot starts empty.
        mPathCache = new Object[mGlyphsInfo.length];
        return 0;
    }

    /**
     * Blur scales with text size: size 40 and blur 0.1 give a radius of 2, and a floor of 0.0001
     * keeps it above zero. The light's x is negated, strength becomes the ambient value and the
     * specular value is fixed at 10; specPower is not used.
     */
    public void setEmbossFilter(float lightX, float lightY, float lightZ, float strength, float specPower, float blur) {
        blur = mPaint.getTextSize() * 0.5f * blur;
        blur = Math.max(blur, 0.0001f);
        try {
            EmbossMaskFilter embossFilter = new EmbossMaskFilter(new float[]{-lightX, lightY, lightZ}, strength, 10.0f, blur);
            mPaint.setMaskFilter(embossFilter);
        } catch (Exception e) {
            String dbg = e.getMessage();
        }
    }

    public void clearFilter() {
        mPaint.setMaskFilter(null);
    }


    /**
     * First pass draws custom-face glyphs and second pass default-face glyphs, each filtered by
     * the type mask and repeat, at their shift origins. Default-face emoji go through
     * drawEmojiStandSize. The paint is left set to the default face.
     */
    public void drawGlyphs(TextPaint paint, int type) {
        int numGlyphs = mGlyphsInfo.length;

        paint.setTypeface(mCustomType);

        for (int glyphIdx = 0; glyphIdx < numGlyphs; ++glyphIdx) {
            QEGlyphInfo glyphInfo = mGlyphsInfo[glyphIdx];
            if (null != glyphInfo && glyphInfo.font.length() != 0 && 0 != (glyphInfo.type & type) && glyphInfo.repeat <= 0) {
                QERange codeRange = glyphInfo.codeRange;
                int codeBegin = codeRange.begin;
                int codeEnd = codeBegin + codeRange.length;
                mCanvas.drawText(mTextStr, codeBegin, codeEnd, glyphInfo.shiftX, glyphInfo.shiftY, paint);
            }
        }

        paint.setTypeface(mDefaultType);

        for (int glyphIdx = 0; glyphIdx < numGlyphs; ++glyphIdx) {

            QEGlyphInfo glyphInfo = mGlyphsInfo[glyphIdx];

            if (null != glyphInfo && glyphInfo.font.length() <= 0 && 0 != ((type & glyphInfo.type)) && glyphInfo.repeat <= 0) {
                QERange codeRange = glyphInfo.codeRange;
                int codeBegin = codeRange.begin;
                int codeEnd = codeBegin + codeRange.length;
                if (glyphInfo.type == TGE_EMOJI) {

                    drawEmojiStandSize(paint, mCanvas, glyphInfo.shiftX, glyphInfo.shiftY, mTextStr, glyphInfo);
                } else {

                    mCanvas.drawText(mTextStr, codeBegin, codeEnd, glyphInfo.shiftX, glyphInfo.shiftY, paint);
                }
            }
        }
    }

    // Large emoji are rendered at a capped size into a bitmap and scaled up onto the canvas.
    public void drawEmojiStandSize(TextPaint paint, Canvas canvas, float x, float y, String text, QEGlyphInfo glyphInfo) {
        // For a text size above 256, for example 512, the emoji is drawn at 256 into a bitmap and
        // scaled by 2. The box is the glyph's ink bounds padded by half the text size on each
        // side, taken relative to the glyph origin (left edge, baseline at top plus ascent) and
        // divided by the scale.
        float ts = paint.getTextSize();
        final float thresholdEmojiDrawTextSize=256.0f;
        QERange codeRange = glyphInfo.codeRange;
        int codeBegin = codeRange.begin;
        int codeEnd = codeBegin + codeRange.length;
        if(ts > thresholdEmojiDrawTextSize){
            float scale = ts / thresholdEmojiDrawTextSize;
            paint.setTextSize(thresholdEmojiDrawTextSize);
            QERect textRect = new QERect();
            QERect charRect = glyphInfo.texRect;
            float l;
            float baseline;
            baseline = charRect.t + glyphInfo.ascent;
            float padl = glyphInfo.pathPad.l;
            l = charRect.l + padl;
            l = l - 0.5f * ts;
            textRect.l = l - charRect.l;
            textRect.r = charRect.r + glyphInfo.pathPad.r + 0.5f * ts - charRect.l;
            textRect.t = charRect.t + glyphInfo.pathPad.t - 0.5f * ts - baseline;
            textRect.b = charRect.b + glyphInfo.pathPad.b + 0.5f * ts - baseline;
            textRect.l = textRect.l / scale;
            textRect.r = textRect.r / scale;
            textRect.t = textRect.t / scale;
            textRect.b = textRect.b / scale;

            Bitmap textBitmap = Bitmap.createBitmap((int) Math.ceil(textRect.width()), (int) Math.ceil(textRect.height()), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(textBitmap);
            // Drawing at minus the box's top-left puts the glyph origin inside the bitmap, so the
            // whole padded ink area fits.
            c.drawText(text, codeBegin, codeEnd, -textRect.l, -textRect.t, paint);
            paint.setTextSize(ts);

            Matrix matrix = new Matrix();

            // The matrix moves the bitmap back to glyph-relative coordinates, scales it to full
            // size and then moves it to the target origin, undoing the earlier shrink.
            matrix.postTranslate(textRect.l, textRect.t);
            matrix.postScale(scale, scale);
            matrix.postTranslate(x, y);
            mCanvas.drawBitmap(textBitmap, matrix, paint);
            if (false == textBitmap.isRecycled()) textBitmap.recycle();
        }else {
            mCanvas.drawText(text, codeBegin, codeEnd, x, y, paint);
        }
    }

    /**
     * The index is not range-checked; the glyph is drawn with mPaint's current style, colour and
     * filters.
     */
    public int drawGlyphAt(int glyphIdx, float x, float y) {
        QEGlyphInfo glyphInfo = mGlyphsInfo[glyphIdx];
        if (glyphInfo.font.length() > 0) {
            mPaint.setTypeface(mCustomType);
        } else {
            mPaint.setTypeface(mDefaultType);
        }
        QERange codeRange = glyphInfo.codeRange;
        int codeBegin = codeRange.begin;
        int codeEnd = codeBegin + codeRange.length;
        mCanvas.drawText(mTextStr, codeBegin, codeEnd, x, y, mPaint);
        return 0;
    }


    /**
     * Builds each contour with at least three cached points as a closed polygon; the modulo index
     * wraps the last segment back to point 0. It then fills in white at (x, y), leaving mPaint set
     * to FILL and white.
     */
    public int drawGlyphPathAt(int glyphIdx, float x, float y) {
        int numGlyph = mPathCache.length;
        if (numGlyph != mGlyphsInfo.length) mPathCache = new Object[mGlyphsInfo.length];

        QEGlyphInfo glyphInfp = mGlyphsInfo[glyphIdx];
        Object[] prtsArray = null;
        if (null == mPathCache[glyphIdx]) {
            // Fills the slot on first use, so later calls reuse the sampled outline until
            // doMeasure resets the cache.
            fetchPathAt(glyphIdx);
            prtsArray = (Object[]) mPathCache[glyphIdx];
        } else {
            prtsArray = (Object[]) mPathCache[glyphIdx];
        }

        Path outputPath = new Path();
        for (int contourIdx = 0; contourIdx < prtsArray.length; ++contourIdx) {
            float[] polygonPtr = (float[]) prtsArray[contourIdx];
            int polyLen = polygonPtr.length / 4;
            if (polyLen < 3) continue;
            Path path = new Path();
            path.moveTo(polygonPtr[0], polygonPtr[1]);
            for (int idx = 1; idx <= polyLen; ++idx) {
                int polyX = idx % polyLen;
                path.lineTo(polygonPtr[polyX * 4], polygonPtr[polyX * 4 + 1]);
            }
            outputPath.addPath(path);
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(x, y);
        outputPath.transform(matrix);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mCanvas.drawPath(outputPath, mPaint);
        return 0;
    }


    /**
     * PorterDuff CLEAR writes zero to every pixel, so the bitmap becomes fully transparent
     * whatever colour is passed.
     */
    public int drawColor(int color) {
        if (null == mCanvas) return -1;
        mCanvas.drawColor(color, PorterDuff.Mode.CLEAR);
        return 0;
    }

    /**
     * Walks by code point so that surrogate pairs count once, and stops at the first character
     * whose directionality is Arabic letter; other right-to-left classes do not set the flag.
     */
    public int isR2LArabic(String text) {
        int isR2LArabicStr = 0;
        if (text == null) return 0;
        int len = text.length();
        int count = text.codePointCount(0, len);
        int index = 0;
        for (int i = 0; i < count; i++) {
            int codepoint = text.codePointAt(index);
            byte direction = Character.getDirectionality(codepoint);
            switch (direction) {
                case DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    isR2LArabicStr = 1;
                    break;
                default:
                    break;
            }
            if (isR2LArabicStr == 1) break;
            index = index + Character.charCount(codepoint);
        }
        return isR2LArabicStr;
    }

    // Adjacent units whose combined width is clearly smaller than the sum of their widths form a ligature and are merged.
    public void mergeLiagtureGlyph(TextPaint mPaint, String text, ArrayList<QERange> mLineUnitRanges) {
        float mCharLen1;
        float mCharLen2;
        float mCharLen3;
        int k;
        int j;
        boolean merged;

        // Starting from unit i, keeps absorbing the next unit into it while the pair measures
        // under 90 percent of the two widths added together: widths 10 and 10 merge if together
        // they measure below 18. Each merge removes the absorbed unit, so the list shrinks.
        for (int i = 0; i < (mLineUnitRanges.size() - 1); i++) {
            k = i;
            do {
                merged = false;
                j = k + 1;
                QERange glyphRange1 = mLineUnitRanges.get(k);
                mCharLen1 = mPaint.measureText(text, glyphRange1.begin, glyphRange1.begin + glyphRange1.length);
                QERange glyphRange2 = mLineUnitRanges.get(j);
                mCharLen2 = mPaint.measureText(text, glyphRange2.begin, glyphRange2.begin + glyphRange2.length);
                mCharLen3 = mPaint.measureText(text, glyphRange1.begin, glyphRange1.begin + glyphRange1.length + glyphRange2.length);
                if (mCharLen3 < (mCharLen1 + mCharLen2) * 0.90) {
                    QERange glyphRange = mLineUnitRanges.get(k);
                    mLineUnitRanges.remove(j);

                    glyphRange.length = glyphRange.length + glyphRange2.length;
                    merged = true;
                }
            } while (merged && (mLineUnitRanges.size() - 1 - k) > 0);
        }
    }

    /**
     * Stroke width is relative to text size: paintWidth 0.05 at size 40 gives 2 pixels. A positive
     * paintStyle strokes only, and any other value fills and strokes.
     */
    public int drawFillStroke(int color, float paintWidth, int paintStyle, int drawType) {
        float ts = mPaint.getTextSize();
        if (paintStyle > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
        } else {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(paintWidth * ts);
        mPaint.setColor(color);
        drawGlyphs(mPaint, drawType);
        return 0;
    }

    public boolean nullEmpty(String text) {
        return ((null == text) || (text.length() == 0));
    }

    /**
     * The z part of the cross product of segments ab and bc; points count as collinear when its
     * magnitude is below 0.001.
     */
    public boolean onOneLine(PathPoint a, PathPoint b, PathPoint c) {
        float theta = (b.pos[0] - a.pos[0]) * (c.pos[1] - b.pos[1]) - (c.pos[0] - b.pos[0]) * (b.pos[1] - a.pos[1]);
        return abs(theta) < 0.001f;
    }

    /**
     * Removes repeated copies from both ends: trimming "-" from "--a--" gives "a", and trimming
     * "ab" from "abab" gives an empty string.
     */
    public String trimStringByString(String text, String trimString) {
        int begIdx = 0;
        int endIdx = text.length();
        while (text.substring(begIdx, endIdx).startsWith(trimString)) begIdx += trimString.length();
        while (text.substring(begIdx, endIdx).endsWith(trimString)) endIdx -= trimString.length();
        return text.substring(begIdx, endIdx);
    }
}
