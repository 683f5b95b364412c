/*
 * Sends shooting-screen usage events to the behavior service as maps of string keys and values,
 * with one public report method per event name. Every method reads the static behaviorService that
 * the singleton's constructor fetches once, and each returns without sending when it is null, so
 * callers need no checks of their own. Numeric inputs such as durations, lens and speed values and
 * countdowns are turned into fixed labels before sending. The filter and sticker "show" reports
 * also store a last-sent timestamp per template in KeyValueStore, and use it to drop repeats.
 */
package app.shooting.analytics;

import app.core.base.context.AppContext;
import app.apkinfo.Analytics;
import app.asset.KeyValueStore;

import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.HashMap;

public class ShootingAnalytics {
    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to get an
     * instance.
     */
    private static ShootingAnalytics instance;
    /**
     * Static and set only by the constructor, so every report method shares it; if Analytics hands
     * back null, each report becomes a no-op.
     */
    private static XYUserBehaviorService behaviorService;

    private ShootingAnalytics() {
        behaviorService = Analytics.getBehaviorService();
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static ShootingAnalytics getInstance() {
        if (instance == null) {
            synchronized (ShootingAnalytics.class) {
                if (instance == null) {
                    instance = new ShootingAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Each of the five strings is put into the HashMap as given, so a null argument is sent as a
     * null value.
     */
    public void reportShootingEnter(String from, String enterTemplate, String enterMusic, String enterHashTag, String musicType) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("from", from);
        hashMap.put("template", enterTemplate);
        hashMap.put("music", enterMusic);
        hashMap.put("hashTag", enterHashTag);
        hashMap.put("musicType", musicType);
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Enter", hashMap);
    }

    public void reportShootingOperation(String operation) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("operation", operation);
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Operation", hashMap);
    }

    /**
     * Turns raw shooting stats into labels for "Shooting_Operation_Result"; lens, shootLens and
     * speed are matched as exact values, so an unlisted value is sent as "unknow".
     */
    public void reportShootingResult(int duration, int clipCount, int filterCount, int lens, int stickerCount, boolean hasMusic, int shootLens, int speed) {
        String durationText;
        String clipCountText;
        String lensText;
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // Duration is in milliseconds: anything below 15000, including very short clips, is
        // labeled "10s-15s", and 25000 or more is "25s-30s"; for example 18000 gives "15s-20s".
        if (duration < 15000) {
            durationText = "10s-15s";
        } else if (duration < 20000) {
            durationText = "15s-20s";
        } else {
            durationText = duration < 25000 ? "20s-25s" : "25s-30s";
        }
        hashMap.put("duration", durationText);
        // Counts from 0 to 5 are sent as the number itself, while 6 and above collapse to ">5".
        if (clipCount <= 5) {
            clipCountText = String.valueOf(clipCount);
        } else {
            clipCountText = ">5";
        }
        hashMap.put("clips_count", clipCountText);
        hashMap.put("filter_count", String.valueOf(filterCount));
        // 17 is 1 plus 16, and it is matched as "both"; for example 16 gives "all_front".
        if (lens == 1) {
            lensText = "all_back";
        } else if (lens == 16) {
            lensText = "all_front";
        } else {
            lensText = lens == 17 ? "both" : "unknow";
        }
        hashMap.put("lens", lensText);
        hashMap.put("sticker_count", String.valueOf(stickerCount));
        hashMap.put("music", hasMusic ? "yes" : "no");
        // speedText starts as "unknow" and is read once here, as the fallback for shooting_method,
        // before the speed branches below overwrite it.
        String speedText = "unknow";
        // shootLens uses the same 1, 16 and 17 values as lens: 1 gives "click", 16 "press" and 17
        // "both".
        hashMap.put("shooting_method", shootLens == 1 ? "click" : shootLens == 16 ? "press" : shootLens == 17 ? "both" : speedText);
        // Speed values add 256 for slow, 16 for normal and 1 for fast, so 272 = 256 + 16 gives
        // "slow,normal" and 273 gives all three; any other value stays "unknow".
        if (speed == 256) {
            speedText = "slow";
        } else if (speed == 16) {
            speedText = "normal";
        } else if (speed == 1) {
            speedText = "fast";
        } else if (speed == 272) {
            speedText = "slow,normal";
        } else if (speed == 17) {
            speedText = "normal,fast";
        } else if (speed == 257) {
            speedText = "slow,fast";
        } else if (speed == 273) {
            speedText = "slow,normal,fast";
        }
        hashMap.put("speed", speedText);
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Operation_Result", hashMap);
    }

    public void reportSpeedResult(String operation, boolean isShootted) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("operation", operation);
        hashMap.put("is_shooted", isShootted ? "yes" : "no");
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Speed_Result", hashMap);
    }

    /**
     * musicId goes under the "music" key and musicName under "music_name".
     */
    public void reportTrimEnter(String musicName, String musicId, boolean isTrim) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("music", musicId);
        hashMap.put("music_name", musicName);
        hashMap.put("is_trimed", isTrim ? "yes" : "no");
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Trim_Enter", hashMap);
    }

    public void reportTrimOperation(String operation) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("operation", operation);
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Trim_Operation", hashMap);
    }

