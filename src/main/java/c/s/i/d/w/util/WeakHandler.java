/*
 * Android Handler that holds its target only weakly; getReference returns null once the target is
 * collected.
 */
package c.s.i.d.w.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    public WeakHandler(T t) {
        this.reference = new WeakReference<>(t);
    }

    public T getReference() {
        return this.reference.get();
    }
}
