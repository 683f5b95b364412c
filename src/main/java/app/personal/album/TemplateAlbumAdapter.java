/*
 * Shows album videos in a RecyclerView grid, with each cell's overlay and badge driven by the
 * model's cloud and make-flag state. albumVideos is the single source for count, view type and
 * binding. setAlbumVideos replaces it wholesale and updateVideo patches one entry, and both
 * refresh the whole list. groupByMonth can rebuild that list with a header model ahead of each
 * month's videos. Taps on the thumbnail or the delete icon go to the AlbumItemListener with the
 * bound position and model.
 */
package app.personal.album;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.log.Logger;
import app.main.module.personal.R;
import app.utils.DensityUtils;
import app.system.util.ScreenUtils;

import app.core.base.context.AppContext;

import com.dordeno.dorritro.model.TemplateAlbumVideoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TemplateAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * Gives the month key used for grouping; Locale.US keeps the digits the same whatever the
     * device locale.
     */
    private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MM.yyyy", Locale.US);

    private final Context context;
    private final List<TemplateAlbumVideoModel> albumVideos = new ArrayList<>();

    private AlbumItemListener albumClickListener;

    public TemplateAlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Groups videos by the month of getMakeTime. Months keep first-seen order through
     * LinkedHashMap, and videos keep input order within each month. Entries with a make time of
     * zero or less are left out. With inputs from months A, B, A, the result is header A, first,
     * third, header B, second. Each header is a new model typed TYPE_HEADER that carries the month
     * key as its title.
     */
    private void groupByMonth(List<TemplateAlbumVideoModel> videos) {
        Map<String, LinkedList<TemplateAlbumVideoModel>> map = new LinkedHashMap<>();
        Date date;
        String key;
        for (TemplateAlbumVideoModel video : videos) {
            date = new Date(video.getMakeTime());
            key = MONTH_FORMAT.format(date);
            if (video.getMakeTime() > 0) {
                if (map.get(key) == null) {
                    map.put(key, new LinkedList<TemplateAlbumVideoModel>());
                }
                map.get(key).addLast(video);
            }
        }
        List<TemplateAlbumVideoModel> newVideos = new ArrayList<>();
        TemplateAlbumVideoModel header;
        for (String title : map.keySet()) {
            header = new TemplateAlbumVideoModel();
            header.setType(TYPE_HEADER);
            header.setTimeTitle(title);
            newVideos.add(header);
            newVideos.addAll(map.get(title));
        }
        // The backing list is cleared only after grouping finishes, so the input may be this same
        // list.
        albumVideos.clear();
        albumVideos.addAll(newVideos);
    }

    /**
     * Returns the live backing list, so changes made through it skip adapter notifications.
     */
    public List<TemplateAlbumVideoModel> getAlbumVideos() {
        return albumVideos;
    }

    @Override
    public int getItemCount() {
        return albumVideos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model; onCreateViewHolder ignores it and always inflates
        // the same album item layout.
        return albumVideos.get(position).getType();
    }

    public void updateVideo(TemplateAlbumVideoModel tempVideo) {
        // Matching relies on the model's equals, and an unknown video is ignored without a
        // refresh.
        int i = albumVideos.indexOf(tempVideo);
        if (i < 0) {
            return;
        }
        // Only the file id is copied from the argument, and the stored entry is moved to the
        // downloading state.
        albumVideos.get(i).setFileId(tempVideo.getFileId());
        albumVideos.get(i).setMakeFlag(TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_DOWNLOADING);
        notifyDataSetChanged();
    }

    public void setAlbumClickListener(AlbumItemListener listener) {
        this.albumClickListener = listener;
    }

    public void setAlbumVideos(List<TemplateAlbumVideoModel> videos) {
        // The adapter keeps its own list holding the caller's elements, so later adds or removals
        // on the caller's list do not reach it.
        albumVideos.clear();
        albumVideos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TemplateAlbumVideoModel video = albumVideos.get(position);
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        ImageLoader.loadRounded(albumViewHolder.thumbView, video.getThumbPath(), DensityUtils.dp(8.0F));
        albumViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            // position is captured at bind time, so a tap reports the index the item had when it
            // was last bound.
            @Override
            public void onClick(View v) {
                if (albumClickListener != null) {
                    albumClickListener.onItemClick(position, video);
                }
            }
        });
        albumViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumClickListener != null) {
                    albumClickListener.onDeleteClick(position, video);
                }
            }
        });
        Logger.debug("makeFlag", "flag = " + video.getMakeFlag());
        // Holders are recycled, so the overlay and delete icon are reset to their default state
        // before the cloud checks.
        albumViewHolder.deleteView.setVisibility(View.VISIBLE);
        albumViewHolder.wrapperLayout.setVisibility(View.GONE);
        albumViewHolder.exportingText.setVisibility(View.GONE);
        if (video.isCloudText() || video.isCloud()) {
            // A cloud video that is still exporting with neither video path filled shows the
            // Exporting overlay and hides delete. Once a path exists it falls through and keeps
            // the defaults.
            if (video.getMakeFlag() == TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_EXPORTING && TextUtils.isEmpty(video.getVideoPath()) && TextUtils.isEmpty(video.getVideoNoWaterMarkPath())) {
                albumViewHolder.deleteView.setVisibility(View.GONE);
                albumViewHolder.wrapperLayout.setVisibility(View.VISIBLE);
                albumViewHolder.exportingText.setVisibility(View.VISIBLE);
                albumViewHolder.exportingText.setText("Exporting...");
            } else if (video.getMakeFlag() == TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_SUCCESS || video.getMakeFlag() == TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_FAIL || video.getMakeFlag() == TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_DOWNLOAD_FAIL) {
                albumViewHolder.deleteView.setVisibility(View.VISIBLE);
                albumViewHolder.wrapperLayout.setVisibility(View.GONE);
                albumViewHolder.exportingText.setVisibility(View.GONE);
            } else if (video.getMakeFlag() == TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_DOWNLOADING) {
                albumViewHolder.deleteView.setVisibility(View.GONE);
                albumViewHolder.wrapperLayout.setVisibility(View.VISIBLE);
                albumViewHolder.exportingText.setVisibility(View.VISIBLE);
                albumViewHolder.exportingText.setText("Downloading");
            }
        }
        // The badge depends only on the make flag, so non-cloud videos with a success or fail flag
        // show it too.
        if (video.getMakeFlag() == TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_SUCCESS) {
            albumViewHolder.exportStateContainer.setVisibility(View.VISIBLE);
            albumViewHolder.exportText.setText("Exported");
            albumViewHolder.exportText.setTextColor(Color.parseColor("#00b272"));
            albumViewHolder.exportIcon.setImageResource(R.drawable.lorlavia_album_export_success);
        } else if (video.getMakeFlag() == TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_FAIL) {
            albumViewHolder.exportStateContainer.setVisibility(View.VISIBLE);
            albumViewHolder.exportText.setText("Failed");
            albumViewHolder.exportText.setTextColor(Color.parseColor("#eb5757"));
            albumViewHolder.exportIcon.setImageResource(R.drawable.lorlavia_album_export_fail);
        } else {
            albumViewHolder.exportStateContainer.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row, header rows included, uses this layout and AlbumViewHolder, which the bind
        // step casts to.
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_personal_album_video_item, parent, false));
    }

    public interface AlbumItemListener {
        void onItemClick(int position, TemplateAlbumVideoModel video);

        void onDeleteClick(int position, TemplateAlbumVideoModel video);
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        /**
         * Computed once when the class loads, from the screen width plus 34 dp split three ways,
         * so a later change in screen width is not reflected.
         */
        public static final int itemWidth = (ScreenUtils.getScreenWidth(AppContext.getContext()) + DensityUtils.dp(34.0F)) / 3;

        public ImageView thumbView, deleteView;
        public FrameLayout wrapperLayout;
        public TextView exportingText;
        public LinearLayout exportStateContainer;
        public TextView exportText;
        public ImageView exportIcon;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_album_video_thumb);
            deleteView = itemView.findViewById(R.id.iv_album_delete);
            wrapperLayout = itemView.findViewById(R.id.fl_wrapper);
            exportingText = itemView.findViewById(R.id.tv_exporting_text);
            exportStateContainer = itemView.findViewById(R.id.ll_export_state_container);
            exportText = itemView.findViewById(R.id.tv_export_text);
            exportIcon = itemView.findViewById(R.id.iv_export_icon);
            // Sets a portrait 9:16 thumbnail: if itemWidth is 394 px, the height is (int)(394 /
            // 0.5625) = 700 px.
            thumbView.getLayoutParams().height = (int) (itemWidth / 0.5625);
        }

    }

}
