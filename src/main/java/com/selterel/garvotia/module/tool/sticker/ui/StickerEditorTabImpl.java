/*
 * Runs a sticker tab for a video editor: a two-row, sideways-scrolling grid of sticker templates
 * above a trim timeline, whose taps, drags and fake-layer gestures become calls on the engine's
 * bubble, sticker and player APIs. createView stores the host objects; onLoad builds every
 * listener, registers the clip listener, requests the template list and draws the timeline;
 * onResume, onResumeAnimEnd and onPause attach and detach the other listeners and the fake-layer
 * mode; onRelease drops the view holder. A shared mode field decides whether a downloaded template
 * adds a sticker or replaces the selected sticker's file, and what cancel undoes. mObjectsAdded
 * and the revert fields record what cancel and revertSticker remove or restore.
 */
package com.selterel.garvotia.module.tool.sticker.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import app.utils.AspectRatioUtils;
import app.theme.api.ThemeListener;
import app.bubble.api.BubbleApi;
import app.subtitle.SubtitleChangeListener;
import app.mobile.engine.api.editor.trim.TrimListener;
import app.log.Logger;
import app.network.NetworkUtils;
import app.editor.tool.module.lib.sticker.R;
import app.editor.tool.module.lib.sticker.adapter.StickerTemplateAdapter;
import app.editor.tool.module.lib.sticker.report.StickerReporter;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.download.IDownloadTemplateListener;
import com.lorlavia.mobile.tools.service.sticker.StickerEditorTabListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService.OpenType;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IStickerEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IFakeLayerApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;
import com.selterel.mobile.engineapi.view.ThumbTimeLineView;
import com.selterel.mobile.engineapi.view.TrimTimeLineView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The route annotation registers this class as a service leaf of the named router map.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.module.tool.sticker.StickerRouterMap"), leafType = LeafType.SERVICE)
public class StickerEditorTabImpl implements IStickerEditorTab<IEnginePro, IFakeLayerApi> {
    private static final String TAG = "StickerTab";

    /**
     * Set in createView and handed to the view holder and every report call; the Template value
     * hides the trim timeline and pins new or restored stickers to the whole video.
     */
    private EditorType editorType;
    private OpenType openType;

    /**
     * Transitions: a template tap with nothing selected sets CreateNew; selecting a sticker moves
     * Null or CreateNew to EditOld; clearing the selection, or either yes/no button, returns to
     * Null.
     */
    public enum Mode {
        EditOld, // 从播放界面点击贴纸之后，进入编辑模式
        CreateNew, // 在选择列表选择，进入编辑模式
        Null, // 还未开始，或者没有编辑项
    }

    /**
     * Context, activity, listener, tab control and fake-layer API are all taken from createView.
     */
    private Context mContext;
    private FragmentActivity mActivity;
    private StickerEditorTabListener mListener;
    /**
     * Assigned in onLoad; onPause and most callbacks use it without a null check, so onLoad has to
     * run before them.
     */
    private IEnginePro iEnginePro;
    private IFakeLayerApi mFakeLayerApi;
    private EditorNormalTabControl mTabControl;
    private ViewHolder mViewHolder;
    private ITemplateService2 templateService;

    /**
     * The engine's bubble API cached in onLoad; some paths use this copy while others fetch it
     * again through iEnginePro.
     */
    private BubbleApi bubbleApi;

    /**
     * Filled by the template refresh callback: the real list on success, six placeholder entries
     * on failure.
     */
    private List<VidTemplate> stickerTemplate;
    /**
     * Starts true and becomes false only in onNetSuccess; animSelectSticker places nothing while
     * it is true.
     */
    private boolean isRequestingData = true;
    /**
     * Ids kept by animSelectSticker so onNetSuccess can replay the placement once the list has
     * loaded.
     */
    private List<Long> mActivityStickers;

    /**
     * These six listeners are created in onLoad; the first three are registered in onResumeAnimEnd
     * and unregistered in onPause, while clipOutput is registered in onLoad and removed in
     * onRelease.
     */
    private ThemeListener basicDataOutput;
    private SubtitleChangeListener bubbleSelectOutput;
    private BubbleDataOutput bubbleDataOutput;
    private TrimListener clipOutput;
    private EditorBaseTabControl.YesNoListener yesNoListener;
    private IFakeLayerApi.FakeLayerListener fakeLayerListener;

    private Mode mode;
    /**
     * Objects added since the last yes/no answer; cancel in CreateNew removes each of them, and
     * either button empties the list.
     */
    private List<FakeObject> mObjectsAdded = new ArrayList<>(); // for create new
    /**
     * The most recent sticker added by addNewSticker; revertSticker removes it and onPause forgets
     * it.
     */
    private StickerFObject newStickerObject; // for revert
    /**
     * The last sticker deleted on the fake layer, which revertSticker adds back.
     */
    private StickerFObject lastStickerObject;
    private boolean isRemoveCurSticker = false; // for revert

    /**
     * Every callback here has an empty body, so any event delivered to this listener has no
     * effect.
     */
    private IDownloadTemplateListener downloadListener = new IDownloadTemplateListener() {
        @Override
        public void onDownloadComplete(String fileID, String url, String filePath, long time) {

        }

        @Override
        public void onDownloadFailed(String fileID, int errorCode, String errorMsg) {

        }

        @Override
        public void onDownloadPause() {

        }

        @Override
        public void onDownloadProgress(String fileID, long progress) {

        }

        @Override
        public void onUpZip() {

        }

        @Override
        public void updateTemplateState(String lID, int state, boolean isLocal) {

        }
    };

    /**
     * Only the mode is set here; everything else arrives through createView and onLoad.
     */
    public StickerEditorTabImpl() {
        mode = Mode.Null;
    }

