/*
 * Decides whether each onboarding guide should appear by reading a per-guide counter stored
 * through SpUtils, and updates those counters after a guide is shown. Every should-method compares
 * the stored count against a limit: 3 for the beats tab and text-change guides, and 1 for the
 * rest. Callers bump the counter through the matching update, increment or mark method after a
 * guide has been shown. One shared instance is reached through getInstance.
 */
package widget.guide;

import android.content.Context;

import app.utils.SpUtils;

/**
 * GuideManager to manage guide popup status
 */
public class GuideManager
{
    private static final String SP_KEY_TEMPLATE_BEATS_TAB_GUIDE = "sp_key_template_beats_tab_guide";
    private static final String SP_KEY_IS_CREATED_TEMPLATE = "sp_key_is_created_template";
    private static final String SP_KEY_TEMPLATE_FIRST_GUIDE = "sp_key_template_first_guide";
    private static final String SP_KEY_TEMPLATE_TEXT_CHANGE_GUIDE = "sp_key_template_text_change_guide";
    private static final String SP_KEY_VIDEO_SHARE_GUIDE = "sp_key_video_share_guide";
    /**
     * Returned when a key has never been written, so every guide passes its check on first run.
     */
    private static final int SP_DEFAULT_VALUE = 0;

    public static class SingletonHolder
    {
        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call.
         */
        public static GuideManager INSTANCE = new GuideManager();

        private SingletonHolder()
        {

        }
    }

    public static GuideManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public boolean shouldShowBeatsTabGuide(Context context)
    {
        int num = SpUtils.getInt(context, SP_KEY_TEMPLATE_BEATS_TAB_GUIDE, SP_DEFAULT_VALUE);
        // Shown on at most three occasions: counts 0, 1 and 2 pass, while 3 or more hides it.
        return num < 3;
    }

    public boolean shouldShowTemplateGuide(Context context)
    {
        int num = SpUtils.getInt(context, SP_KEY_IS_CREATED_TEMPLATE, SP_DEFAULT_VALUE);
        // Shown only while the created-template count is still 0.
        return num < 1;
    }

    public boolean shouldShowTemplateCreateGuide(Context context)
    {
        int num = SpUtils.getInt(context, SP_KEY_IS_CREATED_TEMPLATE, SP_DEFAULT_VALUE);
        // Reads the same key and compares against the same limit as shouldShowTemplateGuide, so
        // for one context both give the same answer.
        return num < 1;
    }

    public boolean shouldShowTemplateFirstGuide(Context context)
    {
        int num = SpUtils.getInt(context, SP_KEY_TEMPLATE_FIRST_GUIDE, SP_DEFAULT_VALUE);
        return num < 1;
    }

    public boolean shouldShowTemplateTextChangeGuide(Context context)
    {
        int num = SpUtils.getInt(context, SP_KEY_TEMPLATE_TEXT_CHANGE_GUIDE, SP_DEFAULT_VALUE);
        return num < 3;
    }

    public boolean shouldShowVideoShareGuide(Context context)
    {
        int num = SpUtils.getInt(context, SP_KEY_VIDEO_SHARE_GUIDE, SP_DEFAULT_VALUE);
        return num < 1;
    }

    public void markTemplateFirstGuideShown(Context context)
    {
        // Writes a fixed 1 rather than incrementing, so repeated calls keep the guide hidden
        // without growing the count.
        SpUtils.putInt(context, SP_KEY_TEMPLATE_FIRST_GUIDE, 1);
    }

    public void updateBeatsTabGuide(Context context, boolean neverShow)
    {
        int n = SpUtils.getInt(context, SP_KEY_TEMPLATE_BEATS_TAB_GUIDE, SP_DEFAULT_VALUE);
        // With neverShow the count jumps straight to the limit of 3. Otherwise it grows by one,
        // e.g. 1 becomes 2 (still shown) and then 3 (hidden).
        if (neverShow)
        {
            n = 3;
        }
        else
        {
            n += 1;
        }
        SpUtils.putInt(context, SP_KEY_TEMPLATE_BEATS_TAB_GUIDE, n);
    }

    public void incrementTemplateTextChangeGuide(Context context)
    {
        int n = SpUtils.getInt(context, SP_KEY_TEMPLATE_TEXT_CHANGE_GUIDE, SP_DEFAULT_VALUE);
        // Each call counts one showing; after three increments from 0,
        // shouldShowTemplateTextChangeGuide returns false.
        SpUtils.putInt(context, SP_KEY_TEMPLATE_TEXT_CHANGE_GUIDE, n + 1);
    }

    public void incrementVideoShareGuide(Context context)
    {
        int n = SpUtils.getInt(context, SP_KEY_VIDEO_SHARE_GUIDE, SP_DEFAULT_VALUE);
        // A single increment from 0 is enough to hide the video-share guide, whose limit is 1.
        SpUtils.putInt(context, SP_KEY_VIDEO_SHARE_GUIDE, n + 1);
    }

}
