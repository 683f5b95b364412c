// Stand-in for the native video engine's effect (sticker, text, filter, music, ...): it keeps
// the properties set on it (id -> value), its sub item effects and text attachments; it
// renders nothing.
package jallarix.engine.clip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.utils.QRect;

public class QEffect {
    static final int PROP_VIDEO_FRAME_SOURCE = 4104;
    static final int PROP_LAYER = 4100;
    static final int PROP_PARAM_DATA = 4129;
    static final int PROP_UNIFORM_NAMES = 4227;

    public static class QEffectSubItemSource {
        public int m_nEffctSubType, m_nFrameType, m_nEffectMode;
        public float m_fLayerID;
        public QMediaSource m_mediaSource;
    }

    public static class QEffectExternalSource {
        public QMediaSource mSource;
        public QRect mCropRect;
        public int mRotation;
        public QRange mDataRange;
    }

    public static class QEffectTextAttachFileInfo {
        public int type;
    }

    private final Map<Integer, Object> props = new HashMap<>();
    private final Map<Integer, QStyle.QEffectPropertyData> paramData = new HashMap<>();
    private final Map<Integer, QEffect> subItems = new HashMap<>();
    private final Map<Integer, QEffectSubItemSource> subSources = new HashMap<>();
    private final Map<Integer, Long> textAttachIds = new HashMap<>();
    private final Map<Integer, Integer> textAttachDurations = new HashMap<>();
    private final Map<String, QKeyFrameUniformData> uniforms = new HashMap<>();
    int type, trackType, groupId;
    QClip owner;
    private boolean created;

    /** type: 1 video, 2 audio ...; trackType and groupId place it on the clip. 0 = OK. */
    public int create(QEngine engine, int type, int trackType, int groupId, float layerId) {
        this.type = type; this.trackType = trackType; this.groupId = groupId;
        props.put(PROP_LAYER, layerId);
        created = true;
        return 0;
    }

    public int destory() {
        if (owner != null) owner.removeEffect(this);
        props.clear(); subItems.clear(); subSources.clear();
        created = false;
        return 0;
    }

    public synchronized int setProperty(int id, Object value) {
        if (!created) return 2;
        if (id == PROP_PARAM_DATA && value instanceof QStyle.QEffectPropertyData) {
            QStyle.QEffectPropertyData d = (QStyle.QEffectPropertyData) value;
            paramData.put(d.mID, d);
        } else {
            props.put(id, value);
        }
        if (id == PROP_LAYER && owner != null) owner.sortEffects();
        return 0;
    }

    /** 4227 answers the names of the uniforms that have key frames. */
    public synchronized Object getProperty(int id) {
        if (id == PROP_UNIFORM_NAMES && !uniforms.isEmpty()) return uniforms.keySet().toArray(new String[0]);
        return props.get(id);
    }

    float layer() {
        Object l = props.get(PROP_LAYER);
        return l instanceof Number ? ((Number) l).floatValue() : 0f;
    }

    public synchronized QStyle.QEffectPropertyData getEffectPropData(int id) {
        QStyle.QEffectPropertyData d = paramData.get(id);
        if (d == null) { d = new QStyle.QEffectPropertyData(); d.mID = id; }
        return d;
    }

    /** Uniform key frames: those set on the effect, by uniform name (the template is not read). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getKeyframeUnifromData(String name) { return (T) uniforms.get(name); }

    /** The key frame of that uniform at that time, null when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getKeyframeUnifrom(String name, int time) {
        QKeyFrameUniformData data = uniforms.get(name);
        for (int i = 0; data != null && data.values != null && i < data.values.length; i++) {
            if (data.values[i] != null && data.values[i].ts == time) return (T) data.values[i];
        }
        return null;
    }

    /** Replaces the key frames of the uniform data.name; 0 = OK. */
    public synchronized int setKeyframeUniformData(QKeyFrameUniformData data) {
        if (data == null || data.name == null) return 2;
        uniforms.put(data.name, data);
        return 0;
    }

    public synchronized QEffect getSubItemEffect(int subType, float layerId) { return subItems.get(subType); }

    public synchronized int setSubItemSource(QEffectSubItemSource source) {
        if (source == null || !created) return 2;
        QEffect sub = subItems.get(source.m_nEffctSubType);
        if (sub == null) {
            sub = new QEffect();
            sub.create(null, type, trackType, groupId, source.m_fLayerID);
            subItems.put(source.m_nEffctSubType, sub);
        }
        sub.props.put(PROP_VIDEO_FRAME_SOURCE, source.m_mediaSource);
        subSources.put(source.m_nEffctSubType, source);
        return 0;
    }

    public synchronized int destorySubItemEffect(int subType, float layerId) {
        subSources.remove(subType);
        return subItems.remove(subType) != null ? 0 : 2;
    }

    public synchronized QEffectSubItemSource[] getSubItemSourceList(int fromType, int toType) {
        List<QEffectSubItemSource> out = new ArrayList<>();
        for (QEffectSubItemSource s : subSources.values())
            if (s.m_nEffctSubType >= fromType && s.m_nEffctSubType <= toType) out.add(s);
        return out.toArray(new QEffectSubItemSource[0]);
    }

    /** Sub item type of a template: 1000 + its sub type byte (see QStyle.QTemplateIDUtils). */
    public static int getSubItemType(long templateId) {
        return 1000 + QStyle.QTemplateIDUtils.getTemplateSubType(templateId);
    }

    public synchronized QEffect duplicate() {
        QEffect e = new QEffect();
        e.type = type; e.trackType = trackType; e.groupId = groupId; e.created = created;
        e.props.putAll(props); e.paramData.putAll(paramData);
        for (Map.Entry<Integer, QEffect> s : subItems.entrySet()) e.subItems.put(s.getKey(), s.getValue().duplicate());
        e.subSources.putAll(subSources);
        e.textAttachIds.putAll(textAttachIds); e.textAttachDurations.putAll(textAttachDurations); e.uniforms.putAll(uniforms);
        return e;
    }

    public synchronized long getTextAttachID(int type) {
        Long id = textAttachIds.get(type);
        return id == null ? 0 : id;
    }

    public synchronized int setTextAttachID(int type, long id) { textAttachIds.put(type, id); return 0; }

    public synchronized int getTextAttachDuration(int type) {
        Integer d = textAttachDurations.get(type);
        return d == null ? 0 : d;
    }

    public synchronized int setTextAttachDuration(int type, int duration) { textAttachDurations.put(type, duration); return 0; }

    /** Reading the attachment file's info needs the template parser: nothing found. */
    public int getTextAttachFileInfoById(long id, QEffectTextAttachFileInfo info) { return 2; }
}
