/*
 * Turns a text item's on-screen state into a bubble-text effect for the playback engine; all
 * methods are static and share no state. applyTextEffect is the entry point: it fetches the effect
 * from the theme, gets its style path with getBubbleTextPath, and builds SubtitleParams with
 * buildTextParams, which takes its box from getTextRect and buildRectAroundCenter. It then scales
 * that box against the preview stream size and hands it to applyBubbleTextProperties. The player
 * display and engine are refreshed only when that write returns 0.
 */
package editor.theme.stats;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import app.asset.FileUtils;
import app.text.symbol.RectScaler;
import app.theme.ThemeApi;
import app.subtitle.theme.SubtitleUtils;
import app.overlay.text.SubtitleParams;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;

import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class BubbleTextUtils {

    /**
     * Size comes from the position model's width and height; if either is not positive, the view
     * rect's size is used instead, truncated to whole pixels. The centre always comes from
     * mPosInfo, so a null mPosInfo yields an empty rect whatever the size. For example, a model
     * width of 0 and a view rect of 120.7 x 40.2 give a 120 x 40 box.
     */
    public static RectF getTextRect(ScaleRotateViewState textInfoModel) {
        StylePositionModel posInfo = textInfoModel.mPosInfo;
        float width = 0, height = 0;
        if (posInfo != null) {
            width = posInfo.getmWidth();
            height = textInfoModel.mPosInfo.getmHeight();
        }
        RectF rect = textInfoModel.mViewRect;
        if (width <= 0 || height <= 0) {
            if (rect != null) {
                width = (int) rect.width();
                height = (int) rect.height();
            }
        }

        return buildRectAroundCenter(textInfoModel.mPosInfo, width, height);
    }

    /**
     * Returns "" when the effect, its source, or an existing template file is missing. A
     * QBubbleTextSource is resolved by template id through the template service, and its path is
     * kept only if the file exists on disk; a String source is taken as the path as it stands.
     */
    public static String getBubbleTextPath(QEffect bubbleEffect) {
        String path = "";
        if (bubbleEffect != null) {
            QMediaSource source = (QMediaSource) bubbleEffect.getProperty(4104);
            if (source != null) {
                Object object = source.getSource();
                if (object instanceof QBubbleTextSource) {
                    long ttid = ((QBubbleTextSource) object).getBubbleTemplateID();
                    VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(ttid);
                    if (template != null && FileUtils.exists(template.getFilePath())) {
                        path = template.getFilePath();
                    }
                } else if (object instanceof String) {
                    path = (String) object;
                }
            }
        }
        return path;
    }



    /**
     * Halves the size and spreads it equally around the centre: centre (200, 100) with width 80
     * and height 40 gives left 160, top 80, right 240, bottom 120.
     */
    public static RectF buildRectAroundCenter(StylePositionModel posInfo, float width, float height) {
        if (posInfo == null) return new RectF();
        width = width / 2;
        height = height / 2;
        return new RectF(
                posInfo.getmCenterPosX() - width,
                posInfo.getmCenterPosY() - height,
                posInfo.getmCenterPosX() + width,
                posInfo.getmCenterPosY() + height);
    }

    /**
     * Returns null if the path is empty or either object argument is null. streamSize is only
     * checked here, never read.
     */
    public static SubtitleParams buildTextParams(String path, ScaleRotateViewState textInfoModel, MSize streamSize) {
        if (TextUtils.isEmpty(path) || textInfoModel == null || streamSize == null) {
            return null;
        }
        SubtitleParams params = new SubtitleParams();
        String text = textInfoModel.mText;
        int textColor = textInfoModel.mTextColor;
        RectF textRectF = getTextRect(textInfoModel);
        RectF showRect = null;
        if (textRectF != null) {
            // A new RectF is built from the computed bounds, so the params hold a rect of their
            // own.
            showRect = new RectF(textRectF.left, textRectF.top, textRectF.right,
                    textRectF.bottom);
        }
        float transformAngle = textInfoModel.mDegree;
        boolean mIsAnimOn = textInfoModel.isAnimOn;
        params.setAngle(transformAngle);
        params.setAnimOn(mIsAnimOn);
        params.setTxtColor(textColor);
        params.setTxtContent(text);
        params.setEffectStylePath(path);
        params.setEdited(false);
        params.setTextRect(showRect);
        // Leaves the template id unset if no template matches the path.
        VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByPath(path);
        if (template != null) {
            params.setTemplateId(template.getTtidLong());
        }
        return params;
    }

    /**
     * Does nothing if the theme has no effect for this group and index, or if buildTextParams
     * returns null, which happens for example when the effect yields no path.
     */
    public static void applyTextEffect(EngineSubtitleInfoModel textRangeModel, ThemeApi themeAPI, IPlayerApi playerAPI) {
        QEffect textEffect = themeAPI.getEffect(textRangeModel.groupId, textRangeModel.mIndex);
        if (textEffect != null) {
            String path = getBubbleTextPath(textEffect);
            MSize streamSize = SubtitleUtils.toPreviewSize(playerAPI.getStreamMSize());
            SubtitleParams subtitleParams = buildTextParams(path, textRangeModel.textState, streamSize);
            if (subtitleParams == null) {
                return;
            }
            // The content from textRangeModel replaces the text taken from its textState.
            subtitleParams.setTxtContent(textRangeModel.mText);

            Rect relativeRect = null;
            // If streamSize is null, relativeRect stays null and applyBubbleTextProperties returns
            // 1, so nothing is written to the player.
            if (streamSize != null) {
                relativeRect = RectScaler.toRelativeRect(subtitleParams.getTextRect(), streamSize.width, streamSize.height);
            }

            int result = applyBubbleTextProperties(textEffect, subtitleParams, relativeRect, streamSize);
            // The display and engine are updated only after every property write on the effect has
            // succeeded.
            if (result == 0) {
                playerAPI.getDisplayControl().setEffectAt(2, textEffect);
                playerAPI.getEngineWork().refresh();
            }
        }
    }

    private static final int FLAG_NONE = 0;
    private static final int FLAG_SET = 1;


    /**
     * Writes region, layout size and bubble text source to the effect; returns 0 on success, 1 otherwise.
     */
    public static int applyBubbleTextProperties(QEffect bubbleEffect, SubtitleParams params, Rect txtRect, MSize mStreamSize) {
        // Any null argument returns 1 before the effect is touched.
        if (bubbleEffect == null || txtRect == null || params == null || mStreamSize == null) return 1;
        QRect rect = new QRect(txtRect.left, txtRect.top, txtRect.right, txtRect.bottom);
        // The region is written before the layout size is checked, so a failure at property 4110
        // leaves the new region already set on the effect.
        bubbleEffect.setProperty(4102, rect);
        QPoint ptSrcLayout = new QPoint();
        ptSrcLayout.x = mStreamSize.width;
        ptSrcLayout.y = mStreamSize.height;
        int nRet = bubbleEffect.setProperty(4110, ptSrcLayout);
        if (nRet != 0) {
            return 1;
        }
        // Centre is the integer midpoint of the rect: left 10 and right 25 give x 17.
        QPoint qPoint = new QPoint((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
        QBubbleTextSource bubbleTextSource = new QBubbleTextSource(params.getTxtColor(), false, false, params.getAngle(), qPoint, rect, 100, params.getTxtColor(), params.getTxtContent(), params.getTemplateId(), null);
        bubbleEffect.getProperty(2);
        // This is the same property that getBubbleTextPath reads. After it succeeds, that method
        // finds a QBubbleTextSource and resolves the path through the template id carried in
        // params.
        nRet = bubbleEffect.setProperty(4104, new QMediaSource(2, true, bubbleTextSource));
        if (nRet != 0) {
            return 1;
        }
        return 0;
    }


}
