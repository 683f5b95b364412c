// Stand-in for the native video engine's clip: keeps its source, its properties (id -> value)
// and its effects by track and group; reports durations from the source file. It decodes and
// draws nothing (thumbnails stay blank).
package jallarix.engine.clip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.utils.QBitmap;

public class QClip extends QSession {
    static final int PROP_TYPE = 12289, PROP_SOURCE = 12290, PROP_INFO = 12291, PROP_TRIM_RANGE = 12292,
            PROP_SRC_RANGE = 12318;
    /** Play length the engine gives a still picture. */
    static final int IMAGE_DURATION = 3000;

    protected QEngine engine;
    protected final List<QEffect> effects = new ArrayList<>();
    private int realDuration;

    public int init(QEngine engine, QMediaSource source) {
        if (source == null) return 2;
        Object src = source.getSource();
        if (src instanceof String && !((String) src).startsWith("assets_android://") && !new File((String) src).isFile()) return 2;
        this.engine = engine;
        QVideoInfo info = src instanceof String ? QUtils.getVideoInfo(engine, (String) src) : null;
        if (info == null) info = new QVideoInfo();
        boolean image = info.get(2) == 0 && info.get(3) > 0;
        realDuration = image ? IMAGE_DURATION : info.get(5);
        props.put(PROP_SOURCE, source);
        props.put(PROP_INFO, info);
        props.put(PROP_TYPE, image ? 2 : 1);
        props.put(PROP_SRC_RANGE, new QRange(0, realDuration));
        props.put(PROP_TRIM_RANGE, new QRange(0, realDuration));
        // A fresh clip: a plain (not cover) clip, no mosaic, source range not in use; a still
        // picture has no natural end.
        props.put(12313, 0);
        props.put(12315, 0);
        props.put(12339, Boolean.FALSE);
        props.put(12325, Boolean.FALSE);
        props.put(12326, image);
        return 0;
    }

    public int unInit() {
        synchronized (effects) { effects.clear(); }
        synchronized (props) { props.clear(); }
        return 0;
    }

    public int getRealVideoDuration() { return realDuration; }

    /** Play length: the trim range length (-1 = to the end of the source). */
    @Override
    protected int sessionDuration() {
        Object r = getProperty(PROP_TRIM_RANGE);
        if (!(r instanceof QRange)) return realDuration;
        QRange range = (QRange) r;
        return range.get(1) >= 0 ? range.get(1) : Math.max(0, realDuration - range.get(0));
    }

    public int getEffectCountByGroup(int trackType, int groupId) {
        int n = 0;
        synchronized (effects) { for (QEffect e : effects) if (e.trackType == trackType && e.groupId == groupId) n++; }
        return n;
    }

    public QEffect getEffectByGroup(int trackType, int groupId, int index) {
        synchronized (effects) {
            for (QEffect e : effects)
                if (e.trackType == trackType && e.groupId == groupId && index-- == 0) return e;
        }
        return null;
    }

    public int insertEffect(QEffect effect) {
        if (effect == null) return 2;
        synchronized (effects) {
            if (effects.contains(effect)) return 0;
            effects.add(effect);
            effect.owner = this;
            sortEffects();
        }
        return 0;
    }

    public int removeEffect(QEffect effect) {
        synchronized (effects) {
            if (effect == null || !effects.remove(effect)) return 2;
            effect.owner = null;
        }
        return 0;
    }

    /** Moves the effect to the given index among the effects of its group. */
    public int moveEffect(QEffect effect, int index) {
        synchronized (effects) {
            if (effect == null || !effects.remove(effect)) return 2;
            int pos = effects.size();
            for (int i = 0; i < effects.size(); i++) {
                QEffect e = effects.get(i);
                if (e.trackType == effect.trackType && e.groupId == effect.groupId && index-- == 0) { pos = i; break; }
            }
            effects.add(pos, effect);
        }
        return 0;
    }

    /** Keeps effects in layer order (stable for equal layers). */
    void sortEffects() {
        synchronized (effects) { effects.sort((a, b) -> Float.compare(a.layer(), b.layer())); }
    }

    /** Copies this clip (properties and effect copies) into target. */
    public int duplicate(QClip target) {
        if (target == null) return 2;
        target.engine = engine;
        target.realDuration = realDuration;
        target.copyPropsFrom(this);
        // Info a clip answers on its own (a storyboard's data clip) goes with the copy.
        Object info = getProperty(PROP_INFO);
        if (info != null) target.setProperty(PROP_INFO, info);
        synchronized (effects) {
            synchronized (target.effects) {
                target.effects.clear();
                for (QEffect e : effects) { QEffect c = e.duplicate(); c.owner = target; target.effects.add(c); }
            }
        }
        return 0;
    }

    public int replaceWithSrc(QMediaSource source, QRange srcRange, QRange trimRange) {
        int ret = init(engine, source);
        if (ret != 0) return ret;
        if (srcRange != null) props.put(PROP_SRC_RANGE, new QRange(srcRange));
        if (trimRange != null) props.put(PROP_TRIM_RANGE, new QRange(trimRange));
        return 0;
    }

    private boolean thumbnails;

    public int createThumbnailManager(int width, int height, int resampleMode, boolean primal, boolean onlyOriginal) {
        thumbnails = width > 0 && height > 0;
        return thumbnails ? 0 : 2;
    }

    public int createThumbnailManager(int width, int height, int resampleMode, boolean primal) {
        return createThumbnailManager(width, height, resampleMode, primal, false);
    }

    public int destroyThumbnailManager() { thumbnails = false; return 0; }

    /** Nothing is decoded: the bitmap is left blank. 0 = OK. */
    public int getThumbnail(QBitmap bitmap, int position, boolean skipBlackFrame) {
        return thumbnails && bitmap != null && !bitmap.isRecycled() ? 0 : 2;
    }

    public int getKeyframe(QBitmap bitmap, int position, boolean findBlackFrame, int decoderMode) {
        return getThumbnail(bitmap, position, findBlackFrame);
    }
}
