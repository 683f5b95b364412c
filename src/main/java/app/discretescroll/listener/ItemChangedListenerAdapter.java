/*
 * Adapts a DiscreteScrollView.ScrollListener to the ScrollStateChangeListener interface. onScroll
 * is passed straight through, and the start and end callbacks do nothing.
 */
package app.discretescroll.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.wiget.discretescroll.DiscreteScrollView;

/**
 * Forwards scroll callbacks to a scroll listener; equal when the wrapped listeners are equal
 * @param <T> instance of RecyclerView.ViewHolder
 */
public class ItemChangedListenerAdapter<T extends RecyclerView.ViewHolder> implements DiscreteScrollView.ScrollStateChangeListener<T> {

    /**
     * Receives only onScroll calls.
     */
    private DiscreteScrollView.ScrollListener<T> adaptee;

    public ItemChangedListenerAdapter(@NonNull DiscreteScrollView.ScrollListener<T> adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void onScroll(float currentPosition, int currentCenter, int newCenter, @Nullable T currentHolder, @Nullable T newCurrentHolder) {
        adaptee.onScroll(currentPosition, currentCenter, newCenter, currentHolder, newCurrentHolder);
    }

    @Override
    public void onScrollStart(@NonNull T currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition) {

    }

    /**
     * Any other type of object is compared by identity, as Object.equals does.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof ItemChangedListenerAdapter) {
            return adaptee.equals(((ItemChangedListenerAdapter) other).adaptee);
        } else {
            return super.equals(other);
        }
    }
}
