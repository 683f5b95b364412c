/*
 * Reads subtitle data out of a jallarix storyboard and turns it into EngineSubtitleInfoModel
 * entries, each carrying a ScaleRotateViewState sized for a preview surface.
 * getStoryboardSubtitles is the entry point: it derives a preview size from the stream size,
 * collects cover titles through appendCoverSubtitles when the storyboard's cover flag is set, then
 * appends the effects of groups 5 and -8 through getSubtitleModels. createScaleRotateState builds
 * each view state, either from an existing effect's bubble text source or from a style template's
 * defaults. fitTextStateToBubble then reshapes that state to the bubble size the engine measures.
 * The rect helpers convert the engine's relative coordinates, in units of relativeScaleNorm, into
 * pixels of the target size.
 */
package app.subtitle.theme;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import app.utils.AspectRatioUtils;
import app.text.symbol.SymbolParser;
import app.asset.FileUtils;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleMeasureResult;
import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QUserData;
import jallarix.engine.cover.QCover;
import jallarix.engine.cover.QTitleInfo;
import jallarix.engine.storyboard.QClipPosition;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class SubtitleUtils {
    public static final String langChinese = "zh";

    public static final String langEnglish = "en";

    public static final String langArabic = "ar";

    /**
     * Written into every ScaleRotateViewState built here as mPadding, and also used as the
     * fallback width in fitTextStateToBubble when the measured bubble height is zero.
     */
    public static final int defaultPadding = 10;
    //Padding of Text in bubble

    public static final int relativeScaleNorm = 10000;
    /**
     * Mutable and shared by every caller, because getLcid(defaultLocale) chooses the language that
     * cover titles and bubble template infos are read in.
     */
    public static Locale defaultLocale = Locale.CHINESE;

    /**
     * Asks the engine to measure the state's text, with its shadow and stroke, inside the style
     * template at the surface size. It then rewrites mPosInfo's size and mLineNum from the result.
     * It returns false for empty text, or when measuring throws or yields null, and leaves the
     * state untouched in those cases.
     */
    public static boolean fitTextStateToBubble(ScaleRotateViewState textState, String stylePath, MSize surfaceSize) {

        QSize qBubbleSize = new QSize();
        qBubbleSize.mWidth = surfaceSize.width;
        qBubbleSize.mHeight = surfaceSize.height;
        String text = textState.mText;
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Remains null if the measure call throws, and that sends the method to the false branch
        // below.
        QBubbleMeasureResult qBubbleMeasureResult = null;
        try {
            QBubbleTextSource qBubbleTextSource = new QBubbleTextSource();
            qBubbleTextSource.text = text;
            QBubbleTextSource.QTextExtraEffect qTextExtraEffect = qBubbleTextSource.new QTextExtraEffect();
            if (textState.mShadowInfo != null) {
                qTextExtraEffect.enableEffect = textState.mShadowInfo.isEnabled();
                qTextExtraEffect.shadowBlurRadius = textState.mShadowInfo.getBlurRadius();
                qTextExtraEffect.shadowXShift = textState.mShadowInfo.getXShift();
                qTextExtraEffect.shadowYShift = textState.mShadowInfo.getYShift();
                qTextExtraEffect.shadowColor = textState.mShadowInfo.getColor();
            }
            if (textState.mStrokeInfo != null) {
                qTextExtraEffect.strokeWPercent = textState.mStrokeInfo.strokeWPersent;
                qTextExtraEffect.strokeColor = textState.mStrokeInfo.strokeColor;
            }
            // The shadow and stroke are measured too, so the bubble size includes them. Either
            // block is skipped when its info is null, and the effect keeps its constructed
            // defaults.
            qBubbleTextSource.tee = qTextExtraEffect;
            qBubbleMeasureResult = QStyle.measureBubbleSourceByTemplate(stylePath, qBubbleSize, qBubbleTextSource);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        if (qBubbleMeasureResult != null) {
            int fitBubbleWidth = qBubbleMeasureResult.bubbleW;
            int fitBubbleHeight = qBubbleMeasureResult.bubbleH;
            int curLineNum = qBubbleMeasureResult.textLines;
            // When the state already has a size, only its height is rescaled by line count and the
            // width follows the bubble's aspect ratio. A state with no size takes the measured
            // bubble size as it is.
            if (textState.mPosInfo.getmWidth() > 0 && textState.mPosInfo.getmHeight() > 0) {
                // For a default template the height scales per line. For example, height 120 over
                // 2 lines gives 60 per line, and a new measure of 3 lines gives height 180.
                if (textState.isDftTemplate && textState.mLineNum > 0) {
                    float singleLineHeight = textState.mPosInfo.getmHeight() / textState.mLineNum;
                    textState.mPosInfo.setmHeight((int) (singleLineHeight * curLineNum));
                }
                if (fitBubbleHeight > 0) {
                    // The width keeps the measured bubble aspect. With height 180 and a bubble of
                    // 300x100, the width becomes 180*300/100 = 540.
                    textState.mPosInfo.setmWidth(textState.mPosInfo.getmHeight() * fitBubbleWidth / fitBubbleHeight);
                } else {
                    textState.mPosInfo.setmWidth(defaultPadding);
                }
            } else {
                textState.mPosInfo.setmWidth(fitBubbleWidth);
                textState.mPosInfo.setmHeight(fitBubbleHeight);
            }
            // The measured line count is stored last, so the next call scales from this run's
            // lines.
            textState.mLineNum = curLineNum;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fits srcSize inside maxSize while keeping its aspect ratio. If AspectRatioUtils returns
     * null, a default-constructed MSize comes back instead, so callers never receive null.
     */
    public static MSize getFitSize(MSize srcSize, MSize maxSize) {
        MSize targetSize = new MSize();
        MSize fitSize = AspectRatioUtils.getFitSize(srcSize, maxSize, true);
        if (fitSize != null) {
            targetSize = new MSize(fitSize.width, fitSize.height);
        }
        return targetSize;
    }

    private static MSize previewSize;

    static {
        previewSize = new MSize(AspectRatioUtils.getScreenSize().width, AspectRatioUtils.getScreenSize().height);
    }

    /**
     * Adds one model per cover title that has bubble info to targetList, in title order. A null
     * cover or surface size adds nothing. groupType picks the clip the titles belong to: 0 for the
     * head cover and anything else for the end cover.
     */
    public static void appendCoverSubtitles(QEngine engine, List<EngineSubtitleInfoModel> targetList, QStoryboard qSb, QCover qCover, int groupType, MSize mSurfaceSize, long curData, String valueAdd) {
        if (qCover == null || mSurfaceSize == null) {
            return;
        }
        int count = qCover.getTitleCount();
        for (int i = 0; i < count; i++) {
            // Titles are read in the language of defaultLocale, so changing that field changes
            // which default title info is returned.
            QTitleInfo titleInfo = qCover.getTitleDefaultInfo(i, getLcid(SubtitleUtils.defaultLocale));
            if (titleInfo == null) {
                continue;
            }
            if (titleInfo.bubbleInfo == null) {
                continue;
            }
            EngineSubtitleInfoModel subtitleInfo = new EngineSubtitleInfoModel();
            subtitleInfo.mTimeRange = toTimeRange(titleInfo);
            subtitleInfo.mText = getTitleText(qCover, i);
            subtitleInfo.mGroupType = groupType;
            //0:head,1:end
            int clipIndex = 0;
            if (groupType == 0) {
                clipIndex = 0;
            } else {
                // For the end cover, the clip index is the last one counted by getTotalClipCount,
                // which includes the covers. With 5 clips and both covers, the index is 6.
                clipIndex = getTotalClipCount(qSb) - 1;
            }
            subtitleInfo.mClipIndex = clipIndex;
            subtitleInfo.mIndex = i;
            QRange range = qSb.getClipTimeRange(clipIndex);
            if (range != null) {
                subtitleInfo.mClipStartPos = range.get(0);
            }
            // No effect is passed, so createScaleRotateState takes its default-style branch and
            // builds the state only from the path held in mTemplatePath. An empty path gives a
            // null state, and the model is still added without one.
            ScaleRotateViewState textState = createScaleRotateState(engine, null, subtitleInfo.mTemplatePath, mSurfaceSize, curData, valueAdd);
            subtitleInfo.textState = textState;
            if (subtitleInfo.textState != null) {
                fitTextStateToBubble(subtitleInfo.textState, subtitleInfo.mTemplatePath, mSurfaceSize);
            }
            targetList.add(subtitleInfo);
        }
    }

    /**
     * Maps a locale's language to one of the LocaleIds values. A null locale, or any language
     * other than zh, en or ar, falls back to the English value. For example, Locale.CHINESE has
     * language "zh" and maps to lcidChineseSimplified.
     */
    public static int getLcid(Locale lcl) {
        int lcid = LocaleIds.lcidEnglishUs;
        if (lcl != null) {
            String language = lcl.getLanguage();
            if (TextUtils.equals(language, langChinese)) {
                lcid = LocaleIds.lcidChineseSimplified;
            } else if (TextUtils.equals(language, langEnglish)) {
                lcid = LocaleIds.lcidEnglishUs;
            } else if (TextUtils.equals(language, langArabic)) {
                lcid = LocaleIds.lcidArabic;
            }
        }
        return lcid;
    }

    public class LocaleIds {
        public static final int lcidChineseSimplified = 0x0004;

        public static final int lcidArabic = 0x0401;

        public static final int lcidEnglishUs = 0x0409;
    }

    /**
     * Converts a rect in relative units, where relativeScaleNorm spans the full side, into pixels
     * of baseWidth by baseHeight. For example, left 2500 on a width of 1080 gives 270. A null rect
     * or a non-positive base returns the input rect object itself, not a copy.
     */
    public static Rect toAbsoluteRect(Rect rtRelative, int baseWidth, int baseHeight) {
        if (rtRelative == null || baseWidth <= 0 || baseHeight <= 0) {
            return rtRelative;
        }
        Rect rect = new Rect();
        rect.left = scaleRelative(rtRelative.left, baseWidth, relativeScaleNorm);
        rect.top = scaleRelative(rtRelative.top, baseHeight, relativeScaleNorm);
        rect.right = scaleRelative(rtRelative.right, baseWidth, relativeScaleNorm);
        rect.bottom = scaleRelative(rtRelative.bottom, baseHeight, relativeScaleNorm);
        return rect;
    }

    /**
     * Computes lScaleValue*lFullSize/lScaleNorm in float and rounds to the nearest int, so
     * 2500*1080/10000 = 270. A zero norm returns 0 instead of dividing.
     */
    public static int scaleRelative(int lScaleValue, int lFullSize, int lScaleNorm) {
        if (lScaleNorm == 0) {
            return 0;
        }
        return Math.round((float) lScaleValue * (float) lFullSize / (float) lScaleNorm);
    }

    /**
     * Resolves an index counted with covers. With a head cover, index 0 is that cover and later
     * indices shift down by one. With an end cover, any index above the plain clip count is the
     * end cover. Without the cover flag, only 0 to count-1 are valid and anything else gives null.
     */
    public static QClip getClipIncludingCover(QStoryboard storyboard, int iIndex) {
        if (null != storyboard) {
            int iClipCount = storyboard.getClipCount();
            if (hasCovers(storyboard)) {
                // The head cover is checked first. If both covers exist and the clip count is 0,
                // index 0 still returns the head cover.
                if (hasHeadCover(storyboard) && iIndex == 0) {
                    // head cover
                    return (QCover) storyboard.getProperty(16392);
                } else if (hasEndCover(storyboard) && iIndex > iClipCount) {
                    // end cover
                    return (QCover) storyboard.getProperty(16393);
                } else {
                    // Other indices go to getClip after removing the head cover's slot. For
                    // example, with a head cover and 3 clips, index 2 reads clip 1.
                    return storyboard.getClip(
                            hasHeadCover(storyboard) ? iIndex - 1 : iIndex);
                }
            } else {
                if (iIndex >= 0 && iIndex < iClipCount) {
                    return storyboard.getClip(iIndex);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Gives the clip index that holds time pos. A null storyboard, or no clip at that time, yields
     * 0, so callers cannot tell a miss apart from the first clip.
     */
    public static int getClipIndexByTime(QStoryboard sb, int pos) {
        if (sb != null) {
            QClipPosition clipPosition = sb.GetClipPositionByTime(pos);
            if (clipPosition != null) {
                return sb.GetIndexByClipPosition(clipPosition);
            }
        }
        return 0;
    }

    /**
     * Reads the effect at index within group groopId from the data clip, always with 2 as the
     * first argument. A null clip or a negative index gives null without asking the engine.
     */
    public static QEffect getSubtitleEffect(QClip dataClip, int groopId, int index) {
        if (dataClip != null && index >= 0) {
            return dataClip.getEffectByGroup(2, groopId, index);
        }
        return null;
    }

    /**
     * Counts the effects in group groopId, using the same first argument 2 as getSubtitleEffect. A
     * null clip counts as 0.
     */
    public static int getSubtitleEffectCount(QClip clip, int groopId) {
        int nTitleCount = 0;
        if (clip != null) {
            nTitleCount = clip.getEffectCountByGroup(
                    2, groopId);
        }
        return nTitleCount;
    }

    /**
     * Builds a range from a title's start and end: a title from 1000 to 4000 gives position 1000
     * and length 3000. A null title gives a default Range.
     */
    public static Range toTimeRange(QTitleInfo titleInfo) {
        Range timeRange = new Range();
        if (titleInfo != null) {
            timeRange.setmPosition(titleInfo.textstart);
            timeRange.setmTimeLength(titleInfo.textend - titleInfo.textstart);
        }
        return timeRange;
    }

    /**
     * Only covers carry titles here, so any other clip, or null, gives an empty string.
     */
    public static String getTitleText(QClip qClip, int iIndex) {
        String titleText = "";
        if (qClip instanceof QCover) {
            QCover cover = (QCover) qClip;
            QBubbleTextSource qBubbleTextSource = cover.getTitle(iIndex);
            titleText = resolveTitleText(cover, iIndex, qBubbleTextSource);
        }
        return titleText;
    }

    /**
     * Picks the template path for an effect from its media source. A bubble text source yields
     * valueAdd, but only when valueAdd is non-empty and names an existing file, and "" otherwise.
     * A String source is taken as the path itself. A null effect, a null source or any other
     * source type gives "".
     */
    public static String resolveTemplatePath(QEffect qEffect, long curData, String valueAdd) {
        String defTemplate = "";
        if (qEffect != null) {
            QMediaSource curSource = (QMediaSource) qEffect.getProperty(4104);
            if (curSource != null) {
                Object curSourceObj = curSource.getSource();
                if (curSourceObj instanceof QBubbleTextSource) {
                    defTemplate = valueAdd;
                    if (TextUtils.isEmpty(valueAdd) || !FileUtils.isFileExisted(valueAdd)) {
                        return "";
                    }
                } else if (curSourceObj instanceof String) {
                    defTemplate = (String) curSourceObj;
                }
            }
        }
        return defTemplate;
    }

    /**
     * Prefers the text in the bubble source. When that text is empty, it decodes the title's user
     * data as UTF-8 after skipping its first byte. For example, 6 bytes of user data give a title
     * built from bytes 1 to 5. Data of one byte or less leaves "".
     */
    private static String resolveTitleText(QCover qCover, int iIndex, QBubbleTextSource qBubbleTextSource) {
        String title = "";
        if (qBubbleTextSource == null) {
            return title;
        }
        title = qBubbleTextSource.getText();
        if (TextUtils.isEmpty(title)) {
            title = "";
            QUserData qUserData = qCover.getTitleUserData(iIndex);
            if (qUserData != null && qUserData.getUserDataLength() > 1) {
                byte[] byteTitle = new byte[qUserData.getUserDataLength() - 1];
                System.arraycopy(qUserData.getUserData(), 1, byteTitle, 0, qUserData.getUserDataLength() - 1);
                title = new String(byteTitle, Charset.forName("UTF-8"));
            }
        }
        return title;
    }

    public static MSize getPreviewSize() {
        return previewSize;
    }

    /**
     * Landscape or square surfaces take the layout width and derive the height from the aspect.
     * For example, 1920x1080 into a layout width of 1080 gives height 607. Portrait surfaces keep
     * their size unless maxSize.height is below layoutSize.width, and in that case they take that
     * height and derive the width.
     */
    public static MSize fitPreviewSize(MSize mSurfaceSize, MSize layoutSize, MSize maxSize) {
        int dstWidth = mSurfaceSize.width;
        int dstHeight = mSurfaceSize.height;
        // The ratio is taken before either branch overwrites dstWidth or dstHeight, so both
        // branches use the original surface aspect.
        float srcRatio = ((float) dstWidth) / dstHeight;

        if (dstWidth >= dstHeight) {
            dstWidth = layoutSize.width;
            dstHeight = (int) (dstWidth / srcRatio);
        } else {
            if (maxSize.height < layoutSize.width) {
                dstHeight = maxSize.height;
                dstWidth = (int) (dstHeight * srcRatio);
            }
        }

        return new MSize(dstWidth, dstHeight);
    }

    /**
     * Centres a rect of the given size on the model's centre point. For example, centre (500,300)
     * with size 200x100 gives (400,250)-(600,350). A null model gives an empty RectF.
     */
    public static RectF buildViewRect(StylePositionModel stylePositionModel, float viewWidth, float viewHeight) {
        if (stylePositionModel == null) {
            return new RectF();
        } else {
            float halfWidth = viewWidth / 2;
            float halfHeight = viewHeight / 2;
            return new RectF(stylePositionModel.getmCenterPosX() - halfWidth,
                    stylePositionModel.getmCenterPosY() - halfHeight ,
                    stylePositionModel.getmCenterPosX() + halfWidth,
                    stylePositionModel.getmCenterPosY() + halfHeight);
        }
    }

    /**
     * Subtitle effects are read from the storyboard's data clip, not from its regular clips.
     */
    public static QEffect getSubtitleEffectInStoryboard(QStoryboard qStoryboard, int gourpIndex, int index) {
        return getSubtitleEffect(qStoryboard.getDataClip(), gourpIndex, index);
    }

    /**
     * A null storyboard gives 0. Otherwise the property value is cast to Long, so a null property
     * reaches hasCovers as null.
     */
    public static Long getStoryboardFlags(QStoryboard qStoryboard) {
        return qStoryboard == null ? 0l : (Long) qStoryboard.getProperty(16394);
    }

    /**
     * First fits the stream inside the screen-sized preview bound, then runs fitPreviewSize with
     * the screen size as the layout and the same bound as the limit.
     */
    public static MSize toPreviewSize(MSize streamSize) {
        MSize fitSize = getFitSize(streamSize, getPreviewSize());
        return fitPreviewSize(fitSize, AspectRatioUtils.getScreenSize(), previewSize);
    }

    /**
     * Builds one model per non-null effect in group target of the data clip, keeping the effect's
     * index. Each model takes its time range from the effect, its view state from
     * createScaleRotateState, its clip from the start time and its path from resolveTemplatePath.
     */
    public static List<EngineSubtitleInfoModel> getSubtitleModels(QEngine engine, QStoryboard qSb, MSize mSurfaceSize,
                                                                  int target, long curData, String valueAdd) {
        List<EngineSubtitleInfoModel> subtitleList = new ArrayList<>();
        QClip dataClip = qSb.getDataClip();
        int nTitleCount = getSubtitleEffectCount(dataClip, target);
        if (nTitleCount > 0) {
            for (int i = 0; i < nTitleCount; i++) {
                QEffect effect = getSubtitleEffectInStoryboard(qSb, target, i);
                if (effect != null) {
                    EngineSubtitleInfoModel subtitle = new EngineSubtitleInfoModel();
                    int beginTime = 0;
                    int length = 0;
                    // The range's element 0 is used as the start and element 1 as the length, so a
                    // range (2000, 1500) covers 2000 to 3500.
                    QRange range = (QRange) effect.getProperty(4098);
                    beginTime = range.get(0);
                    length = range.get(1);
                    subtitle.mIndex = i;
                    subtitle.mTimeRange = new Range(beginTime, length);
                    // An empty default path means a state is built only from the effect's bubble
                    // source. The model's text is copied from that state, and stays unset when the
                    // state is null.
                    subtitle.textState = createScaleRotateState(engine, effect, "", mSurfaceSize, curData, valueAdd);
                    if (subtitle.textState != null) {
                        subtitle.mText = subtitle.textState.mText;
                    }
                    subtitle.mGroupType = 2;
                    subtitle.groupId = target;
                    // The clip is found from the start time alone, so a subtitle spanning several
                    // clips is assigned to the one holding its start.
                    subtitle.mClipIndex = getClipIndexByTime(qSb, beginTime);
                    subtitle.mTemplatePath = resolveTemplatePath(effect, curData, valueAdd);
                    subtitleList.add(subtitle);
                }
            }
        }
        return subtitleList;
    }

    /**
     * Builds the list in a fixed order: head cover titles, end cover titles, group 5 effects, then
     * group -8 effects. Every state is sized against the preview size derived from streamSize.
     */
    public static List<EngineSubtitleInfoModel> getStoryboardSubtitles(QEngine engine, QStoryboard qStoryboard, MSize streamSize, long curData, String valueAdd) {
        // This local value is sized from streamSize and hides the static previewSize for the rest
        // of the method.
        MSize previewSize = toPreviewSize(streamSize);
        List<EngineSubtitleInfoModel> subtitleList = new ArrayList<>();

        // Cover subtitles are collected only when the cover flag is set; group effects are read
        // for any storyboard.
        if (qStoryboard != null && SubtitleUtils.hasCovers(qStoryboard)) {

            if (SubtitleUtils.hasHeadCover(qStoryboard)) {
                QCover qCover = (QCover) SubtitleUtils.getClipIncludingCover(qStoryboard, 0);
                appendCoverSubtitles(engine, subtitleList, qStoryboard, qCover, 0, previewSize, curData, valueAdd);
            }
            if (SubtitleUtils.hasEndCover(qStoryboard)) {
                int iClipCount = SubtitleUtils.getTotalClipCount(qStoryboard);
                // getTotalClipCount includes the covers, so the index passed is above the plain
                // clip count, and getClipIncludingCover returns the end cover for it.
                QCover qCover = (QCover) SubtitleUtils.getClipIncludingCover(qStoryboard, iClipCount);
                appendCoverSubtitles(engine, subtitleList, qStoryboard, qCover, 1, previewSize, curData, valueAdd);
            }
        }
        if (qStoryboard != null) {
            List<EngineSubtitleInfoModel> subtitleModels = getSubtitleModels(engine, qStoryboard, previewSize, 5, curData, valueAdd);
            if (subtitleModels != null) {
                subtitleList.addAll(subtitleModels);
            }
            List<EngineSubtitleInfoModel> liveSubtitleModels = getSubtitleModels(engine, qStoryboard, previewSize, -8, curData, valueAdd);
            if (liveSubtitleModels != null) {
                subtitleList.addAll(liveSubtitleModels);
            }
        }
        return subtitleList;
    }

    /**
     * Returns the plain clip count plus one for each cover, counting covers only when the cover
     * flag is set. For example, 5 clips with both covers give 7. A null storyboard gives 0.
     */
    public static int getTotalClipCount(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return 0;
        }
        int result = 0;
        if (hasCovers(qStoryboard)) {
            if (hasHeadCover(qStoryboard)) {
                result++;
            }
            if (hasEndCover(qStoryboard)) {
                result++;
            }
        }
        int iClipCount = qStoryboard.getClipCount();
        result += iClipCount;
        return result;
    }

    /**
     * Tests only whether the end cover property is present, independent of the cover flag that
     * hasCovers reads.
     */
    public static boolean hasEndCover(QStoryboard qStoryboard) {
        if (qStoryboard != null) {
            Object objCover = qStoryboard.getProperty(16393);
            return objCover != null;
        }
        return false;
    }

    public static boolean hasHeadCover(QStoryboard qStoryboard) {
        if (qStoryboard != null) {
            Object objCover = qStoryboard.getProperty(16392);
            return objCover != null;
        }
        return false;
    }

    /**
     * True only when the flags value is strictly greater than 1<<56. A null flags value, or one
     * equal to 1<<56, gives false.
     */
    public static boolean hasCovers(QStoryboard qStoryboard) {
        Long flags = getStoryboardFlags(qStoryboard);
        return flags != null && (1l << 56) < flags;
    }

    /**
     * Builds a view state for maxSize. With an effect whose source is a bubble text source, the
     * state comes from that source, and valueAdd supplies template details. With no effect, the
     * state comes from the defaults of the template at defaultStylePath. It returns null for a
     * non-positive or null maxSize, for an effect whose source is not a bubble text source, and
     * when no effect and no default path are given.
     */
    public static ScaleRotateViewState createScaleRotateState(QEngine engine, QEffect qEffect, String defaultStylePath, MSize maxSize, long curData, String valueAdd) {
        if (maxSize == null || maxSize.width <= 0 || maxSize.height <= 0) {
            return null;
        }

        // The layout mode and language id are computed once and shared by both branches, for
        // QStyle.create and getBubbleTemplateInfo.
        int layoutMode = QUtils.getLayoutMode(maxSize.width, maxSize.height);
        int lcid = SubtitleUtils.getLcid(defaultLocale);

        ScaleRotateViewState scaleRotateViewState = null;
        if (qEffect != null) {
            QMediaSource curSource = (QMediaSource) qEffect.getProperty(4104);
            if (curSource != null && curSource.getSource() instanceof QBubbleTextSource) {
                QBubbleTextSource qBubbleTextSource = (QBubbleTextSource) curSource.getSource();
                if (qBubbleTextSource == null) {
                    return null;
                }
                scaleRotateViewState = new ScaleRotateViewState();
                scaleRotateViewState.mPadding = SubtitleUtils.defaultPadding;
                // The effect's rect is in relative units. It is kept as mActRelativeRect and
                // converted to pixels for the centre and size in mPosInfo.
                QRect relativeRect = (QRect) qEffect.getProperty(4102);
                scaleRotateViewState.mText = qBubbleTextSource.text;
                scaleRotateViewState.mTextColor = qBubbleTextSource.textColor;
                scaleRotateViewState.mFontPath = qBubbleTextSource.auxiliaryFont;
                scaleRotateViewState.isHorFlip = qBubbleTextSource.getHorizontalReversal();
                scaleRotateViewState.isVerFlip = qBubbleTextSource.getVerticalReversal();
                scaleRotateViewState.mTextAlignment = qBubbleTextSource.textAlignment;
                Rect rtRelative = new Rect(relativeRect.left, relativeRect.top, relativeRect.right, relativeRect.bottom);
                Rect rect = toAbsoluteRect(rtRelative, maxSize.width, maxSize.height);
                String rtRelativeLog = "rect rtRelative " + rtRelative.toShortString() + ";width:" + rtRelative.width()
                        + ";height:" + rtRelative.height();
                String rectLog = "rect rect " + rect.toShortString() + ";width:" + rect.width()
                        + ";height:" + rect.height();
                scaleRotateViewState.mActRelativeRect = rtRelative;
                scaleRotateViewState.mDegree = qBubbleTextSource.rotateAngle;
                scaleRotateViewState.mPosInfo.setmCenterPosX(rect.centerX());
                scaleRotateViewState.mPosInfo.setmCenterPosY(rect.centerY());
                scaleRotateViewState.mPosInfo.setmWidth(rect.width());
                scaleRotateViewState.mPosInfo.setmHeight(rect.height());
                scaleRotateViewState.mViewRect = buildViewRect(scaleRotateViewState.mPosInfo, rect.width(), rect.height());
                // This runs after the position is filled in, yet an empty valueAdd still discards
                // that state and returns null.
                if (TextUtils.isEmpty(valueAdd)) {
                    return null;
                }
                String templatePath = valueAdd;
                QStyle qStyle = new QStyle();
                int iRet = qStyle.create(templatePath, null, layoutMode);
                // If the style cannot be created, the state is returned with its position and text
                // but without template details or shadow and stroke info.
                if (iRet != 0) {
                    qStyle.destroy();
                    return scaleRotateViewState;
                }
                QBubbleTemplateInfo bubbleTemplateInfo = qStyle.getBubbleTemplateInfo(engine, lcid, maxSize.width, maxSize.height);
                if (bubbleTemplateInfo != null) {
                    scaleRotateViewState.mTextEditableState = bubbleTemplateInfo.mTextEditableProp;
                    scaleRotateViewState.mMinDuration = bubbleTemplateInfo.mBubbleMinDuration;
                    scaleRotateViewState.bSupportAnim = bubbleTemplateInfo.mBubbleIsAnimated;
                    // The property is treated as a cancel flag: true turns animation off. When it
                    // is not a Boolean, isAnimOn keeps its constructed value.
                    Object objProp = qEffect.getProperty(4126);
                    if (objProp instanceof Boolean) {
                        boolean objCancel = (Boolean) objProp;
                        scaleRotateViewState.isAnimOn = !objCancel;
                    }
                    scaleRotateViewState.bNeedTranslate = SymbolParser.hasBalancedSymbols(bubbleTemplateInfo.mTextDefaultString);
                    scaleRotateViewState.mDftText = bubbleTemplateInfo.mTextDefaultString;
                    scaleRotateViewState.mStylePath = valueAdd;
                    scaleRotateViewState.mDftTextColor = bubbleTemplateInfo.mTextColor;
                    scaleRotateViewState.mVersion = bubbleTemplateInfo.mVersion;
                    // A template whose background format is 0 is marked as default.
                    // fitTextStateToBubble relies on this flag to scale height by line count.
                    scaleRotateViewState.isDftTemplate = (bubbleTemplateInfo.mBubbleBGFormat == 0);
                    QSize qBubbleSize = new QSize();
                    qBubbleSize.mWidth = maxSize.width;
                    qBubbleSize.mHeight = maxSize.height;
                    // Measuring only fills mLineNum. A failure is printed and leaves the line
                    // count at its previous value.
                    try {
                        qBubbleTextSource.text = scaleRotateViewState.mText;
                        QBubbleMeasureResult qBubbleMeasureResult = QStyle.measureBubbleSourceByTemplate(templatePath, qBubbleSize, qBubbleTextSource);
                        if (qBubbleMeasureResult != null) {
                            scaleRotateViewState.mLineNum = qBubbleMeasureResult.textLines;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                QBubbleTextSource.QTextExtraEffect qTextExtraEffect = qBubbleTextSource.tee;
                // Shadow is enabled only when the source's blur radius is positive. Stroke values
                // are copied whenever the extra effect exists.
                if (qTextExtraEffect != null && qTextExtraEffect.shadowBlurRadius > 0) {
                    scaleRotateViewState.mShadowInfo.setEnabled(true);
                    scaleRotateViewState.mShadowInfo.setBlurRadius(qTextExtraEffect.shadowBlurRadius);
                    scaleRotateViewState.mShadowInfo.setColor(qTextExtraEffect.shadowColor);
                    scaleRotateViewState.mShadowInfo.setXShift(qTextExtraEffect.shadowXShift);
                    scaleRotateViewState.mShadowInfo.setYShift(qTextExtraEffect.shadowYShift);
                } else {
                    scaleRotateViewState.mShadowInfo.setEnabled(false);
                }
                if (qTextExtraEffect != null) {
                    scaleRotateViewState.mStrokeInfo.strokeColor = qTextExtraEffect.strokeColor;
                    scaleRotateViewState.mStrokeInfo.strokeWPersent = qTextExtraEffect.strokeWPercent;
                }
                qStyle.destroy();
            }
        } else if (!TextUtils.isEmpty(defaultStylePath)) {
            QStyle qStyle = new QStyle();
            int iRet = qStyle.create(defaultStylePath, null, layoutMode);
            if (iRet != 0) {
                qStyle.destroy();
                return scaleRotateViewState;
            }

            QBubbleTemplateInfo bubbleTemplateInfo = qStyle.getBubbleTemplateInfo(engine, lcid, maxSize.width, maxSize.height);
            if (bubbleTemplateInfo == null) {
                return null;
            }
            scaleRotateViewState = new ScaleRotateViewState();
            scaleRotateViewState.mPadding = SubtitleUtils.defaultPadding;
            QRect bubbleRegion = bubbleTemplateInfo.mBubbleRegion;
            QRect textRegion = bubbleTemplateInfo.mTextRegion;
            // Without both regions, the state carries only its padding and none of the template's
            // text or position.
            if (null == bubbleRegion || null == textRegion) {

                return scaleRotateViewState;
            }
            Rect rtRelative = new Rect(bubbleRegion.left, bubbleRegion.top, bubbleRegion.right, bubbleRegion.bottom);
            Rect rect = toAbsoluteRect(rtRelative, maxSize.width, maxSize.height);
            scaleRotateViewState.mActRelativeRect = rtRelative;
            scaleRotateViewState.mStylePath = defaultStylePath;
            scaleRotateViewState.mText = bubbleTemplateInfo.mTextDefaultString;
            scaleRotateViewState.bNeedTranslate = SymbolParser.hasBalancedSymbols(scaleRotateViewState.mText);
            scaleRotateViewState.mDftText = bubbleTemplateInfo.mTextDefaultString;
            scaleRotateViewState.mMinDuration = bubbleTemplateInfo.mBubbleMinDuration;
            scaleRotateViewState.bSupportAnim = bubbleTemplateInfo.mBubbleIsAnimated;
            scaleRotateViewState.mTextColor = bubbleTemplateInfo.mTextColor;
            scaleRotateViewState.isAnimOn = scaleRotateViewState.bSupportAnim;
            scaleRotateViewState.mDftTextColor = scaleRotateViewState.mTextColor;
            scaleRotateViewState.mDegree = bubbleTemplateInfo.mBubbleRotation;
            scaleRotateViewState.mTextEditableState = bubbleTemplateInfo.mTextEditableProp;
            scaleRotateViewState.mVersion = bubbleTemplateInfo.mVersion;
            int textAlignment = bubbleTemplateInfo.mTextAlignment;
            // A template alignment of 0 or below falls back to 0x60.
            if (textAlignment > 0) {
                scaleRotateViewState.mTextAlignment = textAlignment;
            } else {
                scaleRotateViewState.mTextAlignment = 0x60;
            }

            scaleRotateViewState.mPosInfo.setmCenterPosX(rect.centerX());
            scaleRotateViewState.mPosInfo.setmCenterPosY(rect.centerY());
            scaleRotateViewState.mPosInfo.setmWidth(rect.width());
            scaleRotateViewState.mPosInfo.setmHeight(rect.height());
            scaleRotateViewState.mViewRect = buildViewRect(scaleRotateViewState.mPosInfo, rect.width(), rect.height());
            scaleRotateViewState.isDftTemplate = (bubbleTemplateInfo.mBubbleBGFormat == 0);
            // Shadow is enabled only with a positive blur radius and at least one positive shift.
            // Blur 4 with shifts (0,2) enables it, and blur 4 with shifts (0,0) does not.
            if (bubbleTemplateInfo.mShadowBlurRadius > 0
                    && (bubbleTemplateInfo.mShadowXShift > 0
                    || bubbleTemplateInfo.mShadowYShift > 0)) {
                scaleRotateViewState.mShadowInfo.setEnabled(true);
                scaleRotateViewState.mShadowInfo.setBlurRadius(bubbleTemplateInfo.mShadowBlurRadius);
                scaleRotateViewState.mShadowInfo.setColor(bubbleTemplateInfo.mShadowColor);
                scaleRotateViewState.mShadowInfo.setXShift(bubbleTemplateInfo.mShadowXShift);
                scaleRotateViewState.mShadowInfo.setYShift(bubbleTemplateInfo.mShadowYShift);
            } else {
                scaleRotateViewState.mShadowInfo.setEnabled(false);
            }

            scaleRotateViewState.mStrokeInfo.strokeWPersent = bubbleTemplateInfo.mStrokeWPercent;
            scaleRotateViewState.mStrokeInfo.strokeColor = bubbleTemplateInfo.mStrokeColor;
            QSize qBubbleSize = new QSize();
            qBubbleSize.mWidth = maxSize.width;
            qBubbleSize.mHeight = maxSize.height;
            qStyle.destroy();
        }
        if (scaleRotateViewState != null) {
            String stateLog = "testState: " + scaleRotateViewState;
        }
        return scaleRotateViewState;
    }


}
