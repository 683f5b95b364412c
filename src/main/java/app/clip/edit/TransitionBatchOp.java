/*
 * Applies transitions again between each pair of neighbouring clips on the storyboard, fitting
 * each clip's stored transition to the lengths of the clips it joins. Each application is a
 * single-clip TransitionOp, and each success is recorded in results under the clip's list
 * position.
 */
package app.clip.edit;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.clip.model2.ClipModel;
import app.editor.effect2.StoryboardHelper;

/**
 * 转场效果, 对视频条里的每个Clip都应用上转场效果
 *
 */
public class TransitionBatchOp extends EditOperation {
    /**
     * Public so ClipSplitOp can take the map after doWork.
     */
    public SparseArray<ClipModel.TransitionInfo> results = new SparseArray<>();

    public TransitionBatchOp(EditEngine session) {
        super(session);
    }

    /**
     * 应用所有的转场效果
     *
     * @param engine 编辑引擎
     * @return true, 转场效果应用完毕
     */
    private boolean applyAll(EditEngine engine) {
        List<ClipModel> clipList = StoryboardHelper.getClipItems(engine.getStoryboard());

        applyToList(clipList, engine);

        // Returns true even when no transition could be applied.
        return true;
    }

    /**
     * Apply transition on multi clip.
     *
     * @param clipList Clip对象的列表
     * @param engine   引擎
     */
    private void applyToList(List<ClipModel> clipList, EditEngine engine) {

        int clipCount = clipList.size();

        for (int i = 0; i < clipCount; i++) {

            ClipModel curClip = clipList.get(i);

            if (curClip == null) {
                continue;
            }

            // A clip without a template id, or with a stored duration of 0, is left unchanged.
            if (TextUtils.isEmpty(curClip.getClipInfo().templateId)) {
                continue;
            }

            // 默认的转场是不执行的
            if (curClip.getClipInfo().duration == 0) {
                continue;
            }

            ClipModel nextClip = (i + 1 < clipCount) ? (clipList.get(i + 1)) : null;
            boolean ret;
            // The last clip, or a pair where either clip is under MIN_LENGTH (68), gets the fixed
            // asset path with duration 0.
            if (nextClip == null ||
                    curClip.getLength() < TransitionOp.MIN_LENGTH ||
                    nextClip.getLength() < TransitionOp.MIN_LENGTH) {
                List<String> paths = new ArrayList<>(1);
                paths.add("assets_android://jallarix/transition/0x0300000000000000.xyt");

                TransitionOp op = new TransitionOp(engine, i, paths, 0, null, false, false);
                ret = op.doWork();
                if (ret) {
                    results.put(i, new ClipModel.TransitionInfo(
                            "assets_android://jallarix/transition/0x0300000000000000.xyt", 0));
                }
            } else {
                // If both halves are at least the stored duration, nothing is applied and the
                // result map gets no entry for this clip.
                if (curClip.getLength() / 2 >= curClip.getClipInfo().duration &&
                        nextClip.getLength() / 2 >= curClip.getClipInfo().duration) {
                    continue;
                }
                // Example: lengths 200 and 100 with stored duration 80 give halves 100 and 50; 50
                // < 80, so the template is applied with duration 50.
                int actualDuration = Math.min(curClip.getLength() / 2, nextClip.getLength() / 2);

                List<String> paths = new ArrayList<>(1);
                paths.add(curClip.getClipInfo().templateId);
                TransitionOp op = new TransitionOp(engine, i,
                        paths,
                        actualDuration, null, false, false);
                ret = op.doWork();
                if (ret) {
                    results.put(i, new ClipModel.TransitionInfo(curClip.getClipInfo().templateId,
                            actualDuration));
                }
            }

        }
    }

    @Override
    public boolean doWork() {
        return this.applyAll(getSession());
    }

    @Override
    public boolean needsCopy() {
        return false;
    }

    /**
     * 获得操作目标Clip的索引位置
     *
     * @return 操作目标的Clip索引
     */
    @Override
    public int getClipIndex() {
        // Works on every clip, so it reports index 0.
        return 0;
    }

    /**
     * 获得操作的类型
     *
     * @return 操作的类型
     */
    @Override
    public int getOpType() {
        return EditOperation.OpKind.KIND_21;
    }
}