    /**
     * Creates a sticker from a downloaded file, places it at a random point, adds and selects it,
     * records it for cancel and revert, and shows the yes/no bar.
     */
    private void addNewSticker(String path) {
        // 添加到预览界面
        newStickerObject = bubbleApi.getObjectFactory().createStickerById(path);
        // Left unconfirmed so the yes/no bar decides its fate, unlike stickers placed by
        // animSelectSticker, which are created auto-confirmed.
        newStickerObject.setAutoConfirm(false);
        {
            //设置随即位置
            Random random = new Random();
            float v = random.nextFloat();
            float v1 = random.nextFloat();
            // nextFloat lies in [0, 1), so each coordinate falls in [0.2, 0.8): v = 0 gives 0.2, v
            // = 0.5 gives 0.5, keeping the sticker away from the edges.
            newStickerObject.setX(0.2F + 0.6F * v);
            newStickerObject.setY(0.2F + 0.6F * v1);
        }
        newStickerObject.setOpenAnim(false);
        bubbleApi.getDataApi().addObject(newStickerObject);
        bubbleApi.getFakeObjectController().select(newStickerObject);
        // The Template editor hides the trim timeline, so the range cannot be set by hand; it is
        // pinned from 0 to the total progress right after the sticker is selected.
        if (editorType == EditorType.Template) {
            bubbleApi.getTransformListener().setStartTime(0);
            bubbleApi.getTransformListener().setEndTime(iEnginePro.getDataApi().getBasicData().getTotalProgress());
        }
        // Recorded so that onClickNo in CreateNew removes it again.
        mObjectsAdded.add(newStickerObject);

        // After a fake-layer delete, the yes/no bar is not shown again for new stickers until the
        // tab is paused.
        if (!isRemoveCurSticker) {
            mTabControl.showYesNo(yesNoListener);
        }
    }

    /**
     * Convenience overload that only forwards the template's local file path.
     */
    private void addNewSticker(final VidTemplate item) {
        addNewSticker(item.getFilePath());
    }

    /**
     * Must run before onLoad: getViewHolder builds the view from mContext, editorType and
     * openType, and onLoad calls it.
     */
    @Override
    public View createView(
            Context context,
            FragmentActivity activity,
            EditorType editorType,
            OpenType openType,
            EditorNormalTabControl tabControl,
            IFakeLayerApi fakeLayerApi,
            StickerEditorTabListener listener) {
        mContext = context;
        mActivity = activity;
        this.editorType = editorType;
        this.openType = openType;
        mListener = listener;
        // Kept for showing and dismissing the yes/no bar from addNewSticker, the listeners and
        // onPause.
        mTabControl = tabControl; // for yesNo dialog
        mFakeLayerApi = fakeLayerApi;
        ModuleServiceMgr.getInstance();
        // Used for downloads started from template taps and animSelectSticker; onRelease sets it
        // to null.
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        return getViewHolder().getView();
    }

    /**
     * Owns the inflated layout, the template grid and both timelines, and reaches the tab only
     * through the callback below.
     */
    public static class ViewHolder {
        /**
         * Implemented inside getViewHolder: the seek and trim methods drive the player and
         * transform listener, getMode exposes the tab's mode, and onTemplateClick carries grid
         * taps back to the tab.
         */
        public interface StickerViewHolderCallback {
            void onSeek(int progress);

            void onSeekStart(int progress);

            void onRightTrim(int progress);

            void onRangeChanged(int startTime, int endTime);

            Mode getMode();

            void onTemplateClick(VidTemplate item);

            IEnginePro getEnginePro();

            void onStickerExposure(long ttidLong);
        }

        public View rootView;
        public StickerTemplateAdapter adapter;
        public RecyclerView recyclerView;
        public ThumbTimeLineView thumbTimeLine;
        public TrimTimeLineView trimTimeLine;
        public CustomGridLayoutManager layoutManager;
        public TextView titleView;
        private RelativeLayout titleContainer;

        public StickerViewHolderCallback callback;
        private EditorType editorType;
        private OpenType openType;

