/*
 * Supplies banner pages: createView inflates the item layout and keeps its image view, and bind
 * loads the item's url into that view with Glide.
 */
package dorritro.home.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.client.module.home.R;
import com.bumptech.glide.Glide;
import app.banner.BannerItemProvider;

public class BannerViewHolder implements BannerItemProvider<BannerItem> {
    private ImageView image;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_banner_item, null);
        image = view.findViewById(R.id.img);
        return view;
    }

    @Override
    public void bind(Context context, final int position, BannerItem item) {
        // A null item loads nothing and leaves whatever image was shown before.
        if (item != null) {
            Glide.with(context).load(item.url).into(image);
        }
    }

}
