/*
 * Copies the search module's generated resource ids into constants, grouped by kind as R groups
 * them: layouts, view ids, a color and a drawable.
 */
package c.s.f.v;

import com.app.module.search.R;

/**
 * Resource ids of the search pages.
 */
public final class Res {

    /**
     * Neither this class nor its nested holders can be instantiated, because every constructor is
     * private.
     */
    private Res() {
    }

    public static final class layout {
        public static final int search_trending_view = R.layout.search_trending_view;
        public static final int template_search_view = R.layout.template_search_view;

        private layout() {
        }
    }

    public static final class id {
        public static final int status_tagPane = R.id.status_tagPane;
        public static final int fl_container = R.id.fl_container;

        private id() {
        }
    }

    public static final class color {
        public static final int color_cacacb = R.color.color_cacacb;

        private color() {
        }
    }

    public static final class drawable {
        public static final int mast_trending_item_bg = R.drawable.mast_trending_item_bg;

        private drawable() {
        }
    }
}
