/*
 * Drives the launcher icon badge from app-state flags, under a remote config label. Each
 * fromAppStatus call wraps two flags in a new instance and runs applyBadgeRules, and static state
 * links successive calls. A call with both flags clear, right after a call with either flag set,
 * clears any stored badge. Under label B, calls with a flag set schedule or show a random badge,
 * saved as a BadgeRecord through SpUtils. Shows and clears are reported as behavior events.
 */
package app.badge;

import android.os.Handler;

import app.utils.BuildConfig;
import app.utils.SpUtils;
import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Random;

import app.core.base.context.AppContext;
import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeManager {

    public boolean inBackground = true;//应用处于后台吗?
    public boolean inForeground = false;//应用处于前台吗?

    /**
     * Holds 1 when the previous applyBadgeRules call had either flag set, and 0 otherwise; it is
     * static because each call uses a new instance.
     */
    private static int appState = 0;
    private static boolean foregroundPending = false;
    /**
     * True while a delayed badge runnable is pending; while it is true, applyBadgeRules takes the
     * new-day branch instead of posting another runnable.
     */
    private static boolean badgeScheduled = false;

    /**
     * Saved under background_badgeTimes by SpUtils.getObject/putObject. lastShowDate is a
     * yyyy-MM-dd string compared as text to detect a new day, and showCount counts delayed shows
     * since the last new-day reset.
     */
    public static class BadgeRecord {
        public int badgeCount;
        public int showCount;
        public long lastShowTime;
        public String lastShowDate;

        public BadgeRecord(int showCount, long lastShowTime, String lastShowDate, int badgeCount) {
            this.showCount = showCount;
            this.lastShowTime = lastShowTime;
            this.lastShowDate = lastShowDate;
            this.badgeCount = badgeCount;
        }

    }


    /**
     * 上报徽标显示事件
     *
     * @param badgeCount 显示的徽标数字
     */
    public static void showBadge(int badgeCount) {
        reportBadgeShow(badgeCount);
    }

    public static boolean setBadgeScheduled(boolean badgeScheduled) {
        return BadgeManager.badgeScheduled = badgeScheduled;
    }

    private static void reportBadgeClean(int badgeCount) {
        XYUserBehaviorService userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        if (userBehaviorService == null) return;
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("number", "" + badgeCount);
        userBehaviorService.onKVEvent(AppContext.getContext(), "App_Badge_Clean", eventMap);
    }

    private static void reportBadgeShow(int badgeCount) {
        XYUserBehaviorService userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        if (userBehaviorService == null) return;
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("number", "" + badgeCount);
        userBehaviorService.onKVEvent(AppContext.getContext(), "App_Badge_Show", eventMap);
    }

    /**
     * inForeground can be true only when appGoBackGround is false, so at most one flag is set; for
     * example (true, true) gives inBackground true and inForeground false.
     */
    public static BadgeManager fromAppStatus(boolean appGoBackGround, boolean appHomeGround) {
        BadgeManager badgeManager = new BadgeManager();
        badgeManager.inBackground = appGoBackGround;
        badgeManager.inForeground = !appGoBackGround && appHomeGround;
        Logger.log("AppStatus", " appGoBackGround= " + badgeManager.inBackground + " , appHomeGround= " + badgeManager.inForeground);
        applyBadgeRules(badgeManager);
        return badgeManager;
    }

    private static void applyBadgeRules(BadgeManager badgeManager) {
        // Example: a call with (true, false) sets appState to 1; a following (false, false) call
        // sees appState 1 with both flags clear and raises foregroundPending.
        if (badgeManager.inBackground || badgeManager.inForeground) {
            appState = 1;
            foregroundPending = false;
        } else if (appState == 1) {
            foregroundPending = true;
            appState = 0;
        } else {
            appState = 0;
        }
        // The qa build flag picks which remote key is read; the label is matched
        // case-insensitively against D and B below.
        String configLabel = RemoteConfigManager.getInstance().getString(BuildConfig.qa ? "debug_badge_v_2_9_6" : "RELEASE_BADGE_V_2_9_6");
        if (foregroundPending) {
            Logger.log("AppStatus", "应用回到前台了");
            foregroundPending = false;
            if (configLabel.equalsIgnoreCase("D")) {
                // Label D keeps a plain int count that defaults to 0; it is cleared only when
                // positive, so a zero count reports no event.
                int badgeCountF = SpUtils.getInt(AppContext.getContext(), "fcm_badgeTimes", 0);
                if (badgeCountF > 0) {
                    reportBadgeClean(badgeCountF);
                    SpUtils.putInt(AppContext.getContext(), "fcm_badgeTimes", 0);
                    ShortcutBadger.applyCount(AppContext.getContext(), 0);
                }
            }
            if (configLabel.equalsIgnoreCase("B")) {
                BadgeRecord badgeRecord = SpUtils.getObject(AppContext.getContext(), "background_badgeTimes", BadgeRecord.class);
                if (badgeRecord != null && badgeRecord.badgeCount > 0) {
                    reportBadgeClean(badgeRecord.badgeCount);
                    badgeRecord.badgeCount = 0;
                    SpUtils.putObject(AppContext.getContext(), "background_badgeTimes", badgeRecord);
                    ShortcutBadger.applyCount(AppContext.getContext(), 0);
                }
            }

        }

        if (configLabel.equalsIgnoreCase("B") && (badgeManager.inBackground || badgeManager.inForeground)) {
            BadgeRecord badgeRecord = SpUtils.getObject(AppContext.getContext(), "background_badgeTimes", BadgeRecord.class);
            if (badgeRecord == null) {
                // A first run gets a zeroed record dated today, so the new-day branch cannot fire
                // until the date changes.
                badgeRecord = new BadgeRecord(0, 0, new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()), 0);
            }

            // Once showCount passes 3, or while a show is pending, nothing happens here until the
            // stored date differs from today.
            if (badgeRecord.showCount > 3 || badgeScheduled) {
                // 换了一天则重新计数并立即显示新的徽标
                String curDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                if (!curDate.equals(badgeRecord.lastShowDate)) {
                    Logger.log("AppStatus", "第二天了");
                    // nextInt(10) yields 0 to 9, so bc is 5 to 14; showCount restarts at 1, which
                    // reopens the delayed path until it passes 3 again.
                    int bc = new Random().nextInt(10) + 5;
                    ShortcutBadger.applyCount(AppContext.getContext(), bc);
                    badgeRecord.badgeCount = bc;
                    badgeRecord.showCount = 1;
                    badgeRecord.lastShowTime = System.currentTimeMillis();
                    badgeRecord.lastShowDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                    SpUtils.putObject(AppContext.getContext(), "background_badgeTimes", badgeRecord);
                    reportBadgeShow(bc);
                }
            } else {
                // 一分钟后在桌面图标上显示 5~14 的随机徽标数字
                badgeScheduled = true;
                BadgeRecord finalBadgeRecord = badgeRecord;
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; the runnable writes back the record loaded when it was scheduled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int badgeCount = new Random().nextInt(10) + 5;
                        Logger.log("AppStatus", "应用回到后台了,badgeCount:" + badgeCount);
                        ShortcutBadger.applyCount(AppContext.getContext(), badgeCount);
                        finalBadgeRecord.badgeCount = badgeCount;
                        // The delayed path does not check the date, so showCount keeps rising
                        // across days until it exceeds 3.
                        finalBadgeRecord.showCount++;
                        finalBadgeRecord.lastShowTime = System.currentTimeMillis();
                        finalBadgeRecord.lastShowDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                        SpUtils.putObject(AppContext.getContext(), "background_badgeTimes", finalBadgeRecord);
                        showBadge(badgeCount);
                        setBadgeScheduled(false);
                    }
                }, 60000L);
            }
        }

    }


}
