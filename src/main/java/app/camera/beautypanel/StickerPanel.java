/*
 * Runs the face sticker panel of the camera screen: a five-column grid of templates, a tabbed
 * pager of template groups, close and clear buttons, the sticker entry icon, a creator label and a
 * loading or no-network overlay. bindViews must be called first, since it looks up every view,
 * builds the grid and wires clicks to the preview listener, which the pager adapter also receives.
 * setViewState is a small state machine that slides the panel up or down only on a change between
 * Close and Show_Sticker. Group data arrives through setStickerData, after which selection and
 * template updates go to the pager adapter. Grid items that scroll into view are reported to two
 * analytics services.
 */
package app.camera.beautypanel;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.utils.AspectRatioUtils;
import app.base.common.ui.util.image.ImageLoader;
import c.s.f.ui.VisibleItemScrollListener;
import app.video.module.tool.camera.record.CameraResources;
import app.shooting.analytics.ShootingAnalytics;
import app.camera.present.CameraPresent;
import camera.filter.adapter.StickerPagerAdapter;
import camera.filter.adapter.TemplateStickerAdapter;

import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.dordeno.dorritro.wiget.PagerSlidingTabStrip;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.record2.other.CustomGridLayoutManager;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewStickerTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

import java.util.List;

public class StickerPanel implements ICameraPreviewStickerTool {
    private ImageView stickerIcon;
    private PagerSlidingTabStrip tabStrip;
    private TextView creatorView;
    private RelativeLayout stickerLayout;
    private RecyclerView recyclerView;
    private ImageView closeButton;
    private ImageView noneButton;

    private ViewPager viewPager;

    private RelativeLayout loadingLayout;
    private ImageView loadingIcon;
    private ImageView noNetworkIcon;
    private TextView errorTipsView;

    private TextView tipsView;

    private GridSpacingDecoration decoration;
    private TemplateStickerAdapter adapter;
    private StickerPagerAdapter groupAdapter;
    private CustomGridLayoutManager layoutManager;

    /**
     * Current and previous panel states. Both start at Close, matching a panel that is not yet
     * shown.
     */
    private ICameraPreviewStickerTool.ViewState viewState = ICameraPreviewStickerTool.ViewState.Close;
    private ICameraPreviewStickerTool.ViewState previousViewState = ICameraPreviewStickerTool.ViewState.Close;

    private ICameraPreviewView.CameraPreviewListener listener;
    private Context context;
    private CameraPresent present;

