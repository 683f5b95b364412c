/*
 * Shows one sticker package as a five-column grid of templates with a loading overlay inside the
 * camera preview. Construction inflates the layout and wires the adapter, the spacing decoration
 * and a visibility-scroll listener. It also creates a StickerPresenter bound to this view. Callers
 * then attach a CameraPresent with setPresenter, set the package with setStickerPackageInfo and
 * call loadStickers. The grid is filled and updated through the implemented ICameraStickerTool
 * methods such as setStickerData, showLoading and updateTemplate. Taps go to the
 * CameraPreviewListener as StickerTemplate clicks, and templates scrolled into view are reported
 * for analytics and material exposure.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui.impl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.AspectRatioUtils;
import c.s.f.ui.VisibleItemScrollListener;
import app.video.module.tool.camera.record.CameraResources;
import app.shooting.analytics.ShootingAnalytics;
import app.camera.present.CameraPresent;
import camera.filter.adapter.TemplateStickerAdapter;

import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.record2.other.CustomGridLayoutManager;
import com.selterel.garvotia.module.tool.camera.record2.present.StickerPresenter;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraStickerTool;

import java.util.List;

public class CameraStickerPackageItemView extends RelativeLayout implements ICameraStickerTool {
    private static final String TAG = CameraStickerPackageItemView.class.getName();
    private View loadingView;
    private ImageView loadingImage;
    private RecyclerView recyclerView;
    private StickerSpacingDecoration itemDecoration;
    private TemplateStickerAdapter adapter;
    private StickerPresenter stickerPresenter;
    private TextView tipsView;
    private Context context;

    private TemplatePackageList.TemplateGroupListBean packageInfo;
    private CameraPresent presenter;
    private CustomGridLayoutManager layoutManager;
    private ICameraPreviewView.CameraPreviewListener listener;

    public CameraStickerPackageItemView(Context context) {
        super(context);
        initView(context);
    }

    public CameraStickerPackageItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraStickerPackageItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this setup. The public methods setStickerData, setPresenter and
     * loadStickers use the adapter, decoration and presenter created here. The grid span of 5 must
     * match the fixed 5 in StickerSpacingDecoration, which finds columns by position % 5 and rows
     * by position / 5.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(CameraResources.LayoutIds.vid_camera_sticker_fragment, this);

        loadingView = findViewById(CameraResources.ResIds.rl_sticker_loading);
        tipsView = (TextView) findViewById(CameraResources.ResIds.tv_sticker_tips);

        recyclerView = (RecyclerView) findViewById(CameraResources.ResIds.rv_sticker);
        loadingImage = findViewById(CameraResources.ResIds.iv_sticker_loading);

        layoutManager = new CustomGridLayoutManager(this.context, 5, RecyclerView.VERTICAL, false);

        adapter = new TemplateStickerAdapter();
        // Taps are dropped until setListener supplies a listener.
        adapter.setListener(new TemplateStickerAdapter.StickerClickListener() {
            @Override
            public void onTemplateClick(VidTemplate templateInfoData) {
                if (listener != null) {
                    listener.onTargetClick(ICameraPreviewView.ClickTarget.StickerTemplate, templateInfoData, null);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        itemDecoration = new StickerSpacingDecoration(recyclerView.getContext());
        recyclerView.addItemDecoration(itemDecoration);

        // Fires for each item as it becomes visible while scrolling, and only positions inside the
        // adapter's current list are reported. Each template goes to ShootingAnalytics and is
        // logged as a facial_sticker exposure tagged with the listener's material pid, name and
        // step. The listener is read here without a null check, so setListener must come before
        // items are shown.
        recyclerView.addOnScrollListener(new VisibleItemScrollListener(
                layoutManager, new VisibleItemScrollListener.OnItemVisibleListener() {
            @Override
            public void onItemVisible(int position) {
                List<VidTemplate> list = adapter.getTemplates();
                if (position >= 0 && position < list.size()) {
                    ShootingAnalytics.getInstance().reportStickerShow(list.get(position));
                    MaterialStatisticsManager.getInstance().reportExposure(list.get(position).getTtidLong(),
                            MaterialStatisticsManager.Type.facial_sticker,
                            MaterialStatisticsManager.MusicSubtype.none,
                            MaterialStatisticsManager.From.camera,
                            listener.getMaterialInfo().getVideoPid(),
                            listener.getMaterialName(),
                            listener.getMaterialInfo().getMaterialStep());
                }
            }
        }));

        // The presenter receives this view as its ICameraStickerTool. It exists from construction
        // on, so setPresenter can attach a CameraPresent to it right away.
        stickerPresenter = new StickerPresenter(this.context, this);

    }

    @Override
    public void updateTemplate(VidTemplate templateInfoData) {
        adapter.refreshTemplateItem(templateInfoData);
    }

    @Override
    public void refresh() {
    }


    @Override
    public void showCreator(boolean visibility, String content) {
    }

    @Override
    public void setStickerData(TemplatePackageList data) {
    }

    /**
     * Only stores the group; nothing loads until loadStickers passes it on.
     */
    public void setStickerPackageInfo(TemplatePackageList.TemplateGroupListBean data) {
        packageInfo = data;
    }

    @Override
    public void showTips(String content) {
    }

    @Override
    public void onTemplateApplied(VidTemplate content) {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void showLoading(boolean visibility) {
        // Loading dims the grid to 30% opacity rather than hiding it, shows the overlay and starts
        // the downloading animation on the image. Hiding undoes all three, including clearing the
        // animation.
        if (visibility) {
            recyclerView.setAlpha(0.3f);
            loadingView.setVisibility(VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(loadingImage.getContext(), CameraResources.AnimIds.downloading);
            loadingImage.startAnimation(animation);
        } else {
            recyclerView.setAlpha(1f);
            loadingView.setVisibility(GONE);
            loadingImage.clearAnimation();
        }
    }

    @Override
    public ICameraStickerTool.ViewState getViewState() {
        return null;
    }

    @Override
    public void setViewState(ICameraStickerTool.ViewState viewState) {
    }

    /**
     * Hands the stored package to the presenter; call setStickerPackageInfo first or a null group
     * is passed.
     */
    public void loadStickers() {
        stickerPresenter.loadTemplateGroup(packageInfo);
    }

    public void appendSticker(VidTemplate stickerTemplate) {
        adapter.refreshTemplateItem(stickerTemplate);
    }

    public void setListener(ICameraPreviewView.CameraPreviewListener listener) {
        this.listener = listener;
    }

    public void setPresenter(CameraPresent presenter) {
        this.presenter = presenter;
        stickerPresenter.attach(presenter);
    }

    @Override
    public void setSelect(VidTemplate materialInfo) {
        adapter.setSelectedTemplate(materialInfo);
    }

    @Override
    public void setStickerIcon(VidTemplate templateInfoData) {
    }

    @Override
    public void setStickerData(List<VidTemplate> stickerTemplate) {
        // The decoration's last row is updated before the adapter receives the list, so any layout
        // the adapter triggers already sees the new size. An empty list gives (0 - 1) / 5 = 0
        // under Java's truncating division.
        itemDecoration.setItemCount(stickerTemplate.size());
        adapter.setTemplates(stickerTemplate);
    }

    /**
     * Spacing for the five-column grid. The first and fifth columns get the wider edgeSpacing on
     * their outer side, and inner sides get sideSpacing. The first row gets extra top space and
     * the last row a deep bottom margin.
     */
    public static class StickerSpacingDecoration extends RecyclerView.ItemDecoration {
        private int verticalSpacing;
        private int topSpacing;
        private int sideSpacing;
        private int edgeSpacing;
        private int bottomExtra;
        /**
         * Row that receives the deep bottom margin; until setItemCount runs it is 100, so only a
         * row with that index matches.
         */
        private int lastRowIndex = 100;

        public StickerSpacingDecoration(Context context) {
            topSpacing = AspectRatioUtils.dpToPx(context, 15);
            verticalSpacing = (int) AspectRatioUtils.dpToPxFloat(context, 7.5f);
            edgeSpacing = (int) AspectRatioUtils.dpToPxFloat(context, 13f);
            sideSpacing = (int) AspectRatioUtils.dpToPxFloat(context, 10.5f);
            bottomExtra = (int) AspectRatioUtils.dpToPxFloat(context, 50f);
        }

        public void setItemCount(int count) {
            // Converts an item count to the zero-based index of the last row: 12 items give (12 -
            // 1) / 5 = 2, so positions 10 and 11 get the bottom margin.
            lastRowIndex = (count - 1) / 5;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Example: position 7 is column 2 (7 % 5), an inner column, so both of its sides get
            // sideSpacing; position 9 is column 4 and gets edgeSpacing on its right.
            if (parent.getChildAdapterPosition(view) % 5 == 0) {
                outRect.left = edgeSpacing;
                outRect.right = sideSpacing;
            } else if (parent.getChildAdapterPosition(view) % 5 == 4) {
                outRect.left = sideSpacing;
                outRect.right = edgeSpacing;
            } else {
                outRect.right = outRect.left = sideSpacing;
            }

            // Every item starts with verticalSpacing above and below; the row checks below then
            // override one side.
            outRect.bottom = outRect.top = verticalSpacing;

            // Because of the else-if, a single-row grid (1 to 5 items, lastRowIndex 0) gets the
            // first-row top spacing but never the last-row margin. A last-row item's bottom
            // becomes 15 dp plus 50 dp, converted to pixels.
            if (parent.getChildAdapterPosition(view) / 5 == 0) {
                outRect.top = topSpacing;
            } else if (parent.getChildAdapterPosition(view) / 5 == lastRowIndex) {
                outRect.bottom = topSpacing + bottomExtra;
            }
        }
    }

}
