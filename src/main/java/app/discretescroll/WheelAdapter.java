/*
 * Wraps another RecyclerView.Adapter so a DiscreteScrollView shows its items as an endless loop.
 * With more than one real item it reports Integer.MAX_VALUE positions and starts at
 * MIDDLE_POSITION. Each position is mapped back to a real index with modular arithmetic before it
 * reaches the wrapped adapter. The layout manager captured on attach supplies the current position
 * to getCurrentPosition, getClosestPosition and refreshAndSnap, so these need the adapter attached
 * first.
 */
package app.discretescroll;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.wiget.discretescroll.DiscreteScrollLayoutManager;
import com.dordeno.dorritro.wiget.discretescroll.DiscreteScrollView;

import java.util.Locale;

/**
 * 原理是一个适配器，有无限个item，然后利用layoutmanager将最中间的适配器的item显示出来
 */
public class WheelAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
        implements DiscreteScrollLayoutManager.InitialPositionProvider {

    /**
     * Equals 1073741823. Position MIDDLE_POSITION maps to real index 0, which leaves roughly a
     * billion positions of travel in each direction.
     */
    private static final int MIDDLE_POSITION = Integer.MAX_VALUE / 2;
    /**
     * Binding within 100 positions of 0 or of Integer.MAX_VALUE counts as near the edge.
     */
    private static final int EDGE_THRESHOLD = 100;

    private RecyclerView.Adapter<T> wrappedAdapter;
    private DiscreteScrollLayoutManager layoutManager;

    public static <T extends RecyclerView.ViewHolder> WheelAdapter<T> wrap(@NonNull RecyclerView.Adapter<T> wrapped) {
        return new WheelAdapter<>(wrapped);
    }

    public WheelAdapter(@NonNull RecyclerView.Adapter<T> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Registered once, for this wrapper's whole lifetime.
        wrappedAdapter.registerAdapterDataObserver(new DataObserver());
    }

    /**
     * 转发被包装适配器的item变化
     */
    public class DataObserver extends RecyclerView.AdapterDataObserver {

        private DataObserver() { }

        @Override
        public void onChanged() { }

        /**
         * Any changed range in the wrapped adapter refreshes every position of this adapter with
         * the same payload, because one real item appears at many adapter positions.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(0, getItemCount(), payload);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(0, getItemCount());
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    @Override
    public int getItemCount() {
        // With zero or one real item no looping happens, and positions match the real ones.
        return hasMultipleItems() ? Integer.MAX_VALUE : wrappedAdapter.getItemCount();
    }

    @Override
    public int getInitialPosition() {
        return hasMultipleItems() ? MIDDLE_POSITION : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(toRealPosition(position));
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Near an edge the layout manager jumps to the middle plus the current real index, so the same
     * item stays in view. The holder is not bound in that branch.
     */
    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        if (isNearEdge(position)) {
            scrollToPositionInternal(toRealPosition(layoutManager.getCurrentPosition()) + MIDDLE_POSITION);
            //回到正中间
        } else {
            // 直接进行绑定
            wrappedAdapter.onBindViewHolder(holder, toRealPosition(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        // The layout manager is stored for later position queries; a RecyclerView that is not a
        // DiscreteScrollView is rejected with a RuntimeException.
        if (recyclerView instanceof DiscreteScrollView) {
            layoutManager = (DiscreteScrollLayoutManager) recyclerView.getLayoutManager();
        } else {
            throw new RuntimeException("onAttachedToRecyclerView error");
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        layoutManager = null;
    }

    public int getCurrentPosition() {
        return getRealPosition(layoutManager.getCurrentPosition());
    }

    /**
     * Returns the adapter position nearest to the current one that shows realPosition, choosing
     * between stepping forward and wrapping around. Positions past the end are first clamped to
     * the last real index.
     */
    public int getClosestPosition(int realPosition) {

        if (realPosition >= wrappedAdapter.getItemCount()) {
            realPosition = wrappedAdapter.getItemCount() - 1;
        }
        int currentPosition = layoutManager.getCurrentPosition();
        int currentRealPosition = toRealPosition(currentPosition);
        if (realPosition == currentRealPosition) {
            return currentPosition;
        } else if (realPosition > currentRealPosition) {
            // Example with 5 items: current real 1, target 4, diff 3 gives options current+3
            // (distance 3) and current-2 (distance 2), so current-2 wins.
            int diff = realPosition - currentRealPosition;
            int option1 = currentPosition + diff;
            int option2 = currentPosition + diff - wrappedAdapter.getItemCount();
            int dist1 = Math.abs(currentPosition - option1);
            int dist2 = Math.abs(currentPosition - option2);
            // On a tie the forward option is chosen. Example with 4 items: current real 0, target
            // 2 gives current+2 and current-2, and current+2 is returned.
            if (dist1 == dist2) {
                return option1 <= currentPosition ? option2 : option1;
            } else {
                return dist1 < dist2 ? option1 : option2;
            }
        } else {
            // Example with 5 items: current real 4, target 1, diff 3 gives current-3 and
            // current+2, so current+2 wins; on a tie option2, the forward one, is chosen.
            int diff = currentRealPosition - realPosition;
            int option1 = currentPosition - diff;
            int option2 = currentPosition - diff + wrappedAdapter.getItemCount();
            int dist1 = Math.abs(currentPosition - option1);
            int dist2 = Math.abs(currentPosition - option2);
            if (dist1 == dist2) {
                return option1 <= currentPosition ? option2 : option1;
            } else {
                return dist1 < dist2 ? option1 : option2;
            }
        }
    }

    public int getRealPosition(int position) {
        return toRealPosition(position);
    }

    public int getRealItemCount() {
        return wrappedAdapter.getItemCount();
    }

    /**
     * The absolute position is read before the wrapped adapter is notified, so the check below
     * uses the position from before the refresh.
     */
    public void refreshAndSnap(int targetRealPosition, int realXScrollOffset, RecyclerView mPicker) {
        int currentAbsolutePosition = layoutManager.getCurrentPosition();
        wrappedAdapter.notifyDataSetChanged();
        if (currentAbsolutePosition >= MIDDLE_POSITION) { //不在中间位置之前时不滚动
            return;
        }

        if (targetRealPosition > wrappedAdapter.getItemCount() - 1) {
            targetRealPosition = wrappedAdapter.getItemCount() - 1;
        }
        // Jumps to the nearest adapter position that shows the clamped target, then after 300 ms
        // asks the layout manager to snap that item to the centre.
        scrollToPositionInternal(getClosestPosition(targetRealPosition));
        mPicker.postDelayed(this::recenter, 300);
    }

    private void recenter() {
        // The adapter may have been detached during the 300 ms delay, and detaching clears
        // layoutManager.
        if (layoutManager != null) {
            layoutManager.snapToCenter(true);
        }
    }

    private boolean hasMultipleItems() {
        return wrappedAdapter.getItemCount() > 1;
    }

    /**
     * Needs a non-empty wrapped adapter, because its count is the modulus. Example with 3 items:
     * MIDDLE maps to 0, MIDDLE-1 gives left 1 and so index 2, MIDDLE-3 gives left 0 and so index
     * 0, and MIDDLE+4 maps to 1.
     */
    private int toRealPosition(int position) {
        // Below the middle, the distance back from MIDDLE is counted down from the end of the real
        // list.
        if (position < MIDDLE_POSITION) {
            int left = (MIDDLE_POSITION - position) % wrappedAdapter.getItemCount();
            return left == 0 ? 0 : wrappedAdapter.getItemCount() - left;
        } else {
            return (position - MIDDLE_POSITION) % wrappedAdapter.getItemCount();
        }
    }

    /**
     * Never true with one item or none, since those counts do not loop.
     */
    private boolean isNearEdge(int position) {
        return hasMultipleItems()
                && (position <= EDGE_THRESHOLD
                || position >= Integer.MAX_VALUE - EDGE_THRESHOLD);
    }

    private void checkPosition(int position) {
        if (position >= wrappedAdapter.getItemCount()) {
            throw new IndexOutOfBoundsException(String.format(Locale.US,
                    "requested position is outside adapter's bounds: position=%d, size=%d",
                    position, wrappedAdapter.getItemCount()));
        }
    }

    private void scrollToPositionInternal(int position) {
        layoutManager.scrollToPosition(position);
    }
}
