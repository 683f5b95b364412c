/*
 * Supplies banner item views for a BannerItemProvider carousel: createView inflates the item
 * layout and keeps its image view in a field, and bind loads the config's image into that view.
 * bind always writes to the image view from the most recent createView call, so createView must
 * run first.
 */
package app.banner2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.banner.BannerItemProvider;
import app.image.ImageLoader;

import com.dordeno.dorritro.model.ModelConfig;

import java.util.List;

import music.tool.app.MusicResources;

public class BannerViewFactory implements BannerItemProvider<ModelConfig> {
    private List<ModelConfig> configs;
    private ImageView imageView;

    public BannerViewFactory(List<ModelConfig> configs) {
        this.configs = configs;
    }

    @Override
    public View createView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(MusicResources.MusicLayoutIds.fragment_banner_item, null);
        imageView = view.findViewById(MusicResources.MusicIdRes.image);
        return view;
    }

    @Override
    public void bind(Context context, final int position, ModelConfig data) {
        ImageLoader.loadSimple(imageView, data.getImage());
    }
}
