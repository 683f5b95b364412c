/*
 * Reports fragment creation, pause and destroy for one activity to a RefListener through the
 * support FragmentManager. Only a FragmentActivity can be watched; for any other activity,
 * register and unregister do nothing.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class FragmentWatcher {

    private final Activity activity;

    private final RefListener<Fragment> refListener;

    public FragmentWatcher(Activity activity, RefListener<Fragment> refListener) {
        this.activity = activity;
        this.refListener = refListener;
    }

    /**
     * Only these three events are overridden; the rest keep the empty FragmentLifecycleCallbacks
     * defaults.
     */
    private final FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            refListener.onCreated(f);
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
            refListener.onPaused(f);
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            refListener.onDestroyed(f);
        }
    };

    public void unregister() {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager()
                .unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
    }

    public void register() {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        // Dropping any earlier registration first prevents duplicate callbacks; the true flag
        // makes them recursive, so fragments in child fragment managers are reported too.
        unregister();
        ((FragmentActivity) activity).getSupportFragmentManager()
                .registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
    }
}
