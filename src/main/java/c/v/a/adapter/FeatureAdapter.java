/*
 * Feeds a RecyclerView a looping list of subscription feature rows. The constructor fills two
 * parallel lists of icon and string resources, and onCreateViewHolder inflates a row and wraps it
 * in a FeatureViewHolder. onBindViewHolder takes the position modulo the list size to pick the
 * pair for that row.
 */
package c.v.a.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.module.pay.R;

import java.util.ArrayList;
import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureViewHolder> {

    private final Context context;
    private final List<Integer> iconIds = new ArrayList<>();
    private final List<Integer> textIds = new ArrayList<>();

    public FeatureAdapter(Context context) {
        this.context = context;

        // Entry i here pairs with entry i in textIds, so both lists must keep the same order and
        // the same four entries.
        iconIds.add(R.drawable.lorlavia_subscription_f_unlock);
        iconIds.add(R.drawable.lorlavia_subscription_f_download);
        iconIds.add(R.drawable.lorlavia_subscription_f_no_ads);
        iconIds.add(R.drawable.lorlavia_subscription_f_no_watermark);

        textIds.add(R.string.str_unlock_all_pro_templates);
        textIds.add(R.string.str_unlimited_video_downloads);
        textIds.add(R.string.str_no_ads);
        textIds.add(R.string.str_no_watermark);

    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        // Position 6 maps to index 2, the third icon and text, so the rows repeat every four.
        Integer iconId = iconIds.get(position % iconIds.size());
        Integer textId = textIds.get(position % textIds.size());

        holder.icon.setImageResource(iconId);
        holder.text.setText(textId);
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.library_pay_cardview_f, parent, false);

        return new FeatureViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A fixed count of 80 shows the four features twenty times each.
        return 80;
    }
}
