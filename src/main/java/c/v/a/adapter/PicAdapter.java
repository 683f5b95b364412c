/*
 * Feeds a RecyclerView a looping strip of five subscription pictures. Each row is inflated once
 * into a PicViewHolder and later bound to the picture at its position modulo five.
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

public class PicAdapter extends RecyclerView.Adapter<PicViewHolder> {

    private final Context context;
    private final List<Integer> picIds = new ArrayList<>();

    public PicAdapter(Context context) {
        this.context = context;

        picIds.add(R.drawable.lorlavia_subscription_a_pic1);
        picIds.add(R.drawable.lorlavia_subscription_a_pic2);
        picIds.add(R.drawable.lorlavia_subscription_a_pic3);
        picIds.add(R.drawable.lorlavia_subscription_a_pic4);
        picIds.add(R.drawable.lorlavia_subscription_a_pic5);
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position) {
        // Position 7 gives index 2, the third picture, so the five images repeat in order.
        Integer resId = picIds.get(position % picIds.size());

        holder.image.setImageResource(resId);
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.library_pay_cardview, parent, false);

        return new PicViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A fixed count of 100 rows shows each picture twenty times.
        return 100;
    }

}
