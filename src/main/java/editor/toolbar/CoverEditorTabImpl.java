/*
 * The editor creates the view, passes in the engine through onLoad, and then calls onResume each
 * time the tab opens. onResume pauses playback, sizes the bar and puts the thumb on the stored
 * cover progress. A user drag records the time in picked and seeks the player there. The yes
 * listener writes picked into the project's basic data, and no seeks the player back to the stored
 * value.
 */
package editor.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService.OpenType;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ICoverEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;

/**
 * The editor's cover tab: a bar over the project's length picks the cover frame (the player
 * follows it); yes keeps that time as the cover progress the cover export reads, no drops it.
 */
@RouteNode(branch = @RouteBranch(name = "editor.toolbar.EditorToolbarRouter"), leafType = LeafType.SERVICE)
public class CoverEditorTabImpl implements ICoverEditorTab<IEnginePro, View> {

    private IEnginePro engine;
    private EditorBaseTabControl tabControl;
    private SeekBar seekBar;
    /**
     * The progress the user last dragged to; onResume resets it to the stored cover progress, so a
     * pick that was never confirmed does not carry over to the next visit.
     */
    private int picked;

    private final EditorBaseTabControl.YesNoListener yesNoListener = new EditorBaseTabControl.YesNoListener() {
        @Override
        public void onClickYes() {
            engine.getDataApi().getBasicData().setCoverProgress(picked);
        }

        @Override
        public void onClickNo() {
            engine.getPlayerApi().getPlayerControl().seekTo(engine.getDataApi().getBasicData().getCoverProgress());
        }
    };

    @Override
    public View createView(Context context, EditorType editorType, OpenType openType, View fakeLayer,
                           EditorBaseTabControl tabControl, IEditorSubtitleControlListener listener) {
        this.tabControl = tabControl;
        FrameLayout root = new FrameLayout(context);
        seekBar = new SeekBar(context);
        root.addView(seekBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setProgress in onResume also fires this callback, but with fromUser false, so
                // opening the tab neither seeks nor changes picked.
                if (fromUser) {
                    picked = progress;
                    engine.getPlayerApi().getPlayerControl().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return root;
    }

    @Override
    public void onLoad(IEnginePro engine) {
        this.engine = engine;
    }

    @Override
    public void onResume(EditorTabAction action) {
        // Playback is paused first, so the player keeps showing the frame at the seeked cover
        // time.
        engine.getPlayerApi().getPlayerControl().pause();
        picked = engine.getDataApi().getBasicData().getCoverProgress();
        int total = engine.getDataApi().getBasicData().getTotalProgress();
        // The max is the total progress when it is positive, otherwise the storyboard duration;
        // for example, a total of 0 and a duration of 30000 give a bar from 0 to 30000.
        seekBar.setMax(total > 0 ? total : engine.getStoryboard().getDuration());
        seekBar.setProgress(picked);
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
        // engine is null after this, so onLoad must run again before the tab is resumed or its bar
        // is used.
        seekBar = null;
        engine = null;
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }
}
