/*
 * Callback that receives each frame's path, size, target rect and index, then completion.
 */
package app.overlay.text.callback;

import android.graphics.Rect;

public interface RenderCallback{
    void onFrame(String path, int w,int h,Rect dstRect,int index);
    void onComplete();
}
