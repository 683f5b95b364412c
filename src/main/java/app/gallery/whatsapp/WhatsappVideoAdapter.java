/*
 * Grid adapter that shows video thumbnails with their durations, masks clips shorter than 10*1000,
 * and toggles each video in the shared SelectedMediaStore. The selection state lives only in that
 * store: bindSelectedItem reads it to show the checked or unchecked overlay, and canSelect flips
 * it while animating the overlays. Tapping a cell converts the whole list into VideoEntity
 * objects, publishes them to the multi-video data center under "keepStatus" and sends an analytics
 * event.
 */
package app.gallery.whatsapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.utils.EditorContext;
import app.apkinfo.Analytics;
import audio.bgm.FrameExtractor;
import app.core.base.context.AppContext;
import c.w.j.b.adapter.BaseMediaAdapter;
import filepicker.R;
import filepicker.photo.PhotoGridAdapter;
import filepicker.utils.ContextUtils;

import com.dordeno.dorritro.multivideos.datacenter.MultiDataCenterService;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.library.gallery.bean.Media;
import com.selterel.garvotia.module.service.multivideo.VideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhatsappVideoAdapter extends BaseMediaAdapter<PhotoGridAdapter.PhotoViewHolder, Media> {

    public WhatsappVideoAdapter(Context context) {
        super(context, "KEY_DEFAULT");
    }

    @Override
    public void bindItem(PhotoGridAdapter.PhotoViewHolder holder, int position, Media media, int index) {
        // Passes index >= 0 on as isSelect, but bindSelectedItem does not read that flag and asks
        // SelectedMediaStore instead.
        bindSelectedItem(holder, position, media, index >= 0);
    }

    @Override
    public View getItemView(PhotoGridAdapter.PhotoViewHolder holder) {
        return holder.selectView;
    }

    @Override
    public void bindSelectedItem(final PhotoGridAdapter.PhotoViewHolder holder, final int position, final Media media, boolean isSelect) {
        String path = media.getPath();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no list or an empty list there is nothing to publish, so the tap does
                // nothing.
                if(getDataList() == null || getDataList().isEmpty())
                    return;


                Bundle bundle = new Bundle();
                List<VideoEntity> data = new ArrayList<>();
                // Every item in the list is converted, not only the tapped one; the path fills
                // both the file URL and the share URL.
                for (Media m : getDataList()) {
                    VideoEntity entity = new VideoEntity();
                    entity.setThumbUrl(m.getThumbnailPath());
                    entity.setDuration((int) m.getDuration());
                    entity.setFileShareUrl(m.getPath());
                    entity.setFileUrl(m.getPath());
                    entity.setCreateTime(m.getModify());
                    entity.setWidth(m.getWidth());
                    entity.setHeight(m.getHeight());
                    data.add(entity);
                }
                ModuleServiceMgr.getService(MultiDataCenterService.class).setOriginData("keepStatus", data);
                // The cast applies to the height, so this is float division: 1920 high by 1080
                // wide gives about 1.78.
                bundle.putFloat("thumbImageScale", (float) media.getHeight()/media.getWidth());
                HashMap<String,String> analyseMap = new HashMap<>();
                analyseMap.put("from","menu");
                Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Whatsapp_Statusplay_Enter", analyseMap);
            }
        });
        holder.durationText.setVisibility(View.VISIBLE);
        holder.durationBackground.setVisibility(View.VISIBLE);
        // Durations below 10*1000 show the illegal mask, so 9999 is masked and 10000 is not; the
        // same flag is stored as a view tag under picker_item_illegal.
        holder.illegalMaskView.setVisibility(media.getDuration()<10*1000 ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(R.id.picker_item_illegal, media.getDuration()<10*1000);
        holder.durationText.setText(FrameExtractor.formatTimeText((int) media.getDuration()));
        // Loads only while the thumbnail view's context is still valid, center-cropped to a
        // getImageSize() square, with a half-resolution thumbnail shown first.
        if (ContextUtils.isValid(holder.thumbnailView.getContext())) {
            File file = new File(path);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(getImageSize(), getImageSize());
            Glide.with(context)
                    .load(file)
                    .apply(options)
                    .thumbnail(0.5F)
                    .into(holder.thumbnailView);
        }
        // Both overlays follow the store's membership, so a recycled holder always shows the state
        // of its current media.
        holder.selectedView.setVisibility(SelectedMediaStore.getInstance().containsMedia(media) ? View.VISIBLE : View.GONE);
        holder.unselectedView.setVisibility(SelectedMediaStore.getInstance().containsMedia(media) ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean canSelect(PhotoGridAdapter.PhotoViewHolder holder, int position, Media media, boolean isSelect) {
        if (SelectedMediaStore.getInstance().containsMedia(media)) {
            EditorContext.hide(holder.selectedView, true);
            EditorContext.show(holder.unselectedView, true);
            SelectedMediaStore.getInstance().removeMedia(media);
        } else {
            EditorContext.hide(holder.unselectedView, true);
            EditorContext.show(holder.selectedView, true);
            SelectedMediaStore.getInstance().addMedia(media);
        }
        return true;
    }

    @Override
    public boolean allowsMultiSelect() {
        return true;
    }

    @Override
    public PhotoGridAdapter.PhotoViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the view itself.
        View itemLayoutView = LayoutInflater.from(context)
                .inflate(R.layout.item_whatsapp_video_layout, parent, false);
        return new PhotoGridAdapter.PhotoViewHolder(itemLayoutView);
    }

}