    public void reportTrimResult(long musicDuration, String operation) {
        String durationText;
        if (behaviorService == null) {
            return;
        }
        // Zero gets "none"; a negative value falls into "0s-10s". Above that the buckets step by
        // 5000 ms, so 12000 gives "10s-15s" and 30000 or more gives "25s-30s".
        if (musicDuration == 0) {
            durationText = "none";
        } else if (musicDuration < 10000) {
            durationText = "0s-10s";
        } else if (musicDuration < 15000) {
            durationText = "10s-15s";
        } else if (musicDuration < 20000) {
            durationText = "15s-20s";
        } else {
            durationText = musicDuration < 25000 ? "20s-25s" : "25s-30s";
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("duration", durationText);
        hashMap.put("operation", operation);
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Trim_Operation_Result", hashMap);
    }

    public void reportBeautyEnter() {
        if (behaviorService == null) {
            return;
        }
        // The event carries an empty parameter map.
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Beauty_Enter", new HashMap<>());
    }

    /**
     * whitening and smooth are sent as decimal strings with no range check.
     */
    public void reportBeautyResult(String selection, int whitening, int smooth) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("selection_result", selection);
        hashMap.put("whitening", String.valueOf(whitening));
        hashMap.put("smooth", String.valueOf(smooth));
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Beauty_Operation_Result", hashMap);
    }

