/*
 * Turns a collection of picture-in-picture clip descriptions into a frame effect on the camera
 * engine. For each description, setPipSources builds a one-clip storyboard whose clip is trimmed,
 * styled and fitted to the element's size, and wraps it in a QPIPSource. It then hands the list to
 * applyPipSources, which builds a frame parameter from the current templateId and canvas size.
 * That parameter is set as the camera effect, so setTemplateId and setCanvasSize only matter when
 * they are called before setPipSources. The canvas defaults to 720 by 720.
 */
package pip.api;

import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.camera.BaseStickerAPI;

import app.log.Logger;
import app.utils.AspectRatioUtils;

import audio.bgm.TrimRange;

import camera.clips.PipClipInfo;

import com.privatra.jallarix.common.MSize;
import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QPIPFrameParam;
import com.mediarecorder.engine.QPIPSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;

/**
 * pip直接创建的转化器
 */
public class PipAPIImpl extends BaseStickerAPI implements PipAPI {
    private static final String TAG = "PipAPIImpl";
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 720;
    private long templateId;
    private PipRequest request;
    private int canvasWidth = DEFAULT_WIDTH;
    private int canvasHeight = DEFAULT_HEIGHT;
    private ClipStyle clipStyle;
    /**
     * The frame parameter in use; it is released and rebuilt on every applyPipSources call.
     */
    private QPIPFrameParam frameParam;

    public PipAPIImpl(@NonNull PipRequest request) {
        this.request = request;
    }

    /**
     * Each source is placed at its own idx in the template. The effect goes to the camera engine
     * as a one-element array, and the engine's status code is returned.
     */
    private int applyPipSources(List<QPIPSource> pipSources) {
        if (frameParam != null) {
            frameParam.uninit();
        }
        frameParam = new QPIPFrameParam();
        frameParam.init(request.getSettings().getEngine(), templateId, canvasWidth, canvasHeight, 0);
        for (QPIPSource pipSource : pipSources) {
            frameParam.setElementSource(pipSource.idx, pipSource);
        }
        QCamEffect effect = new QCamEffect();
        effect.type = 3;
        effect.src = frameParam;
        effect.startPos = 0;
        effect.isExported2Video = false;
        effect.ZOrder = 105;
        return request.getCamEngine().setEffect(false, new QCamEffect[]{effect});
    }

    /**
     * Returns a copy of srcClip, or null when srcClip is null or duplication fails; a failed copy
     * is released before returning.
     */
    private QClip duplicateClip(QClip srcClip) {
        if (srcClip == null) {
            return null;
        }

        QClip dstClip = new QClip();

        if (srcClip.duplicate(dstClip) != 0) {
            dstClip.unInit();
            return null;
        }

        return dstClip;
    }

    /**
     * Returns null when the clip cannot be initialised from the file at path.
     */
    private QClip createClip(String path, QEngine engine) {
        QClip clip = new QClip();
        if (clip.init(engine, new QMediaSource(0, false, path)) != 0) {
            return null;
        }
        return clip;
    }

    private QClip createPipClip(String path, TrimRange clipParam, QPoint outPutParam) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        int curWidth = 0;
        int curHeight = 0;

        // The clip opened from the file is swapped for its duplicate and then released, so all
        // later setup works on the copy.
        QClip clip = createClip(path, request.getSettings().getEngine());
        if (clip != null) {
            QClip copy = duplicateClip(clip);
            clip.unInit();
            clip = copy;
        }

        if (clip == null) {
            return null;
        }

        // 视频宽高
        QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
        if (videoInfo != null) {
            curWidth = videoInfo.get(3);
            curHeight = videoInfo.get(4);
            Logger.info(TAG, "[createQClip] width: " + curWidth + " height: " + curHeight + " path: " + path);
        }

        // Only a positive length is written, so a range whose end is not after its start leaves
        // this property unset.
        if (clipParam.getEndPos() - clipParam.getStartPos() > 0) {
            clip.setProperty(12315, clipParam.getEndPos() - clipParam.getStartPos());
        }

        int durationPos = clipParam.getEndPos() - clipParam.getStartPos();

        // The trim range is stored as start and length, so start 1000 and end 4000 give the range
        // (1000, 3000).
        if (clipParam.getStartPos() != -1 && clipParam.getEndPos() != -1) {
            QRange rgTrimRange = new QRange();
            rgTrimRange.set(0, clipParam.getStartPos());
            rgTrimRange.set(1, durationPos);
            clip.setProperty(12318, rgTrimRange);
        }

