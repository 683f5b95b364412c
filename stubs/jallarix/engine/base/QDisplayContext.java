// Stand-in for the native video engine's display context (where a stream is shown).
package jallarix.engine.base;

import jallarix.utils.QRect;

public class QDisplayContext {
    private QRect screenRect, clipRect;
    private final int color, rotation, flip, resampleMode, renderTarget;
    private Object surfaceHolder;

    public QDisplayContext(QRect screenRect, QRect clipRect, int color, int rotation, int flip, int resampleMode, int renderTarget) {
        this.screenRect = screenRect; this.clipRect = clipRect; this.color = color; this.rotation = rotation;
        this.flip = flip; this.resampleMode = resampleMode; this.renderTarget = renderTarget;
    }

    public void setSurfaceHolder(Object holder) { surfaceHolder = holder; }
    public QRect getScreenRect() { return screenRect; }
    public void setScreenRect(QRect r) { screenRect = r; }
    public void setClipRect(QRect r) { clipRect = r; }
    public int getResampleMode() { return resampleMode; }
    public int getRotation() { return rotation; }
}
