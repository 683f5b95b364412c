/*
 * Sets or flips the boolean at property 12325 of the clip at clipIndex. It then recomputes the
 * trim range from the source range and speed, and mirrors the key-frame times across the clip
 * length. A normal run writes sourcePath to the clip and sets the boolean true. An undo run
 * inverts the boolean and reads the clip's current path back into sourcePath. Undo operations are
 * built from a fresh ClipModel of the clip as it is now.
 */
package app.clip.edit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.clip.model.ClipKeyFrameModel;
import app.clip.model2.ClipModel;
import app.engine.queue.EngineResult;
import app.log.Logger;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Clip倒序处理.
 *
 */
public class ReverseClipOperation extends EditOperation {
    private boolean reversed;
    private boolean applied;
    /**
     * Source path read from the clip at the end of doWork, and null before that.
     */
    private String reversedPath;
    private int clipIndex;
    /**
     * In undo mode the current boolean is inverted instead of being set to true.
     */
    private boolean isUndo;
    private ClipModel state;
    private String sourcePath;

    public ReverseClipOperation(EditEngine context, int clipIndex, ClipModel state, boolean isUndo, String sourcePath) {
        super(context);
        this.clipIndex = clipIndex;
        this.isUndo = isUndo;
        this.state = state;
        this.sourcePath = sourcePath;
    }

    private boolean applyReverse(){
        QClip clip = getClip();
        if(clip == null)
            return false;

        int ret = -1;

        // When the boolean is currently true, the model's file path is written to 12327 before it
        // is cleared. If the property is not a Boolean, ret stays -1 and the run reports failure,
        // though the later steps still run.
        if(isUndo) {
            Object flag0 = clip.getProperty(12325);
            if(flag0 instanceof Boolean) {
                boolean original = (Boolean)flag0;
                if(original) {
                    clip.setProperty(12327, state.getFilePath());
                }
                ret = clip.setProperty(12325, !(Boolean)flag0);
            }
            // sourcePath now holds the clip's present path, which the next undo passes on.
            sourcePath = ClipUtils.getSourcePath(clip);
        }else{
            clip.setProperty(12327, sourcePath);
            ret = clip.setProperty(12325, Boolean.TRUE);
        }

        // The recomputed range replaces the trim in both the model and the clip. A null result
        // leaves both unchanged.
        QRange rect = computeReverseTrimRange(clip, state.getSpeed());
        if(rect != null) {
            state.setTrimStart(rect.get(0)); // Trim position.
            state.setLength(rect.get(1)); // Trim duration.
            clip.setProperty(12292, rect);
        }

        // The reversed flag is read from the clip rather than assumed from the mode.
        reversed = ClipUtils.isFlagPairSet(clip);

        reverseKeyFrames(state);

        reversedPath = ClipUtils.getSourcePath(clip);

        return ret == 0;
    }

    /**
     * Each time becomes length minus time: with length 5000, times 1000 and 4000 become 4000 and
     * 1000. The list is then sorted ascending and written as both old and new lists. The key-frame
     * objects change in place, and applied is set even when the write fails.
     */
    private boolean reverseKeyFrames(ClipModel clipModel){
        ArrayList<ClipKeyFrameModel> clipKeyFrameModels= clipModel.getSubClips();
        ArrayList<ClipKeyFrameModel> newClipKeyFrameModels=new ArrayList<ClipKeyFrameModel>();
        if(clipKeyFrameModels == null){
            return true;
        }

        int trimStart = clipModel.getTrimStart();
        int len = clipModel.getLength();

        Logger.debug("ReverseKeyFrame","clip的原始数据==" + "trimStart" + trimStart + "==trimEnd==" + clipModel.getTrimEnd() + "==len==" + len);

        // 关键帧时间按片段长度镜像
        for (int i = 0; i < clipKeyFrameModels.size(); i++) {
            ClipKeyFrameModel model = clipKeyFrameModels.get(i);
            model.relativeTime = len - model.relativeTime;
            newClipKeyFrameModels.add(model);
        }

        Collections.sort(newClipKeyFrameModels, new Comparator<ClipKeyFrameModel>() {

            @Override
            public int compare(ClipKeyFrameModel lhs, ClipKeyFrameModel rhs) {
                if(lhs.relativeTime >= rhs.relativeTime){
                    return 1;
                }else{
                    return -1;
                }
            }
        });

        boolean isChanged=new FilterClipOperation(getContext(), clipIndex, newClipKeyFrameModels,newClipKeyFrameModels,null,true,false).doWork();
        applied=true;
        return isChanged;
    }

