package app.network.core;

import android.app.Activity;

import app.network.core.lifecycle.DisposableManager;

import g.c.n_2;

import java.lang.ref.WeakReference;

public class ActivityBoundTransformer<T> implements n_2<T, T> {
    
    public final WeakReference<Activity> activityRef;
    
    public ActivityBoundTransformer(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }
    
    @Override
    public o.g.c_2<? super T> a(final o.g.c_2<? super T> downstream) throws Exception {
        return new g.c.e1.c_2<T>() {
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
            public void b() {
                super.b();
                if (activityRef.get() != null) {
                    DisposableManager.getInstance().add(activityRef.get(), this);
                }
            }
        };
    }
    
}
