package task.callback;

/**
 * Description : 任务反馈
 */
public interface TaskState {
    /**
     * 任务状态
     */
    int getState();

    /**
     * 任务执行进度
     */
    int getProgress();

    /**
     * 任务错误码
     */
    int getErrorCode();

    /**
     * 执行取消操作
     */
    int cancel();

    /**
     * 执行暂停操作
     */
    int pause();
}
