/*
 * Contract for pushing values of type T into a channel, attaching Boolean observers, disposing of
 * the channel, and viewing it as an RxJava Observable.
 */
package util.textio;

import io.reactivex.Observer;
import io.reactivex.Observable;

public interface SourceChannel<T> {
  void sendWithCallback(T value, Observer<Boolean> callback);
  void send(T value);
  void subscribe( Observer<Boolean> subscriberCallback );
  void dispose();
  Observable<T> asObservable();
}
