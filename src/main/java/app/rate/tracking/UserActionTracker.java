/*
 * Holds one ActionListener and sends it reason strings. Each public notify method sends its own
 * fixed constant: settings, publish after export, or share after export. Each does nothing when no
 * listener is set or the Context is null. RatePromptManager compares the received reason with
 * ACTION_TYPE_8 to decide how to show its dialog.
 */
package app.rate.tracking;

import android.content.Context;

/**
 *  记录用户行为 和 好评引导 触发条件
 */
public class UserActionTracker {

    private final  String logTag = "UserActionTask";

    /**
     * Readable labels passed as the reason argument; callers match them with equals, so editing a
     * text changes what matches.
     */
    public static final String ACTION_TYPE_1 = "下载10视频后播放";
    public static final String ACTION_TYPE_2 = "播放15视频后点赞";
    public static final String ACTION_TYPE_3 = "发布1个视频后分享WsA";
    public static final String ACTION_TYPE_4 = "第3次点赞";
    public static final String ACTION_TYPE_5 = "发布2视频播放mypost";
    public static final String ACTION_TYPE_6 = "导出模板视频后分享";
    public static final String ACTION_TYPE_7 = "导出模板视频后发布";
    public static final String ACTION_TYPE_8 = "设置页面功能位";

    private ActionListener listener;

    public interface ActionListener {
        void onAction(Context ctx, String actionId);
    }

    public void setListener(ActionListener actionListener) {
        listener = actionListener;
    }

    private void notifyListener(Context ctx, String reason) {
        if (listener != null && ctx != null)
            listener.onAction(ctx, reason);
    }

    /**
     * 进入设置页 查看好评功能模块位
     */
    public void notifySettingsFeature(Context ctx) {
        if (listener != null && ctx != null)
            listener.onAction(ctx, ACTION_TYPE_8);
    }

    /**
     * 发布 后触发好评
     *
     */
    public void notifyPublishAfterExport(Context ctx) {
        if (listener != null && ctx != null)
            listener.onAction(ctx, ACTION_TYPE_7);
    }

    /**
     *  分享 后触发好评
     *
     */
    public void notifyShareAfterExport(Context ctx) {
        if (listener != null && ctx != null)
            listener.onAction(ctx, ACTION_TYPE_6);
    }
}
