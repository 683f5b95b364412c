/*
 * Callback for a tapped list item, given its view, position and data.
 */
package app.ui.callback;

import android.view.View;

public interface ItemClickListener {

    /**
     * 点击条目
     */
    void onItemClick(View view, int position, Object object);
}
