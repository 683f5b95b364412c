/*
 * Switches the lyric editor between its attached tabs and moves the surrounding layout to match
 * each tab. toTab records the type and a finish action, pauses and hides the old tab, resumes and
 * shows the new one, then calls setTabStyle. setTabStyle pauses playback and animates three panels
 * (action bar, toolbar, yes/no) and the player's bottom margin toward dp targets chosen per style.
 * When the animation settles, it runs the tabs' anim-end callbacks and the finish action.
 * applyPlayerMargin turns the bottom margin into a 9:16 video rectangle, publishes it as the video
 * window, and sends a vertically flipped copy to the player's display control.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import app.utils.AspectRatioUtils;
import base.tools.editor.module.main.misc.component.presenter.LyricTabPresenterHelper;
import com.selterel.garvotia.module.tool.editor.misc.view.PlayerDisplayHelper;
import app.theme.data.TimelineProvider;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;

public class LyricTabPresenterHelperImpl implements LyricTabPresenterHelper {

    /**
     * Supplies the display helper, engine, context, basic API and action bar control used by every
     * method here.
     */
    public Host host;

    /**
     * Created on the constructing thread's looper. Animation listeners post the tab lifecycle
     * callbacks through it.
     */
    private Handler handler = new Handler();

    /**
     * The style last passed to setTabStyle. The FullScreen case reads it before it is overwritten,
     * to learn the style being left.
     */
    private EditorTabStyle style = EditorTabStyle.Guide;
    /**
     * Assigned when a transition ends or is cancelled. Nothing shown here reads it.
     */
    private EditorTabStyle lastStyle = style;
    private EditorTabStyle nextStyle = null;
    /**
     * The finishAction given to toTab. It is run once and then cleared after the style change
     * settles, either immediately or from a posted runnable.
     */
    private Runnable pendingAction;

    private EditorLyricTabControl control;

    /**
     * The last margin applied. Each setTabStyle animates from this value, so it must match what is
     * on screen.
     */
    public int playerBottomMargin;

    /**
     * toTab moves currentTab here before choosing the new current tab. The animation listeners
     * then fire its onPauseAnimEnd.
     */
    public TabEntry previousTab;
    public TabEntry currentTab;

    private TabEntry lyricThemeTab;
    private TabEntry coverTab;

    /**
     * The type from the latest toTab call. The animation end and cancel handlers compare it with
     * Close.
     */
    public EditorLyricTabControl.TabType tabType;

    public LyricTabPresenterHelperImpl(Host host) {
        this.host = host;
    }

    /**
     * Yes and No notify the stored listener, if one is set, and then dismiss the dialog. Cover
     * converts its own name with TabType.valueOf, so it relies on a TabType constant with the same
     * name. Any other target is ignored.
     */
    @Override
    public void onClickTarget(EditorFragment.LyricViewHolder.ClickTarget clickTarget, Object tag) {
        switch (clickTarget) {
            case Yes:
                if (yesNoListener != null) {
                    yesNoListener.onClickYes();
                }
                getControl().dismissYesNo();
                break;
            case No:
                if (yesNoListener != null) {
                    yesNoListener.onClickNo();
                }
                getControl().dismissYesNo();
                break;
            case Cover:
                getControl().toTab(EditorLyricTabControl.TabType.valueOf(clickTarget.name()), null);
                break;
        }
    }

    @Override
    public EditorLyricTabControl.TabType getTabType() {
        return tabType;
    }

    @Override
    public void attachTab(EditorLyricTabControl.TabType tabType, TabEntry tab) {
        // Only LyricTheme and Cover tabs are kept for toTab. The Cover view starts hidden until
        // toTab shows it. Every tab view, of any type, is added to the display helper.
        switch (tabType) {
            case LyricTheme:
                lyricThemeTab = tab;
                break;
            case Cover:
                coverTab = tab;
                tab.view.setVisibility(View.GONE);
                break;
        }
        host.getDisplayHelper().addToolView(tab.view);
    }

    @Override
    public EditorLyricTabControl getControl() {
        // Built lazily on first use. Later calls return the same instance, and its animator and
        // counter live on inside it.
        if (control == null) {
            control = new EditorLyricTabControl() {

                private int playerStart;
                private int playerEnd;

                private ValueAnimator vaTab;

                // Incremented on each setTabStyle. Posted runnables compare the value they
                // captured with it and return if a newer transition has started since.
                private int transitionId;

                @Override
                public void setTabStyle(EditorTabStyle editorTabStyle) {
                    setTabStyle(editorTabStyle, false);
                }

                @Override
                public void setTabStyle(final EditorTabStyle editorTabStyle, final boolean blockAnimLifeCall) {
                    host.getEngine().getPlayerApi().getPlayerControl().pause();
                    if (vaTab != null && vaTab.isRunning()) {
                        vaTab.cancel();
                    }
                    final int copy_transition = ++transitionId;
                    // timeline is the action bar, event the toolbar, overall the yes/no panel and
                    // margin the player's bottom margin. Each start is read from the current
                    // layout. Each end is a dp value that depends on the style.
                    int start_timeline, end_timeline;
                    int start_event, end_event;
                    int start_overall, end_overall;
                    int startMargin = 0, endMargin = 0;
                    boolean flip_event = false;
                    boolean flip_overall = false;
                    // The flip flags say which panels take their end margin at the start of the
                    // animation and slide in from an offset. Unflipped panels keep their old
                    // margin and slide by translation until the end.
                    switch (editorTabStyle) {
                        case Detail: {
                            host.getDisplayHelper().hideTitleBar();

                            start_timeline = host.getDisplayHelper().getActionBarTopMargin();
                            end_timeline = AspectRatioUtils.dpToPx(host.getContext(), 242);

                            start_event = host.getDisplayHelper().getToolBarTopMargin();
                            end_event = AspectRatioUtils.dpToPx(host.getContext(), 275);

                            start_overall = host.getDisplayHelper().getYesNoTopMargin();
                            end_overall = AspectRatioUtils.dpToPx(host.getContext(), 275);

                            startMargin = playerBottomMargin;
                            endMargin = AspectRatioUtils.dpToPx(host.getContext(), 33);
                            flip_event = false;
                            flip_overall = false;
                        }
                        break;
                        case Detail_Above: {
                            host.getDisplayHelper().showTitleBar();

                            start_timeline = host.getDisplayHelper().getActionBarTopMargin();
                            end_timeline = AspectRatioUtils.dpToPx(host.getContext(), 33);

                            start_event = host.getDisplayHelper().getToolBarTopMargin();
                            end_event = AspectRatioUtils.dpToPx(host.getContext(), 66);

                            start_overall = host.getDisplayHelper().getYesNoTopMargin();
                            end_overall = AspectRatioUtils.dpToPx(host.getContext(), 227);
                            flip_event = true;
                            flip_overall = true;

                            startMargin = playerBottomMargin;
                            endMargin = AspectRatioUtils.dpToPx(host.getContext(), 242);
                        }
                        break;
                        case Guide: {
                            host.getDisplayHelper().hideTitleBar();

                            start_timeline = host.getDisplayHelper().getActionBarTopMargin();
                            end_timeline = AspectRatioUtils.dpToPx(host.getContext(), 0);

                            start_event = host.getDisplayHelper().getToolBarTopMargin();
                            end_event = AspectRatioUtils.dpToPx(host.getContext(), 33);

                            start_overall = host.getDisplayHelper().getYesNoTopMargin();
                            end_overall = AspectRatioUtils.dpToPx(host.getContext(), 227);
                            flip_event = true;
                            flip_overall = true;

                            startMargin = playerBottomMargin;
                            endMargin = AspectRatioUtils.dpToPx(host.getContext(), 242);
                        }
                        break;
                        case FullScreen: {
                            host.getDisplayHelper().showTitleBar();

                            start_timeline = host.getDisplayHelper().getActionBarTopMargin();
                            end_timeline = AspectRatioUtils.dpToPx(host.getContext(), 194);

                            start_event = host.getDisplayHelper().getToolBarTopMargin();
                            end_event = AspectRatioUtils.dpToPx(host.getContext(), 227);

                            start_overall = host.getDisplayHelper().getYesNoTopMargin();
                            end_overall = AspectRatioUtils.dpToPx(host.getContext(), 227);

                            startMargin = playerBottomMargin;
                            endMargin = AspectRatioUtils.dpToPx(host.getContext(), 81);

                            // style still holds the previous style here. So going to FullScreen
                            // flips the toolbar and yes/no panel only when coming from Detail.
                            switch (style) {
                                case Detail:
                                    flip_event = true;
                                    flip_overall = true;
                                    break;
                            }
                        }
                        break;
                        // Styles not listed here leave every start and end at 0. The equality
                        // check below then passes, and the player margin is set to 0 with no
                        // animation.
                        default: {
                            start_timeline = 0;
                            end_timeline = 0;
                            start_event = 0;
                            end_event = 0;
                            start_overall = 0;
                            end_overall = 0;
                        }
                        break;
                    }
                    style = editorTabStyle;
                    // Nothing would move, so the end margin is applied, the tab callbacks and
                    // pendingAction run synchronously, and no animator is created.
                    // blockAnimLifeCall skips only the tab callbacks, not pendingAction.
                    if (start_timeline == end_timeline
                            && start_event == end_event
                            && start_overall == end_overall
                            && startMargin == endMargin) {
                        applyPlayerMargin(endMargin, false);

                        if (!blockAnimLifeCall) {
                            if (previousTab != null) {
                                previousTab.tab.onPauseAnimEnd();
                            }
                            if (currentTab != null) {
                                currentTab.tab.onResumeAnimEnd();
                            }
                        }

                        if (pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                        return;
                    }
                    // Runs from 0 to 1 over 200 ms. Each update turns that fraction into margins
                    // and translations.
                    vaTab = ValueAnimator.ofFloat(0F, 1F);
                    vaTab.setDuration(200);
                    final int copy_end_timeline = end_timeline;
                    final int copy_start_event = start_event;
                    final int copy_end_event = end_event;
                    final int copy_change_event = end_event - start_event;
                    final int copy_start_overall = start_overall;
                    final int copy_end_overall = end_overall;
                    final int copy_change_overall = end_overall - start_overall;
                    final int copy_start_margin = startMargin;
                    final int copy_end_margin = endMargin;
                    final int copy_change_margin = endMargin - startMargin;
                    final boolean copy_flip_event = flip_event;
                    final boolean copy_flip_overall = flip_overall;
                    // Start minus end, the opposite sign to the event and overall changes. The
                    // action bar margin jumps to its end value in onAnimationStart, so this offset
                    // shrinks to 0 and keeps the bar looking as if it starts where it was.
                    final int copy_change_timeline = start_timeline - end_timeline;
                    vaTab.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float percent = (float) animation.getAnimatedValue();
                            final PlayerDisplayHelper hlp = host.getDisplayHelper();

                            // Linear interpolation of the margin. For example, start 500, end 100
                            // and percent 0.25 give 500 + (-400 × 0.25) = 400.
                            int margin = (int) (copy_start_margin + copy_change_margin * percent);
                            applyPlayerMargin(margin, false);

                            float inversePercent = 1F - percent;
                            // For example, with start 0 and end 100 the margin is already 100 and
                            // the translation is -100 × (1 - p). That is -100 at p = 0, so the bar
                            // shows at 0, and it reaches 0 at p = 1.
                            int result = (int) (copy_change_timeline * inversePercent);
                            hlp.setActionBarTranslation(result);

                            // A flipped panel shrinks the start-minus-end offset, like the action
                            // bar. An unflipped panel grows end-minus-start over its unchanged old
                            // margin.
                            if (copy_flip_event) {
                                result = (int) ((copy_start_event - copy_end_event) * inversePercent);
                                hlp.setToolBarTranslation(result);
                            } else {
                                result = (int) (copy_change_event * percent);
                                hlp.setToolBarTranslation(result);
                            }

                            if (copy_flip_overall) {
                                result = (int) ((copy_start_overall - copy_end_overall) * inversePercent);
                                hlp.setYesNoTranslation(result);
                            } else {
                                result = (int) (copy_change_overall * percent);
                                hlp.setYesNoTranslation(result);
                            }
                        }
                    });
                    vaTab.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The action bar and flipped panels get their end margins now.
                            // Unflipped panels get translation 0 so they slide out from their
                            // current margin.
                            super.onAnimationStart(animation);

                            host.getDisplayHelper();
                            PlayerDisplayHelper hlp = host.getDisplayHelper();
                            hlp.setActionBarTopMargin(copy_end_timeline);

                            if (copy_flip_event) {
                                hlp.setToolBarTopMargin(copy_end_event);
                            } else {
                                hlp.setToolBarTranslation(0);
                            }

                            if (copy_flip_overall) {
                                hlp.setYesNoTopMargin(copy_end_overall);
                            } else {
                                hlp.setYesNoTranslation(0);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // Commits every end margin and clears every translation, so a
                            // cancelled transition still leaves the layout at its target.
                            super.onAnimationCancel(animation);

                            lastStyle = editorTabStyle;

                            PlayerDisplayHelper hlp = host.getDisplayHelper();
                            hlp.setActionBarTopMargin(copy_end_timeline);
                            hlp.setActionBarTranslation(0);

                            hlp.setToolBarTopMargin(copy_end_event);
                            hlp.setToolBarTranslation(0);

                            hlp.setYesNoTopMargin(copy_end_overall);
                            hlp.setYesNoTranslation(0);

                            applyPlayerMargin(copy_end_margin, false);
                            // For Close, the previous tab's view is hidden only once the animation
                            // settles. toTab hides it at once for every other type.
                            if (tabType == EditorLyricTabControl.TabType.Close) {
                                if (previousTab != null) {
                                    previousTab.view.setVisibility(View.GONE);
                                }
                            }
                            if (!blockAnimLifeCall) {
                                // Posted so the tab lifecycle callbacks and pendingAction run
                                // after the next setTabStyle has returned, not inside cancel().
                                // They are skipped once a newer transition has started.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (copy_transition != transitionId) {
                                            return;
                                        }
                                        if (previousTab != null) {
                                            previousTab.tab.onPauseAnimEnd();
                                        }
                                        if (currentTab != null) {
                                            currentTab.tab.onResumeAnimEnd();
                                        }

                                        if (pendingAction != null) {
                                            pendingAction.run();
                                            pendingAction = null;
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            lastStyle = editorTabStyle;

                            host.getDisplayHelper();
                            PlayerDisplayHelper hlp = host.getDisplayHelper();

                            // Flipped panels already got their end margins in onAnimationStart.
                            // Only the unflipped ones are committed here, and their offset is
                            // reset to 0.
                            if (!copy_flip_event) {
                                hlp.setToolBarTopMargin(copy_end_event);
                                hlp.setToolBarTranslation(0);
                            }
                            if (!copy_flip_overall) {
                                hlp.setYesNoTopMargin(copy_end_overall);
                                hlp.setYesNoTranslation(0);
                            }
                            // Reapplies the exact end margin, because update frames truncate to
                            // int and may stop short of it.
                            applyPlayerMargin(copy_end_margin, false);
                            if (tabType == EditorLyricTabControl.TabType.Close) {
                                if (previousTab != null) {
                                    previousTab.view.setVisibility(View.GONE);
                                }
                            }
                            if (!blockAnimLifeCall) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (copy_transition != transitionId) {
                                            return;
                                        }
                                        if (previousTab != null) {
                                            previousTab.tab.onPauseAnimEnd();
                                        }
                                        if (currentTab != null) {
                                            currentTab.tab.onResumeAnimEnd();
                                        }

                                        if (pendingAction != null) {
                                            pendingAction.run();
                                            pendingAction = null;
                                        }
                                    }
                                });
                            }
                        }
                    });
                    vaTab.start();
                }

                @Override
                public void toTab(EditorLyricTabControl.TabType type, EditorTabAction action) {
                    toTab(type, action, null);
                }

                @Override
                public void toTab(EditorLyricTabControl.TabType type, EditorTabAction action, Runnable finishAction) {
                    // pendingAction is overwritten here, so an earlier finish action that has not
                    // run yet is dropped.
                    tabType = type;
                    pendingAction = finishAction;
                    previousTab = currentTab;
                    // Any type other than LyricTheme or Cover leaves no current tab. Only the
                    // previous tab is then paused.
                    switch (type) {
                        case LyricTheme:
                            currentTab = lyricThemeTab;
                            break;
                        case Cover:
                            currentTab = coverTab;
                            break;
                        default:
                            currentTab = null;
                            break;
                    }

                    if (previousTab != null) {
                        previousTab.tab.onPause();

                        if (tabType != EditorLyricTabControl.TabType.Close) {
                            previousTab.view.setVisibility(View.GONE);
                        }
                    }

                    if (currentTab != null) {
                        // The tab is resumed with the caller's action before its view is made
                        // visible and before the style transition starts.
                        currentTab.tab.onResume(action);
                        currentTab.view.setVisibility(View.VISIBLE);
                    }
                    // LyricTheme uses Detail with a progress bar. Cover uses Detail_Above and
                    // hides the action bar. Every other type returns to Guide with a progress bar.
                    switch (type) {
                        case LyricTheme:

                            setTabStyle(EditorTabStyle.Detail);
                            host.getActionBarControl().setType(EditorActionBarControl.Type.HasProgress);
                            break;
                        case Cover:

                            setTabStyle(EditorTabStyle.Detail_Above);
                            host.getActionBarControl().setType(EditorActionBarControl.Type.Gone);
                            break;
                        default:
                            setTabStyle(EditorTabStyle.Guide);
                            host.getActionBarControl().setType(EditorActionBarControl.Type.HasProgress);
                            break;
                    }
                }

                @Override
                public void showYesNo(EditorBaseTabControl.YesNoListener yesNoListener) {
                    // Stored on the outer instance so onClickTarget can reach it. dismissYesNo
                    // does not clear it.
                    LyricTabPresenterHelperImpl.this.yesNoListener = yesNoListener;
                    host.getDisplayHelper().showYesNo();
                }

                @Override
                public void dismissYesNo() {
                    host.getDisplayHelper().dismissYesNo();
                }
            };
        }
        return control;
    }

    /**
     * Stores the margin that later transitions start from. useDelay picks postDisplayRect instead
     * of setDisplayRect for the final surface.
     */
    public void applyPlayerMargin(int playerBottomMargin, boolean useDelay) {
        this.playerBottomMargin = playerBottomMargin;

        TimelineProvider timelineProvider = host.getBasicApi().getBasicData();
        timelineProvider.getFrameWidth();

        int canvasWidth = timelineProvider.getFrameWidth();
        int canvasHeight = timelineProvider.getFrameHeight();
        int canvasUseableHeight = canvasHeight - playerBottomMargin;

        int videoWidth = timelineProvider.getSourceWidth();
        int videoHeight = timelineProvider.getSourceHeight();

        // 视频尺寸统一按 9:16 计算
        if (videoWidth * 1.0f / videoHeight > 9F / 16) {
            videoHeight = (int) (16F * videoWidth / 9F);
        } else {
            videoWidth = (int) (9F * videoHeight / 16F);
        }
        Rect videoRect = new Rect();
        // Example: a 1080×1920 frame with margin 480 leaves a usable height of 1440. A video ratio
        // of 0.5625 is not above 1080/1440 = 0.75, so the else branch applies: width = 1920 × 1440
        // / 3413 = 810, left = 135, right = 945, top = 0, bottom = 1440.
        if (videoWidth * 1.0f / videoHeight > canvasWidth * 1.0f / canvasUseableHeight) {
            //只需要在Y方向进行调整
            videoRect.left = 0;
            //故视频与画布左右对齐
            videoRect.right = canvasWidth;
            int adjustVideoHeight = (int) (1.0f * canvasWidth * videoHeight / videoWidth);
            videoRect.top = (canvasUseableHeight - adjustVideoHeight) / 2;
            videoRect.bottom = (canvasUseableHeight + adjustVideoHeight) / 2;
        } else {
            videoRect.top = 0;
            videoRect.bottom = canvasUseableHeight;
            //X方向进行调整
            int adjustVideoWidth = (int) (videoWidth * 1.0f * canvasUseableHeight / videoHeight);
            videoRect.left = (canvasWidth - adjustVideoWidth) / 2;
            videoRect.right = (canvasWidth + adjustVideoWidth) / 2;
        }

        // 增加全局的videoWindow信息
        host.getBasicApi().getBasicData().setVideoWindow(videoRect);

        // 在画布高度内上下翻转
        Rect surface = new Rect();
        int top = videoRect.top;
        int bottom = videoRect.bottom;
        // This reduces to canvasHeight - bottom, and the next line to canvasHeight - top. With the
        // example above, the surface runs from 480 to 1920.
        surface.top = top + (canvasHeight - top - bottom);
        surface.bottom = bottom + (canvasHeight - videoRect.top - bottom);
        surface.left = videoRect.left;
        surface.right = videoRect.right;

        // 渲染引擎的视图内容
        if (useDelay) {
            host.getEngine().getPlayerApi().getDisplayControl().postDisplayRect(surface);
        } else {
            host.getEngine().getPlayerApi().getDisplayControl().setDisplayRect(surface);
        }
    }

    @Override
    public void onFrameSizeGet(int width, int height) {
        // Once the frame size is known, lays out the player above a 237 dp margin and posts the
        // display rect instead of setting it directly.
        applyPlayerMargin(AspectRatioUtils.dpToPx(host.getContext(), 237), true);
    }

    /**
     * Set by showYesNo and read by onClickTarget. It is null until showYesNo is first called.
     */
    private EditorBaseTabControl.YesNoListener yesNoListener;
}
