/*
 * Converts between the editor's ScaleRotateViewState for a text bubble and the engine's bubble
 * objects. createBubbleTextSource builds a QBubbleTextSource from a state and resizes its box
 * using a template measurement of the text. loadStateFull works the other way: it fills a new
 * state either from an existing effect's QBubbleTextSource or, when there is no effect, from a
 * style file's template info. Each QStyle opened here is destroyed on every path that follows a
 * create call. Rectangles pass through RectScaler against the same stream size in both directions,
 * so the stream size must be the same one the effect was laid out with.
 */
package app.text.symbol;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import app.asset.AppLog;
import app.editor.common.EditorConstants;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleMeasureResult;
import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public final class BubbleUtils {
    private static final String logTag = "c";

    /**
     * Returns null when the text is empty or streamSize is null. Otherwise it always returns a
     * source holding the new rectangle, colour, text, duration and puid, with a rotation centre of
     * (0,0); the other constructor arguments are fixed values.
     */
    public static QBubbleTextSource createBubbleTextSource(ScaleRotateViewState stateInfo, int textColor, int alignment, int duration, String text, final MSize streamSize, long puid) {
        QRect rect;
        int nBubbleWidth = 0;
        int nBubbleHeight = 0;
        int nTextLineCount = 1;//default text line count is 1
        if (!TextUtils.isEmpty(text) && streamSize != null) {
            QSize stream = new QSize();
            stream.mWidth = streamSize.width;
            stream.mHeight = streamSize.height;
            // The text is measured against the state's style template at the stream size. A null
            // result leaves the sizes at 0 and the line count at 1, which selects the fallback
            // branch below.
            QBubbleMeasureResult measureResult = QStyle.measureBubbleByTemplate(stateInfo.mStylePath, stream, text, null);
            if (measureResult != null) {
                nBubbleWidth = measureResult.bubbleW;
                nBubbleHeight = measureResult.bubbleH;
                nTextLineCount= measureResult.textLines;
            }
            float bubbleNewCenterPosX = stateInfo.mPosInfo.getmCenterPosX();
            float bubbleNewCenterPosY = stateInfo.mPosInfo.getmCenterPosY();
            float bubbleNewWidth;
            float bubbleNewHeight;
            // With a usable measurement, the box gets one current line height per text line and
            // keeps the measured aspect ratio. For example, a measurement of 200x50 with 2 lines
            // and a current height of 40 gives a height of 80 and a width of 200*80/50 = 320. A
            // failed or zero measurement keeps the current size, which also avoids dividing by
            // zero.
            if (nBubbleHeight > 0 && nBubbleWidth > 0) {
                bubbleNewHeight = (stateInfo.mPosInfo.getmHeight() * nTextLineCount);
                bubbleNewWidth = ((nBubbleWidth * bubbleNewHeight) / nBubbleHeight);
            } else {
                bubbleNewWidth = stateInfo.mPosInfo.getmWidth();
                bubbleNewHeight = stateInfo.mPosInfo.getmHeight();
            }
            // The box stays centred on the state's current centre. Its corners are converted by
            // RectScaler.toRelativeRect against the stream size before being copied into the
            // engine's QRect.
            Rect relativeRect = RectScaler.toRelativeRect(new RectF(bubbleNewCenterPosX - (bubbleNewWidth / 2.0f), bubbleNewCenterPosY - (bubbleNewHeight / 2.0f),
                    bubbleNewCenterPosX + (bubbleNewWidth / 2.0f), bubbleNewCenterPosY + (bubbleNewHeight / 2.0f)), streamSize.width, streamSize.height);
            rect = new QRect(relativeRect.left, relativeRect.top, relativeRect.right, relativeRect.bottom);
        } else {
            return null;
        }
        QPoint rotateCenter = new QPoint(0, 0);
        QBubbleTextSource pSource = new QBubbleTextSource(
                -1,
                false,
                false,
                duration,
                rotateCenter,
                rect,
                100,
                textColor, text, puid, null);
        return pSource;
    }

    /**
     * Opens the style file with a layout mode derived from width and height and reads its template
     * info for the given language. The QStyle is destroyed on both paths, and only after the info
     * has been read. A create result of 0 counts as success; a null path or any other result gives
     * null.
     */
    public static QBubbleTemplateInfo getBubbleTemplateInfo(QEngine _engine, String strTextFile, int languageID, int width, int height) {
        if (strTextFile == null) {
            return null;
        }

        QStyle pContent = new QStyle();
        int result = pContent.create(strTextFile, null, QUtils.getLayoutMode(width, height));
        if (result == 0) {
            QBubbleTemplateInfo templateInfo = pContent.getBubbleTemplateInfo(_engine, languageID, width, height);
            pContent.destroy();
            return templateInfo;
        } else {
            pContent.destroy();
            return null;
        }
    }

    public static ScaleRotateViewState loadState(QEngine pstQEngine, QEffect curbubbleEffect,
                                                 String styleFilePath, final MSize streamSize,
                                                 boolean bUseTemplateOrg) {


        // Same as loadStateFull with bNotext set to false.
        return loadStateFull(pstQEngine, curbubbleEffect, styleFilePath, streamSize, bUseTemplateOrg, false);
    }

    /**
     * Loads the bubble state from the given effect or, without one, from the style file.
     */
    public static ScaleRotateViewState loadStateFull(QEngine engine, QEffect curbubbleEffect,
                                                     String styleFilePath, final MSize streamSize,
                                                     boolean bUseTemplateOrg,
                                                     boolean bNotext) {
        // A missing or non-positive stream size gives null before any engine work, because every
        // rectangle below is scaled against it.
        if (null == streamSize || streamSize.width <= 0 || streamSize.height <= 0) {
            return null;
        }
        ScaleRotateViewState curBubbleFrame = null;
        int layoutMode = QUtils.getLayoutMode(streamSize.width, streamSize.height);
        // Both branches share this layout mode and language ID; the language comes from the
        // default locale, so it is 4 for Chinese and 1033 otherwise.
        int lang = TitleUtils.getLanguageId(EditorConstants.DEFAULT_LOCALE);
        // When an effect is given, the state is rebuilt from it and styleFilePath is ignored. Only
        // without an effect is the style file used. With neither, curBubbleFrame stays null and
        // null is returned.
        if (null != curbubbleEffect) {
            // Property 4104 must hold a QMediaSource wrapping a QBubbleTextSource; anything else
            // ends the load with null.
            QMediaSource mediaSource = (QMediaSource) curbubbleEffect.getProperty(4104);
            if (null == mediaSource || !(mediaSource.getSource() instanceof QBubbleTextSource)) {
                return null;
            }
            QBubbleTextSource tSource = (QBubbleTextSource) mediaSource.getSource();
            if (null != tSource) {
                curBubbleFrame = new ScaleRotateViewState();
                //set default value
                curBubbleFrame.mOutlineStrokeColor = Color.WHITE;
                // These outline, stroke and padding values are fixed defaults, set the same way in
                // both branches and never read from the effect or template.
                curBubbleFrame.mOutlineEllipse = 12;
                curBubbleFrame.mStrokeWidth = 3.0f;
                curBubbleFrame.mPadding = 5;

                // Property 4102 is read as a QRect. It is kept as mActRelativeRect, and its
                // RectScaler.toAbsoluteRect conversion gives the centre and size in mPosInfo.
                QRect srcRect = (QRect) curbubbleEffect.getProperty(4102);

                curBubbleFrame.mText = tSource.text;
                curBubbleFrame.mTextColor = tSource.textColor;
                curBubbleFrame.mFontPath = tSource.auxiliaryFont;
                curBubbleFrame.isHorFlip = tSource.getHorizontalReversal();
                curBubbleFrame.isVerFlip = tSource.getVerticalReversal();


                android.graphics.Rect rtRelative = new android.graphics.Rect(srcRect.left, srcRect.top,
                        srcRect.right, srcRect.bottom);
                android.graphics.Rect rect = RectScaler.toAbsoluteRect(rtRelative,
                        streamSize.width, streamSize.height);
                AppLog.log(logTag, "rect rtRelative " + rtRelative.toShortString() + ";width:" + rtRelative.width()
                        + ";height:" + rtRelative.height());
                AppLog.log(logTag, "rect rect " + rect.toShortString() + ";width:" + rect.width() + ";height:"
                        + rect.height());
                curBubbleFrame.mActRelativeRect = rtRelative;

                curBubbleFrame.mDegree = tSource.rotateAngle;
                curBubbleFrame.mPosInfo.setmCenterPosX(rect.centerX());
                curBubbleFrame.mPosInfo.setmCenterPosY(rect.centerY());
                curBubbleFrame.mPosInfo.setmWidth(rect.width());
                curBubbleFrame.mPosInfo.setmHeight(rect.height());
                // get bubble template file path
                long puid = tSource.getBubbleTemplateID();

                ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
                String styleBubbleFilePath = templateService.getVidTemplateByTtidLong(puid).getFilePath();
                if (TextUtils.isEmpty(styleBubbleFilePath)) {
                    return null;
                }
                QStyle pContent = new QStyle();
                int result = pContent.create(styleBubbleFilePath, null, layoutMode);
                // If the style cannot be created, the state is returned as filled so far: text,
                // colour, font, flips, rotation and position, but no template fields and no shadow
                // settings.
                if (result == 0) {
                    QBubbleTemplateInfo templateInfo = pContent.getBubbleTemplateInfo(engine, lang, streamSize.width, streamSize.height);
                    // Without template info the template-derived fields stay unset, but the shadow
                    // block below still runs.
                    if (null != templateInfo) {
                        curBubbleFrame.mTextEditableState = templateInfo.mTextEditableProp;
                        curBubbleFrame.mMinDuration = templateInfo.mBubbleMinDuration; // min duration
                        curBubbleFrame.bSupportAnim = templateInfo.mBubbleIsAnimated; // support animation
                        Boolean boolValue = (Boolean) curbubbleEffect.getProperty(4126);
                        // The animation flag is the negation of the Boolean held in property 4126.
                        curBubbleFrame.isAnimOn = !boolValue;
                        // bNeedTranslate is decided from the template's default text, not from the
                        // effect's current text.
                        curBubbleFrame.bNeedTranslate = SymbolParser.hasBalancedSymbols(templateInfo.mTextDefaultString);
                        curBubbleFrame.mDftText = templateInfo.mTextDefaultString;
                        curBubbleFrame.mStylePath = styleBubbleFilePath;
                        curBubbleFrame.mDftTextColor = templateInfo.mTextColor;
                        curBubbleFrame.isDftTemplate = (templateInfo.mBubbleBGFormat == 0);
                        QSize stream = new QSize();
                        stream.mWidth = streamSize.width;
                        stream.mHeight = streamSize.height;
                        //set text line number
                        QBubbleMeasureResult bubbleMeasureResult = QStyle.measureBubbleByTemplate(styleBubbleFilePath, stream,
                                curBubbleFrame.mText, null);
                        // The line count comes from measuring the effect's current text with the
                        // resolved template file. A null measurement leaves mLineNum untouched.
                        if (null != bubbleMeasureResult) {
                            curBubbleFrame.mLineNum = bubbleMeasureResult.textLines;
                        }
                    }
                    QBubbleTextSource.QTextExtraEffect textExtraEffect = tSource.tee;
                    // The shadow is enabled only when the source's extra effect exists and has a
                    // positive blur radius, and it is then copied field by field. Otherwise it is
                    // explicitly switched off.
                    if (null != textExtraEffect && textExtraEffect.shadowBlurRadius > 0) {
                        curBubbleFrame.mShadowInfo.setShadowEnabled(true);
                        curBubbleFrame.mShadowInfo.setShadowBlurRadius(textExtraEffect.shadowBlurRadius);
                        curBubbleFrame.mShadowInfo.setShadowColor(textExtraEffect.shadowColor);
                        curBubbleFrame.mShadowInfo.setShadowXShift(textExtraEffect.shadowXShift);
                        curBubbleFrame.mShadowInfo.setShadowYShift(textExtraEffect.shadowYShift);
                    } else {
                        curBubbleFrame.mShadowInfo.setShadowEnabled(false);
                    }
                    pContent.destroy();
                } else {
                    pContent.destroy();
                    return curBubbleFrame;
                }
            }
        } else if (!TextUtils.isEmpty(styleFilePath)) {
            // Style-file branch: a failed create returns null. A null template info also ends in
            // null, because the state is only created once info exists.
            QStyle pContent = new QStyle();
            int result = pContent.create(styleFilePath, null, layoutMode);
            if (result == 0) {
                QBubbleTemplateInfo templateInfo = pContent.getBubbleTemplateInfo(engine, lang, streamSize.width, streamSize.height);
                if (templateInfo != null) {
                    curBubbleFrame = new ScaleRotateViewState();
                    //set default value
                    curBubbleFrame.mOutlineStrokeColor = Color.WHITE;
                    curBubbleFrame.mOutlineEllipse = 12;
                    curBubbleFrame.mStrokeWidth = 3.0f;
                    curBubbleFrame.mPadding = 5;

                    QRect bubbleRegion = templateInfo.mBubbleRegion;
                    QRect textRegion = templateInfo.mTextRegion;
                    // If either region is missing, the state is returned with only the outline
                    // defaults set: no text, position or style path.
                    if(bubbleRegion ==null || textRegion==null){
                        pContent.destroy();
                        return curBubbleFrame;
                    }
                    // Position comes from the template's bubble region, converted to absolute
                    // coordinates in the same way as in the effect branch. The text region is only
                    // checked for null.
                    Rect rtRelative = new Rect(bubbleRegion.left, bubbleRegion.top, bubbleRegion.right,
                            bubbleRegion.bottom);
                    Rect rect = RectScaler.toAbsoluteRect(rtRelative,
                            streamSize.width, streamSize.height);
                    AppLog.log(logTag, "rect style rtRelative " + rtRelative.toShortString() + ";width:" + rtRelative.width()
                            + ";height:" + rtRelative.height());
                    AppLog.log(logTag, "rect style rect " + rect.toShortString() + ";width:" + rect.width() + ";height:"
                            + rect.height());
                    curBubbleFrame.mActRelativeRect = rtRelative;
                    curBubbleFrame.mStylePath = styleFilePath;
                    curBubbleFrame.mText = templateInfo.mTextDefaultString;
                    curBubbleFrame.bNeedTranslate = SymbolParser.hasBalancedSymbols(curBubbleFrame.mText);
                    curBubbleFrame.mDftText = templateInfo.mTextDefaultString;
                    curBubbleFrame.mMinDuration = templateInfo.mBubbleMinDuration;
                    curBubbleFrame.bSupportAnim = templateInfo.mBubbleIsAnimated;
                    // A new bubble starts with its text and colour equal to the template defaults,
                    // so mText matches mDftText and mTextColor matches mDftTextColor.
                    curBubbleFrame.mDftTextColor = curBubbleFrame.mTextColor = templateInfo.mTextColor;
                    curBubbleFrame.mDegree = templateInfo.mBubbleRotation;
                    curBubbleFrame.mTextEditableState = templateInfo.mTextEditableProp;
                    curBubbleFrame.mPosInfo.setmCenterPosX(rect.centerX());
                    curBubbleFrame.mPosInfo.setmCenterPosY(rect.centerY());
                    curBubbleFrame.mPosInfo.setmWidth(rect.width());
                    curBubbleFrame.mPosInfo.setmHeight(rect.height());
                    curBubbleFrame.isDftTemplate = (templateInfo.mBubbleBGFormat == 0);
                    // Same rule as for effects: a positive template blur radius enables the shadow
                    // with the template's colour and offsets, and anything else disables it.
                    if (templateInfo.mShadowBlurRadius > 0) {
                        curBubbleFrame.mShadowInfo.setShadowEnabled(true);
                        curBubbleFrame.mShadowInfo.setShadowBlurRadius(templateInfo.mShadowBlurRadius);
                        curBubbleFrame.mShadowInfo.setShadowColor(templateInfo.mShadowColor);
                        curBubbleFrame.mShadowInfo.setShadowXShift(templateInfo.mShadowXShift);
                        curBubbleFrame.mShadowInfo.setShadowYShift(templateInfo.mShadowYShift);
                    } else {
                        curBubbleFrame.mShadowInfo.setShadowEnabled(false);
                    }
                    QSize stream = new QSize();
                    stream.mWidth = streamSize.width;
                    stream.mHeight = streamSize.height;
                }
                pContent.destroy();

            } else {
                pContent.destroy();
                return null;
            }
        }
        // The built state is logged only when one was produced; a null return skips the log.
        if(curBubbleFrame!=null) {
            AppLog.log(logTag, "testState: " + curBubbleFrame.toString());
        }
        return curBubbleFrame;
    }
}
