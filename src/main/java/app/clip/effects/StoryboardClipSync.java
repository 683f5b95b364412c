/*
 * Keeps a ClipListModel in line with a QStoryboard, building ClipInfo entries through
 * ClipModelMapper. Transition durations live in each entry's effect index, and the two tail
 * methods copy them between the last two clips.
 */
package app.clip.effects;

import android.content.Context;

import app.clip.model2.ClipInfo;
import app.clip.model2.ClipListModel;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QTransition;
import jallarix.engine.storyboard.QStoryboard;

/**
 * QStoryboard和ClipListModel同步操作
 */
public class StoryboardClipSync {

    /**
     * Null in gives null out; otherwise the result is a new entry with the given source type and
     * fields from fillModel.
     */
    public static ClipInfo toModel(QClip clip, int sourceType) {
        if (clip == null) {
            return null;
        }
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setSourceType(sourceType);
        ClipModelMapper.fillModel(clip, clipInfo );
        return clipInfo;
    }

    /**
     * @deprecated 请勿使用，会将原有的clipModel清空。
     */
    @Deprecated
    public static void syncStoryboard(QStoryboard storyboard, ClipListModel clipListModel, Context context) throws IllegalStateException {
        if (clipListModel == null || storyboard == null || context == null) return;
        clipListModel.clear();
        int storyboardClipCount = StoryboardUtils.getClipCount(storyboard);
        if (storyboardClipCount == 0) {
            return;
        }
        // The loop starts at the list's count after clearing, so only positions past it are added;
        // each index doubles as the source type, and null clips are skipped.
        int clipListSize = clipListModel.getCount();
        if (clipListSize < storyboardClipCount) {
            for (int i = clipListSize; i < storyboardClipCount; i++) {
                QClip qClip = StoryboardUtils.getClip(storyboard, i);
                ClipInfo info = toModel(qClip, i);
                if (info != null) {
                    clipListModel.addClip(info);
                }
            }
            // Runs only in the appending branch.
            clipListModel.updateDuplicateIndexes();
            applyTailTransition(clipListModel);
        }
    }


    /**
     * A video last entry with a positive effect index passes it to a non-video predecessor: a last
     * clip with 500 gives the one before it 500.
     */
    public static void applyTailTransition(ClipListModel clipListModel){
        ClipInfo lastClip = clipListModel.getClip(clipListModel.getCount() - 1);
        if(lastClip != null && lastClip.isVideoType()){
            int tailEffectIndex = lastClip.getEffectIndex();
            if(tailEffectIndex > 0){
                ClipInfo preClip = clipListModel.getClip(clipListModel.getCount() - 2);
                if(preClip != null && !preClip.isVideoType()){
                    preClip.setEffectIndex(tailEffectIndex);
                }
            }
        }
    }

    //同步倒数第二个clip的转场duration信息
    public static void syncTransitionDuration(ClipListModel clipListModel, QStoryboard storyboard){
        if(clipListModel == null || storyboard == null)return;
        int storyboardClipCount = StoryboardUtils.getClipCount(storyboard);
        int clipListSize = clipListModel.getCount();
        // Acts only when the counts differ by at most one, the list ends in a video and the
        // storyboard has over two clips; with five clips it copies clip 3's transition duration,
        // or 0, to list entry 3.
        if(Math.abs(storyboardClipCount- clipListSize) <= 1){
            ClipInfo lastClip = clipListModel.getClip(clipListSize-1);
            if(lastClip != null && lastClip.isVideoType()){
                if(storyboardClipCount > 2){
                    QClip qClip = StoryboardUtils.getClip(storyboard, storyboardClipCount - 2);
                    if(qClip != null){
                        QTransition qTransition = (QTransition) qClip.getProperty(12294);
                        int duration = 0;
                        if (qTransition != null) {
                            duration = qTransition.getDuration();
                        }
                        ClipInfo clip = clipListModel.getClip(storyboardClipCount - 2);
                        if (clip != null) {
                            clip.setEffectIndex(duration);
                        }
                    }
                }
            }
        }
    }

}
