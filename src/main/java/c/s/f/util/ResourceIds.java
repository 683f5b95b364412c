/*
 * Copies the video edit module's generated R ids into constants, grouped as layout ids and view
 * ids, so callers refer to them through these holders.
 */
package c.s.f.util;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the template video pages under the names their callers use.
 */
public final class ResourceIds {
    public static final class LayoutIds {
        public static final int module_video_template_video_item = R.layout.module_video_template_video_item;
    }

    /**
     * One constant per view id, each equal to its R.id entry.
     */
    public static final class ViewIds {
        public static final int textureview_video = R.id.textureview_video;
        public static final int iv_thumb = R.id.iv_thumb;
        public static final int iv_video_back = R.id.iv_video_back;
        public static final int fl_template_delete = R.id.fl_template_delete;
        public static final int fl_template_share = R.id.fl_template_share;
        public static final int btn_create_the_same = R.id.btn_create_the_same;
        public static final int iv_play_video = R.id.iv_play_video;
    }
}
