/*
 * Finds a feature row's image and text views once, when the row is created, so FeatureAdapter can
 * set them on every bind.
 */
package c.v.a.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.pay.R;

public class FeatureViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView text;

    public FeatureViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.img);
        text = itemView.findViewById(R.id.text);

    }
}
