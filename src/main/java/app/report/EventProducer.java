/*
 * Runs the event pipeline on one background HandlerThread, so buffering, database writes, uploads
 * and deletions happen in message order on that thread. Public methods post messages. Enqueue
 * messages turn events into JSON entities in pendingEvents, a self-repeating save message writes
 * that buffer to the database, and report messages upload the oldest stored rows and delete them
 * on a success response. The constructor queues a cleanup of overflow and expired rows first, then
 * several startup reports, the save loop, and a ReportTimer whose callback requests an immediate
 * report.
 */
package app.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;

import app.log.Logger;

import com.google.gson.Gson;
import com.garrato.analysis.mobile.ub.db.KakaLogEntity;
import com.garrato.analysis.mobile.ub.db.dao.Order;
import com.garrato.analysis.mobile.ub.model.AnalysisData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.db.DbManager;
import app.prefs2.PrefsManager;

import kaka.analysis.core.KakaAnalytics;
import kaka.analysis.core.AnalysisConfig;
import kaka.analysis.core.AnalysisCore;
import kaka.analysis.core.upload.LogUploader;
import kaka.analysis.core.upload.UploadRequest;
import kaka.analysis.core.upload.UploadResponse;

public class EventProducer {
    public static final String TAG = "KakaProducer";
    public static final int MSG_ENQUEUE_EVENT = 10;//自定义事件，入待存列表
    public static final int MSG_ENQUEUE_DIRECT = 11;//已生成的 AnalysisData 事件，入待存列表
    public static final int MSG_SCHEDULE_SAVE = 12;//定时入库
    public static final int MSG_REPORT = 20;
    public static final int MSG_REPORT_SUCCESS = 30;
    public static final int MSG_CLEANUP = 40;
    public static final int MAX_EVENT_COUNT = 10 * 1000;//客户端最大日志存储10000条
    public static final int BATCH_SIZE = 1000;//日志单次上传 最大数量
    /**
     * Read once when the class initializes, so KakaAnalytics.debug must be set before then: 600000
     * ms in debug, 259200000 ms otherwise.
     */
    public static final long EXPIRE_MS = KakaAnalytics.debug ? 10 * 60 * 1000 : 72 * 60 * 60 * 1000;//debug10分钟删除，release72小时删除
    /**
     * Buffer between enqueue and the database; insertEvent fills it and saveEvents empties it,
     * both on the handler thread.
     */
    public ArrayList<KakaLogEntity> pendingEvents = new ArrayList<>();
    private final Handler handler;

    /**
     * Set before an upload starts and cleared by its callbacks; while it is set, further report
     * requests are retried after 3 s.
     */
    private boolean reporting = false;

    public void sendEvent(AnalysisData event) {
        AnalysisConfig config = AnalysisCore.getInstance().getConfig();
        // Drops the event when events are disabled; addEvent posts without this check.
        if (config == null || !config.eventEnabled) return;
        Message message = Message.obtain();
        message.what = MSG_ENQUEUE_DIRECT;
        message.obj = event;
        handler.sendMessage(message);
    }

    public void flushEvent(PendingEvent event) {
    }

    public void addEvent(PendingEvent event) {
        Message message = Message.obtain();
        message.what = MSG_ENQUEUE_EVENT;
        message.obj = event;
        handler.sendMessage(message);
    }

    public void scheduleReport(int delayMs) {
        // Removing pending report messages collapses repeated requests into one at the new delay,
        // and also cancels any startup reports still waiting.
        if (handler.hasMessages(MSG_REPORT)) {
            handler.removeMessages(MSG_REPORT);
        }
        handler.sendEmptyMessageDelayed(MSG_REPORT, delayMs);
    }


