/*
 * Singleton that turns app events into rating-prompt dialogs. The constructor looks up a dialog
 * service and registers a listener on its own UserActionTracker. The public on* methods pass a
 * Context to the tracker, which calls that listener back with a reason string. The listener then
 * shows the rate dialog, passing true for the settings reason and BuildConfig.qa for every other
 * reason.
 */
package app.rate;

import android.content.Context;

import app.rate.tracking.UserActionTracker;
import app.utils.BuildConfig;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.dialog.IDialogService;

/**
 * 好评引导管理类，单例
 * 提供触发场景的 监听接口
 */
public class RatePromptManager {

    private static RatePromptManager instance;
    private IDialogService dialogService;
    private UserActionTracker tracker;

    private RatePromptManager() {
        // If no service is returned, the null check in the listener turns every trigger into a
        // no-op.
        dialogService = ModuleServiceMgr.getService(IDialogService.class);
        tracker = new UserActionTracker();
        tracker.setListener(new UserActionTracker.ActionListener() {
            @Override
            public void onAction(Context ctx, String reason) {
                if (dialogService != null) {
                    if (UserActionTracker.ACTION_TYPE_8.equals(reason)) {
                        dialogService.showRateDialog(ctx, true, reason); //打开设置 查看评分 必定展示
                    } else {
                        dialogService.showRateDialog(ctx, BuildConfig.qa, reason);
                    }
                }
            }
        });
    }

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static RatePromptManager getInstance() {
        if (instance == null) {
            synchronized (RatePromptManager.class) {
                if (instance == null) {
                    instance = new RatePromptManager();
                }
            }
        }
        return instance;
    }

    /**
     * 进入设置页 触发
     */
    public void onSettingsFeatureUsed(Context ctx) {
        tracker.notifySettingsFeature(ctx);
    }

    /**
     * 导出成功后 立刻发布
     */
    public void onExportPublished(Context ctx) {
        tracker.notifyPublishAfterExport(ctx);
    }

    /**
     * 导出成功后 立刻分享
     */
    public void onExportShared(Context ctx) {
        tracker.notifyShareAfterExport(ctx);
    }
}
