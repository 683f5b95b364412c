/*
 * Holds the playback and display state of the theme preview, namely window, frame and source
 * sizes, player, total and cover progress, and play state, and pushes changes to registered
 * ThemeListener objects. Most setters compare against the stored value and notify only on a real
 * change; cover and total progress notify on every call unless updateCoverProgress is told not to.
 * Player and total progress are also published to InfoHelper. Listeners are called synchronously
 * on the caller's thread, in the order the Output iterator yields them.
 */
package app.theme.data;

import android.graphics.Rect;

import app.theme.api.ThemeListener;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import java.util.Iterator;

public class TimelineProvider {
    private static final String TAG = "BasicData";
    private Rect windowRect;
    private int frameWidth;
    private int frameHeight;
    private int totalProgress;
    private int playerProgress;
    private int coverProgress;
    private boolean playing;
    private int scaledWidth;
    private int scaledHeight;
    private int sourceWidth;
    private int sourceHeight;

    /**
     * Owned here and handed out by getListeners, where callers register; clearListeners empties
     * it.
     */
    private Output<ThemeListener> listeners;

    public TimelineProvider() {
        this.windowRect = new Rect();
        // Total starts at 10000 and player at 3500, so the getters return these before any setter
        // runs.
        this.totalProgress = 10000;
        this.playerProgress = 3500;
        //封面
        this.coverProgress = 0;
        this.listeners = new Output<>();
    }

    private void notifyCoverProgress() {
        long start = System.currentTimeMillis();
        Iterator<ThemeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onCoverProgress(coverProgress);
        }
    }

    private void notifyFrameSize() {
        long start = System.currentTimeMillis();
        Iterator<ThemeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onFrameSizeChanged(frameWidth, frameHeight);
        }
    }

    private void notifyPlaying() {
        long start = System.currentTimeMillis();
        Iterator<ThemeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onPlayingChanged(playing);
        }
    }

    private void notifyPlayerProgress() {
        long start = System.currentTimeMillis();
        Iterator<ThemeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onPlayProgress(getPlayerProgress());
        }
    }

    private void notifyTotalProgress() {
        long start = System.currentTimeMillis();
        Iterator<ThemeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onTotalProgress(totalProgress);
        }
    }

    private void notifyWindow() {
        long start = System.currentTimeMillis();
        Iterator<ThemeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onWindowChanged(this.windowRect);
        }
    }

    public void setVideoWindow(Rect rect) {
        // Fields are copied into the owned windowRect, so the caller's Rect is never kept;
        // listeners and getWindow share this one instance.
        if (this.windowRect.left != rect.left ||
                this.windowRect.top != rect.top ||
                this.windowRect.right != rect.right ||
                this.windowRect.bottom != rect.bottom) {
            this.windowRect.left = rect.left;
            this.windowRect.top = rect.top;
            this.windowRect.right = rect.right;
            this.windowRect.bottom = rect.bottom;
            notifyWindow();
        }
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public int getCoverProgress() {
        return this.coverProgress;
    }

    public int getFrameHeight() {
        return this.frameHeight;
    }

    public int getFrameWidth() {
        return this.frameWidth;
    }

    public Output<ThemeListener> getListeners() {
        return this.listeners;
    }

    public int getPlayerProgress() {
        return playerProgress;
    }

    public int getSourceHeight() {
        return this.sourceHeight;
    }

    public int getSourceWidth() {
        return this.sourceWidth;
    }

    public int getScaledHeight() {
        return this.scaledHeight;
    }

    public int getScaledWidth() {
        return this.scaledWidth;
    }

    public int getTotalProgress() {
        return this.totalProgress;
    }

    public Rect getWindow() {
        return this.windowRect;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public void setCoverProgress(int progress) {
        updateCoverProgress(progress, true);
    }

    /**
     * Stores the value even when unchanged; with notify false the listeners are skipped, which
     * ThemeApiImpl.load uses to seed state without triggering the cover listener.
     */
    public void updateCoverProgress(int progress, boolean notify) {
        this.coverProgress = progress;
        if (notify) {
            notifyCoverProgress();
        }
    }

    public void setFrameSize(int width, int height) {
        if ((this.frameWidth != width) || (this.frameHeight != height)) {
            this.frameWidth = width;
            this.frameHeight = height;
            notifyFrameSize();
        }
    }

    public void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            notifyPlaying();
        }
    }

    public void setPlayerProgress(int progress) {

        // Listeners hear only a change, but InfoHelper is updated on every call, including
        // repeats.
        if (this.playerProgress != progress) {
            this.playerProgress = progress;
            notifyPlayerProgress();
        }
        InfoHelper.getInstance().setInfo2(InfoHelper.Key.Progress, playerProgress);
    }

    /**
     * Updates only on change and notifies no listener; the scaled size fixes the shorter side at
     * 480 and stretches the longer side by the aspect ratio.
     */
    public void setSourceSize(int width, int height) {
        if ((this.sourceWidth != width) || (this.sourceHeight != height)) {
            this.sourceWidth = width;
            this.sourceHeight = height;

            int w = 0;
            int h = 0;
            // Example: 1920x1080 gives h=480 and w=(int)(480*1.7777778)=853; 720x1280 takes the
            // else branch for w=480 and h=853; a square 500x500 also takes the else branch, giving
            // 480x480.
            if (width > height) {
                h = 480;
                w = (int) (480 * (width * 1.0F / height));
            } else {
                w = 480;
                h = (int) (480 * (height * 1.0F / width));
            }
            this.scaledWidth = w;
            this.scaledHeight = h;
        }
    }

    /**
     * Always notifies and publishes, even when the value is unchanged.
     */
    public void setTotalProgress(int progress) {
        this.totalProgress = progress;
        notifyTotalProgress();
        InfoHelper.getInstance().setInfo2(InfoHelper.Key.TotalProgress, totalProgress);
    }

}
