// Stand-in for the native video engine's scene clip (a template scene whose element slots each
// hold a storyboard). Slots are kept as set; the scene template itself is not read.
package jallarix.engine.clip;

import java.util.TreeMap;
import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QSize;

public class QSceneClip extends QClip {
    public static class QSceneSourceTransform {
        /** The element's transform; not read by the stand-in. */
        public jallarix.engine.base.QTransformInfo tranform;
    }

    private long sceneTemplate;
    private QSize sceneSize;
    private final TreeMap<Integer, QStoryboard> elements = new TreeMap<>();
    private final TreeMap<Integer, QEffect.QEffectExternalSource> externals = new TreeMap<>();

    public int init(QEngine engine, long templateId, QSize size) {
        this.engine = engine;
        return setSceneTemplate(templateId, size);
    }

    @Override
    public int unInit() {
        elements.clear();
        externals.clear();
        return super.unInit();
    }

    @Override
    public int duplicate(QClip target) {
        int ret = super.duplicate(target);
        if (ret == 0 && target instanceof QSceneClip && target != this) {
            QSceneClip t = (QSceneClip) target;
            t.sceneTemplate = sceneTemplate;
            t.sceneSize = sceneSize;
            t.elements.clear();
            for (java.util.Map.Entry<Integer, QStoryboard> e : elements.entrySet()) t.setElementSource(e.getKey(), e.getValue());
            t.externals.clear();
            t.externals.putAll(externals);
        }
        return ret;
    }

    public int setSceneTemplate(long templateId, QSize size) {
        sceneTemplate = templateId;
        sceneSize = size;
        return 0;
    }

    public int getElementCount() { return elements.isEmpty() ? 0 : elements.lastKey() + 1; }

    public int setElementSource(int index, QStoryboard storyboard) {
        if (index < 0 || storyboard == null) return 2;
        QStoryboard copy = new QStoryboard();
        storyboard.duplicate(copy);
        elements.put(index, copy);
        return 0;
    }

    /** Copies slot index into out; non-zero when the slot is empty. */
    public int getElementSource(int index, QStoryboard out) {
        QStoryboard sb = elements.get(index);
        if (sb == null || out == null) return 2;
        return sb.duplicate(out);
    }

    public int swapElementSource(int a, int b) {
        QStoryboard sa = elements.remove(a), sb = elements.remove(b);
        if (sa != null) elements.put(b, sa);
        if (sb != null) elements.put(a, sb);
        return 0;
    }

    public int setExternalSource(int index, QEffect.QEffectExternalSource source) {
        if (source == null) return 2;
        externals.put(index, source);
        return 0;
    }

    /** Element transforms come from the scene template, which is not read: none. */
    public QSceneSourceTransform[] getSourceTransformList() { return null; }

    @Override
    protected int sessionDuration() {
        int d = 0;
        for (QStoryboard sb : elements.values()) d = Math.max(d, sb.getDuration());
        return Math.max(d, super.sessionDuration());
    }
}
