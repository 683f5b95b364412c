/*
 * Binds gallery Media into PhotoGridAdapter view holders, with separate paths for images and
 * videos. Images show a checkbox whose background reflects whether the path is in the
 * PickerManager's selected paths, and their picture is loaded with Glide. Videos hide the
 * checkbox, show their formatted duration, and are shaded and tagged illegal when shorter than
 * 10000. canSelect handles video taps itself: it adds a video only when nothing is selected and
 * removes one that is already selected. Image taps go to the base default.
 */
package c.w.j.b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import audio.bgm.FrameExtractor;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.selterel.library.gallery.bean.Media;

import java.io.File;

import lib.filepicker.R;
import filepicker.photo.PhotoGridAdapter;
import lib.filepicker.utils.PermissionUtils;

public class MediaGridAdapter extends BaseMediaAdapter<PhotoGridAdapter.PhotoViewHolder, Media> {

    /**
     * A separate copy of the context used for Glide, inflation and toasts. release() in the base
     * class does not clear it.
     */
    private Context context2;

    public MediaGridAdapter(Context context, String pickerManagerKey) {
        super(context, pickerManagerKey);
        this.context2 = context;
    }


    private void bindImage(PhotoGridAdapter.PhotoViewHolder holder, Media media, int orderIndex, String imgPath) {
        // 显示图片相关的view，显示状态
        holder.transparentBg.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
        holder.shadowView.setVisibility(View.GONE);
        holder.checkboxView.setVisibility(View.VISIBLE);

        // 判断当前图片是否允许选择
        holder.itemView.setTag(R.id.picker_item_illegal, false);

        // 显示图片
        if (orderIndex == -1 && PermissionUtils.hasStoragePermission(holder.photoView.getContext())) {
            Object imageTag = holder.photoView.getTag(R.id.tag_image_path_record);
            // The recorded path tag skips reloading when a reused holder already shows this image.
            if (!imgPath.equals(imageTag)) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .override(getImageSize(), getImageSize());
                // thumbnail(0.5f) makes Glide show a half-resolution version first. override
                // decodes to a square of getImageSize() pixels.
                Glide.with(context2).load(new File(imgPath)).apply(options).thumbnail(0.5f).into(holder.photoView);
                holder.photoView.setTag(R.id.tag_image_path_record, imgPath);
            }
        }

        int showIndex = orderIndex;
        // For orderIndex 0 or -1 the position comes from the selection list. A path at index 0
        // becomes 1 after the increment and gets the selected background; an absent path gives -1,
        // becomes 0 and gets the unselected one.
        if(showIndex <= 0){
            showIndex = getPickerManager().getSelectedPaths().indexOf(media.getPath());
        }

        showIndex++;
        if (showIndex > 0) {
            holder.checkboxText.setBackgroundResource(R.drawable.dorritro_picker_galary_checkbox_bg);
        } else {
            holder.checkboxText.setBackgroundResource(R.drawable.dorritro_picker_galary_checkbox_bg_n);
        }
    }

    private void bindVideo(PhotoGridAdapter.PhotoViewHolder holder, Media media, String videoPath) {
        // 显示视频相关的view，显示状态
        holder.timeView.setVisibility(View.VISIBLE);
        holder.transparentBg.setVisibility(View.VISIBLE);
        holder.checkboxView.setVisibility(View.GONE);

        // For example, a duration of 8000 shows the shadow and sets the illegal tag to true, while
        // 12000 does neither.
        holder.shadowView.setVisibility((media.getDuration() < 10000L) ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(R.id.picker_item_illegal, media.getDuration() < 10000L);
        holder.timeView.setText(FrameExtractor.formatTimeText((int) (media.getDuration())));

        // 显示视频缩略图
        if (PermissionUtils.hasStoragePermission(holder.photoView.getContext())) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(getImageSize(), getImageSize());
            Glide.with(context2).load(new File(videoPath)).apply(options).thumbnail(0.5f).into(holder.photoView);
        }
    }

    private void bindMedia(PhotoGridAdapter.PhotoViewHolder holder, Media media, int orderIndex) {
        String mediaPath = media.getPath();
        if (media.isImage()) {
            bindImage(holder, media, orderIndex, mediaPath);
        } else {
            bindVideo(holder, media, mediaPath);
        }
    }

    @Override
    public void bindItem(PhotoGridAdapter.PhotoViewHolder holder, int position, Media media, int orderIndex) {
        bindMedia(holder, media, orderIndex);
    }

    @Override
    public void bindSelectedItem(final PhotoGridAdapter.PhotoViewHolder holder, int position, Media media, final boolean isSeclected) {
        bindMedia(holder, media, -1);
    }

    @Override
    public boolean canSelect(PhotoGridAdapter.PhotoViewHolder holder, int position, Media media, boolean isSeclected) {
        if (!media.isImage()) {
            // With an empty selection, a video shorter than 9500 only shows a toast. Otherwise it
            // is added with code 1.
            if (getPickerManager().getSelectedPaths().size() == 0) {
                if (media.getDuration() < 9500) {
                    ToastUtils.showToastWithDuration(context2, R.string.str_video_must_be_more_than_ten, Toast.LENGTH_SHORT);
                    return true;
                } else {
                    getPickerManager().addPath(media.getPath(), 1);
                }
            } else if (getPickerManager().getSelectedPaths().contains(media.getPath())) {
                getPickerManager().removePath(media.getPath(), 1);

            } else {
                ToastUtils.showToastWithDuration(context2, R.string.str_cannot_choose_together, Toast.LENGTH_SHORT);
            }
            return true;
        }
        // Images fall through to the base default, which returns false.
        return super.canSelect(holder, position, media, isSeclected);
    }

    @Override
    public PhotoGridAdapter.PhotoViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context2)
                .inflate(R.layout.item_photo_layout, parent, false);
        return new PhotoGridAdapter.PhotoViewHolder(itemView);
    }
}
