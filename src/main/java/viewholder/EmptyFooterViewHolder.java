/*
 * Holder for a footer row with no views; setFootVisible takes a flag and ignores it.
 */
package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyFooterViewHolder extends RecyclerView.ViewHolder {

    public EmptyFooterViewHolder(View itemView) {
        super(itemView);
    }

    public void setFootVisible(boolean isShow) {

    }
}
