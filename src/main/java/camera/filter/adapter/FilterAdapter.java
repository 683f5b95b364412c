/*
 * Binds a list of VidTemplate filter entries into a RecyclerView row by row. Position 0 uses
 * NoneFilterViewHolder; every other position uses FilterViewHolder, which shows a title, a cover
 * image and download badges. Selection is a single template compared by reference, and both
 * setTemplates and setSelectedTemplate rebind the whole list. A tap only reports the row's
 * template to OnTemplateSelectListener; the caller then decides whether to call
 * setSelectedTemplate or notifyTemplateChanged.
 */
package camera.filter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.app.module.tool.camera.record.R;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.record2.view.FilterCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private OnTemplateSelectListener listener;
    /**
     * setTemplates replaces this reference rather than copying the list, and getTemplates returns
     * the same list. Outside edits show only after a notify call.
     */
    private List<VidTemplate> templates = new ArrayList<>();
    /**
     * Compared with == in both bind methods, so an equal but distinct instance is not shown as
     * selected.
     */
    private VidTemplate selectedTemplate;



    public FilterAdapter(Context mContext, OnTemplateSelectListener listener){
        this.context = mContext;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public List<VidTemplate> getTemplates() {
        return templates;
    }

    public int indexOf(VidTemplate template){
        // Relies on List.indexOf and returns -1 when the template is absent.
        return templates.indexOf(template);
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    public void setTemplates(List<VidTemplate> templateInfoData) {
        this.templates = templateInfoData;
        // Reapplies the current selection so the notifyDataSetChanged inside setSelectedTemplate
        // redraws the new list.
        setSelectedTemplate(selectedTemplate);
    }

    public void setSelectedTemplate(VidTemplate selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
        notifyDataSetChanged();
    }


    public void notifyTemplateChanged(VidTemplate template) {
        for (int i = 0; i < templates.size(); i++) {
            // Matches by reference; if the same instance appears at several positions, each of
            // them is rebound.
            if (template == templates.get(i)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder built the holder from this same view type.
        if (getItemViewType(position) == 0) {
            ((NoneFilterViewHolder) holder).bind(position);
        } else {
            ((FilterViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NoneFilterViewHolder(LayoutInflater.from(context).inflate(R.layout.vid_camera_filter_none, parent, false));
        } else {
            return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.vid_camera_filter, parent, false));
        }
    }

    // The first item is the "no filter" entry.
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView title;
        public FilterCircleImageView cover;
        public ImageView downloadFlag;
        public ImageView selectedFlag;
        public ImageView downloadingFlag;
        public Animation downloadAnimation;
        public VidTemplate template;

        public FilterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            cover = (FilterCircleImageView) itemView.findViewById(R.id.iv_cover);
            downloadFlag = (ImageView) itemView.findViewById(R.id.iv_download_flag);
            selectedFlag = (ImageView) itemView.findViewById(R.id.iv_select);
            downloadingFlag = (ImageView) itemView.findViewById(R.id.iv_downloading);
            // Reports the template saved by the last bind. If the entry at that position was null,
            // a tap reports null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTemplateSelected(template);
                    }
                }
            });
            // Each holder has its own animation. It starts on downloading rows and is cancelled in
            // the other branches, so a recycled holder stops spinning.
            downloadAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.downloading);
        }

        public void bind(int position) {
            this.position = position;
            this.template = templates.get(position);
            // A null entry ends binding right after it is stored, so the views keep whatever a
            // previous bind set on this recycled holder.
            if (template == null) {
                return;
            }

            // Inner templates show no download badges. Their thumbnail is requested at the cover's
            // current size, which is 0 by 0 until the view has been laid out.
            if (template.getSource() == VidTemplate.Source.Inner) {
                title.setText(template.getTitle());
                downloadFlag.setVisibility(View.INVISIBLE);
                downloadingFlag.setVisibility(View.INVISIBLE);
                downloadAnimation.cancel();
                if (template.isHasThumbnailInXyt()) {
                    Bitmap tb = ModuleServiceMgr.getService(ITemplateService2.class).getTemplateThumbnail(template, cover.getWidth(), cover.getHeight());
                    if (tb != null) {
                        cover.setImageBitmap(tb);
                    }
                }

            } else {
                title.setText(template.getTitle());
                // None shows the download badge and Downloaded hides both badges. Ing shows the
                // spinning downloading flag. Any other state leaves the badges as a previous bind
                // set them.
                switch (template.getDownloadState()) {
                    case None: {
                        downloadFlag.setImageResource(R.drawable.vid_sticker_item_flag_download);
                        downloadFlag.setVisibility(View.VISIBLE);
                        downloadingFlag.setVisibility(View.INVISIBLE);
                        downloadAnimation.cancel();
                        break;
                    }

                    case Downloaded: {
                        downloadFlag.setVisibility(View.INVISIBLE);
                        downloadingFlag.setVisibility(View.INVISIBLE);
                        downloadAnimation.cancel();

                        break;
                    }

                    case Ing: {
                        downloadFlag.setVisibility(View.INVISIBLE);
                        downloadingFlag.setVisibility(View.INVISIBLE);
                        downloadingFlag.setVisibility(View.VISIBLE);
                        downloadingFlag.startAnimation(downloadAnimation);
                        break;
                    }
                }
            }
            // The icon loads for every non-null entry, including Inner ones, after any thumbnail
            // has been set.
            Glide.with(context).load(template.getIcon()).into(this.cover);

            if (position == 0) {
                cover.setImageResource(R.drawable.vid_filter_item_none);
            }

            // The selected row shows its flag and a fully opaque title; every other row has a
            // hidden flag and a title at 0.6 alpha.
            if (template == selectedTemplate) {
                selectedFlag.setVisibility(View.VISIBLE);
                title.setAlpha(1f);
            } else {
                selectedFlag.setVisibility(View.INVISIBLE);
                title.setAlpha(0.6f);
            }

            // The cover is masked when the row is selected or still downloading; for example, an
            // unselected Downloaded row has no mask.
            if (template == selectedTemplate || template.getDownloadState() == VidTemplate.DownloadState.Ing) {
                this.cover.setMask(true);
            } else {
                this.cover.setMask(false);
            }
        }
    }

    public class NoneFilterViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView title;
        public FilterCircleImageView cover;
        public ImageView selectedFlag;
        public VidTemplate template;

        public NoneFilterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            cover = (FilterCircleImageView) itemView.findViewById(R.id.iv_cover);
            selectedFlag = (ImageView) itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTemplateSelected(template);
                    }
                }
            });
        }

        public void bind(int position){
            this.position = position;
            // Unlike FilterViewHolder there is no null check, and the cover keeps its layout
            // image; only the title, selection flag and mask change.
            template = templates.get(position);
            title.setText(template.getTitle());

            if (template == selectedTemplate) {
                selectedFlag.setVisibility(View.VISIBLE);
                title.setAlpha(1f);
            } else {
                selectedFlag.setVisibility(View.INVISIBLE);
                title.setAlpha(0.6f);
            }

            if (template == selectedTemplate) {
                this.cover.setMask(true);
            } else {
                this.cover.setMask(false);
            }
        }

    }




    /**
     * Receives the template behind the tapped row; the adapter itself does not change the
     * selection on a tap.
     */
    public interface OnTemplateSelectListener {
        void onTemplateSelected(VidTemplate template);
    }


}
