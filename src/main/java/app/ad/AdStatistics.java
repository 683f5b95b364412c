/*
 * Keeps two persisted ad counters. InterstitialFrequency counts interstitial impressions per
 * calendar day through SpUtils. It resets when the stored last-shown time is not from today, and
 * it can force the count to -1000. SubscriptionDayFlags stores per-day allowances in JsonUtils
 * under date-stamped keys: 3 for today and 1 for each of the next two days, used up one at a time.
 * The outer static methods are the entry points, and shouldShowInterstitial combines the remote
 * new-ad-user switch with today's remaining allowance.
 */
package app.ad;

import app.apkinfo.DateUtils;
import app.core.base.context.AppContext;
import app.utils.JsonUtils;
import app.utils.SpUtils;

import com.dordeno.dorritro.config.SubscriptionConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdStatistics {

    public static class InterstitialFrequency {
        private InterstitialFrequency() {
        }

        /**
         * These are in-memory copies. The outer getShownCount and recordShown reload them from
         * preferences first, so the stored values win over whatever is held here.
         */
        private static int shownCount = 0;
        private static long lastShownMillis = 0L;

        private static final String COUNT_KEY = "SP_KEY_INTERSTITIAL_a_c_d_115";
        private static final String LAST_TIME_KEY = "SP_KEY_LAST_INTERSTITIAL_a_m_115";

        public static void restoreState() {
            loadFromPrefs();
        }

        public static int getShownCount() {
            return shownCount;
        }

        public static void markShown() {
            recordShown();
        }

        public static void disable() {
            disableAndSave();
        }

        /**
         * Reloads first, so a count from an earlier day restarts at 0 before the increment. For
         * example, last shown yesterday with 5 stored gives 0, then 1 is written.
         */
        private static void recordShown() {
            loadFromPrefs();
            shownCount += 1;
            lastShownMillis = System.currentTimeMillis();

            SpUtils.putInt(AppContext.getContext(), COUNT_KEY, shownCount);
            SpUtils.putLong(AppContext.getContext(), LAST_TIME_KEY, lastShownMillis);
        }

        private static void disableAndSave() {
            // Writes -1000 as the count but leaves the last-shown time alone. The value survives
            // only while that time is from today; on a later day loadFromPrefs drops it back to 0.
            // Until then, each recordShown adds to it (-999, -998 and so on).
            shownCount = -1000;
            SpUtils.putInt(AppContext.getContext(), COUNT_KEY, shownCount);
        }

        private static void loadFromPrefs() {
            lastShownMillis = SpUtils.getLong(AppContext.getContext(), LAST_TIME_KEY, 0L);
            // The stored count is kept only while the last-shown time falls on today. Otherwise
            // the count key is removed and the field is set to 0.
            boolean isToday = DateUtils.isToday(lastShownMillis);
            if (isToday) {
                shownCount = SpUtils.getInt(AppContext.getContext(), COUNT_KEY, 0);
            } else {
                SpUtils.remove(AppContext.getContext(), COUNT_KEY);
                shownCount = 0;
            }
        }
    }

    public static class SubscriptionDayFlags {
        private SubscriptionDayFlags() {
        }

        // 初始化：用数字记录今天(3)、明天(1)、后天(1)
        public static void initFlags() {
            writeUpcomingFlags();
        }

        // 消耗今天一个次数：若大于0则减1，并写回SP
        public static void consumeFlag() {
            decrementTodayFlag();
        }

        // 获取今天剩余次数
        public static int getTodayFlag() {
            return readTodayFlag();
        }

        // 内部：读取当天剩余次数（不存在则0）
        private static int readTodayFlag() {
            SimpleDateFormat sdf = createDateFormat();
            // The key is the prefix plus today's yyyyMMdd in the default locale. A day with no
            // stored key reads as 0 remaining.
            String key = "sp_subs_flag_" + sdf.format(new Date(System.currentTimeMillis()));
            return JsonUtils.getInt(key, 0);
        }

        // 内部：构建日期格式（与SP写入保持一致）
        private static SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }

        // 内部：当天剩余次数减1并持久化
        private static void decrementTodayFlag() {
            SimpleDateFormat sdf = createDateFormat();
            String key = "sp_subs_flag_" + sdf.format(new Date(System.currentTimeMillis()));
            int remaining = JsonUtils.getInt(key, 0);
            // Stops at zero, so a negative value is never stored. For example, 3 becomes 2, while
            // 0 stays 0 and nothing is written.
            if (remaining <= 0) {
                return;
            }
            remaining -= 1;
            JsonUtils.putInt(key, remaining);
        }

        // 内部：按天写入数字到SP
        // 今天=3，明天=1，后天=1
        private static void writeUpcomingFlags() {
            SimpleDateFormat sdf = createDateFormat();

            String todayKey = "sp_subs_flag_" + sdf.format(new Date(System.currentTimeMillis()));
            // Each put overwrites, so calling init again resets today to 3 even after some were
            // used. Tomorrow and the day after are found by adding 24 and 48 hours to now.
            JsonUtils.putInt(todayKey, 3);

            String tomorrowKey = "sp_subs_flag_" + sdf.format(new Date(System.currentTimeMillis() + 24L * 60L * 60L * 1000L));
            JsonUtils.putInt(tomorrowKey, 1);

            String dayAfterKey = "sp_subs_flag_" + sdf.format(new Date(System.currentTimeMillis() + 48L * 60L * 60L * 1000L));
            JsonUtils.putInt(dayAfterKey, 1);
        }
    }


    /**
     * Restores from preferences before reading, so a count left over from an earlier day reads as
     * 0.
     */
    public static int getShownCount() {
        InterstitialFrequency.restoreState();
        return InterstitialFrequency.getShownCount();
    }

    /**
     * 判断是否应显示插屏广告：
     * 仅远程配置开启新用户广告且订阅当天次数>0时返回true
     */
    public static boolean shouldShowInterstitial() {
        return (SubscriptionConfig.getRemoteValue().isNewAdUserOpen()
                && SubscriptionDayFlags.getTodayFlag() > 0);
    }

    public static void recordInterstitialShown() {
        InterstitialFrequency.markShown();
    }

    public static void disableInterstitial() {
        InterstitialFrequency.disable();
    }

    public static void initSubscriptionFlags() {
        SubscriptionDayFlags.initFlags();
    }

    public static void consumeSubscriptionFlag() {
        SubscriptionDayFlags.consumeFlag();
    }
}
