/*
 * Finishes the presenter's activity when run; PreviewEventHandler gives it to the progress bar
 * once Back is confirmed.
 */
package app.camera.present.impl;

public class FinishRunnable implements Runnable {

    private final PreviewEventHandler handler;

    public FinishRunnable(final PreviewEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        CameraPresentImpl.getActivity(handler.presenter).finish();
    }
}
