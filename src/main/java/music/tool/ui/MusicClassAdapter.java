/*
 * Shows music categories as a strip of rows, each with a name and an icon loaded from its cover
 * URL or, when that is empty, a built-in favorite image. A single index, selectedPosition, decides
 * which row is drawn highlighted. Taps do not move the highlight; they pass the row's item and
 * index to the listener, so the highlight changes only when setSelectedPosition is called, as the
 * category panel does when its pager turns.
 */
package music.tool.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import base.image.loader.ImageLoader;

import music.tool.app.R;

import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;

import java.util.ArrayList;
import java.util.List;

public class MusicClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private static final int TYPE_ITEM = 1;
    /**
     * Index of the highlighted row; if it is past the end of a shorter list, no row matches and
     * none is highlighted.
     */
    private int selectedPosition = 0;
    private List<MusicClassBean.ClassListBean.ClassBean> classes = new ArrayList<>();

    public interface OnClassSelectedListener {
        void onClassSelected(MusicClassBean.ClassListBean.ClassBean classBean, int position);
    }

    private OnClassSelectedListener listener;

    public MusicClassAdapter(Context mContext, OnClassSelectedListener listener) {
        this.context = mContext;
        this.listener = listener;
    }


    public class ClassViewHolder extends RecyclerView.ViewHolder {
        public ImageView classIcon;
        public TextView className;

        public ClassViewHolder(View itemView) {
            super(itemView);
            classIcon = (ImageView) itemView.findViewById(R.id.classIcon);
            className = (TextView) itemView.findViewById(R.id.className);
        }

        private void onItemClicked(MusicClassBean.ClassListBean.ClassBean classBean, int position, View view) {
            if (listener != null) {
                listener.onClassSelected(classBean, position);
            }
        }

        /**
         * The selected row gets white text on the tab background drawable; others get gray text
         * and no background, which also resets recycled rows.
         */
        private void updateSelection(MusicClassBean.ClassListBean.ClassBean classBean, int position) {
            if (position == selectedPosition) {
                className.setTextColor(Color.WHITE);
                itemView.setBackgroundResource(R.drawable.music_tab_tg_bg);
            } else {
                className.setTextColor(Color.parseColor("#a6a6a6"));
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }

        }

        public void bind(final int position) {
            final MusicClassBean.ClassListBean.ClassBean classBean = classes.get(position);
            // Null entries are skipped, so their rows get no text, icon or tap handler from this
            // call.
            if (classBean == null) return;
            className.setText(classBean.getClassName());
            if (!TextUtils.isEmpty(classBean.getCoverUrl())) {
                ImageLoader.with(context)
                        .loadUrl(classBean.getCoverUrl()).into(classIcon);
            } else {
                ImageLoader.with(context)
                        .loadResource(R.drawable.mast_template_favorite).into(classIcon);
            }
            // The index passed on tap is the one captured at bind time.
            itemView.setOnClickListener((v) -> onItemClicked(classBean, position, v));
            updateSelection(classBean, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return classes == null ? 0 : classes.size();
    }

    public List<MusicClassBean.ClassListBean.ClassBean> getClassList() {
        return classes;
    }

    public void setClasses(List<MusicClassBean.ClassListBean.ClassBean> classes) {
        this.classes = classes;
        // Example: a one-entry list highlights 0; a three-entry list with selectedPosition 0 or 1
        // highlights 1; if selectedPosition was 5, it stays 5.
        if (classes != null) {
            if (classes.size() == 1) {
                selectedPosition = 0;
            } else if (classes.size() > 1 && classes.size() > selectedPosition) {
                selectedPosition = 1;
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored; both the old and the new row are redrawn so only one
        // stays highlighted.
        if (position >= 0 && position <= classes.size() - 1) {
            int pos = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(pos);
            notifyItemChanged(selectedPosition);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ClassViewHolder) {
            final ClassViewHolder mediaItemViewHolder = (ClassViewHolder) holder;
            mediaItemViewHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View root = LayoutInflater.from(context).inflate(R.layout.music_class_item, parent, false);
            viewHolder = new ClassViewHolder(root);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one item type, so onCreateViewHolder always inflates the category
        // layout.
        return TYPE_ITEM;
    }
}
