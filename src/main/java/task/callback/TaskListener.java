/*
 * Callbacks that report a task's start, progress, saved image and per-frame mask paths, completion
 * and cancellation.
 */
package task.callback;

/**
 * Description : 反馈给上层
 */
public interface TaskListener {

    void onStart();

    void onComplete();

    void onImageSaved(String imagePath);

    void onMaskSaved(int frameIndex, String maskPath);

    void onProgress(int progress);

    void onCancel();
}
