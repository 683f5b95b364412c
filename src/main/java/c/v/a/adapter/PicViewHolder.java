/*
 * Finds a picture row's image view once, when the row is created, so PicAdapter can set its
 * drawable on every bind.
 */
package c.v.a.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.pay.R;

public class PicViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public PicViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.img);

    }
}
