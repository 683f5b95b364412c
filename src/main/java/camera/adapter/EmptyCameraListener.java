/*
 * Implements the focus callback with four empty methods, so focus start, focus point, failure and
 * success events are all ignored.
 */
package camera.adapter;

import camera.focus.FocusController;

public class EmptyCameraListener implements FocusController.FocusCallback {
    @Override
    public void onStart() {

    }

    @Override
    public void onFocus(float x, float y) {

    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void onSuccess(Object focusTarget) {

    }
}
