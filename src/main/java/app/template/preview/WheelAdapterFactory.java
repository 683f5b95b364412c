/*
 * Turns a list of VidTemplate items into fixed-size cards for a RecyclerView, and shows chosen
 * positions as native ads instead of templates. The constructor derives one card size from the
 * screen, and every created row uses it. getItemViewType picks ad, square, portrait, landscape or
 * default for each position, and onCreateViewHolder inflates the matching layout at that size.
 * onBindViewHolder then either loads an ad asynchronously or loads thumbnail and preview images.
 * Ad rows occupy template indexes, and recycled media rows have their thumbnail load cleared.
 */
package app.template.preview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.context.AppContext;
import app.ad.NativeAdLoader;
import app.apkinfo.Analytics;
import app.system.util.ScreenUtils;
import app.image.ImageLoader;
import app.editor.config.ModuleResource;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WheelAdapterFactory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public SimpleExoPlayer player;
    /**
     * -1 means no custom ad view type, so getItemViewType returns VIEW_TYPE_AD for ad positions.
     */
    private int adChannel = -1;
    /**
     * Ad unit key handed to NativeAdLoader when the loader is first created.
     */
    private String adKey = "";
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_AD_SECONDARY = 2;
    private static final int VIEW_TYPE_SQUARE = 3;
    private static final int VIEW_TYPE_LANDSCAPE = 4;
    private static final int VIEW_TYPE_PORTRAIT = 5;
    /**
     * Card size in pixels, computed once in the constructor and applied to the root layout params
     * of every row.
     */
    private int itemWidth;
    private int itemHeight;

    private List<VidTemplate> templates;
    /**
     * Adapter positions that render an ad. They are matched with contains, so duplicates have no
     * extra effect and null means no ads.
     */
    private List<Integer> adPositions;

    /**
     * Delegates with adChannel -1 and an empty key, so ad rows use VIEW_TYPE_AD.
     */
    public WheelAdapterFactory(Context context, List<VidTemplate> templates, SimpleExoPlayer player, ArrayList<Integer> positions) {
        this(context, templates, player, positions, -1,"");
    }

    public WheelAdapterFactory(Context context, List<VidTemplate> templates, SimpleExoPlayer player, ArrayList<Integer> positions, int adChannel, String adKey) {
        this.context = context;
        this.templates = templates;
        this.player = player;
        this.adPositions = positions;
        this.adChannel = adChannel;
        this.adKey = adKey;
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        // Card height is a fraction of the screen height, and width follows the 248:440 card
        // shape, e.g. an itemHeight of 880 gives an itemWidth of 880 * 248 / 440 = 496.
        itemHeight = (int) (height * TemplateWheelActivity.cardWidthRatio);
        //item长宽比
        itemWidth = itemHeight * 248 / 440;
        //屏幕高宽比不小于2:1时按屏幕宽度计算
        if (height >= width * 2) {
            // On tall screens the card is sized from screen width instead, and height is
            // recomputed from the same 248:440 shape; a 1080 x 2400 screen takes this branch
            // because 2400 >= 2160.
            itemWidth = (int) (width * TemplateWheelActivity.cardMaxWidthRatio);
            itemHeight = itemWidth * 440 / 248;
        }
    }

    /**
     * Created lazily on the first ad bind and reused for every later ad row.
     */
    private NativeAdLoader nativeAdManager;

    private NativeAdLoader getNativeAdManager() {
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdLoader(context, adKey);
        }
        return nativeAdManager;
    }

    /**
     * Prefers the preview URL and falls back to the icon when the preview is null or empty.
     */
    private String getPreviewOrIconUrl(VidTemplate vidTemplate) {
        return TextUtils.isEmpty(vidTemplate.getPreviewurl()) ? vidTemplate.getIcon() : vidTemplate.getPreviewurl();
    }

    /**
     * Opposite priority: icon first, preview when the icon is null or empty. bindThumbnail uses
     * this for every thumbnail.
     */
    private String getIconOrPreviewUrl(VidTemplate vidTemplate) {
        return TextUtils.isEmpty(vidTemplate.getIcon()) ? vidTemplate.getPreviewurl() : vidTemplate.getIcon();
    }

    /**
     * Fills the ad card from a loaded NativeAd. An empty body is hidden with INVISIBLE so its
     * space stays, a missing icon with GONE, and a null call-to-action with INVISIBLE.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdViewHolder holder) {
        holder.titleView.setText(nativeAd.getHeadline());
        if (TextUtils.isEmpty(nativeAd.getBody())) {
            holder.bodyView.setVisibility(View.INVISIBLE);
        } else {
            holder.bodyView.setText(nativeAd.getBody());
            holder.bodyView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getIcon() == null) {
            holder.iconView.setVisibility(View.GONE);
        }else {
            holder.iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            holder.iconView.setVisibility(View.VISIBLE);
        }
        holder.adTagView.setVisibility(View.VISIBLE);
        // The whole bottom layout is registered as the click target, not only the call-to-action
        // text.
        holder.adView.setCallToActionView(holder.bottomLayout);
        if (nativeAd.getCallToAction() == null) {
            holder.callToActionView.setVisibility(View.INVISIBLE);
        } else {
            holder.callToActionView.setVisibility(View.VISIBLE);
            holder.callToActionView.setText(nativeAd.getCallToAction());
        }
        // The media view is attached and given its content before setNativeAd, which is called
        // last, after every asset view is set.
        holder.adView.setMediaView(holder.itemView.findViewById(ModuleResource.Id.mv_native_ad_media));
        holder.adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        holder.adView.setNativeAd(nativeAd);
        // Every bind of an ad row reports one exposure event, including rebinds of the same
        // position.
        reportAdExposure();
    }

    /**
     * 广告曝光上报
     */
    private void reportAdExposure() {
        // Sends the Ad_Exposure event with an empty parameter map.
        HashMap<String, String> param = new HashMap<>();
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Exposure", param);
    }

    /**
     * The thumbnail always loads icon-first. Cloud pictures and GIFs also get a preview overlay,
     * while other templates hide it so a reused holder shows no leftover preview.
     */
    private void bindThumbnail(MediaViewHolder holder, VidTemplate template) {
        if (template.isCloudPictureGif()) {
            ImageLoader.loadSimple(holder.thumbView, getIconOrPreviewUrl(template));
            bindPreview(holder, template);
        } else if (template.isCloudPicture()) {
            ImageLoader.loadSimple(holder.thumbView, getIconOrPreviewUrl(template));
            bindPreview(holder, template);
        } else {
            holder.previewView.setVisibility(View.GONE);
            ImageLoader.loadSimple(holder.thumbView, getIconOrPreviewUrl(template));
        }
    }

    private void bindPreview(MediaViewHolder holder, VidTemplate template) {
        // The preview overlay shows only for a non-empty URL that does not end with .mp4; such
        // video URLs are not loaded as images here.
        if (TextUtils.isEmpty(template.getPreviewurl())) {
            holder.previewView.setVisibility(View.GONE);
        } else {
            if (template.getPreviewurl().endsWith(".mp4")) {
                holder.previewView.setVisibility(View.GONE);
            } else {
                holder.previewView.setVisibility(View.VISIBLE);
                ImageLoader.loadSimple(holder.previewView, template.getPreviewurl());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, and ad positions are not added to the count, since they
        // reuse template indexes.
        if (templates == null) {
            return 0;
        }
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad positions win over any template shape. A non -1 adChannel is returned as the view
        // type itself, so its value decides which branch builds and binds the row.
        if (adPositions != null && adPositions.contains(position)) {
            return adChannel == -1 ? VIEW_TYPE_AD : adChannel;
        }
        // Equal nonzero width and height means square, e.g. 1080 x 1080.
        if (templates != null && position < templates.size()
                && templates.get(position).getWidth() == templates.get(position).getHeight()
                && templates.get(position).getWidth() != 0
                && templates.get(position).getHeight() != 0) {
            return VIEW_TYPE_SQUARE;
        }

        if (templates != null) {
            //视频实际的宽高比
            float videoRatio = templates.get(position).getHeight();
            float videoRatio2 = templates.get(position).getWidth();
            if (videoRatio2 > 0 && videoRatio > 0) {
                // Width over height between 0.72 and 0.75 is portrait: 720 x 1000 gives 0.72 and
                // 1080 x 1440 gives 0.75, while 1080 x 1920 gives 0.5625 and falls through.
                double ratio = videoRatio2 / videoRatio;
                if (ratio >= 0.72 && ratio <= 0.75) {
                    return VIEW_TYPE_PORTRAIT;
                }
            }
        }

        // Anything else wider than tall is landscape, e.g. 1920 x 1080. Everything left, such as
        // 1080 x 1920 or 0 x 0, is default.
        if (templates != null && position < templates.size() && templates.get(position).getWidth() > templates.get(position).getHeight()) {
            return VIEW_TYPE_LANDSCAPE;
        }
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Ad rows request a fresh ad on each bind, and the holder's fields are set only when the
        // loader's callback fires. Other types cast the holder to the class that
        // onCreateViewHolder made for the same type.
        if (getItemViewType(position) == VIEW_TYPE_AD || getItemViewType(position) == VIEW_TYPE_AD_SECONDARY) {
            getNativeAdManager().loadNativeAd(new NativeAdLoader.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@org.jetbrains.annotations.NotNull NativeAd ad) {
                    onNativeAdReady(WheelAdapterFactory.this, ad, (NativeAdViewHolder) holder);
                }
            });
        } else if (getItemViewType(position) == VIEW_TYPE_SQUARE) {
            VidTemplate template = templates.get(position);
            bindThumbnail((SquareViewHolder) holder, template);
        } else if (getItemViewType(position) == VIEW_TYPE_LANDSCAPE) {
            VidTemplate template = templates.get(position);
            bindThumbnail((LandscapeViewHolder) holder, template);
        } else if (getItemViewType(position) == VIEW_TYPE_PORTRAIT) {
            VidTemplate template = templates.get(position);
            bindThumbnail((PortraitViewHolder) holder, template);
        } else {
            VidTemplate template = templates.get(position);
            bindThumbnail((DefaultViewHolder) holder, template);
        }
    }

    /**
     * Binds the loaded ad into the holder through the given adapter; the load callback in
     * onBindViewHolder calls this.
     */
    public static void onNativeAdReady(WheelAdapterFactory adapter, NativeAd ad, NativeAdViewHolder holder) {
        adapter.bindNativeAd(ad, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row, whatever its type, gets the same itemWidth x itemHeight root size; only the
        // inner card differs per holder.
        if (viewType == VIEW_TYPE_AD || viewType == VIEW_TYPE_AD_SECONDARY) {
            View itemView = inflater.inflate(ModuleResource.Layout2.module_tool_editor_native_ad_layout, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            return new NativeAdViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_SQUARE) {
            // Square, landscape and portrait rows share the 1_1 layout, and their holders resize
            // its card_view. Default rows use the plain wheel item layout.
            View itemView = inflater.inflate(ModuleResource.Layout2.module_tool_editor_template_wheel_item_1_1, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            return new SquareViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LANDSCAPE) {
            View itemView = inflater.inflate(ModuleResource.Layout2.module_tool_editor_template_wheel_item_1_1, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            return new LandscapeViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_PORTRAIT) {
            View itemView = inflater.inflate(ModuleResource.Layout2.module_tool_editor_template_wheel_item_1_1, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            return new PortraitViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(ModuleResource.Layout2.module_tool_editor_template_wheel_item, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            return new DefaultViewHolder(itemView);
        }
    }

    /**
     * Looks up the ad card's views once per holder; only the media view is looked up again in
     * bindNativeAd.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdView adView;
        public TextView titleView;
        public TextView bodyView;
        public ImageView iconView;
        public View adTagView;
        public TextView callToActionView;
        public View bottomLayout;

        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(ModuleResource.Id.native_ad_container);
            titleView = itemView.findViewById(ModuleResource.Id.tv_app_name);
            bodyView = itemView.findViewById(ModuleResource.Id.tv_ad_desc);
            iconView = itemView.findViewById(ModuleResource.Id.ad_app_icon);
            adTagView = itemView.findViewById(ModuleResource.Id.viewAdTag);
            bottomLayout = itemView.findViewById(ModuleResource.Id.layoutBottom);
            callToActionView = itemView.findViewById(ModuleResource.Id.ad_call_to_action);
        }
    }

    public static class LandscapeViewHolder extends MediaViewHolder {
        private CardView cardView;

        public LandscapeViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(ModuleResource.Id.card_view);
            int width = ScreenUtils.getScreenWidth(itemView.getContext());
            int height = ScreenUtils.getScreenHeight(itemView.getContext());
            //item长宽比
            int cardWidth = (int) (height * TemplateWheelActivity.cardWidthRatio) * 248 / 440;

            //屏幕高宽比不小于2:1时按屏幕宽度计算
            if (height >= width * 2) {
                cardWidth = (int) (width * TemplateWheelActivity.cardMaxWidthRatio);
            }
            cardView.getLayoutParams().width = cardWidth;
            // Height is 9/16 of the width, e.g. a width of 496 gives 496 * 9 / 16 = 279. The width
            // repeats the adapter's itemWidth formula.
            cardView.getLayoutParams().height = cardWidth * 9 / 16;
        }
    }

    public static class PortraitViewHolder extends MediaViewHolder {
        private CardView cardView;

        public PortraitViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(ModuleResource.Id.card_view);
            int width = ScreenUtils.getScreenWidth(itemView.getContext());
            int height = ScreenUtils.getScreenHeight(itemView.getContext());
            //item长宽比
            int cardWidth = (int) (height * TemplateWheelActivity.cardWidthRatio) * 248 / 440;

            //屏幕高宽比不小于2:1时按屏幕宽度计算
            if (height >= width * 2) {
                cardWidth = (int) (width * TemplateWheelActivity.cardMaxWidthRatio);
            }
            cardView.getLayoutParams().width = cardWidth;
            // The portrait card is 4:3 tall, e.g. a width of 496 gives 496 * 4 / 3 = 661 after
            // integer division.
            cardView.getLayoutParams().height = cardWidth * 4 / 3;
        }
    }

    public static class SquareViewHolder extends MediaViewHolder {
        private CardView cardView;

        public SquareViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(ModuleResource.Id.card_view);
            int width = ScreenUtils.getScreenWidth(itemView.getContext());
            int height = ScreenUtils.getScreenHeight(itemView.getContext());
            //item长宽比
            int cardWidth = (int) (height * TemplateWheelActivity.cardWidthRatio) * 248 / 440;

            //屏幕高宽比不小于2:1时按屏幕宽度计算
            if (height >= width * 2) {
                cardWidth = (int) (width * TemplateWheelActivity.cardMaxWidthRatio);
            }
            cardView.getLayoutParams().width = cardWidth;
            // Square card: height equals the computed width.
            cardView.getLayoutParams().height = cardWidth;
        }
    }

    /**
     * Keeps the inflated layout's own inner sizes; only the root size is set, by
     * onCreateViewHolder.
     */
    public static class DefaultViewHolder extends MediaViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Common base for template rows, so bindThumbnail and onViewRecycled treat all four template
     * types alike.
     */
    public static abstract class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView previewView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(ModuleResource.Id.iv_thumb);
            previewView = itemView.findViewById(ModuleResource.Id.iv_preview);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only media rows have an image load to clear. Exceptions from clearing are ignored so
        // recycling still completes.
        if (holder instanceof MediaViewHolder) {
            try {
                ImageLoader.clear(((MediaViewHolder) holder).thumbView);
            } catch (Exception e) {

            }
        }
    }
}
