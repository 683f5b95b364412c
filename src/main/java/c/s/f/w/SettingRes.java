/*
 * Copies the settings feature's generated resource ids into constants, grouped into view ids and
 * the about-us layout.
 */
package c.s.f.w;

import lib.app.feature.setting.R;

/**
 * Resource ids of the settings pages.
 */
public final class SettingRes {

    /**
     * Not instantiable, like its nested holders, so only the constants are used.
     */
    private SettingRes() {
    }

    public static final class id {
        public static final int titleView = R.id.titleView;
        public static final int tv_version = R.id.tv_version;
        public static final int rl_update = R.id.rl_update;
        public static final int iv_logo = R.id.iv_logo;

        private id() {
        }
    }

    public static final class layout {
        public static final int dorritro_setting_about_us_layout = R.layout.dorritro_setting_about_us_layout;

        private layout() {
        }
    }
}
