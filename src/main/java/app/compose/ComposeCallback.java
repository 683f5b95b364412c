/*
 * Receives a compose task's start, step, progress, finish and error reports; the tasks shown post
 * every call onto the main thread.
 */
package app.compose;

public interface ComposeCallback {
    int STATE_START = 1;
    int STATE_SUCCESS = 2;
    int STATE_FAILURE = 3;
    int STATE_CANCEL = 4;

    // 任务被取消时回调
    void onStart();
    void onFinished(String outputPath);
    void onStep(int step);
    void onProgress(int progress);
    void onError(int errorCode);
}
