/*
 * Lays out an editor screen's tool tabs, its action bar, its tool bar and the video preview as the
 * user switches between tab panels. Tabs are registered once through addTab and kept hidden, then
 * shown or hidden by the control that getControl builds lazily. Each toTab call swaps the current
 * panel, runs the pause and resume callbacks, and picks a layout style. setTabStyle then animates
 * the two bars' margins and translations toward that style's targets, and on every frame it refits
 * the preview rectangle through setPlayerBottomMargin. The tab fields, the pending runnable and
 * the current style are shared between these paths, and the callbacks that follow an animation are
 * posted to a Handler.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import app.utils.AspectRatioUtils;
import app.log.Logger;
import com.selterel.garvotia.module.tool.editor.misc.view.NormalDisplayHelper;
import com.selterel.garvotia.module.tool.editor.misc.presenter.TabPresenterHelper;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle;

public class NormalTabPresenterHelperImpl implements TabPresenterHelper {
    private static final String TAG = "NormalTabPresenter";

    /**
     * Host that supplies the display helper, context, action bar control, basic video data and
     * engine; every layout call goes through it.
     */
    public TabPresenterHelper.Host request;
    /**
     * Tab that was current before the latest toTab call; it gets onPause there and onPauseAnimEnd
     * once the style change settles.
     */
    private TabEntry previousTab;
    /**
     * Panel now shown, or null when the chosen type has no registered tab, as after a Close.
     */
    private TabEntry currentTab;
    private TabEntry themeTab;
    private TabEntry coverTab;
    private TabEntry filterTab;
    private TabEntry musicTab;
    private TabEntry stickerTab;
    private TabEntry subtitleTab;
    private TabEntry extraTab;
    private TabEntry trimCropTab;
    /**
     * Runnable passed to the last toTab call; it runs once after the style change completes and is
     * then cleared, and a later toTab replaces one that has not run yet.
     */
    private Runnable pendingRunnable;
    private EditorNormalTabControl tabControl;
    /**
     * When false, setPlayerBottomMargin returns at once, so neither the stored margin nor the
     * preview rectangle changes.
     */
    private boolean scaleEnabled = true;

    /**
     * Starts as Guide; setTabStyle reads the old value to decide whether a FullScreen change
     * collides, then overwrites it.
     */
    private EditorTabStyle tabStyle = EditorTabStyle.Guide;
    private EditorTabStyle lastTabStyle = EditorTabStyle.Guide;
    private EditorTabStyle pendingTabStyle = null;

    private EditorNormalTabControl.TabType currentTabType;
    /**
     * Type that was current when Close was requested, read by onClickYes to decide whether the
     * cover must be refreshed.
     */
    private EditorNormalTabControl.TabType returnTabType;

    /**
     * Last bottom margin applied to the preview; setTabStyle uses it as the starting point of its
     * interpolation.
     */
    public int playerBottomMargin;

    /**
     * Built with the no-argument constructor, so posted work runs on the looper of the thread that
     * created this helper.
     */
    private Handler handler = new Handler();

    /**
     * Listener from the latest showYesNo; dismissing the prompt does not clear it, so the click
     * handlers keep using it until it is replaced.
     */
    private EditorBaseTabControl.YesNoListener yesNoListener;

    private boolean yesNoShowing;

    private boolean tabChanging;


    public NormalTabPresenterHelperImpl(TabPresenterHelper.Host request) {
        this.request = request;
    }

    @Override
    public EditorTabStyle getTabStyle() {
        return tabStyle;
    }

    @Override
    public EditorNormalTabControl.TabType getTabType() {
        return currentTabType;
    }

    @Override
    public void setScaleEnabled(boolean isScale) {
        this.scaleEnabled = isScale;
    }

    @Override
    public void addTab( EditorNormalTabControl.TabType tabType, TabEntry editorTab) {
        // Only the seven listed types are stored; any other type still has its view hidden and
        // added below, but toTab never selects it.
        switch (tabType) {
            case Theme:
                themeTab = editorTab;
                break;
            case Filter:
                filterTab = editorTab;
                break;
            case Music:
                musicTab = editorTab;
                break;
            case SubtitleControl:
                subtitleTab = editorTab;
                break;
            case Sticker:
                stickerTab = editorTab;
                break;
            case TrimCrop:
                trimCropTab = editorTab;
                break;
            case Cover:
                coverTab = editorTab;
                break;
        }

        // Views start hidden and become visible only when toTab selects their tab.
        editorTab.view.setVisibility(View.GONE);
        request.getDisplayHelper().addToolView(editorTab.view);
    }

    @Override
    public EditorNormalTabControl getControl() {
        // The control is created on first use and cached, so every caller shares one instance and
        // its animator.
        if (tabControl == null) {
            tabControl = new EditorNormalTabControl() {
                /**
                 * 设置展示样式
                 *
                 * @param style
                 */
                @Override
                public void setTabStyle(EditorTabStyle style) {
                    // Delegates with blockAnimLifeCall false, so the tabs' animation-end callbacks
                    // and the pending runnable run.
                    setTabStyle(style, false);
                }

                // Animator of the latest style change; posted callbacks compare against it to tell
                // whether a newer change has started.
                private ValueAnimator vaTab;

                @Override
                public void setTabStyle(final EditorTabStyle style, final boolean blockAnimLifeCall) {
                    Logger.info(TAG, "setTabStyle: " + style);

                    // Cancelling fires the old animator's cancel handler synchronously, which
                    // snaps the bars to that animation's targets before the new start values are
                    // read below.
                    if (vaTab != null && vaTab.isRunning()) {
                        vaTab.cancel();
                    }

                    // The Pre values are where each element is now and the Next values are the
                    // targets for the chosen style; a style outside the switch leaves all of them
                    // at zero.
                    int tabHeightPre = 0;
                    int controlHeightPre = 0;
                    int panelHeight = 0;
                    int playPanelBottomPre = 0;
                    int tabHeightNext = 0;
                    int controlHeightNext = 0;
                    int playPanelBottomNext = 0;
                    // Chooses how the tool bar moves: when true its margin jumps to the target at
                    // start and a shrinking translation hides the jump; when false it slides by
                    // translation and its margin is set only at the end.
                    boolean collision = false;

                    switch (style) {
                        case Guide:
                            tabHeightPre = request.getDisplayHelper().getActionBarTopMargin();
                            tabHeightNext = AspectRatioUtils.dpToPx(request.getContext(), 242);
                            controlHeightPre = request.getDisplayHelper().getToolBarTopMargin();
                            controlHeightNext = AspectRatioUtils.dpToPx(request.getContext(), 275);
                            panelHeight = AspectRatioUtils.dpToPx(request.getContext(), 275);
                            playPanelBottomPre = playerBottomMargin;
                            playPanelBottomNext = AspectRatioUtils.dpToPx(request.getContext(), 0);

                            collision = false;

                            break;
                        case Detail:
                            tabHeightPre = request.getDisplayHelper().getActionBarTopMargin();
                            tabHeightNext = AspectRatioUtils.dpToPx(request.getContext(), 33);
                            controlHeightPre = request.getDisplayHelper().getToolBarTopMargin();
                            controlHeightNext = AspectRatioUtils.dpToPx(request.getContext(), 66);
                            panelHeight = AspectRatioUtils.dpToPx(request.getContext(), 227);
                            playPanelBottomPre = playerBottomMargin;
                            playPanelBottomNext = AspectRatioUtils.dpToPx(request.getContext(), 242);

                            collision = true;
                            break;
                        case Detail_Above:
                            tabHeightPre = request.getDisplayHelper().getActionBarTopMargin();
                            tabHeightNext = AspectRatioUtils.dpToPx(request.getContext(), 0);
                            controlHeightPre = request.getDisplayHelper().getToolBarTopMargin();
                            controlHeightNext = AspectRatioUtils.dpToPx(request.getContext(), 33);
                            panelHeight = AspectRatioUtils.dpToPx(request.getContext(), 227);
                            playPanelBottomPre = playerBottomMargin;
                            playPanelBottomNext = AspectRatioUtils.dpToPx(request.getContext(), 242);

                            collision = true;
                            break;
                        case FullScreen:
                            tabHeightPre = request.getDisplayHelper().getActionBarTopMargin();
                            tabHeightNext = AspectRatioUtils.dpToPx(request.getContext(), 194);
                            controlHeightPre = request.getDisplayHelper().getToolBarTopMargin();
                            controlHeightNext = AspectRatioUtils.dpToPx(request.getContext(), 227);
                            panelHeight = AspectRatioUtils.dpToPx(request.getContext(), 227);
                            playPanelBottomPre = playerBottomMargin;
                            playPanelBottomNext = AspectRatioUtils.dpToPx(request.getContext(), 81);

                            // The inner switch reads tabStyle before it is replaced below, so
                            // FullScreen collides only when coming from Guide.
                            switch (tabStyle) {
                                case Guide:
                                    collision = true;
                                    break;
                            }

                            break;
                    }

                    // Stored before the animation starts, so getTabStyle already reports the new
                    // style while the bars are still moving.
                    tabStyle = style;

                    final int _tabHeightFrom = tabHeightPre;
                    final int _tabHeightTo = tabHeightNext;
                    final int _controlHeightFrom = controlHeightPre;
                    final int _controlHeightTo = controlHeightNext;
                    final boolean _collision = collision;
                    final int _playPanelBottomPre = playPanelBottomPre;
                    final int _playPanelBottomNext = playPanelBottomNext;

                    // Every listed style sets a panelHeight, so those styles normally animate; the
                    // else branch applies the margin directly when every value is zero, as for a
                    // style the switch does not list.
                    if (tabHeightPre != tabHeightNext
                            || controlHeightPre != controlHeightNext
                            || panelHeight != 0
                            || playPanelBottomPre != playPanelBottomNext) {
                        vaTab = ValueAnimator.ofFloat(0, 1);
                        final ValueAnimator _anim = vaTab;
                        vaTab.setDuration(200);
                        vaTab.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animator) {
                                float percent = (float) animator.getAnimatedValue();
                                NormalDisplayHelper displayControl = request.getDisplayHelper();

                                // Interpolates the preview margin linearly over the 0 to 1
                                // fraction; going from 0 to 726 px, the halfway frame gives 363.
                                // Each frame refits the video with an immediate setDisplayRect.
                                int playPanelBottom = (int) (_playPanelBottomPre + (_playPanelBottomNext - _playPanelBottomPre) * percent);
                                setPlayerBottomMargin(playPanelBottom, false);

                                // The action bar's margin was already set to the target at start,
                                // so this translation begins at the old offset and shrinks to
                                // zero; a margin moving from 726 px to 99 px is translated by
                                // (726-99)*0.5 = 313 at the halfway frame.
                                int tabHeight = (int) ((_tabHeightFrom - _tabHeightTo) * (1 - percent));
                                displayControl.setActionBarTranslation(tabHeight);
                                if (_collision) {
                                    int controlHeightMargin = (int) ((_controlHeightFrom - _controlHeightTo) * (1 - percent));
                                    displayControl.setToolBarTranslation(controlHeightMargin);
                                } else {
                                    // Without collision the margin keeps its old value while the
                                    // translation grows from zero to the full difference;
                                    // onAnimationEnd then moves the margin and resets the
                                    // translation.
                                    int controlHeightMargin = (int) (percent * (_controlHeightTo - _controlHeightFrom));
                                    displayControl.setToolBarTranslation(controlHeightMargin);
                                }

                            }
                        });
                        vaTab.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);

                                NormalDisplayHelper displayControl = request.getDisplayHelper();

                                displayControl.setActionBarTopMargin(_tabHeightTo);

                                if (_collision) {
                                    displayControl.setToolBarTopMargin(_controlHeightTo);
                                } else {
                                    displayControl.setToolBarTranslation(0);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                // Sets every margin to its target and clears every translation, so
                                // an animation that replaces this one starts from a settled
                                // layout.
                                lastTabStyle = style;

                                NormalDisplayHelper displayControl = request.getDisplayHelper();
                                displayControl.setActionBarTopMargin(_tabHeightTo);
                                displayControl.setActionBarTranslation(0);
                                displayControl.setToolBarTopMargin(_controlHeightTo);
                                displayControl.setToolBarTranslation(0);

                                setPlayerBottomMargin(_playPanelBottomNext, false);

                                // On Close, toTab left the old panel visible so it stays on screen
                                // during the slide; it is hidden only here or at the end of the
                                // animation.
                                if (currentTabType == EditorNormalTabControl.TabType.Close) {
                                    if (previousTab != null) {
                                        previousTab.view.setVisibility(View.GONE);
                                    }
                                }

                                if (!blockAnimLifeCall) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Skips the callbacks if setTabStyle has since
                                            // assigned a new animator, leaving them to that newer
                                            // change.
                                            if (vaTab != _anim) {
                                                return;
                                            }
                                            if (previousTab != null) {
                                                previousTab.tab.onPauseAnimEnd();
                                            }
                                            if (currentTab != null) {
                                                currentTab.tab.onResumeAnimEnd();
                                            }

                                            //处理扩展的执行
                                            if (pendingRunnable != null) {
                                                pendingRunnable.run();
                                                pendingRunnable = null;
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                lastTabStyle = style;

                                NormalDisplayHelper displayControl = request.getDisplayHelper();

                                // With collision the start handler already moved the tool bar
                                // margin, so only the sliding mode needs it set here.
                                if (!_collision) {
                                    displayControl.setToolBarTopMargin(_controlHeightTo);
                                    displayControl.setToolBarTranslation(0);
                                }

                                setPlayerBottomMargin(_playPanelBottomNext, false);

                                if (currentTabType == EditorNormalTabControl.TabType.Close) {
                                    if (previousTab != null) {
                                        previousTab.view.setVisibility(View.GONE);
                                    }
                                }

                                if (!blockAnimLifeCall) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (vaTab != _anim) {
                                                return;
                                            }
                                            if (previousTab != null) {
                                                previousTab.tab.onPauseAnimEnd();
                                            }
                                            if (currentTab != null) {
                                                currentTab.tab.onResumeAnimEnd();
                                            }

                                            //处理扩展的执行
                                            if (pendingRunnable != null) {
                                                pendingRunnable.run();
                                                pendingRunnable = null;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        vaTab.start();

                    } else {
                        // Nothing to animate, so the margin is applied and the tab callbacks run
                        // synchronously instead of being posted.
                        setPlayerBottomMargin(_playPanelBottomNext, false);

                        if (!blockAnimLifeCall) {
                            if (previousTab != null) {
                                previousTab.tab.onPauseAnimEnd();
                            }
                            if (currentTab != null) {
                                currentTab.tab.onResumeAnimEnd();
                            }
                        }

                        //处理扩展的执行
                        if (pendingRunnable != null) {
                            pendingRunnable.run();
                            pendingRunnable = null;
                        }
                    }
                }

                @Override
                public void toTab(TabType tabType, EditorTabAction action) {
                    // Same as the three-argument form with a null runnable, which also clears any
                    // runnable still pending.
                    toTab(tabType, action, null);
                }

                @Override
                public void toTab(TabType tabType, EditorTabAction action, final Runnable runnable) {

                    // Only Close records the type being left, which onClickYes checks later.
                    if (tabType == EditorNormalTabControl.TabType.Close) {
                        returnTabType = currentTabType;
                    }

                    currentTabType = tabType;

                    // Stored before setTabStyle, which runs and clears it once the new layout
                    // settles.
                    pendingRunnable = runnable;

                    previousTab = currentTab;

                    // Types without a registered tab, Close among them, leave currentTab null, so
                    // nothing is resumed or shown.
                    switch (tabType) {
                        case Theme:
                            currentTab = themeTab;
                            break;
                        case Filter:
                            currentTab = filterTab;
                            break;
                        case Music:
                            currentTab = musicTab;
                            break;
                        case SubtitleControl:
                            currentTab = subtitleTab;
                            break;
                        case Sticker:
                            currentTab = stickerTab;
                            break;
                        case TrimCrop:
                            currentTab = trimCropTab;
                            break;
                        case Cover:
                            currentTab = coverTab;
                            break;
                        default:
                            currentTab = null;
                    }

                    // The old panel is paused before the new one resumes; on Close its view stays
                    // visible until the style animation ends.
                    if (previousTab != null) {
                        previousTab.tab.onPause();
                        if (currentTabType != EditorNormalTabControl.TabType.Close) {
                            previousTab.view.setVisibility(View.GONE);
                        }
                    }

                    if (currentTab != null) {
                        currentTab.tab.onResume(action);
                        currentTab.view.setVisibility(View.VISIBLE);
                    }

                    // Each type fixes a layout style and an action bar mode, and any other type
                    // such as Close goes back to Guide with a progress bar. The style is set last,
                    // so the panels' visibility is already final when the animation begins.
                    switch (tabType) {
                        case Theme:
                        case Filter:
                            setTabStyle(EditorTabStyle.Detail);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.HasProgress);
                            break;
                        case Music:
                            setTabStyle(EditorTabStyle.Detail);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.HasProgress);
                            break;
                        case SubtitleControl:
                            setTabStyle(EditorTabStyle.Detail_Above);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.NoProgress);
                            break;
                        case Sticker:
                            setTabStyle(EditorTabStyle.Detail_Above);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.NoProgress);
                            break;
                        case TrimCrop:
                            setTabStyle(EditorTabStyle.Detail);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.NoProgress);
                            break;
                        case Cover:
                            setTabStyle(EditorTabStyle.Detail_Above);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.Gone);
                            break;
                        default:
                            setTabStyle(EditorTabStyle.Guide);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.HasProgress);
                            break;
                    }

                }

                @Override
                public void showYesNo(EditorBaseTabControl.YesNoListener listener) {
                    // Records the listener that onClickYes or onClickNo will notify, then shows
                    // the prompt.
                    yesNoShowing = true;
                    yesNoListener = listener;
                    request.getDisplayHelper().showYesNo();
                }

                @Override
                public void dismissYesNo() {
                    yesNoShowing = false;
                    request.getDisplayHelper().dismissYesNo();
                }

            };
        }
        return tabControl;
    }

    @Override
    public void onClickNo() {
        // The listener is notified before the prompt is dismissed; with no listener the prompt is
        // still dismissed.
        if (yesNoListener != null) {
            yesNoListener.onClickNo();
        }
        getControl().dismissYesNo();
    }

    @Override
    public void onClickYes() {
        if (yesNoListener != null) {
            yesNoListener.onClickYes();

            // The cover is refreshed only when a listener confirmed and the tab closed last was
            // Cover.
            if (returnTabType == EditorNormalTabControl.TabType.Cover) {
                request.getDisplayHelper().refreshCover();
            }
        }
        getControl().dismissYesNo();

    }

    @Override
    public void onFrameSizeGet(int width, int height) {
        // Once the frame size is known, the preview is fitted with no bottom margin, and the
        // result is posted rather than applied at once.
        setPlayerBottomMargin(0,true);
    }

    /**
     * Fits the source video into the frame area above the bottom margin, keeping its aspect ratio.
     * It stores the result as the video window and passes it, flipped vertically, to the player
     * display.
     */
    public void setPlayerBottomMargin(int playerBottomMargin, boolean isPost) {

        if (!scaleEnabled) {
            return;
        }

        // Stored before the basic API check, so later style changes start from this value even
        // when no rectangle could be computed.
        this.playerBottomMargin = playerBottomMargin;

        String msg = "setPlayerBottomMargin: " + playerBottomMargin;

        if (request.getBasicApi() == null) {
            return;
        }

        int frameWidth = request.getBasicApi().getBasicData().getFrameWidth();
        int frameHeight = request.getBasicApi().getBasicData().getFrameHeight();

        Logger.info(TAG, "[setPlayerBottomMargin] frameWidth: " + frameWidth + " frameHeight: " + frameHeight);

        int limitWidth = request.getBasicApi().getBasicData().getFrameWidth();
        // The usable area is the full frame width by the frame height minus the bottom margin.
        int limitHeight = request.getBasicApi().getBasicData().getFrameHeight() - playerBottomMargin;

        Logger.info(TAG, "[setPlayerBottomMargin] limitWidth: " + limitWidth + " limitHeight: " + limitHeight);

        int streamWidth = request.getBasicApi().getBasicData().getSourceWidth();
        int streamHeight = request.getBasicApi().getBasicData().getSourceHeight();

        Logger.info(TAG, "[setPlayerBottomMargin] streamWidth: " + streamWidth + " streamHeight: " + streamHeight);

        Rect result = new Rect();

        // Compares aspect ratios in float: a video wider than the area fills its width and is
        // centred vertically, otherwise it fills the height and is centred horizontally. A
        // 1080x1920 frame with margin 726 leaves 1080x1194; a 1920x1080 source has ratio 1.78
        // against 0.90, so it fills the width.
        if ((1.f * streamWidth / streamHeight) > (1.f * limitWidth / limitHeight)) {
            //以宽占满，高居中
            result.left = 0;
            result.right = limitWidth;

            // In that example the height is 1080*1080/1920 = 607, giving top (1194-607)/2 = 293
            // and bottom (1194+607)/2 = 900.
            int height = (int) (1.f * limitWidth * streamHeight / streamWidth);
            result.top = (limitHeight - height) / 2;
            result.bottom = (limitHeight + height) / 2;
        } else {
            //以高占满，宽居中
            result.top = 0;
            result.bottom = limitHeight;

            int width = (int) (1.f * streamWidth * limitHeight / streamHeight);
            result.left = (limitWidth - width) / 2;
            result.right = (limitWidth + width) / 2;
        }

        request.getBasicApi().getBasicData().setVideoWindow(result);

        Logger.info(TAG, "[setPlayerBottomMargin] result: " + result);


        Rect resultEngin = new Rect();

        // Equals frameHeight - bottom and frameHeight - top, the same rectangle measured from the
        // frame's bottom edge; the example becomes top 1920-900 = 1020 and bottom 1920-293 = 1627.
        resultEngin.top = result.top + (frameHeight - result.top - result.bottom);
        resultEngin.bottom = result.bottom + (frameHeight - result.top - result.bottom);
        resultEngin.left = result.left;
        resultEngin.right = result.right;

        Logger.info(TAG, "[setPlayerBottomMargin] resultEngine: " + resultEngin);

        // isPost selects postDisplayRect for a deferred update; animation frames pass false and
        // use setDisplayRect.
        if (isPost) {
            request.getEngine().getPlayerApi().getDisplayControl().postDisplayRect(resultEngin);
        } else {
            request.getEngine().getPlayerApi().getDisplayControl().setDisplayRect(resultEngin);
        }
    }


}
