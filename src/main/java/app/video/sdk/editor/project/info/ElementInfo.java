/*
 * Collects one element's data through setters and exposes only its sort key.
 */
package app.video.sdk.editor.project.info;

import com.dordeno.jallarix.sdk.model.VeRange;

import jallarix.engine.clip.QClip;

/**
 * One element of a scene clip: its data clip, index, length and the range it plays; elements are
 * ordered by where their range starts.
 */
public class ElementInfo {
    private int duration;
    private VeRange range;
    private QClip clip;
    private int index;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRange(VeRange range) {
        this.range = range;
    }

    public void setClip(QClip clip) {
        this.clip = clip;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * With a range, the element sorts by the range's start position. Without one it falls back to
     * its index, so an element at index 2 with no range sorts as 2.
     */
    public int getOrder() {
        return range == null ? index : range.getmPosition();
    }
}
