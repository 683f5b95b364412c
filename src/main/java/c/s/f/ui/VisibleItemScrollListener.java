/*
 * Reports each visible adapter position of a list laid out by a LinearLayoutManager to a listener.
 */
package c.s.f.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VisibleItemScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Both flags are public, so callers can re-arm the one-time reports.
     */
    public boolean loadOnIdle   = true;
    public boolean loadOnScroll = true;

    private OnItemVisibleListener itemListener;
    private LinearLayoutManager   layoutManager;

    public VisibleItemScrollListener(LinearLayoutManager manager, OnItemVisibleListener listener) {
        itemListener = listener;
        layoutManager = manager;
    }

    /**
     * Visits positions first through last. With nothing visible both positions are -1, and the
     * loop does not run.
     */
    private void loadVisibleItems() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last  = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            itemListener.onItemVisible(i);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Runs on every change to idle. It also runs on the first scroll state change of any kind
        // while loadOnIdle is still true, which then clears it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || loadOnIdle) {
            loadOnIdle = false;
            loadVisibleItems();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the first onScrolled reports, unless the caller sets the flag back to true.
        if (loadOnScroll) {
            loadOnScroll = false;
            loadVisibleItems();
        }
    }

    public interface OnItemVisibleListener {
        void onItemVisible(int position);
    }

}
