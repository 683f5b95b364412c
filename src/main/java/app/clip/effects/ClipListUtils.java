/*
 * Stateless helpers that turn clip lists into ranges, parse clip ids, and build a clip's position
 * rectangle or its first view state from the source file's size.
 */
package app.clip.effects;

import android.graphics.RectF;

import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.ArrayList;
import java.util.List;

import app.clip.model2.MaterialClip;
import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import viva.mid.ve.userdata.AlignUtil;

/**
 * Helpers for the editor's clip lists: their time ranges, clip ids, and a clip's view state and
 * on-screen rectangle.
 */
public final class ClipListUtils {

    private ClipListUtils() {
    }

    /** The time ranges of the clips that have one, in list order. */
    public static List<VeRange> toRangeList(List<MaterialClip> clips) {
        List<VeRange> ranges = new ArrayList<>();
        if (clips != null) {
            for (MaterialClip clip : clips) {
                // Null clips and clips without a range are skipped, so the result can be shorter
                // than the input.
                if (clip != null && clip.getRange() != null) {
                    ranges.add(clip.getRange());
                }
            }
        }
        return ranges;
    }

    /** The number of a clip id, or 0 when it is not a number. */
    public static long parseClipId(String id) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. "abc" gives 0, and so does a
            // null id, because its NullPointerException is caught as well.
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The rectangle of the given size centred on the position's centre. */
    public static RectF getPositionRect(StylePositionModel position, float width, float height) {
        float cx = position.getmCenterPosX();
        float cy = position.getmCenterPosY();
        // With centre (100, 50) and size 40 x 20, the rectangle has left 80, top 40, right 120 and
        // bottom 60.
        return new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    /**
     * The view state of a media file shown in a frame: fitted into the frame, centred, with no
     * crop. Null when the file's size can't be read.
     */
    public static ScaleRotateViewState createViewState(QEngine engine, String path, VeMSize frameSize) {
        QVideoInfo info = QUtils.getVideoInfo(engine, path);
        if (info == null || frameSize == null || info.get(3) <= 0 || info.get(4) <= 0) {
            return null;
        }
        // The source size read from the video info is scaled to fit the frame. The state's
        // position is the frame's centre, with that fitted size.
        VeMSize fit = AlignUtil.scaleToFit(new VeMSize(info.get(3), info.get(4)), frameSize);
        ScaleRotateViewState state = new ScaleRotateViewState();
        state.mFrameWidth = fit.width;
        state.mFrameHeight = fit.height;
        state.mPosInfo = new StylePositionModel(frameSize.width / 2f, frameSize.height / 2f, fit.width, fit.height);
        return state;
    }
}
