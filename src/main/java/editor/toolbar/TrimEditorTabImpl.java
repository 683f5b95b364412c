/*
 * createView builds a time line, onLoad stores the engine, and onResume loads the first clip's
 * source length and current range into the time line. Handle moves only update the start and end
 * fields; the range reaches the engine when the touch is released, and user progress seeks
 * playback. oldStart and oldEnd hold the range from the last onResume, which the no listener
 * restores.
 */
package editor.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ITrimEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.view.TrimTimeLineView;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;

/**
 * The editor's trim tab: handles over the first clip's source pick the range; each release
 * previews it through the engine's clip api, yes keeps it (applyTrim), no puts the range back.
 */
@RouteNode(branch = @RouteBranch(name = "editor.toolbar.EditorToolbarRouter"), leafType = LeafType.SERVICE)
public class TrimEditorTabImpl implements ITrimEditorTab<IEnginePro> {

    private IEnginePro engine;
    private EditorNormalTabControl tabControl;
    private TrimTimeLineView timeLine;
    /**
     * start and end are positions on the source time line, not a length; end is start plus the
     * range length read in onResume.
     */
    private int start, end, oldStart, oldEnd;

    private final EditorBaseTabControl.YesNoListener yesNoListener = new EditorBaseTabControl.YesNoListener() {
        @Override
        public void onClickYes() {
            engine.getClipApi().applyTrim();
        }

        @Override
        public void onClickNo() {
            start = oldStart;
            end = oldEnd;
            // Both fields and the engine's range go back to the values taken in the last onResume.
            engine.getClipApi().setTrimRange(start, end);
        }
    };

    @Override
    public View createView(Context context, EditorNormalTabControl tabControl) {
        this.tabControl = tabControl;
        FrameLayout root = new FrameLayout(context);
        timeLine = new TrimTimeLineView(context);
        timeLine.setMode(TrimTimeLineView.Mode.Time);
        root.addView(timeLine, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (56 * context.getResources().getDisplayMetrics().density)));
        timeLine.setListener(new TrimTimeLineView.TrimListener() {
            @Override
            public void onProgressChanged(TrimTimeLineView view, TrimTimeLineView.Target which, int progress, boolean fromUser) {
                if (fromUser) engine.getPlayerApi().getPlayerControl().seekTo(progress);
            }

            @Override
            public void onLeftHandleMoved(TrimTimeLineView view, TrimTimeLineView.Target which, int progress, boolean fromUser, boolean fromHandle) {
                start = progress;
            }

            @Override
            public void onRightHandleMoved(TrimTimeLineView view, TrimTimeLineView.Target which, int progress, boolean fromUser, boolean fromHandle) {
                end = progress;
            }

            @Override
            public void onRangeMoved(TrimTimeLineView view, TrimTimeLineView.Target which, int s, int e, boolean fromUser, boolean fromHandle) {
                start = s;
                end = e;
            }

            @Override
            public void onTouchPressed(TrimTimeLineView view, TrimTimeLineView.Target which) {
                // Pausing on touch stops playback from moving the player while the user drags.
                engine.getPlayerApi().getPlayerControl().pause();
            }

            @Override
            public void onTouchReleased(TrimTimeLineView view, TrimTimeLineView.Target which) {
                // Only a release on the left, right or centre target sends the range to the
                // engine; other targets leave the engine's range unchanged.
                if (which == TrimTimeLineView.Target.Left || which == TrimTimeLineView.Target.Right || which == TrimTimeLineView.Target.Center) {
                    engine.getClipApi().setTrimRange(start, end);
                }
            }
        });
        return root;
    }

    @Override
    public void onLoad(IEnginePro engine) {
        this.engine = engine;
    }

    /** The time line spans the clip's whole source; the handles sit on its current trim range. */
    @Override
    public void onResume(EditorTabAction action) {
        // Only clip 0 is read, and a missing storyboard gives a null clip instead of an exception.
        QClip clip = engine.getStoryboard() == null ? null : engine.getStoryboard().getClip(0);
        QRange range = engine.getClipApi().getRange();
        if (clip != null && range != null) {
            oldStart = start = range.get(0);
            // range.get(1) is a length: a range of 2000 and 5000 gives a start of 2000 and an end
            // of 7000.
            oldEnd = end = range.get(0) + range.get(1);
            // The larger value is taken so the end never falls past the bar; a duration of 6000
            // with an end of 7000 gives a max of 7000.
            timeLine.setMax(Math.max(clip.getRealVideoDuration(), end));
            timeLine.setStartProgress(start);
            timeLine.setEndProgress(end);
        }
        // The yes/no bar is shown even when the clip or range is null; the fields then keep their
        // earlier values, which are zero on first use.
        tabControl.showYesNo(yesNoListener);
    }

    @Override
    public void onResumeAnimEnd() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPauseAnimEnd() {
    }

    @Override
    public void onGoingToDestroy() {
    }

    @Override
    public void onRelease() {
        // engine is null afterwards, so onLoad must run again before the next onResume.
        timeLine = null;
        engine = null;
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }
}
