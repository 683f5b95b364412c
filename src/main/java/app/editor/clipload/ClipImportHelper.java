/*
 * Loads a video file into an engine clip and gathers what an editor import needs.
 * probeVideoWithOptions checks the file, loads and resets the clip, reads its media info, duration
 * and frame size, and asks the engine whether and why transcoding is needed and which import
 * format follows; probeVideo is the same call with the last flag false. buildTrimmedClip runs that
 * probe, turns the result into a trimmed clip model sized by getPreviewSize, then uninitialises
 * the probed clip. Every engine used here comes from the EngineHolder singleton.
 */
package app.editor.clipload;

import android.text.TextUtils;

import app.watermark.WaterMark;
import app.editor.constants.EditorLimits;
import viva.mid.ve.userdata.AlignUtil;
import app.clip.effects.ClipUtils;
import audio.bgm.ClipUtil;
import app.clip.effects.EngineHolder;
import app.clip.effects.StoryboardClipSync;
import app.clip.effects.VideoInfoUtil;

import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.basedef.QRange;
import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoImportParam;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class ClipImportHelper {

    /**
     *
     * @param videoFormat
     *          视频导入格式，为null时使用默认大小
     * @param fixedSize
     *          参考大小
     *
     * @return 返回预览流大小。
     */
    public static VeMSize getPreviewSize(QUtils.QVideoImportFormat videoFormat, VeMSize fixedSize) {

        //默认大小
        VeMSize minSize = AlignUtil.getDefaultSize(false);

        //根据视频导入格式确定预览流大小
        VeMSize streamSize = null;
        if (videoFormat != null) {
            streamSize = new VeMSize(videoFormat.mWidth, videoFormat.mHeight);
        } else {
            streamSize = minSize;
        }

        //按参考大小调整
        streamSize = AlignUtil.fitSize(streamSize, fixedSize, false);

        // A new VeMSize is built so the caller never gets back the same object fitSize returned,
        // which could be minSize or the streamSize made above.
        return new VeMSize(streamSize.width, streamSize.height);
    }

    /**
     * Returns null when the probe yields no clip (empty path, no engine, a non-zero status check
     * or a failed load); otherwise the model holds range as start and length in the raw file,
     * rotation 0 and cropping off. range is read only after a successful probe.
     */
    public static TrimedClipItemDataModel buildTrimmedClip(
            QRange range, String filePath,
            boolean bSupportTranscode, boolean bForceTranscodeFor2K) {

        TrimedClipItemDataModel trimedClip = null;

        QEngine engine = EngineHolder.getInstance().getEngine();
        ClipLoadResult result = probeVideo(engine, filePath,
                bSupportTranscode, bForceTranscodeFor2K);

        if (null == result.clip) {
            return trimedClip;
        }

        trimedClip = new TrimedClipItemDataModel();
        trimedClip.mVeRangeInRawVideo = new VeRange(range.start, range.length);
        trimedClip.mRawFilePath = filePath;
        trimedClip.mRotate = 0;
        trimedClip.bCrop = false;

        //预览流和编码类型
        trimedClip.mStreamSizeVe = ClipImportHelper.getPreviewSize(
                result.importFormat, result.size);
        // Both the preview size and the encoding type come from the probe's import format; the
        // preview size is fitted against the probed frame size, which stays null if the clip gave
        // no video info.
        trimedClip.mEncType = VideoInfoUtil.getVideoFormat(
                result.importFormat);

        trimedClip.bNeedTranscode = result.needTranscode;
        trimedClip.bCropFeatureEnable = false;

        if (null != result.watermark) {
            trimedClip.digitalWaterMarkCode = result.watermark.encode();
        }

        // The model keeps no reference to the clip, so it is uninitialised here; media info,
        // duration, GOP time and transcode reason from the probe are not carried into the model.
        result.clip.unInit();
        return trimedClip;
    }

    /**
     * 构建只含一个clip的Storyboard，外部传入的clip会被复制
     */
    public static QStoryboard buildStoryboard(QClip clip) {
        if (null == clip) {
            return null;
        }

        // The caller still owns, and must release, the clip it passed in; only the duplicate goes
        // into the new storyboard as its single clip.
        QClip clipCopy = new QClip();
        clip.duplicate(clipCopy);

        QStoryboard storyboard = new QStoryboard();
        storyboard.init(EngineHolder.getInstance().getEngine(), null);
        storyboard.insertClip(clipCopy, 0);
        return storyboard;
    }

    /**
     * @param engine
     *          Engine对象
     * @param filePath
     *          待探测的文件路径
     */
    public static ClipLoadResult probeVideo(QEngine engine, String filePath,
                                        boolean bSupportTranscode, boolean bForceTranscodeFor2K) {
        return probeVideoWithOptions(engine, filePath, bSupportTranscode, bForceTranscodeFor2K, false);
    }

    /**
     * 通过文件路径构建QClip对象
     * 过程中会执行探测，判断视频是否需要转码
     */
    public static ClipLoadResult probeVideoWithOptions(QEngine engine, String filePath,
                         boolean bSupportTranscode, boolean bForceTranscodeFor2K, boolean bFromFxStudio) {

        // Every early return leaves clip null, which is the failure signal callers test; once a
        // clip is loaded the caller must call release() on the result.
        ClipLoadResult result = new ClipLoadResult();

        if (TextUtils.isEmpty(filePath) || null == engine) {
            return result;
        }

        //check the video is correct
        int ret = AlignUtil.checkVideoStatus(filePath, engine);
        if (0 != ret) {
            return result;
        }

        result.clip = ClipUtil.loadClip(filePath, engine);
        if (null == result.clip) {
            return result;
        }
        // The flag and effect reset run before toModel, so the media info is built from the reset
        // clip.
        ClipUtils.updateBoolFlag(result.clip, bFromFxStudio);
        ClipUtils.resetEffectValues(engine, result.clip);

        result.mediaInfo = StoryboardClipSync.toModel(result.clip, 0);
        result.duration = result.clip.getRealVideoDuration();

        //视频信息：3为宽，4为高
        QVideoInfo videoInfo  = (QVideoInfo) result.clip.getProperty(12291);
        if (videoInfo != null) {
            int width = videoInfo.get(3);
            int height = videoInfo.get(4);
            result.size = new VeMSize(width, height);
        }

        // The same needTranscodeResult array is passed to both engine calls, and importFormat
        // below is derived from whatever it holds after the second one.
        int[] needTranscodeResult = new int[1];
        QVideoImportParam engineImportParam = AlignUtil.buildImportParam(
                filePath, bSupportTranscode, false, bForceTranscodeFor2K);
        result.needTranscode = QUtils.IsNeedTranscode(
                engine, engineImportParam, needTranscodeResult);

        //获取转码详细原因
        int[] reason = new int[1];
        QUtils.IsNeedTranscodeWithReason(engine, engineImportParam, needTranscodeResult, reason);
        int transcodeReason = reason[0];
        result.transcodeReason = transcodeReason;

        //gop
        result.gopTime = QUtils.GetGopTime(engine, filePath);

        result.importFormat = QUtils.TransformVImportFormat(needTranscodeResult[0]);

        // With HAS_WATERMARK off, watermark stays null and buildTrimmedClip sets no watermark
        // code.
        if (EditorLimits.HAS_WATERMARK) {
            result.watermark = WaterMark.parseOrNull(filePath);
        }
        return result;
    }

    /**
     * 判断视频像素数是否超出限制
     * @param videoWidth 视频的宽度
     * @param videoHeight 视频的高度
     */
    public static boolean isOversized(int videoWidth, int videoHeight, boolean isClipFreeRatioPlugin) {
        // Limits are inclusive and picked by the flag: 600x400 is 240000 pixels, above 230400, so
        // it is oversized normally, but within 921600 with the plugin, giving false.
        boolean withinNormalLimit = (!isClipFreeRatioPlugin && videoWidth * videoHeight <= 230400);
        boolean withinPluginLimit = (isClipFreeRatioPlugin && videoWidth * videoHeight <= 921600);
        if (!withinNormalLimit && !withinPluginLimit) {
            return true;
        } else {
            return false;
        }
    }
}