        /**
         * Each flag lets the first scroll-state change and the first scroll event report exposure
         * once, whatever the state; after that only a switch to idle reports, so a long drag is
         * counted once when it stops.
         */
        private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            public boolean pendingStateRefresh = true;
            public boolean pendingScrollRefresh = true;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.debug(TAG, "onScrollStateChanged");
                // Example: the first drag yields DRAGGING with pendingStateRefresh still true, so
                // it reports; later DRAGGING states are ignored until IDLE arrives.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || pendingStateRefresh) {
                    pendingStateRefresh = false;
                    reportExposure();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.debug(TAG, "onScrolled");
                if (pendingScrollRefresh) {
                    pendingScrollRefresh = false;
                    reportExposure();
                }
            }
        };

        /**
         * Inflates the layout and finds every view first, because setupTimeline and
         * applyTemplateStyle at the end reach those fields.
         */
        public ViewHolder(final Context context, EditorType editorType, OpenType openType, final StickerViewHolderCallback callback) {
            this.callback = callback;
            this.editorType = editorType;
            this.openType = openType;
            rootView = View.inflate(context, R.layout.vid_editor_sticker, null);
            recyclerView = rootView.findViewById(R.id.rv_sticker);
            thumbTimeLine = rootView.findViewById(R.id.tlv);
            trimTimeLine = rootView.findViewById(R.id.trimtlv);
            titleContainer = rootView.findViewById(R.id.rl_title_container);
            titleView = rootView.findViewById(R.id.tv_sticker_title);

            // Template editing hides the trim area and shows a title bar instead.
            if (editorType == EditorType.Template) {
                rootView.findViewById(R.id.rl_trim_view_container).setVisibility(View.GONE);
                titleContainer.setVisibility(View.VISIBLE);
            }
            adapter = new StickerTemplateAdapter();
            adapter.setOnTemplateClickListener(new StickerTemplateAdapter.OnTemplateClickListener() {
                @Override
                public void onTemplateClick(VidTemplate item) {

                    callback.onTemplateClick(item);
                }
            });
            adapter.setEditorType(editorType);
            // Two spans in horizontal orientation give two rows scrolling sideways; positions fill
            // each column top then bottom, so 0 and 1 form the first column.
            layoutManager = new CustomGridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnScrollListener(scrollListener);

            // The spacing decoration relies on that order: even positions sit in the top row, odd
            // ones in the bottom row.
            recyclerView.addItemDecoration(new SpacingDecoration(recyclerView.getContext()));
            setupTimeline();
            applyTemplateStyle();
        }

        /**
         * Gives the two rows an outer margin of 17.5 and a combined inner gap of 15, each
         * converted to pixels by AspectRatioUtils.toPixels, plus a wider left edge for the first
         * column.
         */
        public static class SpacingDecoration extends RecyclerView.ItemDecoration {
            private int smallSpacing;
            private int largeSpacing;
            private int sideSpacing;
            private int firstColumnLeft;

            public SpacingDecoration(Context context) {
                largeSpacing = (int) AspectRatioUtils.toPixels(context, 17.5f);
                smallSpacing = (int) AspectRatioUtils.toPixels(context, 15f);
                sideSpacing = (int) AspectRatioUtils.toPixels(context, 5f);
                firstColumnLeft = (int) AspectRatioUtils.toPixels(context, 10f);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Both sides start at sideSpacing; only the first column is widened below.
                outRect.right = outRect.left = sideSpacing;
                // Top-row items get the large gap above and half the small gap below; bottom-row
                // items get the reverse. With smallSpacing = 45 px, integer division gives 22 on
                // each side, so the rows sit 44 px apart.
                if (parent.getChildAdapterPosition(view) % 2 == 0) { //偶数
                    outRect.bottom = smallSpacing / 2;
                    outRect.top = largeSpacing;
                } else {
                    outRect.bottom = largeSpacing;
                    outRect.top = smallSpacing / 2;
                }
                // Positions 0 and 1 make up the first column, so both take firstColumnLeft on
                // their left.
                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                    outRect.left = firstColumnLeft;
                }
            }
        }

        /**
         * A grid layout whose scrolling can be switched off; onNetFailed turns it off for the
         * placeholder list and onNetSuccess turns it back on.
         */
        public class CustomGridLayoutManager extends GridLayoutManager {
            private boolean scrollEnabled = true;

            public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
                super(context, spanCount, orientation, reverseLayout);
            }

            public void setScrollEnabled(boolean flag) {
                this.scrollEnabled = flag;
            }

            @Override
            public boolean canScrollHorizontally() {
                // Scrolling is allowed only when both the flag and the base grid allow it.
                return scrollEnabled && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return scrollEnabled && super.canScrollVertically();
            }
        }

        /**
         * Maps timeline events to the callback: dragging the playhead seeks, the left and right
         * handles set the start and end time, and moving the range sets both; handle and range
         * moves are reported only when they come from a touch.
         */
        private void setupTimeline() {
            trimTimeLine.setListener(new TrimTimeLineView.TrimListener() {
                @Override
                public void onTouchPressed(TrimTimeLineView seekBar, TrimTimeLineView.Target target) {

                }

                @Override
                public void onTouchReleased(TrimTimeLineView seekBar, TrimTimeLineView.Target target) {

                }

                @Override
                public void onProgressChanged(TrimTimeLineView seekBar, TrimTimeLineView.Target target, int progress, boolean fromUser) {
                    callback.onSeek(progress);
                }

                @Override
                public void onLeftHandleMoved(TrimTimeLineView seekBar, TrimTimeLineView.Target target, int progress, boolean fromUser, boolean isFromTouch) {
                    callback.onSeekStart(progress);
                    if (isFromTouch) {
                        StickerReporter.getInstance().reportAction("timeline_adjust", editorType, openType);
                    }
                }

                @Override
                public void onRightHandleMoved(TrimTimeLineView seekBar, TrimTimeLineView.Target target, int progress, boolean fromUser, boolean isFromTouch) {
                    callback.onRightTrim(progress);
                    if (isFromTouch) {
                        StickerReporter.getInstance().reportAction("timeline_adjust", editorType, openType);
                    }
                }

                @Override
                public void onRangeMoved(TrimTimeLineView seekBar, TrimTimeLineView.Target target, int leftProgress, int rightProgress, boolean fromUser, boolean isFromTouch) {
                    callback.onRangeChanged(leftProgress, rightProgress);
                    if (isFromTouch) {
                        StickerReporter.getInstance().reportAction("timeline_adjust", editorType, openType);
                    }
                }
            });
        }

        /**
         * Template editing switches to a white background with black title text showing the
         * add-sticker string.
         */
        private void applyTemplateStyle() {
            if (editorType == EditorType.Template) {
                rootView.setBackgroundColor(Color.WHITE);
                titleView.setTextColor(Color.BLACK);
                titleView.setText(titleView.getContext().getResources().getString(R.string.str_add_sticker));
            }
        }

        public View getView() {
            return rootView;
        }

        /**
         * Reports each template between the first visible position and one before the last visible
         * position. Example: visible positions 0 to 5 report items 0 to 4. An empty list yields
         * NO_POSITION (-1) for both, so last is -2 and nothing runs.
         */
        private void reportExposure() {
            // 根据viewHolder可以看到的item
            int i = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition() - 1;
            for (; i <= last; i++) {
                // The bounds check skips positions outside the adapter's current template list.
                if (i >= 0 && i < adapter.getTemplates().size()) {
                    VidTemplate t = adapter.getTemplates().get(i);
                    StickerReporter.getInstance().reportExposure(t.getTtid(), editorType, openType);
                    callback.onStickerExposure(t.getTtidLong());
                }
            }
        }

        /**
         * A template missing from the adapter gives a negative index, so the grid scrolls to the
         * start instead.
         */
        public void scrollToTemplate(VidTemplate item) {
            int i = adapter.indexOfTemplate(item);
            recyclerView.smoothScrollToPosition(i < 0 ? 0 : i);
        }

        public void setTemplates(List<VidTemplate> templates) {
            adapter.setTemplates(templates);
        }

        /**
         * Draws the thumbnails and sets the trim bar's maximum and playhead from the engine; it
         * does nothing while the engine, its data API, storyboard or clip data is missing. Called
         * at the end of onLoad, after the list loads and whenever the clip range changes.
         */
        private void updateTimeline() {
            if (callback != null && callback.getEnginePro() != null && callback.getEnginePro().getDataApi() != null
                    && callback.getEnginePro().getStoryboard() != null && callback.getEnginePro().getStoryboard().getDataClip() != null) {
                thumbTimeLine.setData(1.0F, callback.getEnginePro().getDataApi().getBasicData().getTotalProgress(),
                        callback.getEnginePro().getStoryboard().getDataClip());
                trimTimeLine.setMax(callback.getEnginePro().getDataApi().getBasicData().getTotalProgress());
                trimTimeLine.setProgress(callback.getEnginePro().getDataApi().getBasicData().getPlayerProgress());
            }
        }

        public void setProgress(int progress) {
            trimTimeLine.setProgress(progress);
        }

        public void setScrollEnabled(boolean b) {
            layoutManager.setScrollEnabled(b);
        }

        /**
         * With a selection the trim bar shows and edits that object's start and end time; without
         * one it only tracks playback progress.
         */
        public void onSelectionChanged(FakeObject selectObject, FakeObject lastSelect) {
            if (selectObject != null) {
                trimTimeLine.setMode(TrimTimeLineView.Mode.Time);
                trimTimeLine.setStartProgress(selectObject.getStartTime());
                trimTimeLine.setEndProgress(selectObject.getEndTime());
            } else {
                trimTimeLine.setMode(TrimTimeLineView.Mode.Progress);
            }
            // The grid highlights a template only when an existing sticker is being edited; in
            // every other case the highlight is cleared.
            if (selectObject != null) {
                if (callback.getMode() == Mode.EditOld) {
                    // 预览选择的贴纸
                    adapter.selectTemplate(selectObject.getTemplateId());
                } else {
                    // 重新创建新的贴纸，跟选择模式断开即可
                    adapter.setSelectedTemplate(null);
                }
            } else {
                // 重新创建新的贴纸，跟选择模式断开即可
                adapter.setSelectedTemplate(null);
            }
        }

        public void setMaxProgress(int totalProgress) {
            trimTimeLine.setMax(totalProgress);
        }

        public void updateTemplate(VidTemplate item) {
            adapter.updateTemplate(item);
        }

        private void reset() {
        }
    }

    /**
     * Built on first use and rebuilt after onRelease clears it; synchronized so concurrent callers
     * share one instance. The anonymous callback is where view events reach the engine and the
     * tab's mode.
     */
    private synchronized ViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder(mContext, editorType, openType, new ViewHolder.StickerViewHolderCallback() {
                @Override
                public void onSeek(int progress) {
                    // After seeking, every sticker is enabled again, as in onPause and when
                    // playback starts.
                    iEnginePro.getPlayerApi().getPlayerControl().seekTo(progress);
                    {
                        List<StickerFObject> stickers = iEnginePro.getBubbleApi().getStickerApi().getStickers();
                        for (StickerFObject s : stickers) {
                            iEnginePro.getBubbleApi().getStickerApi().setStickerEnabled(true, s);
                        }
                    }

                }

                @Override
                public void onSeekStart(int progress) {
                    // Moving the left handle sets the selected sticker's start time, then pauses
                    // and shows the frame at that time.
                    iEnginePro.getBubbleApi().getTransformListener().setStartTime(progress);
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    iEnginePro.getPlayerApi().getPlayerControl().seekTo(progress);
                }

                @Override
                public void onRightTrim(int progress) {
                    // Moving the right handle sets the end time, then pauses and shows a frame
                    // five units earlier, for example 2995 for an end of 3000.
                    iEnginePro.getBubbleApi().getTransformListener().setEndTime(progress);
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    iEnginePro.getPlayerApi().getPlayerControl().seekTo(progress - 5);
                }

                // Moving the whole range sets both ends, then pauses and shows the new start.
                @Override
                public void onRangeChanged(int startTime, int endTime) {
                    iEnginePro.getBubbleApi().getTransformListener().setStartTime(startTime);
                    iEnginePro.getBubbleApi().getTransformListener().setEndTime(endTime);
                    iEnginePro.getPlayerApi().getPlayerControl().pause();
                    iEnginePro.getPlayerApi().getPlayerControl().seekTo(startTime);
                }

                @Override
                public Mode getMode() {
                    return mode;
                }

                @Override
                public void onTemplateClick(VidTemplate item) {
                    // The mode becomes CreateNew only when nothing is selected, and this happens
                    // before the null check, so even a null item changes the mode.
                    if (iEnginePro.getBubbleApi().getFakeObjectController().getSelected() == null) {
                        // 从列表内部选择的贴纸，变成创建新的
                        mode = Mode.CreateNew;
                    }
                    if (item == null) {
                        return;
                    }
                    // Every tap on a real item is passed to the host listener before its download
                    // state is examined.
                    mListener.onStickerClick(item.getTtidLong(), item.getTitle());

                    // Only Downloaded and None are handled; a tap on a template in any other state
                    // does nothing more.
                    switch (item.getDownloadState()) {
                        // With the file on disk the tap acts at once; what it does depends on the
                        // mode.
                        case Downloaded:
                            switch (mode) {
                                case EditOld:
                                    // In EditOld the selected sticker takes the new file
                                    // (setEffectPath) instead of adding an object. The view is
                                    // then refreshed from whatever is selected.
                                    iEnginePro.getBubbleApi().getStickerApi().setEffectPath(item.getFilePath());

                                    {
                                        // The selection is read again after the path change so the
                                        // timeline and grid highlight match the edited sticker.
                                        FakeObject selected = iEnginePro.getBubbleApi().getFakeObjectController().getSelected();
                                        if (selected instanceof StickerFObject) {

                                            getViewHolder().onSelectionChanged(selected, null);
                                        }
                                    }

                                    break;
                                // CreateNew adds a fresh sticker; Null adds nothing but is still
                                // reported below.
                                case CreateNew:
                                    addNewSticker(item);
                                    break;
                                case Null:
                                    break;
                            }

                            // Selection is reported and previewed for each mode, including Null.
                            StickerReporter.getInstance().reportSelect(item.getTtid(), editorType, openType);
                            mListener.onStickerPreview(item.getTtidLong());

                            break;
                        // Not downloaded yet: a tap starts the download, and the sticker is added
                        // only by a later tap once the state reads Downloaded.
                        case None:
                            // 需要网络
                            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                ToastUtils.showTypedToast(mContext, mContext.getString(R.string.str_no_network_tips), 0, ToastUtils.ToastType.NO_NETWORK);
                                return;
                            }
                            templateService.download(item, new TemplateDownloadListener() {
                                @Override
                                public void onDownloadComplete(VidTemplate info, String filePath) {
                                    // The view holder may have been released by onRelease before
                                    // the download ends, so the callback returns without touching
                                    // it.
                                    if (mViewHolder == null) {
                                        return;
                                    }
                                    // Refreshes the grid cell so it shows the new download state;
                                    // no sticker is added here.
                                    mViewHolder.adapter.updateTemplate(info);

                                    StickerReporter.getInstance().reportDownloaded(info.getTtid(), editorType, openType);
                                }

                                @Override
                                public void onDownloadFailed(VidTemplate info, int errorCode, String errorMessage) {
                                    if (mViewHolder == null) {
                                        return;
                                    }
                                    // On failure the cell is refreshed as well and the error
                                    // message is reported.
                                    mViewHolder.adapter.updateTemplate(info);
                                    StickerReporter.getInstance().reportDownloadFailed(info.getTtid(), errorMessage, editorType, openType);
                                }

                                @Override
                                public void onDownloadProgress(long progress) {

                                }

                                @Override
                                public void onUpZip() {

                                }
                            });

                            // Refreshes the tapped cell right after the download starts so it can
                            // show the change of state.
                            if (mViewHolder != null) {
                                mViewHolder.updateTemplate(item);
                            }

                            break;
                    }
                }

                @Override
                public IEnginePro getEnginePro() {
                    return iEnginePro;
                }

                @Override
                public void onStickerExposure(long ttidLong) {
                    mListener.onStickerExposure(ttidLong);
                }
            });
        }
        return mViewHolder;
    }

    @Override
    public void onGoingToDestroy() {

    }

    /**
     * Registers the progress, selection and data listeners; it does nothing until onLoad has
     * supplied the engine.
     */
    @Override
    public void onResumeAnimEnd() {
        if (iEnginePro == null) {
            return;
        }
        iEnginePro.getDataApi().getBasicData().getListeners().register(basicDataOutput);
        iEnginePro.getBubbleApi().getFakeObjectController().getOutput().register(bubbleSelectOutput);
        iEnginePro.getBubbleApi().getDataApi().getOutput().register(bubbleDataOutput);
    }

    /**
     * Puts the fake layer in sticker mode with this tab's gesture listener, then clears the
     * selection and feeds the current progress and selection straight to the listeners so the view
     * is in step without waiting for an engine event.
     */
    @Override
    public void onResume(EditorTabAction action) {
        mFakeLayerApi.setShowMode(IFakeLayerApi.ShowMode.Sticker);
        mFakeLayerApi.setListener(fakeLayerListener);

        if (iEnginePro != null && iEnginePro.getBubbleApi() != null) {
            iEnginePro.getBubbleApi().getFakeObjectController().clearSelection();
            basicDataOutput.onPlayProgress(iEnginePro.getDataApi().getBasicData().getPlayerProgress());
            bubbleSelectOutput.onChanged(
                    iEnginePro.getBubbleApi().getFakeObjectController().getSelected(), null);
        }
    }

    /**
     * Returning false leaves play-button clicks to the host.
     */
    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }

    @Override
    public void onPauseAnimEnd() {

    }

    /**
     * Undoes onResume and onResumeAnimEnd: stickers are enabled, the three listeners come off the
     * engine, the fake layer goes back to NULL with no listener, and the yes/no bar is hidden.
     */
    @Override
    public void onPause() {
        {
            List<StickerFObject> stickers = iEnginePro.getBubbleApi().getStickerApi().getStickers();
            for (StickerFObject s : stickers) {
                iEnginePro.getBubbleApi().getStickerApi().setStickerEnabled(true, s);
            }
        }

        iEnginePro.getDataApi().getBasicData().getListeners().unRegister(basicDataOutput);
        iEnginePro.getBubbleApi().getFakeObjectController().getOutput().unRegister(bubbleSelectOutput);
        iEnginePro.getBubbleApi().getDataApi().getOutput().unRegister(bubbleDataOutput);
        mFakeLayerApi.setShowMode(IFakeLayerApi.ShowMode.NULL);
        mFakeLayerApi.setListener(null);
        mTabControl.dismissYesNo();

        // Dropping this reference and the delete flag means revertSticker will neither remove a
        // sticker added before the pause nor put back one deleted before it.
        newStickerObject = null;
        isRemoveCurSticker = false;
    }

    /**
     * After this, pending download callbacks find mViewHolder null and return early, and any later
     * getViewHolder call builds a new view.
     */
    @Override
    public void onRelease() {
        templateService = null;

        mViewHolder = null;

        // Each link is checked because the engine may already be torn down.
        if (iEnginePro != null && iEnginePro.getClipApi() != null && iEnginePro.getClipApi().getOutput() != null) {
            iEnginePro.getClipApi().getOutput().unRegister(clipOutput);
        }
    }

    /**
     * Creates every listener, registers only the clip listener here, starts the template list
     * request and draws the timeline once with whatever data is ready.
     */
    @Override
    public void onLoad(IEnginePro enginePro) {
        this.iEnginePro = enginePro;

        this.bubbleApi = enginePro.getBubbleApi();

        // 初始化输出事件

        basicDataOutput = new ThemeListener() {
            // Keeps the trim bar's playhead in step with playback.
            @Override
            public void onPlayProgress(int progressValue) {
                getViewHolder().setProgress(progressValue);

                // 超出选中贴纸的结束时间时，回到其开始时间
                {
                    FakeObject selected = iEnginePro.getBubbleApi().getFakeObjectController().getSelected();
                    if (selected != null) {
                        // Keeps playback inside the selected sticker's range. Example: start 1000,
                        // end 4000, progress 4010 pauses and seeks back to 1000.
                        if (progressValue > selected.getEndTime()) {
                            iEnginePro.getPlayerApi().getPlayerControl().pause();
                            iEnginePro.getPlayerApi().getPlayerControl().seekTo(selected.getStartTime());
                        }
                    }
                }

            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Starting playback enables every sticker again, as seeking does.
                if (isPlaying) {
                    List<StickerFObject> stickers = iEnginePro.getBubbleApi().getStickerApi().getStickers();
                    for (StickerFObject s : stickers) {
                        iEnginePro.getBubbleApi().getStickerApi().setStickerEnabled(true, s);
                    }
                }
            }

            // A new total length only resets the trim bar's maximum.
            @Override
            public void onTotalProgress(int totalProgress) {
                getViewHolder().setMaxProgress(totalProgress);
            }

            @Override
            public void onFrameSizeChanged(int videoWidth, int videoHeight) {

            }

            @Override
            public void onWindowChanged(Rect videoWindow) {

            }

            @Override
            public void onCoverProgress(int progress) {

            }
        };

        // Tracks selection changes made by taps and by the engine, moving the mode and the
        // timeline along with them.
        bubbleSelectOutput = new SubtitleChangeListener() {
            @Override
            public void onChanged(FakeObject object, FakeObject lastSelect) {
                // Only stickers pause playback and enter edit mode; any other object, such as a
                // subtitle, just updates the view below.
                if (object instanceof StickerFObject) {
                    iEnginePro.getPlayerApi().getPlayerControl().pause();

                    // 开始编辑贴纸
                    if (mode == Mode.Null || mode == Mode.EditOld) {
                        mode = Mode.EditOld;
                        iEnginePro.getBubbleApi().getStickerApi().enterEdit((StickerFObject) object);
                        if (!isRemoveCurSticker) {
                            mTabControl.showYesNo(yesNoListener);
                        }
                    }
                    // A sticker just added by a tap moves the mode to EditOld without entering
                    // edit, so a later cancel takes the EditOld branch.
                    if (mode == Mode.CreateNew) {
                        mode = Mode.EditOld;
                    }

                    // The previously selected object leaves edit mode when another sticker is
                    // chosen.
                    if (lastSelect != null) {
                        iEnginePro.getBubbleApi().getStickerApi().exitEdit((StickerFObject) lastSelect);
                    }
                }
                if (object == null) {
                    // no selection
                    mode = Mode.Null; // 没有选择东西，处于Null模式
                }
                // The view is refreshed on every change, including a change to a non-sticker
                // object.
                getViewHolder().onSelectionChanged(object, lastSelect);
            }
        };

        // Of all data events, only subtitle changes and added subtitles show the yes/no bar;
        // sticker events are ignored here.
        bubbleDataOutput = new BubbleDataOutput() {
            @Override
            public void onStickerRemoved(StickerFObject e) {

            }

            @Override
            public void onStickersCleared(List<StickerFObject> fObjects) {

            }

            @Override
            public void onStickerAdded(StickerFObject e) {

            }

            @Override
            public void onSubtitleChanged(SubtitleFObject e, SubtitleChangedContent content) {
                mTabControl.showYesNo(yesNoListener);
            }

            @Override
            public void onSubtitleAdded(SubtitleFObject subtitleFObject) {

            }

            @Override
            public void onSubtitlesAdded(List<SubtitleFObject> subtitleFObjects) {
                mTabControl.showYesNo(yesNoListener);
            }

            @Override
            public void onObjectsRemoved(List<FakeObject> fObjects) {

            }

            @Override
            public void onSubtitleRemoved(SubtitleFObject subtitleFObject) {

            }

            @Override
            public void onObjectsAdded(List<FakeObject> fObjects) {

            }

            @Override
            public void onStickerChanged(StickerFObject e) {

            }
        };

        // A change to the clip range redraws the thumbnails and trim limits.
        clipOutput = new TrimListener() {
            @Override
            public void onRangeChanged(int startTime, int endTime) {
                getViewHolder().updateTimeline();
            }
        };

        // Handles the yes/no bar: both buttons report, act on the mode, then return to Null with
        // an empty list of added objects.
        yesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickNo() {
                StickerReporter.getInstance().reportAction("cancel", editorType, openType);

                // The selection is read before the switch because the CreateNew branch clears it.
                FakeObject selected = bubbleApi.getFakeObjectController().getSelected();
                switch (mode) {
                    case CreateNew:
                        // Cancelling a creation removes every object added since the last answer,
                        // including ones placed by animSelectSticker downloads and by
                        // revertSticker.
                        for (FakeObject object : mObjectsAdded) {
                            bubbleApi.getDataApi().removeObject(object);
                        }
                        bubbleApi.getFakeObjectController().clearSelection();
                        break;
                    case EditOld:
                        if (selected instanceof StickerFObject) {
                            // 放弃此次编辑，恢复到编辑之前
                            bubbleApi.getStickerApi().discardSticker((StickerFObject) selected);
                        }
                        bubbleApi.getFakeObjectController().clearSelection();
                        break;
                    case Null:
                        break;
                }
                // Resetting here makes the next tap start a fresh session in the Null or CreateNew
                // state.
                mode = Mode.Null;
                mObjectsAdded.clear();
            }

            @Override
            public void onClickYes() {
                StickerReporter.getInstance().reportAction("done", editorType, openType);

                switch (mode) {
                    case CreateNew:
                        // Confirming a creation keeps the added stickers and only clears the
                        // selection.
                        bubbleApi.getFakeObjectController().clearSelection();
                        break;
                    case EditOld:
                        FakeObject selected = bubbleApi.getFakeObjectController().getSelected();
                        if (selected instanceof StickerFObject) {
                            // Confirming an edit takes the sticker out of edit mode before the
                            // selection is cleared.
                            bubbleApi.getStickerApi().exitEdit((StickerFObject) selected);
                        }
                        bubbleApi.getFakeObjectController().clearSelection();
                        break;
                    case Null:
                        break;
                }
                mode = Mode.Null;
                mObjectsAdded.clear();
            }
        };

        // Passes fake-layer gestures to the engine's transform listener; scale and rotate are
        // reported only when the gesture ends, and moves are not reported.
        fakeLayerListener = new IFakeLayerApi.FakeLayerListener() {
            @Override
            public void onMove(float dX, float dY, boolean isEnd) {
                iEnginePro.getBubbleApi().getTransformListener().translate(dX, dY);

            }

            @Override
            public void onScale(float scale, boolean isEnd) {
                iEnginePro.getBubbleApi().getTransformListener().scale(scale);
                if (isEnd)
                    StickerReporter.getInstance().reportAction("scale", editorType, openType);
            }

            @Override
            public void onRotate(float rotDegree, boolean isEnd) {
                iEnginePro.getBubbleApi().getTransformListener().rotate(rotDegree);
                if (isEnd) {
                    StickerReporter.getInstance().reportAction("rotate", editorType, openType);
                }
            }

            @Override
            public void onTouchDown(float x, float y) {
                // A touch selects the sticker under the point; the engine decides what lies there.
                iEnginePro.getBubbleApi().getFakeObjectController().selectStickerAt(x, y);
            }

            // The deleted sticker is kept in lastStickerObject so revertSticker can add it back.
            // The flag stops later yes/no prompts from being shown until onPause clears it.
            @Override
            public void onDelete(FakeObject object) {
                if (object instanceof StickerFObject) {
                    // Revert, remove current delete sticker
                    lastStickerObject = (StickerFObject) object;
                }

                // Any deleted object is removed, but only stickers are kept for revertSticker.
                iEnginePro.getBubbleApi().getDataApi().removeObject(object);
                isRemoveCurSticker = true;
                StickerReporter.getInstance().reportAction("delete", editorType, openType);
            }

            @Override
            public void onTap(FakeObject object) {

            }
        };

        // Registered once per load and removed in onRelease, unlike the three listeners attached
        // on resume.
        iEnginePro.getClipApi().getOutput().register(clipOutput);

        ITemplateService2 templateApi = ModuleServiceMgr.getService(ITemplateService2.class);
        // The refresh answer decides what the grid shows: on success a groupCode other than -1
        // selects that group's list, while -1 falls back to the whole sticker list.
        templateApi.refreshTemplateList(TemplateListType.Sticker, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long groupCode) {
                isRequestingData = false;
                if (groupCode != -1) {
                    stickerTemplate = templateApi.getVidTemplateList(groupCode);
                } else {
                    stickerTemplate = templateApi.getVidTemplateList(TemplateListType.Sticker);
                }
                // Scrolling is re-enabled, the list is shown, and ids asked for earlier by
                // animSelectSticker are placed now that the list exists.
                getViewHolder().setScrollEnabled(true);
                getViewHolder().setTemplates(stickerTemplate);
                animSelectSticker(mActivityStickers);
                //初始化布局
                getViewHolder().updateTimeline();
            }

            @Override
            public void onNetFailed() {
                // Six placeholder entries fill the grid and scrolling is locked; isRequestingData
                // stays true, so animSelectSticker keeps placing nothing.
                stickerTemplate = new ArrayList<>();
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());
                stickerTemplate.add(new VidTemplate().fake());
                getViewHolder().setScrollEnabled(false);
                getViewHolder().setTemplates(stickerTemplate);
            }

        });

        // Draws the timeline before the list arrives so it shows at once.
        getViewHolder().updateTimeline();
    }

    /**
     * Places stickers for the given template ids. A null or empty list only logs and leaves the
     * stored ids as they were; other ids are stored for replay and are acted on only once the
     * template list has loaded.
     */
    @Override
    public void animSelectSticker(List<Long> tids) {
        if(tids == null || tids.size() <= 0){
            Logger.info("EditorActivities", "无【贴纸】");
            return;
        }
        mActivityStickers = tids;

        // isRequestingData starts true and is set to false only once the list has loaded, so
        // stickerTemplate is assigned whenever this guard passes.
        if (!isRequestingData) {
            // For each id only the first matching template is used; continue outer moves to the
            // next id, and an id with no match is skipped.
            outer:
            for (Long tid : tids) {
                for (VidTemplate t : stickerTemplate) {
                    if (t.getTtidLong() == tid) {
                        getViewHolder().scrollToTemplate(t);

                        switch (t.getDownloadState()) {
                            case Downloaded:
                                // A downloaded template becomes an auto-confirmed sticker at a
                                // random point in [0.2, 0.8) on each axis, added and selected at
                                // once; it is not recorded in mObjectsAdded.
                                FakeObject obj = bubbleApi.getObjectFactory().createStickerById(t.getFilePath());
                                obj.setAutoConfirm(true);
                                {
                                    //设置随即位置
                                    Random random = new Random();
                                    float v = random.nextFloat();
                                    float v1 = random.nextFloat();
                                    obj.setX(0.2F + 0.6F * v);
                                    obj.setY(0.2F + 0.6F * v1);
                                }

                                bubbleApi.getDataApi().addObject(obj); // 添加到预览界面
                                bubbleApi.getFakeObjectController().select(obj);
                                StickerReporter.getInstance().reportSelect(t.getTtid(), editorType, openType);
                                mListener.onStickerPreview(t.getTtidLong());

                                continue outer;
                            case None:
                                // Without a network a toast is shown and return drops every
                                // remaining id, not only this one.
                                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                    ToastUtils.showTypedToast(mContext, mContext.getString(R.string.str_no_network_tips), 0, ToastUtils.ToastType.NO_NETWORK);
                                    return;
                                }
                                templateService.download(t, new TemplateDownloadListener() {
                                    @Override
                                    public void onDownloadComplete(VidTemplate info, String filePath) {
                                        if (mViewHolder == null) {
                                            return;
                                        }
                                        mViewHolder.adapter.updateTemplate(info);
                                        StickerReporter.getInstance().reportDownloaded(info.getTtid(), editorType, openType);

                                        // After download the sticker is built from the captured
                                        // template's file path and placed the same way as above.
                                        FakeObject obj = bubbleApi.getObjectFactory().createStickerById(t.getFilePath());
                                        obj.setAutoConfirm(true);
                                        {
                                            //设置随即位置
                                            Random random = new Random();
                                            float v = random.nextFloat();
                                            float v1 = random.nextFloat();
                                            obj.setX(0.2F + 0.6F * v);
                                            obj.setY(0.2F + 0.6F * v1);
                                        }

                                        bubbleApi.getDataApi().addObject(obj);
                                        // Unlike the immediate case, this sticker is recorded, so
                                        // a cancel in CreateNew removes it.
                                        mObjectsAdded.add(obj); // 暂存
                                        bubbleApi.getFakeObjectController().select(obj);

                                        StickerReporter.getInstance().reportSelect(t.getTtid(), editorType, openType);
                                        mListener.onStickerPreview(t.getTtidLong());

                                    }

                                    @Override
                                    public void onDownloadFailed(VidTemplate info, int errorCode, String errorMessage) {
                                        if (mViewHolder == null) {
                                            return;
                                        }
                                        mViewHolder.adapter.updateTemplate(info);
                                        StickerReporter.getInstance().reportDownloadFailed(info.getTtid(), errorMessage, editorType, openType);
                                    }

                                    @Override
                                    public void onDownloadProgress(long progress) {

                                    }

                                    @Override
                                    public void onUpZip() {

                                    }
                                });

                                // Refreshes the cell right after the download starts.
                                getViewHolder().updateTemplate(t);

                                continue outer;
                            // Templates in any other state are skipped.
                            default:
                                continue outer;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void revertSticker() {
        // A sticker deleted on the fake layer is put back only while the flag is true, and the
        // flag is set to true by onDelete.
        if (isRemoveCurSticker) {
            if (lastStickerObject != null) {
                Logger.debug(TAG, "revertSticker");
                // The deleted sticker is added and selected again; in Template editing its range
                // is reset to the whole video, as for a new sticker.
                bubbleApi.getDataApi().addObject(lastStickerObject);
                bubbleApi.getFakeObjectController().select(lastStickerObject);
                if (editorType == EditorType.Template) {
                    bubbleApi.getTransformListener().setStartTime(0);
                    bubbleApi.getTransformListener().setEndTime(iEnginePro.getDataApi().getBasicData().getTotalProgress());
                }
                // Recorded so a cancel in CreateNew removes it again; clearing the flag lets later
                // selections show the yes/no bar.
                mObjectsAdded.add(lastStickerObject);
                isRemoveCurSticker = false;
            }
        }


        // Runs whether or not a sticker was restored. Example: add A with a tap, delete B on the
        // fake layer, then revert: B comes back and A is removed.
        if (newStickerObject != null) {
            iEnginePro.getBubbleApi().getDataApi().removeObject(newStickerObject);
            newStickerObject = null;
        }
    }
}