    public EventProducer() {
        HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Branches that touch the database call saveEvents first, so buffered events are
                // stored before rows are uploaded, deleted or trimmed.
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ENQUEUE_EVENT://入队列 记录事件
                        PendingEvent pendingEvent = (PendingEvent) msg.obj;
                        AnalysisData analysisEvent = EventFactory.fromPendingEvent(pendingEvent);
                        EventFactory.fillCommonFields(analysisEvent);
                        insertEvent(analysisEvent);
                        break;
                    case MSG_ENQUEUE_DIRECT://入队列 上传数据
                        AnalysisData event = (AnalysisData) msg.obj;
                        EventFactory.fillCommonFields(event);
                        insertEvent(event);
                        break;
                    case MSG_SCHEDULE_SAVE://定时入库
                        saveEvents();
                        // Reposts itself, choosing the interval anew each time from the foreground
                        // state.
                        scheduleSave();
                        break;
                    case MSG_REPORT://上传日志
                        saveEvents();
                        reportEvents();
                        break;
                    case MSG_REPORT_SUCCESS://上传日志成功
                        saveEvents();
                        // The list is the exact batch that was uploaded, so rows stored after the
                        // query are kept.
                        deleteEvents((List<KakaLogEntity>) msg.obj);
                        break;
                    case MSG_CLEANUP://清除过时数据
                        /**
                         * {@link EventProducer#MSG_REPORT} 处已经上传 就直接删除数据。
                         * 这里处理上传异常的日志，最多存限定最大值10000条，时间超过一定时限
                         * */
                        saveEvents();
                        deleteOverflow();
                        break;
                }
            }
        };


        //启动去清空日志（超时与超过最大值）
        Message msg = Message.obtain();
        // Posted before the report messages, so trimming runs before the first upload.
        msg.what = MSG_CLEANUP;
        handler.sendMessage(msg);
        boolean isFirstLaunch = PrefsManager.getInstance().checkFirstLaunch();
        Logger.debug(TAG, "isFirstLaunch=" + isFirstLaunch);
        /**
         * 点火 第一次上传
         * */
        handler.sendEmptyMessageDelayed(MSG_REPORT, 1500);
        if (isFirstLaunch) {//首次启动 上报
            handler.sendEmptyMessageDelayed(MSG_REPORT, 7000);
        }
        handler.sendEmptyMessageDelayed(MSG_REPORT, 12 * 1000);
        scheduleSave();
        // ReportTimer is built on the main thread; its onReport requests a report with no delay.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new ReportTimer(new ReportTimer.ReportListener() {
                    @Override
                    public void onReport() {
                        EventProducer.this.scheduleReport(0);
                    }
                });
            }
        });

    }

    /**
     * 加入待入库列表
     */
    private void insertEvent(AnalysisData event) {
        long startTime = System.currentTimeMillis();
        KakaLogEntity kakaLogEntity = new KakaLogEntity();
        // Creation time comes from the event's own timestamp, not from the time of buffering.
        kakaLogEntity.setCreateTime(event.local_timestamp);
        try {
            String eventJson = new Gson().toJson(event);
            kakaLogEntity.setData(eventJson);
            pendingEvents.add(kakaLogEntity);
            Logger.debug(TAG, "insert Event=" + event.event_id + "," + event.arg1 + ",cost=" + (System.currentTimeMillis() - startTime) + "ms");
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    private void deleteOverflow() {
        long startTime = System.currentTimeMillis();
        long count = DbManager.getInstance().getLogDao().deleteOverflow(MAX_EVENT_COUNT, EXPIRE_MS);
        Logger.debug(TAG, "deleteOverFlowEvent count=" + count + ",cost=" + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * 上传日志
     */
    private void reportEvents() {
        // Reads up to 1000 rows in ascending order before the busy check; an empty table ends here
        // with no retry.
        final List<KakaLogEntity> entities = DbManager.getInstance().getLogDao().queryAll(Order.ASC, BATCH_SIZE);
        if (entities.size() == 0) return;// 没有数据 不在上传
        if (reporting) {
            scheduleReport(3000);
            return;
        }
        reporting = true;
        Logger.debug(TAG, "reportEvent.size=" + entities.size());
        UploadRequest request = new UploadRequest();
        request.entities = entities;
        LogUploader.upload(request).subscribe(new Observer<UploadResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadResponse uploadResponse) {
                // The success deletion is posted back so it runs on the handler thread; a failed
                // response leaves the rows for a later report.
                if (uploadResponse.success) {
                    Logger.info(TAG, "reportEvent success size=" + entities.size());
                    // 上传成功后删除事件
                    Message msg = Message.obtain();
                    msg.what = MSG_REPORT_SUCCESS;
                    msg.obj = entities;
                    handler.sendMessage(msg);
                } else {
                    Logger.info(TAG, "reportEvent errorCode=" + uploadResponse.code + ",size=" + entities.size());
                }
                // Cleared on either response so the next report can upload.
                reporting = false;
            }

            @Override
            public void onError(Throwable e) {
                Logger.info(TAG, "reportEvent onError.size=" + entities.size() + ",e=" + e.getClass().getSimpleName());
                // Only a full batch of 1000 rows triggers a cleanup after an error: 1000 failed
                // rows prompt trimming, but 400 are kept as they are.
                if (entities.size() >= BATCH_SIZE) {
                    Message msg = Message.obtain();
                    msg.what = MSG_CLEANUP;
                    handler.sendMessage(msg);
                }
                reporting = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 删除事件 这里传入的逻辑是一份事件集合
     */
    private void deleteEvents(List<KakaLogEntity> events) {
        long startTime = System.currentTimeMillis();
        DbManager.getInstance().getLogDao().deleteEntities(events);
        Logger.debug(TAG, "deleteEvent size=" + events.size() + ",cost=" + (System.currentTimeMillis() - startTime) + "ms");
    }


    /**
     * 存储用户操作日志
     */
    private void saveEvents() {
        // Writes the whole buffer and then clears it; an empty buffer returns before any database
        // call.
        int size = pendingEvents.size();
        if (size == 0) return;

        long startTime = System.currentTimeMillis();
        DbManager.getInstance().getLogDao().insertOrReplaceEntities(pendingEvents);
        pendingEvents.clear();

        Logger.debug(TAG, "saveDB size=" + size + ",cost=" + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * 存储队列调度
     */
    private void scheduleSave() {
        // Every 1000 ms while an activity is started, otherwise every 10000 ms.
        handler.sendEmptyMessageDelayed(MSG_SCHEDULE_SAVE, ActivityTracker.isForeground() ? 1000 : 10000);
    }


}