    public void reportFilterShow(VidTemplate vidTemplate) {
        if (behaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        // Reports each filter at most once per minute.
        String key = "Camera_Filter_" + vidTemplate.getTtidLong();
        // With the default "0", the first show always passes, because the current time is far
        // above 60000 ms; a stored value that is not a decimal long makes parseLong throw
        // NumberFormatException.
        if (System.currentTimeMillis() - Long.parseLong(KeyValueStore.getInstance().getString(key, "0")) < 60000) {
            return;
        }
        // The timestamp is saved before the event is sent, so the next minute is blocked even if
        // sending then throws.
        KeyValueStore.getInstance().putString(key, String.valueOf(System.currentTimeMillis()));
        HashMap<String, String> hashMap = new HashMap<>();
        // The string id labels the event, while getTtidLong keys the throttle.
        hashMap.put("filter", vidTemplate.getTtid());
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Filter_Show", hashMap);
    }

    /**
     * Unlike the show report, confirm is not throttled: each call with a non-null template sends
     * the event.
     */
    public void reportFilterConfirm(VidTemplate vidTemplate) {
        if (behaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("filter", vidTemplate.getTtid());
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Filter_Confirm", hashMap);
    }

    public void reportFilterDownload(VidTemplate vidTemplate) {
        if (behaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("filter", vidTemplate.getTtid());
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Filter_Download", hashMap);
    }

    public void reportFilterPreview(VidTemplate vidTemplate) {
        if (behaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("filter", vidTemplate.getTtid());
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Filter_Preview", hashMap);
    }

    public void reportStickerShow(VidTemplate vidTemplate) {
        if (behaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        // Reports each sticker at most once per minute.
        String key = "Camera_Sticker_" + vidTemplate.getTtidLong();
        // Same one-minute check as for filter shows, but on the "Camera_Sticker_" prefix, so a
        // sticker and a filter with the same id keep separate timestamps.
        if (System.currentTimeMillis() - Long.parseLong(KeyValueStore.getInstance().getString(key, "0")) < 60000) {
            return;
        }
        KeyValueStore.getInstance().putString(key, String.valueOf(System.currentTimeMillis()));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sticker", vidTemplate.getTtid());
        hashMap.put("sticker_name", vidTemplate.getTitle());
        behaviorService.onKVEvent(AppContext.getContext(), "Facial_Sticker_Show", hashMap);
    }

    public void reportStickerPreview(VidTemplate vidTemplate) {
        if (behaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sticker", vidTemplate.getTtid());
        hashMap.put("sticker_name", vidTemplate.getTitle());
        behaviorService.onKVEvent(AppContext.getContext(), "Facial_Sticker_Preview", hashMap);
    }

    /**
     * isAutoConfirm chooses between "automatic" and "manual" for material_selection.
     */
    public void reportStickerConfirm(VidTemplate vidTemplate, boolean isAutoConfirm) {
        if (behaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sticker", vidTemplate.getTtid());
        hashMap.put("sticker_name", vidTemplate.getTitle());
        hashMap.put("material_selection", isAutoConfirm ? "automatic" : "manual");
        behaviorService.onKVEvent(AppContext.getContext(), "Facial_Sticker_Confirm", hashMap);
    }

    public void reportStickerDownload(VidTemplate vidTemplate) {
        if (behaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sticker", vidTemplate.getTtid());
        hashMap.put("sticker_name", vidTemplate.getTitle());
        behaviorService.onKVEvent(AppContext.getContext(), "Facial_Sticker_Download", hashMap);
    }

    /**
     * errorCode is sent as a decimal string, and errMsg is put as given.
     */
    public void reportStickerDownloadFail(VidTemplate vidTemplate, int errorCode, String errMsg) {
        if (behaviorService == null) {
            return;
        }
        if (vidTemplate == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sticker", vidTemplate.getTtid());
        hashMap.put("sticker_name", vidTemplate.getTitle());
        hashMap.put("errorCode", String.valueOf(errorCode));
        hashMap.put("errMsg", errMsg);
        behaviorService.onKVEvent(AppContext.getContext(), "Facial_Sticker_Download_Fail", hashMap);
    }

    public void reportMusicNameClick(boolean isSelect) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("status", isSelect ? "selected" : "not_selected");
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Music_Name_Click", hashMap);
    }

    /**
     * Uses the same "selected"/"not_selected" labels as the music-name click, but under the key
     * "music_status".
     */
    public void reportShootingTimeEnter(boolean hasMusic) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("music_status", hasMusic ? "selected" : "not_selected");
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Time_Enter", hashMap);
    }

    public void reportShootingTimeOperation(String operation) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("operation", operation);
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Time_Operation", hashMap);
    }

    /**
     * Countdown is matched exactly in milliseconds: 0 gives "off", 3000 "3s", 5000 "5s", and any
     * other value an empty string.
     */
    public void reportCountdownResult(long countdown, long pause) {
        String countdownText;
        if (behaviorService == null) {
            return;
        }
        if (countdown == 0) {
            countdownText = "off";
        } else if (countdown == 3000) {
            countdownText = "3s";
        } else {
            countdownText = countdown == 5000 ? "5s" : "";
        }
        String pauseText = "default";
        // -1 is sent as "default"; every other value is sent as its decimal string, so 2000 gives
        // "2000".
        if (pause != -1) {
            pauseText = String.valueOf(pause);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("countdown", countdownText);
        hashMap.put("pause", pauseText);
        behaviorService.onKVEvent(AppContext.getContext(), "Shooting_Time_Operation_Result", hashMap);
    }
}
