/*
 * The contract for a single value stored on disk: synchronous save and clear, plus asynchronous
 * variants that report a Boolean to an Observer.
 */
package common.support.cache.base.io;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * A cache of one value, kept on disk.
 */
public interface ICache<T> {
    Observable<T> load();

    void save(T t);

    void saveAsync(T t, Observer<Boolean> observer);

    void clear();

    void clearAsync(Observer<Boolean> observer);
}
