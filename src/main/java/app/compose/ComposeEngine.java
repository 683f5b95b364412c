/*
 * Provides a process-wide singleton that gates compose work behind a one-time init. init stores
 * the application context and a ComposeEnvironment and creates the TaskDispatcher. Only after that
 * do the task-submitting methods and getters work, because each calls checkInitialized first and
 * throws otherwise. Submitted tasks run on a ComposeThreadPool that is created with the instance,
 * and the task object is returned as a Cancelable. runLocalPre and checkEngineSupport need no
 * init: the first parses a rule JSON and validates it through LocalPre, and the second compares
 * requested feature names with the list the QEngine reports.
 */
package app.compose;

import android.content.Context;

import app.compose.resolve.PathResolver;
import app.compose.rule.PreprocessRule;
import compose.thread.ComposeThreadPool;
import compose.thread.TaskDispatcher;

import com.dordeno.mobile.component.localcompose.CLogger;
import com.dordeno.mobile.component.localcompose.ComposeParams;
import com.dordeno.mobile.component.localcompose.localpre.LocalPre;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jallarix.engine.QEngine;

/**
 * 合成引擎
 */
public class ComposeEngine {
    private static volatile ComposeEngine instance = null;
    private Context mContext;
    private ComposeEnvironment mConfig;
    private ComposeThreadPool mExecutor;
    private TaskDispatcher mScheduler;

    public volatile boolean debugEnabled = false;
    public volatile PathResolver listener;

    private volatile boolean initialized = false;

    private void checkInitialized() {
        if (!initialized) {
            throw ComposeErrorCodes.NOT_INITIALIZED_ERROR;
        }
    }

    /**
     * Creates the instance on the first call, without locking, and returns that same object
     * afterwards. The instance exists before init, so callers must still call init before using
     * the guarded methods.
     */
    public static ComposeEngine getInstance() {
        if (instance == null) {
            instance = new ComposeEngine();
        }
        return instance;
    }

    private ComposeEngine() {
        mExecutor = new ComposeThreadPool();
    }

    /**
     * 校验local_pre接口规则
     */
    public int runLocalPre(String ruleConfig) {
        //解析规则
        PreprocessRule preprocessRule = PreprocessRule.parse(ruleConfig);
        // A failed parse and a rule without a process_rule object both end here with code 201, and
        // LocalPre is not reached.
        if (preprocessRule == null || preprocessRule.processRule == null) {
            //规则解析失败
            return 201;
        }
        return LocalPre.validateRequest(preprocessRule);
    }

    /**
     * 查询engine功能,并返回编号
     */
    public int checkEngineSupport(String[] supportList) {
        // Returns 0 when every requested name is in the engine's list, and also when supportList
        // is null or empty. Returns 601 when the engine list could not be read, and 602 at the
        // first missing name. For example, if the engine reports a and b and the request is a and
        // c, the loop stops at c and returns 602.
        int result = 0;
        boolean isSSupport = true;
        List<String> localSupportList = null;
        Set<String> localSupportSet = new HashSet<>();
        try {
            // Any throwable from the engine query, including a failed cast, is caught and printed.
            // The list then stays null, so the result becomes 601.
            String[] tempList = (String[]) QEngine.getEngineSupportList();
            if (tempList != null) {
                localSupportList = new ArrayList<>(Arrays.asList(tempList));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (localSupportList != null) {
            localSupportSet.addAll(localSupportList);
        }
        if (localSupportList == null) {
            //本地Engine能力解析失败
            result = 601;
        } else {
            //本地engine能力解析成功,判断能否支持
            if (supportList != null) {
                for (int index = 0; index < supportList.length; index++) {
                    String item = supportList[index];
                    if (!localSupportSet.contains(item)) {
                        isSSupport = false;
                        break;
                    }
                }
            }
            if (isSSupport) {
                result = 0;
            } else {
                //不能支持:
                result = 602;
            }
        }
        return result;
    }

    /**
     * 提交合成任务
     */
    public Cancelable submitTask(String taskId, long templateId, String templatePath, ComposeRange range,
                                 List<String> images, ComposeCallback callback) {
        checkInitialized();
        ComposeTask composeTask = new ComposeTask(taskId, templateId, templatePath, range, images, callback);
        mExecutor.execute(composeTask);
        return composeTask;
    }

    public Context getContext() {
        checkInitialized();
        return mContext;
    }

    public TaskDispatcher getScheduler() {
        checkInitialized();
        return mScheduler;
    }

    public QEngine getEngine() {
        checkInitialized();
        return mConfig.getEngine();
    }

    public String getModelPath(long templateId) {
        checkInitialized();
        return mConfig.getMaterialPath(templateId);
    }

    /**
     * Silently ignores repeated calls and null arguments. It is synchronized so that two
     * concurrent calls cannot both set up state, and the initialized flag is set last, after the
     * context, config and dispatcher are stored.
     */
    public synchronized void init(Context context, ComposeEnvironment config) {
        if (initialized || context == null || config == null) {
            return;
        }

        mContext = context.getApplicationContext();
        mConfig = config;
        mScheduler = new TaskDispatcher();

        CLogger.setLevel(CLogger.LogLevel.NORMAL);
        initialized = true;
    }

    public void setListener(PathResolver listener) {
        this.listener = listener;
    }

    public Cancelable submitComposeTask(long taskId, String templateDir, ComposeParams param, ComposeRange range,
                                        List<String> images, ComposeCallback callback) {
        checkInitialized();
        ExportTask composeTask = new ExportTask(taskId, templateDir, param, range, images, callback);
        mExecutor.execute(composeTask);
        return composeTask;
    }
}
