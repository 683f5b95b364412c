/*
 * Ties the home upload tip to the upload result event. The controller listens on the event bus
 * only while the tip is attached to a window; it takes the sticky result, removes it so it shows
 * once, and fills the tip. The last result is kept in a field that the button callbacks read
 * later, so Play and Retry act on the upload last shown.
 */
package app.upload;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.dordeno.dorritro.home.manager.ShareUtils;
import com.dordeno.dorritro.home.view.HomeUploadTip;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.upload.UploadResultEvent;
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean;
import com.selterel.garvotia.module.service.video.IModuleVideoService;

import core.show.app.home.data.api.MaterialApi;

import java.util.ArrayList;

import network.ConfigRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home's side of a video upload: while the home's upload tip is on screen it shows there the
 * result of each upload (success, or fail), and acts on the tip's buttons: Play plays the video
 * on the video page, WhatsApp shares its address, Retry uploads it again and Draft closes the tip
 * (the project stays as saved).
 */
public class UploadTipController implements HomeUploadTip.HomeTipListener, View.OnAttachStateChangeListener {

    private final FragmentActivity activity;
    private final HomeUploadTip tip;
    /**
     * Null until the first result arrives; the Play and Retry handlers read its params without a
     * check, so a result must have arrived first.
     */
    private UploadResultEvent result;

    public UploadTipController(FragmentActivity activity, HomeUploadTip tip) {
        this.activity = activity;
        this.tip = tip;
        tip.setOnHomeTipClickListener(this);
        // Register and unregister follow attach and detach. Because the result is posted sticky, a
        // result sent while the tip was off screen is delivered on the next register.
        tip.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        EventBusHelper.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUploadResult(UploadResultEvent event) {
        // Removed first, so the same result is not shown again after a later attach.
        EventBusHelper.getInstance().removeStickyEvent(event);
        result = event;
        // A response means the upload completed; VideoPublisher posts null after an error.
        if (event.response != null) {
            // The tip takes the response id as an int, so it is parsed from its string form here.
            tip.updateTip(HomeUploadTip.TYPE_SUCCESS, true, event.params.thumbPath, Integer.parseInt(event.response.getId()), event.response.getUrl());
        } else {
            tip.updateTip(HomeUploadTip.TYPE_FAIL, true, event.params.thumbPath, 0, "");
        }
    }

    @Override
    public void onPlay(int puid) {
        TemplateAlbumVideoModel video = new TemplateAlbumVideoModel();
        video.setVideoPath(result.params.videoPath);
        video.setThumbPath(result.params.thumbPath);
        ArrayList<TemplateAlbumVideoModel> videos = new ArrayList<>();
        videos.add(video);
        // Plays a single local video, the uploaded file from the stored params, through the video
        // module service.
        ModuleServiceMgr.getService(IModuleVideoService.class).startTemplateVideo(activity, new Intent().putParcelableArrayListExtra("videoList", videos));
    }

    @Override
    public void onMaterialLoaded(String exportUrl, MaterialInfoBean response) {
        // Shares the address the tip passes in, not one stored here.
        ShareUtils.shareToWhatsApp("", exportUrl, activity, null);
    }

    @Override
    public void onRetry() {
        tip.hidePopup();
        // Resubmits the same params, and the outcome returns as a new sticky event to
        // onUploadResult.
        VideoPublisher.publish(activity, result.params);
    }

    @Override
    public void onDraft() {
        tip.hidePopup();
    }

    @Override
    public MaterialApi.MaterialService getMaterialCallback() {
        // Supplies ConfigRepository.loadTemplateInfo as the material service the tip calls.
        return ConfigRepository::loadTemplateInfo;
    }
}
