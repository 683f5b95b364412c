package app.export;

import android.content.res.Resources;

import audio.bgm.FrameExtractor;

import engineapi.config.AppRes;

/**
 * Builds the warning shown when a project is longer than the export limit. Without Resources,
 * buildMessage returns an empty string and formatMaxDuration returns null.
 */
public class DurationLimitWarning {
    private int storyboardDuration = 0;
    private int maxDuration = 0;
    private Resources resources;

    /**
     * create an instance
     * @param storyboardDuration  project duration
     * @param maxDuration export duration limit
     */
    public DurationLimitWarning(Resources res,
                                int storyboardDuration, int maxDuration) {
        resources = res;
        this.storyboardDuration = storyboardDuration;
        this.maxDuration = maxDuration;
    }

    public String defaultMessage() {
        return buildMessage(-1);
    }

    /**
     * compose warning message
     * @param strId string id of a warning message template
     * @return warning message string which has formatted
     */
    public String buildMessage(int strId) {
        if (resources != null) {
            int id;
            // Only positive ids count as a given template. 0 or -1 (as passed by defaultMessage)
            // fall back to the gallery export template.
            if (strId > 0) {
                id = strId;
            } else {
                id = AppRes.StringRes2.jallarix_str_ve_msg_duration_limit_video_export_to_gallery;
            }

            String limitDuration = formatMaxDuration();
            // The template receives the formatted limit as its single format argument.
            return resources.getString(id, limitDuration);
        }
        return "";
    }

    /**
     * @return export duration limit which has formatted
     */
    public String formatMaxDuration() {
        if (resources != null) {
            return FrameExtractor.formatDuration(maxDuration, resources);
        }
        return null;
    }

    /**
     *
     * @return if project duration is bigger than allowed
     */
    public boolean isExceeded() {
        // Equal durations do not count as exceeded. Both values must be in the same unit.
        return storyboardDuration > maxDuration;
    }

}
