/*
 * Replaces the media source of the clip at clipIndex with the file in newState. It then reapplies
 * per-source settings: the trim range for images, a flag read before the replacement, the aspect
 * handling, a crop rectangle, the mask and an animation flag. The result depends only on the
 * crop-rectangle write, and the other property writes are not inspected. Undo targets oldState
 * with a null old state, so the undo's needsCopy is false.
 */
package app.clip.edit;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.clip.model2.ClipModel;
import app.engine.queue.EngineResult;
import viva.mid.ve.userdata.MediaFileUtils;
import viva.mid.ve.userdata.UrlUtils;
import viva.mid.ve.userdata.mask.MaskUtils;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;

/**
 * 替换媒体源的Operation。
 *
 */
public class ClipReplaceOperation extends EditOperation {
    private ClipModel newState;
    private ClipModel oldState;
    private int clipIndex;

    public ClipReplaceOperation(EditEngine context, int clipIndex, ClipModel newState, ClipModel oldState) {
        super(context);
        this.clipIndex = clipIndex;
        this.newState = newState;
        this.oldState = oldState;
    }

    @Override
    public EngineResult createUndoWork() {
        return new ClipReplaceOperation(getContext(), clipIndex, oldState, null);
    }

    @Override
    public boolean doWork() {
        QStoryboard storyboard = getContext().getStoryboard();
        if(storyboard == null)
            return false;
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if(clip == null)
            return false;
        // An invalid path in newState stops the operation before the clip is touched.
        if(!UrlUtils.isValidUrl(newState.getFilePath()))
            return false;

        // Read before replaceWithSrc so the old source's flag can be written back to the clip
        // after the source changes.
        boolean enable = !ClipUtils.isFlagDisabled(clip);
        int targetIn = newState.getStartTime();
        int targetOut = newState.getEndTime();

        clip.replaceWithSrc(
                new QMediaSource(0, false, newState.getFilePath())
                ,new QRange(targetIn, targetOut)
                ,new QRange(newState.getTrimStart(), newState.getLength()));

        // Image sources get the trim range written again. A zero length fails after the source has
        // already been replaced.
        if(MediaFileUtils.isImageType(MediaFileUtils.getFileType(newState.getFilePath()))) {
            if(newState.getLength() == 0)
                return false;
            clip.setProperty(12292, new QRange(newState.getTrimStart(), newState.getLength()));
        }

        int ret = 0;
        clip.setProperty(12321, enable);

        // Both branches write isKeepAspect to the same property. Only the keep-aspect branch also
        // writes the file path, and it writes the other boolean as FALSE.
        if (!newState.isKeepAspect()) {
            clip.setProperty(12358, Boolean.TRUE);
            clip.setProperty(12325, newState.isKeepAspect());
        }else {
            clip.setProperty(12358, Boolean.FALSE);
            clip.setProperty(12325, newState.isKeepAspect());
            clip.setProperty(12327, newState.getFilePath());
        }

        VideoSpec spec = newState.getVideoSpec();
        if(spec != null) {
            // The spec's edges become the rectangle. Without a spec, the 0 to 10000 rectangle on
            // both axes is used.
            ret = clip.setProperty(12314, new QRect(spec.left, spec.top, spec.right, spec.bottom));
        }else {
            ret = clip.setProperty(12314, new QRect(0, 0, 10000, 10000));
        }
        MaskUtils.applyMask(clip,newState.getMask());

        // The flag is set for every source: false for an animated one, true otherwise, so a flag
        // left from an earlier source does not stay.
        QEffectOps.setClipFlag(storyboard, clipIndex, !newState.isAnimated());

        return ret == 0;
    }

    @Override
    public boolean needsCopy() {
        return oldState != null;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    @Override
    public boolean isUndoEnabled() {
        return false;
    }

    @Override
    public int getOpType() {
        return 23;
    }
}
