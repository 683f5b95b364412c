package util.textio;

import g.c.g0;
import g.c.z;

public interface SourceChannel<T> {
  void sendWithCallback(T value, g0<Boolean> callback);
  void send(T value);
  void subscribe( g0<Boolean> subscriberCallback );
  void dispose();
  z<T> asObservable();
}
