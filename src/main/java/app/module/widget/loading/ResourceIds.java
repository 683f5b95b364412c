/*
 * Repeats from the app's R class the loading view's two layouts, the default one and a compat one.
 */
package app.module.widget.loading;

import app.R;

/**
 * Resource ids of the loading dialogs.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class layout {
        public static final int m_layout_loading_view = R.layout.m_layout_loading_view;
        public static final int m_layout_loading_view_compat = R.layout.m_layout_loading_view_compat;

        private layout() {
        }
    }
}
