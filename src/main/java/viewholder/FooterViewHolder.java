/*
 * Holder for a footer row that looks up its layout and tip text once, then shows or hides the
 * layout on request.
 */
package viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.client.modules.home.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout footLayout;
    public TextView commentTip;

    public FooterViewHolder(View itemView) {
        super(itemView);
        // The layout must have these ids with these types, or the casts fail here and
        // setFootVisible throws later.
        footLayout = (LinearLayout) itemView.findViewById(R.id.foot_layout);
        commentTip = (TextView) itemView.findViewById(R.id.comment_tip);
    }

    public void setFootVisible(boolean isShow) {
        // GONE also removes the layout's space, not just its drawing.
        footLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
