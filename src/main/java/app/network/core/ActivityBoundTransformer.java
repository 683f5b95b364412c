/*
 * Wraps each downstream subscriber in a disposable subscriber that forwards every signal
 * unchanged. On start it registers itself with DisposableManager under the activity, if that
 * activity is still reachable, so it can be disposed along with it. The downstream's request and
 * cancel map onto the wrapper's request and dispose.
 */
package app.network.core;

import android.app.Activity;

import app.network.core.lifecycle.DisposableManager;

import io.reactivex.FlowableOperator;

import java.lang.ref.WeakReference;

public class ActivityBoundTransformer<T> implements FlowableOperator<T, T> {
    
    /**
     * Weak, so the operator does not keep the activity alive; get() returns null once it is
     * collected.
     */
    public final WeakReference<Activity> activityRef;
    
    public ActivityBoundTransformer(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }
    
    @Override
    public org.reactivestreams.Subscriber<? super T> apply(final org.reactivestreams.Subscriber<? super T> downstream) throws Exception {
        return new io.reactivex.subscribers.DisposableSubscriber<T>() {
            @Override
            public void onNext(final T value) {
                downstream.onNext(value);
            }
            
            @Override
            public void onError(final Throwable throwable) {
                downstream.onError(throwable);
            }
            
            @Override
            public void onComplete() {
                downstream.onComplete();
            }
            
            @Override
            public void onStart() {
                // Registration is skipped when the activity is gone, but forwarding still works.
                if (activityRef.get() != null) {
                    DisposableManager.getInstance().add(activityRef.get(), this);
                }
                // The downstream's requests and cancel reach the upstream through this subscriber.
                downstream.onSubscribe(new org.reactivestreams.Subscription() {
                    @Override
                    public void request(long n) {
                        requestUpstream(n);
                    }
                    
                    @Override
                    public void cancel() {
                        dispose();
                    }
                });
            }
            
            // Inside the inner Subscription, a bare request(n) would resolve to that
            // Subscription's own method and recurse, so this helper reaches the subscriber's
            // request.
            void requestUpstream(long n) {
                request(n);
            }
        };
    }
    
}
