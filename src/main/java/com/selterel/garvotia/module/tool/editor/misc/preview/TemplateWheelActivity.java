/*
 * Carousel of template previews. A horizontal RecyclerView with a PagerSnapHelper settles on one
 * card at a time, and when a scroll comes to rest the centred page is sent to
 * TemplatePreviewPresenter, which plays its video in the player frame laid over the centre card.
 * The presenter calls back through PreviewView to supply the adapter, jump to a page, show a title
 * and cover, and reveal the player in steps. Pages near the end pull in more templates. The
 * showing flag follows the resume/pause cycle, and lifecycle, focus and back events are forwarded
 * to the presenter.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.videoplayer.player.VidSimplePlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.privatra.status.video.edit.R;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import app.system.util.ScreenUtils;
import app.template.preview.PreviewView;
import app.template.preview.TemplatePreviewPresenter;
import app.template.preview.WheelAdapterFactory;

/**
 * The template preview carousel (IEditorService.startTemplateWheel): the templates handed over in
 * TemplatePreviewPresenter.TemplateHolder as cards that snap one at a time, the current one's
 * preview video played over its card, and "use" to make it. TemplatePreviewPresenter does the
 * work; this page shows what it asks for.
 */
public class TemplateWheelActivity extends AppCompatActivity implements PreviewView {

    /** Card height as a share of the screen height (cards are 248:440). */
    public static float cardWidthRatio = 0.62f;
    /** Card width as a share of the screen width, used on screens at least twice as tall as wide. */
    public static float cardMaxWidthRatio = 0.76f;

    /**
     * Created at the end of onCreate and used by every callback afterward.
     */
    private TemplatePreviewPresenter presenter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Null until the presenter calls setTemplates or setTemplatesWithAds, which is why selectPage
     * checks it.
     */
    private WheelAdapterFactory adapter;
    private FrameLayout playerLayout;
    private VidSimplePlayerView playerView;
    private ImageView coverView;
    private TextView titleView;
    private TextView slideTipView;
    /**
     * True only between onResume and onPause; the presenter reads it through isShowing.
     */
    private boolean showing;
    /**
     * -1 before any page is chosen, so the first real page always counts as a change.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_activity_wheel);
        recyclerView = findViewById(R.id.template_rv_wheel);
        playerLayout = findViewById(R.id.template_fl_player);
        playerView = findViewById(R.id.template_player_view);
        coverView = findViewById(R.id.template_iv_cover);
        titleView = findViewById(R.id.template_tv_title);
        slideTipView = findViewById(R.id.template_tv_slide_tip);
        // Runs before the layout manager and adapter are set so the list's side padding is in
        // place for the first layout.
        sizePlayerToCard();

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // The slide tip is hidden as soon as the user drags, and the page is picked only
                // when scrolling is idle, after the snap has settled.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    slideTipView.setVisibility(View.GONE);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        selectPage(layoutManager.getPosition(snapView));
                    }
                }
            }
        });
        findViewById(R.id.template_iv_back).setOnClickListener(v -> onBackPressed());
        // The click reaches presenter at tap time, after it has been assigned below.
        findViewById(R.id.template_btn_make).setOnClickListener(v -> presenter.onTemplateClick(this, true));

        // Created after the list, layout manager and snap helper exist, because setTemplates and
        // setCurrentItem, which the presenter calls through this view, use them.
        presenter = new TemplatePreviewPresenter(this);
        presenter.init(this);
    }

    /** The player sits over the centre card, so it takes the card size the adapter uses. */
    private void sizePlayerToCard() {
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        // At 1080 x 1920 the cards are 1190 px tall and 670 px wide (1190 * 248 / 440), leaving
        // 205 px of padding on each side.
        int itemHeight = (int) (height * cardWidthRatio);
        int itemWidth = itemHeight * 248 / 440;
        if (height >= width * 2) {
            // At 1080 x 2400 (2400 >= 2160), the width is 820 px and the height 1454 px, leaving
            // 130 px of padding on each side.
            itemWidth = (int) (width * cardMaxWidthRatio);
            itemHeight = itemWidth * 440 / 248;
        }
        playerLayout.getLayoutParams().width = itemWidth;
        playerLayout.getLayoutParams().height = itemHeight;
        // Padding equal to half the leftover width lets the first and last cards snap to the
        // centre, and clipToPadding(false) keeps the neighbouring cards visible in that band;
        // max(0, …) keeps the padding from going negative.
        int sidePadding = Math.max(0, (width - itemWidth) / 2);
        recyclerView.setPadding(sidePadding, 0, sidePadding, 0);
        recyclerView.setClipToPadding(false);
    }

    private void selectPage(int position) {
        // Idle fires after every scroll, including one that settles back on the same card, so
        // repeats and unresolved positions are dropped.
        if (position == RecyclerView.NO_POSITION || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        presenter.onPageSelected(recyclerView.findViewHolderForAdapterPosition(position), position);
        // Near the end, the templates the list page loaded meanwhile are appended.
        if (adapter != null && position >= adapter.getItemCount() - 2) {
            // The count is taken before loadMore, which may grow the list, so the insert starts at
            // the old end; for example, with 10 items a rest on page 8 or 9 triggers it.
            int start = adapter.getItemCount();
            int added = presenter.loadMore();
            if (added > 0) {
                adapter.notifyItemRangeInserted(start, added);
            }
        }
    }

    @Override
    public void setTemplates(List<VidTemplate> templates, SimpleExoPlayer player) {
        // Each call builds a new adapter and replaces the old one; the ad-free variant passes null
        // for ad positions.
        adapter = new WheelAdapterFactory(this, templates, player, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setTemplatesWithAds(List<VidTemplate> templates, SimpleExoPlayer player, ArrayList<Integer> adPositions, int adChannel, String adKey) {
        adapter = new WheelAdapterFactory(this, templates, player, adPositions, adChannel, adKey);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int position) {
        // scrollToPosition jumps without a settling scroll, so the idle listener may not fire and
        // the page is selected explicitly.
        layoutManager.scrollToPosition(position);
        // Posted so that the jump has been laid out and findViewHolderForAdapterPosition can find
        // the holder.
        recyclerView.post(() -> selectPage(position));
    }

    @Override
    public void showTemplate(VidTemplate vidTemplate) {
        // Falls back to getTitle when the template's own title is empty, and the cover falls back
        // from the icon to the preview URL the same way.
        String title = TextUtils.isEmpty(vidTemplate.getTitleFromTemplate()) ? vidTemplate.getTitle() : vidTemplate.getTitleFromTemplate();
        titleView.setText(title);
        ImageLoader.load(coverView, TextUtils.isEmpty(vidTemplate.getIcon()) ? vidTemplate.getPreviewurl() : vidTemplate.getIcon());
    }

    @Override
    public void onVideoPrepare() {
        // Preparing shows the frame and the cover; the player view itself only appears later, in
        // onPlayerReady.
        playerLayout.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerReady() {
        playerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public VidSimplePlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public ImageView getCoverView() {
        return coverView;
    }

    @Override
    public FrameLayout getPlayerLayout() {
        return playerLayout;
    }

    @Override
    public void showSlideTip() {
        slideTipView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared before presenter.onPause, so the presenter already reads not showing while it
        // pauses.
        showing = false;
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            presenter.onWindowFocused(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter handles back before super finishes the page.
        presenter.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own destroy.
        presenter.onDestroy();
        super.onDestroy();
    }
}
