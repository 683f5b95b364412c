/*
 * Derives export sizes and bitrates from export params. buildVideoSize takes the params' stream
 * size, snaps 368-sided layouts to 360, scales it to the tier chosen by expType or to the GIF
 * bounds, then aligns it. estimateFileSize reuses that size with the storyboard's fps and duration
 * and asks the engine for a video bitrate to predict the output size.
 */
package c.s.i.d.w.export;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.s.i.d.q.f.ExportParams;
import viva.mid.ve.userdata.AlignUtil;
import viva.mid.ve.userdata.SizeHelper;
import app.clip.effects.EngineHolder;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.storyboard.QStoryboard;

public class ProjectUtil {
    private final static String TAG = "ProjectUtil";

    private static final long AUDIO_BITRATE = (128000);

    /**
     * estimate video bit rate and fps , calc estimate size
     *
     * @param storyboard the storyboard
     * @param params     export params
     * @return size estimate
     */
    public static long estimateFileSize(@NonNull QStoryboard storyboard, @NonNull ExportParams params) {

        // Storyboard fps is the default; GIF exports with gifParam override it with expFps below.
        int iEstFps = AlignUtil.getFps(storyboard);

        int iEncodeType = params.isGif() ? 10 : 4;
        VeMSize exportSize = buildVideoSize(params);
        int iWidth = exportSize != null ? exportSize.width : 0;
        int iHeight = exportSize != null ? exportSize.height : 0;
        // Video info is used only when both sides are zero; a single zero side passes through to
        // the bitrate call.
        if (iWidth == 0 && iHeight == 0) {
            QVideoInfo videoInfo = StoryboardUtil.getVideoInfo(storyboard);
            if (videoInfo != null) {
                iWidth = videoInfo.get(3);
                iHeight = videoInfo.get(4);
            }
        }

        if (params.isGif() && params.gifParam != null) {
            iEstFps = params.gifParam.expFps;
        }
        long videoBitRate = calcVideoBitrate(iEstFps, params.quality, iEncodeType, iWidth, iHeight);
        // Bits per second times duration over 8000 gives bytes for a duration in milliseconds;
        // e.g. 10000 with video 2000000 gives 10000*2128000/8000 = 2660000.
        return (storyboard.getDuration() * (videoBitRate + AUDIO_BITRATE) / 8000);
    }

    public static long calcVideoBitrate(int fps, int quality, int iEncodeType, int trgWidth, int trgHeight) {
        // Quality 512 maps to profile 1, any other quality to 2; the mode is always 3.
        int profile = selectProfile(quality);
        int mode = ProjectUtil.getDefaultEncoderMode();//3
        return QUtils.caculateVideoBitrate(EngineHolder.getInstance().getEngine(), iEncodeType, fps, trgWidth, trgHeight, profile, quality, mode);
    }

    public static VeMSize buildVideoSize(ExportParams exportMode) {
        VeMSize streamSize = exportMode.streamSize;
        // A null stream size returns null, which estimateFileSize treats as 0x0.
        if (streamSize == null)
            return null;
        // The snap edits the params' own streamSize object, so later calls see the snapped values.
        if (streamSize.width == 368 && streamSize.height == 640) {
            streamSize.width = 360;
            streamSize.height = 640;
        } else if (streamSize.height == 368 && streamSize.width == 640) {
            streamSize.width = 640;
            streamSize.height = 360;
        }
        streamSize = performSizeScalePolicy(exportMode, streamSize);

        AlignUtil.alignSize(streamSize);
        return streamSize;
    }

    private static VeMSize performSizeScalePolicy(ExportParams exportMode, VeMSize streamSize) {
        // Each tier passes a target short side and a longest allowed edge; expType 3 or an unknown
        // value reaches the GIF branch and otherwise returns the size unscaled.
        if (exportMode.expType == 0) {
            streamSize = fitSize(streamSize, 360, 640);
        } else if (exportMode.expType == 1) {
            streamSize = fitSize(streamSize, 720, 1280);
        } else if (exportMode.expType == 2) {
            streamSize = fitSize(streamSize, 1080, 1920);
        } else if (exportMode.expType == 4) {
            streamSize = fitSize(streamSize, 1600, 2560);
        } else if (exportMode.expType == 5) {
            streamSize = fitSize(streamSize, 2160, 3840);
        } else if (exportMode.isGif() && exportMode.gifParam != null) {
            streamSize = AlignUtil.fitInBounds(streamSize, exportMode.gifParam.expSize);
        }
        return streamSize;
    }


    @Nullable
    private static VeMSize fitSize(VeMSize streamSize, int height4x, int width4x) {
        // Fits the short side to the first value, then snaps a side up to 7 px over the edge down
        // to it; e.g. with edge 1280, 1284 becomes 1280, while 1288 or more falls to the square
        // limit below.
        int shortSide = Math.max(1, Math.min(streamSize.width, streamSize.height));
        // Bounds scale both sides so the short side equals the target; e.g. 1920x1080 at tier 1
        // gives shortSide 1080 and bounds 1280x720. The long cast keeps large products from
        // overflowing int, and max(1, ...) avoids division by zero.
        VeMSize bounds = new VeMSize((int) ((long) streamSize.width * height4x / shortSide),
                (int) ((long) streamSize.height * height4x / shortSide));
        VeMSize fittedSize = AlignUtil.fitInBounds(streamSize, bounds);
        int edgeFixed = width4x;
        if ((fittedSize.height < edgeFixed + 8 && fittedSize.height > edgeFixed)) {
            fittedSize.height = edgeFixed;
        }
        if ((fittedSize.width < edgeFixed + 8 && fittedSize.width > edgeFixed)) {
            fittedSize.width = edgeFixed;
        }
        if (fittedSize.width > edgeFixed || fittedSize.height > edgeFixed) {
            // still too large: limit the original size to the square edge
            fittedSize = SizeHelper.limitSize(streamSize, new VeMSize(edgeFixed, edgeFixed));
        }
        return fittedSize;
    }


    private static int selectProfile(int quality) {
        // Quality 512 is the only value that selects the other profile.
        if (quality == 512) {
            return 1;
        }
        return 2;
    }

    public static int getDefaultEncoderMode() {
        return 3;
    }
}
