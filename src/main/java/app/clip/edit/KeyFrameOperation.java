/*
 * Walks every clip in the storyboard and sets each one's enabled state from a single flag.
 * getClipIndex returns 0.
 */
package app.clip.edit;

import app.clip.effects.QEffectOps;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class KeyFrameOperation extends EditOperation {
    /**
     * Chosen at construction and applied to all clips by doWork.
     */
    private boolean enabled;

    public KeyFrameOperation(EditEngine session, boolean enabled) {
        super(session);
        this.enabled = enabled;
    }

    private boolean applyFlag(boolean isMain) {
        if (getSession() == null) {
            return false;
        }
        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        int cnt = QEffectOps.getClipCount(storyboard);
        // Stops at the first null clip or failed update, leaving the clips before it already
        // changed.
        for (int i = 0; i < cnt; i++) {
            QClip clip = QEffectOps.getClip(storyboard, i);
            if (clip == null) {
                return false;
            }
            // The value passed is the inverse of the flag, so enabled set to true passes false for
            // every clip.
            boolean disabled = !isMain;
            if (!QEffectOps.setClipEnabled(storyboard, i, disabled)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean doWork() {
        return applyFlag(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean needsCopy() {
        return false;
    }

    @Override
    public int getClipIndex() {
        return 0;
    }

    @Override
    public int getOpType() {
        return 28;
    }
}
