/*
 * Keeps one process-wide loading listener and one layout resource id in static state. Any caller
 * can register them here, and other code reads them back through the getters.
 */
package app.loading.config;

import androidx.annotation.LayoutRes;

import com.selterel.widget.loadingview.CommonLoadingView;

public class LoadingViewHelper {
    public static LoadingListener listener;

    /**
     * Stays 0 until setLayoutRes is called, because static int fields start at zero.
     */
    @LayoutRes
    private static int layoutRes;

    public static LoadingListener getListener() {
        return listener;
    }

    public static void setListener(LoadingListener liste) {
        listener = liste;
    }

    public static int getLayoutRes() {
        return layoutRes;
    }

    public static void setLayoutRes(@LayoutRes int layoutRes) {
        LoadingViewHelper.layoutRes = layoutRes;
    }

    public interface LoadingListener {
        /**
         * @param view        the loading view
         * @param isLoadStart whether the loading starts
         */
        void onLoadingChanged(CommonLoadingView view, boolean isLoadStart);
    }
}
