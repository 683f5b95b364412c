/*
 * Shows a full-screen share popup whose channel buttons follow the remote ShareChannelConfig
 * order, with a fixed more button last. The constructor inflates the layout, wires the close
 * button and runs setupChannels. setupChannels creates a ShareChannelView for each known key,
 * inserts it into the container and keeps it in a field. onClick matches the tapped view against
 * those fields and forwards to the single ShareClickListener, if one is set; within this class
 * only the close button calls dismiss.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.main.feature.video.R;

import com.dordeno.dorritro.config.ShareChannelConfig;
import com.dordeno.dorritro.wiget.ShareChannelView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 分享弹出的菜单
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Each stays null unless its key appears in the config order; onClick relies on a null field
     * never matching.
     */
    private ShareChannelView whatsAppView;
    private ShareChannelView tikTokView;
    private ShareChannelView facebookView;
    private ShareChannelView heloView;
    private ShareChannelView instagramView;
    private ShareChannelView insFeedView;
    private ShareChannelView moreView;

    private final LinearLayout channelContainer;

    private ShareClickListener listener;

    /**
     * Field initializers run after super() and before the constructor body, so the config is
     * loaded by the time setupChannels reads it.
     */
    public ShareChannelConfig shareConfig = ShareChannelConfig.getRemoteValue();

    public SharePopupWindow(Context context) {
        // Inflated without a parent, so the width and height are set explicitly below.
        super(LayoutInflater.from(context).inflate(R.layout.module_video_template_share_pop_window, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        getContentView().findViewById(R.id.iv_close).setOnClickListener(this);

        // Must be assigned before setupChannels, which adds every button to this container.
        channelContainer = getContentView().findViewById(R.id.ll_share_btn_container);
        setupChannels();
    }

    // 倒序遍历并插入到最前面，保持配置里的顺序，"more" 固定在最后
    private void setupChannels() {
        // Copied so that appending more leaves the config's own list untouched. For example,
        // [facebook, whatsapp] becomes [facebook, whatsapp, more] and is visited as more,
        // whatsapp, facebook. Each is inserted at index 0, giving facebook, whatsapp, more ahead
        // of any children the layout already holds.
        List<String> orders = new CopyOnWriteArrayList<>(shareConfig.getLocalOrders());
        orders.add("more");
        for (int i = orders.size() - 1; i >= 0; i--) {
            String key = orders.get(i);
            // Unknown keys are skipped. A repeated key adds a second button but overwrites the
            // field, so only the button created last, which is the one listed earliest, triggers
            // its callback.
            switch (key) {
                case "whatsapp":
                    whatsAppView = new ShareChannelView(getContentView().getContext(), null);
                    // A null or empty remote icon URL falls back to the bundled drawable; the same
                    // rule applies to each channel below.
                    if (TextUtils.isEmpty(shareConfig.getWhatsAppIcon())) {
                        whatsAppView.setImageSrc(R.drawable.module_mast_post_whatsapp);
                    } else {
                        whatsAppView.setImageUrl(shareConfig.getWhatsAppIcon());
                    }

                    whatsAppView.setText(R.string.str_whatsapp);
                    channelContainer.addView(whatsAppView, 0);
                    whatsAppView.setOnClickListener(this);
                    break;
                case "tiktok":
                    tikTokView = new ShareChannelView(getContentView().getContext(), null);
                    if (TextUtils.isEmpty(shareConfig.getTikTokIcon())) {
                        tikTokView.setImageSrc(R.drawable.module_mast_post_tiktok);
                    } else {
                        tikTokView.setImageUrl(shareConfig.getTikTokIcon());
                    }
                    tikTokView.setText("Tiktok");
                    channelContainer.addView(tikTokView, 0);
                    tikTokView.setOnClickListener(this);
                    break;
                case "facebook":
                    facebookView = new ShareChannelView(getContentView().getContext(), null);
                    if (TextUtils.isEmpty(shareConfig.getFacebookIcon())) {
                        facebookView.setImageSrc(R.drawable.module_mast_post_facebook);
                    } else {
                        facebookView.setImageUrl(shareConfig.getFacebookIcon());
                    }
                    facebookView.setText(R.string.str_facebook);
                    channelContainer.addView(facebookView, 0);
                    facebookView.setOnClickListener(this);
                    break;
                case "helo":
                    heloView = new ShareChannelView(getContentView().getContext(), null);
                    if (TextUtils.isEmpty(shareConfig.getHeloIcon())) {
                        heloView.setImageSrc(R.drawable.module_mast_post_helo);
                    } else {
                        heloView.setImageUrl(shareConfig.getHeloIcon());
                    }
                    heloView.setText("Helo");
                    channelContainer.addView(heloView, 0);
                    heloView.setOnClickListener(this);
                    break;
                case "instagram":
                    instagramView = new ShareChannelView(getContentView().getContext(), null);
                    if (TextUtils.isEmpty(shareConfig.getInsIcon())) {
                        instagramView.setImageSrc(R.drawable.module_mast_post_ins);
                    } else {
                        instagramView.setImageUrl(shareConfig.getInsIcon());
                    }
                    instagramView.setText("Stories");
                    channelContainer.addView(instagramView, 0);
                    instagramView.setOnClickListener(this);
                    break;
                case "insFeed":
                    // Shares the Instagram icon and fallback drawable with the instagram entry;
                    // only the label differs.
                    insFeedView = new ShareChannelView(getContentView().getContext(), null);
                    if (TextUtils.isEmpty(shareConfig.getInsIcon())) {
                        insFeedView.setImageSrc(R.drawable.module_mast_post_ins);
                    } else {
                        insFeedView.setImageUrl(shareConfig.getInsIcon());
                    }
                    insFeedView.setText("Feed");
                    channelContainer.addView(insFeedView, 0);
                    insFeedView.setOnClickListener(this);
                    break;
                case "more":
                    // The more button always uses the bundled icon and has no remote override.
                    moreView = new ShareChannelView(getContentView().getContext(), null);
                    moreView.setImageSrc(R.drawable.module_mast_post_more);
                    moreView.setText(R.string.str_more);
                    channelContainer.addView(moreView, 0);
                    moreView.setOnClickListener(this);
                    break;
                default:
                    break;
            }
        }
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        listener = shareClickListener;
    }

    @Override
    public void onClick(View v) {
        // The close button is matched by id, and channel buttons by equals against the stored
        // fields.
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (v.equals(whatsAppView)) {
            // Without a listener, channel taps do nothing, and no branch dismisses the popup after
            // a share.
            if (listener != null)
                listener.onWhatsAppShare();
        } else if (v.equals(tikTokView)) {
            if (listener != null)
                listener.onTikTokShare();
        } else if (v.equals(facebookView)) {
            if (listener != null)
                listener.onFaceBookShare();
        } else if (v.equals(heloView)) {
            if (listener != null)
                listener.onHeloShare();
        } else if (v.equals(instagramView)) {
            if (listener != null)
                listener.onInsShare();
        } else if (v.equals(insFeedView)) {
            if (listener != null)
                listener.onInsFeedShare();
        } else if (v.equals(moreView)) {
            if (listener != null)
                listener.onMoreShare();
        }
    }


    /**
     * One callback per channel; instagram maps to onInsShare and insFeed maps to onInsFeedShare.
     */
    public interface ShareClickListener {

        void onWhatsAppShare();

        void onFaceBookShare();

        void onTikTokShare();

        void onHeloShare();

        void onInsShare();

        void onInsFeedShare();

        void onMoreShare();
    }

}