    private QClip getClip() {
        EditEngine context = getContext();
        if(context == null)
            return null;
        QStoryboard storyboard = context.getStoryboard();
        if(storyboard == null)
            return null;
        return QEffectOps.getClip(storyboard, clipIndex);
    }

    /**
     * 根据变速后的长度和源文件属性，计算倒序后的范围。
     *
     * @param clip QClip
     * @param speed 原始的速度。
     */
    private QRange computeReverseTrimRange(QClip clip, float speed) {
        if(state == null)
            return null;

        QRange srcRange = (QRange) clip.getProperty(12318);
        int srcStart = srcRange.get(0);
        // The source length is converted with speed through QUtils.convertPosition before it is
        // compared with the model's times.
        int rawSrcLen = QUtils.convertPosition(srcRange.get(1), speed, false);

        QRange trimRange = (QRange) clip.getProperty(12292);
        int trimStart = trimRange.get(0);
        int trimLen = trimRange.get(1);

        int trimEnd = trimStart + trimLen;
        // The offset is how far the converted source reaches past the model's end time, and the
        // new length is the model length plus that offset, capped at the source length. For
        // example, source 10000, end 8000 and length 3000 give offset 2000 and length 5000.
        int clipOffset = rawSrcLen - state.getEndTime();
        int adjustRawLen = state.getLength() + clipOffset;

        int max = rawSrcLen;
         if(adjustRawLen > max)
            adjustRawLen = max;
        // Only a negative offset, where the source ends before the end time, carries into the
        // start.
        if(clipOffset> 0)
            clipOffset = 0;

        // The start is end time minus trim end plus the offset, floored at 0. For example, end
        // 8000, trim end 6000 and offset 0 give start 2000.
        int endOffset = state.getEndTime() - state.getTrimEnd() + clipOffset;
        int destStart = endOffset < 0 ? 0 : endOffset;

        Logger.info("ReverseClip", "getReverseTrimRange===" + "srcStart==" + srcStart + "==srcLen==" + rawSrcLen);
        Logger.info("ReverseClip", "getReverseTrimRange===" + "trimStart==" + trimRange.get(0)  + "==trimLen==" + trimRange.get(1) + "==trimEnd==" + trimEnd);
        Logger.info("ReverseClip", "getReverseTrimRange===" + "clipOffset==" + clipOffset + "==endOffset==" + endOffset + "==destStart==" + destStart + "==reverseLen==" + adjustRawLen);

        return new QRange(destStart, adjustRawLen);
    }

    public String getReversedPath() {
        return reversedPath;
    }

    public boolean isApplied() {
        return this.applied;
    }

    public boolean isReversed() {
        return this.reversed;
    }

    @Override
    public EngineResult createUndoWork(){
        QClip clip = getClip();
        ReverseClipOperation op = null;
        // The undo is null when the clip cannot be found. It carries sourcePath only when this
        // operation is itself an undo.
        if(clip != null)
            op = new ReverseClipOperation(
                    getContext(),
                    clipIndex,
                    new ClipModel(clip),
                    true,
                    isUndo ? sourcePath : null
                    );
        return op;
    }

    @Override
    public boolean doWork(){
        return applyReverse();
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    @Override
    public int getOpType() {
        return 19;
    }
}