        float sourceRatio = 1.0f * curWidth / curHeight;
        MSize minMSize = AspectRatioUtils.getFitSize(new MSize(curWidth, curHeight), new MSize(outPutParam.x, outPutParam.y));

        // The scale is the element width plus 10, divided by the fitted width. An element 390 wide
        // with a fitted width of 400 gives 400 / 400 = 1.0. Entries 4 and 5 then become (1.0 + 10)
        // * 0.5 * 10000 = 55000.
        float adapScale = 1.0f * (10 + outPutParam.x) / minMSize.width;

        // 填充到画布上
        MSize showMSize = new MSize(outPutParam.x, outPutParam.y);
        // For example, an 800 by 400 video in a 400 by 400 element has ratio 2.0. fitToRatio gives
        // 400 by 200, and centring yields left 0, top 2500, right 10000, bottom 7500 in
        // ten-thousandths of the element.
        Rect paintRect = RectUtils.computeCenteredRect(RectUtils.fitToRatio(showMSize, sourceRatio), showMSize);
        clip.setProperty(12321, true);

        if (clipStyle == null) {
            clipStyle = new ClipStyle(request.getSettings().getEngine());
        }
        clipStyle.loadProperties(clip);

        // Entries are addressed by the fixed positions 0 to 12, so the template's property list
        // must supply at least 13 values in this order.
        if (clipStyle != null && clipStyle.propertyData != null) {
            QStyle.QEffectPropertyData[] propertyData = clipStyle.propertyData;
            // Opaque black as ARGB: the shifts give red, green and blue 0 and alpha 255.
            int front = 0xff000000;
            //前景色
            propertyData[0].mValue = (front >> 16) & 0xFF;
            propertyData[1].mValue = (front >> 8) & 0xFF;
            propertyData[2].mValue = (front >> 0) & 0xFF;
            propertyData[3].mValue = (front >> 24) & 0xFF;

            // 缩放
            propertyData[5].mValue = propertyData[4].mValue = (int) ((adapScale + 10) * 0.5f * 10000);
            // 显示区域
            propertyData[9].mValue = paintRect.left;
            propertyData[10].mValue = paintRect.top;
            propertyData[11].mValue = paintRect.right;
            propertyData[12].mValue = paintRect.bottom;

            // Writes the edited colour, scale and rectangle values back onto the clip's style
            // effect.
            ClipStyle.applyPropertyData(clip, propertyData);
        }


        return clip;
    }

    /**
     * Builds a storyboard with the element's size as output and inserts the prepared clip at
     * position 0. Returns null for an empty path or a failed init.
     */
    private QStoryboard createStoryboard(String path, int startPos, int endPos, QPoint outPutParam) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        QStoryboard storyboard = new QStoryboard();

        int ret = storyboard.init(request.getSettings().getEngine(), null);
        if (ret != 0) {
            return null;
        }
        storyboard.setProperty(16395, outPutParam);
        QClip clip = createPipClip(path, new TrimRange(startPos, endPos), outPutParam);
        storyboard.insertClip(clip, 0);
        return storyboard;
    }

    @Override
    public void setTemplateId(long templateId) {
        // Only stored; it is read when the next applyPipSources builds the frame parameter.
        this.templateId = templateId;
    }

    @Override
    public void setPipSources(Collection<PipClipInfo> pipSources) {
        // Null or empty input leaves the current camera effect and frame parameter as they were.
        if (pipSources == null || pipSources.size() == 0) {
            return;
        }
        ArrayList<QPIPSource> list = new ArrayList<>(pipSources.size());
        for (PipClipInfo pipSource : pipSources) {
            QPIPSource source = new QPIPSource();
            source.setType(pipSource.getSource());
            source.idx = pipSource.getIndex();
            source.setRotation(pipSource.getDuration());
            // Each element's own width and height become both the storyboard output size and the
            // target size its clip is fitted to.
            QStoryboard storyboard = createStoryboard(pipSource.getPath(), pipSource.getStartPos(), pipSource.getEndPos(), new QPoint(pipSource.getWidth(), pipSource.getHeight()));
            source.setSrc(storyboard);
            list.add(source);
        }
        applyPipSources(list);
    }

    @Override
    public void setCanvasSize(int width, int height) {
        // Only stored; the next setPipSources call uses these values for the frame parameter.
        canvasWidth = width;
        canvasHeight = height;
    }

}
