/*
 * Builds and fills banner pages that show an icon and a line of text. createView inflates the page
 * and keeps its image and text views in fields, and bind writes an IconTextItem into those views,
 * so bind must come after createView.
 */
package c.v.a.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.banner.BannerItemProvider;

import app.module.pay.R;

public class CardViewCreator implements BannerItemProvider<IconTextItem> {
    private ImageView icon;
    private TextView text;

    @Override
    public View createView(Context context) {
        // 返回page的布局
        View view = LayoutInflater.from(context).inflate(R.layout.library_pay_cardview_g, null);

        icon = view.findViewById(R.id.img);
        text = view.findViewById(R.id.text);

        return view;
    }

    @Override
    public void bind(Context context, final int position, IconTextItem item) {

        // A null item leaves the views showing whatever they held before.
        if (item != null) {
            icon.setImageResource(item.icon);
            text.setText(item.text);
        }
    }
}
