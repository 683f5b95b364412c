/*
 * Re-exports ids from app.R in nested holder classes grouped by resource kind, so widget code
 * reads them without importing R. Each holder is final and has a private constructor, so it
 * carries only constants.
 */
package core.shared.framework.common;

import app.R;

/**
 * Resource ids of the shared widgets (rounded text, rating stars, share channel).
 */
public final class PermissionResources {

    private PermissionResources() {
    }

    public static final class Styleable {
        /**
         * The styleable array and the index constants below belong together: each index picks one
         * attribute out of a TypedArray obtained with this array.
         */
        public static final int[] RoundedAppearance = R.styleable.RoundedAppearance;
        public static final int RoundedAppearance_cornerRadius = R.styleable.RoundedAppearance_cornerRadius;
        public static final int RoundedAppearance_strokeColor = R.styleable.RoundedAppearance_strokeColor;
        public static final int RoundedAppearance_strokeWidth = R.styleable.RoundedAppearance_strokeWidth;
        public static final int RoundedAppearance_solidColor = R.styleable.RoundedAppearance_solidColor;

        private Styleable() {
        }
    }

    public static final class LayoutRes2 {
        public static final int m_layout_share_channel = R.layout.m_layout_share_channel;
        public static final int m_layout_star_view = R.layout.m_layout_star_view;

        private LayoutRes2() {
        }
    }

    public static final class IdRes {
        public static final int mImageShare = R.id.mImageShare;
        public static final int mTextShare = R.id.mTextShare;
        /**
         * Five item and image id pairs, numbered 0 to 4, so code can address each slot by its
         * index.
         */
        public static final int viewItem0 = R.id.viewItem0;
        public static final int viewImage0 = R.id.viewImage0;
        public static final int viewItem1 = R.id.viewItem1;
        public static final int viewImage1 = R.id.viewImage1;
        public static final int viewItem2 = R.id.viewItem2;
        public static final int viewImage2 = R.id.viewImage2;
        public static final int viewItem3 = R.id.viewItem3;
        public static final int viewImage3 = R.id.viewImage3;
        public static final int viewItem4 = R.id.viewItem4;
        public static final int viewImage4 = R.id.viewImage4;

        private IdRes() {
        }
    }

    public static final class Drawable {
        /**
         * Both drawable ids come from the same app.R, so they resolve against the resource table
         * of the app that builds this class.
         */
        public static final int mast_rate_star_hold = R.drawable.mast_rate_star_hold;
        public static final int mast_rate_star_default = R.drawable.mast_rate_star_default;

        private Drawable() {
        }
    }
}
