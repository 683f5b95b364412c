/*
 * Declares the view side of template preview. It receives the template list with a shared
 * ExoPlayer, optionally with ad positions, an ad channel and an ad key. It exposes the player
 * view, cover and player layout, and takes calls for page changes, player readiness and the slide
 * tip.
 */
package app.template.preview;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.dordeno.videoplayer.player.VidSimplePlayerView;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.ArrayList;
import java.util.List;

public interface PreviewView {

    void setTemplates(List<VidTemplate> templates, SimpleExoPlayer player);

    void showTemplate(VidTemplate vidTemplate);

    void onVideoPrepare();

    boolean isShowing();

    void setCurrentItem(int position);

    VidSimplePlayerView getPlayerView();

    ImageView getCoverView();

    void onPlayerReady();

    void setTemplatesWithAds(List<VidTemplate> templates, SimpleExoPlayer player, ArrayList<Integer> adPositions, int adChannel, String adKey);

    FrameLayout getPlayerLayout();

    void showSlideTip();
}