    public void bindViews(View view, Context context, CameraPresent present, final ICameraPreviewView.CameraPreviewListener listener) {
        this.listener = listener;
        this.context = context;
        this.present = present;
        stickerIcon = view.findViewById(CameraResources.ResIds.iv_face_sticker);
        stickerIcon.setImageResource(CameraResources.DrawableRes2.lorlavia_camera_sticker_magic_n);
        tipsView = view.findViewById(CameraResources.ResIds.tv_tips);
        tabStrip = view.findViewById(CameraResources.ResIds.viewPagerMainTitleStrip);
        creatorView = view.findViewById(CameraResources.ResIds.tv_creator);
        stickerLayout = view.findViewById(CameraResources.ResIds.rl_sticker);
        recyclerView = view.findViewById(CameraResources.ResIds.rv_sticker);
        closeButton = view.findViewById(CameraResources.ResIds.iv_sticker_close);
        noneButton = view.findViewById(CameraResources.ResIds.iv_sticker_none);
        viewPager = view.findViewById(CameraResources.ResIds.stickerViewPagerMain);
        loadingLayout = view.findViewById(CameraResources.ResIds.rl_sticker_loading);
        loadingIcon = view.findViewById(CameraResources.ResIds.iv_sticker_loading);
        noNetworkIcon = view.findViewById(CameraResources.ResIds.iv_sticker_no_network);
        errorTipsView = view.findViewById(CameraResources.ResIds.tv_sticker_tips);

        // Five columns, matching the modulo and division by 5 in GridSpacingDecoration; changing
        // one without the other breaks the edge and row spacing.
        layoutManager = new CustomGridLayoutManager(view.getContext(), 5, RecyclerView.VERTICAL, false);
        adapter = new TemplateStickerAdapter();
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
        recyclerView.addOnScrollListener(new VisibleItemScrollListener(layoutManager, new VisibleItemScrollListener.OnItemVisibleListener() {
            @Override
            public void onItemVisible(int pos) {
                // The position comes from the scroll listener and is bounds-checked against the
                // current template list before a template is read.
                List<VidTemplate> templates = adapter.getTemplates();
                if (pos >= 0 && pos < templates.size()) {
                    final VidTemplate templateInfoData = templates.get(pos);
                    // Each visible template is reported both as a sticker show and as a
                    // facial-sticker exposure keyed by its long template id. The video id,
                    // material name and step are taken from the preview listener.
                    ShootingAnalytics.getInstance().reportStickerShow(templateInfoData);
                    MaterialStatisticsManager.getInstance()
                            .reportExposure(
                                    templateInfoData.getTtidLong(),
                                    MaterialStatisticsManager.Type.facial_sticker,
                                    MaterialStatisticsManager.MusicSubtype.none,
                                    MaterialStatisticsManager.From.camera,
                                    listener.getMaterialInfo().getVideoPid(),
                                    listener.getMaterialName(),
                                    listener.getMaterialInfo().getMaterialStep());
                }
            }
        }));
        decoration = new GridSpacingDecoration(recyclerView.getContext());
        recyclerView.addItemDecoration(decoration);
        noneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTargetSelected(ICameraPreviewView.ClickTarget.StickerClear);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTargetSelected(ICameraPreviewView.ClickTarget.StickerClose);
                }
            }
        });
    }

    @Override
    public void setViewState(ViewState state) {
        // The old state is saved before the new one is stored, so the switch below can act on the
        // pair. Only Close to Show_Sticker shows and only Show_Sticker to Close hides. Any other
        // pair, including the same state set twice, only updates the fields.
        previousViewState = viewState;
        viewState = state;

        switch (previousViewState) {
            case Close:
                switch (viewState) {
                    case Show_Sticker:
                        showStickerPanel();
                        break;
                }
                break;
            case Show_Sticker:
                switch (viewState) {
                    case Close:
                        hideStickerPanel();
                        break;
                }
        }
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    private void hideStickerPanel() {
        // Slides the panel from its place down by one full own height over 300 ms. It is set GONE
        // only when the slide ends, so the motion stays visible.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        animation.setDuration(300);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stickerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        stickerLayout.startAnimation(animation);
    }

    private void showStickerPanel() {
        // Made visible before it animates from one own height below up to its place, or the slide
        // would run on a hidden layout.
        stickerLayout.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only done the first time the panel is shown.
                if (groupAdapter != null) {
                    // The loaded flag is set only when an adapter exists. If the panel is first
                    // shown before setStickerData, the release waits for the first show after data
                    // arrives.
                    if (!loaded) {
                        groupAdapter.releaseViews();
                        loaded = true;
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        stickerLayout.startAnimation(animation);
    }

    @Override
    public void setStickerData(final List<VidTemplate> stickerTemplate) {
        // Intentionally empty.
    }

    @Override
    public void setStickerData(TemplatePackageList templatePackageList) {
        // Each call builds a new pager adapter that replaces any earlier one, using the context,
        // presenter and listener saved by bindViews.
        groupAdapter = new StickerPagerAdapter(context, present, listener);
        groupAdapter.setGroups(templatePackageList.getTemplateGroupListBeanList());
        // The offscreen limit equals the group count, so every group page is kept alive once
        // created; with 4 groups the pager keeps up to 4 pages on each side of the current one.
        viewPager.setOffscreenPageLimit(templatePackageList.getTemplateGroupListBeanList().size());
        viewPager.setAdapter(groupAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Whether showStickerPanel has already called releaseViews on a pager adapter. Nothing here
     * resets it.
     */
    private boolean loaded = false;

    @Override
    public void setSelect(VidTemplate select) {
        // Selection is ignored until setStickerData has created the pager adapter.
        if (groupAdapter != null) {
            groupAdapter.updateSelection(select);
        }
    }

    @Override
    public void setStickerIcon(VidTemplate icon) {
        // A missing template or icon URL falls back to the default magic-sticker drawable, the
        // same one set in bindViews.
        if (icon == null || TextUtils.isEmpty(icon.getIcon())) {
            stickerIcon.setImageResource(CameraResources.DrawableRes2.lorlavia_camera_sticker_magic_n);
        } else {
            ImageLoader.displayImage(stickerIcon, icon.getIcon());
        }
    }

    @Override
    public void applyTemplateDelayed(final VidTemplate info) {
        // Posting through the icon view runs the swap on the UI thread after 1000 ms.
        stickerIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateIconSwap(info);
            }
        }, 1000);
    }

    private void animateIconSwap(final VidTemplate select) {
        // First half of the swap: the icon shrinks to 80 percent about its centre and fades to 0.8
        // alpha over 150 ms. fillAfter holds that frame until the second half replaces it.
        ScaleAnimation animation = new ScaleAnimation(
                1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setDuration(150);
        animation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
        alphaAnimation.setDuration(150);
        alphaAnimation.setFillAfter(true);
        // Passing true makes both animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.addAnimation(alphaAnimation);
        set.setFillAfter(true);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a template with a non-empty icon gets the new image and the reverse 150 ms
                // grow and fade back to full size and opacity.
                if (select != null && !TextUtils.isEmpty(select.getIcon())) {
                    ImageLoader.displayImage(stickerIcon, select.getIcon());
                    ScaleAnimation animation1 = new ScaleAnimation(
                            0.8f, 1.0f, 0.8f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    );

                    animation1.setDuration(150);
                    animation1.setFillAfter(true);
                    AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.8f, 1.0f);
                    alphaAnimation1.setDuration(150);
                    alphaAnimation1.setFillAfter(true);

                    AnimationSet set1 = new AnimationSet(true);
                    set1.addAnimation(animation1);
                    set1.addAnimation(alphaAnimation1);
                    set1.setFillAfter(true);
                    if (stickerIcon != null) {
                        stickerIcon.startAnimation(set1);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (stickerIcon != null) {
            stickerIcon.startAnimation(set);
        }
    }

    @Override
    public void showTips(String tips) {
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(tips);
    }

    @Override
    public void hideTips() {
        tipsView.setVisibility(View.GONE);
    }

    @Override
    public void setCreator(boolean isAddMode, String name) {
        // The label shows only in add mode with a non-empty name, as "Creator : @" followed by the
        // name; otherwise it is hidden.
        if (isAddMode && !TextUtils.isEmpty(name)) {
            creatorView.setVisibility(View.VISIBLE);
            String creator = "Creator : @";
            creatorView.setText(creator.concat(name));
        } else {
            creatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBlocking(boolean blocking) {
        if (blocking) {
            // Blocking dims the grid to 0.3 alpha and shows the overlay with the spinning loading
            // icon, hiding any no-network icon left by showNetworkError. Unblocking restores full
            // alpha, hides the overlay and stops the animation.
            recyclerView.setAlpha(0.3f);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.VISIBLE);
            noNetworkIcon.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(loadingIcon.getContext(),
                    CameraResources.AnimRes.downloading);
            loadingIcon.startAnimation(animation);
        } else {
            recyclerView.setAlpha(1.0f);
            loadingLayout.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
        }
    }

    @Override
    public void showNetworkError() {
        // Reuses the loading overlay but swaps the loading icon for the no-network icon and tip
        // text. The grid alpha is left as it was.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        noNetworkIcon.setVisibility(View.VISIBLE);
        errorTipsView.setText(CameraResources.StringResources.str_no_network_tips);
    }

    @Override
    public void dispatchTemplate(VidTemplate update) {
        // The adapter is not null-checked, so this must only be called after setStickerData has
        // created it.
        groupAdapter.notifyTemplateUpdated(update);
    }

    /**
     * Spacing for the five-column sticker grid.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int topPadding;
        private int verticalGap;
        private int edgeGap;
        private int innerGap;
        private int bottomPadding;

        /**
         * Index of the last grid row, which gets the extra bottom space. It stays 100 until
         * setItemCount is called.
         */
        private int lastRow = 100;

        public GridSpacingDecoration(Context context) {
            // The dp values are converted once here. The fractional ones are truncated to whole
            // pixels by the int cast.
            this.topPadding = AspectRatioUtils.dpToPx(context, 15);
            this.verticalGap = (int) AspectRatioUtils.dpToPxFloat(context, 7.5f);
            this.edgeGap = (int) AspectRatioUtils.dpToPxFloat(context, 13.0f);
            this.innerGap = (int) AspectRatioUtils.dpToPxFloat(context, 10.5f);
            this.bottomPadding = (int) AspectRatioUtils.dpToPxFloat(context, 50.0f);
        }

        public void setItemCount(int count) {
            // Integer division turns a count into the index of the last row. For example, 12 items
            // give (12 - 1) / 5 = 2, so items 10 and 11 form the last row, and 0 items give 0.
            lastRow = (count - 1) / 5;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The adapter position modulo 5 gives the column. Column 0 gets the wider edge gap on
            // its left, column 4 on its right, and columns 1 to 3 get the inner gap on both sides;
            // position 7 is column 2 and gets inner gaps.
            if (parent.getChildAdapterPosition(view) % 5 == 0) {
                outRect.left = edgeGap;
                outRect.right = innerGap;
            } else if (parent.getChildAdapterPosition(view) % 5 == 4) {
                outRect.left = innerGap;
                outRect.right = edgeGap;
            } else {
                outRect.left = innerGap;
                outRect.right = innerGap;
            }

            // Every item first gets the vertical gap above and below; the checks below then
            // override it for the first and last rows.
            outRect.top = verticalGap;
            outRect.bottom = verticalGap;

            // Position divided by 5 gives the row, and row 0 gets the top padding. Because of the
            // else, a grid with a single row never gets the last-row space. The last row gets
            // bottom plus top padding, about 65 dp, below it.
            if (parent.getChildAdapterPosition(view) / 5 == 0) {
                outRect.top = topPadding;
            } else if (parent.getChildAdapterPosition(view) / 5 == lastRow) {
                outRect.bottom = bottomPadding + topPadding;
            }
        }
    }


}
