/*
 * Recording lifecycle: reset, start and finish with callbacks, then pause, resume and stop.
 */
package camera.filter.adapter;

public interface CameraRecordController {
    void reset();

    void startWithCallback(Runnable operation);

    void finishWithCallback(Runnable operation);

    void pause();

    void resume();

    void stop();
}
