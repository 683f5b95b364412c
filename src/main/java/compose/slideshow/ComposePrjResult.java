/*
 * Holds a compose outcome: an error code where 0 means success, the session kept only on success,
 * and a flag raised when the engine reports a missing template.
 */
package compose.slideshow;

import jallarix.engine.slideshowsession.QSlideShowSession;

public class ComposePrjResult {
    public int errCode = 0;
    public QSlideShowSession slideShowSession;
    public boolean templateMissing;

    public boolean isSuccess() {
        return errCode == 0;
    }

    @Override
    public String toString() {
        return "QEComposePrjResult{" +
                "errCode=" + errCode +
                ", slideShowSession=" + slideShowSession +
                ", templateMissing=" + templateMissing +
                '}';
    }
}
