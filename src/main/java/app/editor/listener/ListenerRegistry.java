package app.editor.listener;

import android.database.Observable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Observable that ignores duplicate registrations and unregistering of unknown observers.
 *
 * @param <T> observer type
 */

public class ListenerRegistry<T extends EditorObserver> extends Observable<T> {
    /**
     * Checks whether the observer is already registered.
     *
     * @param observer observer to look up
     * @return true if the observer is registered
     */
    private boolean isRegistered(@NonNull T observer) {
        return mObservers.contains(observer);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<T> getObservers() {
        return mObservers;
    }

    public boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    /**
     * Duplicates are skipped, so each observer is stored once however often it registers.
     */
    @Override
    public void registerObserver(@NonNull T observer) {
        if (!isRegistered(observer)) {
            super.registerObserver(observer);
        }
    }

    @Override
    public void unregisterObserver(@NonNull T observer) {
        // The base Observable throws IllegalStateException for an unknown observer; this check
        // makes that case a no-op.
        if (isRegistered(observer)) {
            super.unregisterObserver(observer);
        }
    }
}
